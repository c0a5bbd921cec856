package it.uniroma1.lcl.babelmorph;

/**
 * Marker for the enums of grammatical values (tense, person, number, ...).
 */
public interface Grammeme
{
}
