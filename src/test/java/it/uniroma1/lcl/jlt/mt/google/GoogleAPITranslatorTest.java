/*
 * Feeds three sentences to translate through a subclass whose translateSingle throws for one
 * sentence and returns null for another. It then checks the translation memory kept for each
 * sense.
 */
package it.uniroma1.lcl.jlt.mt.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gdata.util.ServiceException;

import it.uniroma1.lcl.jlt.mt.Sentence;
import it.uniroma1.lcl.jlt.mt.Translation;
import it.uniroma1.lcl.jlt.mt.Translator.TranslationMemory;
import it.uniroma1.lcl.jlt.util.Language;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

/** Sentence-by-sentence translation when the service fails on a sentence or returns nothing for it. */
public class GoogleAPITranslatorTest {

	/** The service fails on sentences starting with "Red" and returns no entry for those starting with "Green". */
	private static class PartlyFailingTranslator extends GoogleAPITranslator {
		PartlyFailingTranslator() {
			super("user", "password", "test");
		}

		@Override
		public Translation translateSingle(Sentence sentence, Language target) throws IOException, ServiceException {
			if (sentence.toString().startsWith("Red"))
				throw new IOException("service down");
			// All other sentences go to the parent's real translateSingle.
			return sentence.toString().startsWith("Green") ? null : super.translateSingle(sentence, target);
		}

		/**
		 * Exposes the inherited translationMemory to the test.
		 */
		TranslationMemory memory() {
			return translationMemory;
		}
	}

	private static Sentence sentence(String sense, String text) {
		// One annotation covers the whole text, and its sense is the memory key.
		return new Sentence("<t sense=\"" + sense + "\">" + text + "</t>");
	}

	@Test
	public void sentencesThatFailOrComeBackEmptyLeaveTheNextOnePairedWithItsOwnSource() throws Exception {
		PartlyFailingTranslator translator = new PartlyFailingTranslator();
		translator.translate(Arrays.asList(sentence("red", "Red apple"), sentence("green", "Green apple"),
				sentence("yellow", "Yellow fruit")), Language.FR);
		assertNull(translator.memory().get("red"));
		assertNull(translator.memory().get("green"));
		// The failed and empty results leave no entry, and "jaune fruit" lands under "yellow", not
		// under the failed "red".
		assertEquals(Integer.valueOf(1), translator.memory().get("yellow").get("jaune fruit"));
	}
}
