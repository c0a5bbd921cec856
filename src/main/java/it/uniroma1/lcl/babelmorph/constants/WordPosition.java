/*
 * Two positions, FIRST and LAST, kept outside the Grammeme type.
 */
package it.uniroma1.lcl.babelmorph.constants;

public enum WordPosition
{
	FIRST,
	LAST;
}
