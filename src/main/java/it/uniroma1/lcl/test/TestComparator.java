/*
 * Fetches BabelNet's English synsets for "run", sorts them with a comparator bound to that word
 * and language, then prints each synset ID beside its outgoing-edge count.
 */
package it.uniroma1.lcl.test;

import it.uniroma1.lcl.babelnet.BabelNet;
import it.uniroma1.lcl.babelnet.BabelSynset;
import it.uniroma1.lcl.babelnet.BabelSynsetComparator;
import it.uniroma1.lcl.jlt.util.Language;

import java.util.Collections;
import java.util.List;

public class TestComparator {

	public static void main(String[] args) {
		BabelNet bn = BabelNet.getInstance();
		
		String word = "run";
		Language lang = Language.EN;
		
		List<BabelSynset> synsets = bn.getSynsets(word, lang);

		// Collections.sort reorders the returned list in place.
		Collections.sort(synsets, new BabelSynsetComparator(word, lang));
		
		for (BabelSynset synset : synsets)
			System.out.println(synset.getID() + "\t" + synset.getOutgoingEdges().size());
	}
}
