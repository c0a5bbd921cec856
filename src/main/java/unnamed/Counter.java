/*
 * Keeps a map from keys to numeric values plus a running total. Subclasses decide how counting
 * adds a value, how a string such as "0" becomes a value, and how a fresh empty counter is built.
 * Ranking goes through Maps.sortByValue in descending order, and that one ordering feeds the top
 * and bottom queries, threshold filtering and the text and file output. Probabilities divide by
 * total, which remove, reset and clear keep in step with counts.
 */
package unnamed;

import it.uniroma1.lcl.jlt.util.Maps;
import it.uniroma1.lcl.jlt.util.Maths;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A counter.
 *
 * @param <V> the type of the values of the counter
 * @param <K> the type of the keys of the counter
 */
public abstract class Counter<K, V extends Number & Comparable<V>> implements Serializable {

	private static final long serialVersionUID = -4457175466627881184L;
	
	public static enum UpdateMode {
		ADDITIVE,
		MULTIPLICATIVE
	}

	public static enum FilterMode {
		MEAN,
		MEAN_MINUS_STD,
		MEAN_PLUS_STD,
		ABSOLUTE,
		TOP_SCORED
	}

	/**
	 * Shared by every counter built without a name, so default names run "Counter 1", "Counter 2"
	 * and so on across all instances.
	 */
	private static Integer nextId = 1;

	private final String name;
	public final Map<K, V> counts;
	/**
	 * Running sum of all values; getProbability and the smoothing methods divide by it, so it has
	 * to match the sum over counts.
	 */
	public double total;

	public Counter(String name) {
		this.name = name;
		this.counts = new HashMap<K, V>();
		this.total = 0.0;
	}

	public Counter() {
		this(nextName());
	}

	private static String nextName() {
		return new StringBuilder().append("Counter ").append(nextId++).toString();
	}

	/**
	 * Counts each element through the single-argument count, so a collection holding a key twice
	 * counts it twice.
	 */
	public Counter(Collection<K> elements) {
		this();
		for (K element : elements) {
			this.count(element);
		}
	}

	public Counter(Map<K, V> elements) {
		this();
		for (K element : elements.keySet()) {
			V count = elements.get(element);
			this.count(element, count);
		}
	}

	public abstract void count(K element);

	public abstract void count(K element, V value);

	public abstract V parseValue(String string);

	public abstract Counter<K, V> createCounter(String string);

	public void addFrom(Map<K, V> counter) {
		for (K element : counter.keySet()) {
			V value = counter.get(element);
			this.count(element, value);
		}
	}

	public void addFrom(Counter<K, V> c) {
		for (K element : c.counts.keySet()) {
			V count = c.counts.get(element);
			this.count(element, count);
		}
	}

	public void addFrom(Counter<K, V> counter, UpdateMode mode) {
		this.addFrom(counter.getMap(), mode);
	}

	/**
	 * An empty counter always merges additively, because intersecting with nothing would leave it
	 * empty. In multiplicative mode only keys present in both survive: with this {a:2,b:1} and
	 * incoming {a:3,c:4}, b is removed, c is ignored, and a receives 3 through count.
	 */
	public void addFrom(Map<K, V> counter, UpdateMode mode) {
		if (this.size() == 0)
			mode = UpdateMode.ADDITIVE;
		switch (mode) {
		case ADDITIVE:
			for (K element : counter.keySet()) {
				V value = counter.get(element);
				this.count(element, value);
			}
			break;
		case MULTIPLICATIVE:
			Set<K> local = new HashSet<K>(this.keySet());
			local.removeAll(counter.keySet());
			Set<K> common = new HashSet<K>(this.keySet());
			common.removeAll(local);
			for (K element : local)
				this.remove(element);
			for (K element : common) {
				V value = counter.get(element);
				this.count(element, value);
			}
		default:
			break;
		}
	}

	public String getName() {
		return name;
	}

	public Set<K> keySet() {
		return this.counts.keySet();
	}

	/**
	 * Absent keys return whatever the subclass parses from "0" rather than null, which lets the
	 * ranking and probability methods call doubleValue with no null check.
	 */
	public V get(K element) {
		if (this.counts.get(element) != null)
			return this.counts.get(element);
		return this.parseValue("0");
	}

	/**
	 * With counts {a:3,b:1} and total 4, a gives 0.75 and an unseen key gives 0.0.
	 */
	public double getProbability(K element) {
		if (this.total == 0.0)
			return 0.0;
		return this.get(element).doubleValue() / this.total;
	}

	public double getTotal() {
		return this.total;
	}

	public Map<K, V> getMap() {
		return this.counts;
	}

	public int size() {
		return this.counts.size();
	}

