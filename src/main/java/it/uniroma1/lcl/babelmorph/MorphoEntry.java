/*
 * Holds one word form and offers the letter predicates and affix transformers that rule lambdas
 * call on it, each taking a Side. With Side.LEFT a method tests the word, and the affix methods
 * also record how many letters matched. With Side.RIGHT the predicates pass without checking and
 * the transformers append rewritten forms to the word list. A rule therefore runs its tester with
 * LEFT and then its transformer with RIGHT on the same entry, because the RIGHT step reads the
 * lengths the LEFT step stored. Negative indices count back from the end of the word.
 */
package it.uniroma1.lcl.babelmorph;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

public class MorphoEntry {

	/**
	 * Only the ten ASCII vowels in both cases; any other character, accented letters included,
	 * counts as a consonant for isConsonant and fails isVowel.
	 */
	public static final Set<Character> VOWELS = new HashSet<>();

	static {
		for (char ch : "aeiouAEIOU".toCharArray()) {
			VOWELS.add(ch);
		}
	}

	private String startingForm;

	/**
	 * Both startingForm and word receive the constructor's form, and no method here reassigns
	 * them, so every predicate and transformer reads the unchanged starting word.
	 */
	private String word;

	/**
	 * Forms produced by RIGHT-side transformers, in call order; duplicates are kept, and reset()
	 * replaces the list.
	 */
	private List<String> words;

	private POS partOfSpeech;

	/**
	 * Letters matched by the last LEFT-side suffix, suffixes or doubleLetter call; the RIGHT-side
	 * suffix methods remove this many letters from the end before appending.
	 */
	private int suffixLength;

	/**
	 * Letters matched by the last LEFT-side prefix or prefixes call, 0 until one runs; the
	 * RIGHT-side prefix methods drop this many letters from the front.
	 */
	private int prefixLength;

	// true if the form is a lemma known to the vocabulary
	private boolean fromVocab;

	/**
	 * Creates a new MorphoEntry
	 * 
	 * @param form         the form to be processed
	 * @param partOfSpeech part-of-speech tag
	 * @param language     language of starting form
	 * @param fromVocab    whether the form is a lemma known to the vocabulary
	 */
	public MorphoEntry(String form, POS partOfSpeech, Language language, boolean fromVocab) {
		this.startingForm = form;
		this.word = form;
		this.partOfSpeech = partOfSpeech;
		this.suffixLength = 0;
		this.fromVocab = fromVocab;
		this.words = new ArrayList<>();
	}

	/**
	 * Clears the generated words
	 */
	public void reset() {
		// Only the generated list is replaced; suffixLength and prefixLength keep their values
		// until the next LEFT-side test sets them.
		this.words = new ArrayList<>();
	}

	public boolean isFromVocab() {
		return fromVocab;
	}

	public String getWord() {
		return this.word;
	}

	public POS getPOS() {
		return this.partOfSpeech;
	}

	/*
	 * PREDICATES
	 *
	 */

	public boolean isConsonant(Side side, Integer... indices) {

		// On the RIGHT side the predicates never block, so a transformer built from checks and
		// affix calls still produces its words. With no indices the loop is skipped and the result
		// is true; a position outside the word gives false, e.g. 'cat' with -4.
		if (side == Side.RIGHT) {
			return true;
		}

		for (Integer index : indices) {

			Optional<Character> letter = getLetter(index);
			if (!letter.isPresent()) {
				return false;
			}
			if (VOWELS.contains(letter.get())) {
				return false;
			}

		}

		return true;
	}

	/**
	 * Every index must hold a vowel: for 'idea', indices 0 and -1 give 'i' and 'a' and the result
	 * is true, while an index past either end gives false.
	 */
	public boolean isVowel(Side side, Integer... indices) {

		if (side == Side.RIGHT) {
			return true;
		}

		for (Integer index : indices) {
			Optional<Character> letter = getLetter(index);
			if (!letter.isPresent()) {
				return false;
			}
			if (!VOWELS.contains(letter.get())) {
				return false;
			}

		}

		return true;
	}

