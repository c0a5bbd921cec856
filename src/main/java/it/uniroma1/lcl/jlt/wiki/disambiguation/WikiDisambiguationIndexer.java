/*
 * Builds a Lucene index and a tab-separated CSV file from the disambiguation pages of a wiki XML
 * dump. createIndex pulls each page's raw text from WikiDumpIterator and hands it to
 * parseDisambiguationPage. That method walks the lines, tracks section headings on a label stack,
 * collects the leading template block as meta info, and turns bullet lines into items through
 * createItem, getTermGloss and the small string helpers. Each page yields one "meta" document plus
 * one document per item. Item ids come from itemCounter, which is shared by every page of a run,
 * so ids are unique across the whole index. The writer is opened in the constructor and closed
 * when createIndex ends, so each instance indexes once.
 */
package it.uniroma1.lcl.jlt.wiki.disambiguation;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Collections;
import it.uniroma1.lcl.jlt.util.Files;
import it.uniroma1.lcl.jlt.util.Pair;
import it.uniroma1.lcl.jlt.util.Sets;
import it.uniroma1.lcl.jlt.util.Strings;
import it.uniroma1.lcl.jlt.wiki.iterator.WikiDumpIterator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.document.Field.Index;
import org.apache.lucene.document.Field.Store;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.index.IndexWriter.MaxFieldLength;
import org.apache.lucene.store.Directory;
import org.apache.lucene.store.SimpleFSDirectory;
import org.apache.lucene.util.Version;

public class WikiDisambiguationIndexer {
	
	/**
	 * Line shapes found by getGlossPattern; getTermGloss uses the shape to decide where the item
	 * title ends and the gloss begins.
	 */
	public enum DisambiguationGlossPattern { TERM_GLOSS, LEMMA_GLOSS, FORMATTED_TERM_GLOSS, ONLY_GLOSS, UNSUPPORTED_PATTERN };
	
	/**
	 * Opened by the constructor and closed in the finally block of createIndex, so a second
	 * createIndex call on the same instance finds it closed.
	 */
	protected IndexWriter writer = null;
	
	/**
	 * A line whose first character is this marker is an item; after the first heading, only such
	 * lines are parsed as items.
	 */
	private final String itemInit = "*";
	/**
	 * Heading marker; the number of leading '=' gives the heading level.
	 */
	private final String catInit = "=";
	/**
	 * Sub-item marker, checked with startsWith; because it also begins with itemInit, sub-items
	 * pass the item test too.
	 */
	private final String subItemInit = "**";
	
	/**
	 * Running item id, incremented only in createItem just before an item is built, so the first
	 * id is 1 and parentId can predict the next id as itemCounter + 1.
	 */
	private long itemCounter = 0;
	
	public WikiDisambiguationIndexer(){
		try{
			// The index directory comes from the same configuration value that main passes as the
			// CSV target folder.
			Directory dir = new SimpleFSDirectory(new File(Configuration.getInstance().getWikipediaDisambiguationIndexDirectory()));
			// The create flag true replaces any index already in the directory; every field is
			// added NOT_ANALYZED, so the analyzer does not tokenize their values.
			writer = new IndexWriter(dir,new StandardAnalyzer(Version.LUCENE_CURRENT),true,MaxFieldLength.UNLIMITED);
			writer.setMaxMergeDocs(Configuration.getInstance().getMaxMergeDocs());
		}
		catch(IOException e){
			// Wraps the IOException as unchecked, so the constructor declares no exception.
			throw new RuntimeException("Cannot open the index: " + e, e);
		}
	}
	
	
	
	
	
