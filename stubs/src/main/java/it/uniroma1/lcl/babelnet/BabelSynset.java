// Stand-in for the synset of the BabelNet knowledge-base API (see README "Stand-ins").
package it.uniroma1.lcl.babelnet;

import it.uniroma1.lcl.jlt.util.Language;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A synset: its id, its lexicalizations (language and word, each with its sense rank)
 * and its outgoing edges to other synsets.
 */
public class BabelSynset {

	private final BabelSynsetID id;

	/** Sense rank of each lexicalization, keyed "LANG:word", in file order. */
	private final Map<String, Integer> senseRanks = new LinkedHashMap<String, Integer>();

	private final List<BabelSynsetID> outgoingEdges = new ArrayList<BabelSynsetID>();

	BabelSynset(BabelSynsetID id) {
		this.id = id;
	}

	void addLexicalization(Language language, String word, int rank) {
		senseRanks.put(language + ":" + word, rank);
	}

	void addOutgoingEdge(BabelSynsetID target) {
		outgoingEdges.add(target);
	}

	/**
	 * @return the sense rank of the word in the language, or null if this synset does not lexicalize it
	 */
	Integer getSenseRank(String word, Language language) {
		return senseRanks.get(language + ":" + word);
	}

	public BabelSynsetID getID() {
		return id;
	}

	public List<BabelSynsetID> getOutgoingEdges() {
		return outgoingEdges;
	}

	@Override
	public String toString() {
		return id + " " + senseRanks.keySet();
	}
}
