package it.uniroma1.lcl.babelmorph;

import it.uniroma1.lcl.babelmorph.constants.WordPosition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * A lemma with its inflections. Lexemes are equal when lemma, part of speech, language and
 * inflections are, so one lemma found by several rules is one lexeme.
 */
public class Lexeme
{
	private final String lemma;

	private final POS pos;

	private final Language language;

	private final List<Inflection> inflections;

	private Lexeme(Builder builder)
	{
		lemma = builder.lemma;
		pos = builder.pos;
		language = builder.language;
		// The builder's list itself is taken, not copied, so inflections added to the builder
		// after build() show up in the lexeme.
		inflections = builder.inflections;
	}

	public String getLemma()
	{
		return lemma;
	}

	/**
	 * @return the inflections in the order they were added
	 */
	public List<Inflection> getInflections()
	{
		return inflections;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof Lexeme))
			return false;
		Lexeme that = (Lexeme) o;
		// List equality makes order matter: the same inflections in another order give unequal
		// lexemes.
		return lemma.equals(that.lemma) && pos == that.pos && language == that.language
				&& inflections.equals(that.inflections);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(lemma, pos, language, inflections);
	}

	@Override
	public String toString()
	{
		return lemma + "\t" + pos + "\t" + inflections;
	}

	/**
	 * Collects a lexeme while rules or models work on it; builders compare by identity.
	 */
	public static class Builder
	{
		private String lemma;

		private final POS pos;

		private final Language language;

		private boolean fromVocab;

		private boolean fromException;

		/**
		 * Integer rather than int, so an unset rule or model prints as "null" in toString.
		 */
		private Integer ruleNumber;

		private Integer modelId;

		private final List<Inflection> inflections = new ArrayList<>();

		public Builder(String lemma, POS pos, Language language, boolean fromVocab)
		{
			this.lemma = lemma;
			this.pos = pos;
			this.language = language;
			this.fromVocab = fromVocab;
		}

		public String getLemma()
		{
			return lemma;
		}

		public void setLemma(String lemma)
		{
			this.lemma = lemma;
		}

		public void addInflection(Inflection inflection)
		{
			inflections.add(inflection);
		}

		public List<Inflection> getInflections()
		{
			return inflections;
		}

		public void setRuleNumber(int ruleNumber)
		{
			this.ruleNumber = ruleNumber;
		}

		/**
		 * Marks a lemma found among the irregular forms.
		 */
		public void setFromException()
		{
			fromException = true;
		}

		public void setFromVocab(boolean fromVocab)
		{
			this.fromVocab = fromVocab;
		}

		public boolean isFromVocab()
		{
			return fromVocab;
		}

		/**
		 * @param modelId the model id, or null when the lemma has no model
		 */
		public void setModelId(Integer modelId)
		{
			this.modelId = modelId;
		}

		/**
		 * Unboxes modelId; calling this before setModelId, or after setModelId(null), throws
		 * NullPointerException.
		 */
		public int getModelId()
		{
			return modelId;
		}

		/**
		 * Puts back the fixed part of a compound: after the lemma and every form when the inflected
		 * word is the first, before them when it is the last.
		 */
		public void addCompoundForm(WordPosition position, String fixedForm)
		{
			// The lemma is joined first, then every form. E.g. FIRST with "take" and " off" gives
			// "take off"; any other position puts the fixed form in front.
			lemma = join(position, lemma, fixedForm);
			for (Inflection inflection : inflections)
			{
				Set<String> forms = inflection.getInflectionForms();
				// The joined forms are collected before clearing because the set is read while
				// mapping; clear and addAll keep the same set object the Inflection holds.
				Set<String> joined = forms.stream().map(f -> join(position, f, fixedForm)).collect(Collectors.toSet());
				forms.clear();
				forms.addAll(joined);
			}
		}

		private static String join(WordPosition position, String word, String fixedForm)
		{
			return position == WordPosition.FIRST ? word + fixedForm : fixedForm + word;
		}

		public Lexeme build()
		{
			return new Lexeme(this);
		}

		@Override
		public String toString()
		{
			return lemma + "\t" + pos + "\tmodel: " + modelId + "\trule: " + ruleNumber
					+ (fromException ? "\texception" : "") + (fromVocab ? "\tvocabulary" : "");
		}
	}
}
