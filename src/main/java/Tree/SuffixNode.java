/*
 * Trie node storing the model numbers of suffixes that end at it; nodes that only lie on a path
 * keep an empty set, which is what containsSuffix reports.
 */
package Tree;

import java.util.HashSet;
import java.util.Set;

public class SuffixNode extends Node {

	private Set<Integer> modelsNumbers;

	public SuffixNode(char ch) {
		super(ch);
		modelsNumbers = new HashSet<>();
	}
	
	public void addModelNumber(int modelNumber) {
		this.modelsNumbers.add(modelNumber);
	}

	// returns all models, not just the one with the highest frequency
	public Set<Integer> getModelsNumbers() {
		return modelsNumbers;
	}

	public boolean containsSuffix() {
		return !modelsNumbers.isEmpty();
	}

	/**
	 * Tree.addEntry calls this only when getChild found no child for ch, so the returned node is
	 * the one kept.
	 */
	public SuffixNode addChild(char ch) {
		SuffixNode child = new SuffixNode(ch);
		children.putIfAbsent(ch, child);
		return child;
	}

}
