package it.uniroma1.lcl.jlt.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utilities on maps.
 */
public final class Maps {

	/** Sort orders. */
	public static enum SortOrder {
		ASCENDING, DESCENDING
	}

	private Maps() {
	}

	/**
	 * Returns a map with the entries of the given map sorted by value in the given order; the
	 * returned map keeps that order.
	 */
	public static <K, V extends Comparable<? super V>> Map<K, V> sortByValue(Map<K, V> map, SortOrder order) {
		// The entries are copied into a list, so the input map is not reordered.
		List<Map.Entry<K, V>> entries = new ArrayList<Map.Entry<K, V>>(map.entrySet());
		Comparator<Map.Entry<K, V>> comparator = new Comparator<Map.Entry<K, V>>() {
			public int compare(Map.Entry<K, V> e1, Map.Entry<K, V> e2) {
				return e1.getValue().compareTo(e2.getValue());
			}
		};
		// Collections.sort is stable, so entries with equal values keep the input map's iteration
		// order in either direction.
		Collections.sort(entries, order == SortOrder.DESCENDING ? Collections.reverseOrder(comparator) : comparator);
		// Insertion order is the sorted order, and the LinkedHashMap keeps it.
		Map<K, V> sorted = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : entries)
			sorted.put(entry.getKey(), entry.getValue());
		return sorted;
	}
}
