/*
 * Holds one test sentence: its text, its text id and its 0-based number, together with the target
 * words that the parser attaches by calling addTargetWord once per target. The constructor tags
 * the sentence, with punctuation stripped, and keeps its noun, adjective, verb and adverb terms.
 * addTargetWord tags each target the same way and records its tagged forms, lemmas and ids. Those
 * maps then drive getRealPosTaggedWords and toSemevalString, which writes one UKB context per
 * target occurrence.
 */
package it.uniroma1.lcl.jlt.semeval07;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.HashMultimap;

import it.uniroma1.lcl.jlt.pipeline.stanford.DataProcessor;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;
import it.uniroma1.lcl.jlt.util.EnglishLemmatizer;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Strings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A single Semeval07 instance.
 */
public class Semeval07Instance {
	
	protected static final Log log = LogFactory.getLog(Semeval07.class);
	
	protected String sentence;
	
	protected String textId;
	/**
	 * Holds "s" followed by the 0-based position of the sentence within its text.
	 */
	protected String sentenceNumber;
	
	protected ArrayList<String> plainTargetWords = new ArrayList<String>();
	/**
	 * Stays null if tagging in the constructor throws.
	 */
	protected List<String> posTaggedWNwords;
	protected ArrayList<String> posTaggedTargetWords = new ArrayList<String>();
	
	// maps used to exploit the multiple output of the lemmatizer
	protected HashMultimap<String, String> lemmaPosesMap = HashMultimap.create();
	/**
	 * Maps each tagged form to its ids in the order addTargetWord was called, so index k belongs
	 * to that form's (k+1)th target.
	 */
	protected ArrayListMultimap<String, String> ids = ArrayListMultimap.create();
	
	/**
	 * A regex of alternatives for quotes, period, tilde, comma, semicolon, "!", "?", ":", and
	 * round and square brackets. Every match is removed before tagging.
	 */
	protected static final String UNWANTED_SYMBOLS = "\"|\'|\\.|~|\\,|;|!|\\?|:|\\(|\\)|\\[|\\]";
	
	/**
	 * A single static lemmatizer that every construction replaces, so addTargetWord uses the one
	 * built most recently.
	 */
	protected static EnglishLemmatizer lemmatizer;

