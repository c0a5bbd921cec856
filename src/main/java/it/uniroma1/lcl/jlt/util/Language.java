package it.uniroma1.lcl.jlt.util;

/**
 * Languages, named by their ISO 639-1 code in upper case (the lower-cased name is the code).
 */
public enum Language {
	/**
	 * Each name doubles as the code when lower-cased, so names must stay ISO 639-1 codes.
	 */
	EN, FR, IT, ES, DE, CA, NL, RO, ZH, JA
}
