/*
 * Runs Semeval07WSI's main, captures its logged output, and checks the per-word instance counts,
 * the summary statistics and the first instance read.
 */
package it.uniroma1.lcl.jlt.semeval07.wsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.jlt.util.MainOutput;

import org.junit.Test;

/**
 * Semeval07WSI on the sample test.xml (affect.v: 2 instances, bank.n: 1) and words.txt.
 */
public class Semeval07WSITest {

	@Test
	public void mainCountsInstancesOfEachWord() throws Throwable {
		String printed = MainOutput.logged(() -> Semeval07WSI.main(new String[0]));
		// Counts 2 and 1 give min 1, max 2, mean 1.5 and total 3.0; the total is printed as a
		// double.
		assertTrue(printed, printed.contains("affect.v => 2\nbank.n => 1\nMIN: 1\nMAX: 2\nMEAN: 1.5\nTOT: 3.0\n"));
		// Read after main, from the same singleton instance.
		Semeval07WSIInstance first = Semeval07WSI.getInstance().getInstances().get(0);
		assertEquals("affect.v.1 (wsj) = The new rules affected small banks in the region.", first.toString());
		assertEquals(1, first.getNumber());
	}
}
