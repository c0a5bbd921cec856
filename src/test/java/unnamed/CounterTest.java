/*
 * Exercises the integer and double counters through the Counter base type. It covers counting and
 * totals, plain and smoothed probabilities, threshold filters, top and bottom queries, projection,
 * merging, and text and file output. Each test builds its own counters, mostly through a helper
 * that reads alternating keys and counts. Results whose order isn't defined are compared as sets.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.util.DoubleCounter;
import it.uniroma1.lcl.jlt.util.IntegerCounter;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import unnamed.Counter.FilterMode;
import unnamed.Counter.UpdateMode;

public class CounterTest {

	/**
	 * Arguments alternate key, count. An odd number of arguments throws
	 * ArrayIndexOutOfBoundsException, and a wrong type throws ClassCastException.
	 */
	private static IntegerCounter<String> counter(Object... keysAndCounts) {
		IntegerCounter<String> counter = new IntegerCounter<String>();
		for (int i = 0; i < keysAndCounts.length; i += 2)
			counter.count((String) keysAndCounts[i], (Integer) keysAndCounts[i + 1]);
		return counter;
	}

	private static HashSet<String> keys(Counter<String, ?> counter) {
		return new HashSet<String>(counter.keySet());
	}

	@Test
	public void countsTotalsAndProbabilities() {
		IntegerCounter<String> counter = new IntegerCounter<String>();
		for (String word : "a a b c c c".split(" "))
			counter.count(word);
		counter.count("d", 4);
		// The counts are a=2, b=1, c=3, d=4, for a total of 10.
		assertEquals(10.0, counter.getTotal(), 0);
		// An unseen key reads as zero, not null.
		assertEquals(Integer.valueOf(0), counter.get("unseen"));
		// The count of c over the total: 3 / 10 = 0.3.
		assertEquals(0.3, counter.getProbability("c"), 1e-9);
		// Laplace: (2 + 1) / (10 + 4 keys)
		assertEquals(3.0 / 14, counter.getLaplaceSmoothingProbability("a"), 1e-9);
		// Lidstone with lambda 0.5: (0 + 0.5) / (10 + 0.5 * 4 keys) = 0.5 / 12.
		assertEquals(0.5 / 12, counter.getLidstoneSmoothingProbability("unseen", 0.5), 1e-9);
		counter.reset("d", 1);
		counter.remove("a");
		// reset sets d to 1 rather than adding to it. After removing a, the counts are b=1, c=3,
		// d=1, so the total is 5.
		assertEquals(5.0, counter.getTotal(), 0);
		// c, with 3, comes first; b is expected second even though d also has 1.
		assertEquals(Arrays.asList("c", "b"), counter.getTopK(2));
	}

	@Test
	public void filterModesKeepItemsAboveTheirThreshold() {
		// values 1, 2, 3, 6: mean 3, standard deviation sqrt(3.5)
		IntegerCounter<String> counter = counter("a", 1, "b", 2, "c", 3, "d", 6);
		// Mean 3 keeps only 6; c, equal to the mean, is dropped. The counter itself is left
		// unchanged, so each later filter still sees all four values.
		assertEquals(new HashSet<String>(Arrays.asList("d")), keys(counter.filter(FilterMode.MEAN)));
		// The threshold is 3 - 1.87 = 1.13, so only a, with 1, falls below it.
		assertEquals(new HashSet<String>(Arrays.asList("b", "c", "d")), keys(counter.filter(FilterMode.MEAN_MINUS_STD)));
		// The threshold is 3 + 1.87 = 4.87, which only 6 exceeds.
		assertEquals(new HashSet<String>(Arrays.asList("d")), keys(counter.filter(FilterMode.MEAN_PLUS_STD)));
		// ABSOLUTE drops items equal to the threshold unless asked to keep them
		assertEquals(new HashSet<String>(Arrays.asList("c", "d")), keys(counter.filter(FilterMode.ABSOLUTE, 2)));
		// With false, b at exactly 2 is kept.
		assertEquals(new HashSet<String>(Arrays.asList("b", "c", "d")), keys(counter.keepItemsHigherThan(2, false)));
		// TOP_SCORED keeps only the maximum value, 6.
		assertEquals(new HashSet<String>(Arrays.asList("d")), keys(counter.filter(FilterMode.TOP_SCORED)));
		// The filtered counter has its own total: c + d = 3 + 6 = 9.
		assertEquals(9.0, counter.filter(FilterMode.ABSOLUTE, 2).getTotal(), 0);
	}

	@Test
	public void topsBottomsSupportAndProjection() {
		IntegerCounter<String> counter = counter("a", 5, "b", 5, "c", 1, "d", 1, "e", 3);
		// a and b tie at the top value 5, and c and d at the bottom value 1; all tied keys are
		// returned.
		assertEquals(new HashSet<String>(Arrays.asList("a", "b")), new HashSet<String>(counter.getTops()));
		assertEquals(new HashSet<String>(Arrays.asList("c", "d")), new HashSet<String>(counter.getBottoms()));
		assertEquals(Integer.valueOf(5), counter.getTopValue());
		assertEquals(Integer.valueOf(1), counter.getBottomValue());
		// Minimum support keeps counts of at least 3, so e, with exactly 3, stays.
		assertEquals(new HashSet<String>(Arrays.asList("a", "b", "e")), new HashSet<String>(counter.getMinimumSupport(3)));
		// The top 3 with support of at least 3 are a, b and e. Only the third is checked, because
		// a and b tie.
		assertEquals(Arrays.asList("e"), counter.getTopKMinimumSupport(3, 3).subList(2, 3));
		Counter<String, Integer> projection = counter.getProjection(Arrays.asList("a", "e", "z"));
		assertEquals(new HashSet<String>(Arrays.asList("a", "e")), keys(projection));
		// Keys absent from the counter, such as z, are left out, and the total covers only the
		// kept keys: 5 + 3 = 8.
		assertEquals(8.0, projection.getTotal(), 0);
		// The values come highest first, duplicates kept.
		assertEquals(Arrays.asList(5, 5, 3, 1, 1), counter.getSortedValues());
		// An empty counter has no top key and returns null.
		assertNull(new IntegerCounter<String>().getTop());
	}

	@Test
	public void mergeModes() {
		IntegerCounter<String> additive = counter("a", 1, "b", 2);
		additive.addFrom(counter("b", 3, "c", 4), UpdateMode.ADDITIVE);
		// ADDITIVE sums shared keys, so b = 2 + 3 = 5, and adds new ones, so the total is 1 + 5 +
		// 4 = 10.
		assertEquals(Integer.valueOf(5), additive.get("b"));
		assertEquals(10.0, additive.getTotal(), 0);

		// multiplicative keeps only the keys of both counters
		IntegerCounter<String> multiplicative = counter("a", 1, "b", 2);
		multiplicative.addFrom(counter("b", 3, "c", 4), UpdateMode.MULTIPLICATIVE);
		// a and c each appear in only one counter, so they are dropped; b's resulting value isn't
		// checked.
		assertEquals(new HashSet<String>(Arrays.asList("b")), keys(multiplicative));

		// on an empty counter it seeds the keys
		IntegerCounter<String> empty = new IntegerCounter<String>();
		empty.addFrom(counter("b", 3, "c", 4), UpdateMode.MULTIPLICATIVE);
		assertEquals(new HashSet<String>(Arrays.asList("b", "c")), keys(empty));
	}

	@Test
	public void lineAndFileOutput() throws Exception {
		DoubleCounter<String> counter = new DoubleCounter<String>();
		counter.count("x", 0.25);
		counter.count("y", 0.5);
		counter.count("y");
		// count without an amount adds 1, so y = 0.5 + 1 = 1.5. Entries come highest first, each
		// as key/value followed by a space, including a trailing one.
		assertEquals("y/1.5 x/0.25 ", counter.toLineString());

		File file = new File("target/counter-test.tsv");
		counter.saveToFile(file.getPath(), true, false);
		// This second call appends to the file, hence four lines. Each write lists the entries
		// highest first, one tab-separated pair per line.
		counter.saveToFile(file.getPath(), true, true);
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
		assertEquals(Arrays.asList("y\t1.5", "x\t0.25", "y\t1.5", "x\t0.25"), lines);
		// toString puts each entry on its own line as a tab, the key, a colon and the value.
		assertTrue(counter.toString().contains("\ty: 1.5\n"));
	}
}
