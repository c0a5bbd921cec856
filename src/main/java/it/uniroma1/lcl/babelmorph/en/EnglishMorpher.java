/*
 * Sets up English morphology: after super(Language.EN) it assigns a new ruleSets map holding one
 * English rule set for each of the four POS values.
 */
package it.uniroma1.lcl.babelmorph.en;

import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Morpher;
import it.uniroma1.lcl.babelmorph.POS;

import java.util.HashMap;

public class EnglishMorpher extends Morpher
{
	public EnglishMorpher()
	{
		super(Language.EN);
		ruleSets = new HashMap<>();
		
		ruleSets.put(POS.NOUN, new EnglishNounRuleSet());
		ruleSets.put(POS.VERB, new EnglishVerbRuleSet());
		ruleSets.put(POS.ADJECTIVE, new EnglishAdjectiveRuleSet());
		ruleSets.put(POS.ADVERB, new EnglishAdverbRuleSet());
	}
}
