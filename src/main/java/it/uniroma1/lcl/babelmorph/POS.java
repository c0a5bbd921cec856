/*
 * Four parts of speech; EnglishMorpher registers one rule set for each.
 */
package it.uniroma1.lcl.babelmorph;

public enum POS
{
	NOUN, VERB, ADJECTIVE,
	ADVERB;
}
