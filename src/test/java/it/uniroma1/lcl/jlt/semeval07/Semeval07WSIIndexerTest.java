/*
 * Runs Semeval07WSIIndexer's main twice on the SEMEVAL07_TEST data, then checks the exported text
 * files and the Lucene lexicon and collocs indexes under the configured collocs location. Text
 * lines hold a word or a pair, a tab and a count. Index documents are fetched by a conjunctive
 * term query that must match exactly one document. The second run checks that counts are not added
 * twice.
 */
package it.uniroma1.lcl.jlt.semeval07;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsField;
import it.uniroma1.lcl.jlt.collocs.enumeration.LexiconField;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.search.TopDocs;
import org.apache.lucene.store.FSDirectory;
import org.junit.Test;

/**
 * Semeval07WSIIndexer on the sample test.xml: pairs of words at most 9 apart in each instance.
 */
public class Semeval07WSIIndexerTest {

	/**
	 * Base directory: index names are appended to it with a leading "/", while the text files are
	 * resolved under its "lexicon" and "collocs" subdirectories.
	 */
	private final String location = Configuration.getInstance().getCollocsLocation(CollocsDB.SEMEVAL07_TEST);

	/** The one document of the index whose fields have the values (field, value, field, value ...). */
	private Document find(String index, String... fieldValues) throws IOException {
		// Every field/value pair becomes a MUST clause, so a document has to match all of them; an
		// odd-length fieldValues makes fieldValues[i + 1] throw.
		BooleanQuery query = new BooleanQuery();
		for (int i = 0; i < fieldValues.length; i += 2)
			query.add(new TermQuery(new Term(fieldValues[i], fieldValues[i + 1])), BooleanClause.Occur.MUST);
		IndexSearcher searcher = new IndexSearcher(IndexReader.open(FSDirectory.open(new File(location + index)), true));
		// Two hits are enough to reveal a duplicate, because totalHits counts every match and the
		// assertion demands exactly one.
		TopDocs hits = searcher.search(query, 2);
		assertEquals(1, hits.totalHits);
		Document doc = searcher.doc(hits.scoreDocs[0].doc);
		searcher.close();
		return doc;
	}

	@Test
	public void mainIndexesAndExportsPairsWithDice() throws IOException {
		// First run: builds the indexes and writes lexicon.txt and collocs.txt.
		Semeval07WSIIndexer.main(new String[0]);
		// the counts are loaded and stored once: a second run adds nothing
		Semeval07WSIIndexer.main(new String[0]);

		// lexicon: distinct pairs a word is in
		List<String> lexicon = Files.readAllLines(Paths.get(location, "lexicon", "lexicon.txt"));
		// 11 distinct words and 22 distinct pairs; for example, affect#v takes part in 7 different
		// pairs.
		assertEquals(11, lexicon.size());
		assertTrue(lexicon.contains("affect#v\t7"));
		assertTrue(lexicon.contains("interest_rate#n\t3"));
		List<String> collocs = Files.readAllLines(Paths.get(location, "collocs", "collocs.txt"));
		assertEquals(22, collocs.size());
		assertTrue(collocs.contains("(crop#n, farmer#n)\t1"));

		// Stored counts are strings, so the expected value is "6", not 6.
		assertEquals("6", find("/lexicon", LexiconField.WORD.toString(), "bank#n").get(LexiconField.COUNT.toString()));
		Document crop = find("/collocs", CollocsField.WORD1.toString(), "crop#n", CollocsField.WORD2.toString(), "farmer#n");
		// A single co-occurrence with a Dice of 0.25 means that crop#n and farmer#n each have a
		// lexicon count of 4.
		assertEquals("1", crop.get(CollocsField.CO_OCCURR.toString()));
		// 2·1/(4+4)
		assertEquals(0.25, Double.parseDouble(crop.get(CollocsField.DICE.toString())), 1e-9);
	}
}
