/*
 * Adverb rules with a single category, AdverbAdj.ADJECTIVE. Its right-hand predicates test the
 * endings "ically", "ily", "ly" and finally the empty suffix, as in "basically", "happily" and
 * "quickly".
 */
package it.uniroma1.lcl.babelmorph.en;

import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.MorphoEntry;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.Pair;
import it.uniroma1.lcl.babelmorph.Side;
import it.uniroma1.lcl.babelmorph.constants.AdverbAdj;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class EnglishAdverbRuleSet extends EnglishRuleSet
{	
	EnglishAdverbRuleSet()
	{
		super(POS.ADVERB);
	}
	
	@Override
	protected void loadRules()
	{		
		// The default rule passes an entry only when isFromVocab returns true.
		defaultRule = x -> x.isFromVocab();
		
		predicateRulesMap = new HashMap<>();
		
		// the left-hand predicates never match, so this direction is disabled
		predicateRulesMap.put(new InflectionCategory(AdverbAdj.ADJECTIVE), new ArrayList<>(
			Arrays.asList(
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "ic") && false,
					(MorphoEntry x, Side s) -> x.suffix(s, "ically")
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "y") && false,
					(MorphoEntry x, Side s) -> x.suffix(s, "ily")
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "") && false,
					(MorphoEntry x, Side s) -> x.suffix(s, "ly")
				),
				new Pair<>((MorphoEntry x, Side s) -> x.suffix(s, "") && false,(MorphoEntry x, Side s) -> x.suffix(s, ""))
			)
		));
	}
}
