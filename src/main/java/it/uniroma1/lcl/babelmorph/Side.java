/*
 * Two sides, passed by rule predicates to MorphoEntry.suffix.
 */
package it.uniroma1.lcl.babelmorph;

public enum Side
{
	LEFT,
	RIGHT;
}
