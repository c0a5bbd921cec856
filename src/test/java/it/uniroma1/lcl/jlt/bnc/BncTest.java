/*
 * Runs the Bnc singleton's jobs on the sample corpus: the overview printed by main, lexicons with
 * counts, an inverted index, windowed co-occurrence counts and the sentence export. Bnc caches its
 * lexicon and co-occurrences in files named by Configuration. The setup deletes them, and two
 * tests write them in main's format and then read them back in place of the corpus.
 */
package it.uniroma1.lcl.jlt.bnc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.MainOutput;
import it.uniroma1.lcl.jlt.util.UnorderedPair;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import org.jblas.DoubleMatrix;
import org.junit.Before;
import org.junit.Test;

/**
 * The Bnc jobs on the two-document sample in src/test/resources/bnc (window 2).
 */
public class BncTest {

	private final Configuration conf = Configuration.getInstance();
	private final Bnc bnc = Bnc.getInstance();

	/**
	 * Deletes the cache files before each test so that counts are built from the corpus, not read
	 * from a file an earlier test wrote.
	 */
	@Before
	public void removeCaches() {
		new File("target/bnc-test").mkdirs();
		new File(conf.getBncLexiconFile()).delete();
		new File(conf.getBncCooccurrenceFile()).delete();
	}

	/**
	 * UnorderedPair makes (a, b) and (b, a) the same key, which the two plane/fly lookups rely on.
	 */
	private static UnorderedPair<String> pair(String a, String b) {
		return new UnorderedPair<String>(a, b);
	}

	@Test
	public void overview() throws Throwable {
		String printed = MainOutput.logged(() -> Bnc.main(new String[0]));
		assertTrue(printed, printed.contains("=== BNC - OVERVIEW ===\nId: A00\n\tType: NONAC\n\tTitle: Blue skies: a flying sample\n"
				+ "\tDomain: WRIDOM9\n\tKeywords: [Aviation, Travel]\n\tCategory: W misc\n\tMedium: WRIMED1\n"
				+ "Id: KB0\n\tType: CONVRSN\n\tTitle: Lunch at home: a conversation sample\n\tDomain: null\n\tKeywords: []\n\tCategory: S conv\n\tMedium: null\n"
				+ "|Texts(BNC)| = 2\n|Sentences(BNC)| = 4\n|Words(BNC)| = 25\n"));
	}

	@Test
	public void lexiconWithCountsFileRoundTrip() throws IOException {
		// Fourteen lemma#pos content words; function words such as the#art appear only in the ANY
		// lexicon.
		assertEquals(new TreeSet<String>(Arrays.asList("plane#n", "fly#v", "blue#a", "sky#n", "choose#v", "flight#n",
				"home#r", "eat#v", "lunch#n", "wife#n", "prefer#v", "dinner#n", "hard#a", "day#n")),
				new TreeSet<String>(bnc.getLexicon(Bnc.LEXICON.CONTENT_WORDS)));
		IntegerCounter<String> counts = bnc.getLexiconWithCounts(Bnc.LEXICON.ANY);
		assertEquals(2, (int) counts.get("the#art"));
		// The ANY total of 25 matches the word count that the overview prints.
		assertEquals(25, (int) counts.getTotal());

		// written as main writes it ("count word"), then read back in place of the corpus
		BufferedWriter wr = Files.getBufferedWriter(conf.getBncLexiconFile());
		for (String word : counts.getSortedElements())
			wr.write(counts.get(word) + " " + word + "\n");
		wr.close();
		// With the file present, CONTENT_WORDS returns the whole ANY map that was written, so the
		// file is read as it is rather than filtered.
		assertEquals(counts.getMap(), bnc.getLexiconWithCounts(Bnc.LEXICON.CONTENT_WORDS).getMap());
	}

