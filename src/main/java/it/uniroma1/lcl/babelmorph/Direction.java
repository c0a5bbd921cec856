package it.uniroma1.lcl.babelmorph;

/**
 * Which way a rule set works: from an inflected form to its lemmas, or from a lemma to its
 * inflections.
 */
public enum Direction
{
	/**
	 * Morpher passes it to MorphoRuleSet.getEntries to choose between lemmatising and inflecting.
	 */
	INFLECTION_TO_LEMMA,
	LEMMA_TO_INFLECTION;
}