	/***
	 * Parses a wiki disambiguation page following common patterns.
	 * 
	 * @param pageContent the raw page content
	 * @return the parsed page
	 */
	private WikiDisambiguationPage parseDisambiguationPage(String pageContent){
		Configuration config = Configuration.getInstance();
		WikiDisambiguationPage result = null;
		
		// Works line by line; the title, metadata and body are told apart only by how each trimmed
		// line starts.
		String[] lines = pageContent.split("\n");
		
		String metainfo = "";
		StringBuffer metainfoSB = new StringBuffer();
		
		// Heading path as (text, level) pairs with levels strictly increasing from bottom to top;
		// each item receives a copy of the texts.
		List<Pair<String,Integer>> labelStack = new ArrayList<Pair<String,Integer>>();
		String title = "";
		String parentRawLine = "";
		// Stays -1 until the first top-level item line is seen.
		long parentId = -1;
		
		// True while the template block that opens the page text is still being collected.
		boolean isMetaInfoPart = false;
		boolean isComment = false;
		
		for (int i=0;i<lines.length;i++){
			
			String trimLine = lines[i].trim();
			
			if (trimLine.isEmpty()) continue; // we don't consider empty lines
			
			// short disambiguation reached; finish
			if (Strings.containsOneOf(trimLine, config.getShortDisambiguationPrefix())) break;
			
			// The dump escapes '<', so comments open as "&lt;!--"; a comment that closes on its
			// own opening line is set and cleared in the same pass and skipped.
			if (trimLine.startsWith("&lt;!--")) isComment = true;
			
			// we do not consider comments
			if (isComment) {
				if (trimLine.contains("-->") || trimLine.contains("--&gt;")) isComment = false;
				continue;
			} 
			
			// title getting 
			else if (trimLine.startsWith("<title>")){
				
					// The lemma is the lower-cased title without the " (X)" suffix, where X is the
					// first configured disambiguation prefix; with "disambiguation" first,
					// "<title>Mercury (disambiguation)</title>" gives "mercury".
					title = trimLine.replace("<title>","").replace("</title>", "").replace(" ("+Collections.getFirst(config.getDisambiguationPrefixes())+")","").toLowerCase();
					result = new WikiDisambiguationPage(title);
					System.out.println("**** TITLE ****");
					System.out.println(title);
			}
			// get metainfo
			else if (trimLine.startsWith("<text xml:space=\"preserve\">") || isMetaInfoPart){
				
				// Text that follows the opening text tag on the same line, if any.
				String headline = trimLine.replace("<text xml:space=\"preserve\">", "");
				
				// An empty headline or one that opens "{{" is template text; when "{{" opens
				// without "}}", the raw lines that follow are appended until one holds "}}",
				// moving i forward so the outer loop resumes after the block. Example:
				// "{{Wiktionary" then "|mercury}}" collects "{{Wiktionary|mercury}}".
				if (headline.isEmpty() || headline.startsWith("{{")) { // in case of empty metainfo or metainfo spread over multiple lines - TODO : this is not fully general  
					isMetaInfoPart = true;
					metainfoSB.append(headline);
					if (!headline.isEmpty() && headline.contains("{{") && !headline.contains("}}")) {
						i++;
						if (i>lines.length) break;
						while (i<lines.length) {
							metainfoSB.append(lines[i]);
							if (lines[i].contains("}}")) break;
							i++;
						}
					}
					// Template lines never reach the body parser.
					continue;
				}
				else {
					// The first non-template line ends the meta part and falls through, so this
					// same line is also parsed as body below.
					metainfo = metainfoSB.toString();
					System.out.println("**** METAINFO ****");
					System.out.println(metainfo);
					isMetaInfoPart = false;
				}
			}
			
			// parse body of page outside the meta info part
			if (!isMetaInfoPart){
			
				// Safe because empty lines were skipped above.
				String lineInit = (trimLine.charAt(0))+"";
	
				// this is a category line starting with '='
				if (lineInit.equals(catInit)){
					// "==Science==" gives level 2.
					int categoryLineLevel = getNumberOf(trimLine, catInit.charAt(0));
					// A deeper heading is pushed, one at the same level replaces the top, and a
					// shallower one drops every entry at its level or deeper before it is pushed.
					// Example: [(Science,2),(Chemistry,3)] followed by "==Arts==" gives
					// [(Arts,2)].
					if (categoryLineLevel > getLastLevel(labelStack)) labelStack.add(new Pair<String,Integer>(trimLine.replaceAll("=", ""),categoryLineLevel));
					else if (categoryLineLevel == getLastLevel(labelStack)){ 
						labelStack.remove(labelStack.size()-1);
						labelStack.add(new Pair<String,Integer>(trimLine.replaceAll("=", ""),categoryLineLevel));
					}	
					else if (categoryLineLevel < getLastLevel(labelStack)) {
						List<Pair<String,Integer>> tempLabelStack = new ArrayList<Pair<String,Integer>>();
						for (Pair<String,Integer> cl:labelStack){
							if (cl.getSecond()<categoryLineLevel) tempLabelStack.add(cl);
						}
						tempLabelStack.add(new Pair<String,Integer>(trimLine.replaceAll("=", ""),categoryLineLevel));
						labelStack = tempLabelStack;
					}
					System.out.println("*** STACK ***");
					System.out.println(labelStack);
				} 
				
				// otherwise, handle items
				else if (!lineInit.equals("<") && !lineInit.equals("{") && (labelStack.size()<=0 || lineInit.equals(itemInit))){
						
					// the parent line is simply the previous one not starting with '**'
					if (!trimLine.startsWith(subItemInit)){
						// Kept so a "**" sub-item without a gloss of its own can borrow this
						// line's gloss in createItem.
						parentRawLine = trimLine;
						// createItem increments itemCounter before assigning it, so the parent
						// line gets the next id, which its sub-items store as fatherId.
						parentId = itemCounter + 1;
					}
						
					
					// The page title doubles as the lemma of each item.
					WikiDisambiguationItem wdi = createItem(title,stack2list(labelStack),trimLine,parentRawLine,parentId);
										
					// createItem returns null for "List of" and "Index of" titles, and such lines
					// add nothing.
					if (wdi != null) result.addItem(wdi);
				}
			}
		}
		
		// parse the collected meta info
		result.parseMetaInfos(metainfoSB.toString());
				
		return result;
	}
	
	
	/**
	 * Bottom-to-top order, so an item under "==Science==" then "===Chemistry===" gets ["Science",
	 * "Chemistry"].
	 */
	private List<String> stack2list(List<Pair<String,Integer>> labelStack){
		List<String> result = new ArrayList<String>();
		for (Pair<String,Integer> stackItem : labelStack) result.add(stackItem.getFirst());
		return result;
	}
	
