package it.uniroma1.lcl.jlt.semeval.data;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.bnc.Bnc;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.matrix.JLTMatrix;
import it.uniroma1.lcl.jlt.matrix.SentenceToVector;
import it.uniroma1.lcl.jlt.matrix.VectorComposition;
import it.uniroma1.lcl.jlt.pipeline.stanford.DataProcessor;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Measures;
import it.uniroma1.lcl.jlt.util.Pair;
import it.uniroma1.lcl.jlt.util.Strings;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.BasicConfigurator;
import org.apache.lucene.queryParser.ParseException;
import org.jblas.DoubleMatrix;
import com.google.common.collect.Lists;

/**
 * This class represents a generic LCL instance
 */

public class SemevalInstance implements Serializable, Comparable<SemevalInstance> {

	private static final long serialVersionUID = -8847362834182256016L;

	protected CollocsDB type;

	protected String targetWord;

	protected int id;

	protected String content;

	protected List<String> contentWords_All;
	protected List<String> contentWords_noTW;

	
	protected List<Pair<String, String>> collocs;

	protected String node_string;
	protected String extended_string;

	protected static String UNWANTED_SYMBOLS = "\"|'|\\.|~|\\,|;|!|\\?|:|\\(|\\)|\\[|\\]";

	protected DoubleMatrix vector;
	protected double norm;

	/**
	 * Create a new LCL instance
	 * 
	 * @param type
	 *            dataset type, see {@link CollocsDB}
	 * @param target
	 *            the target word
	 * @param id_instance
	 *            the instance id
	 * @param content
	 *            the content of the sentence
	 */
	public SemevalInstance(CollocsDB type, String target, int id_instance, String content) {
		this.type = type;
		this.targetWord = target;
		this.id = id_instance;
		this.content = content;
	}

	/**
	 * Return the id of the instance
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * Return the targetword of this instance
	 * 
	 * @return
	 */
	public String getTargetWord() {
		return targetWord;
	}

	/**
	 * Return the number of occurrences of the target word in the content
	 * 
	 * @return
	 */
	public int getTargetWordOccurrences() {
		// Counts every start index where the target occurs as a substring, so overlapping and
		// embedded matches each count: "aa" in "aaa" gives 2, and "life" also matches inside
		// "lifeline".
		int occurrences = 0;
		int nextIndex = -1;
		while ((nextIndex = content.indexOf(getTargetWord(), nextIndex + 1)) != -1)
			occurrences++;
		return occurrences;
	}

	/**
	 * Return the (raw) content of the sentence
	 * 
	 * @return
	 */
	public String getContent() {
		return content;
	}

	/**
	 * Return a list containing all words of the sentence but the targetword
	 * (i.e. n,v,r,j)
	 * 
	 * @return
	 */
	public List<String> getWords() {
		return getWords(true);
	}

	/**
	 * Return a list containing all words of the sentence (i.e. stopwords
	 * removed!)
	 * 
	 * @return
	 */
	@Deprecated
	public List<String> getAllWords() {
		return getWords(false);
	}

	/**
	 * Return a list containing the words of the sentence (i.e. stopwords
	 * removed!)
	 * 
	 * @param removeTargetWord
	 * @return
	 */
	public List<String> getWords(boolean removeTargetWord) {

		// Only the target-free list is cached here, so repeated calls with removeTargetWord false
		// re-tag through the four-argument overload unless contentWords_All is already set.
		if (removeTargetWord && contentWords_noTW != null)
			return contentWords_noTW;

		// Copied into a new list so the loop below can remove items without touching the list
		// cached by the overload.
		List<String> words = new ArrayList<String>(getWords(Arrays.asList(new String[] { "n", "v", "r", "j" }), true, true, removeTargetWord));
		// removing all occurrences of the targetword
		if (removeTargetWord)
			while (words.remove(targetWord))
				;

		return words;
	}

