package it.uniroma1.lcl.jlt.bnc;

import edu.stanford.nlp.ling.WordLemmaTag;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.IntegerCounter;
import it.uniroma1.lcl.jlt.util.UnorderedPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

/**
 * A text of the BNC XML edition (one file: a bncDoc with its teiHeader and a wtext or stext).
 * The header is read when the text is built; the sentences are read from the file on each
 * iteration, so that a text keeps no words in memory.
 */
public class BncText implements Iterable<BncSentence> {

    /**
     * BNC XML pos attributes mapped to the lexicon tags n, v, a, r (others are lower-cased)
     */
    private static final List<String> OPEN_CLASS_POS = Arrays.asList("SUBST", "VERB", "ADJ", "ADV");

    private final File file;
    private String id;
    private String type;
    private String title;
    private String domain;
    private String medium;
    private String category;
    private final List<String> keywords = new ArrayList<String>();

    /**
     * @param file BNC XML file
     */
    public BncText(File file) {
        this.file = file;
        // The header fields are set only here. Later reads in sentence mode never touch them, so
        // they stay fixed after construction.
        read(false);
    }

    /**
     * Reads the file: the header only (up to the wtext or stext element), or else its sentences.
     */
    private List<BncSentence> read(boolean sentences) {
        List<BncSentence> list = new ArrayList<BncSentence>();
        try {
            InputStream in = new FileInputStream(file);
            XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(in);
            try {
                while (r.hasNext()) {
                    // Only start tags are handled. getElementText() below reads through each
                    // element's end tag, so nested text is never seen twice.
                    if (r.next() != XMLStreamConstants.START_ELEMENT)
                        continue;
                    String name = r.getLocalName();
                    if (sentences) {
                        if (name.equals("s"))
                            list.add(new BncSentence(r.getAttributeValue(null, "n")));
                        else if (name.equals("w")) {
                            String hw = r.getAttributeValue(null, "hw");
                            String pos = r.getAttributeValue(null, "pos");
                            int i = OPEN_CLASS_POS.indexOf(pos);
                            // The index in OPEN_CLASS_POS picks the letter at the same position:
                            // "VERB" is at 1 and gives "v". A pos outside the list, such as
                            // "PREP", becomes "prep".
                            String tag = i < 0 ? pos.toLowerCase() : "nvar".substring(i, i + 1);
                            // Each w is added to the last s opened, so every w must lie inside an
                            // s. A w before the first s would make this get(-1) throw.
                            list.get(list.size() - 1).addWord(new WordLemmaTag(r.getElementText().trim(), hw, tag));
                        }
                    } else if (name.equals("bncDoc"))
                        id = r.getAttributeValue(XMLConstants.XML_NS_URI, "id");
                    else if (name.equals("title") && title == null)
                        title = r.getElementText().trim();
                    else if (name.equals("catRef")) {
                        // class codes such as "WRI ... WRIDOM7 ... WRIMED1 ..."
                        for (String code : r.getAttributeValue(null, "targets").split(" ")) {
                            // A later DOM or MED code overwrites an earlier one. A code holding
                            // both substrings counts as a domain.
                            if (code.contains("DOM"))
                                domain = code;
                            else if (code.contains("MED"))
                                medium = code;
                        }
                    } else if (name.equals("classCode") && "DLEE".equals(r.getAttributeValue(null, "scheme")))
                        category = r.getElementText().trim();
                    else if (name.equals("term"))
                        keywords.add(r.getElementText().trim());
                    else if (name.equals("wtext") || name.equals("stext")) {
                        type = r.getAttributeValue(null, "type");
                        // The header pass stops at the text body, so the words are never parsed
                        // when a text is built.
                        break;
                    }
                }
            } finally {
                // Both are closed, because closing an XMLStreamReader does not close the stream it
                // reads.
                r.close();
                in.close();
            }
        } catch (Exception e) {
            // Parse and I/O failures are made unchecked so iterator() can keep the Iterable
            // signature.
            throw new RuntimeException("Cannot read BNC file " + file, e);
        }
        return list;
    }

    /**
     * @return An iterator over the sentences, read from the file
     */
    public Iterator<BncSentence> iterator() {
        // Every call reparses the whole file and holds all of its sentences in a list while
        // iterating.
        return read(true).iterator();
    }

    /**
     * @return text id (xml:id of the bncDoc)
     */
    public String getId() {
        return id;
    }

    /**
     * @return text type (type of the wtext or stext, e.g. NONAC, FICTION, CONVRSN)
     */
    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return domain class code (e.g. WRIDOM7), null if none
     */
    public String getDomain() {
        return domain;
    }

    public List<String> getKeywords() {
        // This is the text's own list, so changes made by a caller show in later calls.
        return keywords;
    }

    /**
     * @return genre (classCode of scheme DLEE, e.g. "W ac:humanities arts")
     */
    public String getCategory() {
        return category;
    }

    /**
     * @return medium class code (e.g. WRIMED1), null if none
     */
    public String getMedium() {
        return medium;
    }

    /**
     * @param postags POS tags to keep (e.g. n, v, a, r); none means all the words
     * @return the words "lemma#tag" of the text
     */
    public Collection<String> getLexicon(String... postags) {
        // This reparses the file on every call.
        return getLexiconWithCounts(postags).keySet();
    }

    /**
     * @param postags POS tags to keep (e.g. n, v, a, r); none means all the words
     * @return the words "lemma#tag" of the text with their frequency
     */
    public IntegerCounter<String> getLexiconWithCounts(String... postags) {
        // An empty tag list counts every word. Tags must match the mapped form, such as "n", not
        // the BNC "SUBST".
        List<String> tags = Arrays.asList(postags);
        IntegerCounter<String> lexicon = new IntegerCounter<String>();
        for (BncSentence sentence : this)
            for (WordLemmaTag w : sentence.getWords())
                if (tags.isEmpty() || tags.contains(w.tag()))
                    lexicon.count(w.lemma() + "#" + w.tag());
        return lexicon;
    }

    /**
     * Pairs each word "lemma#tag" with the following words of its sentence, up to the configured
     * window.
     * 
     * @return co-occurrences of the text
     */
    public Cooccurrences getCooccurrences() {
        int window = Configuration.getInstance().getBncCooccurrenceWindow();
        Cooccurrences cooccurrences = new Cooccurrences();
        for (BncSentence sentence : this) {
            List<WordLemmaTag> words = sentence.getWords();
            for (int i = 0; i < words.size(); i++) {
                // With 5 words and a window of 2, i=0 pairs with 1 and 2, and i=3 pairs only with
                // 4. A window of 0 or less gives no pairs. A repeated word within the window adds
                // the pair <w, w>.
                int right = Math.min(words.size() - 1, i + window);
                for (int j = i + 1; j <= right; j++)
                    cooccurrences.addCooccurrence(new UnorderedPair<String>(words.get(i).lemma() + "#" + words.get(i).tag(),
                            words.get(j).lemma() + "#" + words.get(j).tag()));
            }
        }
        return cooccurrences;
    }
}
