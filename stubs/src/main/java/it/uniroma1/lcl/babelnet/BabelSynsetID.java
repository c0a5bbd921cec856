// Stand-in for the synset id of the BabelNet knowledge-base API (see README "Stand-ins").
package it.uniroma1.lcl.babelnet;

/**
 * The id of a synset, e.g. <code>bn:00094818v</code>.
 */
public class BabelSynsetID {

	private final String id;

	public BabelSynsetID(String id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof BabelSynsetID && id.equals(((BabelSynsetID) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
