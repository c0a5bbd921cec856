/*
 * Builds, on first request, one shared wrapper around a GoogleAPITranslator signed in with the
 * Google Translate user, password and application name from the Configuration. Every translation
 * call and the Translator itself are reached through that single object.
 */
package it.uniroma1.lcl.jlt.mt.google;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.mt.Sentence;
import it.uniroma1.lcl.jlt.mt.Translation;
import it.uniroma1.lcl.jlt.mt.Translator;
import it.uniroma1.lcl.jlt.mt.UnsupportedLanguageException;
import it.uniroma1.lcl.jlt.util.Language;

import java.util.Collection;
import java.util.List;

/**
 * The Google translator: hands every call on to a {@link GoogleAPITranslator} signed in with the
 * user, password and application name of the settings.
 */
public class GoogleTranslator {

	private static GoogleTranslator instance;

	private final GoogleAPITranslator translator;

	private GoogleTranslator() {
		Configuration conf = Configuration.getInstance();
		translator = new GoogleAPITranslator(conf.getGoogleTranslateUser(), conf.getGoogleTranslatePassword(),
				conf.getGoogleTranslateApplicationName());
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance and read the settings
	 * only once.
	 */
	public static synchronized GoogleTranslator getInstance() {
		if (instance == null)
			instance = new GoogleTranslator();
		return instance;
	}

	/**
	 * Gives the wrapped translator as a Translator, e.g. to store translations in its memory.
	 */
	public Translator getTranslatorImpl() {
		return translator;
	}

	public List<Translation> translate(Collection<Sentence> sentences, Language targetLang) throws UnsupportedLanguageException {
		return translator.translate(sentences, targetLang);
	}
}
