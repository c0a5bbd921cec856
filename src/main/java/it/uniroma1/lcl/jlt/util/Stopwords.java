/*
 * Lazily created singleton that answers stopword checks with one shared weka.core.Stopwords.
 */
package it.uniroma1.lcl.jlt.util;

/**
 * The English stopwords, handed on to Weka's list.
 */
public class Stopwords {

	private static Stopwords instance;

	private final weka.core.Stopwords stopwords = new weka.core.Stopwords();

	private Stopwords() {
	}

	/**
	 * synchronized stops two threads from each building an instance.
	 */
	public static synchronized Stopwords getInstance() {
		if (instance == null)
			instance = new Stopwords();
		return instance;
	}

	public boolean isStopword(String word) {
		return stopwords.is(word);
	}
}
