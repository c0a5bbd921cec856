package it.uniroma1.lcl.jlt.util;

import java.util.Arrays;
import java.util.Collection;

/**
 * Utilities on strings.
 */
public final class Strings {

	private Strings() {
	}

	/** The items joined with the separator, in order. */
	public static String join(Collection<String> items, String separator) {
		return String.join(separator, items);
	}

	/** The items from index {@code from} to index {@code to} (both included) joined with the separator. */
	public static String join(String[] items, int from, int to, String separator) {
		// to is inclusive, hence to + 1: from 1 to 2 of [a, b, c] with "-" gives "b-c".
		return String.join(separator, Arrays.asList(items).subList(from, to + 1));
	}

	/** The lemma of a tagged word such as "push#v": the part before '#', or the word itself. */
	public static String getLemma(String taggedWord) {
		int index = taggedWord.indexOf('#');
		// Only the first '#' splits: "a#b#c" gives "a".
		return index < 0 ? taggedWord : taggedWord.substring(0, index);
	}

	/** The string padded on the right with the fill character up to the given width. */
	public static String rightFillWith(String string, char fill, int width) {
		StringBuilder builder = new StringBuilder(string);
		// A string already at or over the width is returned unchanged, never cut.
		while (builder.length() < width)
			builder.append(fill);
		return builder.toString();
	}

	/** Whether the text contains at least one of the given strings. */
	public static boolean containsOneOf(String text, Collection<String> strings) {
		// An empty collection gives false.
		for (String string : strings)
			if (text.contains(string))
				return true;
		return false;
	}

	/** The number of occurrences of the character in the string. */
	public static int count(String string, char c) {
		int count = 0;
		for (int i = 0; i < string.length(); i++)
			if (string.charAt(i) == c)
				count++;
		return count;
	}

	/** The three parts of the string split by the regular expression, e.g. "access.v.1" by "\\.". */
	public static Triple<String, String, String> splitToTriple(String string, String regex) {
		String[] parts = string.split(regex);
		// Extra parts are dropped; fewer than three throw ArrayIndexOutOfBoundsException, e.g.
		// "a.b." by "\\.", since split drops trailing empties.
		return new Triple<String, String, String>(parts[0], parts[1], parts[2]);
	}
}
