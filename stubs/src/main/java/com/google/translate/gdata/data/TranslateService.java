// Stand-in for the Google Translate GData service (see README "Stand-ins"): translates word by
// word with the dictionary stubs/src/main/resources/translate-dictionary.tsv; credentials are not checked.
package com.google.translate.gdata.data;

import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Translates a text word by word: each white-space separated word is looked up (lower-cased, then
 * without its trailing punctuation, which is kept) in the dictionary of the language pair, and
 * words not found are kept. Each target word gets an alignment to the offset of its source word.
 */
public class TranslateService {

	private static final String FILE = "/translate-dictionary.tsv";

	private static final Pattern WORD_PUNCT = Pattern.compile("(.*[^\\p{Punct}])(\\p{Punct}+)");

	/** "from\tto\tword" -> translation (words separated by spaces) */
	private static Map<String, String> dictionary;

	public TranslateService(String applicationName) {
	}

	public void setUserCredentials(String user, String password) throws AuthenticationException {
	}

	public TranslateFeed query(TranslateQuery query, Class<TranslateFeed> feedClass) throws IOException, ServiceException {
		Map<String, String> dictionary = getDictionary();
		String pair = query.getSourceLanguage() + "\t" + query.getTargetLanguage() + "\t";
		List<String> words = new ArrayList<String>();
		List<TranslationAlignment> alignments = new ArrayList<TranslationAlignment>();
		Matcher m = Pattern.compile("\\S+").matcher(query.getText());
		while (m.find()) {
			String word = m.group();
			String translation = dictionary.get(pair + word.toLowerCase());
			Matcher wp = WORD_PUNCT.matcher(word);
			if (translation == null && wp.matches() && dictionary.containsKey(pair + wp.group(1).toLowerCase()))
				translation = dictionary.get(pair + wp.group(1).toLowerCase()) + wp.group(2);
			if (translation == null)
				translation = word;
			else if (Character.isUpperCase(word.charAt(0)))
				translation = Character.toUpperCase(translation.charAt(0)) + translation.substring(1);
			for (String target : translation.split(" ")) {
				words.add(target);
				alignments.add(new TranslationAlignment(target, m.start()));
			}
		}
		List<TranslationAlignment> returned = query.isAlignmentRequest() ? alignments : new ArrayList<TranslationAlignment>();
		return new TranslateFeed(new TranslateEntry(String.join(" ", words), returned));
	}

	private static synchronized Map<String, String> getDictionary() throws IOException {
		if (dictionary == null) {
			InputStream in = TranslateService.class.getResourceAsStream(FILE);
			if (in == null)
				throw new IOException("Cannot find " + FILE + " on the classpath");
			Map<String, String> entries = new HashMap<String, String>();
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\t");
					if (fields.length == 4 && !line.startsWith("#"))
						entries.put(fields[0] + "\t" + fields[1] + "\t" + fields[2], fields[3]);
				}
			}
			dictionary = entries;
		}
		return dictionary;
	}
}
