package it.uniroma1.lcl.jlt.pseudowords;

import it.uniroma1.lcl.jlt.util.Strings;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The joined string keeps order and duplicates and the set keeps neither:
 * ["ajar","sailing","ajar"] gives "ajar*sailing*ajar" and {ajar, sailing}.
 */
public class PseudoWord {

	/**
	 * This {@link String} will be the one contained in a pseudoword sentence, originate by original 
	 * words, and separated by an asterisk, e.g. "ajar*sailing"
	 */
	private String pseudoword;
	
	/**
	 * because the original words can be more than two, the final pseudoword will have the following format:
	 * 
	 * <code>
	 * word1 * word2 * word3 * ... * wordn
	 * </code>
	 */
	private Set<String> originalWords;
	
	/**
	 * Create a PseudoWord as a composition of possibly more than two words, generating the corresponding {@link Set} 
	 * of original words and the composing <code>{word1}*{word2}*{word3}*..*{wordN}</code> {@link String}.
	 * 
	 * @param words
	 */
	public PseudoWord(String... words){
		this(Arrays.asList(words));
	}
	
	/**
	 * @see PseudoWord#PseudoWord(String...)
	 * 
	 * @param words
	 */
	public PseudoWord(List<String> words){
		this.pseudoword = Strings.join(words,"*");
		this.originalWords = new HashSet<String>(words);
	}
	
	public String getPseudoword(){
		return pseudoword;
	}
	
	public Set<String> getOriginalWords(){
		return originalWords;
	}
	
	/**
	 * Indicates if the given {@link String} is a pseudoword or not. 
	 * 
	 * @param word
	 * @return
	 */
	public static boolean isPseudoword(String word){
		// Any string that contains an asterisk counts, including a lone "*"; word must not be
		// null.
		if(word.contains("*"))
			return true;
		
		return false;
	}
	
}
