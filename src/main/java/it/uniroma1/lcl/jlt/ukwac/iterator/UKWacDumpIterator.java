package it.uniroma1.lcl.jlt.ukwac.iterator;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;
import it.uniroma1.lcl.jlt.ukwac.data.UKWacText;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.NoSuchElementException;

import edu.stanford.nlp.ling.WordLemmaTag;

/**
 * Reads the texts of the UKWaC dump files in the directory of the settings (in name order). The
 * files are in the corpus's vertical format: <code>&lt;text id="..."&gt;</code>, <code>&lt;s&gt;</code>,
 * one <code>word TAB tag TAB lemma</code> line a token, <code>&lt;/s&gt;</code>, <code>&lt;/text&gt;</code>.
 */
public class UKWacDumpIterator
{
	private final File directory;
	private final Deque<File> files = new ArrayDeque<File>();
	private BufferedReader reader;
	private UKWacText nextText;

	public UKWacDumpIterator()
	{
		directory = new File(Configuration.getInstance().getUKWacDumpDirectory());
	}

	public void open() throws IOException
	{
		// listFiles gives null when the path is missing, is not a directory, or cannot be read.
		File[] dumps = directory.listFiles(File::isFile);
		if (dumps == null)
			throw new FileNotFoundException("No UKWaC dump directory " + directory);
		// Sorted by path name as text, so "b10" comes before "b2".
		Arrays.sort(dumps);
		files.clear();
		files.addAll(Arrays.asList(dumps));
		// Calling open again restarts from the first file.
		reader = null;
		nextText = null;
	}

	public boolean hasNext() throws IOException
	{
		// Loops past files that hold no complete text, closing each one at its end.
		while (nextText == null)
		{
			if (reader == null)
			{
				if (files.isEmpty())
					return false;
				// Bytes that are not valid UTF-8 make readLine throw MalformedInputException.
				reader = Files.newBufferedReader(files.poll().toPath(), StandardCharsets.UTF_8);
			}
			nextText = readText();
			if (nextText == null)
			{
				reader.close();
				reader = null;
			}
		}
		return true;
	}

	public UKWacText next() throws IOException
	{
		// hasNext() loads the text, so next() also works without a prior hasNext() call.
		if (!hasNext())
			throw new NoSuchElementException();
		UKWacText text = nextText;
		nextText = null;
		return text;
	}

	/**
	 * @return the next whole text of the current file, or null at its end
	 */
	private UKWacText readText() throws IOException
	{
		List<StanfordSentence> sentences = null;
		StanfordSentence sentence = null;
		String line;
		while ((line = reader.readLine()) != null)
		{
			// "<text" starts a fresh list and drops any unfinished text. A text not closed before
			// the end of the file is dropped too, and sentences outside a text are never kept.
			if (line.startsWith("<text"))
				sentences = new ArrayList<StanfordSentence>();
			else if (line.startsWith("</text") && sentences != null)
				return new UKWacText(sentences);
			else if (line.startsWith("<s>"))
				sentence = new StanfordSentence();
			else if (line.startsWith("</s>") && sentence != null && sentences != null)
				sentences.add(sentence);
			else if (sentence != null)
			{
				// Columns are word, tag, lemma, while WordLemmaTag takes word, lemma, tag, hence
				// the swapped indexes. Lines with fewer than three columns, such as other markup,
				// are skipped.
				String[] fields = line.split("\t");
				if (fields.length >= 3)
					sentence.addWord(new WordLemmaTag(fields[0], fields[2], fields[1]));
			}
		}
		return null;
	}
}
