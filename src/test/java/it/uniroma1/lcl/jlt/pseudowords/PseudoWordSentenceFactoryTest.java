package it.uniroma1.lcl.jlt.pseudowords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.ukwac.index.UKWacSentenceIndexExtractor;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.FSDirectory;
import org.apache.lucene.util.Version;
import org.junit.Test;

/**
 * Eleven words give 11*10=110 ordered pairs, enough for 100; ten would give only 90.
 */
public class PseudoWordSentenceFactoryTest {
	/** monosemous in WordNet 3.0; eleven, as two-word pseudowords need 100 distinct ordered pairs */
	private static final List<String> WORDS = Arrays.asList("aardvark", "zebra", "giraffe", "walrus", "pelican",
			"armadillo", "platypus", "flamingo", "hippopotamus", "rhinoceros", "kangaroo");

	@Test
	public void pseudowordSentencesOfTheIndexedWords() throws Exception {
		// a sentence index of 1000 sentences a word
		IndexWriter writer = new IndexWriter(FSDirectory.open(new File(Configuration.getInstance().getUKWacSentenceIndexDirectory())),
				new StandardAnalyzer(Version.LUCENE_29), true, IndexWriter.MaxFieldLength.UNLIMITED);
		for (String word : WORDS)
			for (int i = 0; i < 1000; i++) {
				Document doc = new Document();
				// Each sentence holds exactly one listed word, and the analyzed field makes that
				// word searchable.
				doc.add(new Field(UKWacSentenceIndexExtractor.SENTENCE_FIELD, "A " + word + " " + i, Field.Store.YES, Field.Index.ANALYZED));
				writer.addDocument(doc);
			}
		writer.close();

		// keep the selection lines, check and count the pseudoword lines
		final List<String> selected = new ArrayList<String>();
		final long[] lines = { 0 };
		// log4j's console appender keeps the stream it starts with: start it before the swap
		org.apache.log4j.LogManager.getRootLogger();
		PrintStream out = System.out;
		// Bytes arrive one at a time and a line is rebuilt at each newline; casting a byte to a
		// char rebuilds only single-byte text correctly.
		System.setOut(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();

			@Override
			public void write(int b) {
				if (b != '\n') {
					line.append((char) b);
					return;
				}
				String text = line.toString();
				line.setLength(0);
				if (text.indexOf('\t') >= 0) {
					String[] fields = text.split("\t");
					// Every 1000th line from the first is checked: the second field must be one of
					// the starred first field and occur in the third.
					if (lines[0]++ % 1000 == 0)
						assertTrue(Arrays.asList(fields[0].split("\\*")).contains(fields[1]) && fields[2].contains(fields[1]));
				} else if (text.startsWith("SELECTED: "))
					selected.add(text.substring(10));
			}
		}));
		try {
			PseudoWordSentenceFactory.main(new String[] { "zebra", "walrus" });
		} finally {
			// Restoring System.out in finally keeps later output on the console even when main
			// throws.
			System.setOut(out);
		}
		// the explicit words come first, the last one first
		assertEquals(Arrays.asList("walrus", "zebra"), selected.subList(0, 2));
		// Every word is selected exactly once.
		assertEquals(WORDS.size(), selected.size());
		// for k = 2..10, 100 pseudowords of k words, 1000 sentences a word
		assertEquals(54 * 100 * 1000, lines[0]);
	}
}
