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

public class EnglishAdjectiveRuleSet extends EnglishRuleSet
{
	/**
	 * Static, so every instance and every rule lambda reads one shared count.
	 */
	private static int syllablesNum;
	
	EnglishAdjectiveRuleSet()
	{
		super(POS.ADJECTIVE);
	}
	
	@Override
	protected void loadRules()
	{
		predicateRulesMap = new HashMap<>();

		// Pairs are tried in list order, so "ier"/"y" must come before the plain "er" pair, which
		// would otherwise also match "happier".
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
