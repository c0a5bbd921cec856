// Stand-in for the synset comparator of the BabelNet knowledge-base API (see README "Stand-ins").
package it.uniroma1.lcl.babelnet;

import it.uniroma1.lcl.jlt.util.Language;

import java.util.Comparator;

/**
 * Orders synsets by the sense rank of a word in a language (synsets that do not lexicalize
 * it come last), then by id.
 */
public class BabelSynsetComparator implements Comparator<BabelSynset> {

	private final String word;
	private final Language language;

	public BabelSynsetComparator(String word, Language language) {
		this.word = word;
		this.language = language;
	}

	@Override
	public int compare(BabelSynset s1, BabelSynset s2) {
		int c = Integer.compare(rank(s1), rank(s2));
		return c != 0 ? c : s1.getID().toString().compareTo(s2.getID().toString());
	}

	private int rank(BabelSynset synset) {
		Integer rank = synset.getSenseRank(word, language);
		return rank == null ? Integer.MAX_VALUE : rank;
	}
}
