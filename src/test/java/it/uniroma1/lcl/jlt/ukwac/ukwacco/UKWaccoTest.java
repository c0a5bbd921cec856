/*
 * Before any test runs, empties the ukwacco lexicon and collocs tables, writes the six webco
 * words, and runs UKWaccoFactory and then pseudowordCount once; the counting tests all read this
 * shared database state. The other tests check counts through Lexicon and Collocs, raw rows
 * through JDBC, accumulation in NumericTableCache, and the Lucene indexes that
 * UKWaccoLuceneFactory writes into an emptied directory. Tests that rewrite the webco lexicon
 * restore it in a finally block, so later tests again see all six words.
 */
package it.uniroma1.lcl.jlt.ukwac.ukwacco;

import static org.junit.Assert.assertEquals;

import it.uniroma1.lcl.jlt.collocs.Collocs;
import it.uniroma1.lcl.jlt.collocs.Lexicon;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsField;
import it.uniroma1.lcl.jlt.collocs.enumeration.LexiconField;
import it.uniroma1.lcl.jlt.mysql.CooccurrenceDB;
import it.uniroma1.lcl.jlt.mysql.NumericTableCache;
import it.uniroma1.lcl.jlt.util.Pair;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.store.FSDirectory;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The dump src/test/resources/ukwac/dump counted with the webco words park=1, dog=2, cat=3,
 * ice_cream=4, cream=5, van=6 and a window of 2 (jlt-test.properties).
 */
public class UKWaccoTest
{
	/**
	 * The id of a word is its index plus one (park=1 … van=6); the raw-row tests rely on these
	 * ids, for example (1, 2) is park with dog.
	 */
	private static final String[] WEBCO = { "park", "dog", "cat", "ice_cream", "cream", "van" };

	@BeforeClass
	public static void countDump() throws Exception
	{
		// Emptying both tables first keeps counts from earlier runs out of the assertions.
		sql("ukwacco", "DELETE FROM lexicon");
		sql("ukwacco", "DELETE FROM collocs");
		fillWebco(new CooccurrenceDB("localhost:3306/webco", "jlt", "jlt"));
		UKWaccoFactory.main(new String[0]);
		// Runs after main, so the pseudoword counts are built from the counts already stored.
		UKWaccoFactory.pseudowordCount();
	}

	private static void fillWebco(CooccurrenceDB webco) throws Exception
	{
		// Ids start at 1 to match the order of WEBCO; every word gets the same third argument,
		// 100.
		for (int id = 1; id <= WEBCO.length; id++)
			webco.updateLexicon(id, WEBCO[id - 1], 100);
	}

	/** The factory's fixed output directory, emptied. */
	private static File clearedIndexes() throws Exception
	{
		// The fixed directory the Lucene factory writes to.
		File dir = new File("/home/user/resources/ukwac");
		// Sorting the walked paths in reverse puts children before their parents, so each
		// directory is already empty when its own delete runs; the root is deleted too.
		if (dir.exists())
			Files.walk(dir.toPath()).sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		return dir;
	}

	private static long sql(String db, String statement, Object... values) throws Exception
	{
		// Placeholders are filled 1-based, in the order of values.
		try (Connection c = DriverManager.getConnection("jdbc:mariadb://localhost/" + db, "jlt", "jlt"); PreparedStatement s = c.prepareStatement(statement))
		{
			for (int i = 0; i < values.length; i++)
				s.setObject(i + 1, values[i]);
			// execute returns false for statements without a result set, such as DELETE, giving
			// -1. For a query the result is the first column of the first row, or 0 when there is
			// no row, so a missing collocs row reads as count 0.
			if (!s.execute())
				return -1;
			try (ResultSet rows = s.getResultSet())
			{
				return rows.next() ? rows.getLong(1) : 0;
			}
		}
	}

