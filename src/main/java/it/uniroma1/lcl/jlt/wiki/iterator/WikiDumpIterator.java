package it.uniroma1.lcl.jlt.wiki.iterator;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.Strings;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

/**
 * Reads a MediaWiki XML export page by page (a page goes from its <code>&lt;page&gt;</code> line
 * to its <code>&lt;/page&gt;</code> line) and hands on the disambiguation pages.
 */
public class WikiDumpIterator {

	private final String source;

	private BufferedReader reader;

	/** The <code>&lt;page&gt;</code> line of the next page, null when none was read yet. */
	private String pageStart;

	/**
	 * @param source the path of the XML dump
	 */
	public WikiDumpIterator(String source) {
		this.source = source;
	}

	public void open() throws IOException {
		reader = Files.getBufferedReader(source);
	}

	/** Whether the dump holds a further page. */
	public boolean hasNext() throws IOException {
		String line;
		// The found page line is kept in pageStart, so repeated calls read nothing more and skip
		// no page.
		while (pageStart == null && (line = reader.readLine()) != null)
			if (line.trim().startsWith("<page>")) pageStart = line;
		return pageStart != null;
	}

	/**
	 * Reads the next page.
	 *
	 * @return the raw lines of the page (still XML-escaped) joined by a new line if it is a
	 *         disambiguation page, i.e. its title carries one of the disambiguation prefixes in
	 *         brackets or its text holds a disambiguation template; null otherwise
	 */
	public String nextDisambiguationPage() throws IOException {
		// Calling hasNext here lets callers use this method without calling hasNext first.
		if (!hasNext()) return null;
		Configuration config = Configuration.getInstance();
		List<String> templates = config.getShortDisambiguationPrefix();

		StringBuilder page = new StringBuilder(pageStart);
		// Clearing the held start line makes the next hasNext search for a new page.
		pageStart = null;
		boolean disambiguation = false;
		String line;
		while ((line = reader.readLine()) != null) {
			page.append('\n').append(line);
			String trimLine = line.trim();
			// Title lines are checked only for bracketed prefixes; template checks apply to all
			// other lines.
			if (trimLine.startsWith("<title>")) {
				for (String prefix : config.getDisambiguationPrefixes())
					if (trimLine.contains("(" + prefix + ")")) disambiguation = true;
			}
			else if (Strings.containsOneOf(trimLine, templates)) disambiguation = true;
			// The end line is appended before leaving the loop. If the file ends without it, the
			// partial page is still judged and returned.
			if (trimLine.startsWith("</page>")) break;
		}
		// Pages that are not disambiguation pages are still read to their end; null here does not
		// mean the dump is over.
		return disambiguation ? page.toString() : null;
	}

	public void close() throws IOException {
		if (reader != null) reader.close();
	}
}
