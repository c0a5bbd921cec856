package it.uniroma1.lcl.jlt.util;

/**
 * Measures the time elapsed since its creation.
 */
public class Timer {

	private final long start = System.currentTimeMillis();

	/** The elapsed time, e.g. "0h 1m 2.345s". */
	public String getElapsedTimeInString() {
		long millis = System.currentTimeMillis() - start;
		// Hours do not wrap at a day: 90000000 ms gives "25h 0m 0.000s".
		return (millis / 3600000) + "h " + (millis / 60000 % 60) + "m " + (millis / 1000 % 60) + "." + String.format("%03d", millis % 1000) + "s";
	}

	/** The elapsed time, as {@link #getElapsedTimeInString()}. */
	public String getTimeInString() {
		return getElapsedTimeInString();
	}
}
