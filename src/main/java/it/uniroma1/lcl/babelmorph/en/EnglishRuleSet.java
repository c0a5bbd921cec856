/*
 * Common base for the English rule sets: each subclass supplies its POS, and the language is
 * always Language.EN.
 */
package it.uniroma1.lcl.babelmorph.en;

import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.MorphoRuleSet;
import it.uniroma1.lcl.babelmorph.POS;

public abstract class EnglishRuleSet extends MorphoRuleSet
{
	public EnglishRuleSet(POS pos)
	{
		super(pos, Language.EN);
	}
}
