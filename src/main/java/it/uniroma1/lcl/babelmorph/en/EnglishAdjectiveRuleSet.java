/*
 * Comparative and superlative rules for English adjectives. Each rule is a Pair of predicates over
 * a MorphoEntry and a Side: one tests the ending on one side and one tests it on the other, such
 * as "ier" against "y". Most pairs also cap syllablesNum. lookForRuleMatch sets that count from
 * the entry's word before handing over to the inherited matching, so the lambdas built in
 * loadRules read the count of the current word.
 */
package it.uniroma1.lcl.babelmorph.en;

import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.MorphoEntry;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.Pair;
import it.uniroma1.lcl.babelmorph.Side;
import it.uniroma1.lcl.babelmorph.constants.AdjectiveAdverbCompare;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;

public class EnglishAdjectiveRuleSet extends EnglishRuleSet
{
	/**
	 * Static, so every instance and every rule lambda reads one shared count: the syllables of the
	 * word the rules are tried on.
	 */
	private static int syllablesNum;
	
	EnglishAdjectiveRuleSet()
	{
		super(POS.ADJECTIVE);
	}

	/**
	 * The assignment must come before super.lookForRuleMatch. The predicates read syllablesNum
	 * when they are called, so a value left over from the previous word would change which pairs
	 * pass.
	 */
	@Override
	protected Pair<Map<String, Integer>, Map<String, Integer>> lookForRuleMatch(MorphoEntry entry,
			List<Pair<BiPredicate<MorphoEntry, Side>, BiPredicate<MorphoEntry, Side>>> ruleList)
	{
		syllablesNum = countSyllables(entry.getWord());
		return super.lookForRuleMatch(entry, ruleList);
	}

	/**
	 * Counts the groups of vowels (y included), less a silent final "e": "happy" 2, "large" 1,
	 * "simple" 2, "beautiful" 3.
	 */
	private static int countSyllables(String word)
	{
		String w = word.toLowerCase();
		int count = 0;
		for (int i = 0; i < w.length(); i++)
			if ("aeiouy".indexOf(w.charAt(i)) >= 0 && (i == 0 || "aeiouy".indexOf(w.charAt(i - 1)) < 0))
				count++;
		// The count > 1 guard keeps a one-group word such as "the" at 1 instead of 0.
		if (count > 1 && w.endsWith("e") && !w.endsWith("le"))
			count--;
		return count;
	}
	
	@Override
	protected void loadRules()
	{
		predicateRulesMap = new HashMap<>();

		// Both predicates of a pair read the same count, with a limit of 3 on the first side and 2
		// on the second; "large" counts 1 and "larger" 2. The third pair sets no limit on its "er"
		// side. The last pair's empty suffixes accept any words.
		predicateRulesMap.put(new InflectionCategory(AdjectiveAdverbCompare.COMPARATIVE), new ArrayList<>(
			Arrays.asList(
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "ier") && syllablesNum <= 3,
					(MorphoEntry x, Side s) -> x.suffix(s, "y") && syllablesNum <= 2
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "er") && syllablesNum <= 3,
					(MorphoEntry x, Side s) -> x.suffix(s, "") && syllablesNum <= 2
				),
				new Pair<>(
					(MorphoEntry x, Side s) -> x.suffix(s, "er"),
					(MorphoEntry x, Side s) -> x.suffix(s, "e") && syllablesNum <= 2
				),
				new Pair<>((MorphoEntry x, Side s) -> x.suffix(s, ""),(MorphoEntry x, Side s) -> x.suffix(s, ""))
			)
		));

		// The superlative pairs follow the comparative ones, using "iest" and "est"; here the
		// third pair also caps its "est" side at 3. "happiest" counts 2 syllables (a, ie), so its
		// "iest" side passes.
		predicateRulesMap.put(new InflectionCategory(AdjectiveAdverbCompare.SUPERLATIVE), new ArrayList<>(
				Arrays.asList(
					new Pair<>(
						(MorphoEntry x, Side s) -> x.suffix(s, "iest") && syllablesNum <= 3,
						(MorphoEntry x, Side s) -> x.suffix(s, "y") && syllablesNum <= 2
					),
					new Pair<>(
						(MorphoEntry x, Side s) -> x.suffix(s, "est") && syllablesNum <= 3,
						(MorphoEntry x, Side s) -> x.suffix(s, "") && syllablesNum <= 2
					),
					new Pair<>(
						(MorphoEntry x, Side s) -> x.suffix(s, "est") && syllablesNum <= 3,
						(MorphoEntry x, Side s) -> x.suffix(s, "e") && syllablesNum <= 2
					),
					new Pair<>((MorphoEntry x, Side s) -> x.suffix(s, ""),(MorphoEntry x, Side s) -> x.suffix(s, ""))
				)
			));
	}
}
