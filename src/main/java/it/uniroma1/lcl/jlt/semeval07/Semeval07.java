/*
 * Parses the SemEval07 all-words test XML into a cached list of Semeval07Instance sentences and
 * exports them, together with the gold keys, in several text formats. getInstances is the entry
 * point every export goes through: it builds each text's sentences from its text lines, then
 * attaches target words to those sentences. convertFromUkbToScorer reads a UKB answer file and
 * rewrites its WordNet 3.0 sense keys as 2.1 keys. getKeys reads the gold key file into
 * per-sentence word-to-sense maps, which exportToAnnotatedSyntacticRelations joins with Minipar
 * relations. One lazily created object holds the cache.
 */
package it.uniroma1.lcl.jlt.semeval07;

import com.google.common.collect.Lists;
import com.sun.org.apache.xerces.internal.parsers.DOMParser;

import edu.mit.jwi.item.ISenseKey;
import edu.mit.jwi.item.ISynset;
import edu.mit.jwi.item.IWord;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.minipar.MiniparSentence;
import it.uniroma1.lcl.jlt.minipar.SyntacticRelation;
import it.uniroma1.lcl.jlt.util.DoubleCounter;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.FormattedFileReader;
import it.uniroma1.lcl.jlt.util.Maths;
import it.uniroma1.lcl.jlt.util.Triple;
import it.uniroma1.lcl.jlt.wordnet.WordNet;
import it.uniroma1.lcl.jlt.wordnet.WordNetVersion;
import it.uniroma1.lcl.jlt.wordnet.data.WordNetExtendedMappings;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class provides some access methods to the SemEval07 dataset
 */
public class Semeval07 {
	protected static final Log log = LogFactory.getLog(Semeval07.class);
	
	/**
	 * Null until a getInstances call finishes parsing; afterwards every call returns this same
	 * list.
	 */
	protected ArrayList<Semeval07Instance> instances;
	
	private static Semeval07 instance;
	
	/**
	 * Creates the single object on first call and returns the same one afterwards.
	 */
	public static Semeval07 getInstance() {
		if (instance == null)
			instance = new Semeval07();
		return instance;
	}
	
	private Semeval07() {}
	
	/**
	 * Returns the entries of the test data directory, sorted by pathname. If the directory is
	 * missing, listFiles returns null and Arrays.sort throws a NullPointerException.
	 */
	public File[] list(CollocsDB collocsDB) {
		File[] list = new File(Configuration.getInstance().getSemEval07TestDataDirectory()).listFiles();
		Arrays.sort(list);
		return list;
	}
	
	public List<Semeval07Instance> getInstances(CollocsDB collocsDB) {
		
		if (instances != null)
			return instances;
		final String fileXML = Configuration.getInstance().getSemEval07TestDataDirectory() + "/english-all-words.test.xml";
		
		// The list is assigned before parsing; if an IOException or SAXException is caught, it is
		// dropped again, so a later call parses anew.
		instances = new ArrayList<Semeval07Instance>();
		
		// read the xml file and search for the sentence
		try {
			DOMParser parser = new DOMParser();
			// do not resolve external entities
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.parse(fileXML);
			Document doc = parser.getDocument();
		
			// Each "text" element is handled in document order, and its sentences are numbered
			// from 0 within that text.
			NodeList text_list = doc.getElementsByTagName("text");
			
			for( int i = 0; i < text_list.getLength(); i++ ) {
				ArrayList<Semeval07Instance> textInstances = new ArrayList<Semeval07Instance>(); 
				
				Node textNode = text_list.item(i);
				
				String textId = textNode.getAttributes().getNamedItem("id").getTextContent();

				// lettura del file di testo
				String whole_text = textNode.getTextContent();

				String sentence = "";
				
				// Sentences are cut at lines starting with ".", and that line is not kept. Lines
				// starting with "*" are dropped. For example, the lines "The", "dog", "." give
				// sentence 0 with the text "The dog".
				for( String word : whole_text.split( "\n" ) ) {
					word = word.trim(); // linea letta

					if( word.trim().startsWith( "." ) ) {
						int number = textInstances.size();
						Semeval07Instance instance = new Semeval07Instance(sentence.trim(), textId, number);
						
						textInstances.add(instance);
						
						sentence = "";
					} else if( ! word.startsWith( "*" ) )
						sentence += word + " ";
				}

				// lettura degli attributi del file di testo (+trattamento target word)
				NodeList children = textNode.getChildNodes();
				
				// The children include text nodes, whose getAttributes is null, so only elements
				// are used. Each element other than "sat" must carry an "id" attribute.
				for( int j = 0; j < children.getLength(); j++ )
				{
					Node child = children.item( j );

					if( !( child.getNodeName().equals( "sat" ) ) )
					{
						NamedNodeMap attributes = child.getAttributes();
						if( attributes != null ) // altrimenti prende il doc
						{
							String id = attributes.getNamedItem( "id" ).getTextContent();
							// Takes the sentence number from the second dot-separated part of the
							// id. For example, "d001.s005.t003" gives "s005", then "005", then 5.
							// That number must index a sentence already built above, or get
							// throws.
							int sentence_number = new Integer( id.split( "\\." )[1].substring( 1 ) );
							String targetWord = child.getTextContent();
							
							textInstances.get(sentence_number).addTargetWord(targetWord,id);
						}
					}
				}

				// A text's sentences are published only after all of its targets are attached.
				instances.addAll(textInstances);
			}
		} catch( IOException e ) {
			instances = null;
			throw new RuntimeException(e);
		} catch( SAXException e ) {
			instances = null;
			throw new RuntimeException(e);
		}
		
		return instances;
	}
	
