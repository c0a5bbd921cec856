/*
 * Four gender values implementing Grammeme, parsed fifth by Utils.stringToEnum.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum Gender implements Grammeme 
{
	MASCULINE,
	FEMININE,
	NEUTRAL,
	UNKNOWN;
}
