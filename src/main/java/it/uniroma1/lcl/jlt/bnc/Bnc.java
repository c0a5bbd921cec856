/*
 * Reads the British National Corpus from the XML files under the configured input directory and
 * derives word statistics from the whole corpus. Iterating a Bnc yields BncText objects, and the
 * lexicon, lexicon-with-counts, inverted-index and co-occurrence methods each walk that iteration
 * and combine the per-text results. Several results are kept so that later calls skip the work:
 * the sorted lexicon and the context matrix are held in static fields, while the lexicon counts
 * and co-occurrences are read from configured files when those files exist. The main method runs a
 * chosen set of corpus tasks, chosen by boolean flags, that write these statistics, PMI and
 * context matrices, and similarity tests to files and to the log.
 */
package it.uniroma1.lcl.jlt.bnc;

import edu.stanford.nlp.ling.WordLemmaTag;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.matrix.JLTMatrix;
import it.uniroma1.lcl.jlt.matrix.SentenceToVector;
import it.uniroma1.lcl.jlt.matrix.VectorComposition;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;
import it.uniroma1.lcl.jlt.util.DoubleCounter;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Maths;
import it.uniroma1.lcl.jlt.util.Timer;
import it.uniroma1.lcl.jlt.util.UnorderedPair;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jblas.DoubleMatrix;

/**
 * Singleton class to iterate over BNC XML files
 *
 */
public class Bnc implements Iterable<BncText>, FilenameFilter {
    private static final Log log = LogFactory.getLog(Bnc.class);

    /**
     * The corpus file list is built once, when the class is loaded, from the configured input
     * directory; getInstance() supplies this class as the FilenameFilter, so only names ending in
     * ".xml" are kept.
     */
    protected static List<File> files = Files.listFiles(new File(Configuration.getInstance().getBncDataInputDir()), Bnc.getInstance(), true);
    /**
     * Cache for getLexiconFromFile: once filled, every later call returns this same list whatever
     * file name it is given.
     */
    protected static List<String> lexicon;
    /**
     * Cache for getContextMatrixFromFile; it stays null until a load succeeds, and a failed load
     * resets it to null.
     */
    protected static DoubleMatrix contextMatrix;
    private static Bnc instance = null;

    /**
     * Enumeration type for the possible choices of the lexicon.
     *
     */
    protected enum LEXICON {
        /**
         * Only words tagged [n|v|a|r]
         */
        CONTENT_WORDS,
        /**
         * All the words
         */
        ANY,
    }

    /**
     * Enumeration type for the file filter applied on the different corpus
     * files
     *
     */
    protected enum DOCUMENT_TYPE_FILTER {
        /**
         * Only written documents.
         */
        WRITTEN,
        /**
         * All the documents.
         */
        WRITTEN_AND_SPOKEN
    }

    /**
     * @return unique instance (Singleton)
     */
    public static Bnc getInstance() {
        // The instance is created lazily on the first call, and every later call returns that same
        // object.
        if (Bnc.instance == null)
            Bnc.instance = new Bnc();

        return Bnc.instance;
    }

    /**
     * @return Files list
     */
    public static List<File> files() {
        // Returns the static list itself, so any change a caller makes to it also changes the
        // count that filesNumber reports.
        return files;
    }

    /**
     * (filter method)
     *
     * @param dir  Dir
     * @param name Name
     * @return True if filename ends with xml
     */
    public boolean accept(File dir, String name) {
        // The suffix test is case-sensitive: "a.xml" is accepted, but "A.XML" and "a.xml.gz" are
        // rejected.
        return name.endsWith(".xml");
    }


    /**
     * @return Number of input files
     */
    public static int filesNumber() {
        // Counts input files, not parsed texts or sentences.
        return files.size();
    }

    /**
     * @return An iterator ranging over {@link BncText} objects
     */
    public Iterator<BncText> iterator() {
        // Each call builds a new BncIterator, so every for-each loop over the corpus starts again
        // from the beginning.
        return new BncIterator();
    }

