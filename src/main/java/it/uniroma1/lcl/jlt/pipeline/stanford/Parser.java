package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.parser.lexparser.LexicalizedParser;
import edu.stanford.nlp.parser.lexparser.Options;
import edu.stanford.nlp.trees.Tree;

import java.util.List;

/**
 * A lexicalized parser loaded from a serialized grammar (a file or classpath path).
 */
public class Parser {

	private final LexicalizedParser parser;

	public Parser(String modelPath){
		// The whole grammar is read in the constructor, so every new Parser loads the model again;
		// reuse one instance where possible.
		this.parser = LexicalizedParser.loadModel(modelPath);
	}

	public Options getOp(){
		return parser.getOp();
	}

	public Tree apply(List<? extends HasWord> sentence){
		return parser.apply(sentence);
	}

}
