package it.uniroma1.lcl.jlt.util;

import java.util.Set;

/**
 * Gives the lemmas of a word form.
 */
public abstract class Lemmatizer {

	/** The lemmas of the word, of any part of speech. */
	public abstract Set<String> getLemmas(String word);

	/** The lemmas of the word with the part of speech "n", "v", "a" or "r". */
	public abstract Set<String> getLemmas(String word, String pos);
}
