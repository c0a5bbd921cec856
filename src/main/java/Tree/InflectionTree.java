package Tree;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class InflectionTree extends Tree {

	public InflectionTree() {
		// The root holds the placeholder '#' and is never counted as an inflection; only its
		// descendants are.
		super(new InflectionNode('#'));
	}

	public void addInflection(String inflection, String lemma) {
		InflectionNode node = (InflectionNode) super.addEntry(inflection);
		node.setEntryLength(inflection.length());
		node.addLemma(lemma);
	}

	public Set<String> lookForInflectionMatch(String inflection) {
		InflectionNode iNode = (InflectionNode) super.lookForMatch(inflection);
		// we need to assure that, unlike for suffixes, the length of the node we return
		// should be the same length as the inflection we were looking for!
		if (iNode.getEntryLength() == inflection.length()) {
			return iNode.getLemmas();
		}
		// A fresh empty set is returned on no exact match, never null.
		return new HashSet<>();
	}

	public int getInflectionNumber() {
		return getInflectionNumber(root);
	}

	private int getInflectionNumber(Node node) {
		int inflectionNumb = 0;

		Collection<Node> childs = node.getChildren();
		for (Node n : childs) {
			InflectionNode iNode = (InflectionNode) n;
			// Each node counts once however many lemmas it holds.
			if (iNode.containsLemma()) {
				inflectionNumb++;
			}
			inflectionNumb += getInflectionNumber(n);
		}

		return inflectionNumb;
	}

}
