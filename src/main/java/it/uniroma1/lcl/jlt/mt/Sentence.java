package it.uniroma1.lcl.jlt.mt;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A source sentence with sense annotations, given as text with nested
 * <code>&lt;t sense="..."&gt;...&lt;/t&gt;</code> tags. Any other <code>&lt;</code> is plain text.
 * The plain text is the tokens (split on white space) joined by single spaces, and each
 * annotation spans the tokens of its tagged text.
 */
public class Sentence {

	/**
	 * Group 1 is the sense of an opening tag and is null for a closing tag.
	 */
	private static final Pattern TAG = Pattern.compile("<t sense=\"([^\"]*)\">|</t>");

	private final String taggedText;
	private final List<String> tokens = new ArrayList<String>();
	private final List<SenseAnnotation> senseAnnotations = new ArrayList<SenseAnnotation>();

	public Sentence(String taggedText) {
		this.taggedText = taggedText;
		// A stack of unclosed annotations, so each closing tag ends the most recently opened one.
		// A closing tag with nothing open is ignored.
		LinkedList<SenseAnnotation> open = new LinkedList<SenseAnnotation>();
		StringBuilder token = new StringBuilder();
		Matcher m = TAG.matcher(taggedText);
		int from = 0;
		while (true) {
			boolean found = m.find();
			// the text before the tag, token by token
			for (char c : taggedText.substring(from, found ? m.start() : taggedText.length()).toCharArray()) {
				if (!Character.isWhitespace(c))
					token.append(c);
				else if (token.length() > 0) {
					tokens.add(token.toString());
					token.setLength(0);
				}
			}
			if (!found)
				break;
			from = m.end();
			// a tag inside a token belongs to that token
			int current = tokens.size();
			if (m.group(1) != null) {
				SenseAnnotation annotation = new SenseAnnotation(m.group(1), current);
				senseAnnotations.add(annotation);
				open.push(annotation);
			} else if (!open.isEmpty())
				open.pop().endToken = token.length() > 0 ? current : current - 1;
		}
		// Flushes the last token when the text ends without white space.
		if (token.length() > 0)
			tokens.add(token.toString());
	}

	/**
	 * The sense annotations in the order of their opening tags.
	 */
	public List<SenseAnnotation> getSenseAnnotations() {
		return senseAnnotations;
	}

	public String toTaggedString() {
		return taggedText;
	}

	/**
	 * The plain text: the tokens joined by single spaces.
	 */
	@Override
	public String toString() {
		return String.join(" ", tokens);
	}

	/**
	 * A sense tag over the tokens <code>startToken</code> to <code>endToken</code> (inclusive).
	 */
	public static class SenseAnnotation {

		private final String title;
		private final int startToken;
		private int endToken;

		SenseAnnotation(String title, int startToken) {
			this.title = title;
			this.startToken = startToken;
		}

		public String getTitle() {
			return title;
		}

		public int getStartToken() {
			return startToken;
		}

		public int getEndToken() {
			return endToken;
		}
	}
}
