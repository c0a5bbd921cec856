/*
 * Builds the rules for English verb inflection: loadRules fills predicateRulesMap, an
 * insertion-ordered map from each InflectionCategory (tense or mood, person, number) to a list of
 * predicate pairs. Each pair holds two tests on a MorphoEntry for a given Side, one on the
 * inflected ending and one on the base ending, as the goes and go example shows. Categories that
 * inflect alike share one list object: the present forms other than third singular together with
 * the infinitive, simple past with past participle, and each of present participle, conditional
 * and future across person and number. The constructor passes POS.VERB to EnglishRuleSet and sets
 * its compoundCheck flag.
 */
package it.uniroma1.lcl.babelmorph.en;

import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.MorphoEntry;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.Pair;
import it.uniroma1.lcl.babelmorph.Side;
import it.uniroma1.lcl.babelmorph.constants.Number;
import it.uniroma1.lcl.babelmorph.constants.VerbMood;
import it.uniroma1.lcl.babelmorph.constants.VerbPerson;
import it.uniroma1.lcl.babelmorph.constants.VerbTense;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BiPredicate;

public class EnglishVerbRuleSet extends EnglishRuleSet {

	/**
	 * Package-private, so only classes in this package can create the verb rule set.
	 */
	EnglishVerbRuleSet() {
		super(POS.VERB);
		compoundCheck = true;
	}

