/*
 * Parses token lists into constituency trees and derives typed dependencies from those trees,
 * through one lazily created shared instance whose parser model path comes from the configuration.
 * Callers call parse first, then pass the resulting Tree to either dependency method, which builds
 * a new grammatical structure for that tree on every call.
 */
package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.trees.GrammaticalStructureFactory;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TypedDependency;

import it.uniroma1.lcl.jlt.Configuration;

import java.util.Collection;
import java.util.List;

public class StanfordParser extends AbstractStanfordParser {

	/**
	 * singleton instance of the {@link StanfordParser}
	 */
	private static StanfordParser singleton;
	
	/**
	 * the actual parser instance
	 */
	private final Parser parser;

	/**
	 * the factory used to return sentence TypedDependencies
	 */
	private final GrammaticalStructureFactory gsFactory;
	
	public static synchronized StanfordParser getInstance(){
		if(singleton == null)
			singleton = new StanfordParser();
		
		return singleton;
	}

	private StanfordParser() {
		this.parser = new Parser(Configuration.getInstance().getStanfordParserModel());
		// The factory comes from the parser's own language pack, so the parser must be assigned
		// first, and the dependencies then match the grammar the trees were built with.
		this.gsFactory = parser.getOp().langpack().grammaticalStructureFactory();
	}

	@Override
	public Tree parse(List<? extends HasWord> sentence){
		return parser.apply(sentence);
	}
	
	@Override
	public Collection<TypedDependency> getTypedDependencies(Tree parse){
		return gsFactory.newGrammaticalStructure(parse).typedDependencies();
	}
	
	@Override
	public Collection<TypedDependency> getTypedDependenciesCollapsed(Tree parse){
		return gsFactory.newGrammaticalStructure(parse).typedDependenciesCollapsed();
	}
	
	public static void main(String[] args) {
		try { 
			getInstance().test("I go to school at Stanford University, which is located in California."); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
