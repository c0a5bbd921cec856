/*
 * Reads a language's classpath TSV resources into the maps Modeler works with: models keyed by id,
 * lemma-to-model associations, lemma-to-inflection tables, and suffix-to-model associations. A
 * per-language properties file tells loadModels and getinflectionsCategories which columns hold
 * each field, and which column range belongs to each part of speech. setFrequency links the
 * association and model maps by storing on each model the number of lemmas that use it. Every
 * loader catches IOException by printing a message and ending the JVM with System.exit(-1), so
 * callers never see a partial map.
 */
package it.uniroma1.lcl.babelmorph.models;

import au.com.bytecode.opencsv.CSVReader;

import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.POS;
import it.uniroma1.lcl.babelmorph.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ModelLoader {

	/**
	 * Path templates filled in with the language code and, where needed, the lower-cased part of
	 * speech.
	 */
	private static final String MODELS_PATH = "%s/models/models.tsv";
	private static final String ASSOCIATIONS_PATH = "%s/models/%s-associations.tsv";
	private static final String INFLECTION_TABLES_PATH = "%s/inflections/%s-%s-inflections.tsv";
	private static final String SUFFIXES_ASSOCIATIONS_PATH = "%s/models/%s-suffix-associations.tsv";
	/**
	 * Prefix for the file-system check in inflectionMapIsPresent; the loaders resolve paths
	 * through the class loader instead.
	 */
	private static final String RESOURCE_PATH = "resources/";
	private static final String CONFIG_PATH = "%s/models/models.config";

	/**
	 * @return {@link Map} of type [modelId:Integer] : [model:Model]
	 */
	public static Map<Integer, Model> loadModels(Language language, POS pos) {
		Map<Integer, Model> models = new HashMap<>();
		Properties config = new Properties();
		try {
			BufferedReader file = new BufferedReader(new InputStreamReader(Modeler.class.getClassLoader()
					.getResourceAsStream(String.format(MODELS_PATH, language.getCode().toLowerCase()))));
			BufferedReader configFile = new BufferedReader(new InputStreamReader(Modeler.class.getClassLoader()
					.getResourceAsStream(String.format(CONFIG_PATH, language.getCode().toLowerCase()))));
			CSVReader reader = new CSVReader(file, '\t');
			String[] line;
			// The header row names the columns; each header in the inflection range becomes an
			// InflectionCategory through Utils.stringToEnum.
			String[] legend = reader.readNext();
			config.load(configFile);
			// Column indices come from the config keys modelID, modelName, suffix, irregular and
			// pos, so the TSV layout can change without code changes.
			int modelIdColumn = Integer.parseInt(config.getProperty("modelID"));
			int modelNameColumn = Integer.parseInt(config.getProperty("modelName"));
			int suffixColumn = Integer.parseInt(config.getProperty("suffix"));
			int irregularColumn = Integer.parseInt(config.getProperty("irregular"));
			int posColumn = Integer.parseInt(config.getProperty("pos"));
			// Keys such as "<pos>Start" and "<pos>End" bound the inflection columns for this part
			// of speech; the range is half-open, start inclusive and end exclusive.
			int start = Integer.parseInt(config.getProperty(pos.toString().toLowerCase() + "Start"));
			int end = Integer.parseInt(config.getProperty(pos.toString().toLowerCase() + "End"));
			// Cells equal to this marker mean the model has no form for that category, so the
			// category is left out of its map.
			String ignoreInflection = config.getProperty("ignore");
			while ((line = reader.readNext()) != null) {
				// The id and the other fields are parsed before the POS filter, so rows of every
				// part of speech must have numeric ids.
				int modelId = Integer.parseInt(line[modelIdColumn]);
				String modelName = line[modelNameColumn];
				Map<InflectionCategory, Set<String>> inflections = new LinkedHashMap<>();
				// A model may list several citation suffixes separated by "|"; a cell "are|arsi"
				// gives the suffixes ["are", "arsi"].
				String[] suffix = line[suffixColumn].split("\\|");
				boolean irregular = line[irregularColumn].equals("IRR");
				// The file mixes all parts of speech; only rows whose POS column equals the
				// requested POS become models.
				if (!POS.valueOf(line[posColumn]).equals(pos))
					continue;
				for (int i = start; i < end; i++) {
					if (!line[i].equals(ignoreInflection))
						inflections.put(new InflectionCategory(Utils.stringToEnum(legend[i])),
								new HashSet<>(Arrays.asList(line[i].split("\\|"))));
				}
				// A model counts as regular unless its irregular column is exactly "IRR".
				models.put(modelId, new Model(modelId, modelName, inflections, Arrays.asList(suffix), !irregular, pos));
			}
			reader.close();
			configFile.close();
		} catch (IOException e) {
			System.err.printf("Model file for %s, %s could not be loaded.\n", language, pos.toString());
			System.exit(-1);
		}
		return models;
	}

	/**
	 * @return {@link Map} of type: [lemma:String] : [modelId:Integer]
	 */
	public static Map<String, Integer> loadAssociations(Language language, POS pos) {
		Map<String, Integer> associations = new HashMap<>();
		try {
			BufferedReader file = new BufferedReader(new InputStreamReader(Modeler.class.getClassLoader()
					.getResourceAsStream(String.format(ASSOCIATIONS_PATH, language.getCode().toLowerCase(), pos.toString().toLowerCase()))));
			CSVReader reader = new CSVReader(file, '\t');
			String[] line;
			while ((line = reader.readNext()) != null) {
				// Rows whose id column holds the text "null" or that do not have exactly two
				// columns are skipped.
				if (line[0].equals("null") || line.length != 2)
					continue;
				// Column 1 is the lemma and column 0 the model id; if a lemma appears twice, the
				// later row wins.
				associations.put(line[1], Integer.parseInt(line[0]));
			}
			reader.close();
		} catch (IOException e) {
			System.err.printf("Association file for %s, %s could not be loaded.\n", language, pos.toString());
			System.exit(-1);
		}
		return associations;
	}

	/**
	 * @return {@link Map} of type [lemma:String] : [inflections:List&lt;String&gt;]
	 */
	public static Map<String, List<String>> loadInflections(Language language, POS pos) {
		Map<String, List<String>> inflectionMap = new HashMap<>();
		try {
			BufferedReader file = new BufferedReader(new InputStreamReader(Modeler.class.getClassLoader()
					.getResourceAsStream(String.format(INFLECTION_TABLES_PATH, language.getCode(), language.getCode(), pos.toString().toLowerCase()))));
			CSVReader reader = new CSVReader(file, '\t');
			String[] line;
			// The header minus its first (lemma) column is stored under the key "LEMMA", so
			// callers can align inflections with category names.
			List<String> legend= new ArrayList<>(Arrays.asList(reader.readNext()));
			legend.remove(0);
			inflectionMap.put("LEMMA", legend);
			while ((line = reader.readNext()) != null) {
				List<String> inflections = new ArrayList<>();
				for (int i = 1; i < line.length; i++)
					inflections.addAll(Arrays.asList(line[i].split(", ")));
				inflectionMap.put(line[0], inflections);
			}
			reader.close();
		} catch (IOException e) {
			System.err.printf("Inflection file for %s, %s could not be loaded.\n", language, pos.toString());
			System.exit(-1);
		}
		return inflectionMap;
	}

	/**
	 * @return {@link Map} of type [suffix:String] : [modelId:Integer]
	 */
	public static Map<String, Integer> loadSuffixAssociations(Language language, POS pos) {
		Map<String, Integer> suffixes = new HashMap<>();
		try {
			BufferedReader file = new BufferedReader(new InputStreamReader(Modeler.class.getClassLoader()
					.getResourceAsStream(String.format(SUFFIXES_ASSOCIATIONS_PATH, language.getCode(), pos.toString().toLowerCase()))));
			CSVReader reader = new CSVReader(file, '\t');
			String[] line;
			while ((line = reader.readNext()) != null) {
				// Column 0 is the suffix and column 1 the model id; a repeated suffix keeps the
				// last id read.
				suffixes.put(line[0], Integer.parseInt(line[1]));
			}
			reader.close();
		} catch (IOException e) {
			System.err.printf("Suffix association file for %s, %s could not be loaded.\n", language, pos.toString());
			e.printStackTrace();
			System.exit(-1);
		}
		return suffixes;
	}

	/**
	 * Counts how many lemmas point to each model id and stores that count on the model. For
	 * example, associations {a:3, b:3, c:5} give model 3 a frequency of 2 and model 5 a frequency
	 * of 1. Models with no lemma keep the 0 set by their constructor. An association naming an id
	 * absent from models makes models.get return null.
	 */
	public static void setFrequency(Map<String,Integer> associations, Map<Integer, Model> models) {
		Map<Integer,Integer> map = new HashMap<>();
		for (String lemma : associations.keySet()) {
			int modelNum = associations.get(lemma);
			map.putIfAbsent(modelNum, 0);
			int freq = map.get(modelNum);
			map.put(modelNum, freq+1);
		}

		for (int modelNumber : map.keySet()) {
			models.get(modelNumber).setFrequency(map.get(modelNumber));
		}
	}

	public static boolean inflectionMapIsPresent(Language language, POS pos){
		// Checks the file system relative to the working directory, not the classpath that
		// loadInflections reads from.
		File inflectionMap = new File(String.format(RESOURCE_PATH+INFLECTION_TABLES_PATH, language.getCode(), language.getCode(), pos.toString().toLowerCase()));
		return inflectionMap.exists();
	}

	/**
	 * @return {@link Set} of {@link InflectionCategory}
	 */
	public static Set<InflectionCategory> getinflectionsCategories(Language language, POS pos) {
		// Reads the same header and column range as loadModels but ignores the data rows and the
		// "ignore" marker, so it lists every category in the range. The LinkedHashSet keeps the
		// header's column order.
		Set<InflectionCategory> inflectionCategory = new LinkedHashSet<>();
		Properties config = new Properties();
		try {
			BufferedReader file = new BufferedReader(new InputStreamReader(Modeler.class.getClassLoader()
					.getResourceAsStream(String.format(MODELS_PATH, language.getCode().toLowerCase()))));
			BufferedReader configFile = new BufferedReader(new InputStreamReader(Modeler.class.getClassLoader()
					.getResourceAsStream(String.format(CONFIG_PATH, language.getCode().toLowerCase()))));
			CSVReader reader = new CSVReader(file, '\t');
			String[] legend = reader.readNext();
			config.load(configFile);
			int start = Integer.parseInt(config.getProperty(pos.toString().toLowerCase() + "Start"));
			int end = Integer.parseInt(config.getProperty(pos.toString().toLowerCase() + "End"));

			for (int i = start; i < end; i++) {
					inflectionCategory.add(new InflectionCategory(Utils.stringToEnum(legend[i])));
			}
			reader.close();
			configFile.close();
		} catch (IOException e) {
			System.err.printf("Model file for %s, %s could not be loaded.\n", language, pos.toString());
			System.exit(-1);
		}
		return inflectionCategory;
	}

}
