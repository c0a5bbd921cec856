package it.uniroma1.lcl.jlt.util;

import java.util.Collection;
import java.util.Collections;

/**
 * Mathematical utilities.
 */
public final class Maths {

	private Maths() {
	}

	public static double sum(Collection<? extends Number> values) {
		double sum = 0;
		for (Number value : values)
			sum += value.doubleValue();
		return sum;
	}

	/** The mean of the values, 0 when there are none. */
	public static double mean(Collection<? extends Number> values) {
		// Guards the 0/0 that would give NaN for an empty collection.
		return values.isEmpty() ? 0 : sum(values) / values.size();
	}

	/** The (population) standard deviation of the values. */
	public static double stddeviation(Collection<? extends Number> values) {
		if (values.isEmpty())
			return 0;
		double mean = mean(values);
		double squares = 0;
		for (Number value : values)
			squares += Math.pow(value.doubleValue() - mean, 2);
		// Divides by n, not n - 1: values 1 and 3 give mean 2, squares 2, result 1.
		return Math.sqrt(squares / values.size());
	}

	/** The smallest value, null when there are none. */
	public static <T extends Comparable<? super T>> T min(Collection<T> values) {
		return values.isEmpty() ? null : Collections.min(values);
	}

	/** The largest value, null when there are none. */
	public static <T extends Comparable<? super T>> T max(Collection<T> values) {
		return values.isEmpty() ? null : Collections.max(values);
	}

	/**
	 * Pointwise mutual information of two items from their joint count and their single counts:
	 * log(joint / (count1 * count2)); 0 when they never occur together.
	 */
	public static double pmi(double joint, double count1, double count2) {
		if (joint == 0)
			return 0;
		// Natural log; joint 0.1 with counts 0.2 and 0.5 gives log(1) = 0.
		return Math.log(joint / (count1 * count2));
	}

	/** part/total as a percentage with two decimals, e.g. "12.50%" (0% of nothing). */
	public static String getFormattedPercentage(int part, int total) {
		// 100.0 makes the division floating point: 1 of 8 gives 12.5, not 0.
		double percentage = total == 0 ? 0 : 100.0 * part / total;
		// Locale.ROOT keeps the decimal separator a dot in every default locale.
		return String.format(java.util.Locale.ROOT, "%.2f%%", percentage);
	}
}
