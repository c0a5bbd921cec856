/*
 * Translates sense-annotated sentences through the Google Translate data service and rebuilds each
 * translation as text in which target words aligned to annotated source tokens are wrapped in b
 * tags carrying the sense title. Sentences go either one query each through translateSingle, or,
 * in batch mode, in groups of at most about 1024 characters joined into one query whose alignments
 * are split back per sentence by sentenceToHTML. Both paths end in store, which counts annotation
 * titles against the translation phrases in the inherited translation memory. Every query goes
 * through the one authenticated service built in the constructor.
 */
package it.uniroma1.lcl.jlt.mt.google;

import com.google.common.collect.Multimap;
import com.google.common.collect.SortedSetMultimap;
import com.google.common.collect.TreeMultimap;
import com.google.gdata.util.AuthenticationException;
import com.google.gdata.util.ServiceException;
import com.google.translate.gdata.data.TranslateEntry;
import com.google.translate.gdata.data.TranslateFeed;
import com.google.translate.gdata.data.TranslateQuery;
import com.google.translate.gdata.data.TranslateService;
import com.google.translate.gdata.data.TranslationAlignment;

import it.uniroma1.lcl.jlt.mt.Sentence;
import it.uniroma1.lcl.jlt.mt.Sentence.SenseAnnotation;
import it.uniroma1.lcl.jlt.mt.Translation;
import it.uniroma1.lcl.jlt.mt.Translator;
import it.uniroma1.lcl.jlt.mt.UnsupportedLanguageException;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.Language;
import it.uniroma1.lcl.jlt.util.Sets;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A class for accessing Google Translate API.
 */
public class GoogleAPITranslator extends Translator {

	/**
	 * Compile-time switch that turns on the info-level dumps of source text, translated text,
	 * alignments and generated markup in every translating method.
	 */
	private static final boolean DEBUG = true;

	private static final Log log = LogFactory.getLog(GoogleAPITranslator.class);
	
	/**
	 * Authenticated once in the constructor and then shared by all query methods.
	 */
	private final TranslateService service;

	/**
	 * Credentials are set immediately, so an authentication failure surfaces here as an unchecked
	 * exception rather than on the first query.
	 */
	GoogleAPITranslator(String user, String passwd, String applicationName) {
		this.service = new TranslateService(applicationName);
		try {
			service.setUserCredentials(user, passwd);
		} catch (AuthenticationException ae) {
			throw new RuntimeException("Cannot init: " + ae);
		}
	}
	
	/**
	 * Translates the source sentences sentence-by-sentence.
	 */
	@Override
	public List<Translation> translate(Collection<Sentence> sentences, Language targetLang) throws UnsupportedLanguageException {
		// Batch mode is off by default, so callers of the inherited signature get one query per
		// sentence.
		return translate(sentences, targetLang, false);
	}
	
