/*
 * Swaps System.out for a buffer before each test and restores it after. Runs two sample programs'
 * main methods and compares the whole printed text, trailing newline included.
 */
package it.uniroma1.lcl.test;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the two knowledge-base programs through their main and checks what they print.
 */
public class TestProgramsTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own empty buffer.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private PrintStream stdout;

	@Before
	public void captureOutput() {
		stdout = System.out;
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void restoreOutput() {
		System.setOut(stdout);
	}

	@Test
	public void synsetIsPrintedWithItsLexicalizations() throws Exception {
		TestSynset.main(new String[0]);
		assertEquals("bn:00094818v [EN:run, EN:go, IT:correre, FR:courir]\n", out.toString());
	}

	@Test
	public void synsetsOfRunAreSortedBySenseRankThenId() {
		TestComparator.main(new String[0]);
		assertEquals("bn:00094818v\t4\nbn:00068012n\t1\nbn:00069400n\t0\nbn:00090210v\t2\n", out.toString());
	}
}
