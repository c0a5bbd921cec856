package it.uniroma1.lcl.jlt.ukwac.data;

import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;

import java.util.Iterator;
import java.util.List;

/**
 * A text of the UKWaC dump: its sentences of tagged and lemmatised words.
 */
public class UKWacText implements Iterable<StanfordSentence>
{
	private final List<StanfordSentence> sentences;

	public UKWacText(List<StanfordSentence> sentences)
	{
		// The list is kept by reference, so later changes by the caller show up when iterating.
		this.sentences = sentences;
	}

	@Override
	public Iterator<StanfordSentence> iterator()
	{
		return sentences.iterator();
	}
}
