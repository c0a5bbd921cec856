/*
 * Eight verb moods implementing Grammeme, checked first by Utils.stringToEnum.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum VerbMood implements Grammeme
{
	INDICATIVE,
	CONJUNCTIVE,
	IMPERATIVE,
	CONDITIONAL,
	INFINITIVE,
	PARTICIPLE,
	GERUND,
	SUBJUNCTIVE;
}
