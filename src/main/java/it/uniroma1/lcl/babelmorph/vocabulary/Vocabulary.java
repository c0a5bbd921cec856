package it.uniroma1.lcl.babelmorph.vocabulary;

import it.uniroma1.lcl.babelmorph.Grammeme;
import it.uniroma1.lcl.babelmorph.InflectionCategory;
import it.uniroma1.lcl.babelmorph.IrregularForms;
import it.uniroma1.lcl.babelmorph.Language;
import it.uniroma1.lcl.babelmorph.Lexicon;
import it.uniroma1.lcl.babelmorph.POS;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class Vocabulary {
    protected Language language;
    protected Map<String, List<String>> vocabulary;
    protected Map<String, List<Set<String>>> exceptionsLemmaToInflection;
    protected Map<String, Set<String>> exceptionsInflectionToLemma;
    protected Set<Enum<? extends Grammeme>> grammemeToExclude;

    protected Vocabulary(Builder builder) {
        language = builder.language;
        vocabulary = builder.vocabulary;
        exceptionsLemmaToInflection = builder.exceptionsLemmaToInflection;
        exceptionsInflectionToLemma = builder.exceptionsInflectionToLemma;
        grammemeToExclude = builder.grammemeToExclude;
    }

    public boolean containsLemma(String lemma) {
        return vocabulary.containsKey(lemma);
    }

    public Map<String, List<String>> getVocabulary() {
        return vocabulary;
    }

    public boolean lemmaHasException(String lemma) {
        return exceptionsLemmaToInflection.containsKey(lemma);
    }

    /**
     * An inflection missing from the map gives a new empty set, not null.
     */
    public Set<String> getExceptionInflectionToLemma(String inflection) {
        if (exceptionsInflectionToLemma.containsKey(inflection))
            return exceptionsInflectionToLemma.get(inflection);

        return new HashSet<>();
    }

    /**
     * Returns all the non regular forms of a given lemma, categorised by grammatical categories.
     * If the lemma is a regular one, the set will be empty. If no exact match is found, the
     * lookup is retried with the excluded grammemes removed.
     *
     * @param lemma
     * The target lemma
     *
     * @param inflectionCategories
     * The desired grammatical categories
     *
     * @return Returns the irregular inflections
     */
    public Set<String> getInflections(String lemma, InflectionCategory inflectionCategories) {
        List<Set<String>> entry;
        // A lemma with no irregular entry gives an empty set, never null.
        if ((entry = exceptionsLemmaToInflection.get(lemma)) == null) return new HashSet<>();

        Set<String> categories = inflectionCategories.getCategories().stream()
                .map(Object::toString).collect(Collectors.toSet());
        // The "LEMMA" entry is treated as a header row: its position in the list gives the index
        // of each category set inside every lemma's entry.
        List<Set<String>> legend = exceptionsLemmaToInflection.get("LEMMA");
        // The match is on the whole set through Set.equals, so order does not matter but every
        // category must be present, with nothing extra.
        int categoryIndex = legend.indexOf(categories);
        if (categoryIndex != -1) return entry.get(categoryIndex);


        // Try to do a second search, this time apply grammeme excluding
        Set<Enum<? extends Grammeme>> generalCategories = //shallow copy
                new HashSet<>(inflectionCategories.getCategories());
        // removeAll returns false when no excluded grammeme was present; categoryIndex then stays
        // -1 and an empty set is returned.
        if (generalCategories.removeAll(grammemeToExclude)) {
            categories = generalCategories.stream().map(Object::toString)
                    .collect(Collectors.toSet());
            categoryIndex = legend.indexOf(categories);
        }
        if (categoryIndex == -1) return new HashSet<>();

        return entry.get(categoryIndex);
    }

    /**
     * Gets the information corresponding to the given category.
     *
     * @param lemma
     * The target lemma
     *
     * @param informationCategory
     * The category of information to look up
     *
     * @return Returns the linguistic information for the given lemma
     */
    public String getLemmaInfo(String lemma, String informationCategory) {
        // An unknown lemma and an unknown category both give "", so callers cannot tell the two
        // apart.
        if (!vocabulary.containsKey(lemma)) return "";
        // The "LEMMA" row of the vocabulary works as the column legend, mapping information
        // categories to positions in each lemma's list.
        int infoIndex = vocabulary.get("LEMMA").indexOf(informationCategory);
        if (infoIndex == -1) return "";
        return vocabulary.get(lemma).get(infoIndex);
    }

    public static class Builder {
        private Language language;
        private Map<String, List<String>> vocabulary;
        private Map<String, List<Set<String>>> exceptionsLemmaToInflection;
        private Map<String, Set<String>> exceptionsInflectionToLemma;
        private Set<Enum<? extends Grammeme>> grammemeToExclude;

        public Builder(Language language, POS pos) {
            this.language = language;
            // All three tables are loaded for the given POS and language when the builder is
            // constructed, so build() only picks the subclass.
            exceptionsLemmaToInflection = IrregularForms.getLemmaToExceptionMap(pos, language);
            exceptionsInflectionToLemma = IrregularForms.getExceptionToLemmaMap(pos, language);
            vocabulary = Lexicon.getVocabulary(pos, language);
            grammemeToExclude = new HashSet<>();
        }

        public Vocabulary build() {
            // Only EN gets a subclass; every other language excludes no grammemes.
            switch(language) {
                case EN:
                    return new EnglishVocabulary(this);
                default:
                    return new Vocabulary(this);
            }
        }
    }
}
