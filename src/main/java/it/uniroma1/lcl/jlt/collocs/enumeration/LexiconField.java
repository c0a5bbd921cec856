package it.uniroma1.lcl.jlt.collocs.enumeration;

/**
 * The fields of a lexicon entry: the word and its count.
 */
public enum LexiconField {
	WORD, COUNT
}
