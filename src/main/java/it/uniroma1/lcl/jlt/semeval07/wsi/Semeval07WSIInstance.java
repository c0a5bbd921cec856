/*
 * Holds one SemEval-2007 word sense induction context (target word, number, id, corpus, raw text)
 * and derives features from it for comparing two contexts. getWords strips punctuation, parses the
 * text through the Stanford pipeline and caches the terms per part-of-speech list. Word pairs,
 * Jaccard similarities and the BNC-based vector are all built on that word list. The vector and
 * its norm are computed lazily and cached, and bncSimilarity calls getVector on both instances
 * before reading their norms.
 */
package it.uniroma1.lcl.jlt.semeval07.wsi;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.bnc.Bnc;
import it.uniroma1.lcl.jlt.matrix.JLTMatrix;
import it.uniroma1.lcl.jlt.matrix.SentenceToVector;
import it.uniroma1.lcl.jlt.matrix.VectorComposition;
import it.uniroma1.lcl.jlt.pipeline.stanford.DataProcessor;
import it.uniroma1.lcl.jlt.pipeline.stanford.StanfordSentence;
import it.uniroma1.lcl.jlt.util.Measures;
import it.uniroma1.lcl.jlt.util.Pair;
import it.uniroma1.lcl.jlt.util.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jblas.DoubleMatrix;

import weka.core.Stopwords;

public class Semeval07WSIInstance {

	/**
	 * Regex alternation of quotes, period, tilde, comma, semicolon, exclamation and question
	 * marks, colon, parentheses and square brackets; every match is deleted before parsing, so
	 * none of these characters reaches the parser.
	 */
	protected static String UNWANTED_SYMBOLS="\"|'|\\.|~|\\,|;|!|\\?|:|\\(|\\)|\\[|\\]";
	
	protected String targetWord;
	protected int number;
	protected String id;
	protected String text;
	protected String corpus;
	
	/**
	 * Cached parse result and the part-of-speech list it was built with; both are set together, so
	 * the cache check in getWords can compare the lists.
	 */
	protected List<String> terms;
	protected List<String> termsPoses;
	/**
	 * Filled by the first getPairsWords() call and returned by every later call; the windowed
	 * variants never touch it.
	 */
	protected List<Pair<String,String>> collocs;
	/**
	 * Shared by every instance: while true, getWords drops terms whose lemma is a stopword, and
	 * its removeTargetWord argument is not consulted.
	 */
	protected static boolean removeStopwords=true;

	protected DoubleMatrix vector;
	protected double norm;
	
	public Semeval07WSIInstance(String targetWord, int number, String id, String corpus, String text){
		this.targetWord=targetWord;
		this.number=number;
		this.id=id;
		this.corpus=corpus;
		this.text=text;
	}
	
	public List<String> getWords(){
		return this.getWords(false);
	}
	
	public List<String> getWords(boolean removeTargetWord){
		return this.getWords(Configuration.getInstance().getSemeval07WsiPoses(), removeTargetWord);
	}
	
	public List<String> getWords(List<String> poses, boolean removeTargetWord){
		// Terms are computed again only when the poses differ from those of the cached list. If
		// parsing throws, the error is thrown on.
		if(terms==null || !poses.equals(termsPoses)){
			try{
				String cleanedText=text.replaceAll(UNWANTED_SYMBOLS, "");
				StanfordSentence stanford=new StanfordSentence(DataProcessor.getInstance().processSentence(cleanedText));
				terms=stanford.getTerms(poses, true, false, true, StanfordSentence.MultiwordBelongingTo.WORDNET);
				termsPoses=poses;
			}catch(Exception e){throw new RuntimeException("Cannot parse: "+text, e);}
		}
		if(removeStopwords){
			List<String> termsNoStopwords=new ArrayList<String>();
			for(String word : terms)
				if(!Stopwords.isStopword(Strings.getLemma(word)))
					termsNoStopwords.add(word);
			return termsNoStopwords;
		}else{
			// Reached only when removeStopwords is false; the target word is matched
			// case-insensitively, and without removal the cached list itself is returned to the
			// caller.
			if(removeTargetWord){
				List<String> termsNoTw=new ArrayList<String>();
				for(String word : terms)
					if(!word.equalsIgnoreCase(targetWord))
						termsNoTw.add(word);
				return termsNoTw;
			}else
				return terms;	
		}
	}
	
	public int getNumber(){
		return number;
	}
	
	public String getTargetWord(){
		// Any '#' in the stored target word becomes '.' here, while the pair code compares words
		// against the stored form.
		return targetWord.replaceAll("#", ".");
	}
	
	public String getId(){
		return id;
	}
	public String getText(){
		return text;
	}
	
	public String getCorpus(){
		return corpus;
	}
	
