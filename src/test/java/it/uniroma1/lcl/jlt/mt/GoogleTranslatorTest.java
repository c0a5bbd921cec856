/*
 * Drives the Google API translator: the tagged French output of its main, batching of long
 * sentences, mapping of character offsets to token indexes, and nested sense tags. Source <t> tags
 * come back as <b> around the matching translated words. The translation memory records, for each
 * sense, how often each translated phrase was seen.
 */
package it.uniroma1.lcl.jlt.mt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import it.uniroma1.lcl.jlt.mt.google.GoogleAPITranslator;
import it.uniroma1.lcl.jlt.mt.google.GoogleTranslator;
import it.uniroma1.lcl.jlt.util.Language;
import it.uniroma1.lcl.jlt.util.MainOutput;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class GoogleTranslatorTest {

	/**
	 * Cast to the concrete class to reach translationMemory and charIndex2tokenIndex.
	 */
	private final GoogleAPITranslator translator = (GoogleAPITranslator) GoogleTranslator.getInstance().getTranslatorImpl();

	@Test
	public void mainPrintsTaggedFrenchTranslations() throws Throwable {
		List<String> translations = new ArrayList<String>();
		for (String line : MainOutput.printed(() -> GoogleAPITranslator.main(new String[0])).split("\n"))
			if (line.startsWith("TRANSLATION: "))
				translations.add(line);
		assertEquals(Arrays.asList("TRANSLATION: <b sense=\"RGET\">Un pomme</b> <b sense=\"VERB\">est un sorte de</b> <b sense=\"GENUS\">coloré "
				+ "<b sense=\"HYPER\">fruit</b></b> <b sense=\"REST\">dont couleur est en général rouge, jaune ou vert.</b>",
				"TRANSLATION: <b sense=\"SENT\"><b sense=\"a\">Un <b sense=\"b\">pomme</b> est <b sense=\"c\">un</b> sorte de</b> <b sense=\"d\">fruit</b></b>",
				"TRANSLATION: <b sense=\"b\">Le <b sense=\"tt\">AK-47</b> ( )</b> <b sense=\"i\">est</b> <b sense=\"em\">un 7.62 mm d'assaut <b sense=\"u\">fusil</b></b> "
				+ "développé en le Soviétique Union par Mikhail Kalashnikov en deux versions : le fixe crosse <b sense=\"TARGET\">target</b> et le AKS-47 ( ) "
				+ "variante équipé avec un underfolding métal épaule crosse .",
				"TRANSLATION: <b sense=\"b\"><b sense=\"tt\">Giga-</b> ( )</b> <b sense=\"i\">est</b> "
				+ "<b sense=\"em\">un <b sense=\"u\">préfixe</b></b> en le SI système de unités désignant 10 < ; 9 < ; , ou 1,000,000,000 ( ) ."), translations);
	}

	@Test
	public void batchesOf1024CharactersKeepEachSentenceAlignedAndFillTheMemory() throws Exception {
		StringBuilder filler = new StringBuilder();
		// The filler grows 22 characters at a time and stops at 418, after 19 repetitions.
		while (filler.length() < 400)
			filler.append(" is red or green apple");
		List<Sentence> sentences = new ArrayList<Sentence>();
		for (int k = 0; k < 4; k++)
			sentences.add(new Sentence("<t sense=\"batchStart" + k + "\">Green apple</t>" + filler + " <t sense=\"batchEnd" + k + "\">yellow fruit</t>"));
		// 2 x 420 characters fit in a batch, a third does not: two requests, [0, 1] and [2, 3]
		List<Translation> translations = translator.translate(sentences, Language.FR, true);
		assertEquals(4, translations.size());
		for (int k = 0; k < 4; k++) {
			assertEquals("Vert pomme", translations.get(k).getTranslationPhrase(0));
			assertEquals("jaune fruit", translations.get(k).getTranslationPhrase(1));
			// Each sense holds its lower-cased translation counted once, so the batch split did
			// not shift any sentence onto another sense.
			assertEquals(Integer.valueOf(1), translator.translationMemory.get("batchStart" + k).get("vert pomme"));
		}
	}

	@Test
	public void charIndexToTokenIndexTakesSpaceRunsAsOneBoundary() {
		Map<Integer, Integer> expected = new TreeMap<Integer, Integer>();
		expected.put(0, 0);
		expected.put(4, 1);
		expected.put(10, 2);
		// The two spaces at 2 and 3 form one boundary, so "apple" at 4 is token 1. The third token
		// is expected to start at the tab at 10, not at the dot at 11.
		assertEquals(expected, translator.charIndex2tokenIndex("An  apple \t."));
	}

	@Test
	public void nestedTagsWithASharedStartAndLiteralLessThan() throws Exception {
		Sentence s = new Sentence("<t sense=\"SENT\"><t sense=\"a\">An <t sense=\"b\">apple</t> is</t> <t sense=\"d\"> 9 < ; fruit</t></t>");
		assertEquals("An apple is 9 < ; fruit", s.toString());
		// The tokens are An 0, apple 1, is 2, 9 3, < 4, ; 5 and fruit 6. So SENT spans 0-6, a 0-2,
		// b 1-1 and d 3-6, and "a" shares its start 0 with SENT.
		int[][] spans = { { 0, 6 }, { 0, 2 }, { 1, 1 }, { 3, 6 } };
		for (int i = 0; i < spans.length; i++) {
			assertEquals(spans[i][0], s.getSenseAnnotations().get(i).getStartToken());
			assertEquals(spans[i][1], s.getSenseAnnotations().get(i).getEndToken());
		}
		Translation t = translator.translate(Arrays.asList(s), Language.FR).get(0);
		assertEquals("<b sense=\"SENT\"><b sense=\"a\">Un <b sense=\"b\">pomme</b> est</b> <b sense=\"d\">9 < ; fruit</b></b>", t.toString());
		// Phrases are indexed like the annotations; index 4 is past the four of them, hence null.
		assertEquals("Un pomme est 9 < ; fruit", t.getTranslationPhrase(0));
		assertEquals("Un pomme est", t.getTranslationPhrase(1));
		assertEquals("9 < ; fruit", t.getTranslationPhrase(3));
		assertNull(t.getTranslationPhrase(4));
	}
}
