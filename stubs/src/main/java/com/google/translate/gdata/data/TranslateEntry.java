// Stand-in for the Google Translate GData entry (see README "Stand-ins").
package com.google.translate.gdata.data;

import java.util.List;

/**
 * A translated text with its alignments (one per target word, in target order).
 */
public class TranslateEntry {

	private final String text;
	private final List<TranslationAlignment> alignments;

	TranslateEntry(String text, List<TranslationAlignment> alignments) {
		this.text = text;
		this.alignments = alignments;
	}

	public String getText() {
		return text;
	}

	public List<TranslationAlignment> getTranslationAlignments() {
		return alignments;
	}
}
