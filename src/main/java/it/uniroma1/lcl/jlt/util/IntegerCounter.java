/*
 * Integer-valued Counter: each count adds to the element's stored value and to the running total,
 * and parsing and new counters stay in Integer.
 */
package it.uniroma1.lcl.jlt.util;

import unnamed.Counter;

/**
 * Counts elements with integer values.
 */
public class IntegerCounter<K> extends Counter<K, Integer> {

	private static final long serialVersionUID = 1L;

	public IntegerCounter() {
		super();
	}

	public IntegerCounter(String name) {
		super(name);
	}

	@Override
	public void count(K element) {
		count(element, 1);
	}

	@Override
	public void count(K element, Integer value) {
		// Adds value to the element's current count and to total alike, so a negative value lowers
		// both.
		counts.put(element, get(element) + value);
		total += value;
	}

	@Override
	public Integer parseValue(String string) {
		return Integer.valueOf(string);
	}

	@Override
	public Counter<K, Integer> createCounter(String name) {
		return new IntegerCounter<K>(name);
	}
}
