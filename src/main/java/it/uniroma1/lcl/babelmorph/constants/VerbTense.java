/*
 * Ten tense values implementing Grammeme; Utils.stringToEnum tries them second, after VerbMood.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum VerbTense implements Grammeme
{
	PRESENT,
	PAST,
	SIMPLE_PAST,
	IMPERFECT,
	PAST_HISTORIC,
	FUTURE_SIMPLE,
	PRESENT_PERFECT,
	FUTURE_PERFECT,
	PAST_PERFECT,
	PAST_ANTERIOR;
}
