package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.mit.jwi.item.POS;
import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.ling.Sentence;
import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.ling.Word;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

import it.uniroma1.lcl.jlt.Configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a MaxentTagger loaded once from the model path given by Configuration.
 */
public class StanfordPOSTagger {

	private final MaxentTagger tagger;
	
	private static StanfordPOSTagger instance;
	
	private StanfordPOSTagger(){
		try{
			this.tagger = new MaxentTagger(Configuration.getInstance().getStanfordPOSModel());
		} catch (Exception e) {
			throw new RuntimeException("Cannot init: " + e);
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls build the tagger only once.
	 */
	public static synchronized StanfordPOSTagger getInstance(){
		if(instance == null)
			instance = new StanfordPOSTagger();
		
		return instance;
	}

	/**
	 * be careful: the string will be tokenized by whitespaces before passing them to POS tagger 
	 * @param sentence
	 * @return
	 */
	public ArrayList<TaggedWord> tag(String sentence){
		// Input that starts with whitespace yields an empty first token, e.g. " a b" gives "",
		// "a", "b".
		List<HasWord> tokens = Sentence.toWordList(sentence.split("\\s+"));
		return tag(tokens);
	}
	
	/**
	 * Actually this method's signature is {@code ArrayList<T> tagSentence (List<? extends HasWord> sentence)}
	 * but as {@link TaggedWord} is the actual Token class used by the library, 
	 * we prefer to use methods that return this specific object.
	 * 
	 * @param sentence
	 * @return
	 */
	public ArrayList<TaggedWord> tag(List<? extends HasWord> sentence){
		// Null or empty input returns an empty list without calling the tagger.
		if(sentence == null || sentence.size() == 0)
			return new ArrayList<TaggedWord>();
		else
			return tagger.tagSentence(sentence);
	}
	
	public static POS getPOSFromTag(String tag){
		if(tag == null || tag.isEmpty())
			return null;
		else
			return getPOSFromTag(tag.charAt(0));
	}
	
	/**
	 * Only the first character counts, case-insensitively: "JJR" gives ADJECTIVE, "NNS" NOUN, "RB"
	 * ADVERB, "VBD" VERB; anything else gives null.
	 */
	public static POS getPOSFromTag(char tag){
		switch(Character.toLowerCase(tag)){
		case 'j' : return POS.ADJECTIVE;
		case 'n' : return POS.NOUN;
		case 'r' : return POS.ADVERB;
		case 'v' : return POS.VERB;
		default: return null;
		}
	}
	
	public static Character getCharFromTag(String tag){
		if(tag == null || tag.isEmpty())
			return null;
		else
			return getCharFromTag(tag.charAt(0));
	}
	
	/**
	 * Same mapping as getPOSFromTag but to a letter, with 'j' becoming 'a'; boxed so it can return
	 * null.
	 */
	public static Character getCharFromTag(char tag){
		char lowerTag = Character.toLowerCase(tag);
		switch(lowerTag){
		case 'j' : return 'a';
		case 'n' :
		case 'r' :
		case 'v' : return lowerTag;
		default: return null;
		}
	}
	
	public static void main(String[] args) {
		try {
			
			String test = "industry analyst";
			System.out.println("TAGGING: industry analyst");
			List<Word> tokens = StanfordTokenizer.getInstance().tokenize(test);
			ArrayList<TaggedWord> tags = StanfordPOSTagger.getInstance().tag(tokens);
			System.out.println("RESULT: ");
			for(TaggedWord tag : tags)
				System.out.println("\t" + tag.word() + "/" + tag.tag());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
