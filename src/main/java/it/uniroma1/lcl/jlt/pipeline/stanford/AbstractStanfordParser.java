package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.ling.HasWord;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.TypedDependency;

import java.util.Collection;
import java.util.List;

/**
 * A constituency parser that also gives the typed dependencies of its trees.
 */
public abstract class AbstractStanfordParser {

	public abstract Tree parse(List<? extends HasWord> sentence);

	public abstract Collection<TypedDependency> getTypedDependencies(Tree parse);

	public abstract Collection<TypedDependency> getTypedDependenciesCollapsed(Tree parse);

	/**
	 * Tokenizes and parses the sentence, then prints the tree, its typed dependencies and the
	 * collapsed ones.
	 */
	public void test(String sentence){
		// The sentence goes through the PTB tokenizer first, so parse always receives tokens,
		// never raw text, and both dependency views are computed from the same tree.
		Tree tree = parse(StanfordTokenizer.getInstance().tokenize(sentence));
		tree.pennPrint();
		System.out.println(getTypedDependencies(tree));
		System.out.println(getTypedDependenciesCollapsed(tree));
	}

}
