/*
 * Reversed character trie: addEntry stores a string from its last character to its first, so words
 * with a common ending share a path, and subclasses attach their data to the node it returns. Both
 * lookups walk a query the same way; lookForMatch keeps the deepest node with data on that path,
 * lookForAllMatch keeps every one.
 */
package Tree;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public abstract class Tree {

	protected Node root;

	public Tree(Node rootNode) {
		root = rootNode;
	}

	// entries are stored reversed, from their last character down
	protected Node addEntry(String entry) {
		Node currentNode = root;

		// An empty entry skips the loop and returns the root itself, so its data would be attached
		// to the root.
		for (int i = entry.length() - 1; i >= 0; i--) {
			char ch = entry.charAt(i);
			if (currentNode.hasChildren()) {
				Node temp = currentNode.getChild(ch);
				if (temp == null) {
					currentNode = currentNode.addChild(ch);
				} else {
					currentNode = temp;
				}
			} else {
				currentNode = currentNode.addChild(ch);
			}
		}

		return currentNode;
	}

	// walk the entry from its last character and return the deepest info node encountered
	protected Node lookForMatch(String entry) {
		// With "i", "oi" and "doi" stored, "voi" walks 'i' then 'o', finds no 'v' child and
		// returns the "oi" node; if no node on the path has data, the root comes back.
		return lookForMatch(root, entry, entry.length() - 1, root); 
	}

	// have to bring nodeToReturn along recursive calls, otherwise variable gets reset
	// in the end we expect to have the deepest info node stored in nodeToReturn
	private Node lookForMatch(Node currentNode, String entry, int index, Node nodeToReturn) {
		// Checked before the index test so the node reached by the entry's first character still
		// counts as a match.
		if (currentNode.containsInfo()) {
			nodeToReturn = currentNode;
		}
		if (index < 0) {
			return nodeToReturn;
		}
		char ch = entry.charAt(index);
		Node temp = currentNode.getChild(ch);
		if (temp != null) {
			index--;
			return lookForMatch(temp, entry, index, nodeToReturn); 
		} else {
			return nodeToReturn;
		}
	}
	
	protected Set<Node> lookForAllMatch(String entry) {
		return lookForAllMatch(root, entry, entry.length() - 1, new HashSet<>());
	}


	private Set<Node> lookForAllMatch(Node currentNode, String entry, int index, Set<Node> nodesToReturn) {
		if (currentNode.containsInfo()) {
			nodesToReturn.add(currentNode);
		} 			
		if (index < 0) {
			return nodesToReturn;
		}
		char ch = entry.charAt(index);
		Node temp = currentNode.getChild(ch);
		if (temp != null) {
			index--;
			return lookForAllMatch(temp, entry, index, nodesToReturn);
		} else {
			return nodesToReturn;
		}
	}
	

	protected int getNodesNumber() {
		return getNodesNumber(root);
	}
	
	/**
	 * Counts every node below the given one but not the node itself, so the root is excluded.
	 */
	private int getNodesNumber(Node node) {
		int nodes = 0;
		// additive
		Collection<Node> children = node.getChildren();
		for(Node n : children) {
			nodes ++;
			nodes += getNodesNumber(n);	
		}
		
		return nodes;
	}
	

	public StringBuilder printTree() {
		return printTree(root, new StringBuilder(), 0);
	}
	
	/**
	 * Each line is the depth, "]", three spaces per level, the character, and "#" when the node
	 * holds model numbers; children follow depth first.
	 */
	public StringBuilder printTree(Node node, StringBuilder sb, int level) {	
		sb.append(level).append("]");
		sb.append(getSpace(level));
		sb.append(node.getChar());
		
		// avoiding repeat code.. not elegant solution!
		SuffixNode sn = (SuffixNode) node;
		if(sn.containsSuffix()) {
			sb.append("#");
		}
		
		sb.append("\n");
		
		Collection<Node> children = node.getChildren();
		if(children.isEmpty()) {
			return sb;
		}
		
		level ++;
		for(Node n : children) {
			printTree(n, sb, level);		
		}
		
		return sb;
	}
	
	private static String getSpace(int num) {
		String st = "";
		for(int i = 0 ; i < num ; i ++) {
			st += "   ";
		}
		return st;
	}
	
	
	// testing
	public static void main(String[] args) {
		// Each of the eight suffixes gets one model, so getSuffixNumber prints 8 even though "es"
		// and "doi" share model 9.
		SuffixTree st = new SuffixTree();
		
		st.addSuffix("iez", 3);
		st.addSuffix("ions", 8);
		
		st.addSuffix("es", 9);
		st.addSuffix("vons", 4);
		
		st.addSuffix("i", 1);
		st.addSuffix("oi", 2);
		st.addSuffix("doi", 9);
		
		st.addSuffix("a", 22);
		
		System.out.println(st.getNodesNumber());
		System.out.println(st.getSuffixNumber());
		
		
		System.out.println(st.lookForAllSuffixMatch("a"));
		

	}

}
