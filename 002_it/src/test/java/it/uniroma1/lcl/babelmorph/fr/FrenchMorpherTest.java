package it.uniroma1.lcl.babelmorph.fr;

import static org.junit.Assert.assertEquals;

import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Lexeme;
import it.uniroma1.lcl.babelmorph.Morpher;
import it.uniroma1.lcl.babelmorph.MorphoRuleSet;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.exceptions.MorpherNotFoundException;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

/**
 * French verbs through a caller's morpher: fr/config.properties puts verbs in MODELS mode.
 */
public class FrenchMorpherTest
{
	static class FrenchVerbRuleSet extends MorphoRuleSet
	{
		FrenchVerbRuleSet()
		{
			super(POS.VERB, Language.FR);
		}

		@Override
		protected void loadRules()
		{
		}
	}

	static class FrenchMorpher extends Morpher
	{
		FrenchMorpher()
		{
			super(Language.FR);
			ruleSets.put(POS.VERB, new FrenchVerbRuleSet());
		}
	}

	@Test
	public void modelsLemmatiseAndInflectVerbs() throws MorpherNotFoundException
	{
		Morpher morpher = new FrenchMorpher();
		assertEquals(Set.of("parler"),
				morpher.getLemmas("parlons", POS.VERB).stream().map(Lexeme::getLemma).collect(Collectors.toSet()));
		Set<Lexeme> parler = morpher.getInflections("parler", POS.VERB);
		assertEquals(Set.of("parler"), parler.stream().map(Lexeme::getLemma).collect(Collectors.toSet()));
		assertEquals(Set.of("parle", "parlons", "parlent", "parlé"), parler.stream().flatMap(l -> l.getInflections().stream())
				.flatMap(i -> i.getInflectionForms().stream()).collect(Collectors.toSet()));
	}
}
