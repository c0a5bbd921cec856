package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.ling.WordLemmaTag;

import it.uniroma1.lcl.jlt.wordnet.WordNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A sentence as the list of its tokens, each with word form, lemma and POS tag, in sentence order.
 */
public class StanfordSentence {

	/**
	 * Where a multiword must be found for consecutive tokens to be joined into one term.
	 */
	public static enum MultiwordBelongingTo {
		WORDNET, CUSTOM_LEXICON;

		public boolean isCustomLexicon(){
			return this == CUSTOM_LEXICON;
		}
	}

	/**
	 * the longest run of tokens tried as a multiword
	 */
	private static final int MAX_COMPOUND_LENGTH = 5;

	private final List<WordLemmaTag> words;

	public StanfordSentence(){
		this(new ArrayList<WordLemmaTag>());
	}

	/**
	 * @param words the tokens, e.g. as returned by {@link DataProcessor#processSentence(String)}
	 */
	public StanfordSentence(List<WordLemmaTag> words){
		// Copied so that later addWord calls leave the caller's list untouched. getWords, however,
		// returns this internal list itself.
		this.words = new ArrayList<WordLemmaTag>(words);
	}

	public void addWord(WordLemmaTag word){
		words.add(word);
	}

	public List<WordLemmaTag> getWords(){
		return words;
	}

	/**
	 * Same as the 7-argument form with multiwords looked up in WordNet (or no lexicon when custom).
	 */
	public List<String> getTerms(List<String> validPOS, boolean allowCompounds, boolean b3,
			boolean includePOSInString, MultiwordBelongingTo multiwords){
		return getTerms(validPOS, allowCompounds, b3, includePOSInString, multiwords, false, null);
	}

	/**
	 * Returns the lemmas of the tokens whose tag starts (case-insensitively) with one of validPOS
	 * ("n", "v", "j", "r"), as "lemma" or, with includePOSInString, as "lemma#p" with p in n/v/a/r.
	 * With allowCompounds, the longest run of consecutive tokens whose lemmas joined with "_" are
	 * in WordNet (or in customLexicon for CUSTOM_LEXICON) gives one term; its tag is that of its
	 * last token when that is a noun, else that of its first token. b3 and separator are always
	 * false in the callers and change nothing.
	 * 
	 * @return a new mutable list
	 */
	public List<String> getTerms(List<String> validPOS, boolean allowCompounds, boolean b3,
			boolean includePOSInString, MultiwordBelongingTo multiwords, boolean separator,
			Set<String> customLexicon){
		List<String> terms = new ArrayList<String>();
		int i = 0;
		while(i < words.size()){
			String lemma = words.get(i).lemma();
			int end = i + 1;
			// j is the exclusive end of the run. Runs are tried from the longest, capped at
			// MAX_COMPOUND_LENGTH tokens and shorter near the end of the sentence, down to two
			// tokens, and the first match wins. With i = 0 and 3 tokens, j tries 3 and then 2.
			for(int j = Math.min(words.size(), i + MAX_COMPOUND_LENGTH); allowCompounds && j > i + 1; j--){
				String compound = joinLemmas(i, j);
				// With CUSTOM_LEXICON and a null customLexicon nothing matches, so every token
				// stays on its own.
				if(multiwords.isCustomLexicon() ? customLexicon != null && customLexicon.contains(compound)
						: WordNet.getInstance().getIndexWord(compound) != null){
					lemma = compound;
					end = j;
					break;
				}
			}
			String tag = words.get(i).tag();
			String lastTag = words.get(end - 1).tag();
			if(lastTag != null && lastTag.toLowerCase().startsWith("n"))
				tag = lastTag;
			// i moves past the whole run before the POS check. If a compound is rejected, its
			// tokens are dropped too rather than tried one by one.
			i = end;
			if(tag == null || tag.isEmpty() || !containsIgnoreCase(validPOS, tag.substring(0, 1)))
				continue;
			terms.add(includePOSInString ? lemma + "#" + StanfordPOSTagger.getCharFromTag(tag) : lemma);
		}
		return terms;
	}

	private String joinLemmas(int from, int to){
		StringBuilder sb = new StringBuilder(words.get(from).lemma());
		for(int k = from + 1; k < to; k++)
			sb.append('_').append(words.get(k).lemma());
		return sb.toString();
	}

	private static boolean containsIgnoreCase(List<String> list, String s){
		for(String item : list)
			if(item.equalsIgnoreCase(s))
				return true;
		return false;
	}

	/**
	 * The word forms joined by spaces.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		for(WordLemmaTag word : words)
			sb.append(sb.length() == 0 ? "" : " ").append(word.word());
		return sb.toString();
	}

}
