package it.uniroma1.lcl.jlt.wiki.disambiguation;

import java.util.List;
import java.util.Set;

/**
 * An item of a Wikipedia disambiguation page: one sense of the page lemma.
 */
public class WikiDisambiguationItem {

	/**
	 * Labels and synonyms are stored as given, not copied, so later changes to the caller's
	 * collections show through the getters.
	 */
	private final long id;
	private final String lemma;
	private final List<String> labels;
	private final Set<String> synonyms;
	private final String tag;
	private final String title;
	private final String gloss;
	private final String rawItemText;
	private final String fatherId;
	private final String fatherGloss;

	/**
	 * @param id the item id
	 * @param lemma the page lemma
	 * @param labels the section headings the item stands under, outermost first
	 * @param synonyms other names of the item
	 * @param tag the bracketed part of the title, e.g. "fish" in "Bass (fish)"
	 * @param title the linked article title
	 * @param gloss the item description
	 * @param rawItemText the item line as in the dump
	 * @param fatherId the id of the father item of a sub-item, "" otherwise
	 * @param fatherGloss the gloss of the father item, "" when unused
	 */
	public WikiDisambiguationItem(long id, String lemma, List<String> labels, Set<String> synonyms, String tag,
			String title, String gloss, String rawItemText, String fatherId, String fatherGloss) {
		this.id = id;
		this.lemma = lemma;
		this.labels = labels;
		this.synonyms = synonyms;
		this.tag = tag;
		this.title = title;
		this.gloss = gloss;
		this.rawItemText = rawItemText;
		this.fatherId = fatherId;
		this.fatherGloss = fatherGloss;
	}

	public long getId() { return id; }
	public String getLemma() { return lemma; }
	public List<String> getLabels() { return labels; }
	public Set<String> getSynonyms() { return synonyms; }
	public String getTag() { return tag; }
	public String getTitle() { return title; }
	public String getGloss() { return gloss; }
	public String getRawItemText() { return rawItemText; }
	public String getFatherId() { return fatherId; }
	public String getFatherGloss() { return fatherGloss; }

	@Override
	public String toString() {
		// The father part is added only for sub-items, whose fatherId is non-empty; a null
		// fatherId makes this throw.
		return id + " " + lemma + " " + labels + " [" + title + "] (" + tag + ") " + synonyms + ": " + gloss
				+ (fatherId.isEmpty() ? "" : " <- " + fatherId + ": " + fatherGloss);
	}
}
