package it.uniroma1.lcl.jlt.minipar;

import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.util.MainOutput;

import org.junit.Test;

public class MiniparSentenceIteratorTest {

	/** The main over the sample parses: relations of both sentences, then the totals by type. */
	@Test
	public void mainCountsRelationsByType() throws Throwable {
		String printed = MainOutput.printed(() -> MiniparSentenceIterator.main(new String[0]));
		assertTrue(printed, printed.contains("(VERB_OBJ, go_to#v, supermarket#n)"));
		assertTrue(printed, printed.contains("Total sentence number = 2"));
		assertTrue(printed, printed.contains("Total relation number = 6"));
		// Three relations in each of the two sample sentences: 3 VERB_OBJ, 2 SUBJ_VERB and 1
		// ADJ_NOUN make the 6.
		assertTrue(printed, printed.contains("VERB_OBJ: 3") && printed.contains("SUBJ_VERB: 2") && printed.contains("ADJ_NOUN: 1"));
	}
}
