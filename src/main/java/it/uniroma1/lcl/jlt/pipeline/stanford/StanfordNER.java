package it.uniroma1.lcl.jlt.pipeline.stanford;

import edu.stanford.nlp.ie.AbstractSequenceClassifier;
import edu.stanford.nlp.ie.crf.CRFClassifier;
import edu.stanford.nlp.ling.CoreAnnotations;
import edu.stanford.nlp.ling.CoreLabel;
import edu.stanford.nlp.ling.HasWord;

import it.uniroma1.lcl.jlt.Configuration;

import java.io.File;
import java.util.List;

/**
 * Wraps a CRF sequence classifier loaded once from the model path given by Configuration.
 */
public class StanfordNER {

	private final AbstractSequenceClassifier<CoreLabel> classifier;
	
	private static StanfordNER singleton;
	
	private StanfordNER() {
		try{
			classifier = CRFClassifier
					.<CoreLabel>getClassifier(new File(Configuration.getInstance().getStanfordNERModel()));
		} catch (Exception e) {
			throw new RuntimeException("Cannot init: " + e);
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls load the model only once.
	 */
	public static synchronized StanfordNER getInstance(){
		if(singleton == null)
			singleton = new StanfordNER();
		
		return singleton;
	}
	
	/**
	 * Actually this method's signature is {@code <T extends HasWord> List<T> classifySentence(List<? extends HasWord> sentence)}
	 * but as {@link CoreLabel} is the actual Token class used by the library, 
	 * we prefer to use methods that return this specific object.
	 * 
	 * @param sentence
	 * @return
	 */
	public List<CoreLabel> tag(String sentence){
		return tag(StanfordTokenizer.getInstance().tokenize(sentence));
	}
	

	/**
	 * NE tags from the Stanford NER have the following format for MISC, PERS, LOC and ORG respectively: MISC, PERSON, LOCATION, ORGANIZATION
	 * in case of no tag, then the "O" tag is given.
	 * 
	 * @param neTag
	 * @return
	 */
	public static boolean isNETag(String neTag){
		return !isNotNETag(neTag);
	}
	
	/**
	 * Tokens outside any entity carry "O"; neTag must not be null.
	 */
	public static boolean isNotNETag(String neTag){
		return neTag.equals("O");
	}
	
	/**
	 * Prints every token as word/tag, space separated, on a single line.
	 */
	public void test(String test){
		for(CoreLabel label : tag(test)){
			System.out.print(label.word() + "/" + label.getString(CoreAnnotations.AnswerAnnotation.class) + " ");
		}
		System.out.println();
	}
	
	/**
	 * Actually this method's signature is {@code <T extends HasWord> List<T> classifySentence(List<? extends HasWord> sentence)}
	 * but as {@link CoreLabel} is the actual Token class used by the library, 
	 * we prefer to use methods that return this specific object.
	 * 
	 * @param tokens
	 * @return
	 */
	public List<CoreLabel> tag(List<? extends HasWord> tokens){
		// Returns one CoreLabel per input token, with the entity tag stored under
		// AnswerAnnotation.
		return classifier.classifySentence(tokens);
	}
	
	public static void main(String[] args) {
		try {
			getInstance().test("jaguar company"); 
			getInstance().test("American"); 
			getInstance().test("Harvard");
			getInstance().test("Yale");
			getInstance().test("Arafat"); 
			getInstance().test("Jackson");
			getInstance().test("Mexico");
			getInstance().test("Brazil");
			getInstance().test("Mars");
			getInstance().test("king");
			getInstance().test("Wednesday");
			getInstance().test("CD");
			getInstance().test("brother");
			getInstance().test("jaguar");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
