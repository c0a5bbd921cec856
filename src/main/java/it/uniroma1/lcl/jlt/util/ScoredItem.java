/*
 * Pairs an item with a double score; equals needs both to match, and the hash mixes both.
 */
package it.uniroma1.lcl.jlt.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * An item with a score; equal when both item and score are equal.
 */
public class ScoredItem<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final T item;
	private final double score;

	public ScoredItem(T item, double score) {
		this.item = item;
		this.score = score;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof ScoredItem))
			return false;
		ScoredItem<?> other = (ScoredItem<?>) o;
		// Double.compare treats NaN as equal to NaN and tells 0.0 from -0.0, which agrees with the
		// boxed Double hash from Objects.hash.
		return Objects.equals(item, other.item) && Double.compare(score, other.score) == 0;
	}

	@Override
	public int hashCode() {
		return Objects.hash(item, score);
	}

	@Override
	public String toString() {
		return item + ":" + score;
	}
}
