/*
 * Number rules for English nouns, keyed by InflectionCategory. SINGULAR has one pair of empty
 * suffixes, so it accepts any word on both sides. PLURAL lists ending pairs from the specific,
 * such as "men"/"man" and "ches"/"ch", to the general "s"/"".
 */
package it.uniroma1.lcl.babelmorph.en;

import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.MorphoEntry;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.Pair;
import it.uniroma1.lcl.babelmorph.Side;
import it.uniroma1.lcl.babelmorph.constants.Number;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EnglishNounRuleSet extends EnglishRuleSet
{
	EnglishNounRuleSet()
	{
		super(POS.NOUN);
	}
	
	@Override
	protected void loadRules()
	{
		predicateRulesMap = new HashMap<>();
		
		predicateRulesMap.put(new InflectionCategory(Number.SINGULAR), new ArrayList<>(
			Arrays.asList(	
				new Pair<>((MorphoEntry x, Side s) -> x.suffix(s, ""),(MorphoEntry x, Side s) -> x.suffix(s, ""))
			)
		));

		// The "ses"/"s" pair covers words like "buses"/"bus". The "ies"/"y" pair adds isConsonant
		// checks; counting back from the end, offset -4 in "cities" and offset -2 in "city" both
		// fall on the "t" before the ending. "days"/"day" fails the "ies" suffix and matches only
		// the "s"/"" pair.
		predicateRulesMap.put(new InflectionCategory(Number.PLURAL), new ArrayList<>(
			Arrays.asList(	
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "men"),
					(MorphoEntry x, Side s) -> x.suffix(s, "man") 
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "shes"),
					(MorphoEntry x, Side s) -> x.suffix(s, "sh") 
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "ches"),
					(MorphoEntry x, Side s) -> x.suffix(s, "ch") 
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "zes"),
					(MorphoEntry x, Side s) -> x.suffix(s, "z") 
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "xes"),
					(MorphoEntry x, Side s) -> x.suffix(s, "x") 
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "ses"),
					(MorphoEntry x, Side s) -> x.suffix(s, "s") 
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "ies") && x.isConsonant(s,-4),
					(MorphoEntry x, Side s) -> x.suffix(s, "y") && x.isConsonant(s,-2) 
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "s"),
					(MorphoEntry x, Side s) -> x.suffix(s, "") 
				)
			)
		));
	}
}
