/*
 * Rewrites a parse tree so that word runs WordNet knows become collocations, by passing the tree
 * and a WordNet lookup to the Stanford CollocationFinder and returning its mangled tree. The
 * WordNet handle is fetched once at class initialization and shared by every call.
 */
package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.trees.CollocationFinder;
import edu.stanford.nlp.trees.Tree;
import edu.stanford.nlp.trees.WordNetConnection;

import it.uniroma1.lcl.jlt.wordnet.WordNet;

public class TreeCollocationFinder {

	private static final WordNet WN = WordNet.getInstance();
	private static final WordNetConnection WN_CONNECTION = new WordNetConnectionImpl();
	
	private static TreeCollocationFinder instance;
	
	private TreeCollocationFinder(){}
	
	public static synchronized TreeCollocationFinder getInstance(){
		if(instance == null)
			instance = new TreeCollocationFinder();
		
		return instance;
	}
	
	public Tree getCollocationsTree(Tree tree){
		return new CollocationFinder(tree, WN_CONNECTION).getMangledTree();
	}
	
	/**
	 * Simple {@link WordNetConnection} which checks if the specified collocation is contained by using {@link WordNet}.
	 *
	 */
	private static class WordNetConnectionImpl implements WordNetConnection{

		@Override
		public boolean wordNetContains(String string) {
			// A string counts as contained exactly when WordNet returns an index word for it.
			if(WN.getIndexWord(string) != null)
				return true;
			
			return false;
		}
		
	}
	
}
