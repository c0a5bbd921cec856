/*
 * Holds two values of one type whose equality ignores order; the hash is order-independent to
 * agree with it, while getters and the string form keep construction order.
 */
package it.uniroma1.lcl.jlt.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * A pair whose order does not matter: &lt;a, b&gt; equals &lt;b, a&gt;. Its string form is
 * "&lt;first, second&gt;".
 */
public class UnorderedPair<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final T first;
	private final T second;

	public UnorderedPair(T first, T second) {
		this.first = first;
		this.second = second;
	}

	public T getFirst() {
		return first;
	}

	public T getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof UnorderedPair))
			return false;
		UnorderedPair<?> pair = (UnorderedPair<?>) o;
		return (Objects.equals(first, pair.first) && Objects.equals(second, pair.second))
				|| (Objects.equals(first, pair.second) && Objects.equals(second, pair.first));
	}

	@Override
	public int hashCode() {
		// Summing is symmetric, so swapped pairs hash alike as equals requires: <x, y> and <y, x>
		// both give hash(x) + hash(y), and a null side adds 0.
		return Objects.hashCode(first) + Objects.hashCode(second);
	}

	@Override
	public String toString() {
		return "<" + first + ", " + second + ">";
	}
}
