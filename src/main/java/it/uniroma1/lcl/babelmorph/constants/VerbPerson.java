/*
 * Three grammatical persons implementing Grammeme, matched third by Utils.stringToEnum.
 */
package it.uniroma1.lcl.babelmorph.constants;

import it.uniroma1.lcl.babelmorph.Grammeme;

public enum VerbPerson  implements Grammeme
{
	FIRST_PERSON,
	SECOND_PERSON,
	THIRD_PERSON;
}
