/*
 * Counts words and word pairs over the SemEval-2010 training instances and writes them as two
 * Lucene indexes under the configured collocations location. The lexicon index holds word counts,
 * and the collocation index holds co-occurrence counts and Dice scores. loadCountInstructions
 * fills the two counter fields, and saveCountInstructions and calculateDice then read them, so
 * loading must run first on the same object, as main does. test separately exercises writing,
 * searching and updating on a scratch index.
 */
package it.uniroma1.lcl.jlt.semeval10;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsField;
import it.uniroma1.lcl.jlt.collocs.enumeration.LexiconField;
import it.uniroma1.lcl.jlt.semeval.data.SemevalInstance;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Pair;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.TermQuery;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

/**
 * This class is used to index the SemEval files
 * retrieving the information required 
 *
 */
public class SemEvalIndexer {

	private static final Log log = LogFactory.getLog(SemEvalIndexer.class);
	
	/**
	 * Subdirectories appended to indexDirectory, so the lexicon and collocation indexes sit side
	 * by side under one base path.
	 */
	private static final String LEXICON_DIR="/lexicon";
	
	private static final String COLLOCS_DIR="/collocs";
		
	/**
	 * Word to occurrence count over all processed instances; its entries are the denominators of
	 * calculateDice.
	 */
	private final IntegerCounter<String> lexicon;
	
	/**
	 * Word pair to count, increased once per occurrence in each instance's pair list.
	 */
	private final IntegerCounter<Pair<String, String>> collocs;
	
	private final String indexDirectory;
		
	/**
	 * Constructor
	 * @param collocsDB the collocations database whose configured location
	 * is the directory where to save the index files (lucene indexer needs a directory)
	 */
	public SemEvalIndexer(CollocsDB collocsDB){
		// Only the storage location comes from collocsDB; the instances counted are chosen in
		// loadCountInstructions.
		this.indexDirectory=Configuration.getInstance().getCollocsLocation(collocsDB);
		lexicon = new IntegerCounter<String>("SemEval_counts");
		collocs = new IntegerCounter<Pair<String,String>>("SemEval_collocs");
	}
	
	
	/**
	 * Loads the instances saved in SemEval and counts frequencies of each word and word pair
	 **/
	public void loadCountInstructions (){
		
		// loop over the instances
		for (String targetWord : Semeval10.getInstance().getTargetWords()) {
			// Progress counter restarts for each target word, so log lines report counts within
			// one target word.
			int instanceCount=0;
			// Instances are always read from the training set, independent of the database given
			// to the constructor.
			for (SemevalInstance instance : Semeval10.getInstance().getInstances(targetWord, CollocsDB.SEMEVAL10_TRAIN)) {
				// lexicon count
					List<String> words = instance.getWords(Arrays.asList("n"), true, false, true);
					for (String word : words)
						lexicon.count(word);
				// collocs count
					for (Pair<String,String> pair : instance.getPairsWords())
						collocs.count(pair);
				instanceCount++;
				if(instanceCount%1000==0)
					log.info("Analized "+instanceCount+" instances");
			}
		}	
	}
	
