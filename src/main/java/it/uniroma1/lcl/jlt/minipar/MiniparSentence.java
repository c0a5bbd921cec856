package it.uniroma1.lcl.jlt.minipar;

import it.uniroma1.lcl.jlt.util.Files;

import edu.mit.jwi.item.POS;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.util.Strings;
import it.uniroma1.lcl.jlt.util.Triple;
import it.uniroma1.lcl.jlt.wordnet.WordNet;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * MiniparSentence represents a parsed sentence by MiniPar.
 * </p>
 * <p>
 * Every line of the MiniPar output describes one word of the sentence and is
 * read with this layout (fields separated by tabs):
 * 
 * <pre>
 * ID	(WORD	LEMMA POS	NUM_FATHER	ROLE	(gov FATHER))
 * </pre>
 * 
 * where
 * <ul>
 * <li>ID is the word id, which is also the position in the sentence</li>
 * <li>WORD is the word as it appears in the sentence</li>
 * <li>LEMMA is the lemma of the word ("~" when it equals the word)</li>
 * <li>POS is the word part-of-speech</li>
 * <li>NUM_FATHER is the ID of the father word</li>
 * <li>ROLE is the role of this word</li>
 * <li>FATHER is the father word</li>
 * </ul>
 * </p>
 * <p>
 * This class serves as a MiniPar wrapper and it is able of parsing the result
 * and managing such by exposing a "relation based" interface. Relations are
 * represented by Triples, as the following:
 * 
 * <pre>
 *        Triple<RELATION_TYPE, E1, E2>
 * </pre>
 * 
 * where E1 and E2 are represented by <WORD>#<TAG> (TAG is the first letter of the POS), RELATION_TYPE is
 * an instance of the SyntacticRelation enumeration.
 * 
 * </p>
 * 
 * @see SyntacticRelation
 */
public class MiniparSentence {
    protected final static Log log = LogFactory.getLog(MiniparSentence.class);
    protected String original;
    /**
     * Shared by all instances and filled only once, by the first instance built with
     * restrictToWordNet. It maps a one-letter POS tag ("n", "v", "a") to the WordNet words for
     * that POS.
     */
    protected static HashMap<String, Set<String>> lexicon;
    protected boolean restrictToWordNet;

    /** Definitions for the regular expression **/
    protected final static String ID = "\\w+";
    protected final static String WORD = "[^\\t]+";
    protected final static String LEMMA = "[^\\t]+";
    protected final static String PoS = "\\w+";
    protected final static String ROLE = "[^\\t]+";
    protected final static String NUM_FATHER = "\\w+";
    protected final static String FATHER = "[^)]+";
    protected final static String LEFT_P = "\\(";
    protected final static String RIGHT_P = "\\)";

    /**
     * The regex for parsing minipar output: it contains the word, the pos, the
     * id and so on
     **/
    protected final static String REGEX = "(" + ID + ")\\t" + LEFT_P + "(" + WORD + ")\\t(" + LEMMA + ") (" + PoS + ")\\t(" + NUM_FATHER + ")\\t" + "(" + ROLE + ")\\t" + LEFT_P + "gov (" + FATHER + ")" + RIGHT_P + RIGHT_P;

    /**
     * Capture groups, in order: 1 id, 2 word, 3 lemma, 4 POS, 5 father id, 6 role, 7 father word.
     * The constructor and collectRelations read them by these numbers.
     */
    protected final static Pattern p = Pattern.compile(REGEX);
    protected boolean bSaveLexicalDistrib;
    protected HashSet<Triple<SyntacticRelation, String, String>> relations = new HashSet<Triple<SyntacticRelation, String, String>>();
    protected HashMap<String, HashMap<String, String>> idWords = new HashMap<String, HashMap<String, String>>();
    protected ArrayList<String> contentWords = new ArrayList<String>();
    protected String originalSentence = "";
    protected String lemmaSentence = "";

