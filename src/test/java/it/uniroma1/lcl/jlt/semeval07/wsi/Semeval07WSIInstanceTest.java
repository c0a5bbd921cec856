package it.uniroma1.lcl.jlt.semeval07.wsi;

import static org.junit.Assert.assertEquals;

import it.uniroma1.lcl.jlt.util.Pair;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Semeval07WSIInstance on sentences of its own (poses n,v from the test settings).
 */
public class Semeval07WSIInstanceTest {

	private static Pair<String, String> pair(String a, String b) {
		return new Pair<String, String>(a, b);
	}

	@Test
	public void wordsPairsAndSimilarities() {
		// The arguments are the word with its pos, the number, the id, the source and the
		// sentence. getTargetWord gives the id without its trailing ".1".
		Semeval07WSIInstance rain = new Semeval07WSIInstance("affect#v", 1, "affect.v.1", "wsj", "Heavy rain has affected farmers.");
		Semeval07WSIInstance rules = new Semeval07WSIInstance("affect#v", 2, "affect.v.2", "wsj", "New rules affect farmers.");
		assertEquals("affect.v", rain.getTargetWord());
		// "have" is a stopword; the target word stays
		assertEquals(Arrays.asList("rain#n", "affect#v", "farmer#n"), rain.getWords(true));
		// Each pair puts the smaller word first. With three words every pair is kept, the target
		// included.
		assertEquals(Arrays.asList(pair("affect#v", "farmer#n"), pair("affect#v", "rain#n"), pair("farmer#n", "rain#n")),
				rain.getPairsWords());
		// 2 shared words of 4, 1 shared pair of 5
		assertEquals(0.5, rain.bowSimilarity(rules), 1e-9);
		assertEquals(0.2, rain.collocsSimilarity(rules), 1e-9);
	}

	@Test
	public void windowsAroundTheTargetOfEachSize() {
		Semeval07WSIInstance i = new Semeval07WSIInstance("affect#v", 1, "affect.v.1", "wsj", "Storms affect farmers and crops in spring.");
		// Without an argument the target stays. "and" and "in" are dropped.
		assertEquals(Arrays.asList("storm#n", "affect#v", "farmer#n", "crop#n", "spring#n"), i.getWords());
		// window 0..3 around "affect": pairs without the target, sorted inside, (farmer, crop) at the
		// window's end too
		List<Pair<String, String>> window = i.getPairsWords(2);
		assertEquals(Arrays.asList(pair("farmer#n", "storm#n"), pair("crop#n", "storm#n"), pair("crop#n", "farmer#n")), window);
		// each size its own window, and all pairs without one
		assertEquals(Arrays.asList(pair("farmer#n", "storm#n")), i.getPairsWords(1));
		// Five words give 5·4/2 = 10 pairs.
		assertEquals(10, i.getPairsWords().size());
		// any pairs: each word with its next k+1, the target included, not cached
		assertEquals(Arrays.asList(pair("affect#v", "storm#n"), pair("affect#v", "farmer#n"), pair("crop#n", "farmer#n"),
				pair("crop#n", "spring#n")), i.getAnyPairsWords(0));
	}
}
