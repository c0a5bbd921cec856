/*
 * Builds StanfordSentence objects from hand-written "word/lemma/tag" tokens and checks what
 * getTerms returns under different tag-prefix lists, flags and multiword sources. Because the
 * tokens are given directly, the tests need no tagger. The expected lists are compared with
 * equals, so both the order and the count of terms matter.
 */
package it.uniroma1.lcl.jlt.pipeline.stanford;

import static org.junit.Assert.assertEquals;

import edu.stanford.nlp.ling.WordLemmaTag;

import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence.MultiwordBelongingTo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/**
 * The rules of getTerms on hand-tagged sentences.
 */
public class StanfordSentenceTest {

	/** tokens as "word/lemma/tag" */
	private static StanfordSentence sentence(String... tokens) {
		// Each token needs at least three slash-separated fields, or f[2] throws
		// ArrayIndexOutOfBoundsException; a word that contains "/" would be split in the wrong
		// place.
		StanfordSentence s = new StanfordSentence();
		for (String t : tokens) {
			String[] f = t.split("/");
			s.addWord(new WordLemmaTag(f[0], f[1], f[2]));
		}
		return s;
	}

	/**
	 * The first call keeps lemmas whose tags start with N or J, with no suffix. The second call
	 * passes lowercase prefixes and sets the fourth flag, and it expects "lemma#letter", with JJ
	 * mapped to "a" and RB to "r". DT is dropped in both calls because no "d" prefix is listed.
	 */
	@Test
	public void filtersByFirstLetterOfTagIgnoringCase() {
		StanfordSentence s = sentence("The/the/DT", "big/big/JJ", "dogs/dog/NNS", "ran/run/VBD", "fast/fast/RB");
		assertEquals(Arrays.asList("big", "dog"), s.getTerms(Arrays.asList("N", "J"), false, false, false, MultiwordBelongingTo.WORDNET));
		assertEquals(Arrays.asList("big#a", "dog#n", "run#v", "fast#r"),
				s.getTerms(Arrays.asList("n", "v", "j", "r"), false, false, true, MultiwordBelongingTo.WORDNET));
	}

	@Test
	public void joinsWordNetCompoundsOnlyWhenAllowed() {
		// With the second flag false the compound parts come back separately and "up" (RP) is
		// dropped, since "r" is not among n and v. With the flag true, "bus stop" and "looked up"
		// each become one "_"-joined term.
		StanfordSentence s = sentence("bus/bus/NN", "stop/stop/NN", "looked/look/VBD", "up/up/RP");
		List<String> pos = Arrays.asList("n", "v");
		assertEquals(Arrays.asList("bus#n", "stop#n", "look#v"), s.getTerms(pos, false, false, true, MultiwordBelongingTo.WORDNET));
		assertEquals(Arrays.asList("bus_stop#n", "look_up#v"), s.getTerms(pos, true, false, true, MultiwordBelongingTo.WORDNET));
	}

	@Test
	public void joinsCompoundsOfTheCustomLexiconOnly() {
		// Only the lexicon's entry is joined: "bus stop", which was merged under WORDNET in the
		// previous test, stays as two terms here.
		StanfordSentence s = sentence("taxi/taxi/NN", "driver/driver/NN", "bus/bus/NN", "stop/stop/NN");
		assertEquals(Arrays.asList("taxi_driver", "bus", "stop"), s.getTerms(Collections.singletonList("N"), true, false, false,
				MultiwordBelongingTo.CUSTOM_LEXICON, false, new HashSet<String>(Arrays.asList("taxi_driver"))));
	}

}
