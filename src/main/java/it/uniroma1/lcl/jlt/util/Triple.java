/*
 * Holds three final fields compared in order: equality checks each with Objects.equals, so nulls
 * are allowed, and the hash combines all three in the same order.
 */
package it.uniroma1.lcl.jlt.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * An ordered triple.
 */
public class Triple<A, B, C> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final A first;
	private final B second;
	private final C third;

	public Triple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	public C getThird() {
		return third;
	}

	@Override
	public boolean equals(Object o) {
		// Rejects null and non-Triples; type arguments are not checked.
		if (!(o instanceof Triple))
			return false;
		Triple<?, ?, ?> triple = (Triple<?, ?, ?>) o;
		return Objects.equals(first, triple.first) && Objects.equals(second, triple.second) && Objects.equals(third, triple.third);
	}

	@Override
	public int hashCode() {
		// Order counts here too: (a, b, c) and (c, b, a) are unequal unless a equals c.
		return Objects.hash(first, second, third);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ", " + third + ")";
	}
}
