package it.uniroma1.lcl.jlt.util;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Utilities on sets.
 */
public final class Sets {

	private Sets() {
	}

	/** A new modifiable set of the given items. */
	@SafeVarargs
	public static <T> HashSet<T> varargsToHashSet(T... items) {
		// Duplicates collapse, and the argument order is not kept.
		return new HashSet<T>(Arrays.asList(items));
	}
}