	/**
	 * Results line up with the input by position only; batch mode needs random access by index,
	 * hence the List requirement.
	 */
	public List<Translation> translate(Collection<Sentence> sentences, Language targetLang, boolean batchTranslation) throws UnsupportedLanguageException {
		// ATTENTION: we assume the returned translation list corresponds to the given list
		if (!(sentences instanceof List<?> ) ) {
			// Non-list collections, and non-batch calls below, both end in translateSingle.
			log.warn("ERROR: needs sentences as a list, falling back to non-batch translation ...");
			// if sentences is not a list, then fallback to general implementation
			return translateSingle(sentences, targetLang);
		}
		if (!batchTranslation) {
			return translateSingle(sentences, targetLang);
		}
		// Counts the batches sent, for logging only.
		int batchIndex = 0;
		final List<Sentence> sentenceList = (List<Sentence>)sentences;
		List<Translation> translations = new ArrayList<Translation>();
		try {
			int textLength = 0;
			List<Sentence> batch = new ArrayList<Sentence>();
			// Greedy packing: a sentence is added to the current batch unless that would push its
			// summed length past 1024, in which case the batch is sent first. Lengths 600, 500,
			// 300 give batches [600] and [500, 300]; the joining spaces are not counted.
			for (int i = 0; i < sentences.size(); i++) {
				Sentence sentence = sentenceList.get(i);
				// The last sentence always joins the current batch, which is then sent regardless
				// of its size, so no sentence is left unsent.
				if (i == sentences.size() - 1) {
					batch.add(sentence);
					log.debug("FIRING FINAL BATCH " + batchIndex + " OF SIZE " + batch.size());
					List<Translation> translated = translateBatch(batch, targetLang);
					translations.addAll(translated);
					continue;
				}
				int sentenceLength = sentence.toString().length();
				int newLength = textLength + sentenceLength;
				// The current sentence is held back and becomes the first member of the next
				// batch.
				if (newLength > 1024) {
					log.debug("FIRING BATCH " + batchIndex + " OF SIZE " + batch.size());
					List<Translation> translated = translateBatch(batch, targetLang);
					translations.addAll(translated);
					++batchIndex;					
					batch.clear();
					textLength = 0;
				}
				// now the current sentence
				batch.add(sentence);
				// Only reached for non-final sentences; the final one was handled above.
				textLength += sentenceLength;
			}
		} catch (Exception e) {
			log.warn("EXCEPTION: " + e);
			log.warn("ERROR: falling back to non-batch translation ...");
			// only the sentences that no batch translated and stored yet
			translations.addAll(translateSingle(sentenceList.subList(translations.size(), sentenceList.size()), targetLang));
			return translations;
		}
		return translations;
	}
	
	/**
	 * Compile sentences into a single text for translation with alignments. 
	 */
	public List<Translation> translateBatch(List<Sentence> sentences, Language targetLanguage) 
		throws UnsupportedLanguageException, IOException, ServiceException {

		List<Translation> translations = new ArrayList<Translation>();
		
		// Character offset and token index at which each sentence begins inside the joined text,
		// keyed by position in the batch.
		Map<Integer, Integer> sentenceIdx2startChar = new HashMap<Integer, Integer>();
		Map<Integer, Integer> sentenceIdx2startToken = new HashMap<Integer, Integer>();
		
		StringBuffer text = new StringBuffer();
		List<String> textTokens = new ArrayList<String>();

		for (int i = 0; i < sentences.size(); i++) {
			Sentence sentence = sentences.get(i);
			String sentenceText = sentence.toString();
			// Recorded before appending, so sentence i starts where the text ended after sentence
			// i-1 plus its separator space.
			sentenceIdx2startChar.put(i, text.length());
			sentenceIdx2startToken.put(i, textTokens.size());
			text.append(sentenceText).append(" ");
			for (String token : sentenceText.split("\\s+")) {
				textTokens.add(token);
			}
		}
		// Drops the separator added after the last sentence; an empty batch leaves the text empty.
		if (text.length() > 0)
			text.deleteCharAt(text.length() - 1);	
		
		// The source language is always English here, whatever the sentences hold; language codes
		// are the enum names in lower case.
		TranslateQuery query = 
			new TranslateQuery(text.toString(), Language.EN.toString().toLowerCase(), targetLanguage.toString().toLowerCase());
		query.setAlignmentRequest();
		TranslateFeed feed = service.query(query, TranslateFeed.class);
		// With no entries the result list stays empty, and store then records nothing.
		if (feed.getEntries().size() > 0) {
			TranslateEntry entry = feed.getEntries().get(0);
            StringBuffer sb = null;
            if (DEBUG) {
                sb = new StringBuffer();
                log.info("Text: " + text.toString());
                log.info("Translated Text: " + entry.getText());
                sb.append("Alignments: ");
                for (TranslationAlignment alignment : entry.getTranslationAlignments()) {
                    sb.append(alignment.getWord() +
                              " (" + alignment.getPosition() + ") " + " ");
                }
                log.info(sb);
                log.info("=====");
            }
           	
            // Shared across the per-sentence calls below: they record how many translated tokens
            // and alignments earlier sentences already consumed, so each call resumes where the
            // previous one stopped.
            List<String> textDone = new ArrayList<String>();
           	List<TranslationAlignment> alignmentsDone = new ArrayList<TranslationAlignment>();
           	
            for (int i = 0; i < sentences.size(); i++) {
            	Sentence sentence = sentences.get(i);
    			int sentenceStartChar = sentenceIdx2startChar.get(i);
    			int sentenceStartToken = sentenceIdx2startToken.get(i);
    			
            	// Sentences must be processed in order, because each call advances the shared
            	// progress lists that the next one starts from.
            	String htmlSentence = 
            			sentenceToHTML(sentence, sentenceStartChar, sentenceStartToken, entry, targetLanguage, textDone, alignmentsDone);
            	
            	translations.add(new GoogleTranslation(htmlSentence));
            }
		}
		// Records sense-to-phrase counts for this batch before returning.
		this.store(sentences, translations);
		return translations;
	}	
	
