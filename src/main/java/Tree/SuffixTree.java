/*
 * Maps suffixes to model numbers in a reversed trie: addSuffix stores a suffix and its model, and
 * the lookups walk an inflection from its end and report the matching stored suffixes keyed by
 * suffix length.
 */
package Tree;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SuffixTree extends Tree {

	public SuffixTree() {
		super(new SuffixNode('#'));
	}

	public void addSuffix(String suffix, int modelNumber) {
		SuffixNode node = (SuffixNode) super.addEntry(suffix);
		node.setEntryLength(suffix.length());
		node.addModelNumber(modelNumber);
	}
	
	// APPROACH SUFFIXES TREE
	public Map<Integer, Set<Integer>> lookForSuffixMatch(String inflection) {
		Map<Integer, Set<Integer>> map = new HashMap<>();
		SuffixNode sNode = (SuffixNode) super.lookForMatch(inflection);
		map.put(sNode.getEntryLength(), sNode.getModelsNumbers());
		return map;
	}
	
		
	/**
	 * Groups every stored suffix the inflection ends with by its length; with "i"→1 and "oi"→2
	 * stored, "voi" yields {1=[1], 2=[2]}.
	 */
	public Map<Integer, Set<Integer>> lookForAllSuffixMatch(String inflection) {
		Map<Integer, Set<Integer>> map = new HashMap<>();
		
		Set<Node> nodes = super.lookForAllMatch(inflection);
		
		for(Node n : nodes) {
			SuffixNode sufNode = (SuffixNode) n;
			int suffixLength = sufNode.getEntryLength();
			map.putIfAbsent(suffixLength, new HashSet<>());
			map.get(suffixLength).addAll(sufNode.getModelsNumbers()) ;
		}
			
		return map;
	}
	
	public int getSuffixNumber() {
		return getSuffixNumber(root);
	}
	
	/**
	 * Counts stored (suffix, model) pairs rather than distinct suffixes, so one suffix stored with
	 * two models adds 2.
	 */
	private int getSuffixNumber(Node node) {
		int suffixNumb = 0;
		// additive
		Collection<Node> childs = node.getChildren();
		for(Node n : childs) {
			SuffixNode sn = (SuffixNode) n;
			suffixNumb += sn.getModelsNumbers().size();
			suffixNumb += getSuffixNumber(n);	
		}
		
		return suffixNumb;
	}

}
