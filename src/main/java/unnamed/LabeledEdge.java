/*
 * Adds a label to a JGraphT edge and bases equality and hashing on source, target and label, so
 * two edges with the same endpoints but different labels stay distinct.
 */
package unnamed;

import org.jgrapht.graph.DefaultEdge;

/**
 * An edge with a label.
 */
public class LabeledEdge extends DefaultEdge {

	private static final long serialVersionUID = -8413589259148598734L;
	
	public final String label;

	public LabeledEdge(String label) {
		super();
		this.label = label;
	}

	public String getLabel() {
		return this.label;
	}

	@SuppressWarnings("unchecked")
	public String toString() {
		return new StringBuffer().append("(").append(getSource()).append(":").append(this.label).append(":")
				.append(getTarget()).append(")").toString();
	}

	@SuppressWarnings("unchecked")
	public int hashCode() {
		// The sum ignores direction, so a-to-b and b-to-a edges with one label share a hash while
		// equals still tells them apart; unset endpoints count as 0.
		Object source = this.getSource();
		Object target = this.getTarget();
		return (source != null ? source.hashCode() : 0) + (target != null ? target.hashCode() : 0)
				+ this.label.hashCode();
	}

	@SuppressWarnings("unchecked")
	public boolean equals(Object obj) {
		if (obj instanceof LabeledEdge) {
			LabeledEdge e = (LabeledEdge) obj;
			Object ts = this.getSource(), tt = this.getTarget(), os = e.getSource(), ot = e.getTarget();
			return (ts == os || (ts != null && os != null && ts.equals(os)))
					&& (tt == ot || (tt != null && ot != null && tt.equals(ot))) && this.label.equals(e.getLabel());
		} else
			return false;
	}

}