	/**
	 * Subtracts the stored value from total before dropping the key; a missing key changes
	 * nothing.
	 */
	public void remove(K key) {
		if (counts.keySet().contains(key)) {
			Number previousValue = counts.get(key);
			this.total -= previousValue.doubleValue();
			this.counts.remove(key);
		}
	}

	public void clear() {
		this.counts.clear();
		this.total = 0.0;
	}

	/**
	 * Reset an internal value of the counter
	 */
	public void reset(K key, V value) {
		// Adjusts total by the difference: a at 3 with total 4, reset to 5, leaves total 6. A new
		// key just adds its value.
		V previousValue = counts.get(key);
		if (previousValue != null)
			this.total -= previousValue.doubleValue();
		this.counts.put(key, value);
		this.total += value.doubleValue();
	}

	public double getLaplaceSmoothingProbability(K element) {
		return this.getLidstoneSmoothingProbability(element, 1.0, this.counts.keySet().size());
	}

	public double getLidstoneSmoothingProbability(K element, double delta) {
		return this.getLidstoneSmoothingProbability(element, delta, this.counts.keySet().size());
	}

	/**
	 * Adds delta to every count and delta times p to the denominator. With {a:3,b:1}, total 4,
	 * delta 1 and p 2, a gives 4/6 and an unseen key 1/6, so unseen keys never get zero. Laplace
	 * uses delta 1 with p set to the number of distinct keys.
	 */
	public double getLidstoneSmoothingProbability(K element, double delta, int p) {
		return (this.get(element).doubleValue() + delta) / (this.total + delta * p);
	}

	public Counter<K, V> filter(FilterMode mode) {
		return this.filter(mode, 0.0);
	}

	/**
	 * Every mode but TOP_SCORED keeps items strictly above the computed threshold. With values
	 * {5,3,1}, MEAN gives 3, so only the item with 5 survives; ABSOLUTE uses the argument, which
	 * the one-argument form sets to 0.0.
	 */
	public Counter<K, V> filter(FilterMode mode, double threshold) {
		double ts = 0.0;
		switch (mode) {
		case MEAN:
			ts = Maths.mean(this.getValues());
			break;
		case MEAN_MINUS_STD:
			ts = Maths.mean(this.getValues()) - Maths.stddeviation(this.getValues());
			break;
		case MEAN_PLUS_STD:
			ts = Maths.mean(this.getValues()) + Maths.stddeviation(this.getValues());
			break;
		case ABSOLUTE:
			ts = threshold;
			break;
		case TOP_SCORED:
			// Items equal to the top value are kept; an empty counter has no top key to read.
			ts = this.getTopValue().doubleValue();
			return this.keepItemsHigherThan(ts, false);
		default:
			break;
		}
		return this.keepItemsHigherThan(ts, true);
	}

	/**
	 * Returns a decreasingly sorted Counter containing only items that are greater than the threshold
	 */
	public Counter<K, V> keepItemsHigherThan(double threshold) {
		return this.keepItemsHigherThan(threshold, true);
	}

	/**
	 * Returns a decreasingly sorted Counter containing only items that are greater than the threshold (if greaterOrEqualTo is set to
	 * true), or that are greater than or equal to it (otherwise).
	 */
	public Counter<K, V> keepItemsHigherThan(double threshold, boolean greaterOrEqualTo) {

		// create a new counter
		Counter<K, V> localCopy = this.createCounter(this.name);

		// scan the sorted elements of this counter
		for (K label : this.getSortedElements()) {

			// get the value
			V value = this.get(label);
			double score = value.doubleValue();

			// The walk goes in descending order, so the first item below the cut ends the scan,
			// since every later item is no larger.
			if ((greaterOrEqualTo && score <= threshold) || (!greaterOrEqualTo && score < threshold)) {
				break;
			}

			// add label into the new counter
			localCopy.count(label, value);

		}

		// return the counter
		return localCopy;		
	}

	/**
	 * Get an unordered list with the values.
	 */
	public List<V> getValues() {
		return new ArrayList<V>(this.counts.values());
	}

	/**
	 * Get an unordered list with the values of the elements requested.
	 */
	public List<V> getValues(Collection<K> elements) {
		List<V> localValues = new ArrayList<V>();
		for (K label : elements) {
			localValues.add(this.get(label));
		}
		return localValues;
	}

	/**
	 * Get an ordered list with the values.
	 */
	public List<V> getSortedValues() {
		Map<K, V> sortedMap = Maps.sortByValue(this.counts, Maps.SortOrder.DESCENDING);
		return new ArrayList<V>(sortedMap.values());
	}

	public List<K> getElements() {
		return new ArrayList<K>(this.counts.keySet());
	}

	public List<K> getSortedElements() {
		Map<K, V> sortedMap = Maps.sortByValue(this.counts, Maps.SortOrder.DESCENDING);
		return new ArrayList<K>(sortedMap.keySet());
	}

