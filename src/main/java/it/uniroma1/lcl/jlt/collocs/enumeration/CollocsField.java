package it.uniroma1.lcl.jlt.collocs.enumeration;

/**
 * The fields of a collocation entry: the two words, their co-occurrence count and Dice score.
 */
public enum CollocsField {
	WORD1, WORD2, CO_OCCURR, DICE
}
