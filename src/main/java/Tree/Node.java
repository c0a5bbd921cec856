package Tree;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * A node of a reversed-entry tree: one character, its children by character and the length of
 * the entry that ends here (0 when no entry ends here).
 */
public abstract class Node {

	protected char ch;

	protected Map<Character, Node> children;

	/**
	 * Stays 0 until setEntryLength is called, so nodes that longer entries only pass through
	 * report no info.
	 */
	protected int entryLength;

	public Node(char ch) {
		this.ch = ch;
		// HashMap children give no fixed iteration order, so counting and printing visit children
		// in no set order.
		children = new HashMap<>();
	}

	public abstract Node addChild(char ch);

	/**
	 * @return the child for the character, or null when there is none
	 */
	public Node getChild(char ch) {
		return children.get(ch);
	}

	public Collection<Node> getChildren() {
		return children.values();
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public char getChar() {
		return ch;
	}

	public void setEntryLength(int entryLength) {
		this.entryLength = entryLength;
	}

	public int getEntryLength() {
		return entryLength;
	}

	/**
	 * True when an entry ends at this node; the root and empty entries carry no info.
	 */
	public boolean containsInfo() {
		return entryLength > 0;
	}

}