    /**
     * See
     * {@link MiniparSentence#MiniparSentence(String, boolean, boolean) MiniparSentence(String, boolean, boolean)}
     * with bSaveLexicalDistrib = true and bRestrictToWordNet = false
     */
    public MiniparSentence(String sentence) {
        this(sentence, true);
    }

    /**
     * See
     * {@link MiniparSentence#MiniparSentence(String, boolean, boolean) MiniparSentence(String, boolean, boolean)}
     * with the last boolean parameter = false
     */
    public MiniparSentence(String sentence, boolean bSaveLexicalDistrib) {
        this(sentence, bSaveLexicalDistrib, false);
    }

    /**
     * <p>
     * MiniparSentence characteristics can be combined through the two boolean
     * parameters bSaveLexicalDistrib and bRestrictToWordNet, giving access to
     * these combinations:
     * <ol>
     * <li>{bSaveLexicalDistrib=true, bRestrictToWordNet=true}</li>
     * <ol>
     * <li>every noun, verb or adjective contained in the WordNet lexicon is
     * added to the sentence lexical distribution</li>
     * </ol>
     * <li>{bSaveLexicalDistrib=true, bRestrictToWordNet=false}</li>
     * <ol>
     * <li>every noun, verb or adjective is added to the sentence lexical
     * distribution</li>
     * </ol>
     * <li>{bSaveLexicalDistrib=false, bRestrictToWordNet=true}</li>
     * <ol>
     * <li>no lexical distribution is constructed; relations are restricted to
     * words contained in WordNet</li>
     * </ol>
     * <li>{bSaveLexicalDistrib=false, bRestrictToWordNet=false}</li>
     * <ol>
     * <li>no lexical distribution is constructed for the underlying sentence,
     * making the methods such as getContentWords() useless</li>
     * </ol>
     * </ol>
     * </p>
     * 
     * @param sentence
     *            the sentence to be presented by the new instance of
     *            {@link MiniparSentence MiniparSentence}
     * @param bSaveLexicalDistrib
     *            the true/false flag indicating whether a lexical distribution
     *            will be constructed or not
     * @param bRestrictToWordNet
     *            the true/false flag indicating whether content words will be
     *            restricted to consider only the ones contained within WordNet
     */
    public MiniparSentence(String sentence, boolean bSaveLexicalDistrib, boolean bRestrictToWordNet) {
        this.restrictToWordNet = bRestrictToWordNet;

        // The lexicon is built lazily. Instances without the restriction never fill it, so every
        // later lexicon lookup must be guarded by restrictToWordNet.
        if (lexicon == null && restrictToWordNet) {
            WordNet wn = WordNet.getInstance();
            lexicon = new HashMap<String, Set<String>>();

            for (POS pos : new POS[] { POS.NOUN, POS.VERB, POS.ADJECTIVE })
                lexicon.put(pos.getTag() + "", wn.getAllWords(pos));

            for (String pos : lexicon.keySet())
                log.debug(pos + " => " + lexicon.get(pos).size());

        }

        this.original = sentence;
        this.bSaveLexicalDistrib = bSaveLexicalDistrib;

        /** For each rule in the sentence... **/
        for (String line : sentence.split("\n")) {
            // Skip if the regex does not match the current line
            Matcher m = p.matcher(line);
            // find() is used, so a line only needs to contain the pattern somewhere. Lines that
            // don't match at all, such as parser headers or the closing ")", are dropped.
            if (!m.find()) {
                log.debug("Skipping '" + line + "' because it did not match");
                continue;
            }

            /** Extracts the fields from the regex **/
            String //
                            id = m.group(1).toLowerCase(), //
                            word = m.group(2).toLowerCase(), //
                            lemma = m.group(3).toLowerCase(), //
                            pos = m.group(4).toLowerCase(), //
                            pos_tag = pos.charAt(0) + "", //
                            num_father = m.group(5), //
                            role = m.group(6).toLowerCase(), //
                            father = m.group(7).toLowerCase();

            // Skip empty nodes and ellipsis markers
            if (word.equals("()") || word.startsWith(".."))
                continue;

            // MiniPar writes "~" when the lemma equals the surface word.
            String base_word = lemma.equals("~") ? word : lemma;
            // Quotes are removed and spaces become underscores, so multi-word lemmas take the
            // underscore form used for lexicon lookups.
            base_word = base_word.replaceAll("\"", "").replaceAll(" ", "_");
            father = father.replaceAll("\"", "").replaceAll(" ", "_");

            /** Modifies the read sentences **/
            originalSentence += word + " ";
            lemmaSentence += base_word + " ";

            /** Add infos to the log **/
            log.debug("ID=" + id + //
                    "\t" + Strings.rightFillWith(base_word + "#" + pos_tag, ' ', 30) + //
                    "\tNUM_FATHER=" + Strings.rightFillWith(num_father, ' ', 20) + //
                    "\tROLE=" + Strings.rightFillWith(role, ' ', 20) + //
                    "\tFATHER=" + Strings.rightFillWith(father, ' ', 20)//
            );

            /** Stores the infos into a map **/
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("LEMMA", base_word);
            // The whole POS ("prep", "v"), as collectRelations tests it; the tag is its first letter.
            properties.put("POS", pos);
            properties.put("ROLE", role);
            properties.put("FATHER_ID", num_father);
            properties.put("FATHER", father);
            // The id is the key, so a repeated id replaces the earlier entry. Skipped tokens get
            // no entry, so their id is never a valid FATHER_ID target.
            idWords.put(id, properties);
            // lexicon.get(pos_tag) is reached only when restricting, and pos_tag is already n, a
            // or v there, so it reads a filled entry.
            if (bSaveLexicalDistrib /** if true, then saves the lexical distribution **/
                            && (pos_tag.equals("n") || pos_tag.equals("a") || pos_tag.equals("v")) /** IF it's a POS that I can match within WN... **/
                            && (!bRestrictToWordNet || lexicon.get(pos_tag).contains(base_word))) /** and: IF I don't want to restrict to wordnet or (I want to restrict to wordnet and the word is in WN)... **/
                contentWords.add(base_word);
        }

        this.originalSentence = this.originalSentence.trim();
        this.lemmaSentence = this.lemmaSentence.trim();

        log.debug(idWords);
    }