	@Test
	public void factoryCountsTheDumpIntoUkwacco() throws Exception
	{
		Lexicon lexicon = Lexicon.getInstance(CollocsDB.UKWACCO);
		assertEquals(2, lexicon.getCount("dog"));
		assertEquals(2, lexicon.getCount("ice_cream"));
		assertEquals(1, lexicon.getCount("cream"));
		assertEquals(0, lexicon.getCount("van"));
		// The id is the one given in webco: cat is the third word.
		assertEquals(3, lexicon.getId("cat"));
		assertEquals(2, Collocs.getInstance(CollocsDB.UKWACCO).getCount("park", "dog"));
	}

	@Test
	public void pseudowordsSumTheirWordsCounts()
	{
		// Sums of the parts: dog counts 2, so cat counts 2; dog with park is 2, so cat with park
		// is 1, giving 3.
		assertEquals(4, Lexicon.getInstance(CollocsDB.UKWACCO).getCount("dog*cat"));
		assertEquals(3, Collocs.getInstance(CollocsDB.UKWACCO).getCount("dog*cat", "park"));
	}

	@Test
	public void pairsLieWithinTheWindowAfterTheFirstTermsEnd()
	{
		// The window is 2 terms, as set in the test properties.
		Collocs collocs = Collocs.getInstance(CollocsDB.UKWACCO);
		// cat ... cream: 3 terms apart
		assertEquals(0, collocs.getCount("cat", "cream"));
		// ice_cream ends where park starts in the first sentence; only the second sentence counts
		assertEquals(1, collocs.getCount("ice_cream", "park"));
		// cream and ice_cream share a word
		assertEquals(0, collocs.getCount("cream", "ice_cream"));
	}

	@Test
	public void pairsAreStoredSmallerIdFirst() throws Exception
	{
		// Park is id 1 and dog is id 2, so the row (1, 2) holds the same 2 that getCount("park",
		// "dog") returns.
		assertEquals(2, sql("ukwacco", "SELECT count FROM collocs WHERE w1 = ? AND w2 = ?", 1, 2));
		// No row has a larger id in w1.
		assertEquals(0, sql("ukwacco", "SELECT count(*) FROM collocs WHERE w1 > w2"));
	}

	@Test
	public void totalRowsHoldAllCounts() throws Exception
	{
		// The totals sit under the reserved key -1: a lexicon row with the word TOTAL_ID, and the
		// collocs row (-1, -1).
		assertEquals(9, sql("ukwacco", "SELECT count FROM lexicon WHERE id = ? AND word = ?", -1, "TOTAL_ID"));
		assertEquals(8, sql("ukwacco", "SELECT count FROM collocs WHERE w1 = ? AND w2 = ?", -1, -1));
	}

	@Test
	public void cacheAddsItsSumsToTheRows() throws Exception
	{
		// Removes rows left by earlier runs so the sum starts from zero.
		sql("ukwacco", "DELETE FROM collocs WHERE w1 = ?", 100);
		for (int run = 0; run < 2; run++)
		{
			// Arguments: database, table, key columns "w1,w2" and value column "count".
			NumericTableCache<Pair<Integer, Integer>, Integer> cache = new NumericTableCache<Pair<Integer, Integer>, Integer>("ukwacco", "jlt", "jlt", "collocs", "w1,w2", "count");
			cache.add(new Pair<Integer, Integer>(100, 200), 2);
			cache.add(new Pair<Integer, Integer>(100, 200), 3);
			// Each run adds 2+3 = 5 to the same key; the two runs together give 10, so close adds
			// to an existing row instead of replacing it.
			cache.close();
		}
		assertEquals(10, sql("ukwacco", "SELECT count FROM collocs WHERE w1 = ? AND w2 = ?", 100, 200));
	}

