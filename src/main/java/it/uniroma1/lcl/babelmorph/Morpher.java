package it.uniroma1.lcl.babelmorph;

import it.uniroma1.lcl.babelmorph.exceptions.MorpherNotFoundException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Entry point of a language's morphology: lemmatises and inflects words of each part of speech
 * with the rule set a subclass puts in {@link #ruleSets}.
 */
public abstract class Morpher
{
	protected Language language;

	/**
	 * Subclasses must fill this for each supported part of speech; a missing one makes every
	 * public method throw MorpherNotFoundException.
	 */
	protected Map<POS, MorphoRuleSet> ruleSets;

	protected Morpher(Language language)
	{
		this.language = language;
		ruleSets = new HashMap<>();
	}

	/**
	 * @return the lexemes whose lemma can have the given inflected form
	 */
	public Set<Lexeme> getLemmas(String form, POS pos) throws MorpherNotFoundException
	{
		// One rule set serves both directions; the Direction argument picks which way it runs.
		return getRuleSet(pos).getEntries(form, Direction.INFLECTION_TO_LEMMA);
	}

	/**
	 * @return the lexeme of the lemma with all its inflections
	 */
	public Set<Lexeme> getInflections(String lemma, POS pos) throws MorpherNotFoundException
	{
		return getRuleSet(pos).getEntries(lemma, Direction.LEMMA_TO_INFLECTION);
	}

	/**
	 * @return the lexeme of the lemma with the inflection of the given category only
	 */
	public Set<Lexeme> getInflections(String lemma, POS pos, InflectionCategory inflectionCategory)
			throws MorpherNotFoundException
	{
		return getRuleSet(pos).getEntries(lemma, inflectionCategory);
	}

	public Set<InflectionCategory> getInflectionCategories(POS pos) throws MorpherNotFoundException
	{
		return getRuleSet(pos).getInflectionCategories();
	}

	private MorphoRuleSet getRuleSet(POS pos) throws MorpherNotFoundException
	{
		MorphoRuleSet ruleSet = ruleSets.get(pos);
		if (ruleSet == null)
			throw new MorpherNotFoundException("No " + pos + " rule set for " + language);
		return ruleSet;
	}
}
