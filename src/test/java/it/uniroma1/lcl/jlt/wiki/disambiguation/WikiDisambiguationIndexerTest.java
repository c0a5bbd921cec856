/*
 * Builds the disambiguation index once for the class by running the indexer's main, then opens a
 * Lucene searcher on the configured index folder. Tests query it with exact term queries. Meta
 * documents (meta=1) stand for a disambiguation page; item documents, fetched by numeric id, hold
 * one parsed list entry with its title, gloss, labels, synonyms and a link to the item above it.
 * The searcher is static state shared by all tests, created before the first and closed after the
 * last.
 */
package it.uniroma1.lcl.jlt.wiki.disambiguation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import it.uniroma1.lcl.jlt.Configuration;

import java.io.File;
import java.nio.file.Files;

import org.apache.lucene.document.Document;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.ScoreDoc;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.SimpleFSDirectory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs the indexer main on src/test/resources/wiki/dump.xml and reads the index. */
public class WikiDisambiguationIndexerTest {

	/** The CSV that WikiDisambiguationIndexer.createIndex writes into the index folder. */
	private static final File CSV = new File(Configuration.getInstance().getWikipediaDisambiguationIndexDirectory(), "wikidisambigpages.csv");

	private static IndexSearcher searcher;

	@BeforeClass
	public static void index() throws Exception {
		WikiDisambiguationIndexer.main(new String[0]);
		// Opened only after main returns, so it reads the finished index.
		searcher = new IndexSearcher(new SimpleFSDirectory(new File(Configuration.getInstance().getWikipediaDisambiguationIndexDirectory())), true);
	}

	@AfterClass
	public static void cleanUp() throws Exception {
		// The searcher is null when index() failed before assigning it; the check keeps a
		// NullPointerException from hiding that first failure.
		if (searcher != null) searcher.close();
	}

	private static Document[] find(String field, String value) throws Exception {
		// A TermQuery matches one indexed term exactly, with no analysis of value. At most 100
		// hits come back, which is enough for this small dump.
		ScoreDoc[] hits = searcher.search(new TermQuery(new Term(field, value)), 100).scoreDocs;
		Document[] docs = new Document[hits.length];
		for (int i = 0; i < hits.length; i++) docs[i] = searcher.doc(hits[i].doc);
		return docs;
	}

	private static Document item(long id) throws Exception {
		Document[] docs = find("id", id + "");
		// Ids must be unique: a missing or repeated id fails here instead of silently picking one
		// document.
		assertEquals(1, docs.length);
		return docs[0];
	}

	@Test
	public void indexesDisambiguationPages() throws Exception {
		Document[] metas = find("meta", "1");
		assertEquals(2, metas.length);
		// Every item carries its page's lemma, so a lemma query counts the meta document plus the
		// items: 1 + 8 = 9 for bass and 1 + 4 = 5 for mercury.
		assertEquals(9, find("lemma", "bass").length); // the meta document and eight items
		assertEquals(5, find("lemma", "mercury").length);
		assertEquals(0, find("lemma", "bass guitar").length); // an ordinary page
		// Hit order isn't relied on; the bass meta document is chosen by its lemma.
		Document bass = metas[0].get("lemma").equals("bass") ? metas[0] : metas[1];
		assertEquals("bass", bass.get("wiktionary"));
		// The TOCright field is stored with an empty value, which differs from an absent field,
		// for which get returns null.
		assertEquals("", bass.get("TOCright"));

		Document d = item(3);
		assertEquals("bass", d.get("lemma"));
		assertEquals("Double bass (instrument)", d.get("title"));
		assertEquals("instrument", d.get("tag"));
		assertEquals("the largest bowed string instrument", d.get("gloss"));
		assertArrayEquals(new String[] { "Music" }, d.getValues("label"));
		assertArrayEquals(new String[] { "Double bass" }, d.getValues("synonym"));
		assertEquals("* [[Double bass (instrument)|Double bass]], the largest bowed string instrument", d.get("rawItemText"));
		// The 8 bass items and 4 mercury items also total 12, the expected line count of the CSV.
		assertEquals(12, Files.readAllLines(CSV.toPath()).size());
	}

	@Test
	public void glossPatterns() throws Exception {
		// TERM_GLOSS: [[term]], gloss
		assertEquals("Bass guitar", item(2).get("title"));
		assertEquals("a stringed instrument", item(2).get("gloss"));
		// LEMMA_GLOSS: lemma ('synonym', ...) gloss
		Document lemma = item(6);
		assertEquals("bass", lemma.get("title"));
		assertEquals("common name of fish", lemma.get("gloss"));
		// The lemma-gloss form can carry several synonyms; this entry has two.
		assertEquals(2, lemma.getValues("synonym").length);
		// FORMATTED_TERM_GLOSS: "." ''term'', gloss
		assertEquals("a fishing league", item(7).get("gloss"));
		// ONLY_GLOSS: text, gloss
		assertNull(item(8).get("title"));
		// An entry with no linked term gets no title field, so get returns null, while its gloss
		// is still parsed.
		assertEquals("any of several sunfishes", item(8).get("gloss"));
		// LEMMA_GLOSS with the lemma capitalized as in the page
		assertEquals("mercury", item(11).get("title"));
		assertEquals("the liquid metal", item(11).get("gloss"));
		assertArrayEquals(new String[] { "Hydrargyrum" }, item(11).getValues("synonym"));
		// FORMATTED_TERM_GLOSS with '' and no double quote
		assertEquals("Quicksilver", item(12).get("title"));
		assertEquals("an old name of the element", item(12).get("gloss"));
	}

	@Test
	public void categoryStackLevels() throws Exception {
		// Labels come from the section headings above an item, kept as a stack. A deeper heading
		// is pushed, giving both labels. A heading at a higher level pops back, leaving only Fish.
		// A heading at the same level replaces the top.
		assertArrayEquals(new String[] { "Music", "Voices" }, item(5).getValues("label")); // deeper level pushed
		assertArrayEquals(new String[] { "Fish" }, item(6).getValues("label")); // higher level pops both
		assertArrayEquals(new String[] { "Mythology" }, item(10).getValues("label")); // same level replaced
	}

	@Test
	public void subItemTakesFather() throws Exception {
		Document sub = item(4);
		assertEquals("Bass clef", sub.get("title"));
		// A sub-item with no gloss of its own gets its father's gloss in fatherGloss and its
		// father's id in fatherId. A top-level item such as id 3 has no fatherId.
		assertNull(sub.get("gloss"));
		assertEquals("the largest bowed string instrument", sub.get("fatherGloss"));
		assertEquals(item(3).get("id"), sub.get("fatherId"));
		assertNull(item(3).get("fatherId"));
	}
}
