package it.uniroma1.lcl.jlt.semeval07.wsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

/**
 * Semeval07WSI on the sample test.xml (affect.v: 2 instances, bank.n: 1) and words.txt.
 */
public class Semeval07WSITest {

	@Test
	public void mainCountsInstancesOfEachWord() {
		StringWriter printed = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), printed);
		Logger.getRootLogger().addAppender(appender);
		try {
			Semeval07WSI.main(new String[0]);
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		assertTrue(printed.toString(), printed.toString().contains("affect.v => 2\nbank.n => 1\nMIN: 1\nMAX: 2\nMEAN: 1.5\nTOT: 3.0\n"));
		Semeval07WSIInstance first = Semeval07WSI.getInstance().getInstances().get(0);
		assertEquals("affect.v.1 (wsj) = The new rules affected small banks in the region.", first.toString());
		assertEquals(1, first.getNumber());
	}
}
