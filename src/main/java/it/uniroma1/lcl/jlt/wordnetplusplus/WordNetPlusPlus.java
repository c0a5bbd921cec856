/*
 * Builds, once per process, a map from each source synset to scored related synsets, read from the
 * tab-separated files that Configuration lists. getInstance creates the single instance under a
 * lock, and the constructor loads every file before returning, turning any IOException into a
 * RuntimeException. getRelatedSynsets hands back a new HashSet, so callers can change the result
 * without touching the loaded relations.
 */
package it.uniroma1.lcl.jlt.wordnetplusplus;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.ScoredItem;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WordNetPlusPlus {
	
	private static final Log log = LogFactory.getLog(WordNetPlusPlus.class);
	
	private final Multimap<String, ScoredItem<String>> relations;
	
	private static WordNetPlusPlus instance;
	
	private WordNetPlusPlus() {
		
		this.relations = HashMultimap.create();
		
		try {
			this.load();
		} catch (IOException e) {
			throw new RuntimeException("Cannot load: " + e);
		}
		
	}
	
	public static synchronized WordNetPlusPlus getInstance() {
		if (instance == null)
			instance = new WordNetPlusPlus();
		return instance;
	}
	
	private void load() throws IOException {

		for (String file : Configuration.getInstance().getWordNetPlusPlusSourceFiles()) {

			log.info("LOADING WN++ FROM: " + file + "...");

			BufferedReader reader = new BufferedReader(new FileReader(file));

			try {
				// Each line is a source followed by target:score fields, so the tab-separated
				// fields "s1", "t1:0.5", "t2:1.2" add t1 with 0.5 and t2 with 1.2 under s1. A line
				// with no field after the source is skipped.
				while (reader.ready()) {
					String line = reader.readLine();

					String[] fields = line.split("\t");

					if (fields.length > 1) {

						String source  = fields[0];

						for (int i = 1; i < fields.length; i++) {

							String field = fields[i];

							// Every field needs a colon: the target is the text before the first
							// colon and the score is parsed from the rest.
							int colonIndex = field.indexOf(":");

							String target = field.substring(0, colonIndex);

							Double score = Double.valueOf(field.substring(colonIndex+1));

							this.relations.put(source, new ScoredItem<String>(target, score));

						}

					}

				}
			} finally {
				reader.close();
			}

		}

		log.info("ADDED " + this.relations.size() + " NEW RELATIONS, DONE!");		

	}
	
	
	public Collection<ScoredItem<String>> getRelatedSynsets(String synset) {
		HashSet<ScoredItem<String>> related = new HashSet<ScoredItem<String>>();
		related.addAll(relations.get(synset));
		return related;
	}
	
	
	public static void main(String[] args) {
		try {
			getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
