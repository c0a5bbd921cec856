// Stand-in for the Google Translate GData feed (see README "Stand-ins").
package com.google.translate.gdata.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a query: one entry with the translation.
 */
public class TranslateFeed {

	private final List<TranslateEntry> entries = new ArrayList<TranslateEntry>();

	TranslateFeed(TranslateEntry entry) {
		entries.add(entry);
	}

	public List<TranslateEntry> getEntries() {
		return entries;
	}
}
