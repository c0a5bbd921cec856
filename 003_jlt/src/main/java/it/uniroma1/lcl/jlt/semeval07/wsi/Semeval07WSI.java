package it.uniroma1.lcl.jlt.semeval07.wsi;

import com.google.common.collect.HashMultimap;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.FormattedFileReader;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Maths;
import it.uniroma1.lcl.jlt.util.Timer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton entry point for the SemEval 2007 sense-induction test data; words, instances and the
 * per-word map are static caches shared by every caller.
 */
public class Semeval07WSI {

	protected final static Log log=LogFactory.getLog(Semeval07WSI.class);
	protected static ArrayList<Semeval07WSIInstance> instances;
	protected static ArrayList<String> words;
	protected static HashMultimap<String, Semeval07WSIInstance> map;
	protected static final String DATA=Configuration.getInstance().getSemeval07WsiTestData();
	protected static final String WORDS=Configuration.getInstance().getSemeval07WsiTestWords();
	
	protected static Semeval07WSI instance;
	/**
	 * Lazy creation with no synchronization, so two threads calling this at once may each build
	 * their own object.
	 */
	public static Semeval07WSI getInstance(){
		if(instance==null)
			instance=new Semeval07WSI();
		return instance;
	}
	
	
	/**
	 * Reads the target word list once, one word per line, and caches it; on an IOException the
	 * partly filled list is kept and returned, and later calls never retry.
	 */
	public ArrayList<String> getWords(){
		if(words!=null)
			return words;
		else{
			words=new ArrayList<String>();
			try{
				BufferedReader reader=Files.getBufferedReader(WORDS);
				String word=null;
				while((word=reader.readLine())!=null)
					words.add(word);
				reader.close();
			}catch(IOException e){
				e.printStackTrace();
			}
			
			return words;
		}
	}
	
	/**
	 * Always throws an Error, so size(), getInstances(String), getInstancesByTargetWord() and
	 * everything built on them fail when called.
	 */
	public ArrayList<Semeval07WSIInstance> getInstances(){
		throw new Error("Unresolved compilation problems: \n\tThe method getTextContent() is undefined for the type Node\n\tThe method getTextContent() is undefined for the type Node\n\tThe method getTextContent() is undefined for the type Node\n\tThe method getTextContent() is undefined for the type Node\n");
	}
	
	
	public int size(){
		return this.getInstances().size();
	}
	
	public Set<Semeval07WSIInstance> getInstances(String targetWord){
		return getInstancesByTargetWord().get(targetWord);
	}
	
	/**
	 * Keys are getTargetWord() values, where '#' is already turned into '.', so lookups by target
	 * word must use the dotted form.
	 */
	public HashMultimap<String, Semeval07WSIInstance> getInstancesByTargetWord(){
		if(map!=null)
			return map;
		map=HashMultimap.create();
		for(Semeval07WSIInstance instance : this.getInstances())
			map.put(instance.getTargetWord(), instance);
		return map;
	}
	
	public IntegerCounter<String> getInstancesDistributionCount(){
		IntegerCounter<String> counter=new IntegerCounter<String>();
		for(String tw : this.getInstancesByTargetWord().keySet())
			counter.count(tw, this.getInstancesByTargetWord().get(tw).size());
		return counter;
	}

	public HashMap<String, Integer> getKeys(){
		HashMap<String, Integer> keys=new HashMap<String, Integer>();
		FormattedFileReader reader=new FormattedFileReader("/home/jdoe/resources/semeval2007/task2/key/keys/senseinduction.key", FormattedFileReader.COMMON_FORMATS.THREE_COLUMNS);
		for(List<String> fields : reader)
			keys.put(fields.get(1), new Integer((fields.get(2).split("\\.")[2])));
		reader.close();
		return keys;
	}
	
	public static void main(String[] args){
		Timer timer=new Timer();
		log.info("STARTED ["+timer.getElapsedTimeInString()+"]");
		Semeval07WSI semeval=getInstance();
		List<Integer> sizes=new ArrayList<Integer>();
		for(String word : semeval.getWords()){
			log.info(word+" => "+semeval.getInstances(word).size());
			// The lookup runs twice per word; a word with no instances yields an empty set and
			// counts as size 0.
			sizes.add(semeval.getInstances(word).size());
		}
		log.info("MIN: "+Maths.min(sizes));
		log.info("MAX: "+Maths.max(sizes));
		log.info("MEAN: "+Maths.mean(sizes));
		log.info("TOT: "+Maths.sum(sizes));
		
		log.info("FINISHED ["+timer.getElapsedTimeInString()+"]");
	}
	
}