	private int getLastLevel(List<Pair<String,Integer>> labelStack){
		// An empty stack reports level 0, so any first heading (level 1 or more) is pushed.
		if (labelStack.size()>0) return labelStack.get(labelStack.size()-1).getSecond();
		return 0;
	}
	
	/**
	 * Counts leading occurrences of cue only: "===Arts===" gives 3, and a string made only of cue
	 * gives its length.
	 */
	private int getNumberOf(String test, char cue){
		int result;
		for (result=0;result<test.length();result++){
			if (test.charAt(result) != cue) break;
		}
		return result;
	}
	
	/**
	 * Only a bold link '''[[...]]''' counts; +5 skips the five opening characters, and the text
	 * before '|' is the link target. "'''[[Mercury (planet)|Mercury]]''' is" gives "Mercury
	 * (planet)".
	 */
	private String getLinkFromOutOfCategoryContent(String rawItem){
		int linkStartIndex = rawItem.indexOf("'''[[");
		int linkEndIndex = rawItem.indexOf("]]'''");
		if (linkStartIndex>=0 && linkEndIndex>=0 && linkStartIndex<linkEndIndex){
			String rawLink = rawItem.substring(linkStartIndex+5, linkEndIndex);
			String[] rawLinks = rawLink.split("\\|");
			if (rawLinks!=null && rawLinks.length>0) return rawLinks[0];
		}
		return null;
	}
	