    public static String parseSentence(String sentence) {
        // Quote marks are dropped, hyphens become spaces, and " n't" is rejoined to its word
        // before the text goes to the parser.
        sentence = sentence.replaceAll("''|``", "");
        sentence = sentence.replaceAll("-", " ");
        sentence = sentence.replaceAll(" n't", "n't");

        String parsed = "";

        try {
            String dir = Configuration.getInstance().getMiniparDir();

            /** Call the terminal **/
            ProcessBuilder builder = new ProcessBuilder(dir + "pdemo/launchMinipar", dir, sentence);
            Process p = builder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line = null;
            // Only standard output is collected. An IOException is thrown on, not returned as a
            // short or empty parse.
            while ((line = reader.readLine()) != null)
                parsed += line + "\n";
            p.destroy();
        } catch (IOException e) {
            throw new RuntimeException("Cannot parse: " + sentence, e);
        }

        return parsed;
    }

    /**
     * Collects all the relations in the given document. A relation is a 3-tuple <SyntacticRelation, E1, E2> such that:
     * <ul>
     * <li>if the relation is a verb-obj then </p>
     * <ul>
     * <li>E1 is the verb (joined with its preposition, if any)</li>
     * <li>E2 is the obj</li>
     * </ul></li>
     * <li>if the relation is a subj-verb then </p>
     * <ul>
     * <li>E1 is the verb</li>
     * <li>E2 is the subj</li>
     * </ul></li>
     * <li>if the relation is an adj-noun then </p>
     * <ul>
     * <li>E1 is the adjective</li>
     * <li>E2 is the noun</li>
     * </ul></li>
     * </ul>
     * </p> The relation types are instances of the {@link SyntacticRelation SyntacticRelation} Enum.
     */
    public void collectRelations() {
        // Relations are always rebuilt from idWords, so repeated calls give the same set rather
        // than adding to it.
        relations.clear();

        for (String key : idWords.keySet()) {
            HashMap<String, String> items = idWords.get(key);
            String employee = items.get("LEMMA");
            String employee_role = items.get("ROLE");
            String employer_id = items.get("FATHER_ID");
            String employer = items.get("FATHER");

            // A word whose father id has no stored node, such as the root or a child of a skipped
            // token, yields no relation.
            if (!idWords.containsKey(employer_id)) {
                log.debug(employee + " has no father (?)");
                continue; // employee has no father
            }
            String employee_pos = items.get("POS");
            String employee_pos_tag = employee_pos.charAt(0) + "";
            String employer_pos = idWords.get(employer_id).get("POS");
            String employer_pos_tag = idWords.get(employer_id).get("POS").charAt(0) + "";

            // When restricting, the dependent word must have a lexicon entry for its tag and be
            // listed there. Otherwise it is skipped before any pattern check.
            if (restrictToWordNet && lexicon.get(employee_pos_tag) == null) {
                log.debug("Skipping " + employee + " because of its pos: " + employee_pos);
                continue;
            } else if (restrictToWordNet && !lexicon.get(employee_pos_tag).contains(employee)) {
                log.debug("Skipping " + employee + " because it does not belong to WN lexicon");
                continue;
            }

            SyntacticRelation relation = null;

            /**
             * Since we're restricting our field to only three patterns, we
             * consider the following
             * <ol>
             * <li>VERB_OBJ</li>
             * <ol>
             * <li>employee = obj, employer = verb</li>
             * <li>preconditions:</li>
             * <ol>
             * <li>employee_pos starts with n</li>
             * <li>employer_pos starts with v</li>
             * <li>employee_role = desc OR employee_role = obj</li>
             * </ol>
             * </ol>
             * <li>SUBJ_VERB</li>
             * <ol>
             * <li>employee = subj, employer = verb</li>
             * <li>preconditions:
             * <ol>
             * <li>employer_pos starts with v</li>
             * <li>employee_role = s</li>
             * </ol>
             * </ol>
             * <li>ADJ_NOUN</li>
             * <ol>
             * <li>employee = adjective, employer = noun (switched when creating
             * the relation)</li>
             * <li>preconditions:
             * <ol>
             * <li>employee_pos starts with a</li>
             * <li>employer_pos starts with n</li>
             * <li>employee_role = mod</li>
             * </ol>
             * </ol>
             * </ol>
             * A noun governed by a preposition that modifies a verb yields a
             * VERB_OBJ relation whose verb is joined with the preposition.
             */
            if (employer_pos.startsWith("prep")) {
                // Start checking for prep
                HashMap<String, String> prep_map = idWords.get(employer_id);
                if (!prep_map.get("ROLE").equals("mod"))
                    continue;
                // The preposition's own father must exist and be a verb. Otherwise the noun yields
                // nothing.
                HashMap<String, String> verb_map = idWords.get(prep_map.get("FATHER_ID"));
                if (verb_map == null || !verb_map.get("POS").startsWith("v"))
                    continue;
                String super_employer = verb_map.get("LEMMA");
                String super_employer_pos = verb_map.get("POS");
                String super_employer_pos_tag = super_employer_pos.charAt(0) + "";
                if (restrictToWordNet && lexicon.get(super_employer_pos_tag) == null) {
                    log.debug("Skipping " + employee + " because of its grandfather's pos: " + super_employer_pos);
                    continue;
                } else if (restrictToWordNet && !lexicon.get(super_employer_pos_tag).contains(super_employer + "_" + prep_map.get("LEMMA"))) {
                    log.debug("Skipping " + employer + " because its grandfather (" + super_employer + "_" + prep_map.get("LEMMA") + ") does not belong to WN lexicon");
                    continue;
                }

                if (employee_pos.startsWith("n") && employee_role.equals("pcomp-n")) {
                    // The verb and the preposition are joined with "_". For example "go" plus "to"
                    // gives the employer "go_to".
                    employer = super_employer + "_" + prep_map.get("LEMMA");
                    employer_pos = super_employer_pos;
                    employer_pos_tag = super_employer_pos_tag;
                    relation = SyntacticRelation.VERB_OBJ;
                }
            } else { // No PP found, start checking for VERB
                if (restrictToWordNet && lexicon.get(employer_pos_tag) == null) {
                    log.debug("Skipping " + employee + " because of its father's pos: " + employer_pos);
                    continue;
                } else if (restrictToWordNet && !lexicon.get(employer_pos_tag).contains(employer)) {
                    log.debug("Skipping " + employer + " because it does not belong to WN lexicon");
                    continue;
                }

                // SUBJ_VERB is tested first, so a noun with role "s" under a verb is never tagged
                // as VERB_OBJ.
                if (employee_role.equals("s") && employer_pos.startsWith("v")) {
                    relation = SyntacticRelation.SUBJ_VERB;
                } else if ((employee_role.equals("obj") || employee_role.equals("desc")) && employee_pos.startsWith("n") && employer_pos.startsWith("v")) {
                    relation = SyntacticRelation.VERB_OBJ;
                } else if (employee_pos.startsWith("a") && employee_role.equals("mod") && employer_pos.startsWith("n")) {
                    // Employer and employee are swapped here, together with their POS and tags, so
                    // the triple lists the adjective first and the noun second.
                    relation = SyntacticRelation.ADJ_NOUN;
                    String aux = employer;
                    employer = employee;
                    employee = aux;
                    aux = employer_pos;
                    employer_pos = employee_pos;
                    employee_pos = aux;
                    aux = employer_pos_tag;
                    employer_pos_tag = employee_pos_tag;
                    employee_pos_tag = aux;
                }
            }

            if (relation == null) {
                log.debug("No relation found for this word " + employee);
                continue;
            }

            // Check whether the employee could be inserted in a compound term
            int previous = new Integer(key) - 1;
            HashMap<String, String> compound_map = idWords.get(previous + "");
            // The previous token must be governed by this word. Because previous must be greater
            // than 0, the word with id "1" is never joined to a predecessor.
            if (previous > 0 && compound_map != null && compound_map.get("FATHER_ID").equals(key)) {
                if (compound_map.get("POS").startsWith("n") || compound_map.get("POS").startsWith("v") || compound_map.get("POS").startsWith("a")) {
                    String try_compound = compound_map.get("LEMMA") + "_" + employee;
                    // A compound is formed only under the WordNet restriction and only if the
                    // joined lemma, such as "point_of" style underscore forms, is listed under the
                    // employee's tag.
                    if (restrictToWordNet && lexicon.get(employee_pos_tag) != null && lexicon.get(employee_pos_tag).contains(try_compound)) {
                        log.debug("[C] " + try_compound);
                        employee = try_compound;
                    }
                }
            }

            // Entities take the form LEMMA#TAG, for example "push#v".
            employer += "#" + employer_pos_tag;
            employee += "#" + employee_pos_tag;

            log.debug(employer + "\t" + employee + "\t" + relation + "\t*");

            Triple<SyntacticRelation, String, String> relationTriple = new Triple<SyntacticRelation, String, String>(relation, employer, employee);
            // The set is a HashSet, so identical triples from different words collapse into one.
            relations.add(relationTriple);
        }
    }

