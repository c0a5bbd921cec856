/*
 * Gives a language and part of speech a morphology engine built on the data that ModelLoader
 * reads. Forward, applyModel and applySingleInflection take a lemma, use its associated model, or
 * one guessed from its longest known suffix, and replace the lemma's suffix with the model's
 * endings to fill a Lexeme.Builder. Backward, getLexemeFromModels turns an inflected form into
 * candidate lemmas, first through a reverse index of the inflection tables, then through a suffix
 * tree of model endings. The inflection tables, the reverse index, the categories and the suffix
 * tree are built lazily on first use and then cached for the object's lifetime.
 */
package it.uniroma1.lcl.babelmorph.models;

import Tree.SuffixTree;

import it.uniroma1.lcl.babelmorph.Inflection;
import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Lexeme;
import it.uniroma1.lcl.babelmorph.POS;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

public class Modeler {

	private Map<Integer, Model> models;
	/*
	 * [lemma:String] : [modelNum:Integer]
	 */
	private Map<String, Integer> associations;
	/**
	 * Suffix-to-model id map; getMostProbableModelId uses it to pick a model for lemmas that have
	 * no association.
	 */
	private Map<String, Integer> suffixesAssociations;
	private Map<String, List<String>> inflectionMap;
	private SuffixTree suffixTree;
	/**
	 * Reverse index from each inflected form to every lemma that produces it, built once from
	 * inflectionMap.
	 */
	private HashMap<String, Set<String>> infToLemmasMap;
	/**
	 * Threshold used when the suffix tree is built; only models with a frequency strictly above it
	 * are indexed.
	 */
	private int minModelFreq;
	private Set<InflectionCategory> inflectionCategories;
	private Language language;
	private POS pos;

	public Modeler(Language language, POS pos) {
		this.models = ModelLoader.loadModels(language, pos);
		this.associations = ModelLoader.loadAssociations(language, pos);
		this.suffixesAssociations = ModelLoader.loadSuffixAssociations(language, pos);
		// Must follow both loads, because it needs the associations to count lemmas and the models
		// to store the counts on.
		ModelLoader.setFrequency(this.associations, this.models);
		this.minModelFreq = 0;
		this.language = language;
		this.pos = pos;
	}

	/**
	 * @return the associations
	 */
	public Map<String, Integer> getAssociations() {
		return associations;
	}

	/**
	 * @return the suffix tree
	 */
	public SuffixTree getSuffixTree() {
		return suffixTree;
	}

	/**
	 * @return the models
	 */
	public Map<Integer, Model> getModels() {
		return models;
	}

	/**
	 * @return the minModelFreq
	 */
	public int getMinModelFreqPermitted() {
		return minModelFreq;
	}

	/**
	 * @return the language
	 */
	public Language getLanguage() {
		return language;
	}

	/**
	 * @param minModelFreq the minModelFreq to set
	 */
	public void setMinModelFreqPermitted(int minModelFreq) {
		// Takes effect only if called before the suffix tree is first built, since
		// generateSuffixTree runs once and the tree is then reused.
		this.minModelFreq = minModelFreq;
	}

	public Map<String, List<String>> getInflectionsMap() {
		if (this.inflectionMap == null)
			inflectionMap = ModelLoader.loadInflections(language, pos);
		return inflectionMap;
	}

	public Set<InflectionCategory> getInflectionCategories() {
		if (this.inflectionCategories == null)
			inflectionCategories = ModelLoader.getinflectionsCategories(language, pos);
		return inflectionCategories;
	}

	/*
	 * Applies the model to the form. If the form has no associated model, than the most probable model is guessed
	 */
	public Lexeme.Builder applyModel(String form) {
		// Known lemmas get a builder marked as coming from the vocabulary; other lemmas get a
		// guessed model, and the result is null when no suffix matches.
		if (associations.containsKey(form))
			return applyModel(form, models.get(associations.get(form)),true);
		else
			return applyMostProbable(form);
	}