	/**
	 * Writes to semeval07toUkb.txt, in the working directory, the UKB context of each sentence
	 * that has at least one target word.
	 */
	public void exportToUkbFormat() {
		try {
			BufferedWriter writer = Files.getBufferedWriter("semeval07toUkb.txt");
			
			for (Semeval07Instance instance : getInstances(CollocsDB.SEMEVAL07_TEST)) {
				if (instance.getTargetWords().isEmpty()) continue;
				writer.write(instance.toSemevalString());
			}
			writer.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}

		log.info("Semeval test set correctly exported to UKB format.");
	}

	/**
	 * Converts a UKB answer file to the SemEval07 scorer format, translating the WordNet 3.0 sense keys
	 * into WordNet 2.1 ones. The output is written to ukbFilePath + ".2scorer".
	 * 
	 * @param ukbFilePath
	 */
	public void convertFromUkbToScorer(String ukbFilePath) {
		// Skips lines starting with "!!". In every other line, empty tokens are dropped, and each
		// line needs at least four tokens. For example, "c1 r1 A/0.7 B X w" gives the reference id
		// c1, the reference number r1 and the word w. X is discarded, and A/0.7 and B are the
		// senses.
		WordNet wn = WordNet.getInstance();
		WordNetExtendedMappings wnm = WordNetExtendedMappings.getInstance();
		
		String outputUkbFilePath = ukbFilePath + ".2scorer";
		
		log.info("Converting the ukb answer file to Semeval07's scorer format --> " + outputUkbFilePath);
		
		int total = 0;
		int notConverted = 0;
		try (BufferedReader reader = Files.getBufferedReader(ukbFilePath);
				BufferedWriter writer = Files.getBufferedWriter(outputUkbFilePath)) {
			
			String line = "";
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("!!"))
					continue;
				
				List<String> pieces = Lists.newArrayList();
				for (String piece : line.split(" ")) 
					if (!piece.isEmpty()) 
						pieces.add(piece);
				
				String referenceId = pieces.remove(0);
				String referenceNumber = pieces.remove(0);

				String word = pieces.remove(pieces.size() - 1);
				pieces.remove(pieces.size() - 1);
				
				DoubleCounter<String> ranking = new DoubleCounter<String>();
				
				for (String senseAndScore : pieces) {
					total++;
					// The offset is the part before "/". The score is the part after it, or 0 if
					// there is none, so B above scores 0.
					String offset = senseAndScore.split("/")[0];
					
					ISynset synset = wn.getSynsetFromOffset(offset);
					IWord sense = wn.getSenseFromSynset(synset, word);
					
					ISenseKey key = sense.getSenseKey();
					ISenseKey translatedKey = wnm.getTargetSenseKey(key, WordNetVersion.WN_30, WordNetVersion.WN_21);
					// A sense with no 2.1 key is counted and logged but left out of the ranking.
					if (translatedKey == null) {
						log.info("Could not convert the key " + key.toString() + " into version 2.1 " +
								"[word: " + word + " synset: " + wn.synsetToSenseString(synset) + 
								" offset: " + offset + "] (line: " + line + ")");
						notConverted++;
					} else {
						double score = 0;
						if (senseAndScore.split("/").length > 1)
							score = new Double(senseAndScore.split("/")[1]);
						
						ranking.count(translatedKey.toString(), score);
					}
				}
				
				// A line is written even when no sense was converted, in which case it holds only
				// the two reference fields.
				writer.write(referenceId + " " + referenceNumber + " " + ranking.toLineString());
				writer.write("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// total counts every sense token read, converted or not.
		log.info(notConverted + "/" + total + " senses not converted (" + 
				Maths.getFormattedPercentage(notConverted, total) + ").");
	}

	
	/**
	 * Writes every instance's tagged words, separated by spaces with no line breaks, into
	 * semeval07.cleaned. Each target word gets its first id appended after "@".
	 */
	public void exportCleanedVersion() {
		try {
			BufferedWriter writer = Files.getBufferedWriter("semeval07.cleaned");
			
			for (Semeval07Instance instance : getInstances(CollocsDB.SEMEVAL07_TEST)) {
				for (String word : instance.getPosTaggedWords()) {
					writer.write(word);
					if (instance.isTargetWord(word))
						writer.write("@" + instance.getTargetWordID(word, 0));
					
					writer.write(" ");
				}
			}
			
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds a map from each sentence id to a word-to-sense map, read from the three-column key
	 * file.
	 */
	public HashMap<String, HashMap<String, String>> getKeys() {
		
		HashMap<String, HashMap<String, String>> keys = new HashMap<String, HashMap<String, String>>();
		
		FormattedFileReader reader = new FormattedFileReader(
				Configuration.getInstance().getSemeval07Keys(), 
				FormattedFileReader.COMMON_FORMATS.THREE_COLUMNS);
		
		for (List<String> pieces: reader) {
			String ID = pieces.get(0);
			
			// Rewrites the id so it matches Semeval07Instance.getSentenceID. For example,
			// "d001.s005.t003" becomes "d001.s" plus the integer 5, giving "d001.s5".
			String sentence = ID.split("\\.")[0] + ".s" + new Integer(ID.split("\\.")[1].replace("s", ""));
			String word = pieces.get(1);
			String sense = pieces.get(2);
			
			HashMap<String, String> key = keys.get(sentence);
			if (key == null) {
				key = new HashMap<String, String>();
				
				keys.put(sentence, key);
			}
			
			// If a word appears twice in the same sentence, the later sense replaces the earlier
			// one.
			key.put(word, sense);
		}
		
		return keys;
	}

	/**
	 * Dumps all the syntatic relations which contain only annotated terms using the SemEval07's dictionary. 
	 */
	public void exportToAnnotatedSyntacticRelations()
			throws IOException {
		// For each sentence, parses it with Minipar and keeps each relation whose two terms both
		// have a gold sense. It writes the relation and those two senses as a tab-separated line.
		// Sentences with no key entry are logged and skipped.
		HashMap<String, HashMap<String, String>> keys = getKeys();
		
		try (BufferedWriter writer = Files.getBufferedWriter(
				Configuration.getInstance().getSemeval07SyntacticRelations())) {
		
			for (Semeval07Instance instance : getInstances(CollocsDB.SEMEVAL07_TEST)) {
				String sentenceID = instance.getSentenceID();
			
				HashMap<String, String> pairs = keys.get(sentenceID);
				if (pairs == null) {
					log.error("No annotated pairs for the sentence ID " + sentenceID);
					continue;
				}
			
			
				String parsed = MiniparSentence.parseSentence(instance.getSentence());
				MiniparSentence sentence = new MiniparSentence(parsed, false);

			
				for (Triple<SyntacticRelation, String, String> relation : sentence.getRelations()) {
					if (pairs.containsKey(relation.getSecond()) && pairs.containsKey(relation.getThird())) {
						Triple<SyntacticRelation, String, String> annotatedRelation = new Triple<SyntacticRelation, String, String>(
								relation.getFirst(),
								pairs.get(relation.getSecond()),
								pairs.get(relation.getThird()));
					
						writer.write(annotatedRelation.getFirst() + "\t" + annotatedRelation.getSecond() + "\t" + 
								annotatedRelation.getThird() + "\n");
					
						log.info("[+1 RELATIONSHIP]" + annotatedRelation);
					}
				}
			}
		}
	}
	
	/**
	 * Runs only the syntactic-relation export.
	 */
	public static void main(String[] args) throws IOException {
		Semeval07 semeval = Semeval07.getInstance();
		semeval.exportToAnnotatedSyntacticRelations();
	}
}
