package it.uniroma1.lcl.jlt.wordnet;

import edu.mit.jwi.Dictionary;
import edu.mit.jwi.IDictionary;
import edu.mit.jwi.item.IIndexWord;
import edu.mit.jwi.item.ISynset;
import edu.mit.jwi.item.IWord;
import edu.mit.jwi.item.IWordID;
import edu.mit.jwi.item.POS;
import edu.mit.jwi.item.SynsetID;

import it.uniroma1.lcl.jlt.Configuration;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The WordNet dictionary (version 3.0) in the directory the settings name, read through JWI.
 * Lemmas are lowercase, with the parts of a multiword joined by "_" ("go_to").
 */
public class WordNet {
	private static final Log log = LogFactory.getLog(WordNet.class);

	private static WordNet instance;

	private final IDictionary dict;

	/**
	 * If opening fails, a RuntimeException leaves instance null, so the next getInstance tries
	 * again.
	 */
	private WordNet() {
		String dir = Configuration.getInstance().getWordNetDirectory();
		dict = new Dictionary(new File(dir));
		try {
			dict.open();
		} catch (IOException e) {
			throw new RuntimeException("Cannot open WordNet in " + dir, e);
		}
		log.info("WordNet " + dict.getVersion() + " opened from " + dir);
	}

	/**
	 * Synchronized so concurrent first calls open a single dictionary.
	 */
	public static synchronized WordNet getInstance() {
		if (instance == null)
			instance = new WordNet();
		return instance;
	}

	/**
	 * All the lemmas of the given part of speech.
	 */
	public Set<String> getAllWords(POS pos) {
		Set<String> words = new HashSet<String>();
		for (Iterator<IIndexWord> it = dict.getIndexWordIterator(pos); it.hasNext();)
			words.add(it.next().getLemma());
		return words;
	}

	/**
	 * The index word of the lemma in the first part of speech that has it (noun, verb, adjective,
	 * adverb), or null when WordNet does not have the lemma.
	 */
	public IIndexWord getIndexWord(String lemma) {
		// A lemma found in several parts of speech returns only the index word of the first.
		for (POS pos : POS.values()) {
			IIndexWord w = dict.getIndexWord(lemma, pos);
			if (w != null)
				return w;
		}
		return null;
	}

	/**
	 * The lemmas with exactly n senses, counted over all parts of speech (n = 1 gives the
	 * monosemous words).
	 */
	public Set<String> getWordsWithPolysemy(int n) {
		Map<String, Integer> senses = new HashMap<String, Integer>();
		for (POS pos : POS.values())
			for (Iterator<IIndexWord> it = dict.getIndexWordIterator(pos); it.hasNext();) {
				IIndexWord w = it.next();
				Integer c = senses.get(w.getLemma());
				// Counts add up across parts of speech: 2 noun senses and 1 verb sense give 3.
				senses.put(w.getLemma(), (c == null ? 0 : c) + w.getWordIDs().size());
			}
		Set<String> words = new HashSet<String>();
		for (Map.Entry<String, Integer> e : senses.entrySet())
			if (e.getValue() == n)
				words.add(e.getKey());
		return words;
	}

	/**
	 * The senses of the lemma with the given part of speech, in WordNet's order; empty when the
	 * lemma is unknown.
	 */
	public List<IWord> getSenses(String lemma, POS pos) {
		List<IWord> senses = new ArrayList<IWord>();
		IIndexWord w = dict.getIndexWord(lemma, pos);
		if (w != null)
			for (IWordID id : w.getWordIDs())
				senses.add(dict.getWord(id));
		return senses;
	}

	/**
	 * The synset of an offset in UKB form, eight digits, a dash and the part of speech letter
	 * ("01234567-n"), or null when there is no such synset.
	 */
	public ISynset getSynsetFromOffset(String offset) {
		// "01234567-n" splits into "01234567" and "n", and parseInt drops the leading zero. Input
		// without a dash throws ArrayIndexOutOfBoundsException, and a non-numeric offset throws
		// NumberFormatException.
		String[] parts = offset.split("-");
		POS pos = POS.getPartOfSpeech(parts[1].charAt(0));
		return dict.getSynset(new SynsetID(Integer.parseInt(parts[0]), pos));
	}

	/**
	 * The member of the synset whose lemma is the word (case and spaces ignored), or null.
	 */
	public IWord getSenseFromSynset(ISynset synset, String word) {
		// Only spaces are replaced: "Go To" becomes "go_to".
		String lemma = word.toLowerCase().replace(' ', '_');
		for (IWord w : synset.getWords())
			if (w.getLemma().toLowerCase().equals(lemma))
				return w;
		return null;
	}

	/**
	 * The synset's lemmas and gloss, for reading: "{bank, depository_financial_institution}
	 * (a financial institution ...)".
	 */
	public String synsetToSenseString(ISynset synset) {
		List<String> lemmas = new ArrayList<String>();
		for (IWord w : synset.getWords())
			lemmas.add(w.getLemma());
		return "{" + String.join(", ", lemmas) + "} (" + synset.getGloss() + ")";
	}
}
