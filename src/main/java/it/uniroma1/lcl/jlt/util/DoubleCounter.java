/*
 * Counts elements with double values. Each count adds its value both to the element's stored sum
 * and to the running total, and values read back from text parse as doubles.
 */
package it.uniroma1.lcl.jlt.util;

import unnamed.Counter;

/**
 * Counts elements with real values.
 */
public class DoubleCounter<K> extends Counter<K, Double> {

	private static final long serialVersionUID = 1L;

	public DoubleCounter() {
		super();
	}

	public DoubleCounter(String name) {
		super(name);
	}

	@Override
	public void count(K element) {
		// A count with no value adds 1.0.
		count(element, 1.0);
	}

	@Override
	public void count(K element, Double value) {
		counts.put(element, get(element) + value);
		total += value;
	}

	@Override
	public Double parseValue(String string) {
		return Double.valueOf(string);
	}

	@Override
	public Counter<K, Double> createCounter(String name) {
		return new DoubleCounter<K>(name);
	}
}
