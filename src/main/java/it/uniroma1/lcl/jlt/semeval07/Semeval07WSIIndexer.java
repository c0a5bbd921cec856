/*
 * Builds word co-occurrence counts from the SemEval-2007 WSI test instances and stores them as two
 * Lucene indexes, a lexicon and a collocation table, under the SEMEVAL07_TEST location from
 * Configuration. loadCountInstructions fills two static counters that all later steps read:
 * collocs, keyed by word pair, and lexicon, keyed by word. saveCountInstructions turns those
 * counters into Lucene documents and adds a Dice score for each pair. exportCountInstructions
 * dumps the same counters as text files. The three calls must run in that order, as main does, or
 * the indexes and files come out empty.
 */
package it.uniroma1.lcl.jlt.semeval07;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsField;
import it.uniroma1.lcl.jlt.collocs.enumeration.LexiconField;
import it.uniroma1.lcl.jlt.semeval07.wsi.Semeval07WSI;
import it.uniroma1.lcl.jlt.semeval07.wsi.Semeval07WSIInstance;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Pair;

import java.io.File;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

public class Semeval07WSIIndexer {
	private static final Log log = LogFactory.getLog(Semeval07WSIIndexer.class);
	private static final String indexDirectory = Configuration.getInstance().getCollocsLocation(CollocsDB.SEMEVAL07_TEST);
	private static final String LEXICON_DIR = "/lexicon";
	private static final String COLLOCS_DIR = "/collocs";
	
	/**
	 * Co-occurrence count for each pair of words taken from an instance window; it is filled once
	 * by loadCountInstructions and read by every later step.
	 */
	private static IntegerCounter<Pair<String, String>> collocs = new IntegerCounter<Pair<String, String>>("SemEval07WSI_collocs");
	/**
	 * For each word, the number of distinct collocs keys it appears in, on either side; this is
	 * derived from collocs and is not a token frequency.
	 */
	private static IntegerCounter<String> lexicon = new IntegerCounter<String>("SemEval07WSI_lexicon");
	
	protected static final boolean removeStopwords = true;
	/**
	 * Guards saveCountInstructions so that the indexes are built at most once per run.
	 */
	protected static boolean alreadyStored = false;
	private static Semeval07WSIIndexer instance;
	
	public static Semeval07WSIIndexer getInstance(){
		if ( instance == null )
			instance = new Semeval07WSIIndexer();
		return instance;
	}
	
	private Semeval07WSIIndexer(){		
	}
	
	/**
	 * Counts the pairs that the instance returns for window size k, then derives the lexicon from
	 * the distinct pairs. It does nothing if the lexicon already holds entries, so repeated calls
	 * never double the counts.
	 */
	public void loadCountInstructions(int k){	
		if ( lexicon.size() != 0 )
			return;

		int instanceCount = 0;		
		for ( Semeval07WSIInstance instance : Semeval07WSI.getInstance().getInstances() ){ // Loop on instances of SemEval07WSI
			log.info("Target word: " + instance.getId());	
			for ( Pair<String,String> pair : instance.getAnyPairsWords(k) ){ // For every pair of words in the given window				
				// Both words must be longer than three characters: a pair with "the" (3) is
				// skipped, while "word" (4) with "list" (4) is counted.
				if ( pair.getFirst().length() <= 3 || pair.getSecond().length() <= 3 )
					continue;
				
				log.debug("Pair: " + pair);
				collocs.count(pair);		
			}
			instanceCount++;
			if ( instanceCount % 1000 == 0 )
				log.info("Analized " + instanceCount + " instances");
		}
		
		// This must run after every instance has been counted, because it depends on the final set
		// of distinct keys. If (a,b) was seen 5 times and (a,c) once, word a gets 2 here.
		for ( Pair<String,String> pair : collocs.keySet() ){
			lexicon.count(pair.getFirst());
			lexicon.count(pair.getSecond());
		}
	}
	
