/*
 * Loads one Properties set on the first getInstance call and serves it through one getter per
 * setting. Each getter looks its key up on every call, so a missing key fails only when that
 * setting is asked for, with IllegalStateException. Values are trimmed; numeric settings are
 * parsed as int and list settings split on commas. If loading fails, getInstance throws
 * RuntimeException and leaves the instance unset, so a later call tries the file again.
 */
package it.uniroma1.lcl.jlt;

import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The settings of the library: loaded once from the file named by the system property
 * <code>jlt.config</code>, else from <code>config/jlt.properties</code> in the working directory.
 * List values are comma-separated.
 */
public class Configuration {

	/**
	 * Null until the first successful load, and read and set only inside the synchronized
	 * getInstance.
	 */
	private static Configuration instance;

	private final Properties properties = new Properties();

	private Configuration() {
		// The jlt.config system property overrides the default; a relative path, such as the
		// default, resolves against the working directory.
		String file = System.getProperty("jlt.config", "config/jlt.properties");
		// Reading through a UTF-8 Reader keeps non-ASCII values intact, since Properties.load on a
		// raw InputStream decodes as ISO-8859-1.
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			properties.load(reader);
		} catch (IOException e) {
			throw new RuntimeException("Cannot read the settings " + file + ": " + e);
		}
	}

	/**
	 * Synchronized so that concurrent first calls build and load only one instance.
	 */
	public static synchronized Configuration getInstance() {
		if (instance == null)
			instance = new Configuration();
		return instance;
	}

	/**
	 * A key present with an empty value passes this check: "key=" yields "", and only an absent
	 * key throws.
	 */
	private String get(String key) {
		String value = properties.getProperty(key);
		if (value == null)
			throw new IllegalStateException("Missing setting: " + key);
		return value.trim();
	}

	/**
	 * The trimmed value must be a decimal int, else Integer.parseInt throws NumberFormatException;
	 * " 5 " gives 5.
	 */
	private int getInt(String key) {
		return Integer.parseInt(get(key));
	}

	/**
	 * Blank entries are dropped: "a, ,b," gives [a, b], and an empty value gives an empty list
	 * rather than [""].
	 */
	private List<String> getList(String key) {
		List<String> values = new ArrayList<String>();
		for (String value : get(key).split(","))
			if (!value.trim().isEmpty())
				values.add(value.trim());
		return values;
	}

	public List<String> getWordNetPlusPlusSourceFiles() { return getList("wordnetplusplus.files"); }

	public String getWordNetDirectory() { return get("wordnet.dir"); }
	public String getWordNetMappingsFile() { return get("wordnet.mappings.file"); }
	public List<String> getEnglishLemmaTable() { return getList("english.lemma.table"); }

	public String getStanfordPOSModel() { return get("stanford.pos.model"); }
	public String getStanfordNERModel() { return get("stanford.ner.model"); }
	public String getStanfordParserModel() { return get("stanford.parser.model"); }

	public String getMiniparDir() { return get("minipar.dir"); }

	public String getBncDataInputDir() { return get("bnc.data.dir"); }
	public String getBncLexiconFile() { return get("bnc.lexicon.file"); }
	public String getBncCooccurrenceFile() { return get("bnc.cooccurrence.file"); }
	public String getBncMatrixOfContextsPath() { return get("bnc.matrix.contexts"); }
	public String getBncMatrixOfCooccurrencesPath() { return get("bnc.matrix.cooccurrences"); }
	public String getBncVectorMethod() { return get("bnc.vector.method"); }
	public String getBncDocuments() { return get("bnc.documents"); }
	public int getBncTopKWords() { return getInt("bnc.topk.words"); }
	public int getBncCooccurrenceWindow() { return getInt("bnc.cooccurrence.window"); }

	public String getSemeval07ParsedFilePath() { return get("semeval07.parsed.file"); }
	public String getSemEval07TestDataDirectory() { return get("semeval07.test.dir"); }
	public String getSemeval07Keys() { return get("semeval07.keys"); }
	public String getSemeval07SyntacticRelations() { return get("semeval07.syntactic.relations"); }
	public String getSemeval07WsiTestData() { return get("semeval07.wsi.test.data"); }
	public String getSemeval07WsiTestWords() { return get("semeval07.wsi.test.words"); }
	public String getSemeval07WsiTestKeys() { return get("semeval07.wsi.test.keys"); }
	public List<String> getSemeval07WsiPoses() { return getList("semeval07.wsi.poses"); }
	public String getSemeval10DataDirectory() { return get("semeval10.data.dir"); }

	/**
	 * The key is built from the lower-cased enum constant name, so a constant FOO reads
	 * collocs.foo.location, collocs.foo.user and collocs.foo.password.
	 */
	public String getCollocsLocation(CollocsDB db) { return get("collocs." + db.name().toLowerCase() + ".location"); }
	public String getCollocsUser(CollocsDB db) { return get("collocs." + db.name().toLowerCase() + ".user"); }
	public String getCollocsPassword(CollocsDB db) { return get("collocs." + db.name().toLowerCase() + ".password"); }
	public int getMaxMergeDocs() { return getInt("lucene.max.merge.docs"); }

	public String getUKWacDumpDirectory() { return get("ukwac.dump.dir"); }
	public String getUKWacSentenceIndexDirectory() { return get("ukwac.sentence.index.dir"); }
	public int getUKWacCorrelationWindow() { return getInt("ukwac.correlation.window"); }
	public String getUKWaccoDBName() { return get("ukwacco.db.name"); }
	public String getUkwaccoDefaultLexicon() { return get("ukwacco.default.lexicon"); }
	public String getUkwaccoCustomLexiconLocation() { return get("ukwacco.custom.lexicon"); }

	public String getWikipediaXMLDump() { return get("wikipedia.xml.dump"); }
	public String getWikipediaDisambiguationIndexDirectory() { return get("wikipedia.disambiguation.index.dir"); }
	public List<String> getDisambiguationPrefixes() { return getList("wikipedia.disambiguation.prefixes"); }
	public List<String> getShortDisambiguationPrefix() { return getList("wikipedia.disambiguation.short.prefixes"); }

	public String getGoogleTranslateUser() { return get("google.translate.user"); }
	public String getGoogleTranslatePassword() { return get("google.translate.password"); }
	public String getGoogleTranslateApplicationName() { return get("google.translate.application"); }
}
