package it.uniroma1.lcl.jlt.bnc;

import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;

/**
 * A sentence (&lt;s n="..."&gt;) of a BNC text; its string form is its words.
 */
public class BncSentence extends StanfordSentence {

    /**
     * Null when the s element has no n attribute, since StAX returns null for a missing attribute.
     */
    private final String id;

    /**
     * @param id the sentence id (its n attribute)
     */
    public BncSentence(String id) {
        this.id = id;
    }

    /**
     * @return sentence id
     */
    public String getID() {
        return id;
    }
}
