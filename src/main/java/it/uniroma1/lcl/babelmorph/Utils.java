/*
 * Turns a comma-separated list of grammeme names into enum constants.
 */
package it.uniroma1.lcl.babelmorph;

import it.uniroma1.lcl.babelmorph.constants.AdverbAdj;
import it.uniroma1.lcl.babelmorph.constants.Gender;
import it.uniroma1.lcl.babelmorph.constants.Number;
import it.uniroma1.lcl.babelmorph.constants.VerbMood;
import it.uniroma1.lcl.babelmorph.constants.VerbPerson;
import it.uniroma1.lcl.babelmorph.constants.VerbTense;

import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.commons.lang3.EnumUtils;

public class Utils
{
	/**
	 * Each token is matched by exact, case-sensitive name against six enums in a fixed order, and
	 * the first match wins. Unmatched tokens, including names from AdjectiveAdverbCompare, General
	 * or VerbType, are dropped. The LinkedHashSet keeps first-seen order without duplicates:
	 * "INDICATIVE,PRESENT,FOO,PRESENT" gives [INDICATIVE, PRESENT].
	 */
	public static Set<Enum<? extends Grammeme>> stringToEnum(String inflectionString)
	{
		String[] kinds = inflectionString.split(",");
		Set<Enum<? extends Grammeme>> inflectionKind = new LinkedHashSet<>();
		for (String s : kinds)
		{
			if (EnumUtils.isValidEnum(VerbMood.class, s))
				inflectionKind.add(VerbMood.valueOf(s));
			else if (EnumUtils.isValidEnum(VerbTense.class, s))
				inflectionKind.add(VerbTense.valueOf(s));
			else if (EnumUtils.isValidEnum(VerbPerson.class, s))
				inflectionKind.add(VerbPerson.valueOf(s));
			else if (EnumUtils.isValidEnum(Number.class, s))
				inflectionKind.add(Number.valueOf(s));
			else if(EnumUtils.isValidEnum(Gender.class, s))
				inflectionKind.add(Gender.valueOf(s));
			else if(EnumUtils.isValidEnum(AdverbAdj.class, s))
				inflectionKind.add(AdverbAdj.valueOf(s));
		}
		return inflectionKind;
	}
}
