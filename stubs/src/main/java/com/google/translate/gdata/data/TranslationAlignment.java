// Stand-in for the Google Translate GData word alignment (see README "Stand-ins").
package com.google.translate.gdata.data;

/**
 * A target word and the character offset, in the source text, of the source word it comes from.
 */
public class TranslationAlignment {

	private final String word;
	private final int position;

	TranslationAlignment(String word, int position) {
		this.word = word;
		this.position = position;
	}

	public String getWord() {
		return word;
	}

	public int getPosition() {
		return position;
	}
}