	public Semeval07Instance(String content, String textId, int number) {
		this.sentence = content;
		this.textId = textId;
		this.sentenceNumber = "s" + number;
		
		try {
			StanfordSentence taggedSentence = new StanfordSentence(
					DataProcessor.getInstance().processSentence(sentence.replaceAll(UNWANTED_SYMBOLS, "")));
			posTaggedWNwords = taggedSentence.getTerms(Arrays.asList("n","j","v","r"), 
					false, false, true, StanfordSentence.MultiwordBelongingTo.WORDNET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			lemmatizer = new EnglishLemmatizer();
		} catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * A target prefixed with "hint:" skips tagging: the text after the prefix becomes its tagged
	 * form directly, and it gets no lemmaPosesMap entry.
	 */
	public void addTargetWord(String targetWord, String id) {
		int size = posTaggedTargetWords.size();
		
		boolean needToPos = true;
		
		if (targetWord.startsWith("hint:")) {
			String old = new String(targetWord);
			targetWord =  targetWord.split("hint:")[1];
			
			needToPos =false;
			
			log.debug("I've found that i should follow the hint for target word '" + old 
					+ "' : new target word => '" + targetWord + "'");
		}
		
		plainTargetWords.add(targetWord);
		if (needToPos) 
			try {
				StanfordSentence stanfordTaggedWord = new StanfordSentence(
						DataProcessor.getInstance().processSentence(targetWord.replaceAll(UNWANTED_SYMBOLS, "")));
				List<String> taggedWords = stanfordTaggedWord.getTerms(Arrays.asList("n","v","j","r"), 
						false, false, true, StanfordSentence.MultiwordBelongingTo.WORDNET);
	
				// The plain word was already recorded above, so a target with no tagged form stays
				// in getTargetWords only.
				if (taggedWords.isEmpty()) {
					log.error("Could not find any lemmatization for word " + targetWord + " with id=" + id);
					return;
				}
				
				LinkedHashSet<String> extendedTaggedWords = new LinkedHashSet<String>();
				
				extendedTaggedWords.addAll(taggedWords);
				// Extra lemmatizer readings are mapped to the id but not added to
				// posTaggedTargetWords, so isTargetWord is true only for the tagger's forms. A
				// reading equal to a tagger's form is kept once, so the id is added once.
				extendedTaggedWords.addAll(lemmatizer.getLemmasWithPos(targetWord));
	
				for (String taggedWord : taggedWords)
					posTaggedTargetWords.add(taggedWord);
	
				for (String taggedWord : extendedTaggedWords) {
					// Groups the forms under the lemma that Strings.getLemma extracts, which
					// getRealPosTaggedWords uses to find them.
					lemmaPosesMap.put(Strings.getLemma(taggedWord), taggedWord);
	
					ids.put(taggedWord, id);
					
				}
				
				if (extendedTaggedWords.size() > 1)
					log.debug("MULTIPLE:" + extendedTaggedWords);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		else { 
			posTaggedTargetWords.add(targetWord);
			
			ids.put(targetWord, id);
		}
		
		// Compares against the count taken on entry to detect a target that added no tagged form.
		if (posTaggedTargetWords.size() == size)
			log.info("ERROR: I've added no target word : " + targetWord + " id="+id);
	}

	public List<String> getWords() {
		List<String> words = new ArrayList<String>();
		words.addAll(Arrays.asList(sentence.split(" ")));
		
		return words;
	}
	
	public String getSentence() {
		return sentence;
	}

	public String getSentenceNumber() {
		return sentenceNumber;
	}
	
	public String getTextId() {
		return textId;
	}
	
	public String getSentenceID() {
		return getTextId() + "." + getSentenceNumber();
	}
	
	/**
	 * Returns, in sentence order and with repeats, each tagged sentence word that was recorded as
	 * a target form with an id. Hint forms are not in lemmaPosesMap, so they never appear here.
	 */
	public List<String> getRealPosTaggedWords() {
		ArrayList<String> realPosTaggedTargetWords = new ArrayList<String>();
		for (String word : getPosTaggedWords()) {
			for (String  s : lemmaPosesMap.get(Strings.getLemma(word))) {
				if (s.equals(word) && ids.containsKey(s))
					realPosTaggedTargetWords.add(s);
			}
		}
		
		return realPosTaggedTargetWords;
	}
	
	public List<String> getPosTaggedWords() {
		return posTaggedWNwords;
	}

	public List<String> getTargetWords() {
		return plainTargetWords;
	}
	
	public List<String> getPosTaggedTargetWords() {
		return posTaggedTargetWords;
	}
	
	public boolean isTargetWord(String word) {
		return posTaggedTargetWords.contains(word);
	}

	/**
	 * Throws if the word has i or fewer ids.
	 */
	public String getTargetWordID(String word, int i) {
		return ids.get(word).get(i);
	}

	/**
	 * For each target occurrence, appends a line with the text id, then a line of the sentence's
	 * distinct words as word#id#flag. Only the current occurrence gets flag 1 and its target id;
	 * every other word gets its running index among the distinct words.
	 */
	public String toSemevalString() {
		StringBuffer buffer = new StringBuffer();
		IntegerCounter<String> timesEncountered = new IntegerCounter<String>();
		for (String tw : getRealPosTaggedWords()) {
			timesEncountered.count(tw);
			buffer.append(textId + "\n");
			
			int i = 0;
			
			HashSet<String> encountered = new HashSet<String>();
			for (String word : getPosTaggedWords()) {
				if (encountered.contains(word)) continue;
				encountered.add(word);
				
				// For each occurrence of a target, timesEncountered picks which id to use: the
				// second "bank#n" takes its second id. An occurrence beyond the word's ids is not
				// marked.
				boolean isTarget = word.equals(tw) && timesEncountered.get(word) <= ids.get(word).size();
				int disambiguate = isTarget ? 1 : 0;
				
				String id = isTarget ? getTargetWordID(word, timesEncountered.get(word) - 1) : i+"";
				
				buffer.append(" " + word + "#" + id + "#" + disambiguate);
				
				i++;
			}
			
			buffer.append("\n");
		}
		
		return buffer.toString();
	}
	
	@Override
	public String toString() {
		// Marks with "t:" the sentence words that match the plain targets in order, in a single
		// pass. For example, targets [a, b] over "a x b" give " t:a x t:b", but if a target is
		// never matched, none of the later targets are marked.
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(textId + "-" + getSentenceNumber() + ") ");
		
		int i = 0;
		
		for (String word : getWords())
			if (i < plainTargetWords.size() && plainTargetWords.get(i).equals(word)) {
				buffer.append(" t:" + word);
				
				i++;
			} else
				buffer.append(" "+word);
		
		return buffer.toString();
	}
}
