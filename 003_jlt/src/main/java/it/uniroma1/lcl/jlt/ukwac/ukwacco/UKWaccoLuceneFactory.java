package it.uniroma1.lcl.jlt.ukwac.ukwacco;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.Lexicon;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsField;
import it.uniroma1.lcl.jlt.collocs.enumeration.LexiconField;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;
import it.uniroma1.lcl.jlt.ukwac.data.UKWacCompound;
import it.uniroma1.lcl.jlt.ukwac.data.UKWacText;
import it.uniroma1.lcl.jlt.ukwac.iterator.UKWacDumpIterator;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Pair;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

/**
 * A Lucene-based counter: counts are kept in memory and merged into indexes on disk every 100000
 * texts.
 */
public class UKWaccoLuceneFactory
{
	private static final Log log = LogFactory.getLog(UKWaccoLuceneFactory.class);
	private static final Configuration config = Configuration.getInstance();

	private static final String LEXICON_DIR = "/lexicon";
	private static final String COLLOCS_DIR = "/collocs";
	/**
	 * These static counters are shared across every flush and are cleared after each save.
	 */
	private static IntegerCounter<String> lexicon = new IntegerCounter<String>("Ukwac lexicon counts");
	private static IntegerCounter<Pair<String, String>> collocs = new IntegerCounter<Pair<String, String>>("Ukwac collocs counts");

