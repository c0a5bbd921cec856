/*
 * Holds one inflection model: its numeric id and name, its citation suffixes, and the endings it
 * uses for each inflection category. It also records whether the model is regular, its part of
 * speech, and a usage frequency. The frequency is the only mutable field and stays 0 until
 * ModelLoader.setFrequency counts the lemmas associated with the model. Modeler reads the suffixes
 * and endings to rebuild inflected forms from a lemma, and to rebuild lemmas from an inflected
 * form.
 */
package it.uniroma1.lcl.babelmorph.models;

import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.POS;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class Model {

	protected final int modelId;
	protected final String modelName;
	protected final Map<InflectionCategory,Set<String>> inflections;
	protected final List<String> suffix;
	protected final boolean regular;
	/**
	 * Lemma count for this model; Modeler's modelSelector and getMostFrequentModel rank and filter
	 * models by it.
	 */
	protected int frequency;
	protected final POS pos;

	/**
	 * @param modelId modelID
	 */
	public Model(int modelId, String modelName,
			Map<InflectionCategory,Set<String>> inflections, List<String> suffix, boolean regular, POS pos) {
		this.modelId = modelId;
		this.modelName = modelName;
		this.inflections = inflections;
		this.suffix = suffix;
		this.frequency = 0;
		this.pos = pos;
		this.regular = regular;
		// Sorts the caller's list in place, longest suffix first, so a suffix scan stops at the
		// most specific match: for a form ending in "are", "are" is tried before "re".
		this.suffix.sort((s1,s2) -> s2.length() - s1.length());
	}

	/**
	 * @return the inflections
	 */
	public Map<InflectionCategory,Set<String>> getInflections() {
		return inflections;
	}

	/**
	 * @return the suffix
	 */
	public List<String> getSuffix() {
		return suffix;
	}


	/**
	 * @return the modelName
	 */
	public String getModelName() {
		return modelName;
	}

	/**
	 * @return the modelId
	 */
	public Optional<Integer> getModelId() {
		// The int is autoboxed, so the Optional is never empty and callers can safely call get().
		return Optional.ofNullable(modelId);
	}
	
	/**
	 * @return the regular
	 */
	public boolean isRegular() {
		return regular;
	}
	
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
	
	public int getFrequency() {
		return frequency;
	}
	
	public String toString() {
		return this.suffix + " " + this.inflections.toString();
	}
}
