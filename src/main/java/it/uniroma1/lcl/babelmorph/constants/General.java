/*
 * Two Grammeme values, BASEFORM and ALTERNATIVE_FORM; Utils.stringToEnum never parses them.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum General implements Grammeme
{
	BASEFORM,
	ALTERNATIVE_FORM;
}
