package it.uniroma1.lcl.jlt.mt;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import it.uniroma1.lcl.jlt.util.Language;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Removes starting and final stopwords from a translation.
 */
public class TranslationCleaner {

	private final Multimap<Language,String> starts; 
	private final Multimap<Language,String> ends; 
	private final Set<Language> done = new HashSet<Language>();

	private static TranslationCleaner instance = null;

	private TranslationCleaner() {
		
		starts = HashMultimap.create();
		ends = HashMultimap.create();
	}
	
	public static synchronized TranslationCleaner getInstance() {
		
		if (instance == null) {
			instance = new TranslationCleaner();
		}
		return instance;
	}
	
	
	/**
	 * Removes all starting and ending stopwords of the language {@code lang}
	 * from an input {@code translation}.
	 */
	public String clean(String translation, Language lang) {
			
		String[] illegal = null;
		  
		// Start and end forms are built once per language and cached; later calls for the same
		// language skip the switch.
		if (!done.contains(lang)){

			switch(lang) {

			case EN :
				illegal = new String[]{"the", "a", "of the"};
				break; 

			case IT : 
				illegal = new String[]{"o", "e", "in", "nel", "il", "la", "l'", "lo", "i", "gli", "le", "un", "un'", "una", "uno", 
								"del", "d'", "di", "dal", "dalla", "dalle", "della", "delle", "dell'", "dai", "dagli", "dall'", "dei",
								"sull'", "sulla", "sulle", "sugli", "nell'", "all'"};
				break;

			case ES :
				illegal = new String[]{"o", "y", "a", "en", "el", "l'", "la", "los", "las", "un", "un'", "una", "unos", "unas",
								"de", "del", "de la", "de los", "de les", "de las", "de l'"};
				break;

			case DE : 
				illegal = new String[]{"oder", "und","in","die","das","der", "den", "dem", "des", "ein", "eine", "einem", "einen", "einer", "eines"};
				break;

			case FR :
				illegal = new String[]{"ou", "et", "dans", "à", "en", "le", "la", "l'", "les", "un", "une", "de", "d'", "du", 
								"de la", "des", "de l'", "sur"};
				break; 

			case CA : 
				illegal = new String[]{"o", "i", "a", "en", "el", "els", "la", "los", "las", "les", "un", "un'", "una", "unos", "unas",
								"de", "del", "de la", "de los", "de les", "de las", "d'", "d'una", "l'"};
				break;

			case NL : 
				illegal = new String[]{"het", "de", "van"};
				break;
				
			case RO : 
				illegal = new String[]{"de"};
				break;
				
			default :
				illegal = new String[0];

			}
			
			// register each word as a start (followed by a space or a comma, unless it ends
			// with an apostrophe) and as an end (preceded by a space)
			for (String word : illegal)
			{
				// Words ending in an apostrophe register only bare, because the elided form is
				// written against the next word, as in "l'acqua"; every listed word is non-empty,
				// so charAt never sees an index of -1.
				if (word.charAt(word.length() - 1) == '\'')
					starts.put(lang, word);
				else 
				{
					starts.put(lang, word + " ");
					starts.put(lang, word + ",");
				}
				ends.put(lang, " " + word);
			}
			
			done.add(lang);
		}
		
		// remove all starting and ending stopwords
		Collection<String> languageStarts = starts.get(lang);
		Collection<String> languageEnds = ends.get(lang);
		
		String translationToMatch = translation;
		
		// a single word gets a trailing space so that it can match a start stopword
		int spaceIdx = translation.indexOf(" ");
		// Without the pad, a lone stopword like "the" could never match the start "the "; with it,
		// "the" becomes "" after stripping.
		if (spaceIdx == -1) {
			translationToMatch += " ";
		}
		
		boolean bDone = false;
		
		// Prefixes are stripped repeatedly until none match, e.g. EN "the a house" becomes "a
		// house", then "house". Matching is case-sensitive.
		while(!bDone) {
		
			bDone = true;
			for (String startWord : languageStarts)
			{
				// Multimap order is unspecified, so overlapping starts such as "de " and "de la "
				// may match in either order; the repeat makes both routes end at the same text.
				if (translationToMatch.startsWith(startWord)) 
				{
					// match found
					translationToMatch = translationToMatch.substring(startWord.length()).trim();
					bDone = false;
					break; // restart the while
				}
			}
		}
		
		bDone = false;
		
		while(!bDone) {
		
			bDone = true;
			for (String endWord : languageEnds)
			{
				// Ends need a preceding space, so a remainder that is only a stopword is never
				// removed here.
				if (translationToMatch.endsWith(endWord)) 
				{
					// match found
					translationToMatch = translationToMatch.substring(0, translationToMatch.length() - endWord.length()).trim();
					bDone = false;
					break; // restart the while
				}
			}
		
		}
		
		return translationToMatch.trim();
	}
	
}
