package it.uniroma1.lcl.jlt.ukwac.index;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.store.FSDirectory;

/**
 * Reads the UKWaC sentence index: a Lucene index with one document a sentence, whose text is in the
 * stored and analysed (lower-cased, tokenised) field {@link #SENTENCE_FIELD}.
 */
public class UKWacSentenceIndexExtractor
{
	public static final String SENTENCE_FIELD = "sentence";

	private final String indexDirectory;
	private IndexReader reader;

	public UKWacSentenceIndexExtractor(String indexDirectory)
	{
		this.indexDirectory = indexDirectory;
	}

	/**
	 * @return the sentences that contain the word, in index order
	 */
	public List<String> extract(String word) throws IOException
	{
		if (reader == null)
			reader = IndexReader.open(FSDirectory.open(new File(indexDirectory)), true);
		List<String> sentences = new ArrayList<String>();
		// Lower-cased to match the analysed terms. The term must be a single exact token, so a
		// word the analyser would split finds nothing.
		TermDocs docs = reader.termDocs(new Term(SENTENCE_FIELD, word.toLowerCase()));
		while (docs.next())
			sentences.add(reader.document(docs.doc()).get(SENTENCE_FIELD));
		docs.close();
		return sentences;
	}
}