	private Lexeme.Builder applyModel(String form, Model model, boolean fromVocab) {
		Lexeme.Builder builder = new Lexeme.Builder(form, pos, language, fromVocab);
		// Each category the model defines is added independently; categories whose suffix does not
		// match the form are silently left out.
		for (InflectionCategory inflectionKind : model.getInflections().keySet()) {
			applySingleInflection(form, inflectionKind, model, builder);
		}
		// Only reached when the model map returned a model; a lookup miss would fail earlier at
		// getInflections.
		builder.setModelId(model.getModelId().get());
		return builder;
	}

	/*
	 * Applies the specified inflection to form. If the form has no associated model, then the most probable model is guessed
	 */
	public Lexeme.Builder applySingleInflection(String form, InflectionCategory inflectionKind) {
		if (associations.containsKey(form))
			return applySingleInflection(form, inflectionKind, models.get(associations.get(form)), 
					new Lexeme.Builder(form,pos,language,true));
		else
			return applyMostProbableSingleInflection(form,inflectionKind);
	}

	private Lexeme.Builder applyMostProbableSingleInflection(String form, InflectionCategory inflectionKind) {
		Integer modelId = getMostProbableModelId(form);
		if(modelId!=null) {
			Lexeme.Builder builder = new Lexeme.Builder(form, pos, language, false);
			return applySingleInflection(form, inflectionKind, models.get(modelId), builder);		
		} else {
			return null;
		}

	}

	private Lexeme.Builder applySingleInflection(String form, InflectionCategory inflectionKind,
			Model model, Lexeme.Builder builder) {
		// Suffixes arrive longest first, so the break takes the most specific matching suffix and
		// each category is added at most once.
		for (String suffix : model.getSuffix()) {
			if (model.getInflections().containsKey(inflectionKind) 
					&& form.endsWith(suffix)) {
				Set<String> inflections = model.getInflections().get(inflectionKind).stream()
						.map(x -> (form.replaceAll(suffix + "$", x)))
						.collect(Collectors.toSet());
				builder.addInflection(new Inflection(inflectionKind, inflections, form, pos));
				break;
			}
		}
		return builder;
	}

	private Lexeme.Builder applyMostProbable(String form) {
		Integer modelId = getMostProbableModelId(form);
		if(modelId!=null) {
			return applyModel(form, models.get(modelId),false);
		}else {
			return null;
		}
	}

	// Grows the suffix leftwards; the longest suffix found in the suffix associations wins
	private Integer getMostProbableModelId(String form) {
		Integer modelId = null;
		StringBuilder suffix = new StringBuilder(form.substring(Math.max(0, form.length() - 2)));
		for (int i = form.length() - 3; i >= 0; i--) {
			suffix.insert(0,form.charAt(i));
			if (suffixesAssociations.containsKey(suffix.toString()))
				modelId = suffixesAssociations.get(suffix.toString());
		}
		return modelId;
	}
	
	public Set<Lexeme.Builder> getLexemeFromModels(String form) {
		Set<Lexeme.Builder> lxBuilders = new HashSet<>();
		// The inflection tables are consulted first; the suffix tree is used only when the form
		// appears in no table.
		lxBuilders.addAll(getLexemesFromInflectionsMap(form));
		if(lxBuilders.isEmpty()) {
			Map<Integer, Set<Lexeme.Builder>>  map = getLexemesFromSuffix(form, true);
			// The TreeMap iterates in ascending suffix length, and every length's builders are
			// merged into one set.
			for(int sufLength : map.keySet()) {
				lxBuilders.addAll(map.get(sufLength));
			}
			return lxBuilders;
		} else {
			return lxBuilders;
		} 
	}

	public Set<Lexeme.Builder> getLexemesFromInflectionsMap(String form) {
		Set<Lexeme.Builder> lxBuilders = new HashSet<>();
		if (this.infToLemmasMap == null) {
			genInflectionsToLemmaMap();
		}
		// A form missing from the reverse index yields an empty set rather than null.
		Set<String> foundLemmas = this.infToLemmasMap.get(form);
		if (foundLemmas == null) {
			return lxBuilders;
		}
		for(String lemma : foundLemmas) {
			Lexeme.Builder lxBuilder = new Lexeme.Builder(lemma, pos, language, true);
			lxBuilder.setModelId(this.associations.get(lemma));
			lxBuilders.add(lxBuilder);
		}
		return lxBuilders;
	}

