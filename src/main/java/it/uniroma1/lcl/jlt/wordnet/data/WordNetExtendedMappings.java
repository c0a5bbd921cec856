package it.uniroma1.lcl.jlt.wordnet.data;

import edu.mit.jwi.data.parse.SenseKeyParser;
import edu.mit.jwi.item.ISenseKey;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.wordnet.WordNetVersion;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps WordNet 3.0 sense keys to WordNet 2.1 ones. The mapping file the settings name has one line a
 * key: "fromKey toKey" (a 3.0 key and its 2.1 key).
 */
public class WordNetExtendedMappings {
	private static WordNetExtendedMappings instance;

	private final Map<String, String> map30to21 = new HashMap<String, String>();

	private WordNetExtendedMappings() {
		String file = Configuration.getInstance().getWordNetMappingsFile();
		// Try-with-resources closes the file. A read error throws and leaves instance null, so a
		// later call retries.
		try (BufferedReader reader = Files.getBufferedReader(file)) {
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines that do not hold exactly two whitespace-separated keys are skipped. A
				// repeated 3.0 key keeps its last 2.1 key.
				String[] keys = line.trim().split("\\s+");
				if (keys.length == 2)
					map30to21.put(keys[0], keys[1]);
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read the WordNet mappings " + file, e);
		}
	}

	public static synchronized WordNetExtendedMappings getInstance() {
		if (instance == null)
			instance = new WordNetExtendedMappings();
		return instance;
	}

	/**
	 * The key of the same sense in the target version, or null when the mapping has none (the file
	 * maps only 3.0 to 2.1).
	 */
	public ISenseKey getTargetSenseKey(ISenseKey key, WordNetVersion from, WordNetVersion to) {
		// Any other pair of versions, including the same version twice, gives null.
		if (from != WordNetVersion.WN_30 || to != WordNetVersion.WN_21)
			return null;
		// Lookup uses key.toString(), so the file's keys must be written in that form.
		String target = map30to21.get(key.toString());
		return target == null ? null : SenseKeyParser.getInstance().parseLine(target);
	}
}