	/**
	 * Translate each sentence separately. 
	 */
	public List<Translation> translateSingle(Collection<Sentence> sentences, Language targetLanguage) 
		throws UnsupportedLanguageException {

		// A sentence whose query throws is left out of both lists, so the result can be shorter
		// than the input; a null result from a query with no entries is kept.
		List<Translation> translations = new ArrayList<Translation>();
		List<Sentence> translated = new ArrayList<Sentence>();

		// Only I/O and service failures are caught; other exceptions end the whole loop.
		for (Sentence sentence : sentences) {
			try {
				translations.add(translateSingle(sentence, targetLanguage));
				translated.add(sentence);
			} catch (IOException ioe) {
				log.warn("Cannot translate: \"" + sentence + "\" " + ioe);
			} catch (ServiceException se) {
				log.warn("Cannot translate: \"" + sentence + "\" " + se);
			}
		}
		// store pairs translations with sentences by position, so it gets only the sentences
		// that were translated.
		this.store(translated, translations);
		// Positions in this list match the successfully queried sentences, not the original
		// collection.
		return translations;
	}
	
	
	/**
	 * Translates a single sentence with alignments; returns null if no translation is returned. 
	 */
	public Translation translateSingle(Sentence sourceSentence, Language targetLanguage) throws IOException, ServiceException {
		// Same English-source query as the batch path, but for one sentence, so alignment
		// positions are already relative to that sentence.
		TranslateQuery query = 
			new TranslateQuery(sourceSentence.toString(), Language.EN.toString().toLowerCase(), targetLanguage.toString().toLowerCase());
		query.setAlignmentRequest();
		TranslateFeed feed = service.query(query, TranslateFeed.class);
		if (feed.getEntries().size() > 0) {
			TranslateEntry entry = feed.getEntries().get(0);
            StringBuffer sb = null;
            if (DEBUG) {
                sb = new StringBuffer();
                log.info("Text: " + sourceSentence.toString());
                log.info("Tagged: " + sourceSentence.toTaggedString());
                log.info("Translated Text: " + entry.getText());
                sb.append("Alignments: ");
                for (TranslationAlignment alignment : entry.getTranslationAlignments()) {
                    sb.append(alignment.getWord() +
                              " (" + alignment.getPosition() + ") " + " ");
                }
                log.info(sb);
            }
            String htmlSentence = 
            	sentenceToHTML(sourceSentence, entry, targetLanguage);
            if (DEBUG)   
            	log.info("=====");
            return new GoogleTranslation(htmlSentence);
		}
		// The service answered with no entries.
		return null;
	}
	