	public void saveCountInstructions() throws IOException{
			// The third IndexWriter argument true creates a fresh index and replaces any existing
			// one in that directory, so each save rewrites both indexes from the in-memory
			// counters.
			Directory luceneDir = new SimpleFSDirectory(new File(this.indexDirectory+LEXICON_DIR));
			IndexWriter luceneWriter = new IndexWriter(luceneDir, new StandardAnalyzer(Version.LUCENE_CURRENT), true, IndexWriter.MaxFieldLength.UNLIMITED);
            // Only the lexicon writer receives the configured merge-size limit.
            luceneWriter.setMaxMergeDocs(Configuration.getInstance().getMaxMergeDocs());
            
            Directory collocsDir = new SimpleFSDirectory(new File(this.indexDirectory+COLLOCS_DIR));
            IndexWriter collocsWriter = new IndexWriter(collocsDir, new StandardAnalyzer(Version.LUCENE_CURRENT), true, IndexWriter.MaxFieldLength.UNLIMITED);
            
            log.info("Saving SemEval Lexicon (" + lexicon.keySet().size() + " entry)");
            for (String entry:lexicon.keySet()) {
            	Document doc = new Document();
            	// NOT_ANALYZED stores each value as one untokenized term, so lookups must use the
            	// exact word string; counts are stored as decimal text.
            	doc.add(new Field(LexiconField.WORD.toString(), entry, Field.Store.YES, Field.Index.NOT_ANALYZED));
            	doc.add(new Field(LexiconField.COUNT.toString(), Long.toString(lexicon.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
            	luceneWriter.addDocument(doc);
            }
            
            log.info("Saving SemEval Collocs (" + collocs.keySet().size() + " entry)");
            int count=0;
            for (Pair<String, String> entry:collocs.keySet()) {
            	count++;
            	if(count%500000==0)
            		log.info(count+" pairs saved in Collocs");

            	Document doc = new Document();
            	
            	String word1 = entry.getFirst();
            	String word2 = entry.getSecond();
            	// Dice is computed at save time, from the final counts of both counters.
            	double dice = calculateDice(entry);
            	
            	doc.add(new Field(CollocsField.WORD1.toString(), word1, Field.Store.YES, Field.Index.NOT_ANALYZED));
            	doc.add(new Field(CollocsField.WORD2.toString(), word2, Field.Store.YES, Field.Index.NOT_ANALYZED));
            	doc.add(new Field(CollocsField.CO_OCCURR.toString(), Long.toString(collocs.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
            	doc.add(new Field(CollocsField.DICE.toString(), Double.toString(dice), Field.Store.YES, Field.Index.NOT_ANALYZED));
            	collocsWriter.addDocument(doc);
            }
            
            // optimize merges the segments, and close commits the added documents; the lexicon
            // writer is closed before the collocation writer.
            luceneWriter.optimize();
            luceneWriter.close();
            collocsWriter.optimize();
            collocsWriter.close();
	}
	
	private double calculateDice(Pair<String, String> entry) {
		// Dice coefficient 2·c(a,b)/(c(a)+c(b)): a pair seen 3 times, with word counts 4 and 8,
		// scores 6/12 = 0.5.
		return (2.0*collocs.get(entry))/(lexicon.get(entry.getFirst()) + lexicon.get(entry.getSecond()) );
	}
	
	/**
	 * Wipes and rewrites the index at the collocsDb location with sample documents. The commit
	 * makes the first document (count 1) visible to the read-only searcher opened next, while the
	 * second document, added afterwards, is uncommitted and unseen by it. The found count becomes
	 * 2, and updateDocument deletes documents whose word matches the second sample and adds a copy
	 * of the first word with count 2.
	 */
	public static void test(CollocsDB collocsDb) throws IOException{
		Directory dir = new SimpleFSDirectory(new File(Configuration.getInstance().getCollocsLocation(collocsDb)));
		IndexWriter writer = new IndexWriter(dir, new StandardAnalyzer(Version.LUCENE_CURRENT), true, IndexWriter.MaxFieldLength.UNLIMITED);
		try {
            writer.setMaxMergeDocs(Configuration.getInstance().getMaxMergeDocs());
        
            Document entry = new Document();
            entry.add(new Field("word", "ciccio", Field.Store.YES, Field.Index.NOT_ANALYZED));
            entry.add(new Field("count", "1", Field.Store.YES, Field.Index.NOT_ANALYZED));
            writer.addDocument(entry);
            System.out.println("Adding ciccio");
            writer.commit();
     
        
		    SimpleFSDirectory simpleDir = new SimpleFSDirectory(new File(Configuration.getInstance().getCollocsLocation(collocsDb)));
		    IndexSearcher is = new IndexSearcher(simpleDir, true);
	    
		    Document entry2 = new Document();
            entry2.add(new Field("word", "franco", Field.Store.YES, Field.Index.NOT_ANALYZED));
            entry2.add(new Field("count", "3", Field.Store.YES, Field.Index.NOT_ANALYZED));
            writer.addDocument(entry2);
        
        
            TermQuery tq = new TermQuery(new Term("word", "ciccio"));
            Hits hits = is.search(tq);
            System.out.println("Found " + hits.length() + " documents");
            // hits.doc(0) needs at least one hit; the count is stored as text, so it is parsed
            // back to an int before incrementing.
            int prevValue = Integer.parseInt(hits.doc(0).get("count"));
            is.close();
            simpleDir.close();
            prevValue++;
            Document entry3 = new Document();
            entry3.add(new Field("word", "ciccio", Field.Store.YES, Field.Index.NOT_ANALYZED));
            entry3.add(new Field("count", Integer.toString(prevValue), Field.Store.YES, Field.Index.NOT_ANALYZED));
            writer.updateDocument(new Term("word","franco"), entry3);
        
            writer.optimize();
		} finally {
            writer.close();
		}
	}
	
	
	
	/**
	 * Runs the full count-and-save cycle for the training collocations database; any exception is
	 * only printed.
	 */
	public static void main(String[] args) throws IOException {
		try
		{
			SemEvalIndexer factory = new SemEvalIndexer(CollocsDB.SEMEVAL10_TRAIN);
			factory.loadCountInstructions();
			factory.saveCountInstructions();
		}
		catch(Exception e){e.printStackTrace();}
	}
	
}