	/**
	 * Return a list containing the words of the sentence
	 * 
	 * @param validPOS
	 *            valid pos
	 * @param allowCompounds
	 *            true to allow compounds, false otherwise
	 * @param includePOSInString
	 *            true to have something like "train_VB", false otherwise
	 * @param removeTargetWord
	 *            true to remove the targetword, false otherwise
	 * @return
	 */
	public List<String> getWords(List<String> validPOS, boolean allowCompounds, boolean includePOSInString, boolean removeTargetWord) {
		List<String> contentWords = new ArrayList<String>();

		// The caches are keyed only by removeTargetWord: once filled, later calls return that list
		// whatever validPOS, allowCompounds or includePOSInString they pass.
		if (removeTargetWord) {
			if (contentWords_noTW != null) {
				return contentWords_noTW;
			}
		} else if (contentWords_All != null) {
			return contentWords_All;
		}

		try {
			// Punctuation in UNWANTED_SYMBOLS is stripped before tagging, so tokens such as
			// "life..." reach the tagger as "life".
			StanfordSentence taggedSentence = new StanfordSentence(DataProcessor.getInstance()
					.processSentence(content.replaceAll(UNWANTED_SYMBOLS, "")));
			contentWords = taggedSentence.getTerms(validPOS, allowCompounds, false, includePOSInString,
					StanfordSentence.MultiwordBelongingTo.WORDNET);

			if (removeTargetWord) {
				// Every occurrence of the target word is removed, with or without its "#p" tag.
				contentWords.removeIf(word -> Strings.getLemma(word).equals(targetWord));
				contentWords_noTW = contentWords;
			} else {
				contentWords_All = contentWords;
			}

		} catch (Exception e) {
			throw new RuntimeException("Cannot tag: " + content, e);
		}

		return contentWords;
	}

	public List<Pair<String, String>> getPairsWords() {
		return getPairsWords(Lists.newArrayList("n"), false);
	}
	
	/**
	 * Return the pairs of distinct words of the sentence content
	 * 
	 * @return
	 */
	public List<Pair<String, String>> getPairsWords(List<String> poses, boolean bIncludePos) {
		// collocs is one cache shared by this method and getCollocs: whichever runs first fills
		// it, and every later call to either of them returns that same list regardless of its
		// arguments.
		if (collocs != null)
			return collocs;

		collocs = new ArrayList<Pair<String, String>>();
		List<String> words_list = getWords(poses, true, bIncludePos, true);
		// Sorting makes each pair come out as (smaller, larger) in string order, so equal pairs
		// from two instances match in the Jaccard comparison.
		Collections.sort(words_list);
		String[] words = words_list.toArray(new String[0]);
		for (int i = 0; i < words.length; i++) {
			for (int j = i + 1; j < words.length; j++) {
				// Pairs of the same word ignoring case are skipped; repeated distinct pairs are
				// kept, so a word seen twice yields duplicate pairs.
				if (!words[i].equalsIgnoreCase(words[j])) {
					collocs.add(new Pair<String, String>(words[i], words[j]));
				}
			}
		}

		return collocs;
	}

	/**
	 * Return the collocations on the sentence content considering all the words
	 * within the sentence without removing the targetword
	 * 
	 * @return
	 */
	public List<Pair<String, String>> getCollocs(List<String> poses, int k) {
		return getCollocs(poses, false, k);
	}

	/**
	 * Return the collocations on the sentence content considering all the words
	 * within the sentence without removing the targetword
	 * 
	 * @return
	 */
	public List<Pair<String, String>> getCollocs(List<String> poses, boolean bIncludePos, int k) {
		if (collocs != null)
			return collocs;

		collocs = new ArrayList<Pair<String, String>>();
		// Pairs are ordered by hand as (smaller, larger) since the word list is not sorted; pairs
		// of identical words are kept here.
		String[] words = getWords(poses, true, bIncludePos, false).toArray(new String[0]);
		for (int i = 0; i < words.length; i++) {
			for (int j = i + 1; j < words.length; j++) {
				String w1 = null, w2 = null;
				if (words[i].compareTo(words[j]) < 0) {
					w1 = words[i];
					w2 = words[j];
				} else {
					w2 = words[i];
					w1 = words[j];
				}
				collocs.add(new Pair<String, String>(w1, w2));
			}
		}

		return collocs;
	}

