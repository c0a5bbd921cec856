/*
 * Captures what a runnable prints on standard output or logs through the log4j root logger, and
 * returns it as a string. Each method swaps in a sink, runs the code, and undoes the swap in a
 * finally block, so a run that throws still leaves the global state as it was.
 */
package it.uniroma1.lcl.jlt.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.function.ThrowingRunnable;

/**
 * What a program's main prints on standard output, or logs through log4j, while it runs.
 */
public class MainOutput {

	public static String printed(ThrowingRunnable main) throws Throwable {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, and the same UTF-8 charset decodes the buffer at the end, so non-ASCII
		// text round-trips.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	public static String logged(ThrowingRunnable main) throws Throwable {
		StringWriter logged = new StringWriter();
		// The %m%n layout keeps only the message and a line separator, so the result holds one
		// line per logged message, with no level or timestamp.
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), logged);
		Logger.getRootLogger().addAppender(appender);
		try {
			main.run();
		} finally {
			Logger.getRootLogger().removeAppender(appender);
		}
		return logged.toString();
	}
}
