package it.uniroma1.lcl.jlt.semeval.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.bnc.BncTest;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.util.MainOutput;
import it.uniroma1.lcl.jlt.util.Pair;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SemevalInstanceTest {

	@Test
	public void mainPrintsWordsSimilaritiesAndEquality() throws Throwable {
		String printed = MainOutput.printed(() -> SemevalInstance.main(new String[0]));
		assertTrue(printed, printed.contains("getWords() := [love#v, so#r, much#a, Mary#n, dog#n, be#v, dog#n, be#v, here#r,"));
		assertTrue(printed.contains("getTargetWordOccurrences() := 3"));
		// Similarities are printed to four decimals.
		assertTrue(printed.contains("Bow Similarity: 0.4615"));
		assertTrue(printed.contains("Coll Similarity: 0.2205"));
		assertTrue(printed.contains("C1 equals C1? true\nC1 equals C2? false"));
	}

	@Test
	public void bncSimilarityOnContextMatrix() throws Exception {
		// lexicon file and context matrix made from the BNC sample as BncTest (and Bnc's main) makes them
		BncTest.saveContextMatrixAndLexicon();

		SemevalInstance plane = new SemevalInstance(CollocsDB.SEMEVAL10_TEST, "plane", 1, "The plane flew.");
		SemevalInstance sky = new SemevalInstance(CollocsDB.SEMEVAL10_TEST, "sky", 2, "The sky was blue.");
		SemevalInstance lunch = new SemevalInstance(CollocsDB.SEMEVAL10_TEST, "lunch", 3, "My wife ate lunch.");
		SemevalInstance none = new SemevalInstance(CollocsDB.SEMEVAL10_TEST, "cat", 4, "Cats purr.");
		assertTrue(plane.bncSimilarity(sky) > 0.1);
		assertEquals(0, plane.bncSimilarity(lunch), 0);
		// no word in the lexicon: zero vector, NaN cosine reported as 0
		assertEquals(0, none.bncSimilarity(plane), 0);
		// Symmetric up to rounding, within 1e-12.
		assertEquals(plane.bncSimilarity(sky), sky.bncSimilarity(plane), 1e-12);
	}

	@Test
	public void sortedPairsShareOneCacheWithCollocs() {
		SemevalInstance i = new SemevalInstance(CollocsDB.SEMEVAL10_TRAIN, "river", 1, "The boat on the river bank.");
		// nouns without POS, target removed, sorted: pairs (smaller, larger); the two "river" are gone
		List<Pair<String, String>> pairs = i.getPairsWords();
		// Each pair is ordered alphabetically, so "bank" comes before "boat".
		assertEquals(Arrays.asList(new Pair<String, String>("bank", "boat")), pairs);
		// the same cache answers getCollocs, whatever its arguments
		assertSame(pairs, i.getCollocs(Arrays.asList("n", "v"), true, 3));
		// not the pairs around the target word (tagged words)
		assertEquals(Arrays.asList(new Pair<String, String>("bank#n", "boat#n")), i.getPairsWords(2));
	}

	@Test
	public void pairsInTheWindowOfEachSize() {
		SemevalInstance i = new SemevalInstance(CollocsDB.SEMEVAL10_TRAIN, "river", 1, "Boats on the river carry heavy loads of timber.");
		assertEquals("[boat#n, river#n, carry#v, heavy#a, load#n, timber#n]", i.getAllWords().toString());
		// window 0..4 around "river": the pair of its last two words too
		assertEquals("[(boat#n, carry#v), (boat#n, heavy#a), (boat#n, load#n), (carry#v, heavy#a), (carry#v, load#n), (heavy#a, load#n)]",
				i.getPairsWords(3).toString());
		// A window of 1 leaves boat and carry only, a single pair.
		assertEquals("[(boat#n, carry#v)]", i.getPairsWords(1).toString());
	}
}