	@Test
	public void invertedIndex() {
		HashMap<String, IntegerCounter<BncText>> index = bnc.getInvertedIndex(20, Bnc.LEXICON.CONTENT_WORDS);
		// One entry per content word, the same 14 as in the lexicon.
		assertEquals(14, index.size());
		// "lunch" occurs once, in the conversation text KB0.
		BncText text = index.get("lunch#n").getTop();
		assertEquals("KB0", text.getId());
		assertEquals(1, (int) index.get("lunch#n").get(text));
	}

	@Test
	public void cooccurrencesWindowAndFileRoundTrip() throws IOException {
		Cooccurrences built = bnc.getCooccurrences();
		assertEquals(1, built.getCount(pair("fly#v", "plane#n")));
		assertEquals(1, built.getCount(pair("plane#n", "fly#v")));
		// "the" two places before and after "flew"
		assertEquals(2, built.getCount(pair("fly#v", "the#art")));
		assertEquals(1, built.getCount(pair("in#prep", "blue#a")));
		// three apart, and across two sentences
		assertEquals(0, built.getCount(pair("in#prep", "sky#n")));
		assertEquals(0, built.getCount(pair("sky#n", "she#pron")));
		// There are 38 windowed co-occurrences but 37 distinct pairs, since fly#v with the#art
		// counts twice. The lexicon total is 76 because each co-occurrence adds to both of its
		// words.
		assertEquals(38, built.getTotal());
		assertEquals(37, built.getTotalWithoutRepetitions());
		assertEquals(2 * built.getTotal(), (int) built.getLexicon().getTotal());

		// written as main writes it ("<w1, w2> n"), then read back in place of the corpus
		BufferedWriter wr = Files.getBufferedWriter(conf.getBncCooccurrenceFile());
		for (UnorderedPair<String> p : built)
			wr.write(p + " " + built.getCount(p) + "\n");
		wr.close();
		// The file now exists, so this call reads it instead of the corpus.
		Cooccurrences read = bnc.getCooccurrences();
		assertEquals(37, read.getTotalWithoutRepetitions());
		for (UnorderedPair<String> p : built)
			assertEquals(built.getCount(p), read.getCount(p));
	}

	@Test
	public void exportSentences() throws IOException {
		String file = "target/bnc-test/sentences.txt";
		Bnc.exportSentences(file);
		List<String> lines = java.nio.file.Files.readAllLines(Paths.get(file));
		// One line per sentence of the sample, each prefixed with its number, starting from 1.
		assertEquals(4, lines.size());
		assertEquals("1 The plane flew in the blue sky", lines.get(0));
		assertEquals("2 I prefer dinner after a hard day", lines.get(3));
	}

	/**
	 * Saves the context matrix and the lexicon file of the sample as main's buildContextMatrix step
	 * makes them (also used by the SemEval tests, since Bnc keeps the first ones it loads).
	 */
	public static void saveContextMatrixAndLexicon() throws IOException {
		Configuration conf = Configuration.getInstance();
		new File("target/bnc-test").mkdirs();
		// Deleting the file makes getCooccurrences count from the corpus.
		new File(conf.getBncCooccurrenceFile()).delete();
		Cooccurrences occ = Bnc.getInstance().getCooccurrences();
		IntegerCounter<String> counts = occ.getLexicon();
		// Sorting fixes row and column order: index i is the i-th word alphabetically, the same
		// order the lexicon file is written in.
		List<String> words = new ArrayList<String>(new TreeSet<String>(counts.keySet()));
		int n = words.size();
		DoubleMatrix matrix = new DoubleMatrix(n, n);
		for (int i = 0; i < n; i++)
			for (int j = 0; j < n; j++)
				matrix.put(i, j, (double) occ.getCount(pair(words.get(i), words.get(j))) / counts.get(words.get(i))
						/ (counts.get(words.get(j)) / counts.getTotal()));
		matrix.save(conf.getBncMatrixOfContextsPath());
		BufferedWriter wr = Files.getBufferedWriter(conf.getBncLexiconFile());
		// The same "count word" lines that the round-trip test writes.
		for (String word : words)
			wr.write(counts.get(word) + " " + word + "\n");
		wr.close();
	}
}
