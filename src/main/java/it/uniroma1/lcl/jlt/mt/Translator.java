package it.uniroma1.lcl.jlt.mt;

import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Language;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * A machine translator of sense-annotated sentences, which keeps a memory of how each sense
 * was translated.
 */
public abstract class Translator {

	/**
	 * Shared by all calls on this translator. store adds to it, and nothing here ever clears it.
	 */
	protected final TranslationMemory translationMemory = new TranslationMemory();

	/**
	 * Translates the sentences from English, one translation per sentence.
	 */
	public abstract List<Translation> translate(Collection<Sentence> sentences, Language targetLang) throws UnsupportedLanguageException;

	/**
	 * Translates a plain text; null if it cannot.
	 */
	public abstract String translate(String input, Language sourceLang, Language targetLang);

	/**
	 * Counts, in the translation memory, the translated phrase of each sense annotation.
	 */
	public abstract void store(Collection<Sentence> sourceSentences, List<Translation> translations);

	/**
	 * For each sense title, how often each phrase translated it.
	 */
	public static class TranslationMemory extends HashMap<String, IntegerCounter<String>> {

		private static final long serialVersionUID = 1L;

		/**
		 * Adds one to the count of translationPhrase under sense, creating that sense's counter on
		 * first use.
		 */
		public void count(String sense, String translationPhrase) {
			computeIfAbsent(sense, k -> new IntegerCounter<String>()).count(translationPhrase);
		}
	}
}
