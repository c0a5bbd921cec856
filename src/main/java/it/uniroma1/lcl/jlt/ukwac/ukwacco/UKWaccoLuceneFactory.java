/*
 * Builds word and co-occurrence counts from the UKWac dump and merges them into two Lucene
 * indexes, one for words and one for pairs. loadCountInstructions walks every text and sentence
 * and accumulates two static counters. It counts each term that getTerms returns for the tags N, J
 * and V and that the WEBCO lexicon contains. It also counts each unordered pair of such terms that
 * lie within the configured correlation window. saveCountInstructions runs after every 100000
 * texts and once more for any remainder: it adds each batch's counts to the stored ones, computes
 * a Dice score per pair, rewrites the documents and clears the counters, so the counters only ever
 * hold one batch.
 */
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
import org.apache.lucene.index.IndexReader;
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

public class UKWaccoLuceneFactory {

    private static final Log log = LogFactory.getLog(UKWaccoLuceneFactory.class);
    private static final Configuration config = Configuration.getInstance();
    private static final String LEXICON_DIR = "/lexicon";
    private static final String COLLOCS_DIR = "/collocs";
    /**
     * Word counts for the current batch; raised to index totals while saving, then cleared.
     */
    private static IntegerCounter<String> lexicon = new IntegerCounter<String>("Ukwac lexicon counts");
    /**
     * Pair counts for the current batch; each key holds its two words in ascending string order,
     * so both orders of a pair share one entry.
     */
    private static IntegerCounter<Pair<String, String>> collocs = new IntegerCounter<Pair<String, String>>("Ukwac collocs counts");

    public static void loadCountInstructions() throws ParseException, IOException {
        // Only terms this lexicon contains are counted or paired.
        Lexicon webcoLexicon = Lexicon.getInstance(CollocsDB.WEBCO);
        UKWacDumpIterator ukwacIterator = new UKWacDumpIterator();

        log.warn("COLLECTING COUNTS, please wait...");

        int textCounter = 0;

        // The iterator is opened before hasNext and next are called on it.
        ukwacIterator.open();
        while (ukwacIterator.hasNext()) {
            UKWacText text = ukwacIterator.next();
            for (StanfordSentence sentence : text) {
                // the list of pos that are allowed in advance
                List<String> validPOS = Arrays.asList(new String[]{"N", "J", "V"});
                // sentence term list
                List<String> sentenceTerms = sentence.getTerms(validPOS, true, false, false,
                        StanfordSentence.MultiwordBelongingTo.WORDNET);
                // Here we put the matching between the sentence terms and the lexicon.
                List<UKWacCompound> sentenceCompounds = new ArrayList<UKWacCompound>();
                // position is the index within the list getTerms returned, so terms missing from
                // the lexicon still add to the distance between compounds, while tokens getTerms
                // leaves out do not.
                int position = 0;
                for (String term : sentenceTerms) {
                    if (webcoLexicon.contains(term)) {
                        lexicon.count(term);
                        sentenceCompounds.add(new UKWacCompound(position, term));
                    }
                    position++;
                }
                // Compounds were added in increasing position, so j always lies after i in the
                // sentence and each pair of occurrences is visited once.
                for (int i = 0; i < sentenceCompounds.size(); i++) {
                    for (int j = i + 1; j < sentenceCompounds.size(); j++) {

                        UKWacCompound iCompound = sentenceCompounds.get(i);
                        UKWacCompound jCompound = sentenceCompounds.get(j);
                        // Only a gap that is positive and no larger than the window is counted; it
                        // runs from the end offset of the earlier compound to the offset of the
                        // later one. With a window of 3, gaps of 1 to 3 count, and 0 or 4 do not.
                        int distance = jCompound.getOffset() - iCompound.getEndOffset();
                        if (distance <= config.getUKWacCorrelationWindow() && distance > 0) {
                            Pair<String, String> keyPair = null;
                            String word1 = sentenceCompounds.get(i).toString();
                            String word2 = sentenceCompounds.get(j).toString();
                            // Ordering the words makes the key independent of sentence order:
                            // "wine" then "red" and "red" then "wine" both become (red, wine). Two
                            // equal words give a pair holding the same word twice.
                            if (word1.compareTo(word2) < 0) {
                                keyPair = new Pair<String, String>(word1, word2);
                            } else {
                                keyPair = new Pair<String, String>(word2, word1);
                            }
                            collocs.count(keyPair);
                        }
                    }
                }
            }
            textCounter++;
            // Progress goes to standard output for every text and to the log every 500 texts.
            System.out.println("Analizzate " + textCounter + " pagine");
            if (textCounter % 500 == 0) {
                log.warn("Ora: " + new SimpleDateFormat("HH:mm:ss").format(Calendar.getInstance().getTime()));
                log.warn("Analizzate " + textCounter + " pagine.");
            }

            // Every 100000 texts the counts are written to disk and cleared, which bounds the
            // memory the counters hold; the rest is written after the loop.
            if (textCounter % 100000 == 0) {
            	log.info("Cleaning the memory");
            	saveCountInstructions();
            	log.info("Memory cleaned!");
            }
        }
        // The counts of the texts after the last multiple of 100000 are written here.
        if (textCounter % 100000 != 0)
            saveCountInstructions();
    }

