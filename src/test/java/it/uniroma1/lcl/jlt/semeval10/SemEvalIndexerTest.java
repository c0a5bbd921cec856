/*
 * Runs SemEvalIndexer's main on the SemEval-2010 training sample and reads its lexicon and collocs
 * Lucene indexes back into sorted maps, so whole contents can be compared as one string. Then it
 * checks how Semeval10 reads the test instances of the single target word.
 */
package it.uniroma1.lcl.jlt.semeval10;

import static org.junit.Assert.assertEquals;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsField;
import it.uniroma1.lcl.jlt.collocs.enumeration.LexiconField;
import it.uniroma1.lcl.jlt.semeval.data.SemevalInstance;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.Test;

/**
 * SemEvalIndexer on the SemEval-2010 sample (one target word, access.n, three instances).
 */
public class SemEvalIndexerTest {

	/** Each document of the index as "key=value", the key joining the key fields with "|". */
	private static TreeMap<String, String> read(String dir, String value, String... keys) throws IOException {
		// TreeMap sorts by key, so toString is the same whatever order the documents were written
		// in; a duplicate key would overwrite an earlier entry and shrink the map.
		TreeMap<String, String> docs = new TreeMap<String, String>();
		IndexReader reader = IndexReader.open(FSDirectory.open(new File(dir)), true);
		for (int i = 0; i < reader.maxDoc(); i++) {
			Document doc = reader.document(i);
			// The key joins the given fields in order, so a pair reads as "WORD1|WORD2".
			String key = doc.get(keys[0]);
			for (int k = 1; k < keys.length; k++)
				key += "|" + doc.get(keys[k]);
			docs.put(key, doc.get(value));
		}
		reader.close();
		return docs;
	}

	@Test
	public void mainIndexesNounsPairsAndDice() throws IOException {
		// Builds the indexes at the SEMEVAL10_TRAIN collocs location read below.
		SemEvalIndexer.main(new String[0]);
		String location = Configuration.getInstance().getCollocsLocation(CollocsDB.SEMEVAL10_TRAIN);

		// nouns without the target word "access"; "library" is in two instances
		TreeMap<String, String> lexicon = read(location + "/lexicon", LexiconField.COUNT.toString(), LexiconField.WORD.toString());
		// Counts are stored strings; only "library" occurs in two instances.
		assertEquals("{computer=1, library=2, museum=1, people=1, road=1, student=1, valley=1, village=1, visitor=1}", lexicon.toString());

		TreeMap<String, String> counts = read(location + "/collocs", CollocsField.CO_OCCURR.toString(),
				CollocsField.WORD1.toString(), CollocsField.WORD2.toString());
		// The same collocs index is read a second time, keyed the same way, to get the Dice
		// values.
		TreeMap<String, String> dice = read(location + "/collocs", CollocsField.DICE.toString(),
				CollocsField.WORD1.toString(), CollocsField.WORD2.toString());
		// 12 distinct pairs.
		assertEquals(12, counts.size());
		// The key has library as WORD1 and museum as WORD2. Library counts 2 and museum 1, so one
		// co-occurrence gives 2·1/3.
		assertEquals("1", counts.get("library|museum"));
		// 2·1/(2+1)
		assertEquals(2.0 / 3, Double.parseDouble(dice.get("library|museum")), 1e-9);
		// Road and valley each count 1 and co-occur once: 2·1/(1+1) = 1.0.
		assertEquals(1.0, Double.parseDouble(dice.get("road|valley")), 1e-9);
	}

	@Test
	public void readsOneFileATargetWord() {
		Semeval10 semeval = Semeval10.getInstance();
		// Copied into a list so the one-element collection can be compared with a list.
		assertEquals(Arrays.asList("access.n"), new java.util.ArrayList<String>(semeval.getTargetWords()));
		List<SemevalInstance> instances = semeval.getInstances("access.n", CollocsDB.SEMEVAL10_TEST);
		assertEquals(3, instances.size());
		// The third instance, at index 2, has id 3.
		SemevalInstance third = instances.get(2);
		assertEquals(3, third.getId());
		// The target word is kept without its ".n" suffix.
		assertEquals("access", third.getTargetWord());
		// text of nested elements is kept
		assertEquals("Many people lack access. Students need access to a computer in the library.", third.getContent());
		// An instance with empty text equals the third one, so equality here does not depend on
		// the content.
		assertEquals(new SemevalInstance(CollocsDB.SEMEVAL10_TEST, "access", 3, ""), third);
	}
}
