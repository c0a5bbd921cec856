// Stand-in for the Google Translate GData query (see README "Stand-ins").
package com.google.translate.gdata.data;

/**
 * A text to translate from one language code ("en") to another, optionally asking for word alignments.
 */
public class TranslateQuery {

	private final String text;
	private final String sourceLanguage;
	private final String targetLanguage;
	private boolean alignmentRequest;

	public TranslateQuery(String text, String sourceLanguage, String targetLanguage) {
		this.text = text;
		this.sourceLanguage = sourceLanguage;
		this.targetLanguage = targetLanguage;
	}

	public void setAlignmentRequest() {
		alignmentRequest = true;
	}

	String getText() {
		return text;
	}

	String getSourceLanguage() {
		return sourceLanguage;
	}

	String getTargetLanguage() {
		return targetLanguage;
	}

	boolean isAlignmentRequest() {
		return alignmentRequest;
	}
}