	/**
	 * Single-sentence form: zero offsets and fresh progress lists make the whole alignment list
	 * belong to this sentence.
	 */
	private String sentenceToHTML(Sentence sourceSentence, TranslateEntry entry, Language targetLanguage) {
		return sentenceToHTML(sourceSentence, 0, 0, entry, targetLanguage, new ArrayList<String>(), new ArrayList<TranslationAlignment>());
	}
	
	
	/**
	 * Builds the translated sentence, wrapping the tokens aligned to sense
	 * annotations of the source sentence in <code>&lt;b sense="..."&gt;</code> tags.
	 */
	private String sentenceToHTML(Sentence sourceSentence, int sentenceStartChar, int sentenceStartToken, 
								  TranslateEntry entry, Language targetLanguage,
								  List<String> textDone, List<TranslationAlignment> alignmentsDone) {
		     // Works in three steps: group the alignment words into target tokens, walk those
		     // tokens with the alignments to find which source tokens, and so which sense
		     // annotations, each target token covers, then emit the tokens with opening and
		     // closing b tags. The sentence string must be non-empty, since last() on an empty key
		     // set throws.
		     List<String> sentenceDone = new ArrayList<String>();
		     List<TranslationAlignment> alignments = entry.getTranslationAlignments();
		     SortedSetMultimap<String, Integer> senseTag2tokens = TreeMultimap.create();
		     // initialize the char-token index
		     Map<Integer, Integer> char2token = charIndex2tokenIndex(sourceSentence.toString());
		     // Largest source offset at which a token starts; an alignment pointing beyond it
		     // belongs to a later sentence of the batch.
		     int lastChar = new TreeSet<Integer>(char2token.keySet()).last();
		     
		     // first compile the text
		     String previousToken = "";
		     List<String> translatedSentence = new ArrayList<String>();
		     // Rebuilds the target token list from the whole entry's alignments, so in batch mode
		     // it holds the tokens of every sentence, not just this one.
		     for (TranslationAlignment alignment : alignments) {
		    	 String currentToken = alignment.getWord();
		    	 // consecutive alignments with the same word are counted as a single token
		    	 if (currentToken.equals(previousToken)) {
		    		 continue;
		    	 }
		    	 previousToken = currentToken;
		    	 translatedSentence.add(currentToken);
		     }		     
		     
		     // Skips target tokens and alignments consumed by earlier sentences of the same batch.
		     int i = textDone.size();
		     int j = alignmentsDone.size();
		     // translatedSentence starts from scratch i.e. we need to account for the previous sentence tokens
		     outer: while (i < translatedSentence.size()) {
		    	 // Each target token owns the run of consecutive alignments carrying its word;
		    	 // those alignments are consumed with j until one with a different word shows that
		    	 // the token is finished.
		    	 String translatedToken = translatedSentence.get(i);
		    	 while (j < alignments.size()) {
		    		 TranslationAlignment alignment = alignments.get(j);
		    		 String alignmentToken = alignment.getWord();
		    		 // A differing word sends control to the else branch without advancing j, so
		    		 // that alignment is compared with the next token.
		    		 if (alignmentToken.equals(translatedToken)) {
		    			 // stop translation if the start char is greater than the end of this sentence
		    			 int startChar = alignment.getPosition() - sentenceStartChar; 
		    			 // The token is not added to sentenceDone, so the next sentence's call
		    			 // starts with it.
		    			 if (startChar > lastChar) {
		    				 break outer;
		    			 }
		    			 // Only alignments that hit the first character of a source token are
		    			 // linked to senses; others are still consumed so j keeps advancing.
		    			 if (char2token.containsKey(startChar)) {
		    				 int tokenPos = char2token.get(startChar);
		    				 for (SenseAnnotation sAnnotation : sourceSentence.getSenseAnnotations()) {
		    					 int annotationStart = sAnnotation.getStartToken();
		    					 int annotationEnd = sAnnotation.getEndToken();
		    					 if (tokenPos >= annotationStart &&
		    						 tokenPos <= annotationEnd) {
		    						 String title = sAnnotation.getTitle();
		    	    				 // Target positions are stored relative to this sentence, so
		    	    				 // the markup loop below can index sentenceDone from zero.
		    	    				 senseTag2tokens.put(title, i - textDone.size());
		    					 }
		    				 }
		    				 alignmentsDone.add(alignment);
		    			 } else {
		    				 // position is not the start of a source token
		    				 alignmentsDone.add(alignment);
		    			 }
		    			 ++j;
		    		 } else {
		    			 // Token finished: move on to the next target token with the same
		    			 // alignment index.
		    			 sentenceDone.add(translatedToken);
		    			 ++i;
		    			 continue outer;
		    		 }
		    	 }
		    	 // Reached when the alignments run out, which closes the current token.
		    	 sentenceDone.add(translatedToken);
		    	 ++i;
		     } // end outer
		     
		     // Lets the next sentence in the batch skip the tokens this one took.
		     textDone.addAll(sentenceDone);
		     
		     // for each Google-translated sense annotation, collect its start and end tokens
		     Multimap<Integer, String> start2senseTag = TreeMultimap.create();
		     IntegerCounter<Integer> end2freq = new IntegerCounter<Integer>();
		     if (DEBUG)
		    	 log.info("senseTag2tokens=" + senseTag2tokens.toString());
		     // Each sense title becomes one span from its smallest to its largest target position;
		     // equal titles within a sentence merge. For a = {0,1,2} and b = {1}: a opens at 0, b
		     // opens at 1, and one tag closes after 1 and one after 2.
		     for (String senseTag : senseTag2tokens.keySet()) {
		    	 SortedSet<Integer> tokens = senseTag2tokens.get(senseTag);
		    	 start2senseTag.put(tokens.first(), senseTag);
		    	 end2freq.count(tokens.last());
		     }
		     if (DEBUG)  {
		    	 log.info("start2senseTag=" + start2senseTag.toString());
		    	 log.info(end2freq.toString()); 
		     }
		     
		     // Chinese and Japanese output is joined without spaces between tokens.
		     boolean addWhiteSpaces = true;
		     switch (targetLanguage) {
		     	case ZH:
		     	case JA:
		     		addWhiteSpaces = false;
		    		break;
		    	default:
		    			break;
		     }
		     
		     // Now build the target-language sentence
		     // by iterating through the tokens and adding tags for senses	     
		     StringBuffer sb = new StringBuffer();
		     // Tags opening at a token come first, in title order, then the token, then as many
		     // closing tags as spans end there; closing tags are counted per position, not matched
		     // by name.
		     for (i = 0; i < sentenceDone.size(); ++i) {
		   		 if (start2senseTag.containsKey(i)) {
		   			 for (String senseTag : start2senseTag.get(i)) {
		   				 sb.append("<b sense=\"").append(senseTag).append("\">");
		   			 }
		   		 }
		    	 sb.append(sentenceDone.get(i));
		    	 // Positions where no span ends give a count of zero here, so no closing tag is
		    	 // appended.
		    	 for (int l = 0; l < end2freq.get(i); ++l) {
		    		 sb.append("</b>");
		    	 }
		    	 if (addWhiteSpaces) 
		    			 sb.append(" ");
		     }
		     // Removes the separator after the last token when spaces are used.
		     if (sb.length() > 0 && addWhiteSpaces) {
   				 sb.deleteCharAt(sb.length() - 1); 			 
		     }
		     if (DEBUG)
		    		log.info("HTML: " + sb);
		     return sb.toString();
	}
	
