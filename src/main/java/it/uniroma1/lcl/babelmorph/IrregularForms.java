package it.uniroma1.lcl.babelmorph;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The irregular forms of a part of speech, read from the classpath resource
 * {@code <lang>/exceptions/<pos>-exceptions.tsv} (format: see {@link MorphoUtil#loadExcByLemma}).
 */
public class IrregularForms
{
	private static final String EXCEPTIONS_PATH = "%s/exceptions/%s-exceptions.tsv";

	/**
	 * @return lemma : one set of forms per column of the "LEMMA" legend row
	 */
	public static Map<String, List<Set<String>>> getLemmaToExceptionMap(POS pos, Language language)
	{
		// Each call reads the resource again; nothing is cached in this class.
		return MorphoUtil.loadExcByLemma(path(pos, language));
	}

	/**
	 * @return irregular form : its lemmas
	 */
	public static Map<String, Set<String>> getExceptionToLemmaMap(POS pos, Language language)
	{
		return MorphoUtil.loadExcByInflection(path(pos, language));
	}

	private static String path(POS pos, Language language)
	{
		// E.g. VERB and FR give "fr/exceptions/verb-exceptions.tsv".
		return String.format(EXCEPTIONS_PATH, language.getCode(), pos.toString().toLowerCase());
	}
}
