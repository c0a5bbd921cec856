package it.uniroma1.lcl.jlt.pseudowords;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.ukwac.index.UKWacSentenceIndexExtractor;
import it.uniroma1.lcl.jlt.util.Stopwords;
import it.uniroma1.lcl.jlt.wordnet.WordNet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Returns a set of sentences for pseudowords, generated from a list of monosemous words from WordNet. Words are selected randomly.<br>
 * 
 * The output corresponds to:<br>
 * 
 * <code>PSEUDOWORD [TAB] ORIGINAL_WORD [TAB] SENTENCE</code><br>
 * 
 * where <code>ORIGINAL_WORD</code> refers to the word used to create the pseudoword <code>PSEUDOWORD</code>, from which <code>SENTENCE</code> was extracted.
 * Only words with at least 1000 occurrences in UKWAC are kept, and every word is limited to its first 1000 occurrences.
 * At most 100 words are selected.<br>
 *
 */
public class PseudoWordSentenceFactory {

	/**
	 * @param args if arguments are given, they are considered as words to explicitly add
	 */
	public static void main(String[] args) {
		UKWacSentenceIndexExtractor extractor = new UKWacSentenceIndexExtractor(Configuration.getInstance().getUKWacSentenceIndexDirectory());
		
		Stopwords sw = Stopwords.getInstance();
		
		Set<String> monoWords = WordNet.getInstance().getWordsWithPolysemy(1);
		List<String> monoWordsList = new ArrayList<String>();
		for(String monoWord : monoWords){
			// Multiword, hyphenated and apostrophe forms are left out.
			if(monoWord.contains("_") || monoWord.contains("-") || monoWord.contains("'"))
				continue;
			
			monoWordsList.add(monoWord);
		}
		// Shuffling makes the scan order random, and with it the set of words that reach the
		// quota.
		Collections.shuffle(monoWordsList);
		
		Map<String,List<String>> word2sentences = new HashMap<>();
		System.out.println(monoWordsList.size() + " MONOSEMOUS WORDS FOUND");
		int count = 0;
		
		// add explicit words
		if(args.length > 0){
			System.out.println("ADDING " + args.length + " MONOSEMOUS WORDS FROM INPUT");
			for(String arg : args){
				// Each input word is moved to the front, so later arguments come first and all of
				// them are tried before the random words. They still face the stopword and count
				// checks.
				monoWordsList.remove(arg);
				monoWordsList.add(0, arg);
			}
		}
		
		for(String monoWord : monoWordsList){
			if(sw.isStopword(monoWord))
				continue;
			
			try {
				List<String> sentences = extractor.extract(monoWord);
				System.out.println(monoWord + " HAS " + sentences.size() + " SENTENCES");
				// Words with fewer than 1000 sentences are skipped; every kept word stores exactly
				// its first 1000.
				if(sentences.size()<1000)
					continue;
				
				System.out.println("SELECTED: " + monoWord);
				List<String> first1000 = sentences.subList(0, 1000);
				word2sentences.put(monoWord, first1000);
				// Only the hundredth selection reaches the break below; an IOException skips the
				// word instead.
				if(++count !=100)
					continue;
				System.out.println("FOUND 100 MONOSEMOUS WORDS");
					
			} catch (IOException e) {
				e.printStackTrace();
				continue;
			}
			
			break;
		}
		
		List<String> words = new ArrayList<String>(word2sentences.keySet());
		System.out.println("WORDS SELECTED FOR DETERMINING PSEUDOWORDS: " + words);
		
		// For each size k from 2 to 10, 100 distinct pseudowords are built, or all the ordered
		// choices of k words when there are fewer (none when words holds fewer than k).
		for(int k=2; k<=10; k++){
			Set<String> done = new HashSet<String>();
			long possible = 1;
			for(int n=words.size(); n>words.size()-k; n--)
				possible = Math.min(100, possible*n);
			for(int j=0; j<possible; j++){
				PseudoWord pw = null;
				List<String> subList = null;
				do{
					Collections.shuffle(words);
					subList = words.subList(0, k);
					pw = new PseudoWord(subList);
					
				}while(done.contains(pw.getPseudoword()));
				
				done.add(pw.getPseudoword());
				
				// subList is a view of words, so it is read here before the next shuffle reorders
				// it.
				for(String word : subList)
					for(String sentence : word2sentences.get(word))
						System.out.println(pw.getPseudoword() + "\t" + word + "\t" + sentence);
			}
			
		}
	}

}
