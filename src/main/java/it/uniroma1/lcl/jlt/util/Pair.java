/*
 * Holds two final fields whose equality and hash follow both in order, so pairs can key hash maps;
 * null fields are allowed via Objects.
 */
package it.uniroma1.lcl.jlt.util;

import java.io.Serializable;
import java.util.Objects;

/**
 * An ordered pair: (a, b) differs from (b, a).
 */
public class Pair<A, B> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}

	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null and ignores type arguments, so pairs with different
		// declared types but equal fields are equal.
		if (!(o instanceof Pair))
			return false;
		Pair<?, ?> pair = (Pair<?, ?>) o;
		return Objects.equals(first, pair.first) && Objects.equals(second, pair.second);
	}

	@Override
	public int hashCode() {
		return Objects.hash(first, second);
	}

	@Override
	public String toString() {
		return "(" + first + ", " + second + ")";
	}
}