	/**
	 * Uses the first "[[" and first "]]" only; "[[Mercury (element)|mercury]], a metal" gives
	 * "Mercury (element)".
	 */
	private String getLink(String rawItem){
		int linkStartIndex = rawItem.indexOf("[[");
		int linkEndIndex = rawItem.indexOf("]]");
		if (linkStartIndex>=0 && linkEndIndex>=0 && linkStartIndex<linkEndIndex){
			String rawLink = rawItem.substring(linkStartIndex+2, linkEndIndex);
			String[] rawLinks = rawLink.split("\\|");
			if (rawLinks!=null && rawLinks.length>0) return rawLinks[0];
		}
		return null;
	}
	
	/**
	 * Text between the first '(' and the first ')', trimmed: "Mercury (planet)" gives "planet".
	 */
	private String getTag(String title){
		int tagStartIndex = title.indexOf("(");
		int tagEndIndex = title.indexOf(")");
		if (tagStartIndex>=0 && tagEndIndex>=0 && tagStartIndex<tagEndIndex){
			return title.substring(tagStartIndex+1,tagEndIndex).trim();
		}
		return null;
	}
	
	
	
	
	
	/**
	 * Drops leading characters whose one-character string is in garbage; returns null when nothing
	 * remains, including for empty text. With {"'", " "}, "'' [[x" gives "[[x".
	 */
	public static String leftClean(String text, Collection<String> garbage){

		int c=0;

		while (c<text.length()){
			if (!garbage.contains(text.charAt(c)+"")) break;
			c++;
		}
		
		if (c < text.length()) return text.substring(c);
		else return null;
	}
	
	
	
	
	// ''term'' gloss
	// [[term]] gloss
	// lemma(,) gloss
	// term, gloss
	
	private DisambiguationGlossPattern getGlossPattern(String trimLine, String lemma){
		
		// Quotes, spaces and bullets are skipped so "* ''[[x]]''" is still seen as starting with
		// "[[".
		Collection<String> garbage = Sets.varargsToHashSet(new String[]{ "'", "\"", " ", "*" } );
		
		String testLine = leftClean(trimLine, garbage);
		
		
		if (testLine!=null){
			
			if (testLine.trim().startsWith("[[")) return DisambiguationGlossPattern.TERM_GLOSS;
			// the lemma is the lower-cased page title
			if (testLine.trim().toLowerCase().startsWith(lemma)) return DisambiguationGlossPattern.LEMMA_GLOSS;
			else if(trimLine.contains(",")) {
				String[] splittedLine = trimLine.trim().split(",");
				if (!splittedLine[0].contains("''.''") && !splittedLine[0].contains("\".\"")) return DisambiguationGlossPattern.ONLY_GLOSS;
				else return DisambiguationGlossPattern.FORMATTED_TERM_GLOSS;
			}	
		}
		
		return DisambiguationGlossPattern.UNSUPPORTED_PATTERN;
	}
	
		
	/**
	 * Cutting at bracket-1 also drops the space before '(': "Quicksilver (band)" gives
	 * "Quicksilver", while "Mercury (planet)" with lemma "mercury" gives null; a '(' at index 0 is
	 * left in place.
	 */
	private String getSynonym(String title, String lemma){
		
		String tempTitle = title;
		
		int firstIndexOfBracket = title.indexOf('(');
		if (firstIndexOfBracket>0) tempTitle = tempTitle.substring(0, firstIndexOfBracket-1).trim();
		
		if (!tempTitle.equalsIgnoreCase(lemma)) return tempTitle;
		else return null;
	}
	
