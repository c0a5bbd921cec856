package it.uniroma1.lcl.jlt.mt;

/**
 * The translation of a sense-annotated sentence.
 */
public interface Translation {

	/**
	 * The translated phrase of the <code>index</code>-th sense tag, or null if there is none.
	 */
	String getTranslationPhrase(int index);
}