	/**
	 * Builds every pair of words that differ ignoring case, across the whole context, once.
	 * Sorting first puts the lexicographically smaller word first in each pair, so the same two
	 * words give equal pairs in any context. Example: sorted [bank, money, river] gives
	 * (bank,money), (bank,river), (money,river).
	 */
	public List<Pair<String,String>> getPairsWords(){
		if(collocs!=null)
			return collocs;
		collocs=new ArrayList<Pair<String, String>>();
		List<String> words_list=this.getWords();
		Collections.sort(words_list);
		String[] words=words_list.toArray(new String[0]);
		for(int i=0; i<words.length; i++){
			for(int j=i+1; j<words.length; j++)
				if(!words[i].equalsIgnoreCase(words[j]))
					collocs.add(new Pair<String, String>(words[i], words[j]));
		}
		return collocs;
	}
		
	/**
	 * returns all the pairs into a window of k words around the target word
	 */
	public List<Pair<String,String>> getPairsWords(int k){
		// Not the collocs cache of getPairsWords(): each window size k gives its own pairs.
		List<Pair<String,String>> collocs=new ArrayList<Pair<String, String>>();
		String[] words=this.getWords().toArray(new String[0]);
		// Each occurrence of the target opens its own window of up to k words per side, so
		// overlapping windows add the same pair more than once.
		for(int i=0; i<words.length; i++){
			if(!words[i].equalsIgnoreCase(targetWord))
				continue;
			
			int window_LEFT=Math.max(0, i-k);
			// Example: with 10 words, target at i=2 and k=3, the window is 0..5; first runs up to
			// 4, so the last pair is (words[4], words[5]).
			int window_RIGHT=Math.min(words.length-1, i+k);
			
			for(int first = window_LEFT; first<window_RIGHT; first++)
			{
				if(words[first].equalsIgnoreCase((targetWord)))
					continue;				// excludes pairs with target word
			
				for(int second = first+1 ; second<=window_RIGHT ; second++){
					if(words[second].equalsIgnoreCase(targetWord) || words[first].equalsIgnoreCase(words[second]))
						continue;
					String w1=null;
					String w2=null;
					if(words[first].compareTo(words[second])<0){
						w1=words[first];
						w2=words[second];
					}else{
						w2=words[first];
						w1=words[second];
					}
					collocs.add(new Pair<String, String>(w1, w2));
				}
			}
		}
		return collocs;
	}
	
	/**
	 * Unlike getPairsWords(k), pairs come from every position, and neither the target word nor
	 * equal words are filtered. Each word pairs with the next k+1 words: with k=1 and [a,b,c,d], a
	 * pairs with b and c, b with c and d, c with d.
	 */
	public List<Pair<String,String>> getAnyPairsWords(int k){
		ArrayList<Pair<String,String>> collocs=new ArrayList<Pair<String, String>>();
		String[] words=this.getWords().toArray(new String[0]);
		
		for(int first = 0; first<words.length; first++)
		{
			int window_RIGHT=Math.min(words.length-1, first+k+1);
		
			for(int second = first+1 ; second<=window_RIGHT ; second++){
				String w1=null;
				String w2=null;
				if(words[first].compareTo(words[second])<0){
					w1=words[first];
					w2=words[second];
				}else{
					w2=words[first];
					w1=words[second];
				}
				collocs.add(new Pair<String, String>(w1, w2));
			}
		}
		return collocs;
	}
	
	public double bowSimilarity(Semeval07WSIInstance c){
		return Measures.Jaccard(this.getWords(), c.getWords());
	}
	
	private double wordnetSimilarity(Semeval07WSIInstance c){
		return 0;
	}
	
	public double collocsSimilarity(Semeval07WSIInstance c){
		return Measures.Jaccard(this.getPairsWords(), c.getPairsWords());
	}
	
	public double collocsSimilarity(Semeval07WSIInstance c, int size){
		return Measures.Jaccard(this.getPairsWords(size), c.getPairsWords(size));
	}
	
	/**
	 * A NaN cosine is returned as 0, so callers always get a number.
	 */
	public double bncSimilarity(Semeval07WSIInstance c){
		DoubleMatrix v=getVector();
		DoubleMatrix o=c.getVector();
		double sim=JLTMatrix.cos_sim(v, norm, o, c.norm);
		if(Double.isNaN(sim))
			return 0;
		return sim;
	}
	
	/**
	 * Loads the BNC lexicon and context matrix named by the configuration, composes this context's
	 * word vectors with the configured method, and caches the result.
	 */
	public DoubleMatrix getVector(){
		if(vector!=null)
			return vector;
		
		List<String> words = Bnc.getInstance().getLexiconFromFile(Configuration.getInstance().getBncLexiconFile());
		DoubleMatrix contextMatrix = Bnc.getInstance().getContextMatrixFromFile(Configuration.getInstance().getBncMatrixOfContextsPath());
		SentenceToVector converter=new SentenceToVector(contextMatrix, words);
		VectorComposition composition=VectorComposition.valueOf(Configuration.getInstance().getBncVectorMethod());
		// Sets norm as a side effect; bncSimilarity reads the other instance's norm field
		// directly, which is valid only after its getVector() has run.
		vector=converter.convertSentence(this.getWords(false), composition);
		norm=vector.norm2();
		return vector;
	}
	
	@Override
	public String toString(){
		return id+" ("+corpus+") = "+text;
	}
}
