/*
 * Two modes, RULES and MODELS, kept outside the Grammeme type.
 */
package it.uniroma1.lcl.babelmorph.constants;

public enum MorpherInflectionMode
{
	RULES,
	MODELS;
}
