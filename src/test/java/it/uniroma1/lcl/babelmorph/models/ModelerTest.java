/*
 * Checks the French verb Modeler. applyModel inflects a lemma by its model, guessing the model
 * from the suffix when the lemma is unknown, and getLexemeFromModels goes from a form back to
 * lemmas.
 */
package it.uniroma1.lcl.babelmorph.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Lexeme;
import it.uniroma1.lcl.babelmorph.POS;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

public class ModelerTest {
	private final Modeler modeler = new Modeler(Language.FR, POS.VERB);

	private static Set<String> forms(Lexeme.Builder builder) {
		return builder.getInflections().stream().flatMap(i -> i.getInflectionForms().stream())
				.collect(Collectors.toSet());
	}

	@Test
	public void inflectsALemmaWithItsModel() {
		Lexeme.Builder finir = modeler.applyModel("finir");
		// "finir" is expected to carry model 3 and the "-issons" and "-issent" forms.
		assertEquals(3, finir.getModelId());
		assertTrue(forms(finir).containsAll(Set.of("finis", "finissons", "finissent", "fini")));
	}

	@Test
	public void guessesTheModelOfAnUnknownLemmaFromItsLongestSuffix() {
		assertTrue(forms(modeler.applyModel("nager")).contains("nageons"));
		// "rtir" (partir) is longer than "tir" (finir)
		assertTrue(forms(modeler.applyModel("ressortir")).contains("ressortons"));
		// "aboutir" ends in "tir" but not in "rtir", so it takes the finir model and gets
		// "aboutissons".
		assertTrue(forms(modeler.applyModel("aboutir")).contains("aboutissons"));
	}

	@Test
	public void findsLemmasInTheTableThenByTheSuffixTree() {
		Set<String> fromTable = modeler.getLexemeFromModels("parlons").stream().map(Lexeme.Builder::getLemma)
				.collect(Collectors.toSet());
		assertEquals(Set.of("parler"), fromTable);
		Set<Lexeme.Builder> fromSuffix = modeler.getLexemeFromModels("nageons");
		assertEquals(Set.of("nager"), fromSuffix.stream().map(Lexeme.Builder::getLemma).collect(Collectors.toSet()));
		// "nageons" comes through the suffix tree as "nager" with model 2.
		assertEquals(2, fromSuffix.iterator().next().getModelId());
	}
}