    /**
     * Reads matrix of contexts from an externally generated file
     *
     * @param filename File
     * @return Matrix of contexts
     */
    public DoubleMatrix getContextMatrixFromFile(String filename) {
        // The matrix is loaded only once; after a successful load the filename argument of later
        // calls is not used.
        if (Bnc.contextMatrix == null) {
            try {
                // If load throws, nothing is cached, so a later call tries again.
                Bnc.contextMatrix = new DoubleMatrix();
                Bnc.contextMatrix.load(filename);
            } catch (IOException e) {
                Bnc.contextMatrix = null;
                throw new RuntimeException(e);
            }
        }
        return Bnc.contextMatrix;
    }

    /**
     * @param lexicon lexicon choice
     * @return The lexicon according to the choice
     */
    public Set<String> getLexicon(Bnc.LEXICON lexicon) {
        // CONTENT_WORDS is mapped onto the four tags n, v, a and r, and ANY onto a call with an
        // empty tag list; both then go through the varargs overload.
        switch (lexicon) {
            case CONTENT_WORDS:
                return getLexicon(new String[]{"n", "v", "a", "r"});
            case ANY:
                return getLexicon();
        }
        return null;
    }

    /**
     * @param postag POS tag list
     * @return The lexicon given POS tag set (e.g. [n] nouns only; [n,v,a,r] not
     * closed-class words)
     */
    public Set<String> getLexicon(String... postag) {
        // A set, so a word that is found in many texts appears only once in the union.
        Set<String> lexicon = new HashSet<String>();

        // Walks the entire corpus through the singleton and adds each text's own lexicon for the
        // given tags.
        for (BncText text : Bnc.getInstance())
            lexicon.addAll(text.getLexicon(postag));

        return lexicon;
    }


