/*
 * Drives morphological analysis and generation for one language and part of speech, using either
 * hand-written rules or a Modeler according to a configured mode. getEntries(word, direction)
 * filters the word, optionally splits a compound and applies pre-rules. Then, for each resulting
 * form, it collects Lexeme builders by direction and mode, runs post-rules, re-attaches the
 * compound remainder and builds the lexemes. The working state lives in the fields startingForm,
 * form, direction and fixedForm, which the helpers read instead of taking parameters, so
 * getEntries or the setters must set them first. Subclasses fill the rule maps in loadRules.
 */
package it.uniroma1.lcl.babelmorph;

import it.uniroma1.lcl.babelmorph.constants.MorpherInflectionMode;
import it.uniroma1.lcl.babelmorph.constants.WordPosition;
import it.uniroma1.lcl.babelmorph.models.Modeler;
import it.uniroma1.lcl.babelmorph.vocabulary.Vocabulary;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public abstract class MorphoRuleSet {

	/**
	 * startingForm is the word being processed, after any compound split; form is the current
	 * candidate from applyPreRules and is what the vocabulary and MorphoEntry see.
	 */
	protected String startingForm;

	protected String form;

	protected POS pos;

	protected Language language;

	protected Direction direction;

	protected Modeler modeler;

	/**
	 * When true, getEntries splits space-separated input and adds the fixed part back to each
	 * result; it is false unless a subclass sets it.
	 */
	protected boolean compoundCheck;

	protected MorpherInflectionMode mode;

	/**
	 * A direction with no entry accepts every word, while one mapped to an empty set accepts none
	 * (see isSuitableForm).
	 */
	protected Map<Direction, Set<Predicate<String>>> filterRules;

	/**
	 * Word rewrites tried before rule matching; only the first one that changes the word is used.
	 */
	protected Map<Direction, Set<Function<String, String>>> preRules;

	/**
	 * For each category, an ordered list of rule pairs; the position in the list, counted from 1,
	 * becomes the rule number, and the direction decides which side of a pair acts as tester.
	 */
	protected Map<InflectionCategory, List<Pair<BiPredicate<MorphoEntry, Side>, BiPredicate<MorphoEntry, Side>>>> predicateRulesMap;

	/**
	 * Applied to every builder of the matching direction before the lexemes are built.
	 */
	protected Map<Direction, Set<Consumer<Lexeme.Builder>>> postRules;

	// default behavior of this rule set. Returns true every time unless
	// specified in a subclass.
	protected Predicate<Lexeme.Builder> defaultRule;

	protected Vocabulary vocabulary;

	/**
	 * Chooses which word of a compound is inflected; FIRST unless a subclass changes it.
	 */
	protected WordPosition wordPosition;

	/**
	 * The rest of a compound phrase with its spaces kept, or empty when the word was not split.
	 */
	protected String fixedForm;

	public MorphoRuleSet(POS pos, Language language) {

		this.pos = pos;
		this.language = language;
		wordPosition = WordPosition.FIRST;
		fixedForm = "";
		defaultRule = x -> true;
		preRules = new HashMap<>();
		filterRules = new HashMap<>();
		postRules = new HashMap<>();
		compoundCheck = false;

		// The mode comes from the property named by the lowercased POS followed by '_mode' in the
		// language config; a missing or unknown value makes valueOf throw, so the set cannot be
		// built.
		mode = MorpherInflectionMode
				.valueOf(ConfigReader.readConfig(language).getProperty(pos.toString().toLowerCase() + "_mode"));

		// RULES mode builds only the vocabulary and rules, and the other mode builds only the
		// modeler, so each of these fields stays null in the other mode. loadRules runs inside
		// this constructor, before the subclass's own field initializers and constructor body.
		if (mode.equals(MorpherInflectionMode.RULES)) {
			vocabulary = new Vocabulary.Builder(language, pos).build();
			loadRules();
		} else {
			modeler = new Modeler(language, pos);
		}
	}

	/**
	 * Check entry to be morphologically inflected. Apply adjustment rules.
	 */
	protected Set<Lexeme> getEntries(String word, Direction d) {

		// fixedForm is cleared first so a remainder from an earlier compound call does not attach
		// to this word; the filter below then sees the whole input, before any compound split.
		fixedForm = "";
		startingForm = word;
		direction = d;

		// checks whether the form passes the filter rules
		if (!isSuitableForm()) {
			return new HashSet<>();
		}

		// apply rules fixing compound words to be morphologically inflected
		if (compoundCheck) {
			startingCompoundWordControl();
		}

		Set<Lexeme> lexemes = new HashSet<>();
		// The LinkedHashSet keeps the pre-ruled form first and drops startingForm when pre-rules
		// left it unchanged, so an unchanged word is processed once.
		Set<String> suitableForms = new LinkedHashSet<>(Arrays.asList(applyPreRules()));
		suitableForms.add(startingForm);

		for (String s : suitableForms) {
			// getEntries() reads form from this field, so it must be set before each call.
			form = s;
			lexemes.addAll(getEntries());
		}

		return lexemes;
	}

	/**
	 * This setting allows to work with compound words which are inflected as
	 * separate words. Some subclasses deal with this issue in a
	 * language-specific-fashion. Splits a space-separated starting compound word
	 * and saves the single word that can go through morphological form generation
	 * into the "startingForm" variable, keeping the rest in "fixedForm".
	 */
	protected void startingCompoundWordControl() {
		List<String> words = new ArrayList<>();

		// 'ice cream' with FIRST gives startingForm 'ice' and fixedForm ' cream'; with LAST it
		// gives 'cream' and 'ice '. A word without a space is left as it is.
		if (startingForm.contains(" ")) {
			words = new ArrayList<>(Arrays.asList(startingForm.split(" ")));
		}

		if (!words.isEmpty()) {
			String newStartingForm = wordPosition == WordPosition.FIRST ? words.get(0) : words.get(words.size() - 1);

			// saves the rest of the compound phrase, taking out only the chosen word
			int at = wordPosition == WordPosition.FIRST ? startingForm.indexOf(newStartingForm)
					: startingForm.lastIndexOf(newStartingForm);
			fixedForm = startingForm.substring(0, at) + startingForm.substring(at + newStartingForm.length());

			// sets the new starting form
			startingForm = newStartingForm;
		}
	}

	protected Set<Lexeme.Builder> endingCompoundWordControl(Set<Lexeme.Builder> lexemesBuilders) {
		// Every builder receives the same remainder and position; the set is changed in place and
		// returned.
		if (!fixedForm.isEmpty()) {
			for (Lexeme.Builder lxBuilder : lexemesBuilders) {
				lxBuilder.addCompoundForm(wordPosition, fixedForm);
			}
			return lexemesBuilders;
		}

		return lexemesBuilders;
	}

	protected Set<Lexeme> getEntries() {

		Set<Lexeme.Builder> lexemesBuilders = new HashSet<>();

		// Lemmatizing may give several candidate builders; generation gives at most one, whose
		// lemma is set to startingForm so a pre-rule rewrite does not become the lemma.
		if (direction == Direction.INFLECTION_TO_LEMMA) {
			if (mode == MorpherInflectionMode.RULES) {
				lexemesBuilders.addAll(this.getLexemeBuilders(form));
			} else {
				lexemesBuilders.addAll(modeler.getLexemeFromModels(form));
			}
		} else {
			Lexeme.Builder lxBuilder = null;
			if (mode == MorpherInflectionMode.RULES) {
				lxBuilder = this.generateInflections();
			} else {
				lxBuilder = modeler.applyModel(form);
			}

			// A null builder means nothing could be generated, so this form adds no lexeme.
			if (lxBuilder != null) {
				lxBuilder.setLemma(startingForm);
				lexemesBuilders.add(lxBuilder);
			}
		}

		// Post-rules run before the compound remainder is added, so they see the single-word
		// builders.
		applyPostRules(lexemesBuilders);

		if (compoundCheck) {
			lexemesBuilders = this.endingCompoundWordControl(lexemesBuilders);
		}

		// messy but it works
		Set<Lexeme> lexemes = lexemesBuilders.stream().map(Lexeme.Builder::build).collect(Collectors.toSet());

		return lexemes;
	}

	// in inflection-to-lemma direction. Returns a set of possible lexemes matching
	// the inflected form
	protected Set<Lexeme.Builder> getLexemeBuilders(String word) {

		Set<Lexeme.Builder> lexemesBuilders = new HashSet<>();

		// Vocabulary exceptions come first: each listed lemma becomes a builder marked as coming
		// from the vocabulary and from an exception, with no rule number.
		Set<String> vocabForms = Optional.ofNullable(vocabulary.getExceptionInflectionToLemma(form))
				.orElse(new HashSet<String>());

		lexemesBuilders.addAll(vocabForms.stream().map(x -> {
			Lexeme.Builder lx = new Lexeme.Builder(x, pos, language, true);
			lx.setFromException();
			return lx;
		}).collect(Collectors.toSet()));

		final MorphoEntry entry = new MorphoEntry(form, pos, language, vocabulary.containsLemma(form));
		Pair<Map<String, Integer>, Map<String, Integer>> matchesPair = new Pair<>(new HashMap<>(), new HashMap<>());
		Map<String, Integer> ruleMatches = new HashMap<>();

		// Iteration follows the key order of predicateRulesMap; through putIfAbsent, a
		// non-vocabulary lemma keeps the rule number from the first category that produced it.
		for (InflectionCategory inflectionCategory : predicateRulesMap.keySet()) {
			// The non-vocabulary matches of every category are kept for the fallback below.
			matchesPair = this.lookForRuleMatch(entry, predicateRulesMap.get(inflectionCategory));
			matchesPair.getLeft().forEach(ruleMatches::putIfAbsent);

			for (String lemma : matchesPair.getRight().keySet()) {

				// the lemma has an exception in vocab and the inflected form is known
				if (vocabulary.lemmaHasException(lemma) && !vocabulary.getInflections(lemma, inflectionCategory).isEmpty()) {
					continue;
				} else {
					Lexeme.Builder lxBuilder = new Lexeme.Builder(lemma, pos, language, true);
					lxBuilder.setRuleNumber(matchesPair.getRight().get(lemma));
					lexemesBuilders.add(lxBuilder);
				}
			}

		}

		// if there are no vocabulary matches, return only rule matches
		if (lexemesBuilders.isEmpty()) {
			// Rule guesses outside the vocabulary are used only as a fallback, marked as not from
			// the vocabulary; if an exception or a rule reached any vocabulary lemma, they are
			// dropped.
			for (String lemma : ruleMatches.keySet()) {
				Lexeme.Builder lxBuilder = new Lexeme.Builder(lemma, pos, language, false);
				lxBuilder.setRuleNumber(ruleMatches.get(lemma));
				lexemesBuilders.add(lxBuilder);
			}

			return lexemesBuilders;

		}

		return lexemesBuilders;
	}

	// generates a single inflection category for a lemma
	protected Set<Lexeme> getEntries(String word, InflectionCategory inflectionCategory) {

		// Unlike the direction-based getEntries, this one neither clears fixedForm nor splits
		// compounds, and it always uses the generation direction.
		startingForm = word;
		direction = Direction.LEMMA_TO_INFLECTION;

		if (!isSuitableForm()) {
			return new HashSet<>();
		}

		Set<Lexeme.Builder> lexemes = new HashSet<>();
		// A HashSet of the original word and its pre-ruled form: when the two are equal only one
		// pass runs, and the order of passes is not fixed.
		Set<String> suitableForms = new HashSet<>(Arrays.asList(word));
		suitableForms.add(applyPreRules());

		for (String s : suitableForms) {
			form = s;
			Lexeme.Builder lxBuilder = null;
			if (mode == MorpherInflectionMode.MODELS) {
				lxBuilder = modeler.applySingleInflection(s, inflectionCategory);
			} else {
				lxBuilder = this.generateSingleInflection(inflectionCategory);
			}

			// Builders with no inflections for this category are dropped, so an empty result means
			// nothing was produced.
			if (lxBuilder != null && !lxBuilder.getInflections().isEmpty()) {
				lexemes.add(lxBuilder);
			}
		}
		// messy but it works
		Set<Lexeme> result = lexemes.stream().map(Lexeme.Builder::build).collect(Collectors.toSet());

		return result;
	}

	// writes all modeled inflections to a TSV file
	protected void inflectAll() {

		// Only model mode can be exported; in rules mode the call does nothing.
		if (!mode.equals(MorpherInflectionMode.MODELS)) {
			return;
		}

		// export resource
		try (BufferedWriter output = new BufferedWriter(new FileWriter(String.format("resources/%s/inflections/%s-%s-inflections.tsv",
					language.getCode(), language.getCode(), pos.toString().toLowerCase())))) {

			// messy but it works
			Set<Lexeme> lexemes = modeler.inflectAll().stream().map(Lexeme.Builder::build).collect(Collectors.toSet());

			// finds the lexeme with largest number of inflections
			int maxFlections = 0;
			Lexeme first = null;
			for (Lexeme l : lexemes) {
				// The strict comparison keeps the first lexeme met among ties, and the set's
				// iteration order is not fixed.
				if (l.getInflections().size() > maxFlections) {
					maxFlections = l.getInflections().size();
					first = l;
				}
			}

			// The header starts with the categories of the lexeme with the most inflections, then
			// adds those only other lexemes have; an empty lexeme set leaves first null and throws here.
			List<InflectionCategory> legend = Stream.concat(Stream.of(first), lexemes.stream())
					.flatMap(l -> l.getInflections().stream()).map(Inflection::getInflectionCategory).distinct()
					.collect(Collectors.toList());
			// The line array is reused across lexemes and cleared for each, so a category missing
			// from a lexeme gets an empty cell.
			String[] line = new String[legend.size()];

			// adds header
			output.append("LEMMA");
			for (InflectionCategory type : legend) {
				// Brackets are stripped from each category's string form, so the header is LEMMA
				// followed by one tab-separated column per legend entry.
				output.append("\t" + type.toString().replaceAll("\\[", "").replaceAll("\\]", ""));
			}
			output.append("\n");

			for (Lexeme lexeme : lexemes) {

				// Lexemes without inflections get no row.
				if (lexeme.getInflections().isEmpty()) {
					continue;
				}

				Arrays.fill(line, "");
				for (Inflection inf : lexeme.getInflections()) {
					// Each cell is the string form of the forms without its brackets; for a
					// standard collection holding a and b this gives 'a, b'.
					line[legend.indexOf(inf.getInflectionCategory())] = inf.getInflectionForms().toString()
							.replaceAll("\\[", "").replaceAll("\\]", "");
				}

				output.append(lexeme.getLemma());
				for (String inflection : line) {
					output.append("\t" + inflection);
				}

				output.append("\n");
			}

		} catch (IOException e) {
			// Write failures, including a missing resources/<code>/inflections directory, surface
			// as UncheckedIOException.
			throw new UncheckedIOException("Could not write to file.", e);
		}

	}

	// creates a lexeme containing all inflections
	protected Lexeme.Builder generateInflections() {

		// The lemma is startingForm while lookups use form, so a pre-ruled form is inflected but
		// reported under the original word.
		final MorphoEntry entry = new MorphoEntry(form, pos, language, vocabulary.containsLemma(form));
		Lexeme.Builder lxBuilder = new Lexeme.Builder(startingForm, pos, language, entry.isFromVocab());

		for (InflectionCategory inflectionCategory : predicateRulesMap.keySet()) {
			this.generateSingleInflection(entry, lxBuilder, inflectionCategory);
		}

		// A form unknown to the vocabulary that produced no inflection gives null, which
		// getEntries() skips; a vocabulary lemma is kept even with no inflections.
		if (!entry.isFromVocab() && lxBuilder.getInflections().isEmpty()) {
			return null;
		} else {
			return lxBuilder;
		}

	}

	protected Lexeme.Builder generateSingleInflection(InflectionCategory inflectionCategory) {
		// Builds a fresh entry and builder from the fields form and startingForm, so these must
		// already be set, for example through setStartingForm.
		final boolean fromVocab = vocabulary.containsLemma(form);
		final MorphoEntry entry = new MorphoEntry(form, pos, language, fromVocab);
		Lexeme.Builder lxBuilder = new Lexeme.Builder(startingForm, pos, language, fromVocab);

		return this.generateSingleInflection(entry, lxBuilder, inflectionCategory);
	}

	protected Lexeme.Builder generateSingleInflection(MorphoEntry entry, Lexeme.Builder lxBuilder,
			InflectionCategory inflectionCategory) {

		// Vocabulary forms for the category replace rule output entirely: if any are listed, no
		// rule runs.
		Set<String> matches = vocabulary.getInflections(form, inflectionCategory);

		if (matches.isEmpty()) {

			// In generation direction lookForRuleMatch stops at the first rule whose tester
			// passes, so all forms added here share one rule number.
			Map<String, Integer> inflections = this
					.lookForRuleMatch(entry, predicateRulesMap.get(inflectionCategory)).getLeft();

			for (String inflection : inflections.keySet()) {
				Inflection inf = new Inflection(inflectionCategory, inflection, form, pos);
				inf.setRuleNumber(inflections.get(inflection));

				lxBuilder.addInflection(inf);
			}
			return lxBuilder;

		} else {
			// All vocabulary forms go into one Inflection marked as an exception, and the builder
			// is flagged as from the vocabulary even if the entry was not.
			lxBuilder.setFromVocab(true);

			Inflection inf = new Inflection(inflectionCategory, matches, form, pos);
			inf.setException();
			lxBuilder.addInflection(inf);

			return lxBuilder;
		}
	}

	/**
	 * Each function receives the original startingForm, not the previous output, so rewrites do
	 * not chain. The first result that differs is returned, and which function wins depends on the
	 * set's iteration order; if none changes the word, startingForm comes back.
	 */
	protected String applyPreRules() {
		String newString = startingForm;

		if (preRules.containsKey(direction)) {
			for (Function<String, String> function : preRules.get(direction)) {
				newString = function.apply(startingForm);
				if (!newString.equals(startingForm)) {
					return newString;
				}
			}

		}
		return newString;
	}

	protected void applyPostRules(Set<Lexeme.Builder> lexemes) {

		// Every rule of the current direction runs on every builder in place; with no rules for
		// the direction nothing changes.
		if (postRules.containsKey(direction)) {
			for (Lexeme.Builder lx : lexemes) {
				for (Consumer<Lexeme.Builder> rule : postRules.get(direction)) {
					rule.accept(lx);
				}

			}
		}
	}

	/**
	 * Accepts when no filter exists for the direction or when any filter accepts startingForm; an
	 * empty filter set rejects everything.
	 */
	protected boolean isSuitableForm() {

		if (filterRules.containsKey(direction)) {

			if (filterRules.get(direction).isEmpty()) {
				return false;
			}

			for (Predicate<String> p : filterRules.get(direction)) {

				if (p.test(startingForm)) {
					return true;
				}

			}

			return false;
		}

		return true;
	}

	protected abstract void loadRules();

	/**
	 * Returns a pair of non-vocabulary matches and vocabulary matches, each mapping a produced
	 * form to the 1-based number of the first rule that made it.
	 */
	protected Pair<Map<String, Integer>, Map<String, Integer>> lookForRuleMatch(MorphoEntry entry,
			List<Pair<BiPredicate<MorphoEntry, Side>, BiPredicate<MorphoEntry, Side>>> ruleList) {

		Map<String, Integer> vocabMatches = new HashMap<>();
		Map<String, Integer> matches = new HashMap<>();
		Pair<Map<String, Integer>, Map<String, Integer>> pairMatches = new Pair<>(matches, vocabMatches);

		int ruleNumber = 0;

		for (Pair<BiPredicate<MorphoEntry, Side>, BiPredicate<MorphoEntry, Side>> rule : ruleList) {

			ruleNumber++;
			// reset clears the words of the previous rule but not the stored affix lengths, which
			// the next LEFT test overwrites.
			entry.reset();

			// Each predicate of a pair plays both roles: for lemmatizing the left one tests the
			// word and the right one builds lemmas, and for generating they swap. The tester runs
			// with LEFT before the transformer runs with RIGHT, because the transformer reads the
			// affix lengths the test stored.
			BiPredicate<MorphoEntry, Side> suffixTester = direction == Direction.INFLECTION_TO_LEMMA ? rule.getLeft()
					: rule.getRight();
			BiPredicate<MorphoEntry, Side> suffixTransformer = direction == Direction.INFLECTION_TO_LEMMA
					? rule.getRight()
					: rule.getLeft();

			if (suffixTester.test(entry, Side.LEFT)) {

				// The transformer's return value is ignored; only the words it adds matter.
				suffixTransformer.test(entry, Side.RIGHT);

				// quick return if generating inflections
				if (direction == Direction.LEMMA_TO_INFLECTION) {
					// Only the first rule whose tester passes counts, even if its transformer adds
					// no words, in which case the result is empty; with rules 1 and 2 where only
					// rule 2 tests true, every form gets number 2.
					for (String str : entry.getWords()) {
						matches.putIfAbsent(str, ruleNumber);
					}
					return pairMatches;
				}

				// separates lemmas known to the vocabulary from the others
				for (String str : entry.getWords()) {
					// Lemmatizing tries every rule, and putIfAbsent keeps the lowest rule number
					// when several rules give the same lemma.
					if (vocabulary.containsLemma(str)) {
						vocabMatches.putIfAbsent(str, ruleNumber);
					} else {
						matches.putIfAbsent(str, ruleNumber);
					}
				}

			}
		}

		return pairMatches;
	}

	/**
	 * In rules mode this is the live key set of predicateRulesMap, not a copy.
	 */
	public Set<InflectionCategory> getInflectionCategories() {

		if (mode.equals(MorpherInflectionMode.RULES)) {
			return this.predicateRulesMap.keySet();
		} else {
			return modeler.getInflectionCategories();
		}
	}

	protected void setDirection(Direction direction) {
		this.direction = direction;
	}

	/**
	 * Sets both fields, so the generation helpers can run on this word without going through
	 * getEntries; no pre-rules are applied.
	 */
	protected void setStartingForm(String startingForm) {
		this.startingForm = startingForm;
		this.form = startingForm;
	}

	protected void setForm(String form) {
		this.form = form;
	}

}
