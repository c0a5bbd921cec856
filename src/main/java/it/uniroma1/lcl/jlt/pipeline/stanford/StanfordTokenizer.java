/*
 * Splits text into Penn Treebank Word tokens through one shared instance created on first use. The
 * instance holds no state: each call builds a new tokenizer over its string.
 */
package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.ling.Word;
import edu.stanford.nlp.process.PTBTokenizer;

import java.io.StringReader;
import java.util.List;

/**
 * Splits text into Penn Treebank tokens.
 */
public class StanfordTokenizer {

	private static StanfordTokenizer instance;

	private StanfordTokenizer(){}

	public static synchronized StanfordTokenizer getInstance(){
		if(instance == null)
			instance = new StanfordTokenizer();

		return instance;
	}

	public List<Word> tokenize(String text){
		return PTBTokenizer.newPTBTokenizer(new StringReader(text)).tokenize();
	}

}