	/**
	 * Returns (title, gloss), either of which may be null: ONLY_GLOSS leaves the title null and an
	 * unsupported line leaves both null.
	 */
	private Pair<String, String> getTermGloss(String trimLine, String lemma){

		// title: term
		String title = null;
					
		// gloss: gloss
		String gloss = null;
				
		int linkEndIndex = 0;
		int glossStartIndex = 0;
		
		Collection<String> garbage = Sets.varargsToHashSet(new String[]{ "'", "\"", ",", " " } );
				
		switch(getGlossPattern(trimLine, lemma)){
		case TERM_GLOSS: 
			title = getLink(trimLine);
			// +2 skips "]]"; "* [[Mercury (planet)]], the first planet" gives title "Mercury
			// (planet)" and gloss "the first planet".
			linkEndIndex = trimLine.indexOf("]]")+2;
			gloss = trimLine.substring(linkEndIndex);
			gloss = leftClean(gloss, garbage);
			break;
		case LEMMA_GLOSS:
			title = lemma;
			// here the pattern is lemma,"
			// first delete the lemma
			gloss = deleteLemma(trimLine,lemma); 
			break;
		case FORMATTED_TERM_GLOSS:
			title = getTitle(trimLine);
			// The gloss is everything after the first comma, with leading quotes, commas and
			// spaces removed.
			glossStartIndex = trimLine.indexOf(",")+1;
			gloss = trimLine.substring(glossStartIndex);
			gloss = leftClean(gloss, garbage);
			break;
		case ONLY_GLOSS:
			glossStartIndex = trimLine.indexOf(",")+1;
			gloss = trimLine.substring(glossStartIndex);
			gloss = leftClean(gloss, garbage);
			break;
		default: break;
		}
		
		return new Pair<String,String>(title, gloss);
	}
	
	
	private String getTitle(String trimLine){
		// returns the item title enclosed in " or ''
		// " goes before ''
		
		String[] splittedLine = trimLine.trim().split(",");
		// The index is found in the first comma segment but applied to the whole line, which works
		// because that segment is a prefix of the already trimmed line.
		int titleStartIndex = splittedLine[0].indexOf("''");
		
		int titleEndIndex;
		
		// A double quote is taken when there is one and it comes before '' (or there is no '').
		int quoteIndex = trimLine.indexOf("\"");
		if (quoteIndex>=0 && (quoteIndex<titleStartIndex || titleStartIndex<0)){
			titleStartIndex = quoteIndex;
			// The end is searched after the opening quote (or pair).
			titleEndIndex = trimLine.indexOf("\"", titleStartIndex+1);
			
			// `* "Mercury", a song` has quotes at 2 and 10, giving substring(3, 10) = "Mercury".
			return trimLine.substring(titleStartIndex+1, titleEndIndex);
		}
		else{
			
			// "''Mercury'', a film" has pairs at 0 and 9, giving substring(2, 9) = "Mercury".
			titleEndIndex = trimLine.indexOf("''", titleStartIndex+2);
			
			return trimLine.substring(titleStartIndex+2, titleEndIndex);
		}

	}

	
	/**
	 * The lemma is matched case-insensitively after leading quotes, bullets, spaces and '[' are
	 * skipped; a line not starting with it is returned unchanged.
	 */
	private String deleteLemma(String trimLine, String lemma){
		/**
		 * The lemma can be contained into 
		 * [[]]
		 * ''
		 * bold
		 * "
		 * "..."
		 */
		
		Collection<String> garbage = Sets.varargsToHashSet(new String[]{ "'", "\"", "*", " ", "["} );
		// Applied after the lemma to strip closing markup and the separating comma: with lemma
		// "mercury", "'''Mercury''', a god" gives "a god".
		Collection<String> sgarbage = Sets.varargsToHashSet(new String[]{ "'", "\"", ",", " ", "]"} );
		
		String testLine = leftClean(trimLine, garbage);
		
		if (!testLine.toLowerCase().startsWith(lemma)) return trimLine;
		
		if (testLine!=null){
			if (!testLine.isEmpty()){
				testLine = testLine.substring(lemma.length()).trim();
				testLine = leftClean(testLine, sgarbage);
			}
		}
		
		return testLine;
	}
	
