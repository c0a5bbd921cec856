/*
 * Lemmatizes English words and multiword expressions using an exception table read from configured
 * files and WordNet look-ups. The first constructor call loads that table into a static map keyed
 * "form#pos", which all instances share afterwards. getLemmas tries the table first, then strips
 * suffixes through paired suffix and ending arrays, keeping a candidate only when WordNet has a
 * sense for it. Multiwords of three or more parts that contain a preposition go through
 * getVerbPrepLemma. Other multiwords lemmatize only their last part, except verbs, where each part
 * is lemmatized.
 */
package it.uniroma1.lcl.jlt.util;

import edu.mit.jwi.item.POS;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.wordnet.WordNet;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class EnglishLemmatizer extends Lemmatizer {
	/**
	 * Maps "form#pos" to every lemma listed for that form; null until the first constructor call
	 * fills it.
	 */
	private static HashMap<String, Set<String>> lemmaTable = null;
	
	/**
	 * Suffix k is replaced by ending k of the same POS and the first defined result wins, so order
	 * matters: "babies" fails as "babie" under "s" and then becomes "baby" under "ies".
	 */
	static String[] nounSuffixes = {"s", "ses", "xes", "zes", "ches", "shes", "men", "ies"};
	/**
	 * Most verb suffixes appear twice, first with a restored "e" or "y" and then bare: "walking"
	 * tries "walke" and then "walk".
	 */
	static String[] verbSuffixes = {"s", "ies", "es", "es", "ed", "ed", "ing", "ing"};
	static String[] adjSuffixes = {"er", "est", "er", "est"};
	static String[] nounEndings = {"", "s", "x", "z", "ch", "sh", "man", "y"};
	static String[] verbEndings = {"", "y", "e", "", "e", "", "e", ""};
	/**
	 * "er" and "est" are each tried without and then with a final "e": "wisest" gives "wise".
	 */
	static String[] adjEndings = {"", "", "e", "e"};
	/**
	 * Filled from prepositionsArray by the static block below; hasPrep looks parts up here.
	 */
	static Set<String> prepositions = new HashSet<String>();
	static String[] prepositionsArray = {"to", "at", "of", "on", "off",
		"in", "out", "up", "down", "from", "with", "into", "for", "about",
	"between"};
	
	static {
		for(String p : prepositionsArray) {
			prepositions.add(p);
		}
	}

	public EnglishLemmatizer() throws IOException {
		if(lemmaTable == null) {
			lemmaTable = new HashMap<String, Set<String>>();
			// A file's POS comes from its name, noun by default; a third field on a line overrides
			// it for that line.
			for(String file : Configuration.getInstance().getEnglishLemmaTable()) {
				String pos = "n";
				if(file.indexOf("noun") != -1)
					pos = "n";
				else if(file.indexOf("verb") != -1)
					pos = "v";
				else if(file.indexOf("adj") != -1)
					pos = "a";
				else if(file.indexOf("adv") != -1)
					pos = "r";
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "ISO-8859-1"));
				String s;
				while((s = br.readLine()) != null) {
					// Each line holds a form and a lemma separated by spaces; lines with the same
					// form and POS add to one set.
					String[] record = s.split(" ");
					String thisPos = pos;
					if(record.length > 2)
						thisPos = record[2];
					Set<String> lemmas = lemmaTable.get(record[0] + "#" + thisPos);
					if(lemmas == null) {
						lemmas = new HashSet<String>();
						lemmaTable.put(record[0] + "#" + thisPos, lemmas);
					}
					lemmas.add(record[1]);
				}
			}
		}
	}

	@Override
	public Set<String> getLemmas(String word) {
		HashSet<String> lemmas = new HashSet<String>();

		// Results for all four POS are merged, so which POS a lemma came from is lost;
		// getLemmasWithPos keeps it as a "#pos" suffix.
		for(String pos : new String[] {"n", "v", "a", "r"}) {
			Set<String> res = getLemmas(word, pos);
			if(res != null)
				lemmas.addAll(res);
		}
		return lemmas;
	}

	public Set<String> getLemmasWithPos(String word) {
		HashSet<String> lemmaposes = new HashSet<String>();

		for(String pos : new String[] {"n", "v", "a", "r"}) {
			Set<String> res = getLemmas(word, pos);
			if(res != null)
				for(String re : res)
					lemmaposes.add(re + "#" + pos);
		}
		return lemmaposes;
	}

	@Override
	public Set<String> getLemmas(String word, String pos) {
		// Lowercasing and replacing spaces lets "Taxi Driver" match entries written as
		// "taxi_driver".
		word = word.toLowerCase().replace(' ', '_');

		// An exception entry wins outright; the set returned is the one the table holds, not a
		// copy.
		Set<String> exceptions = lemmaTable.get(word + "#" + pos);
		if(exceptions != null)
			return exceptions;

		Set<String> lemmas = new HashSet<String>();

		int wordCount = Strings.count(word, '_') + 1;
		boolean bVerb = pos.equals("v");

		// A WordNet lemma that differs from the input is final; one equal to the input is kept,
		// and the part-by-part step below still runs.
		String lemma = getWordNetLemma(word, pos);
		if(lemma != null) {
			lemmas.add(lemma);
			if(!lemma.equals(word))	return lemmas;
		}

		// Phrases of three or more parts with a preposition after the first part are treated as
		// verb phrases, whatever pos was asked for.
		if(wordCount > 2) {
			if(hasPrep(word)) {
				String verbPrepLemma = getVerbPrepLemma(word);
				if(verbPrepLemma != null)
					lemmas.add(verbPrepLemma);
				return lemmas;
			}
		}
		StringBuffer sb = new StringBuffer();
		int position = 0;
		String[] parts = word.split("[-_]");
		for(int k = 0; k < parts.length; k++) {
			String wordk = parts[k];
			// Non-verbs keep every part but the last as written, so "bus_drivers" gives
			// "bus_driver"; verbs lemmatize each part with bSingularOnly, and a part with no
			// changed form is copied unchanged.
			if(!bVerb && k != parts.length - 1) {
				sb.append(wordk);
			} else {
				String base = getWordNetLemma(wordk, pos, true);
				if(base != null)
					sb.append(base);
				else
					sb.append(wordk);
			}
			// position tracks the offset of the separator after part k, so the original "-" or "_"
			// is copied back.
			position += wordk.length();
			if(k < parts.length - 1)
				sb.append(word.charAt(position));
			position++;
		}
		// The rebuilt phrase joins the earlier lemmas only when it changed and WordNet defines it;
		// otherwise the result is just the rebuilt string, which may equal the input.
		if(!sb.toString().equals(word) && isDefined(sb.toString(), pos)) {
			lemmas.add(sb.toString());
			return lemmas;
		}
		return Sets.varargsToHashSet(sb.toString());
	}

	/**
	 * Treats the first part as the verb and returns null if it has a character that is not a
	 * letter or digit. It tries the table lemma and then each suffix rule, joining each to the
	 * remaining parts and then to the last part's noun lemma, and returns the first phrase WordNet
	 * defines. Failing that, it returns the unchanged verb joined to the rest when that differs
	 * from the input, or an empty string.
	 */
	public String getVerbPrepLemma(String word) {
		String[] parts = word.split("_");
		int startIdx = 1;
		int endIdx = parts.length - 1;
		String end = "";
		if(parts.length >= 2) {
			// A last part with a noun lemma is kept in end and dropped from the join range, for
			// the second kind of candidate.
			String lemma = getWordNetLemma(parts[parts.length - 1], "n");
			if(lemma != null) {
				endIdx--;
				end = lemma;
			}
		}
		String verb = parts[0];

		for(int k = 0; k < verb.length(); k++)
			if(!Character.isLetterOrDigit(verb.charAt(k)))
				return null;
		Set<String> exceptions = lemmaTable.get(verb + "#v");
		if(exceptions != null) {
			// Only the first lemma of the set is tried; when there are several, which comes first
			// follows HashSet iteration order.
			String lemma = exceptions.iterator().next();
			if(!verb.equals(lemma)) {
				String newLemma = lemma + "_" + Strings.join(parts, startIdx, endIdx, "_");
				if(isDefined(newLemma, "v"))
					return newLemma;
				if(end.length() > 0) {
					newLemma = lemma + "_" + end;
					if(isDefined(newLemma, "v"))
						return newLemma;
				}
			}
		}

		for(int k = 0; k < verbSuffixes.length; k++) {
			if(verb.endsWith(verbSuffixes[k])) {
				String base = verb.substring(0, verb.length() - verbSuffixes[k].length()) + verbEndings[k];
				if(!base.equals(verb)) {
					String newLemma = base + "_" + Strings.join(parts, startIdx, endIdx, "_");
					if(isDefined(newLemma, "v"))
						return newLemma;
					if(end.length() > 0) {
						newLemma = base + "_" + end;
						if(isDefined(newLemma, "v"))
							return newLemma;
					}
				}
			}
		}

		String newLemma = verb + "_" + Strings.join(parts, startIdx, endIdx, "_");
		if(!newLemma.equals(word))
			return newLemma;
		if(end.length() > 0) {
			newLemma = verb + "_" + end;
			if(!newLemma.equals(word))
				return newLemma;
		}
		return "";
	}

	public String getWordNetLemma(String word, String pos) {
		return getWordNetLemma(word, pos, false);
	}

	private String getWordNetLemma(String word, String pos, boolean bSingularOnly) {
		Set<String> exceptions = lemmaTable.get(word + "#" + pos);
		// With bSingularOnly, a table lemma is returned at once, before any POS checks.
		if(bSingularOnly && exceptions != null)
			return exceptions.iterator().next();

		String end = "";
		if(pos.equals("r"))
			return null;

		// Nouns lose "ful" before the suffix rules and get it back on the result: "bucketsful" is
		// tried as "buckets", becomes "bucket" and then "bucketful". Nouns ending in "ss" and
		// nouns of two letters or fewer get no lemma here.
		if(pos.equals("n")) {
			if(word.endsWith("ful")) {
				word = word.substring(0, word.length() - 3);
				end = "ful";
			} else if(word.endsWith("ss"))
				return null;
			else if(word.length() <= 2)
				return null;
		}

		String[] suffixes = null;
		String[] endings = null;

		if(pos.equals("n")) {
			suffixes = nounSuffixes;
			endings = nounEndings;
		} else if(pos.equals("a")) {
			suffixes = adjSuffixes;
			endings = adjEndings;
		} else if(pos.equals("v")) {
			suffixes = verbSuffixes;
			endings = verbEndings;
		}

		// Without bSingularOnly a word WordNet already defines is its own lemma; with it, only a
		// changed form can come back.
		if(!bSingularOnly && isDefined(word, pos))
			return word + end;
		for(int k = 0; k < suffixes.length; k++) {
			if(word.endsWith(suffixes[k])) {
				String base = word.substring(0, word.length() - suffixes[k].length()) + endings[k];
				if(isDefined(base, pos))
					return base + end;

			}
		}
		return null;
	}

	public boolean isDefined(String word, String pos) {
		// Unknown pos strings fall back to nouns; a word counts as defined when WordNet lists at
		// least one sense for it.
		POS p = POS.NOUN;
		if(pos.equals("n"))
			p = POS.NOUN;
		else if(pos.equals("a"))
			p = POS.ADJECTIVE;
		else if(pos.equals("v"))
			p = POS.VERB;
		else if(pos.equals("r"))
			p = POS.ADVERB;
		if(WordNet.getInstance().getSenses(word, p).size() > 0)
			return true;
		return false;
	}

	public boolean hasPrep(String word) {
		String[] parts = word.split("_");
		// Starting at 1 skips the first part, so "out_of" has a preposition and "in_time" has
		// none.
		for(int k = 1; k < parts.length; k++)
			if(prepositions.contains(parts[k])) return true;
		return false;
	}

	public static void main(String[] args) throws IOException {
		EnglishLemmatizer el = new EnglishLemmatizer();

		System.out.println(el.getLemmas("saw", "v"));
		System.out.println(el.getLemmas("arms", "n"));
		System.out.println(el.getLemmas("saw", "n"));
		System.out.println(el.getLemmas("bus_arms", "n"));
		System.out.println(el.getWordNetLemma("headscarve", "n"));

		System.out.println(el.getWordNetLemma("buses_driver", "n"));
		System.out.println(el.getWordNetLemma("bus_drivers", "n"));
		System.out.println(el.getWordNetLemma("buses_drivers", "n"));
		System.out.println(el.getLemmas("doing", "v"));
		System.out.println(el.getLemmas("doing", "v"));
		System.out.println(el.getLemmas("done", "v"));
		System.out.println(el.getLemmas("babies", "n"));
		System.out.println(el.getLemmas("churches", "n"));
		System.out.println(el.getLemmas("dizzier", "a"));

		System.out.println(el.getLemmas("taxi driver", "n"));
		System.out.println(el.getLemmas("went away", "v"));
		System.out.println(el.getLemmas("go away", "v"));

		System.out.println(el.getLemmas("apple companies", "n"));
		System.out.println(el.getLemmas("apple company", "n"));

		System.out.println(el.getLemmas("kilos kilos", "n"));
		System.out.println(el.getLemmas("buses driver", "n"));
		System.out.println(el.getLemmas("buses drivers", "n"));
		System.out.println(el.getLemmas("bus drivers", "n"));
		System.out.println(el.getLemmas("went", "v"));
		System.out.println(el.getLemmas("did", "v"));
		System.out.println(el.getLemmas("talked", "v"));
	}
}
