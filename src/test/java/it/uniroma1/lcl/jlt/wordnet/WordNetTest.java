/*
 * Checks word, index-word and sense lookups in the WordNet singleton, with multiword lemmas
 * written with underscores. It also checks how a sense key maps from WordNet 3.0 to 2.1 through
 * the extended mappings, where a key with no mapping gives null.
 */
package it.uniroma1.lcl.jlt.wordnet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import edu.mit.jwi.item.ISenseKey;
import edu.mit.jwi.item.ISynset;
import edu.mit.jwi.item.POS;

import it.uniroma1.lcl.jlt.wordnet.data.WordNetExtendedMappings;

import org.junit.Test;

public class WordNetTest {

	@Test
	public void lookupsAndMapping() {
		WordNet wn = WordNet.getInstance();
		assertTrue(wn.getAllWords(POS.NOUN).contains("bus_driver"));
		assertNotNull(wn.getIndexWord("go_to"));
		// Unknown words give null for an index word and an empty sense list, not an exception.
		assertNull(wn.getIndexWord("xqzv"));
		assertTrue(wn.getWordsWithPolysemy(1).contains("aardvark"));
		assertEquals(7, wn.getSenses("dog", POS.NOUN).size());
		assertTrue(wn.getSenses("xqzv", POS.NOUN).isEmpty());

		ISynset synset = wn.getSynsetFromOffset("02084071-n");
		assertTrue(wn.synsetToSenseString(synset).startsWith("{dog, domestic_dog, Canis_familiaris}"));
		ISenseKey key = wn.getSenseFromSynset(synset, "dog").getSenseKey();
		assertEquals("dog%1:05:00::", key.toString());

		WordNetExtendedMappings wnm = WordNetExtendedMappings.getInstance();
		// The dog sense keeps the same key in 2.1. The domestic_dog sense of the same synset has
		// no mapping, so getTargetSenseKey returns null.
		assertEquals("dog%1:05:00::", wnm.getTargetSenseKey(key, WordNetVersion.WN_30, WordNetVersion.WN_21).toString());
		ISenseKey unmapped = wn.getSenseFromSynset(synset, "domestic_dog").getSenseKey();
		assertNull(wnm.getTargetSenseKey(unmapped, WordNetVersion.WN_30, WordNetVersion.WN_21));
	}
}
