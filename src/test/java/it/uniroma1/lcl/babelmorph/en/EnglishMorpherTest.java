/*
 * Exercises EnglishMorpher in both directions: getLemmas maps a form to candidate lexemes, and
 * getInflections expands a lemma into its forms, either for every category or for one
 * InflectionCategory. The helpers flatten the returned lexemes into sets of lemmas or forms, so
 * the assertions ignore order and duplicates. The cases cover regular suffix rules, irregular
 * tables that override them, argument order inside a category, and a morpher with no rule set for
 * the part of speech asked.
 */
package it.uniroma1.lcl.babelmorph.en;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Lexeme;
import it.uniroma1.lcl.babelmorph.Morpher;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.constants.Number;
import it.uniroma1.lcl.babelmorph.constants.VerbMood;
import it.uniroma1.lcl.babelmorph.constants.VerbPerson;
import it.uniroma1.lcl.babelmorph.constants.VerbTense;
import it.uniroma1.lcl.babelmorph.exceptions.MorpherNotFoundException;

import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

public class EnglishMorpherTest
{
	private final Morpher morpher = new EnglishMorpher();

	/**
	 * Simple past, third person singular, shared by the tests that check one past form.
	 */
	private static final InflectionCategory PAST_3SG = new InflectionCategory(VerbTense.SIMPLE_PAST,
			VerbPerson.THIRD_PERSON, Number.SINGULAR);

	private static Set<String> lemmas(Set<Lexeme> lexemes)
	{
		return lexemes.stream().map(Lexeme::getLemma).collect(Collectors.toSet());
	}

	private static Set<String> forms(Set<Lexeme> lexemes)
	{
		// Pools the forms of every inflection of every lexeme into one set, so the result no
		// longer shows which lexeme or category gave a form.
		return lexemes.stream().flatMap(l -> l.getInflections().stream())
				.flatMap(i -> i.getInflectionForms().stream()).collect(Collectors.toSet());
	}

	private Set<String> forms(String lemma, POS pos, InflectionCategory category) throws MorpherNotFoundException
	{
		return forms(morpher.getInflections(lemma, pos, category));
	}

	@Test
	public void lemmatisesEachPartOfSpeech() throws MorpherNotFoundException
	{
		// several past categories find "walk": one lexeme
		assertEquals(1, morpher.getLemmas("walked", POS.VERB).size());
		assertEquals(Set.of("walk"), lemmas(morpher.getLemmas("walked", POS.VERB)));
		// "cry" is not in the vocabulary: the rule matches of every category are the candidates
		assertTrue(lemmas(morpher.getLemmas("cries", POS.VERB)).contains("cry"));
		// Irregular lookups for nouns, adjectives and adverbs; "good" as an adverb is expected to
		// lead back to "well".
		assertEquals(Set.of("child"), lemmas(morpher.getLemmas("children", POS.NOUN)));
		assertEquals(Set.of("happy"), lemmas(morpher.getLemmas("happier", POS.ADJECTIVE)));
		assertEquals(Set.of("well"), lemmas(morpher.getLemmas("good", POS.ADVERB)));
	}

	@Test
	public void inflectsALemma() throws MorpherNotFoundException
	{
		Set<Lexeme> walk = morpher.getInflections("walk", POS.VERB);
		assertEquals(Set.of("walk"), lemmas(walk));
		// Only six distinct forms although verbs have 37 categories, because categories that share
		// a form collapse in the set; the future and conditional come as two-word forms.
		assertEquals(Set.of("walk", "walks", "walked", "walking", "will walk", "would walk"), forms(walk));
		assertEquals(Set.of("happier", "happiest"), forms(morpher.getInflections("happy", POS.ADJECTIVE)));
		assertEquals(Set.of("quick"), forms(morpher.getInflections("quickly", POS.ADVERB)));
		assertEquals(Set.of("walked"), forms("walk", POS.VERB, PAST_3SG));
		assertEquals(37, morpher.getInflectionCategories(POS.VERB).size());
	}

