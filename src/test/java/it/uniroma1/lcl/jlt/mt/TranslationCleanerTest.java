/*
 * Checks TranslationCleaner, which strips stopwords from both ends of a phrase using a list for
 * each language.
 */
package it.uniroma1.lcl.jlt.mt;

import static org.junit.Assert.assertEquals;

import it.uniroma1.lcl.jlt.util.Language;

import org.junit.Test;

public class TranslationCleanerTest {

	private final TranslationCleaner cleaner = TranslationCleaner.getInstance();

	@Test
	public void removesLeadingAndTrailingStopwordsPerLanguage() {
		assertEquals("red house", cleaner.clean("the a red house the", Language.EN));
		assertEquals("casa", cleaner.clean("la casa di", Language.IT));
		// The elided "l'" counts as a stopword, leaving "eau".
		assertEquals("eau", cleaner.clean("l'eau de la", Language.FR));
	}

	@Test
	public void loneStopwordBecomesEmpty() {
		assertEquals("", cleaner.clean("the", Language.EN));
	}

	@Test
	public void unknownLanguageIsUnchanged() {
		// For Japanese nothing is stripped, not even the English "the".
		assertEquals("the house", cleaner.clean("the house", Language.JA));
	}
}