	/**
	 * Adds the text between each successive pair of cue occurrences to result and returns that
	 * same set; an unmatched final cue adds nothing. "'a', 'b'" with "'" gives {"a", "b"}.
	 */
	public static Set<String> getContentBetween(String text, String cue, Set<String> result){
		
		int firstCueIndex = text.indexOf(cue);
		
		if (firstCueIndex==-1) return result;
		
		String test = text.substring(firstCueIndex+cue.length());
		
		int secondCueIndex = test.indexOf(cue);
		
		if (secondCueIndex!=-1){
			result.add(test.substring(0, secondCueIndex));
		}
		
		return getContentBetween(test.substring(secondCueIndex+cue.length()),cue,result);

	}
	
	
	
	/***
	 * Splits a leading bracketed list of quoted synonyms from the gloss.
	 * 
	 * @param gloss the raw gloss
	 * @return the synonyms found and the remaining gloss
	 */
	private Pair<Set<String>,String> splitSynonymsGloss(String gloss){
		
		// Stripped from the start of the gloss that follows the bracket.
		Collection<String> garbage = Arrays.asList(new String[]{",", " "});
		// Stripped from each synonym, so leftovers of ''-style quoting lose their leading quote,
		// and an empty match becomes null and is dropped.
		Collection<String> sgarbage = Arrays.asList(new String[]{"'"});
		
		Set<String> resultingSynonyms = new HashSet<String>();
		String resultingGloss = gloss;
		
		int indexOfBracket = gloss.indexOf('(');
		
		// Only a gloss that opens with '(' is examined; otherwise it is returned unchanged with no
		// synonyms.
		if (indexOfBracket==0){
			
			// Splits on every ')'; the gloss is all the text after the first one.
			String[] glossSplit = gloss.split("\\)");
			
			// split drops trailing empty strings, so "(x)" with nothing after the ')' is left
			// untouched.
			if (glossSplit.length>1){
			
				String intraBrackets = glossSplit[0];
				resultingGloss  = leftClean(gloss.substring(gloss.indexOf(')')+1), garbage);
				
				// "('Hg', 'quicksilver') a metal" gives synonyms {"Hg", "quicksilver"} and gloss
				// "a metal".
				Set<String> synonyms = getContentBetween(intraBrackets,"'", new HashSet<String>());
				
				for (String ss : synonyms){
					String synonym = leftClean(ss, sgarbage);
					if (synonym!=null) resultingSynonyms.add(synonym);
				}
			}
		}
		
		return new Pair<Set<String>, String>(resultingSynonyms,resultingGloss); 

	}
	
	
	
	
	
	
	/**
	 * Builds one item from a line; lemma is the page title, and parentRawItem and parentId are
	 * used only for "**" lines.
	 */
	private WikiDisambiguationItem createItem(String lemma, List<String> labelStack, String trimLine, String parentRawItem, long parentId){
		
		Set<String> synonyms = new HashSet<String>();
		
		String tag = "";
		
		String title = "";
		String fatherGloss = "";
		String gloss = "";
		String fatherId = "";
		
		String tempTitle = "";
		String tempGloss = "";
		String tempFatherGloss = "";
		
		
		// THIS IS SPECIFIC CASE: it investigates out-of-bullet list
		// we have implemented a specific mechanism to obtain link from bold 
		// this works when a multi-line descriptive entity starts without bullet
		if (!trimLine.startsWith(itemInit) && !trimLine.startsWith(subItemInit) && !trimLine.startsWith("#") && trimLine.contains(".")){
			int lastIndexOfDot = trimLine.lastIndexOf('.');
			tempGloss = trimLine;
			if (lastIndexOfDot>0){
				String upToLastDot = trimLine.substring(0, lastIndexOfDot+1);
				if (upToLastDot.contains(lemma)) tempGloss = deleteLemma(upToLastDot, lemma);
			}
			
			tempTitle = getLinkFromOutOfCategoryContent(trimLine);
		}
		
		if (trimLine.startsWith(subItemInit)){
			tempFatherGloss = null;
			// Sub-items record the id predicted for their parent line.
			fatherId = parentId+"";
			Pair<String, String> linkGloss = getTermGloss(trimLine,lemma);
			tempTitle = linkGloss.getFirst();
			tempGloss = linkGloss.getSecond();
			// When the sub-item has no gloss of its own, the parent line's gloss is stored as
			// fatherGloss instead.
			if (tempGloss==null) tempFatherGloss = getTermGloss(parentRawItem,lemma).getSecond();
		}
		
		if (tempFatherGloss != null) fatherGloss = tempFatherGloss;

		// Single-star and '#' lines are split into title and gloss by getTermGloss.
		if ((!trimLine.startsWith(subItemInit) && trimLine.startsWith(itemInit)) || trimLine.startsWith("#")){
			Pair<String, String> linkGloss = getTermGloss(trimLine,lemma);
			tempTitle = linkGloss.getFirst();
			tempGloss = linkGloss.getSecond();
		}

		if (tempTitle!=null) { 
			title = tempTitle;
			// A title that differs from the lemma once its tag is dropped becomes a synonym.
			String tempSynonym = getSynonym(title,lemma);
			
			if (tempSynonym!=null && !tempSynonym.trim().isEmpty())
				synonyms.add(tempSynonym);
		}
		
		// Such titles produce no item and consume no id.
		if (!title.startsWith("List of") && !title.startsWith("Index of")){
		
			if (tempGloss!=null) {
				gloss = tempGloss;
				Pair<Set<String>,String> synonymsGloss = splitSynonymsGloss(gloss);
				synonyms.addAll(synonymsGloss.getFirst());
				gloss = synonymsGloss.getSecond();
			}
	
			String tempTag = getTag(title);
			
			if (tempTag!=null) {
				tempTag=tempTag.trim();
				if (!tempTag.isEmpty())
					tag = tempTag;
			}
	
			try{
				if (synonyms.isEmpty() && title.trim().isEmpty() && gloss.trim().isEmpty() && labelStack.isEmpty() && trimLine.isEmpty()) return null;
			}
			catch(NullPointerException e){
				System.out.println(tempGloss);
				System.out.println(title);
				e.printStackTrace();
				System.exit(0);
			}
			
			// Incremented before construction so ids start at 1 and agree with the parentId
			// computed by the caller.
			itemCounter++;
	
			WikiDisambiguationItem wdi = new WikiDisambiguationItem(itemCounter,lemma,labelStack,synonyms,tag,title,gloss,trimLine,fatherId,fatherGloss);
			
			System.out.println(wdi);
			return wdi;
		}
		else return null;
	}