    @Override
    public String toString() {
        return original;
    }

    public HashSet<Triple<SyntacticRelation, String, String>> getRelations() {
        // Relations are built lazily. A sentence with no relations rebuilds them on every call.
        if (relations.isEmpty())
            collectRelations();

        return relations;
    }

    public List<String> getContentWords() {
        // This returns the internal list itself, so changes made by callers affect this sentence.
        // It stays empty when the lexical distribution was not saved.
        return contentWords;
    }

    public String getLemmaSentence() {
        return lemmaSentence;
    }

    public String getOriginalSentence() {
        return originalSentence;
    }

    /**
     * Each occurrence of the lemma adds its neighbours within windowSize on both sides, clipped to
     * the list bounds. For example, with words [a,b,c,d,e], c matched and windowSize 1, the result
     * is [b,d]. Repeated matches can add the same word more than once.
     */
    public List<String> getContentWords(String word, int windowSize) {
        String lemma = Strings.getLemma(word);
        List<String> selection = new ArrayList<String>();
        String[] words = getContentWords().toArray(new String[0]);

        for (int i = 0; i < words.length; i++) {
            if (words[i].equalsIgnoreCase(lemma)) {
                int window_LEFT = Math.max(0, i - windowSize);
                int window_RIGHT = Math.min(words.length - 1, i + windowSize);

                for (int j = window_LEFT; j <= window_RIGHT; j++) {
                    if (j != i)
                        selection.add(words[j]);
                }
            }
        }

        return selection;
    }

