package it.uniroma1.lcl.babelmorph;

import java.util.List;
import java.util.Map;

/**
 * The known lemmas of a part of speech, read from the classpath resource
 * {@code <lang>/vocabulary/<pos>-vocabulary.tsv} (format: see {@link MorphoUtil#loadVocabularyFile}).
 */
public class Lexicon
{
	private static final String VOCABULARY_PATH = "%s/vocabulary/%s-vocabulary.tsv";

	/**
	 * @return lemma : its information columns
	 */
	public static Map<String, List<String>> getVocabulary(POS pos, Language language)
	{
		// Each call reads the file anew; e.g. VERB and EN read
		// "en/vocabulary/verb-vocabulary.tsv".
		return MorphoUtil.loadVocabularyFile(
				String.format(VOCABULARY_PATH, language.getCode(), pos.toString().toLowerCase()));
	}
}
