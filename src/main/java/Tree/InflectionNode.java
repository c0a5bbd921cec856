/*
 * Trie node holding the lemmas of inflections that end at it; duplicate lemmas collapse in the
 * set, and an empty set means no inflection ends here.
 */
package Tree;

import java.util.HashSet;
import java.util.Set;

public class InflectionNode extends Node {

	private Set<String> lemmas;

	public InflectionNode(char ch) {
		super(ch);
		lemmas = new HashSet<>();
	}
	
	public void addLemma(String lemma) {
		lemmas.add(lemma);
	}
	
	public Set<String> getLemmas() {
		return lemmas;
	}

	public boolean containsLemma() {
		return !lemmas.isEmpty();
	}
	
	public InflectionNode addChild(char ch) {
		InflectionNode child = new InflectionNode(ch);
		children.putIfAbsent(ch, child);
		return child;
	}

}