    /**
     * Reads vocab list from an externally generated file
     *
     * @param filename File name
     * @return Lexicon sorted list
     */
    public List<String> getLexiconFromFile(String filename) {
        // If the lexicon has already been read, it is returned at once, even when a different
        // filename is passed.
        if (Bnc.lexicon != null)
            return Bnc.lexicon;

        HashSet<String> words_set = new HashSet<String>();

        try (BufferedReader br = new BufferedReader(new FileReader(filename))) {
            String line = "";
            while ((line = br.readLine()) != null) {
                // Each line must hold at least two space-separated fields; the second one is taken
                // as the word. This fits the "count word" lines written by the lexicon-with-counts
                // step in main. A line with no space throws ArrayIndexOutOfBoundsException.
                words_set.add(line.split(" ")[1]);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // sorting
        Bnc.lexicon = new ArrayList<String>(new TreeSet(words_set));
        return Bnc.lexicon;
    }

    /**
     * Returns the lexicon with counts according to the choice.
     *
     * @param lexicon lexicon choice
     * @return The lexicon according to the choice
     */
    public IntegerCounter<String> getLexiconWithCounts(Bnc.LEXICON lexicon) {
        // The same tag mapping as in getLexicon(LEXICON): CONTENT_WORDS becomes n, v, a and r, and
        // ANY becomes an empty tag list.
        switch (lexicon) {
            case CONTENT_WORDS:
                return getLexiconWithCounts(new String[]{"n", "v", "a", "r"});
            case ANY:
                return getLexiconWithCounts();
        }
        return null;
    }

    /**
     * Returns the lexicon with counts according to the list of POS tags
     * provided.
     *
     * @param postags POS tags
     * @return Lexicon count
     */
    public IntegerCounter<String> getLexiconWithCounts(String... postags) {
        IntegerCounter<String> lexicon = new IntegerCounter<String>();

        // The configured lexicon file serves as an on-disk cache of the counts.
        File lexicon_file = new File(Configuration.getInstance().getBncLexiconFile());

        // if the lexicon file already exists, read it and return the lexicon
        // with counts
        if (lexicon_file.exists()) {
            try (BufferedReader br = new BufferedReader(new FileReader(lexicon_file))) {
                String line = "";
                while ((line = br.readLine()) != null) {
                    String[] pieces = line.split(" ");
                    // Lines have the form "count word". For example, "1520 house#n" gives house#n
                    // the count 1520; a count that is not numeric throws NumberFormatException.
                    lexicon.count(pieces[1], new Integer(pieces[0]));
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return lexicon;
        }

        // else calculate the lexicon and return it
        for (BncText text : Bnc.getInstance()) {
            lexicon.addFrom(text.getLexiconWithCounts(postags));
        }
        return lexicon;
    }

    /**
     * Returns the inverted index built on a lexicon selection.
     *
     * @param k       number of most frequent words to index
     * @param lexicon lexicon choice
     * @return Inverted index
     */
    public HashMap<String, IntegerCounter<BncText>> getInvertedIndex(int k, Bnc.LEXICON lexicon) {
        switch (lexicon) {
            case CONTENT_WORDS:
                return getInvertedIndex(k, new String[]{"n", "v", "a", "r"});
            case ANY:
                return getInvertedIndex(k);
        }
        return null;
    }

    /**
     * Returns the inverted index built on the given POS tag set.
     *
     * @param k       Number of most frequent words indexed
     * @param postags POS set (e.g. postag=[n,v,a,r])
     * @return The lexicon, with sparse document vector for each word.
     */
    public HashMap<String, IntegerCounter<BncText>> getInvertedIndex(int k, String... postags) {
        HashMap<String, IntegerCounter<BncText>> index = new HashMap<String, IntegerCounter<BncText>>();

        // The top-k list is computed once and then used as the filter for every text; only the
        // words in it end up as keys of the index.
        List<String> toplexicon = getLexiconWithCounts(postags).getTopK(k);

        // A second full pass over the corpus, after the one that may have produced the counts
        // above.
        for (BncText text : this) {
            IntegerCounter<String> lexiconWithCounts = text.getLexiconWithCounts(postags);

            for (final String word : lexiconWithCounts.keySet()) {
                // filtering out the words which are not among the top k
                if (!toplexicon.contains(word)) {
                    continue;
                }

                // if the word is not in the index, then add it
                if (index.get(word) == null) {
                    // The posting counter is created the first time a word is met, so every key in
                    // the index has at least one text with a count.
                    index.put(word, new IntegerCounter<BncText>(word));
                }

                // add the word occurrence in the current text to the word sparse
                // document vector in the index
                index.get(word).count(text, lexiconWithCounts.get(word));
            }
        }

        return index;
    }


    /**
     * Calculates word co-occurrences. If the co-occurrence file already exists
     * it is loaded, otherwise co-occurrences are calculated from the whole
     * corpus, which can be really time consuming.
     *
     * @return Cooccurrences for each word encountered.
     */
    public Cooccurrences getCooccurrences() {
        Cooccurrences cooccurrences = new Cooccurrences();

        // The configured co-occurrence file is both read here and written by the COOCCURRENCES
        // step in main.
        File cooccurrence_file = new File(Configuration.getInstance().getBncCooccurrenceFile());

        // if the cooccurrence file already exists, read it and return the
        // cooccurrence datastructure
        if (cooccurrence_file.exists()) {
            log.info("Loading file: " + cooccurrence_file.getAbsolutePath());
            try (BufferedReader br = new BufferedReader(new FileReader(cooccurrence_file))) {
                // Expects lines such as "<fly#v, plane#n> 42": group 1 is fly#v, group 2 is
                // plane#n and group 3 is 42. A pair's string form must keep that shape to be read
                // back.
                Pattern pattern = Pattern.compile("<(.+), (.+)> (\\d*)");
                String line = "";
                while ((line = br.readLine()) != null) {
                    Matcher m = pattern.matcher(line);
                    // The result of find() is not checked, so every line must match: group() on a
                    // failed match throws IllegalStateException, and an empty digit group makes
                    // the Integer parse throw NumberFormatException.
                    m.find();
                    final String w1 = m.group(1);
                    final String w2 = m.group(2);
                    final Integer count = new Integer(m.group(3));
                    // The pair is unordered, so a line with the words swapped refers to the same
                    // pair and adds to its count.
                    cooccurrences.addCooccurrence(new UnorderedPair<String>(w1, w2), count);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            log.info("File: " + cooccurrence_file.getAbsolutePath() + " loaded.");
            return cooccurrences;
        }

        // else calculate the cooccurrence datastructure and return it.
        log.info(cooccurrence_file.getAbsolutePath() + " does not exists. Calculating cooccurrences directly from the corpus.");

        // Counts texts only so that progress is logged every 500 texts.
        int done = 0;
        for (BncText text : this) {
            done++;
            // Each text computes its own co-occurrences, which are then merged into the
            // corpus-wide structure.
            cooccurrences.merge(text.getCooccurrences());
            if (done % 500 == 0) {
                log.info(done + " texts parsed for cooccurrences.");
            }
        }

        return cooccurrences;
    }

    /**
     * iterate over the full corpus and exports sentences in a one line per
     * sentence fashion in the target file given
     *
     * @param filepath Path of the file
     */
    public static void exportSentences(String filepath) {
        // Counts sentences across all texts; it is used for progress logging and for the final
        // total.
        int sentences = 0;

        try {
            // The output file is opened through the project's Files helper; the loop then writes
            // one line per sentence, across all texts.
            BufferedWriter fw = Files.getBufferedWriter(filepath);
            BncIterator iterator = new BncIterator();

            while (iterator.hasNext()) {
                BncText text = iterator.next();
                Iterator<BncSentence> textIterator = text.iterator();

                while (textIterator.hasNext()) {
                    BncSentence sentence = textIterator.next();
                    // Each line is the sentence ID, a space, and then the sentence's string form.
                    fw.write(sentence.getID() + " " + sentence + "\n");
                    sentences++;

                    if (sentences % 1000 == 0)
                        log.info(sentences + " sentences written out.");
                }
                // Flushing after each text keeps the file up to date text by text during a long
                // export.
                fw.flush();
            }
            fw.close();
        } catch (IOException e) {
            // An I/O error is only printed. The total is still logged afterwards and counts only
            // the sentences written before the failure.
            e.printStackTrace();
        }

        log.info("Total BNC sentences: " + sentences);
    }


    /**
     * Runs corpus tasks switched on by the flags below, in the order of the blocks that follow;
     * several of them load or rebuild the co-occurrence file, and the later matrix and test blocks
     * rely on the files written by earlier ones.
     */
    public static void main(String[] args) throws IOException {
        Timer general = new Timer();

        // =======================================================================================================
        // BNC and variables
        // =======================================================================================================
        Bnc bncdi = Bnc.getInstance();

        // =======================================================================================================
        // boolean choices
        // =======================================================================================================
        boolean print_overview = true;
        // With the default values only the overview runs; to run any other task, set its flag to
        // true.
        boolean print_lexicon = false;
        boolean build_lexiconWithCounts = false;
        boolean print_invertedIndex = false;
        boolean build_cooccurrences = false;
        boolean test_cooccurrences = false;
        boolean testCompositionality = false;
        boolean build_matrix = false;
        boolean buildContextMatrix = false;
        boolean seeWords = false;

        // =======================================================================================================
        // parameters
        // =======================================================================================================
        LEXICON lexicon_choice = LEXICON.CONTENT_WORDS; // only POS of interest
        // topK sets how many of the most frequent words the COOCCURRENCES step keeps, and window
        // is only logged here; the co-occurrence test reads its own window size from the
        // configuration.
        int topK = Configuration.getInstance().getBncTopKWords(); // the top k most frequent words of the POS of interest
        int window = Configuration.getInstance().getBncCooccurrenceWindow(); // window size for co-occurrences
        // valueOf needs the configured text to match a constant name exactly (WRITTEN or
        // WRITTEN_AND_SPOKEN); any other value throws IllegalArgumentException.
        DOCUMENT_TYPE_FILTER docs = DOCUMENT_TYPE_FILTER.valueOf(Configuration.getInstance().getBncDocuments());
        String contextMatrixPath = Configuration.getInstance().getBncMatrixOfContextsPath(); // context matrix path
        String cooccurrenceMatrixPath = Configuration.getInstance().getBncMatrixOfCooccurrencesPath(); // cooccurrence matrix path

        // =======================================================================================================
        // prints parameter info on screen
        // =======================================================================================================
        log.info("LEXICON: " + lexicon_choice);
        log.info("TopK: " + topK);
        log.info("Window size: " + window);
        log.info("DOCUMENT_TYPE_FILTER: " + docs);
        log.info("Contexts matrix path: " + contextMatrixPath);
        log.info("Cooccurrence matrix path: " + cooccurrenceMatrixPath);

        // =======================================================================================================
        // OVERVIEW
        // =======================================================================================================
        if (print_overview) {
            log.info("=== BNC - OVERVIEW ===");

            int num_sentences = 0;
            int num_words = 0;

            // One full corpus pass that logs each text's metadata and adds up the number of
            // sentences and words.
            for (BncText text : bncdi) {
                log.info("Id: " + text.getId());
                log.info("\tType: " + text.getType());
                log.info("\tTitle: " + text.getTitle());
                log.info("\tDomain: " + text.getDomain());
                log.info("\tKeywords: " + text.getKeywords());
                log.info("\tCategory: " + text.getCategory());
                log.info("\tMedium: " + text.getMedium());

                for (StanfordSentence sentence : text) {
                    num_sentences++;
                    // Adds the number of tokens in each sentence, so the total counts every token
                    // rather than distinct words.
                    num_words += sentence.getWords().size();
                }
            }

            // The text count comes from the file list rather than from this loop, so it assumes
            // one text per file.
            log.info("|Texts(BNC)| = " + Bnc.filesNumber());
            log.info("|Sentences(BNC)| = " + num_sentences);
            log.info("|Words(BNC)| = " + num_words);
        }

        // =======================================================================================================
        // LEXICON
        // =======================================================================================================
        if (print_lexicon) {
            log.info("=== BNC - LEXICON===");

            Timer lexicon_timer = new Timer();

            Set<String> lexicon = bncdi.getLexicon(lexicon_choice);

            log.info("Simple Lexicon built in " + lexicon_timer.getTimeInString());

            log.info("|Lexicon|=" + lexicon.size());
            for (String word : lexicon) {
                log.info(word);
            }
        }

        // =======================================================================================================
        // LEXICON WITH COUNTS
        // =======================================================================================================
        if (build_lexiconWithCounts) {
            log.info("=== BNC - LEXICON WITH COUNTS ===");

            Timer lexiconWithCounts_timer = new Timer();

            IntegerCounter<String> lexiconWithCounts = bncdi.getLexiconWithCounts(lexicon_choice);

            log.info("Lexicon with counts built in " + lexiconWithCounts_timer.getTimeInString());

            log.info("|Lexicon|=" + lexiconWithCounts.size());

            // Writes "count word" lines, the same format that getLexiconWithCounts and
            // getLexiconFromFile read back. This task always writes a file with a fixed name in
            // the working directory.
            BufferedWriter wr = new BufferedWriter(new FileWriter("bnc_lexiconcounts-all.txt"));

            for (String word : lexiconWithCounts.getSortedElements()) {
                wr.write(lexiconWithCounts.get(word) + " " + word + "\n");
            }

            wr.close();
        }

        // =======================================================================================================
        // INVERTED INDEX
        // =======================================================================================================
        if (print_invertedIndex) {
            log.info("=== BNC - INVERTED INDEX ===");

            Timer invertedIndex_timer = new Timer();

            // Indexes only the 10 most frequent words of the chosen lexicon, not topK.
            HashMap<String, IntegerCounter<BncText>> invertedIndex = bncdi.getInvertedIndex(10, lexicon_choice);

            log.info("Inverted index built in " + invertedIndex_timer.getTimeInString());

            for (String word : invertedIndex.keySet()) {
                String output = "";
                IntegerCounter<BncText> counter = invertedIndex.get(word);
                for (BncText text : counter.keySet()) {
                    // Each posting is printed as (textId,count).
                    output += " (" + text.getId() + "," + counter.get(text) + ")";
                }
                log.info(word + " -> " + output);
            }
        }

        // =======================================================================================================
        // COOCCURRENCES
        // =======================================================================================================
        if (build_cooccurrences) {
            log.info("=== BNC - COOCCURRENCES ===");

            Timer lexiconWithCounts_timer = new Timer();

            // =======================================================================================================
            // first build the top k lexicon as specified in the properties
            // =======================================================================================================
            IntegerCounter<String> lexicon = bncdi.getLexiconWithCounts(lexicon_choice);
            // The top-k words decide which co-occurrence pairs are kept below.
            List<String> topKwords = lexicon.getTopK(topK);

            log.info("Top-" + topK + " Lexicon with counts built in " + lexiconWithCounts_timer.getTimeInString());

            Timer cooccurrences_timer = new Timer();

            // This must run before the writer below is opened: the FileWriter empties the same
            // co-occurrence file, so all of it has to be loaded first.
            Cooccurrences cooccurrences = bncdi.getCooccurrences();

            log.info("Cooccurrences built in " + cooccurrences_timer.getTimeInString());
            log.info(cooccurrences.getTotalWithoutRepetitions() + " cooccorrences found.");

            // =======================================================================================================
            // getting cooccurrence counts only for top k words
            // and storing the cooccurrence datastructure
            // =======================================================================================================
            int seen = 0;
            int selected = 0;
            // Overwrites the co-occurrence cache with only the top-k pairs, so from the next run
            // on getCooccurrences loads this reduced set.
            BufferedWriter wr = new BufferedWriter(new FileWriter(Configuration.getInstance().getBncCooccurrenceFile()));
            for (UnorderedPair<String> cooccurrence : cooccurrences) {
                seen++;

                if (seen % 10000000 == 0)
                    log.info(seen + " occurrences seen.");

                // skips the cooccurrence unless both words are in the top k
                List<String> pairWords = new ArrayList<String>();
                pairWords.add(cooccurrence.getFirst());
                pairWords.add(cooccurrence.getSecond());

                // A pair is kept only if both of its words are among the top k. For a pair of one
                // word with itself, both list entries are that same word.
                if (!topKwords.containsAll(pairWords))
                    continue;

                // The line format, pair, space, count, is the one the pattern in getCooccurrences
                // reads back.
                wr.write(cooccurrence + " " + cooccurrences.getCount(cooccurrence) + "\n");
                selected++;

                if (selected % 1000000 == 0)
                    log.info(selected + " occurrences selected.");

            }

            wr.close();
        }

        // =======================================================================================================
        // MATRIX OF CO-OCCURRENCES
        // =======================================================================================================
        if (build_matrix) {
            log.info("=== BNC - COOCCURRENCE MATRIX ===");

            Cooccurrences occ = bncdi.getCooccurrences();

            IntegerCounter<String> counts = occ.getLexicon();
            // Rows and columns use the sorted order of the co-occurrence lexicon, so index i
            // refers to the same word in every matrix built this way.
            String[] words = (new TreeSet<String>(counts.keySet())).toArray(new String[]{});
            int n = words.length;

            log.info("Building a cooccurrence matrix of dimension " + n + " x " + n);
            // A dense n by n matrix: for example, 10000 words give 100 million doubles, about 800
            // MB.
            DoubleMatrix matrix = new DoubleMatrix(n, n);

            for (int i = 0; i < n; i++) {
                String w1 = words[i];
                log.info("Calculating row for " + w1);
                int count1 = counts.get(w1);
                for (int j = 0; j < n; j++) {
                    String w2 = words[j];
                    int count2 = counts.get(w2);
                    // A pair that never co-occurs is given count 0 here.
                    int joint = occ.getCount(new UnorderedPair<String>(w1, w2));
                    double pmi = Maths.pmi(joint, count1, count2);
                    matrix.put(i, j, pmi);
                    // The pair is unordered, so the value for (i,j) is also written to (j,i),
                    // which keeps the matrix symmetric.
                    matrix.put(j, i, pmi);
                }
            }

            log.info("Storing cooccurrences matrix to " + cooccurrenceMatrixPath);
            matrix.save(cooccurrenceMatrixPath);
            // findIndices returns the positions of the non-zero entries, so its length is the
            // number of non-zero cells.
            log.info("Non-zero entries: " + matrix.findIndices().length);
        }

        // =======================================================================================================
        // MATRIX OF CONTEXTS
        // =======================================================================================================
        if (buildContextMatrix) {
            Cooccurrences occ = bncdi.getCooccurrences();
            log.debug(occ.getTotalWithoutRepetitions() + " occurrences loaded (for a total of " + occ.getTotal() + ")");

            IntegerCounter<String> counts = occ.getLexicon();
            log.debug("Lexicon with counts: " + counts.keySet().size());

            String[] words = (new TreeSet<String>(counts.keySet())).toArray(new String[]{});
            int n = words.length;
            // The total of all lexicon counts, used as the denominator of the marginal probability
            // p(w2).
            double total = counts.getTotal();

            log.debug("Creating a context matrix " + n + "*" + n);
            DoubleMatrix matrix = new DoubleMatrix(n, n);

            for (int i = 0; i < n; i++) { // rows
                String w1 = words[i];
                log.debug("Calculating row vector for " + w1);
                int count1 = counts.get(w1);
                for (int j = 0; j < n; j++) { // columns
                    String w2 = words[j];
                    int count2 = counts.get(w2);
                    double joint = occ.getCount(new UnorderedPair<String>(w1, w2));
                    // Entry (i,j) is p(w2|w1)/p(w2). For example, joint=4, count1=20, count2=50
                    // and total=1000 give 0.2/0.05=4; a value above 1 means w2 occurs near w1 more
                    // often than its overall frequency predicts. Unlike PMI, this matrix is not
                    // symmetric.
                    double pconditioned = joint / count1;
                    // Because total is a double, count2/total is floating-point division, not
                    // integer division.
                    double p2 = (count2 / total);
                    matrix.put(i, j, pconditioned / p2);
                }
            }

            log.info("Storing context matrix to " + contextMatrixPath);
            matrix.save(contextMatrixPath);
        }


        if (seeWords) {

            Cooccurrences occ = bncdi.getCooccurrences();

            IntegerCounter<String> counts = occ.getLexicon();
            String[] words = (new TreeSet<String>(counts.keySet())).toArray(new String[]{});
            int n = words.length;
            double total = counts.getTotal();

            // UK locale with at most 6 fraction digits gives values such as 0.012345.
            NumberFormat nf = NumberFormat.getInstance(Locale.UK);
            nf.setMaximumFractionDigits(6);

            BufferedWriter wr_best = new BufferedWriter(new FileWriter("bnc_best_words.txt"));

            for (int i = 0; i < n; i++) { // rows
                String w1 = words[i];
                int count_word1 = counts.get(w1);

                // The header line shows the word, the lexicon size, and the word's own frequency.
                wr_best.write(w1 + " [" + counts.keySet().size() + " words]" + "\tfreq(" + w1 + ")=" + count_word1 + "\n"); // writes w1

                DoubleCounter<String> rank = new DoubleCounter<String>(); // rank context vector
                DoubleCounter<String> joint_rank = new DoubleCounter<String>(); // rank co-occurrences

                for (int j = 0; j < n; j++) { // columns
                    String w2 = words[j];
                    int count_word2 = counts.get(w2);
                    double joint = occ.getCount(new UnorderedPair<String>(w1, w2));
                    double pconditioned = joint / count_word1;
                    double p2 = (count_word2 / total);

                    // The raw joint count is stored per word so that it can be printed next to the
                    // ratio below.
                    joint_rank.count(w2, joint); // just for comparison in case
                    // The same ratio p(w2|w1)/p(w2) as in the context matrix, used to rank the
                    // context words of w1.
                    rank.count(w2, pconditioned / p2);
                }

                // writes the top k best words to the file
                int k = 50;

                // Writes the 50 highest-ranked context words returned by getTopK, each with its
                // score, its probabilities and its raw counts.
                for (String w2 : rank.getTopK(k)) {
                    int count_word2 = counts.get(w2);
                    double joint = joint_rank.get(w2);
                    double v = rank.get(w2);

                    wr_best.write(
                            "\t" + w2 +
                                    "\t\t" + "v(" + w2 + ")=" + nf.format(v) +
                                    "\tp(" + w2 + "|" + w1 + ")=" + nf.format(joint / count_word1) +    // p(w2|w1) trivial estimation = freq(w1,w2) / freq(w1)
                                    "\tp(" + w2 + ")=" + nf.format(count_word2 / total) +            // p(w2) trivial estimation = freq(w2) / total
                                    "\tfreq(" + w1 + "," + w2 + ")=" + (int) joint +                // freq(w1,w2) (joint)
                                    "\tfreq(" + w2 + ")=" + count_word2 +                        // freq(w2)
                                    "\tfreq(" + w1 + ")=" + count_word1 +                        // freq(w1)
                                    "\tfreq(total)=" + (int) total + "\n"
                    );
                }
            }

            wr_best.close();
        }

        if (testCompositionality) {
            String[] sentences = {

                    "plane#n fly#v blue#a sky#n",
                    "choose#v flight#n head#v home#n",
                    "eat#v lunch#n wife#n",
                    "dinner#n prefer#v sleep#v",
                    "job#n hard#a day#n night#n"
            };

            // The lexicon is rebuilt in the same sorted order that the context matrix used for its
            // rows, so that the converter's word positions match the matrix rows.
            List<String> lexicon = new ArrayList<String>(new TreeSet(bncdi.getCooccurrences().getLexicon().keySet()));
            DoubleMatrix contextMatrix = new DoubleMatrix();
            // The matrix is loaded straight from contextMatrixPath, so the context matrix must
            // have been built and saved earlier.
            contextMatrix.load(contextMatrixPath);

            // prepares the object that converts a sentence to a vector
            SentenceToVector converter = new SentenceToVector(contextMatrix, lexicon);

            int k = 1;
            log.info("");
            for (String sentence : sentences)
                log.info("Sentence" + k++ + ": " + sentence);

            for (VectorComposition composition : VectorComposition.values()) {
                log.info("\n\n\nVECTOR COMPOSITION: " + composition);

                DoubleMatrix[] sentences_vectors = new DoubleMatrix[sentences.length];

                for (int sentenceIdx = 0; sentenceIdx < sentences.length; sentenceIdx++) {
                    String sentence = sentences[sentenceIdx];
                    List<String> words = Arrays.asList(sentence.split(" "));
                    // Turns the sentence's lemma#tag tokens into one vector, using the current
                    // composition method.
                    DoubleMatrix v = converter.convertSentence(words, composition);
                    sentences_vectors[sentenceIdx] = v;
                    log.debug("Sentence \"" + sentence + "\" => " + v.findIndices().length + " non-zero entries.");
                }

                for (int sentenceIdx = 0; sentenceIdx < sentences.length; sentenceIdx++) {
                    // Compares each unordered pair of sentences once; five sentences give 10
                    // similarities for each composition method.
                    for (int j = sentenceIdx + 1; j < sentences.length; j++) {
                        log.info("Similarity(" + "\"" + sentences[sentenceIdx] + "\", " + "\"" + sentences[j] + "\") = " + JLTMatrix.cos_sim(sentences_vectors[sentenceIdx], sentences_vectors[j]));
                    }
                }
            }
        }

        // Preliminary tests to assess the correctness of the way
        // co-occurrence statistics are calculated.
        if (test_cooccurrences) {
            Cooccurrences cooccurrences = new Cooccurrences();

            // =======================================================================================================
            // proper sentence
            // =======================================================================================================
            final String input = "a a b c a b c a a b c";
            log.info("Original sentence : " + input);

            String[] letters = input.split(" ");

            StanfordSentence s = new StanfordSentence();
            for (String letter : letters) {
                // The arguments are word, lemma and tag, so each token has an empty tag and its
                // key becomes "a#", "b#" or "c#".
                s.addWord(new WordLemmaTag("", letter, ""));
            }
            WordLemmaTag[] wordArray = s.getWords().toArray(new WordLemmaTag[]{});

            // =======================================================================================================
            // current processing - first test
            // =======================================================================================================
            int width = Configuration.getInstance().getBncCooccurrenceWindow();

            for (int i = 0; i < wordArray.length; i++) {
                WordLemmaTag w1 = wordArray[i];
                String word1 = w1.lemma() + "#" + w1.tag();
                log.debug("First word = " + word1);
                // The window is clipped at the end of the sentence. With width 2 and 11 tokens,
                // i=9 pairs only with index 10, and i=10 adds no pairs.
                int right = Math.min(wordArray.length - 1, i + width);
                for (int j = i + 1; j <= right; j++) {
                    WordLemmaTag w2 = wordArray[j];
                    String word2 = w2.lemma() + "#" + w2.tag();

                    log.debug("\tSecond word = " + word2);

                    final UnorderedPair<String> pair = new UnorderedPair<String>(word1, word2);

                    // Each pair of positions is counted once, with i before j; repeated letters
                    // such as a,a add to the count of the same unordered pair.
                    cooccurrences.addCooccurrence(pair);
                    log.info(pair);
                }

                log.info("");
            }

            // These per-word frequencies and the pair counts below can be checked by hand against
            // the 11-token input.
            IntegerCounter<String> lexicon = cooccurrences.getLexicon();
            for (String letter : lexicon.keySet()) {
                log.info("Freq(" + letter + ") = " + lexicon.get(letter));
            }
            for (UnorderedPair<String> pair : cooccurrences) {
                log.info("Freq" + pair + " = " + cooccurrences.getCount(pair));
            }
        }

        log.info("PROJECT TIME ELAPSED " + general.getTimeInString());
    }

}
