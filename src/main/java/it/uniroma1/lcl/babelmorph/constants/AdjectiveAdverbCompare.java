/*
 * Comparison degrees as Grammeme values; Utils.stringToEnum does not parse them.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum AdjectiveAdverbCompare implements Grammeme 
{
	COMPARATIVE,
	SUPERLATIVE,
	ABSOLUTE_SUPERLATIVE;
}
