package it.uniroma1.lcl.jlt.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Reads a file of whitespace-separated columns line by line; blank lines are skipped. The file is
 * closed when the last line has been read, or by {@link #close()}.
 */
public class FormattedFileReader implements Iterable<List<String>> {

	/** Common formats: the number of columns of each line (the last column takes the rest). */
	public static enum COMMON_FORMATS {
		/**
		 * The split limit: "a b c d" gives [a, b, c d], while a two-word line gives only two
		 * columns.
		 */
		THREE_COLUMNS(3);

		private final int columns;

		private COMMON_FORMATS(int columns) {
			this.columns = columns;
		}
	}

	private final BufferedReader reader;
	private final COMMON_FORMATS format;

	public FormattedFileReader(String file, COMMON_FORMATS format) {
		try {
			this.reader = Files.getBufferedReader(file);
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + file + ": " + e);
		}
		this.format = format;
	}

	public void close() {
		try {
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public Iterator<List<String>> iterator() {
		return new Iterator<List<String>>() {
			// Every iterator shares the one reader, so a second iterator continues where the first
			// stopped; the first line is read here, on creation.
			private List<String> next = read();

			private List<String> read() {
				try {
					String line;
					while ((line = reader.readLine()) != null)
						if (!line.trim().isEmpty())
							return new ArrayList<String>(Arrays.asList(line.trim().split("\\s+", format.columns)));
					// Closed as soon as the input is exhausted, so reading to the end needs no
					// close().
					reader.close();
					return null;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			}

			public boolean hasNext() {
				return next != null;
			}

			public List<String> next() {
				if (next == null)
					throw new NoSuchElementException();
				List<String> current = next;
				next = read();
				return current;
			}
		};
	}
}
