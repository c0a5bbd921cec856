/*
 * Writes lines built by String.format from one fixed pattern, adding a newline to each; the
 * underlying writer stays open across writeLine calls until close.
 */
package unnamed;

import it.uniroma1.lcl.jlt.util.Files;

import java.io.BufferedWriter;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Formatted writer of lines
 * 
 *
 */
public class FormattedWriter {

	private static final Log log = LogFactory.getLog(FormattedWriter.class);
	
	BufferedWriter writer;
	String format;

	/**
	 * If the writer cannot be opened the error is thrown as a RuntimeException.
	 */
	public FormattedWriter(String file, String format, boolean append) {
		try {
			this.writer = Files.getBufferedWriter(file, append);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		this.format = format;
	}

	/**
	 * With the pattern "%s\t%s", writeLine("a", 3) writes a, a tab, 3 and a newline. Write errors
	 * are printed rather than thrown.
	 */
	public void writeLine(Object... pieces) {
		try {
			this.writer.write(format(pieces) + "\n");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void close() {
		try {
			this.writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private String format(Object... pieces) {
		return String.format(this.format, pieces);
	}

}