	public static void loadCountInstructions() throws ParseException, IOException
	{
		// Loading the "webco" lexicon
		Lexicon webcoLexicon = Lexicon.getInstance(CollocsDB.WEBCO);
		UKWacDumpIterator ukwacIterator = new UKWacDumpIterator();
		Pair<String, String> keyPair;
		UKWacText text;

		log.warn("COLLECTING COUNTS, please wait...");
		int textCounter = 0;
		ukwacIterator.open();
		while (ukwacIterator.hasNext())
		{

			text = ukwacIterator.next();

			for (StanfordSentence sentence : text)
			{
				// Nouns, adjectives and verbs are kept here, unlike the noun-only database
				// factory.
				List<String> validPOS = Arrays.asList("N", "J", "V");
				List<String> sentenceTerms = sentence.getTerms(validPOS, true, false, false, StanfordSentence.MultiwordBelongingTo.WORDNET);
				List<UKWacCompound> sentenceCompounds = new ArrayList<UKWacCompound>();
				int position = 0;
				for (String term : sentenceTerms)
				{
					if (webcoLexicon.contains(term))
					{
						lexicon.count(term);
						// Store the compound
						sentenceCompounds.add(new UKWacCompound(position, term));
					}
					// Position grows for every term, including ones not in the lexicon, so offsets
					// keep the real gaps between kept terms.
					position++;
				}

				for (int i = 0; i < sentenceCompounds.size(); i++)
					for (int j = i + 1; j < sentenceCompounds.size(); j++)
					{
						UKWacCompound iCompound = sentenceCompounds.get(i);
						UKWacCompound jCompound = sentenceCompounds.get(j);

						int distance = jCompound.getOffset() - iCompound.getEndOffset();
						// Overlapping compounds are not filtered out here; only distance decides
						// whether a pair counts.
						if (distance <= config.getUKWacCorrelationWindow() && distance > 0)
						{
							keyPair = null;
							String word1 = sentenceCompounds.get(i).toString();
							String word2 = sentenceCompounds.get(j).toString();
							// Words are put in lexical order so (a,b) and (b,a) share one key.
							if (word1.compareTo(word2) < 0)
								keyPair = new Pair<String, String>(word1, word2);
							else
								keyPair = new Pair<String, String>(word2, word1);
							collocs.count(keyPair);
						}
					}
			}
			textCounter++;
			System.out.println("Analizzate "+textCounter+" pagine");
			if (textCounter%500 == 0)
			{
						log.warn("Ora: "+new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()));
						log.warn("Analizzate "+textCounter+" pagine.");
			}
			//Svuoto la memoria
			if (textCounter%100000 == 0)
			{
				log.info("Cleaning the memory");
				saveCountInstructions();
				log.info("Memory cleaned!");
			}
		}
	}

	public static void saveCountInstructions() throws IOException
	{
		String indexDirectory = "/home/researcher/resources/ukwac";
		Directory luceneDir = new SimpleFSDirectory(new File(indexDirectory + LEXICON_DIR));
		// The true flag creates a new index each time, so what earlier flushes wrote is wiped
		// before merging.
		IndexWriter luceneWriter = new IndexWriter(luceneDir, new StandardAnalyzer(Version.LUCENE_CURRENT), true, IndexWriter.MaxFieldLength.UNLIMITED);
		luceneWriter.setMaxMergeDocs(Configuration.getInstance().getMaxMergeDocs());
		// The searcher is opened before any writes, so it sees only the index state from when it
		// was opened, not documents added in this pass.
		IndexSearcher luceneSearcher = new IndexSearcher(luceneDir, true);

		Directory collocsDir = new SimpleFSDirectory(new File(indexDirectory + COLLOCS_DIR));
		IndexWriter collocsWriter = new IndexWriter(collocsDir, new StandardAnalyzer(Version.LUCENE_CURRENT), true, IndexWriter.MaxFieldLength.UNLIMITED);
		IndexSearcher collocsSearcher = new IndexSearcher(collocsDir, true);

		Document doc;
		TermQuery query;
		Hits hits;

		log.info("Saving Ukwacco Lexicon (" + lexicon.keySet().size() + " entry)");
		for (String entry : lexicon.keySet())
		{
			doc = new Document();
			doc.add(new Field(LexiconField.WORD.toString(), entry, Field.Store.YES, Field.Index.NOT_ANALYZED));

			query = new TermQuery(new Term(LexiconField.WORD.toString(), entry));
			hits = luceneSearcher.search(query);
			Document currentEntry;
			// An entry is found at most once: a new entry gets its in-memory count, and an
			// existing one is deleted and written back with the summed count.
			switch (hits.length())
			{
			case 0:
				doc.add(new Field(LexiconField.COUNT.toString(), Long.toString(lexicon.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
				break;
			case 1:
				currentEntry = hits.doc(0);
				// Update the information
				long oldCount = Long.parseLong(currentEntry.get(LexiconField.COUNT.toString()));
				long newCount = oldCount + lexicon.get(entry);
				doc.add(new Field(LexiconField.COUNT.toString(), Long.toString(newCount), Field.Store.YES, Field.Index.NOT_ANALYZED));
				luceneWriter.deleteDocuments(query);
				break;
			default:
				throw new RuntimeException("Malformed Lucene Lexicon Index");
			}
			luceneWriter.addDocument(doc);
		}

		double dice;
		log.info("Saving SemEval Collocs (" + collocs.keySet().size() + " entry)");
		for (Pair<String, String> entry : collocs.keySet())
		{
			doc = new Document();
			String word1 = entry.getFirst();
			String word2 = entry.getSecond();
			doc.add(new Field(CollocsField.WORD1.toString(), word1, Field.Store.YES, Field.Index.NOT_ANALYZED));
			doc.add(new Field(CollocsField.WORD2.toString(), word2, Field.Store.YES, Field.Index.NOT_ANALYZED));

			BooleanQuery query2 = new BooleanQuery();
			query2.add(new BooleanClause(new TermQuery(new Term(CollocsField.WORD1.toString(), entry.getFirst())), BooleanClause.Occur.MUST));
			query2.add(new BooleanClause(new TermQuery(new Term(CollocsField.WORD2.toString(), entry.getSecond())), BooleanClause.Occur.MUST));

			hits = collocsSearcher.search(query2);
			Document currentEntry;
			switch (hits.length())
			{
			case 0:
				dice = calculateDice(entry);
				doc.add(new Field(CollocsField.CO_OCCURR.toString(), Long.toString(collocs.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field(CollocsField.DICE.toString(), Double.toString(dice), Field.Store.YES, Field.Index.NOT_ANALYZED));
				break;
			case 1:
				currentEntry = hits.doc(0);

				// Update the information
				long oldCount = Long.parseLong(currentEntry.get(CollocsField.CO_OCCURR.toString()));
				long newCount = oldCount + collocs.get(entry);
				doc.add(new Field(CollocsField.CO_OCCURR.toString(), Long.toString(newCount), Field.Store.YES, Field.Index.NOT_ANALYZED));
				// Dice uses only the counts collected since the last flush, even though the stored
				// co-occurrence count is cumulative.
				dice = calculateDice(entry);
				doc.add(new Field(CollocsField.DICE.toString(), Double.toString(dice), Field.Store.YES, Field.Index.NOT_ANALYZED));

				collocsWriter.deleteDocuments(query2);
				break;
			default:
				throw new RuntimeException("Malformed Index");
			}
			collocsWriter.addDocument(doc);
		}

		luceneWriter.optimize();
		luceneWriter.close();

		collocsWriter.optimize();
		collocsWriter.close();

		// Clear Indices
		lexicon.clear();
		collocs.clear();
	}

	/**
	 * Computes the Dice coefficient of a word pair from the collected counts
	 * 
	 * @param entry the word pair
	 * @return the Dice coefficient of the pair
	 */
	private static double calculateDice(Pair<String, String> entry)
	{
		// Dice = 2·co-occurrences / (count1 + count2). With co-occurrences 3 and word counts 5 and
		// 7, the value is 6/12 = 0.5.
		double dice = 2.0 * collocs.get(entry) / (lexicon.get(entry.getFirst()) + lexicon.get(entry.getSecond()));
		return dice;
	}

	/**
	 * <p>
	 * Create an index from processing the UKWac corpus
	 * </p>
	 * 
	 * @throws IOException
	 * @throws ParseException
	 * 
	 */
	public static void main(String[] args) throws ParseException, IOException
	{
		String startTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());

		loadCountInstructions();

		String endTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
		log.warn("Simulation started at: " + startTime + " and completed at " + endTime);
	}
}
