package it.uniroma1.lcl.jlt.collocs.enumeration;

/**
 * The co-occurrence databases and indexes whose location, user and password the settings name.
 */
public enum CollocsDB {
	/**
	 * Each constant is passed to Configuration to get its location, user and password.
	 */
	WEBCO, UKWACCO, SEMEVAL07_TEST, SEMEVAL10_TRAIN, SEMEVAL10_TEST
}
