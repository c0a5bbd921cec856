/*
 * Single Grammeme value, REFLECTIVE; Utils.stringToEnum does not parse it.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum VerbType implements Grammeme
{
	REFLECTIVE;
}
