/*
 * An English vocabulary whose irregular-form lookups fall back to ignoring verb person and
 * grammatical number when no exact category combination matches.
 */
package it.uniroma1.lcl.babelmorph.vocabulary;

import it.uniroma1.lcl.babelmorph.constants.Number;
import it.uniroma1.lcl.babelmorph.constants.VerbPerson;

import java.util.Arrays;
import java.util.HashSet;

public class EnglishVocabulary extends Vocabulary {
    public EnglishVocabulary(Builder builder) {
        super(builder);
        // Replaces the builder's empty exclusion set, so this takes effect only after the
        // superclass constructor has copied the builder's fields.
        grammemeToExclude =
                new HashSet<>(Arrays.asList(VerbPerson.FIRST_PERSON, VerbPerson.SECOND_PERSON,
                        VerbPerson.THIRD_PERSON, Number.SINGULAR, Number.PLURAL));
    }
}