	public void saveCountInstructions(){
		// The flag is set before any writing and cleared again if writing fails with an
		// IOException, so a later call retries.
		if ( alreadyStored )
			return;		
		
		alreadyStored = true;
		IndexWriter luceneWriter = null;
		IndexWriter collocsWriter = null;
		try {
			Directory luceneDir = new SimpleFSDirectory(new File(indexDirectory + LEXICON_DIR));
			// The third argument, true, creates a new index and replaces any index already in the
			// directory.
			luceneWriter = new IndexWriter(luceneDir, new StandardAnalyzer(Version.LUCENE_CURRENT), true, IndexWriter.MaxFieldLength.UNLIMITED);	
			luceneWriter.setMaxMergeDocs(Configuration.getInstance().getMaxMergeDocs());
			
			Directory collocsDir = new SimpleFSDirectory(new File(indexDirectory + COLLOCS_DIR));		
			collocsWriter = new IndexWriter(collocsDir, new StandardAnalyzer(Version.LUCENE_CURRENT), true, IndexWriter.MaxFieldLength.UNLIMITED);
	
			log.info("Saving SemEval07WSI Lexicon (" + lexicon.size() + " entry)");
			for ( String entry : lexicon.keySet() ){
				Document doc = new Document();
				// Fields are stored and not analyzed, so lookups must match the exact word string.
				doc.add(new Field(LexiconField.WORD.toString(), entry, Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field(LexiconField.COUNT.toString(), Long.toString(lexicon.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
				luceneWriter.addDocument(doc);
			}
					
			log.info("Saving SemEval Collocs (" + collocs.size() + " entry)");
			int count = 0;
			for ( Pair<String,String> entry : collocs.keySet() ){
				// The counter is incremented before the test, so the first message appears at the
				// 500000th pair.
				if ( ++count % 500000 == 0 )
					log.info( count + " pairs saved in Collocs");
				
				Document doc = new Document();
				
				String word1 = entry.getFirst();
				String word2 = entry.getSecond();
				// Depends on the lexicon being filled; if it is empty, the denominator adds two
				// missing lookups.
				double dice = calculateDice(entry);
					
				doc.add(new Field(CollocsField.WORD1.toString(), word1, Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field(CollocsField.WORD2.toString(), word2, Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field(CollocsField.CO_OCCURR.toString(), Long.toString(collocs.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
				doc.add(new Field(CollocsField.DICE.toString(), Double.toString(dice), Field.Store.YES, Field.Index.NOT_ANALYZED));
				
				collocsWriter.addDocument(doc);
			}
				
			// Both writers are only optimized on success; an IOException closes them below.
			luceneWriter.optimize();
			luceneWriter.close();
			collocsWriter.optimize();
			collocsWriter.close();
		} catch (IOException e) {
			alreadyStored = false;
			throw new RuntimeException(e);
		} finally {
			try {
				if ( luceneWriter != null )
					luceneWriter.close();
				if ( collocsWriter != null )
					collocsWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void exportCountInstructions(){
		lexicon.saveToFile(indexDirectory + LEXICON_DIR + "/lexicon.txt");
		collocs.saveToFile(indexDirectory + COLLOCS_DIR + "/collocs.txt");
	}
	
	/**
	 * Dice coefficient built from the counters: twice the pair count over the two lexicon counts.
	 * For example, a pair counted 3 times whose words have lexicon counts 4 and 2 gives 6/6 = 1.0.
	 */
	private double calculateDice(Pair<String, String> entry) {
		return (2. * collocs.get(entry)) / (lexicon.get(entry.getFirst()) + lexicon.get(entry.getSecond()));
	}
	
	/**
	 * Uses a window of 8. Loading comes first because saving and exporting only read the static
	 * counters.
	 */
	public static void main(String[] args){
		Semeval07WSIIndexer indexer = Semeval07WSIIndexer.getInstance();		
		indexer.loadCountInstructions(8);
		indexer.saveCountInstructions();
		indexer.exportCountInstructions();
	}
}