	/**
	 * Compares one position with c; an out-of-range index gives false instead of an exception.
	 */
	public boolean equalsChar(Side side, int index, char c) {

		if (side == Side.RIGHT) {
			return true;
		}

		Optional<Character> letter = getLetter(index);
		if (!letter.isPresent()) {
			return false;
		}

		if (letter.get() == c) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * True if the word ends with any candidate; an empty candidate list gives false, and an empty
	 * string always matches.
	 */
	public boolean endsWith(Side side, String... suffixes) {

		if (side == Side.RIGHT) {
			return true;
		}

		return Stream.of(suffixes).anyMatch(suffixCandidate -> word.endsWith(suffixCandidate));
	}

	/**
	 * True only if no candidate ends the word, so with no candidates it is true.
	 */
	public boolean notEndsWith(Side side, String... suffixes) {

		if (side == Side.RIGHT) {
			return true;
		}

		return Stream.of(suffixes).noneMatch(suffixCandidate -> word.endsWith(suffixCandidate));
	}

	/**
	 * The letter at index must equal one of c; with no characters given the result is false.
	 */
	public boolean isLetter(Side side, int index, Character... c) {

		if (side == Side.RIGHT) {
			return true;
		}

		Optional<Character> o = getLetter(index);

		if (!o.isPresent()) {
			return false;
		}

		final Character letter = o.get();
		return Stream.of(c).anyMatch(expected -> letter.equals(expected));
	}

	/**
	 * The letter at index must exist and differ from every character in c, so a missing position
	 * fails instead of counting as 'not that letter'.
	 */
	public boolean isNotLetter(Side side, int index, Character... c) {

		if (side == Side.RIGHT) {
			return true;
		}

		Optional<Character> o = getLetter(index);

		if (!o.isPresent()) {
			return false;
		}

		final Character letter = o.get();

		return Stream.of(c).noneMatch(excluded -> letter.equals(excluded));
	}

	/**
	 * The index is resolved first: for 'running' and -3 the check starts at 4, and 'ing' passes. A
	 * substring longer than the rest of the word fails.
	 */
	public boolean isSubStr(Side side, int index, String substr) {

		if (side == Side.RIGHT) {
			return true;
		}

		index = getIndex(index);

		if (index < 0) {
			return false;
		}

		// if not -1, the starting position is returned
		return word.indexOf(substr, index) == index;
	}

	/**
	 * An out-of-range index fails here just as in isSubStr, so the two are not exact negations:
	 * for 'cat' and index 5 both return false.
	 */
	public boolean isNotSubStr(Side side, int index, String substr) {

		if (side == Side.RIGHT) {
			return true;
		}

		index = getIndex(index);

		if (index < 0) {
			return false;
		}

		// if not -1, the starting position is returned
		return word.indexOf(substr, index) != index;
	}

	/*
	 * TRANSFORMERS
	 */

	public boolean suffix(Side side, String suffix) {

		// LEFT stores the match length for the later RIGHT call, or 0 on failure: 'boxes' with
		// 'es' stores 2, and a RIGHT call with '' then adds 'box'.
		if (side == Side.LEFT) {
			if (word.endsWith(suffix)) {
				suffixLength = suffix.length();
				return true;
			} else {
				suffixLength = 0;
				return false;
			}
		} else {
			// strips the last word's suffixLength letters and adds the new suffix
			words.add(word.substring(0, word.length() - suffixLength) + suffix);
			return true;
		}
	}

	/**
	 * The first candidate in argument order that ends the word sets the length, so 'boxes' with
	 * 's','es' stores 1, not 2. The RIGHT side adds one form per candidate, all built on the same
	 * stripped stem.
	 */
	public boolean suffixes(Side side, String... suffix) {

		if (side == Side.LEFT) {
			for (String suff : suffix) {
				if (word.endsWith(suff)) {
					suffixLength = suff.length();
					return true;
				}
			}
			suffixLength = 0;
			return false;

		} else {
			// strips the last word's suffixLength letters and adds the new suffix
			for (String suff : suffix) {
				words.add(word.substring(0, word.length() - suffixLength) + suff);
			}
			return true;
		}
	}

	/**
	 * 'unable' with 'un' stores 2, and a RIGHT call with 'dis' then adds 'disable'; before any
	 * LEFT call the stored length is 0, so RIGHT only prepends.
	 */
	public boolean prefix(Side side, String prefix) {

		if (side == Side.LEFT) {
			if (word.startsWith(prefix)) {
				prefixLength = prefix.length();
				return true;
			} else {
				prefixLength = 0;
				return false;
			}
		} else {
			// drops the word's first prefixLength letters and prepends the new prefix
			String wordToAdd = prefix + word.substring(this.prefixLength);
			words.add(wordToAdd);

			return true;
		}
	}

	/**
	 * As with suffixes, the first matching candidate in argument order sets prefixLength, and the
	 * RIGHT side adds one form per given prefix.
	 */
	public boolean prefixes(Side side, String... prefix) {

		if (side == Side.LEFT) {
			for (String pre : prefix) {
				if (word.startsWith(pre)) {
					prefixLength = pre.length();
					return true;
				}
			}
			prefixLength = 0;
			return false;

		} else {
			// strips the word's first prefixLength letters and prepends each given prefix
			for (String pre : prefix) {
				words.add(pre + word.substring(prefixLength));
			}
			return true;
		}
	}

	/**
	 * Unlike the other methods, this one checks the index on the RIGHT side too and returns false
	 * when it lies outside the word.
	 */
	public boolean doubleLetter(Side side, int index) {

		Optional<Character> letter = getLetter(index);
		if (!letter.isPresent()) {
			return false;
		}

		// LEFT raises suffixLength by one when the letter equals either neighbour and lowers it by
		// one otherwise; for 'stopp' and -1 the previous letter is also 'p', so the count goes up.
		if (side == Side.LEFT) {
			// the neighbours are taken from the position in the word, so they never wrap around it
			index = getIndex(index);
			Optional<Character> previous = index > 0 ? getLetter(index - 1) : Optional.empty();
			if (previous.isPresent() && letter.get().equals(previous.get())) {
				suffixLength++;
				return true;
			}
			Optional<Character> next = getLetter(index + 1);
			// Optional.equals compares contents, so an empty next, with the index on the last
			// letter, never matches.
			if (letter.equals(next)) {
				suffixLength++;
				return true;
			}
			suffixLength--;
			return false;
		} else {
			index = getIndex(index);
			if (index < 0) {
				return false;
			}

			// Repeats the letter at the index: for "stop" and -1, index 3 gives "stop" + "p" =
			// "stopp".
			words.add(word.substring(0, index + 1) + word.substring(index));
			return true;
		}

	}

	/*
	 * HELPER METHODS
	 */

	private Optional<Character> getLetter(int index) {

		// Delegates to getIndex, so the same negative-index and range rules apply, and out of
		// range gives an empty Optional.
		index = getIndex(index);
		if (index < 0) {
			return Optional.empty();
		} else {
			return Optional.of(word.charAt(index));
		}
	}

	/**
	 * Negative values count back from the end: for 'stop', -1 maps to 3 and -4 to 0, while -5 and
	 * 4 both fall outside and give -1, the value every caller checks for.
	 */
	private int getIndex(int index) {

		if (index < 0) {
			index = word.length() + index;
		}

		if (index >= word.length() || index < 0) {
			return -1;
		} else {
			return index;
		}
	}

	/**
	 * The list itself is returned, and reset() replaces it instead of clearing it, so a reference
	 * taken earlier keeps the old forms.
	 */
	public List<String> getWords() {
		return this.words;
	}

	public String getStartingForm() {
		return this.startingForm;
	}

	/**
	 * Equality and hashCode use only word and part of speech; generated words, the vocabulary flag
	 * and the affix lengths are ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof MorphoEntry))
			return false;

		MorphoEntry that = (MorphoEntry) o;

		if (!word.equals(that.word))
			return false;
		if (partOfSpeech != that.partOfSpeech)
			return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = word.hashCode();
		result = 31 * result + (partOfSpeech != null ? partOfSpeech.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return this.getWord();
	}

}