	/**
	 * Return the pairs of words found within k words around each occurrence
	 * of the targetword
	 * 
	 * @return
	 */
	public List<Pair<String, String>> getPairsWords(int k) {
		// Not the collocs cache: each window size k gives its own pairs.
		List<Pair<String, String>> collocs = new ArrayList<Pair<String, String>>();
		String[] words = getAllWords().toArray(new String[0]);
		for (int i = 0; i < words.length; i++) {
			// The words carry their "#p" tag, the target word does not.
			if (Strings.getLemma(words[i]).equalsIgnoreCase(targetWord)) {
				// The window is clamped to the list. With k = 2, i = 5 and 10 words it spans
				// indices 3 to 7; first then runs over 3 to 6 and second up to 7.
				int window_LEFT = Math.max(0, i - k);
				int window_RIGHT = Math.min(words.length - 1, i + k);
				for (int first = window_LEFT; first < window_RIGHT; first++) {
					// Occurrences of the target are excluded from both sides of a pair, as are
					// pairs of the same word ignoring case.
					if (!Strings.getLemma(words[first]).equalsIgnoreCase(targetWord)) {
						for (int second = first + 1; second <= window_RIGHT; second++) {
							if (!Strings.getLemma(words[second]).equalsIgnoreCase(targetWord) && !words[first].equalsIgnoreCase(words[second])) {
								String w1 = null, w2 = null;
								if (words[first].compareTo(words[second]) < 0) {
									w1 = words[first];
									w2 = words[second];
								} else {
									w2 = words[first];
									w1 = words[second];
								}
								collocs.add(new Pair<String, String>(w1, w2));
							}
						}
					}
				}
			}
		}
		return collocs;
	}

	/**
	 * Clear collocation list from memory
	 */
	public void clearCollocations() {
		// Requires that a cached pair method (getPairsWords without a window, getCollocs) ran
		// first; the emptied list stays cached, so later such calls return it empty rather than
		// recomputing.
		this.collocs.clear();
	}

	@Override
	public String toString() {
		// The string is built once from the target-free word list and reused afterwards.
		if (node_string == null)
			node_string = StringUtils.join(getWords(), " ").trim();
		return node_string;
	}

	/**
	 * Print the instance (formatted string) for debugging
	 * 
	 * @return
	 * @throws ParseException
	 * @throws Exception
	 */
	public String print() throws Exception, ParseException {
		if (extended_string == null)
			extended_string = "\t" + getTargetWord() + " " + "Id=" + getId() + "\n" + "\tContent := " + getContent() + "\n" + "\tContentWords := " + getWords() + "\n";

		return extended_string;
	}

	/**
	 * Compute the Bag-of-Word-Similarity between two instances of a given
	 * dataset
	 * 
	 * @param c
	 * @return
	 */
	public double bowSimilarity(SemevalInstance c) {
		// Jaccard is taken over the target-free content-word lists of both instances.
		return Measures.Jaccard(getWords(), c.getWords());
	}

	/**
	 * Compute the Collocation-Similarity between two instances of a given
	 * dataset
	 * 
	 * @param c
	 * @return
	 */
	public double collocsSimilarity(SemevalInstance c) {
		return Measures.Jaccard(getPairsWords(), c.getPairsWords());
	}

	/**
	 * Compute the Collocation-Similarity between two instances of a given
	 * dataset
	 * 
	 * @param c
	 * @return
	 */
	public double collocsSimilarity(SemevalInstance c, int size) {
		return Measures.Jaccard(getPairsWords(size), c.getPairsWords(size));
	}

	public double bncSimilarity(SemevalInstance c) {
		// Both vectors are fetched first because getVector is what sets norm on each instance;
		// cos_sim reads those fields.
		DoubleMatrix v = getVector();
		DoubleMatrix o = c.getVector();

		double sim = JLTMatrix.cos_sim(v, norm, o, c.norm);

		// A zero-norm vector, e.g. a sentence with no words in the lexicon, gives NaN, which is
		// reported as similarity 0.
		if (Double.isNaN(sim))
			return 0;
		else
			return sim;
	}

	/**
	 * Built once and cached together with norm; each first call loads the lexicon and context
	 * matrix named in Configuration.
	 */
	public DoubleMatrix getVector() {

		if (vector != null)
			return vector;

		List<String> words = Bnc.getInstance().getLexiconFromFile(Configuration.getInstance().getBncLexiconFile());
		DoubleMatrix contextMatrix = Bnc.getInstance().getContextMatrixFromFile(Configuration.getInstance().getBncMatrixOfContextsPath());
		SentenceToVector converter = new SentenceToVector(contextMatrix, words);
		VectorComposition composition = VectorComposition.valueOf(Configuration.getInstance().getBncVectorMethod());

		// Uses the word list that keeps the target word.
		vector = converter.convertSentence(getAllWords(), composition);
		norm = vector.norm2();

		return vector;
	}