	/**
	 * Maps the character offset at which each token starts to its token index, with tokens
	 * separated by runs of plain spaces only. "An  apple is" gives {0=0, 4=1, 10=2}; offset 0 is
	 * always mapped to token 0, so " fruit" gives {0=0, 1=1}, and an empty string gives an empty
	 * map.
	 */
	public Map<Integer, Integer> charIndex2tokenIndex(String text) {
		Map<Integer, Integer> indexMap = new TreeMap<Integer, Integer>();
		int tokens = 0;
		char[] chars = text.toCharArray();
		boolean inBoundary = false;
		for (int i = 0; i < chars.length; i++) {
			if (i == 0) {
				indexMap.put(i, tokens);
			}
			char c = chars[i];
			if (c == ' ') {
				inBoundary = true;
			} else {
				if (inBoundary) {
					++tokens;
					indexMap.put(i, tokens);
				}
				inBoundary = false;
			}
		}
		return indexMap;		
	}
	
	@Override
	public String translate(String input, Language sourceLang, Language targetLang) {

		// Plain translation with the caller's source language and no alignment request; null means
		// no entries or a failed query.
		try {
			TranslateQuery query = 
					new TranslateQuery(input, sourceLang.toString().toLowerCase(), targetLang.toString().toLowerCase());
			TranslateFeed feed = service.query(query, TranslateFeed.class);
			if (feed.getEntries().size() > 0) {
				TranslateEntry entry = feed.getEntries().get(0);
				return entry.getText();
			}
		} catch (IOException ioe) {
			log.warn("CANNOT TRANSLATE: " + input + " EXCEPTION: " + ioe);
			return null;
		} catch (ServiceException se) {
			// The service reports an unchanged text as a service error, which is turned into
			// returning the input as its own translation.
			if (se.getResponseBody().contains("Translated text matches original text.")) {
				return input;
			} else {
				log.warn("CANNOT TRANSLATE: " + input + " EXCEPTION: " + se);
			}
			return null;
		}
		return null;
	}


