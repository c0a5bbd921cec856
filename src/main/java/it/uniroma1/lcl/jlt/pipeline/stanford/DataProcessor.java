package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.ling.TaggedWord;
import edu.stanford.nlp.ling.WordLemmaTag;
import edu.stanford.nlp.process.Morphology;

import java.util.ArrayList;
import java.util.List;

/**
 * Tokenizes, POS-tags and lemmatises sentences with the Stanford tools.
 */
public class DataProcessor {

	private static DataProcessor instance;

	private DataProcessor(){}

	public static synchronized DataProcessor getInstance(){
		if(instance == null)
			instance = new DataProcessor();

		return instance;
	}

	/**
	 * Returns the tokens of the sentence (PTB tokenizer) with their tag ({@link StanfordPOSTagger})
	 * and their lower-cased lemma.
	 */
	public List<WordLemmaTag> processSentence(String sentence){
		List<WordLemmaTag> words = new ArrayList<WordLemmaTag>();
		// The whole sentence is tagged in one call before any lemma is made, since each lemma is
		// looked up from its word together with its tag.
		for(TaggedWord w : StanfordPOSTagger.getInstance().tag(StanfordTokenizer.getInstance().tokenize(sentence)))
			words.add(new WordLemmaTag(w.word(), Morphology.lemmaStaticSynchronized(w.word(), w.tag(), true), w.tag()));
		return words;
	}

}
