package it.uniroma1.lcl.jlt.mt.google;

import it.uniroma1.lcl.jlt.mt.Translation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A translation as built by {@link GoogleAPITranslator}: the target text with
 * <code>&lt;b sense="..."&gt;...&lt;/b&gt;</code> tags around the words aligned to each sense.
 */
public class GoogleTranslation implements Translation {

	/**
	 * Matches only the exact tag forms sentenceToHTML writes. Any other markup stays as text.
	 */
	private static final Pattern TAG = Pattern.compile("<b sense=\"[^\"]*\">|</b>");

	private final String html;

	GoogleTranslation(String html) {
		this.html = html;
	}

	/**
	 * The words of the <code>index</code>-th sense tag (in the order the tags open) up to its
	 * closing tag, without inner tags; null if there are not that many tags.
	 */
	@Override
	public String getTranslationPhrase(int index) {
		int opened = 0;
		Matcher m = TAG.matcher(html);
		while (m.find()) {
			// index counts opening tags only, in document order, starting at 0.
			if (m.group().equals("</b>") || opened++ < index)
				continue;
			// close tags are anonymous: the one that brings the depth back to zero ends this tag
			int start = m.end();
			int depth = 1;
			while (depth > 0 && m.find())
				depth += m.group().equals("</b>") ? -1 : 1;
			// A tag that never closes takes the rest of the text. For example, with <b sense="x">a
			// <b sense="y">b</b></b>, index 0 gives "a b" and index 1 gives "b".
			String phrase = html.substring(start, depth == 0 ? m.start() : html.length());
			return TAG.matcher(phrase).replaceAll("").replaceAll("\\s+", " ").trim();
		}
		return null;
	}

	@Override
	public String toString() {
		return html;
	}
}
