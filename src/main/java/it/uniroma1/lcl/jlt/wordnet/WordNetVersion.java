package it.uniroma1.lcl.jlt.wordnet;

/**
 * The WordNet versions that sense keys can be mapped between.
 */
public enum WordNetVersion {
	/**
	 * Only the WN_30 to WN_21 direction has a mapping.
	 */
	WN_21, WN_30
}