    public static void main(String[] args) throws IOException {

        MiniparSentence sentence1 = new MiniparSentence(parseSentence("The woman was pushing for him to go to the supermarket."));
        MiniparSentence sentence2 = new MiniparSentence(parseSentence("This puzzle is too hard for me to solve."));
        MiniparSentence sentence3 = new MiniparSentence(parseSentence("I baked bread myself but I forgot to put some yeast in it."));
        MiniparSentence sentence4 = new MiniparSentence(parseSentence("Implicit in the convention is the idea that governments take account of each others' positions and actually negotiate."));
        MiniparSentence sentence5 = new MiniparSentence(parseSentence("This was done because of its Constitution and Recognition Agreement did not take account of the conditions in the country which could lead to misuse of the Union"));
        MiniparSentence sentence6 = new MiniparSentence(parseSentence("She wanted to go back home"));
        MiniparSentence sentence7 = new MiniparSentence(parseSentence("He pretended to go back in time."));
        MiniparSentence sentence8 = new MiniparSentence(parseSentence("I had to put the meeting off."));
        MiniparSentence sentence9 = new MiniparSentence(parseSentence("From a humanitarian point of view the number one objective I would like to see achieved is a ceasefire"));

        MiniparSentence sentence10 = new MiniparSentence(parseSentence("Would you like dancing with me?"));
        MiniparSentence sentence11 = new MiniparSentence(parseSentence("I'd like to see the biggest building in the city."));
        MiniparSentence sentence12 = new MiniparSentence(parseSentence("I could like him if he went easier on me."));
        MiniparSentence sentence13 = new MiniparSentence(parseSentence("I could help you finish your homework."));
        MiniparSentence sentence14 = new MiniparSentence(Files.read(new File("/home/user/test")));

        MiniparSentence[] sentences = { //
                        sentence1, //
                        sentence2, //
                        sentence3, //
                        sentence4, //
                        sentence5, //
                        sentence6, //
                        sentence7, //
                        sentence8, //
                        sentence10, //
                        sentence11, //
                        sentence12, //
                        sentence13, //
                        sentence14, //
                        sentence9 };

        for (MiniparSentence sentence : sentences) {
            log.info("PARSE TREE:\n" + sentence);
            log.info("ORIGINAL SENTENCE: " + sentence.getOriginalSentence());
            log.info("LEMMA SENTENCE: " + sentence.getLemmaSentence());
            log.info("CONTENT WORDS: " + sentence.getContentWords());
            log.info("RELATIONS: ");
            for (Triple<SyntacticRelation, String, String> relation : sentence.getRelations()) {
                log.info("REL:" + relation);
                log.info("CONTENT WORDS (|w|=2) = " + sentence.getContentWords(relation.getSecond(), 2));
            }
        }
    }
}