    /**
     * Merges the current batch into the indexes instead of replacing them: each counter key is
     * looked up, its stored count is added, and the old document is swapped for a new one.
     */
    public static void saveCountInstructions() throws IOException {
        // Lucene index writing
        String indexDirectory = "/home/user/resources/ukwac";

        // Save Lexicon
        Directory luceneDir = new SimpleFSDirectory(new File(indexDirectory + LEXICON_DIR));
        // The create flag is true only when no index exists yet, so later calls append to what
        // earlier batches wrote.
        IndexWriter luceneWriter = new IndexWriter(luceneDir, new StandardAnalyzer(Version.LUCENE_CURRENT), !IndexReader.indexExists(luceneDir), IndexWriter.MaxFieldLength.UNLIMITED);
        luceneWriter.setMaxMergeDocs(Configuration.getInstance().getMaxMergeDocs());
        // The read-only searcher sees the index as it stood when opened, so documents this call
        // adds or deletes stay invisible to it; each counter key is handled once per call, so no
        // key needs them.
        IndexSearcher luceneSearcher = new IndexSearcher(luceneDir, true);

        // Save SemEval Collocs
        Directory collocsDir = new SimpleFSDirectory(new File(indexDirectory + COLLOCS_DIR));
        IndexWriter collocsWriter = new IndexWriter(collocsDir, new StandardAnalyzer(Version.LUCENE_CURRENT), !IndexReader.indexExists(collocsDir), IndexWriter.MaxFieldLength.UNLIMITED);
        IndexSearcher collocsSearcher = new IndexSearcher(collocsDir, true);

        Document doc;
        TermQuery query;
        Hits hits;
        long oldCount;
        long newCount;

        log.info("Saving Ukwacco Lexicon (" + lexicon.keySet().size() + " entry)");

        // Word totals are merged before the pair loop because calculateDice reads them from this
        // counter.
        for (String entry : lexicon.keySet()) {
            doc = new Document();
            doc.add(new Field(LexiconField.WORD.toString(), entry, Field.Store.YES, Field.Index.NOT_ANALYZED));

            query = new TermQuery(new Term(LexiconField.WORD.toString(), entry));
            hits = luceneSearcher.search(query);

            // No hit means a new word and one hit means its stored count is added; more than one
            // stops the save with an exception.
            switch (hits.length()) {
                case 0:
                    doc.add(new Field(LexiconField.COUNT.toString(), Long.toString(lexicon.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
                    break;
                case 1:
                    Document currentEntry = hits.doc(0);
                    // For example, a stored count of 40 and a batch count of 5 give a new document
                    // with 45.
                    oldCount = Long.parseLong(currentEntry.get(LexiconField.COUNT.toString()));
                    newCount = oldCount + lexicon.get(entry);
                    doc.add(new Field(LexiconField.COUNT.toString(), Long.toString(newCount), Field.Store.YES, Field.Index.NOT_ANALYZED));
                    // The counter then holds the total too, which calculateDice reads below.
                    lexicon.count(entry, (int) oldCount);

                    // Deleting by the same query before adding keeps one document per word.
                    luceneWriter.deleteDocuments(query);
                    break;
                default:
                    throw new RuntimeException("Malformed Lucene Lexicon Index");
            }
            luceneWriter.addDocument(doc);
        }

        log.info("Saving SemEval Collocs (" + collocs.keySet().size() + " entry)");

        for (Pair<String, String> entry : collocs.keySet()) {
            doc = new Document();
            String word1 = entry.getFirst();
            String word2 = entry.getSecond();

            doc.add(new Field(CollocsField.WORD1.toString(), word1, Field.Store.YES, Field.Index.NOT_ANALYZED));
            doc.add(new Field(CollocsField.WORD2.toString(), word2, Field.Store.YES, Field.Index.NOT_ANALYZED));

            // Both words must match in their stored order, which is the ascending order used for
            // the counter key.
            BooleanQuery query2 = new BooleanQuery();
            query2.add(new BooleanClause(new TermQuery(new Term(CollocsField.WORD1.toString(), entry.getFirst())), BooleanClause.Occur.MUST));
            query2.add(new BooleanClause(new TermQuery(new Term(CollocsField.WORD2.toString(), entry.getSecond())), BooleanClause.Occur.MUST));

            hits = collocsSearcher.search(query2);
            switch (hits.length()) {
                case 0:
                    // For a new pair, Dice uses this batch's pair count together with the merged
                    // word totals.
                    double dice = calculateDice(entry);

                    doc.add(new Field(CollocsField.CO_OCCURR.toString(),
                            Long.toString(collocs.get(entry)), Field.Store.YES, Field.Index.NOT_ANALYZED));
                    doc.add(new Field(CollocsField.DICE.toString(), Double.toString(dice), Field.Store.YES, Field.Index.NOT_ANALYZED));
                    break;
                case 1:
                    Document currentEntry = hits.doc(0);
                    oldCount = Long.parseLong(currentEntry.get(CollocsField.CO_OCCURR.toString()));
                    newCount = oldCount + collocs.get(entry);
                    doc.add(new Field(CollocsField.CO_OCCURR.toString(),
                            Long.toString(newCount), Field.Store.YES, Field.Index.NOT_ANALYZED));
                    // The stored co-occurrence count is added to the counter first, so the Dice
                    // score below uses the merged pair count as well.
                    collocs.count(entry, (int) oldCount);
                    dice = calculateDice(entry);
                    doc.add(new Field(CollocsField.DICE.toString(),
                            Double.toString(dice), Field.Store.YES, Field.Index.NOT_ANALYZED));

                    collocsWriter.deleteDocuments(query2);
                    break;
                default:
                    throw new RuntimeException("Malformed Index");
            }
            collocsWriter.addDocument(doc);
        }

        // Optimizing and closing the writers commits the writes; the searchers are closed after
        // them.
        luceneWriter.optimize();
        luceneWriter.close();

        collocsWriter.optimize();
        collocsWriter.close();
        luceneSearcher.close();
        collocsSearcher.close();

        // Starting the next batch from zero keeps the merge above from adding stored counts a
        // second time.
        lexicon.clear();
        collocs.clear();
    }

    /**
     * Called only from saveCountInstructions, after the word loop has merged the word totals.
     */
    private static double calculateDice(Pair<String, String> entry) {
        // The counters hold the totals, stored counts included, of the pair and of its words.
        // Casting to double avoids integer division. For example, a pair counted 3 times, with
        // word counts 10 and 20, gives 2*3/30 = 0.2.
        return (double) 2 * collocs.get(entry) / (lexicon.get(entry.getFirst()) + lexicon.get(entry.getSecond()));
    }

    /**
     * Collects the UKWac lexicon and collocation counts and logs start and end times.
     *
     * @param args
     * @throws IOException
     * @throws ParseException
     */
    public static void main(String[] args) throws ParseException, IOException {
        // Only hours and minutes are kept, so the log shows two clock times, not a duration.
        String startTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        loadCountInstructions();
        String endTime = new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        log.warn("Simulation started at: " + startTime + " and completed at " + endTime);
    }
}
