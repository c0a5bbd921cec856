package it.uniroma1.lcl.jlt.util;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Similarity measures.
 */
public final class Measures {

	private Measures() {
	}

	/** Jaccard coefficient |A ∩ B| / |A ∪ B| of the two collections taken as sets (0 when both are empty). */
	public static <T> double Jaccard(Collection<T> a, Collection<T> b) {
		Set<T> union = new HashSet<T>(a);
		union.addAll(b);
		if (union.isEmpty())
			return 0;
		Set<T> intersection = new HashSet<T>(a);
		// Duplicates count once: [a, a, b] and [b, c] share {b} in a union of three, giving 1/3.
		intersection.retainAll(new HashSet<T>(b));
		return (double) intersection.size() / union.size();
	}
}
