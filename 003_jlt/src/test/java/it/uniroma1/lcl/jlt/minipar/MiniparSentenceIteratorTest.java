package it.uniroma1.lcl.jlt.minipar;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MiniparSentenceIteratorTest {

	/** The main over the sample parses: relations of both sentences, then the totals by type. */
	@Test
	public void mainCountsRelationsByType() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			MiniparSentenceIterator.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		assertTrue(printed, printed.contains("(VERB_OBJ, go_to#v, supermarket#n)"));
		assertTrue(printed, printed.contains("Total sentence number = 2"));
		assertTrue(printed, printed.contains("Total relation number = 6"));
		assertTrue(printed, printed.contains("VERB_OBJ: 3") && printed.contains("SUBJ_VERB: 2") && printed.contains("ADJ_NOUN: 1"));
	}
}