	@Override
	public boolean equals(Object o) {
		// Identity is type, target word and id; content is not compared.
		if (!(o instanceof SemevalInstance))
			return false;

		SemevalInstance other = (SemevalInstance) o;
		if (other.type != this.type)
			return false;
		if (!other.targetWord.equals(this.targetWord))
			return false;
		if (other.getId() != this.getId())
			return false;

		return true;
	}

	public IntegerCounter<String> getInstanceWordCount() {
		IntegerCounter<String> instanceWordCount = new IntegerCounter<String>();
		// Counts target-free nouns, and because the word cache ignores POS, an earlier getWords
		// call decides which words are counted.
		for (String w : this.getWords(Arrays.asList(new String[] { "n" }), true, false, true))
			instanceWordCount.count(w);
		return instanceWordCount;
	}

	public static void main(String[] args) throws IOException, ParseException {

		BasicConfigurator.configure();
		String sentence = "Britain\u2019s top 50 companies are to be given unprecedented ~access to government "
				+ "ministers in an attempt to spark life into the economy. "
				+ "Bosses of companies, including BP and GlaxoSmithKline, will be "
				+ "able to telephone directly to the top of /. Whitehall ~~ departments in new "
				+ "individually tailored relationships with senior ministers who will act as "
				+ "their \"buddies\". "
				+ "The Government will announce soon the details of the new \"strategic relations\" "
				+ "initiative led by Lord Green of Hurstpierpoint, the Trade and Investment Minister, who as Stephen Green was "
				+ "chairman and chief executive of HSBC.";

		SemevalInstance example = new SemevalInstance(CollocsDB.SEMEVAL10_TEST, "economy", 0, sentence);

		System.out.println("getContent() := " + example.getContent());
		System.out.println("getWords() := " + example.getWords());
		System.out.println("getAllWords() := " + example.getAllWords());
		System.out.println("=====================================");

		SemevalInstance c1 = new SemevalInstance(CollocsDB.SEMEVAL10_TRAIN, "life", 1, "I love you so much, Mary! My dog is your dog and my life is your life. Here is my ring for you.");
		SemevalInstance c2 = new SemevalInstance(CollocsDB.SEMEVAL10_TRAIN, "life", 2,
				"Mary loves Paul very much! Her cat is his cat and her life is his life... Here is my ring for you. Her life was so sad before she met him!");
		System.out.println("getContent() := " + c1.getContent());
		System.out.println("getWords() := " + c1.getWords());
		System.out.println("getAllWords() := " + c1.getAllWords());
		System.out.println("getTargetWord() := " + c1.getTargetWord());
		System.out.println("getTargetWordOccurrences() := " + c1.getTargetWordOccurrences());
		System.out.println("-------------------------------------");
		System.out.println("getContent() := " + c2.getContent());
		System.out.println("getWords() := " + c2.getWords());
		System.out.println("getAllWords() := " + c2.getAllWords());
		System.out.println("getTargetWord() := " + c2.getTargetWord());
		System.out.println("getTargetWordOccurrences() := " + c2.getTargetWordOccurrences());
		System.out.println("=====================================");
		List<String> intersection = new ArrayList<String>();
		intersection.addAll(c1.getWords());
		intersection.retainAll(c2.getWords());
		System.out.println("Intersection(" + intersection.size() + ") := " + intersection);
		List<String> union = new ArrayList<String>();
		union.addAll(c1.getWords());
		union.addAll(c2.getWords());
		System.out.println("Union(" + union.size() + ") := " + union);
		System.out.println("Bow Similarity: " + c1.bowSimilarity(c2));
		System.out.println("Coll Similarity: " + c1.collocsSimilarity(c2));

		System.out.println("C1 equals C1? " + c1.equals(c1));
		System.out.println("C1 equals C2? " + c1.equals(c2));

	}

	@Override
	public int compareTo(SemevalInstance o) {
		// Orders by id alone, so instances of different types or target words with the same id
		// compare as 0.
		return new Integer(getId()).compareTo(o.getId());
	}
}
