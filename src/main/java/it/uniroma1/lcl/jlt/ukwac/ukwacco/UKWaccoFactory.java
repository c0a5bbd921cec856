package it.uniroma1.lcl.jlt.ukwac.ukwacco;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.Collocs;
import it.uniroma1.lcl.jlt.collocs.Lexicon;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.mysql.CooccurrenceDB;
import it.uniroma1.lcl.jlt.mysql.NumericTableCache;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;
import it.uniroma1.lcl.jlt.ukwac.data.UKWacCompound;
import it.uniroma1.lcl.jlt.ukwac.data.UKWacText;
import it.uniroma1.lcl.jlt.ukwac.iterator.UKWacDumpIterator;
import it.uniroma1.lcl.jlt.util.Pair;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.queryParser.ParseException;

/**
 * Builds the ukwacco lexicon and collocation counts from the UKWaC dumps, using webco word ids, so
 * both databases share one id space.
 */
public class UKWaccoFactory
{
	private static final Log log = LogFactory.getLog(UKWaccoFactory.class);
	private static final Configuration config = Configuration.getInstance();

	/**
	 * Collects the lexicon and collocs counts of the ukwacco database
	 * loading the .dump files from the UKWaC
	 * 
	 * @throws ParseException
	 */
	public static void saveCountInstructions(boolean initializeLexicon) throws IOException, ParseException
	{
		// Loading the "webco" lexicon
		Lexicon webcoLexicon = Lexicon.getInstance(CollocsDB.WEBCO);

		// If requested clone the lexicon in the new database
		if (initializeLexicon)
		{
			// Cloning writes every webco word with a count of zero, so the cache increments below
			// start from rows that already exist.
			initLexicon(webcoLexicon);
			log.info("Webco lexicon cloned!\n");
		}
		
		// Load lexicon for multi-word analysis
		StanfordSentence.MultiwordBelongingTo lexiconSettings = StanfordSentence.MultiwordBelongingTo.valueOf(config.getUkwaccoDefaultLexicon()); 
		// Left empty unless the configured lexicon is custom; the non-custom branch never reads
		// it.
		Set<String> customLexicon = new HashSet<String>(); 
		
		if (lexiconSettings.isCustomLexicon()) {
			customLexicon = loadCustomLexicon(config.getUkwaccoCustomLexiconLocation());
		}
			
		
		// Create the caches where the lexicon and collocs counts are stored
		NumericTableCache<Pair<Integer, String>, Integer> lexicon = new NumericTableCache<Pair<Integer, String>, Integer>(config.getUKWaccoDBName(), config.getCollocsUser(CollocsDB.UKWACCO),
				config.getCollocsPassword(CollocsDB.UKWACCO), "lexicon", "id,word", "count");

		NumericTableCache<Pair<Integer, Integer>, Integer> collocs = new NumericTableCache<Pair<Integer, Integer>, Integer>(config.getUKWaccoDBName(), config.getCollocsUser(CollocsDB.UKWACCO),
				config.getCollocsPassword(CollocsDB.UKWACCO), "collocs", "w1,w2", "count");

		// Open the UKWac iterator
		UKWacDumpIterator ukwacIterator = new UKWacDumpIterator();
		ukwacIterator.open();

		Pair<Integer, Integer> keyPair;
		UKWacText text;

		// Only nouns are counted here.
		List<String> validPOS = Arrays.asList("N");

		log.warn("COLLECTING COUNTS, please wait...");
		int textCounter = 0;
		while (ukwacIterator.hasNext())
		{
			text = ukwacIterator.next();

			for (StanfordSentence sentence : text)
			{
				List<String> sentenceTerms = new ArrayList<String>();
				
				if (lexiconSettings.isCustomLexicon()) {
					sentenceTerms.addAll(sentence.getTerms(validPOS, true, false, false, 
												StanfordSentence.MultiwordBelongingTo.CUSTOM_LEXICON, 
												false, //separator 
												customLexicon //lexicon
					));
				} else {
					sentenceTerms.addAll(sentence.getTerms(validPOS, true, false, false, lexiconSettings));
				}
				
				List<UKWacCompound> sentenceCompounds = new ArrayList<UKWacCompound>();
				int position = 0;
				for (String term : sentenceTerms)
				{
					if (webcoLexicon.contains(term))
					{
						Pair<Integer, String> idWordPair = new Pair<Integer, String>(webcoLexicon.getInteger(term), term);
						
						lexicon.add(idWordPair, 1);
						// The pair (-1, "TOTAL_ID") is a running total: it grows by one for each
						// counted term, so it ends up equal to the sum of all word counts.
						lexicon.add(new Pair<Integer, String>(-1, "TOTAL_ID"), 1);
						// Store the compound
						sentenceCompounds.add(new UKWacCompound(position, term));
						// Position grows only for terms found in the webco lexicon, so offsets
						// count kept terms, not sentence tokens. Three kept terms with one skipped
						// term between the first two get positions 0, 1, 2.
						position++;
					}
				}

				for (int i = 0; i < sentenceCompounds.size(); i++)
					for (int j = i + 1; j < sentenceCompounds.size(); j++)
					{
						UKWacCompound iCompound = sentenceCompounds.get(i);
						UKWacCompound jCompound = sentenceCompounds.get(j);

						// Distance is measured from the end of the first compound to the start of
						// the second; pairs with distance 0 or less are skipped.
						int distance = jCompound.getOffset() - iCompound.getEndOffset();
						if (distance <= config.getUKWacCorrelationWindow() && distance > 0 && iCompound.hasEmptyIntersection(jCompound))
						{
							keyPair = null;
							int iIndex = webcoLexicon.getInteger(sentenceCompounds.get(i).toString());
							int jIndex = webcoLexicon.getInteger(sentenceCompounds.get(j).toString());
							// Ordering the ids makes (a,b) and (b,a) fall under one key, so each
							// unordered pair is counted once.
							if (iIndex <= jIndex) 
							{
								keyPair = new Pair<Integer, Integer>(iIndex, jIndex);
							}
							else
								keyPair = new Pair<Integer, Integer>(jIndex, iIndex);
							
							collocs.add(keyPair, 1);
							// The key (-1,-1) holds the total number of counted co-occurrences.
							collocs.add(new Pair<Integer, Integer>(-1, -1), 1);
						}
					}
			}
			textCounter++;
			if (textCounter%1000 == 0)
			{
						log.warn("Ora: "+new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()));
						log.warn("Analizzate "+textCounter+" pagine");
			}
		}