	@Test
	public void luceneFactoryWritesTheIndexesOfTheWholeDump() throws Exception
	{
		File dir = clearedIndexes();
		// Builds the indexes from scratch in the emptied directory.
		UKWaccoLuceneFactory.main(new String[0]);
		IndexReader lexicon = IndexReader.open(FSDirectory.open(new File(dir, "lexicon")), true);
		IndexReader collocs = IndexReader.open(FSDirectory.open(new File(dir, "collocs")), true);
		assertEquals(5, lexicon.numDocs());
		for (int i = 0; i < lexicon.maxDoc(); i++)
			if (lexicon.document(i).get(LexiconField.WORD.toString()).equals("dog"))
				assertEquals("2", lexicon.document(i).get(LexiconField.COUNT.toString()));
		boolean found = false;
		for (int i = 0; i < collocs.maxDoc(); i++)
		{
			Document doc = collocs.document(i);
			// Here the pair has dog as WORD1 and park as WORD2, while the MySQL row keys it
			// park-first by id.
			if (doc.get(CollocsField.WORD1.toString()).equals("dog") && doc.get(CollocsField.WORD2.toString()).equals("park"))
			{
				found = true;
				assertEquals("1", doc.get(CollocsField.CO_OCCURR.toString()));
				// Compared as the stored string, not as a number.
				assertEquals("0.5", doc.get(CollocsField.DICE.toString()));
			}
		}
		// Fails if the loop never reached the dog/park document, which would otherwise let the
		// test pass without checking anything.
		assertEquals(true, found);
		lexicon.close();
		collocs.close();
	}

	@Test
	public void luceneFactoryAddsEachSaveToTheIndexes() throws Exception
	{
		File dir = clearedIndexes();
		CooccurrenceDB webco = new CooccurrenceDB("localhost:3306/webco", "jlt", "jlt");
		try
		{
			// one save counts only dog, the next only cat
			sql("webco", "DELETE FROM lexicon");
			// During the first run only dog is a webco word; during the second only cat is.
			webco.updateLexicon(2, "dog", 100);
			UKWaccoLuceneFactory.main(new String[0]);
			sql("webco", "DELETE FROM lexicon");
			webco.updateLexicon(3, "cat", 100);
			UKWaccoLuceneFactory.main(new String[0]);
		}
		finally
		{
			fillWebco(webco);
		}
		IndexReader lexicon = IndexReader.open(FSDirectory.open(new File(dir, "lexicon")), true);
		Map<String, String> counts = new HashMap<String, String>();
		for (int i = 0; i < lexicon.maxDoc(); i++)
			counts.put(lexicon.document(i).get(LexiconField.WORD.toString()), lexicon.document(i).get(LexiconField.COUNT.toString()));
		lexicon.close();
		// Both documents are present, each with its dump count of 2, so a later run adds documents
		// to the index instead of replacing it.
		assertEquals(Map.of("dog", "2", "cat", "2"), counts);
	}

	@Test
	public void luceneFactoryDiceUsesTheTotalsOfAllSaves() throws Exception
	{
		File dir = clearedIndexes();
		CooccurrenceDB webco = new CooccurrenceDB("localhost:3306/webco", "jlt", "jlt");
		try
		{
			// the first save counts only dog, the next two dog and park
			sql("webco", "DELETE FROM lexicon");
			webco.updateLexicon(2, "dog", 100);
			UKWaccoLuceneFactory.main(new String[0]);
			// Park is in webco for the second and third runs only.
			webco.updateLexicon(1, "park", 100);
			UKWaccoLuceneFactory.main(new String[0]);
			UKWaccoLuceneFactory.main(new String[0]);
		}
		finally
		{
			fillWebco(webco);
		}
		IndexReader collocs = IndexReader.open(FSDirectory.open(new File(dir, "collocs")), true);
		// Only the dog/park pair exists, because park is missing from the first run.
		assertEquals(1, collocs.numDocs());
		Document doc = collocs.document(0);
		collocs.close();
		assertEquals("park", doc.get(CollocsField.WORD2.toString()));
		// dog 6, park 4, together 2: 2*2/(6+4)
		assertEquals("2", doc.get(CollocsField.CO_OCCURR.toString()));
		// One run on its own would give 2·1/(2+2) = 0.5; 0.4 comes only from totals summed over
		// all three runs.
		assertEquals("0.4", doc.get(CollocsField.DICE.toString()));
	}
}
