package it.uniroma1.lcl.jlt.wiki.disambiguation;

import it.uniroma1.lcl.jlt.util.Strings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed Wikipedia disambiguation page: its lemma, the templates at its top and its items.
 */
public class WikiDisambiguationPage {

	/** A template <code>{{name|parameters}}</code> without nested templates. */
	private static final Pattern TEMPLATE = Pattern.compile("\\{\\{([^{}|]*)(?:\\|([^{}]*))?\\}\\}");

	private final String lemma;

	/**
	 * Insertion order keeps the templates in page order.
	 */
	private final Map<String,String> metaInfos = new LinkedHashMap<String,String>();

	private final List<WikiDisambiguationItem> items = new ArrayList<WikiDisambiguationItem>();

	/**
	 * @param title the page title without the disambiguation prefix, used as lemma
	 */
	public WikiDisambiguationPage(String title) {
		this.lemma = title;
	}

	public void addItem(WikiDisambiguationItem item) {
		items.add(item);
	}

	/**
	 * Reads the templates of the page top, e.g. <code>{{wiktionary|bass}}{{TOCright}}</code>: each
	 * template name becomes a meta info whose value is its parameters ("" when it has none).
	 */
	public void parseMetaInfos(String metainfo) {
		// Nested templates are skipped as a whole and only the innermost one matches:
		// "{{a|{{b}}}}" yields just "b".
		Matcher m = TEMPLATE.matcher(metainfo);
		while (m.find()) {
			String name = m.group(1).trim();
			// Blank names are dropped. A repeated name takes the last parameters but keeps the
			// position of its first occurrence.
			if (!name.isEmpty()) metaInfos.put(name, m.group(2) == null ? "" : m.group(2).trim());
		}
	}

	public Map<String,String> getMetaInfos() {
		return metaInfos;
	}

	public String getLemma() {
		return lemma;
	}

	public List<WikiDisambiguationItem> getItems() {
		return items;
	}

	/**
	 * One line an item: id, lemma, title, tag, gloss, labels and synonyms (each joined by "|"),
	 * father id, father gloss and raw item text.
	 */
	public String toCSV(String separator) {
		StringBuilder sb = new StringBuilder();
		for (WikiDisambiguationItem item : items) {
			String[] fields = { item.getId() + "", item.getLemma(), item.getTitle(), item.getTag(), item.getGloss(),
					Strings.join(item.getLabels(), "|"), Strings.join(item.getSynonyms(), "|"),
					item.getFatherId(), item.getFatherGloss(), item.getRawItemText() };
			for (int i = 0; i < fields.length; i++) {
				if (i > 0) sb.append(separator);
				// A null field is written as empty, so every line still has ten fields and nine
				// separators.
				if (fields[i] != null) sb.append(fields[i]);
			}
			sb.append('\n');
		}
		return sb.toString();
	}
}