		// Closing the caches is what writes the counts out; a failure before this point leaves the
		// collected counts unsaved.
		lexicon.close();
		collocs.close();
	}

	/**
	 * Reads an external file lexicon. Just one word per line, use "#" to add a comment 
	 * @param fileName the name of the external lexicon
	 * @return a set containing the lexicon
	 * @throws IOException the exception in case of file error
	 */
	private static Set<String> loadCustomLexicon(String fileName) throws IOException 
	{
		Set<String> customLexicon = new HashSet<String>();
		
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		// ready() only reports whether a read would block, so reading can stop before the end of
		// the file; readLine() may return null.
		while (reader.ready()) 
		{
			String line = reader.readLine();
			// Lines starting with "#" are comments; every other line, including a blank one, is
			// added as an entry.
			if (!line.startsWith("#"))	
			{
				customLexicon.add(line);
			}
		}
		
		reader.close();
		return customLexicon;
	}

	/**
	 * Gets the webco lexicon and store it as a new database. This is done for semplicity saving huge query time
	 * 
	 * @param referenceLexicon is the Lexicon class corresponding to the webco database
	 */
	private static void initLexicon(Lexicon referenceLexicon)
	{
		// Each word is copied with its webco id and a count of zero.
		Set<String> lexiconWords = referenceLexicon.getLexiconWords();

		CooccurrenceDB ukwacCo = new CooccurrenceDB(config.getCollocsLocation(CollocsDB.UKWACCO), config.getCollocsUser(CollocsDB.UKWACCO), config.getCollocsPassword(CollocsDB.UKWACCO));

		for (String word : lexiconWords)
		{
			int id = referenceLexicon.getId(word);
			ukwacCo.updateLexicon(id, word, 0);
		}

	}

	/**
	 * Controlla la creazione delle pseudoparole
	 * 
	 * @throws IOException if an I/O error occurred
	 * 
	 */
	public static void pseudowordCount() throws IOException
	{
		CooccurrenceDB ukwacCo = new CooccurrenceDB(config.getCollocsLocation(CollocsDB.UKWACCO), config.getCollocsUser(CollocsDB.UKWACCO), config.getCollocsPassword(CollocsDB.UKWACCO));

		Lexicon ukwaccoLexicon = Lexicon.getInstance(CollocsDB.UKWACCO);
		Collocs ukwaccoCollocs = Collocs.getInstance(CollocsDB.UKWACCO);

		// Load lexicon for multi-word analysis
		Set<String> customLexicon = loadCustomLexicon(config.getUkwaccoCustomLexiconLocation()); 

		// Somma le occorrenze delle parole che compongono ogni pseudoparola
		long integerOccurrences;
		for (String query : customLexicon)
		{
			// A pseudoword is its member words joined by "*". For "car*auto" the counts of "car"
			// and "auto" are summed.
			String[] words = query.split("\\*");
			integerOccurrences = 0;
			for (String word : words)
			{
				integerOccurrences += ukwaccoLexicon.getCount(word);
			}
			// The long total is cast to int, so a sum above Integer.MAX_VALUE wraps around.
			ukwacCo.updateLexicon(ukwaccoLexicon.getId(query), query, (int)integerOccurrences);
		}

		Set<String> lexiconWords = ukwaccoLexicon.getLexiconWords();
		// Ricerca tutte le parole che co-occorrono con le pseudoparole
		for (String lexiconWord : lexiconWords)
		{
			// This runs once for each lexicon word and each pseudoword, so the number of lookups
			// is lexicon size times pseudoword count.
			for (String pseudoword : customLexicon)
			{
				String[] words = pseudoword.split("\\*");
				long cooccurrences = 0;
				for (String word : words)
				{
					cooccurrences += ukwaccoCollocs.getCount(lexiconWord, word);
				}
				int pseudowordID = ukwaccoLexicon.getId(pseudoword);
				int lexiconWordID = ukwaccoLexicon.getId(lexiconWord);
				// != compares references, not text, so a pseudoword equal in value to a lexicon
				// word still passes unless both are the same object.
				if (pseudoword != lexiconWord && cooccurrences != 0) {
					// The smaller id goes first, matching the ordered-pair rule used for collocs;
					// equal ids are never written.
					if (pseudowordID < lexiconWordID) {
						ukwacCo.updateCollocs(pseudowordID, lexiconWordID, (int)cooccurrences);
					} else if (pseudowordID > lexiconWordID) {
						ukwacCo.updateCollocs(lexiconWordID, pseudowordID, (int)cooccurrences);
					}
				}
				
			}
		}
	}

	/**
	 * Collects the ukwacco counts (the webco lexicon cloned first) and logs the start and end time
	 * 
	 * @param args are ignored
	 * @throws ParseException if a Lucene parsing exception arises
	 * @throws SQLException if an SQL exception arises
	 * @throws IOException if an I/O error occurred
	 */
	public static void main(String[] args) throws IOException, SQLException, ParseException
	{
		// The pseudoword counts (pseudowordCount) are not collected here.
		String startTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
		
		log.info("Generating ukwacco sql instructions...");
		saveCountInstructions(true);
		log.info("Done!");

		String endTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
		System.out.println("Started at: " + startTime + " ended at: " + endTime);
	}
}
