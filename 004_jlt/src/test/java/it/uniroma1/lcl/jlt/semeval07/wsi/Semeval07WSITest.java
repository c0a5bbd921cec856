package it.uniroma1.lcl.jlt.semeval07.wsi;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Semeval07WSI on the sample test.xml (affect.v: 2 instances, bank.n: 1) and words.txt.
 */
public class Semeval07WSITest {

	@Test
	public void mainCountsInstancesOfEachWord() {
		Semeval07WSI.main(new String[0]);
		Semeval07WSI semeval = Semeval07WSI.getInstance();
		assertEquals(Arrays.asList("affect.v", "bank.n"), semeval.getWords());
		assertEquals(2, semeval.getInstances("affect.v").size());
		assertEquals(1, semeval.getInstances("bank.n").size());
		assertEquals(3, semeval.size());
		Semeval07WSIInstance first = semeval.getInstances().get(0);
		assertEquals("affect.v.1 (wsj) = The new rules affected small banks in the region.", first.toString());
		assertEquals(1, first.getNumber());
		assertEquals(3, (int) semeval.getInstancesDistributionCount().getTotal());
	}
}
