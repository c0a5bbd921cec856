/*
 * Grammatical number values; getShift returns zero for every constant.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum Number implements Grammeme
{
	SINGULAR,
	PLURAL,
	DUAL;

	public int getShift()
	{
		return 0;
	}
}
