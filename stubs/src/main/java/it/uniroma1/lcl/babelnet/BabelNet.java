// Stand-in for the entry point of the BabelNet knowledge-base API (see README "Stand-ins").
package it.uniroma1.lcl.babelnet;

import it.uniroma1.lcl.jlt.util.Language;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small knowledge base loaded from the classpath file <code>babelnet.tsv</code>: one synset
 * per line, <code>id&lt;TAB&gt;LANG:word:rank ...&lt;TAB&gt;targetId ...</code> (lexicalizations and
 * outgoing edges separated by spaces, words with '_' for blanks).
 */
public class BabelNet {

	private static final String FILE = "/babelnet.tsv";

	private static BabelNet instance;

	private final Map<BabelSynsetID, BabelSynset> synsets = new LinkedHashMap<BabelSynsetID, BabelSynset>();

	private BabelNet() {
		InputStream in = BabelNet.class.getResourceAsStream(FILE);
		if (in == null)
			throw new RuntimeException("Cannot find " + FILE + " on the classpath");
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.isEmpty() || line.startsWith("#"))
					continue;
				String[] fields = line.split("\t", -1);
				BabelSynset synset = new BabelSynset(new BabelSynsetID(fields[0]));
				for (String lex : fields[1].split(" ")) {
					String[] parts = lex.split(":");
					synset.addLexicalization(Language.valueOf(parts[0]), parts[1], Integer.parseInt(parts[2]));
				}
				if (fields.length > 2 && !fields[2].isEmpty())
					for (String target : fields[2].split(" "))
						synset.addOutgoingEdge(new BabelSynsetID(target));
				synsets.put(synset.getID(), synset);
			}
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + FILE + ": " + e);
		}
	}

	public static synchronized BabelNet getInstance() {
		if (instance == null)
			instance = new BabelNet();
		return instance;
	}

	/**
	 * @return a new list of the synsets that the word lexicalizes in the language
	 */
	public List<BabelSynset> getSynsets(String word, Language language) {
		List<BabelSynset> result = new ArrayList<BabelSynset>();
		for (BabelSynset synset : synsets.values())
			if (synset.getSenseRank(word, language) != null)
				result.add(synset);
		return result;
	}

	/**
	 * @return the synset with that id, or null
	 */
	public BabelSynset getSynset(BabelSynsetID id) {
		return synsets.get(id);
	}
}
