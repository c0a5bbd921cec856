package it.uniroma1.lcl.jlt.util;

import java.util.Iterator;

/**
 * Utilities on collections.
 */
public final class Collections {

	private Collections() {
	}

	/** The first element in iteration order, null when there is none. */
	public static <T> T getFirst(Iterable<T> items) {
		// An empty iterable and one whose first element is null both give null.
		Iterator<T> iterator = items.iterator();
		return iterator.hasNext() ? iterator.next() : null;
	}
}
