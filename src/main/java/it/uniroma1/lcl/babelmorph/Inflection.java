/*
 * Holds the forms of one inflection category for a lemma and part of speech. Equality and hash use
 * category, forms, lemma and part of speech only, so the same forms reached by a rule and by the
 * irregular forms compare equal. The rule number and exception mark only show in toString, as
 * "category=forms" with " (exception)" when marked.
 */
package it.uniroma1.lcl.babelmorph;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The forms of one inflection category of a base form, with the rule that made them or the
 * exception mark when they come from the irregular forms.
 */
public class Inflection
{
	private final InflectionCategory inflectionCategory;

	private final Set<String> inflectionForms;

	private final String lemma;

	private final POS pos;

	private int ruleNumber;

	private boolean exception;

	public Inflection(InflectionCategory inflectionCategory, String form, String lemma, POS pos)
	{
		this(inflectionCategory, Collections.singleton(form), lemma, pos);
	}

	public Inflection(InflectionCategory inflectionCategory, Set<String> forms, String lemma, POS pos)
	{
		this.inflectionCategory = inflectionCategory;
		// The forms are copied into a mutable HashSet because the one-form constructor passes an
		// immutable singleton, and Lexeme.Builder.addCompoundForm clears and refills the set
		// returned by getInflectionForms.
		this.inflectionForms = new HashSet<>(forms);
		this.lemma = lemma;
		this.pos = pos;
	}

	public InflectionCategory getInflectionCategory()
	{
		return inflectionCategory;
	}

	public Set<String> getInflectionForms()
	{
		// The live set is returned; changing it changes equals and hashCode, so an inflection
		// already held in a hash-based collection must not have its forms changed there.
		return inflectionForms;
	}

	public void setRuleNumber(int ruleNumber)
	{
		this.ruleNumber = ruleNumber;
	}

	public void setException()
	{
		exception = true;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Inflection))
			return false;
		Inflection that = (Inflection) o;
		return inflectionCategory.equals(that.inflectionCategory) && inflectionForms.equals(that.inflectionForms)
				&& lemma.equals(that.lemma) && pos == that.pos;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(inflectionCategory, inflectionForms, lemma, pos);
	}

	@Override
	public String toString()
	{
		return inflectionCategory + "=" + inflectionForms + (exception ? " (exception)" : "");
	}
}