	/**
	 * Writes one CSV line per page into target and adds every page and item to the index; the
	 * writer, the iterator and the CSV writer are closed even when parsing fails.
	 */
	public void createIndex(String target, String source) throws IOException{
			
			// The CSV copy is written into the target folder, beside the index files.
			BufferedWriter bw = Files.getBufferedWriter(new File(target, "wikidisambigpages.csv").getPath());
			
			System.out.println(source);
			WikiDumpIterator iterator = new WikiDumpIterator(source);
			try {
				iterator.open();
				while(iterator.hasNext()){
				
					// A null page is skipped without touching the CSV or the index.
					String currPage = iterator.nextDisambiguationPage();
				
					if (currPage==null) continue;
				
					WikiDisambiguationPage wdp = parseDisambiguationPage(currPage);
				
					// Flushed after each page, so the CSV holds every page handled so far even if
					// a later one fails.
					bw.write(wdp.toCSV("\t"));
					bw.flush();
				
					Document currentDoc = new Document();
					// Page document: the lemma, one field per metadata key, and "meta" set to "1",
					// which marks it apart from item documents.
					currentDoc.add(new Field("lemma",wdp.getLemma(),Store.YES,Index.NOT_ANALYZED));
				
					Map<String,String> metainfos = wdp.getMetaInfos();
					for (String metaKey:metainfos.keySet())
						{
					
						currentDoc.add(new Field(metaKey,metainfos.get(metaKey),Store.YES,Index.NOT_ANALYZED));
						}
					currentDoc.add(new Field("meta", "1",Store.YES,Index.NOT_ANALYZED));
					writer.addDocument(currentDoc);
					currentDoc = null;
				
					// Item document: empty values are left out, while labels and synonyms are
					// added as repeated fields of the same name.
					for (WikiDisambiguationItem wdi : wdp.getItems()){
						Document itemDoc = new Document();
					
						long id = wdi.getId();
						itemDoc.add(new Field("id",id+"",Store.YES,Index.NOT_ANALYZED));
					
						String gloss = wdi.getGloss();
						if (gloss!=null && !gloss.trim().isEmpty())
							itemDoc.add(new Field("gloss",gloss,Store.YES,Index.NOT_ANALYZED));
					
						String fatherId = wdi.getFatherId();
						if (fatherId!=null && !fatherId.trim().isEmpty())
							itemDoc.add(new Field("fatherId",fatherId,Store.YES,Index.NOT_ANALYZED));
					
						String fatherGloss = wdi.getFatherGloss();
						if (fatherGloss!=null && !fatherGloss.trim().isEmpty())
							itemDoc.add(new Field("fatherGloss",fatherGloss,Store.YES,Index.NOT_ANALYZED));
					
						itemDoc.add(new Field("lemma",wdi.getLemma(),Store.YES,Index.NOT_ANALYZED));
					
						for (String label : wdi.getLabels())
							itemDoc.add(new Field("label", label,Store.YES,Index.NOT_ANALYZED));
					
						String tag = wdi.getTag();
						if (tag!=null && !tag.trim().isEmpty())
							itemDoc.add(new Field("tag", tag.trim(),Store.YES,Index.NOT_ANALYZED));
					
						for (String synonym : wdi.getSynonyms())
							itemDoc.add(new Field("synonym", synonym,Store.YES,Index.NOT_ANALYZED));
					
						String title = wdi.getTitle().trim();
					
						if (title!=null && !title.trim().isEmpty())
							itemDoc.add(new Field("title", title.trim(),Store.YES,Index.NOT_ANALYZED));
					
						String rawItemText = wdi.getRawItemText();
					
						if (rawItemText!=null && !rawItemText.trim().isEmpty())
							itemDoc.add(new Field("rawItemText", rawItemText,Store.YES,Index.NOT_ANALYZED));
					
						writer.addDocument(itemDoc);
						itemDoc = null;
					}
				}
			
				// Merges the index segments once, after every page has been added.
				writer.optimize();
			} finally {
				writer.close();
				iterator.close();
				bw.close();
			}
		}

	
	/**
	 * Wiki disambiguation pages indexing.
	 * 
	 * @param args unused
	 */
	public static void main(String[] args) {
				
		try {
			// The configured index directory serves both as the Lucene directory and as the folder
			// of the CSV copy.
			WikiDisambiguationIndexer indexer = new WikiDisambiguationIndexer();
			indexer.createIndex(
					Configuration.getInstance().getWikipediaDisambiguationIndexDirectory(), 
					Configuration.getInstance().getWikipediaXMLDump());
			System.out.println("Finito");
			
		} catch (Exception e) {
			// Any failure, including the unchecked one raised by the constructor, is only printed.
			e.printStackTrace();
		}
	}
}
