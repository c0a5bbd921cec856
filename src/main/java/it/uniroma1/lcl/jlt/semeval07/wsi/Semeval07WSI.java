/*
 * Loads the SemEval-2007 WSI test data for the lexical sample: the target word list, the instances
 * parsed from the XML file, and the gold keys. Results are cached lazily in static fields and
 * shared by every caller. getWords reads WORDS line by line, and getInstances parses DATA once.
 * getInstancesByTargetWord groups those instances, and size, getInstances(String) and the
 * distribution count are all built on top of it. getKeys rereads the key file on every call. The
 * main method logs, for each listed word, how many instances it has, followed by the summary
 * statistics.
 */
package it.uniroma1.lcl.jlt.semeval07.wsi;

import com.google.common.collect.HashMultimap;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.FormattedFileReader;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Maths;
import it.uniroma1.lcl.jlt.util.Strings;
import it.uniroma1.lcl.jlt.util.Timer;
import it.uniroma1.lcl.jlt.util.Triple;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Semeval07WSI {

	protected static final Log log = LogFactory.getLog(Semeval07WSI.class);	
	
	// Vars
	protected static ArrayList<Semeval07WSIInstance> instances;
	/**
	 * Target words as read line by line from WORDS, with no trimming or filtering.
	 */
	protected static ArrayList<String> words;
	/**
	 * Instances grouped by target word; built from the cached instance list and never rebuilt
	 * afterward.
	 */
	protected static HashMultimap<String, Semeval07WSIInstance> map;
	
	// Resources
	protected static final String DATA = Configuration.getInstance().getSemeval07WsiTestData();
	protected static final String WORDS = Configuration.getInstance().getSemeval07WsiTestWords();
	
	protected static Semeval07WSI instance;
	
	public static Semeval07WSI getInstance(){
		if ( instance == null )
			instance = new Semeval07WSI();
		return instance;
	}

	/**
	 * Each line, blank ones included, becomes one entry in the order found in the file.
	 */
	public ArrayList<String> getWords(){
		// Returns the cached list; a read error caches nothing.
		if ( words != null )
			return words;
		
		words = new ArrayList<String>();		
		try (BufferedReader reader = Files.getBufferedReader(WORDS)) {
			String word = null;
			while ( (word = reader.readLine()) != null )
				words.add(word);
		} catch (IOException e) {
			words = null;
			throw new RuntimeException(e);
		}		
		
		return words;
	}
	
	/**
	 * Every child of a lexelt element that has attributes becomes one instance, in document order.
	 */
	public ArrayList<Semeval07WSIInstance> getInstances(){
		// On a parse failure nothing is cached, so a later call parses anew.
		if ( instances != null ) // If instances has already been returned
			return instances;
		
		instances = new ArrayList<Semeval07WSIInstance>();
		try {
			// Document parser setup
			DOMParser parser = new DOMParser();
			// Do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(DATA);
					
			// Parse XML
			Document doc = parser.getDocument();
			// getElementsByTagName matches lexelt elements at any depth, in document order.
			NodeList lexicalElements = doc.getElementsByTagName("lexelt"); // Get <lexelt> nodes
			
			for ( int i = 0 ; i < lexicalElements.getLength() ; i++ ){
				Node lexicalNode = lexicalElements.item(i);
				
				log.debug("Target Word: " + lexicalNode.getAttributes().getNamedItem("item").getTextContent());
				
				NodeList children = lexicalNode.getChildNodes(); // Get children of <lexelt>
				for ( int j = 0 ; j < children.getLength() ; j++ ){ // Loop for children
					Node child = children.item(j);
					// Text and other non-element children return null here, so only element
					// children are read. An element lacking an id or corpus attribute makes
					// getNamedItem return null, and the call that follows then throws.
					NamedNodeMap attributes = child.getAttributes();
					if ( attributes != null ){ 
						String twInstanceId = attributes.getNamedItem("id").getTextContent();
						// The id must split into exactly three dot-separated parts. For example,
						// an id "explain.v.3" gives target word "explain#v" and instance number 3,
						// and a non-numeric third part throws NumberFormatException.
						Triple<String, String, String> triple = Strings.splitToTriple(twInstanceId, "\\.");
						String twInstanceTw = triple.getFirst() + "#" + triple.getSecond();
						int twInstanceNumber = Integer.parseInt(triple.getThird());						
						String twInstanceCorpus = attributes.getNamedItem("corpus").getTextContent();
						String twInstanceText = child.getTextContent().trim();
						
						log.debug("\tReading instance ID = " + twInstanceId);
											
						Semeval07WSIInstance semevalInstance = new Semeval07WSIInstance(twInstanceTw, twInstanceNumber, twInstanceId, twInstanceCorpus, twInstanceText);
						instances.add(semevalInstance);
					}
				}
			}				
		} catch (IOException e) {
			instances = null;
			throw new RuntimeException(e);
		} catch (SAXException e) {
			instances = null;
			throw new RuntimeException(e);
		}
		
		return instances;					
	}
	
	public int size(){
		return this.getInstances().size();
	}
	
	/**
	 * Guava's HashMultimap.get returns an empty set, not null, for a word with no instances, which
	 * lets main call size() on it directly.
	 */
	public Set<Semeval07WSIInstance> getInstances(String targetWord){
		return this.getInstancesByTargetWord().get(targetWord);
	}
	
	/**
	 * This triggers the XML parse through getInstances if it has not already run.
	 */
	public HashMultimap<String, Semeval07WSIInstance> getInstancesByTargetWord(){
		if ( map != null )
			return map;
		
		map = HashMultimap.create();
		for ( Semeval07WSIInstance instance : this.getInstances() )
			map.put(instance.getTargetWord(), instance);		
		
		return map;
	}
	
	/**
	 * Records, for each target word, the size of its instance set from the grouped map.
	 */
	public IntegerCounter<String> getInstancesDistributionCount(){
		IntegerCounter<String> counter = new IntegerCounter<String>();
		for ( String tw : this.getInstancesByTargetWord().keySet() )
			counter.count(tw, this.getInstancesByTargetWord().get(tw).size());
		return counter;
	}
	
	/**
	 * Parses the three-column key file: column 1 becomes the key, and the value is the third
	 * dot-separated part of column 2 read as an integer, so "explain.v.2" maps to 2. A later row
	 * with the same column 1 replaces the earlier one.
	 */
	public HashMap<String,Integer> getKeys(){
		HashMap<String, Integer> keys = new HashMap<String, Integer>();
		FormattedFileReader reader = new FormattedFileReader(Configuration.getInstance().getSemeval07WsiTestKeys(), FormattedFileReader.COMMON_FORMATS.THREE_COLUMNS);
		try {
			// The reader is closed in finally, even when a row fails to parse.
			for ( List<String> fields : reader )
				keys.put(fields.get(1), new Integer(fields.get(2).split("\\.")[2]));
		} finally {
			reader.close();
		}
		return keys;
	}
	
	/**
	 * Words missing from the instance data count as 0 in the sizes, and those zeros are included
	 * in the min, max, mean and total.
	 */
	public static void main(String[] args){
		Timer timer = new Timer();
		log.info("STARTED [" + timer.getElapsedTimeInString() + "]");		
		
		Semeval07WSI semeval = Semeval07WSI.getInstance();
		
		List<Integer> sizes = new ArrayList<Integer>();
		for ( String word : semeval.getWords() ){
			log.info(word + " => " + semeval.getInstances(word).size());
			sizes.add(semeval.getInstances(word).size());
		}
		
		log.info("MIN: " + Maths.min(sizes));
		log.info("MAX: " + Maths.max(sizes));
		log.info("MEAN: " + Maths.mean(sizes));
		log.info("TOT: " + Maths.sum(sizes));
		
		log.info("FINISHED [" + timer.getElapsedTimeInString() + "]");		
	}
}