	/**
	 * Assumes source sentences and corresponding translations are in matching iterators.
	 */
	@Override
	public void store(Collection<Sentence> sourceSentences, List<Translation> translations) {
		// Sources are paired with translations by iteration order, so there must be at least as
		// many sources as translations, or next() throws.
		Iterator<Sentence> sourceIterator = sourceSentences.iterator();
		for (Translation translation : translations) {
			// The source iterator advances even for null translations, keeping later pairs
			// aligned.
			Sentence source = sourceIterator.next();
			// a sentence the service returned nothing for has nothing to count
			if (translation == null)
				continue;
			List<SenseAnnotation> senseAnnotations = source.getSenseAnnotations();
			int phraseIndex = 0;
			// The phrase index is the annotation's position in the source's annotation list, so
			// the translation is asked for its phrase in the same order.
			for (SenseAnnotation annotation : senseAnnotations) {
				String translationPhrase = translation.getTranslationPhrase(phraseIndex);
				if (translationPhrase != null) {
					// make sure they're lower case
					translationPhrase = translationPhrase.toLowerCase();
					translationMemory.count(annotation.getTitle(), translationPhrase);
				}
				++phraseIndex;
			}
		}
	}
	
	
	/**
	 * Demonstration run: obtains the shared GoogleTranslator, prints which implementation it
	 * wraps, and translates four sample sentences into French, one at a time.
	 */
	public static void main(String[] args) throws Exception {
		GoogleTranslator translator = GoogleTranslator.getInstance();
		System.out.println(translator.getTranslatorImpl().getClass());
		final Sentence s = new Sentence("<t sense=\"RGET\">An apple</t> <t sense=\"VERB\">is a kind of</t> <t sense=\"GENUS\">coloured <t sense=\"HYPER\">fruit</t> </t> <t sense=\"REST\">whose colour is typically red, yellow or green.</t>");
		final Sentence s2 = new Sentence("<t sense=\"SENT\"><t sense=\"a\">An <t sense=\"b\">apple</t> is <t sense=\"c\">a</t> kind of </t> <t sense=\"d\"> fruit</t></t>");
		final Sentence s3 = new Sentence("<t sense=\"b\">The <t sense=\"tt\">AK-47</t> ( )</t> <t sense=\"i\">is</t> <t sense=\"em\">a 7.62 mm assault <t sense=\"u\">rifle</t></t> developed in the Soviet Union by Mikhail Kalashnikov in two versions : the fixed stock <t sense=\"TARGET\">target</t> and the AKS-47 ( ) variant equipped with an underfolding metal shoulder stock .");
		// The regexes turn every other opening tag into a t sense tag named after the original tag
		// and every closing tag into a plain t closing tag; the space after each "<" in the "< ;"
		// fragments keeps them from matching.
		final Sentence s4 = new Sentence("<b><tt>Giga-</tt> ( )</b> <i>is</i> <em>a <u>prefix</u></em> in the SI system of units denoting 10 < ; 9 < ; , or 1,000,000,000 ( ) ."
				.replaceAll("<([^/> ][^/>]*)>", "<t sense=\"$1\">").replaceAll("</([^> ][^>]*)>", "</t>").replaceAll("<t sense=\"TARGET\">", "<t sense=\"TARGET\">target</t>"));
		List<Sentence> sentences = Arrays.asList(s, s2, s3, s4);
		for (Sentence sentence : sentences) {
			System.out.println("SENTENCE: " + sentence);
			// Each sentence is sent alone as a one-element set, so batching never applies here.
			for (Translation t : translator.translate(Sets.varargsToHashSet(sentence), Language.FR)) {
				System.out.println("TRANSLATION: " + t.toString());
			}
			System.out.println("---------------");
		}

	}
	
}