	public List<K> getSortedElements(Collection<K> elements) {
		List<K> localElements = new ArrayList<K>();
		for (K element : this.getSortedElements()) {
			if (elements.contains(element))
				localElements.add(element);
		}
		return localElements;
	}

	/**
	 * Adds before it checks, so a numberOfClasses of zero or less still yields the single highest
	 * key of a non-empty counter.
	 */
	public List<K> getTopK(int numberOfClasses) {
		List<K> elements = new ArrayList<K>();
		int counter = 0;
		for (K element : this.getSortedElements()) {
			counter++;
			elements.add(element);
			if (counter >= numberOfClasses) {
				break;
			}
		}
		return elements;
	}

	public Counter<K, V> getTopKCounter(int numberOfClasses) {
		return this.getProjection(this.getTopK(numberOfClasses));
	}

	public K getTop() {

		if (this.size() == 0)
			return null;

		List<K> top = this.getTopK(1);

		return top.get(0);

	}

	public K getBottom() {

		if (this.size() == 0)
			return null;

		List<K> bottoms = this.getSortedElements();

		return bottoms.get(bottoms.size() - 1);

	}

	public V getBottomValue() {

		if (this.size() == 0)
			return null;

		List<V> bottoms = this.getSortedValues();

		return bottoms.get(bottoms.size() - 1);

	}

	/**
	 * Walks keys from the lowest upward and stops at the first value not equal to the minimum, so
	 * all ties at the bottom are returned; an empty counter gives an empty list.
	 */
	public List<K> getBottoms() {

		List<K> result = new ArrayList<K>();

		V min = this.getBottomValue();

		List<K> ascending = this.getSortedElements();
		Collections.reverse(ascending);
		for (K element : ascending) {
			if (this.get(element).equals(min))
				result.add(element);
			else
				break;
		}

		return result;

	}

	public List<K> getTops() {

		List<K> result = new ArrayList<K>();

		V max = this.getTopValue();

		for (K element : this.getSortedElements()) {
			if (this.get(element).equals(max))
				result.add(element);
			else
				break;
		}

		return result;

	}

	/**
	 * On an empty counter getTop is null, and get then falls back to the parsed zero value.
	 */
	public V getTopValue() {
		return this.get(this.getTop());
	}

	public List<K> getMinimumSupport(V minimumSupport) {
		return this.getTopKMinimumSupport(this.size(), minimumSupport);
	}

	/**
	 * Takes the topk highest keys first, then keeps those comparing at least equal to
	 * minimumSupport; getMinimumSupport passes size, so every key is considered.
	 */
	public List<K> getTopKMinimumSupport(int topk, V minimumSupport) {
		List<K> result = new ArrayList<K>();
		for (K element : this.getTopK(topk)) {
			if (this.get(element).compareTo(minimumSupport) >= 0)
				result.add(element);
		}
		return result;
	}

	public String toLineString() {
		return this.toLineString("/", " ");
	}

	/**
	 * {a:3,b:1} with the defaults gives "a/3 b/1 ", with the second separator trailing every pair.
	 */
	public String toLineString(String separator1, String separator2) {
		StringBuffer buffer = new StringBuffer();
		Map<K, V> sortedMap = Maps.sortByValue(this.counts, Maps.SortOrder.DESCENDING);
		for (K key : sortedMap.keySet()) {
			V count = sortedMap.get(key);
			buffer.append(key.toString()).append(separator1).append(count).append(separator2);
		}
		return buffer.toString();
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("=== COUNTER  ").append(this.name).append(" ===\n");
		Map<K, V> sortedMap = Maps.sortByValue(this.counts, Maps.SortOrder.DESCENDING);
		for (K key : sortedMap.keySet()) {
			Object count = sortedMap.get(key);
			buffer.append("\t").append(key.toString()).append(": ").append(count).append("\n");
		}
		return buffer.toString();
	}

	public void saveToFile(String file) {
		this.saveToFile(file, false, false);
	}

	/**
	 * Writes one line per key, holding the key, a tab and the value; without sort the order is the
	 * hash map's iteration order.
	 */
	public void saveToFile(String file, boolean sort, boolean append) {
		FormattedWriter writer = new FormattedWriter(file, "%s\t%s", append);
		for (K element : sort ? this.getSortedElements() : this.counts.keySet()) {
			writer.writeLine(element, this.counts.get(element));
		}
		writer.close();
	}

	/**
	 * Only keys found both here and in keys are copied with their values, so requested keys this
	 * counter lacks are left out rather than added as zero.
	 */
	public Counter<K, V> getProjection(Collection<K> keys) {
		Counter<K, V> projection = this.createCounter(this.getName());
		Set<K> commonKeys = new HashSet<K>(this.keySet());
		commonKeys.retainAll(keys);
		for (K k : commonKeys)
			projection.count(k, this.get(k));
		return projection;
	}

}
