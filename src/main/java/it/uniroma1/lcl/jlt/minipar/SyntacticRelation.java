package it.uniroma1.lcl.jlt.minipar;

/**
 * Models a relation between E1 and E2:
 * <ul>
 * <li>SUBJ_VERB - E1 is the verb, E2 is the subject</li>
 * <li>VERB_OBJ - E1 is the verb, E2 is the object</li>
 * <li>ADJ_NOUN - E1 is the adjective, E2 is the noun</li>
 * </ul>
 */
public enum SyntacticRelation {
    /**
     * In the relation Triple, the second element is E1 and the third is E2.
     */
    SUBJ_VERB, VERB_OBJ, ADJ_NOUN;
    
}