	@Test
	public void irregularFormsOverrideRules() throws MorpherNotFoundException
	{
		Set<String> go = forms(morpher.getInflections("go", POS.VERB));
		assertTrue(go.containsAll(Set.of("went", "gone", "goes", "going")));
		// The irregular "went" and "gone" take the place of the rule form "goed" rather than being
		// added next to it.
		assertFalse(go.contains("goed"));
		assertEquals(Set.of("make", "makes", "made", "making", "will make", "would make"), forms(morpher.getInflections("make", POS.VERB)));
		assertEquals(Set.of("child", "children"), forms(morpher.getInflections("child", POS.NOUN)));
		assertEquals(Set.of("better", "best"), forms(morpher.getInflections("good", POS.ADJECTIVE)));
		// The irregular table also works backwards, from "went" to "go".
		assertEquals(Set.of("go"), lemmas(morpher.getLemmas("went", POS.VERB)));
	}

	@Test
	public void categoryInAnyOrderMatchesRulesAndLegendRow() throws MorpherNotFoundException
	{
		// The same three values as PAST_3SG, given in another order, still select the past.
		assertEquals(Set.of("went"), forms("go", POS.VERB,
				new InflectionCategory(Number.SINGULAR, VerbTense.SIMPLE_PAST, VerbPerson.THIRD_PERSON)));
		assertEquals(Set.of("eaten"), forms("eat", POS.VERB,
				new InflectionCategory(Number.PLURAL, VerbMood.PARTICIPLE, VerbPerson.FIRST_PERSON, VerbTense.PAST)));
	}

	@Test
	public void firstMatchingRuleInListOrderWins() throws MorpherNotFoundException
	{
		InflectionCategory plural = new InflectionCategory(Number.PLURAL);
		// Each noun needs a rule ahead of the plain one: "ch" takes "es", consonant plus "y"
		// becomes "ies", and "man" becomes "men"; only "cat" falls through to "s".
		assertEquals(Set.of("churches"), forms("church", POS.NOUN, plural));
		assertEquals(Set.of("babies"), forms("baby", POS.NOUN, plural));
		assertEquals(Set.of("men"), forms("man", POS.NOUN, plural));
		assertEquals(Set.of("cats"), forms("cat", POS.NOUN, plural));
		assertEquals(Set.of("washes"), forms("wash", POS.VERB,
				new InflectionCategory(VerbTense.PRESENT, VerbPerson.THIRD_PERSON, Number.SINGULAR)));
		// "cry" turns y into "ied", while "play", with a vowel before the y, keeps it; "picnic"
		// gains a "k" before "ed".
		assertEquals(Set.of("cried"), forms("cry", POS.VERB, PAST_3SG));
		assertEquals(Set.of("played"), forms("play", POS.VERB, PAST_3SG));
		assertEquals(Set.of("picnicked"), forms("picnic", POS.VERB, PAST_3SG));
		assertEquals(Set.of("making"), forms("make", POS.VERB,
				new InflectionCategory(VerbTense.PRESENT, VerbMood.PARTICIPLE, VerbPerson.FIRST_PERSON, Number.SINGULAR)));
	}

	@Test
	public void longAdjectivesTakeNoSuffix() throws MorpherNotFoundException
	{
		// "beautiful" yields only itself, while "tall" yields its two suffixed forms and not the
		// base.
		assertEquals(Set.of("beautiful"), forms(morpher.getInflections("beautiful", POS.ADJECTIVE)));
		assertEquals(Set.of("taller", "tallest"), forms(morpher.getInflections("tall", POS.ADJECTIVE)));
	}

	@Test(expected = MorpherNotFoundException.class)
	public void partOfSpeechWithoutRuleSetThrows() throws MorpherNotFoundException
	{
		// The anonymous morpher registers no rule set, so asking it for verbs must throw instead
		// of returning an empty set.
		new Morpher(Language.FR) {}.getLemmas("parlons", POS.VERB);
	}
}