	private void genInflectionsToLemmaMap() {
		this.infToLemmasMap = new HashMap<>();
		// Reuses an inflection map already loaded through getInflectionsMap, or loads it now, so
		// both share one copy.
		if (this.inflectionMap == null) {
			this.inflectionMap = ModelLoader.loadInflections(language, pos);
		}
		for (String lemma : this.inflectionMap.keySet()) {
			for (String inflection : this.inflectionMap.get(lemma)) {
				this.infToLemmasMap.putIfAbsent(inflection, new HashSet<>());
				this.infToLemmasMap.get(inflection).add(lemma);
			}
		}
	}

	public Map<Integer, Set<Lexeme.Builder>> getLexemesFromSuffix(String form, boolean longestSuffix) {
		// Keyed by matched suffix length and kept sorted ascending by the TreeMap.
		Map<Integer, Set<Lexeme.Builder>> lxBuildersMap = new TreeMap<>();
		if (this.suffixTree == null) {
			generateSuffixTree();
		}
		// The flag chooses between the tree's two lookup methods, lookForSuffixMatch and
		// lookForAllSuffixMatch; keys of the result are the suffix lengths that matched.
		Map<Integer,Set<Integer>> map = longestSuffix ? suffixTree.lookForSuffixMatch(form) : suffixTree.lookForAllSuffixMatch(form);

		for(int sufLength : map.keySet()) {
			lxBuildersMap.putIfAbsent(sufLength, new HashSet<>());
			Set<Integer> modelsIds = map.get(sufLength);
			// An empty id set ends the whole lookup and returns what has been collected so far,
			// including an empty entry for this length.
			if(modelsIds.isEmpty()) {
				return lxBuildersMap;
			}else {
				// Only the most frequent candidate model is kept for each suffix length.
				modelsIds = getMostFrequentModel(modelsIds);
			}
			for(int modelNum : modelsIds) {
				Model model = models.get(modelNum);
				for (String suffix : model.getSuffix()) {
					// Removes the matched ending and appends each citation suffix of the model:
					// "parlo" with length 1 and suffix "are" gives "parlare".
					String lemma = form.substring(0, form.length()-sufLength).concat(suffix);
					Lexeme.Builder lxBuilder = new Lexeme.Builder(lemma, pos, language, false);
					lxBuilder.setModelId(model.getModelId().get());
					lxBuildersMap.get(sufLength).add(lxBuilder);
				}
			}
		}
		return lxBuildersMap;
	}

	/**
	 * Filters with a strict greater-than, so with the default threshold 0, models with no
	 * associated lemmas are left out along with every irregular model.
	 */
	public List<Model> modelSelector(int minFreqNumber){
		return this.models.values().stream()
				.filter(Model::isRegular)
				.filter(x->x.getFrequency()>minFreqNumber)
				.collect(Collectors.toList());
	}

	/**
	 * Every ending of every selected model is inserted under the model's id, so one ending shared
	 * by several models maps to all of them.
	 */
	public void generateSuffixTree() {
		this.suffixTree = new SuffixTree();
		List<Model> modelsList = modelSelector(this.minModelFreq);

		for(Model model : modelsList) {
			for(Set<String> set : model.getInflections().values()) {
				for(String suffix : set) {
					suffixTree.addSuffix(suffix, model.getModelId().get());
				}
			}
		}
	}

	private Set<Integer> getMostFrequentModel(Set<Integer> modelsIds){
		Model model = null;
		Model temp = null;
		int frequency = 0;

		// Uses a strict comparison, so on equal frequencies the first id met in the set's
		// iteration order is kept.
		for(int modelNum:modelsIds) {
			temp = models.get(modelNum);
			if(temp.getFrequency()>frequency) {
				frequency = temp.getFrequency();
				model = temp;
			}
		}
		return new HashSet<Integer>(Arrays.asList(model.getModelId().orElse(1)));
	}

	public Set<Lexeme.Builder> inflectAll() {
		Set<Lexeme.Builder> set = new HashSet<>();
		// Covers only lemmas that have an association, always using their own model and marking
		// them as vocabulary entries.
		for(String lemma : this.getAssociations().keySet()) {
			set.add(applyModel(lemma,this.models.get(associations.get(lemma)),true));
		}
		return set;
	}

}
