/*
 * Checks the lemmas EnglishLemmatizer gives for exception-table words, a noun "ful" form, noun
 * multiwords, verbs with particles and an adjective superlative. Each getLemmas call takes
 * space-separated text and a POS letter, and is expected to return a one-element set whose words
 * are joined by "_".
 */
package it.uniroma1.lcl.jlt.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Test;

public class EnglishLemmatizerTest {

	@Test
	public void mainPrintsTheLemmas() throws Throwable {
		// Each expected lemma set must appear as a bracketed list at the end of a printed line.
		String printed = MainOutput.printed(() -> EnglishLemmatizer.main(new String[0]));
		for (String line : new String[] {"[baby]", "[church]", "[dizzy]", "[taxi_driver]", "[go_away]",
				"[apple_company]", "[go]", "[talk]"})
			assertTrue(line, printed.contains(line + "\n"));
	}

	@Test
	public void exceptionTableComesBeforeSuffixRules() throws Exception {
		// "busses" is "bus" in noun.exc; the "ses" rule alone would give the WordNet noun "buss".
		assertEquals(Collections.singleton("school_bus"), new EnglishLemmatizer().getLemmas("school busses", "n"));
		// "courts_martial court_martial" in noun.exc
		assertEquals(Collections.singleton("court_martial"), new EnglishLemmatizer().getLemmas("courts martial", "n"));
	}

	@Test
	public void nounFulIsPutBackAfterTheLemma() throws Exception {
		// "bucketsful" is lemmatized before "ful" is added back, giving "bucketful"; "handful"
		// comes out unchanged.
		assertEquals(Collections.singleton("bucketful"), new EnglishLemmatizer().getLemmas("bucketsful", "n"));
		assertEquals(Collections.singleton("handful"), new EnglishLemmatizer().getLemmas("handful", "n"));
	}

	@Test
	public void onlyTheLastPartOfANounMultiwordIsLemmatized() throws Exception {
		// "buses" stays as written; only "drivers" becomes "driver".
		assertEquals(Collections.singleton("buses_driver"), new EnglishLemmatizer().getLemmas("buses drivers", "n"));
	}

	@Test
	public void verbPlusParticle() throws Exception {
		// The verb is lemmatized, including the irregular "came", while the particles stay as they
		// are.
		assertEquals(Collections.singleton("look_up_to"), new EnglishLemmatizer().getLemmas("looked up to", "v"));
		assertEquals(Collections.singleton("come_in_for"), new EnglishLemmatizer().getLemmas("came in for", "v"));
	}

	@Test
	public void superlativeOfAnAdjectiveEndingInE() throws Exception {
		// The final "e" is kept: "wisest" gives "wise", not "wis".
		assertEquals(Collections.singleton("wise"), new EnglishLemmatizer().getLemmas("wisest", "a"));
	}
}