	@Override
	protected void loadRules() {
		// A fresh map on each call drops anything built by an earlier call, and LinkedHashMap
		// keeps the categories in the order they are put below.
		predicateRulesMap = new LinkedHashMap<>();
		List<Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>> presentRules;
		// Both tests ask for no ending, so the inflected form has the same shape as the base. This
		// one mutable list backs five present categories and the infinitive, so editing it changes
		// all six.
		presentRules = new ArrayList<>(Arrays.asList(
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s)->x.suffix(s,""), (x,s)->x.suffix(s, ""))
		));
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT, 
				VerbPerson.FIRST_PERSON, Number.SINGULAR), presentRules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT, 
				VerbPerson.SECOND_PERSON, Number.SINGULAR), presentRules);
		// Third singular gets its own list, ordered so longer endings come before the shorter ones
		// they end in (shes before ses before s). Index tests count from the end of the word: for
		// cries, -4 is r, a consonant, which pairs with cry, whose -2 is also r; for plays, -3 is
		// a, a vowel, which matches play. The es rule takes goes to go but rejects sees, whose -3
		// is e, so of these rules only the last, s with no ending, fits sees and pairs it with
		// see.
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT, 
				VerbPerson.THIRD_PERSON, Number.SINGULAR), new ArrayList<>(Arrays.asList(
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"shes"), (x,s) -> x.suffix(s, "sh")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ches"), (x,s) -> x.suffix(s, "ch")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"xes"), (x,s) -> x.suffix(s, "x")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"zes"), (x,s) -> x.suffix(s, "z")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ses"), (x,s) -> x.suffix(s, "s")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ies") && x.isConsonant(s,-4), (x,s) -> x.suffix(s, "y") && x.isConsonant(s,-2)),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ys") && x.isVowel(s,-3), (x,s) -> x.suffix(s, "y") && x.isVowel(s,-2)),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"es") && x.isVowel(s,-3) && !x.equalsChar(s,-3,'e'),
						(x,s) -> x.suffix(s, "") && x.isVowel(s,-1) && x.notEndsWith(s,"e")), // goes -> go
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"s"), (x,s) -> x.suffix(s, ""))
		)));
		// These three reuse presentRules, the same list object as first and second person
		// singular.
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT, 
				VerbPerson.FIRST_PERSON, Number.PLURAL), presentRules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT, 
				VerbPerson.SECOND_PERSON, Number.PLURAL), presentRules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT, 
				VerbPerson.THIRD_PERSON, Number.PLURAL), presentRules);
		// rules is reassigned for each later group; every put stores the list current at that
		// moment, so reassignment leaves earlier entries untouched.
		List<Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>> rules;
		// Past endings: eed, yed and oed keep the final e of the base, as in agreed and agree;
		// cked drops the k, as in picnicked. For played, -4 is a, a vowel, so it fits the yed rule
		// with play, but it also ends in yed and fits the earlier yed-to-ye pair, so both pairs
		// exist for it. For walked, -3 is k, so the ed rule pairs it with walk, whose last letter
		// is a consonant; determined, with n at -3, fits the ed rule too, and the final ed-to-e
		// rule pairs it with determine.
		rules = new ArrayList<>(Arrays.asList(
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"eed"), (x,s) -> x.suffix(s, "ee")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"yed"), (x,s) -> x.suffix(s, "ye")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"oed"), (x,s) -> x.suffix(s, "oe")),
				//picnicked -> picnic, not picnick
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"cked"), (x,s) -> x.suffix(s, "c")),
				//payed -> pay
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"yed") && x.isVowel(s,-4), (x,s) -> x.suffix(s, "y")&& x.isVowel(s,-2)),
				//cried -> cry
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ied") && x.isConsonant(s,-4), (x,s) -> x.suffix(s, "y")&& x.isConsonant(s,-2)),
				//walked -> walk
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ed") && (x.isConsonant(s,-3) || x.isVowel(s,-3) && !x.equalsChar(s,-3,'e')), 
						(x,s) -> x.suffix(s, "") && (x.isConsonant(s,-1) || x.endsWith(s, "a", "i", "o", "u"))),
				//determined -> determine
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ed"), (x,s) -> x.suffix(s, "e"))
		));
		// Simple past for all six person and number combinations shares this one list with the
		// past participle entries below.
		predicateRulesMap.put(new InflectionCategory(VerbTense.SIMPLE_PAST,
				VerbPerson.FIRST_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.SIMPLE_PAST,
				VerbPerson.SECOND_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.SIMPLE_PAST,
				VerbPerson.THIRD_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.SIMPLE_PAST,
				VerbPerson.FIRST_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.SIMPLE_PAST,
				VerbPerson.SECOND_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.SIMPLE_PAST,
				VerbPerson.THIRD_PERSON, Number.PLURAL), 
				rules);
		// Past participles use four-argument categories that add VerbMood.PARTICIPLE, yet reuse
		// the simple past list, since regular verbs build both with the same endings.
		predicateRulesMap.put(new InflectionCategory(VerbTense.PAST,
				VerbMood.PARTICIPLE, VerbPerson.FIRST_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PAST,
				VerbMood.PARTICIPLE, VerbPerson.SECOND_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PAST,
				VerbMood.PARTICIPLE, VerbPerson.THIRD_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PAST,
				VerbMood.PARTICIPLE, VerbPerson.FIRST_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PAST,
				VerbMood.PARTICIPLE, VerbPerson.SECOND_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PAST,
				VerbMood.PARTICIPLE, VerbPerson.THIRD_PERSON, Number.PLURAL), 
				rules);
		// Present participle rules mirror the past ones with ing. For walking, -4 is k; for going,
		// -4 is o, a vowel other than e, so both pair with a base that has no added ending. Seeing
		// has e at -4, so the plain ing rule rejects it and the eeing rule pairs it with see. For
		// making, both the plain ing rule and the final ing-to-e rule hold on the inflected side,
		// but only make, ending in e, passes a base test, and only that of the final rule.
		rules = new ArrayList<>(Arrays.asList(
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"eeing"), (x,s) -> x.suffix(s, "ee")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"yeing"), (x,s) -> x.suffix(s, "ye")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"oeing"), (x,s) -> x.suffix(s, "oe")),
				//picnicking -> picnic
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"cking"), (x,s) -> x.suffix(s, "c")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ying"),
						(x,s) -> x.suffix(s, "y")),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ing") &&
							(x.isConsonant(s,-4) || x.isVowel(s,-4) && !x.equalsChar(s,-4,'e')),
						(x,s) -> x.suffix(s, "") && (x.isConsonant(s,-1) || x.endsWith(s, "a", "i", "o", "u"))),
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.suffix(s,"ing"), (x,s) -> x.suffix(s, "e"))
		));
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT,
				VerbMood.PARTICIPLE, VerbPerson.FIRST_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT,
				VerbMood.PARTICIPLE, VerbPerson.SECOND_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT,
				VerbMood.PARTICIPLE, VerbPerson.THIRD_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT,
				VerbMood.PARTICIPLE, VerbPerson.FIRST_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT,
				VerbMood.PARTICIPLE, VerbPerson.SECOND_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.PRESENT,
				VerbMood.PARTICIPLE, VerbPerson.THIRD_PERSON, Number.PLURAL), 
				rules);
		// Conditional forms are recognised by the leading word would followed by a space, while
		// the base side's prefix test uses no text. One list serves all six persons and numbers.
		rules = new ArrayList<>(Arrays.asList(
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.prefix(s,"would "), (x,s) -> x.prefix(s, ""))
		));
		predicateRulesMap.put(new InflectionCategory(VerbMood.CONDITIONAL, 
				VerbPerson.FIRST_PERSON, Number.SINGULAR), rules);
		predicateRulesMap.put(new InflectionCategory(VerbMood.CONDITIONAL, 
				VerbPerson.SECOND_PERSON, Number.SINGULAR), rules);
		predicateRulesMap.put(new InflectionCategory(VerbMood.CONDITIONAL, 
				VerbPerson.THIRD_PERSON, Number.SINGULAR), rules);
		predicateRulesMap.put(new InflectionCategory(VerbMood.CONDITIONAL, 
				VerbPerson.FIRST_PERSON, Number.PLURAL), rules);
		predicateRulesMap.put(new InflectionCategory(VerbMood.CONDITIONAL, 
				VerbPerson.SECOND_PERSON, Number.PLURAL), rules);
		predicateRulesMap.put(new InflectionCategory(VerbMood.CONDITIONAL, 
				VerbPerson.THIRD_PERSON, Number.PLURAL), rules);
		// Future simple works like the conditional, with the leading word will and a space, again
		// shared by every person and number.
		rules = new ArrayList<>(Arrays.asList(
				new Pair<BiPredicate<MorphoEntry,Side>, BiPredicate<MorphoEntry,Side>>(
						(x,s) -> x.prefix(s,"will "), (x,s) -> x.prefix(s, ""))
		));
		predicateRulesMap.put(new InflectionCategory(VerbTense.FUTURE_SIMPLE,
				VerbPerson.FIRST_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.FUTURE_SIMPLE,
				VerbPerson.SECOND_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.FUTURE_SIMPLE,
				VerbPerson.THIRD_PERSON, Number.SINGULAR), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.FUTURE_SIMPLE,
				VerbPerson.FIRST_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.FUTURE_SIMPLE,
				VerbPerson.SECOND_PERSON, Number.PLURAL), 
				rules);
		predicateRulesMap.put(new InflectionCategory(VerbTense.FUTURE_SIMPLE,
				VerbPerson.THIRD_PERSON, Number.PLURAL), 
				rules);
		// The infinitive category carries only a mood, with no tense, person or number, and shares
		// presentRules, so it too pairs a form with a base of the same shape.
		predicateRulesMap.put(new InflectionCategory(VerbMood.INFINITIVE), presentRules);

	}

}
