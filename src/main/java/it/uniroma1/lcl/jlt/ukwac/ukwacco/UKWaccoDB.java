package it.uniroma1.lcl.jlt.ukwac.ukwacco;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.mysql.CooccurrenceDB;

/**
 * <p>
 * Helper class to retrieve ukwacco words and the corrispettive DB
 * </p>
 * 
 */
public class UKWaccoDB extends CooccurrenceDB
{	
	/**
	 *  Connect to the collocs database refered in the Configuration file
	 */
	public UKWaccoDB()
	{
		// Every connection setting is read under the UKWACCO key, so this connects to the ukwacco
		// database and not the webco one the lexicon is cloned from.
		this(
				Configuration.getInstance().getCollocsLocation(CollocsDB.UKWACCO),
				Configuration.getInstance().getCollocsUser(CollocsDB.UKWACCO),
				Configuration.getInstance().getCollocsPassword(CollocsDB.UKWACCO));
	}

	/**
	 * @param collocsDB the collocs dbms location
	 * @param user the collocs user
	 * @param password the collocs password
	 */
	public UKWaccoDB(String collocsDB, String user, String password)
	{
		// No extra state is kept; all connection handling is left to CooccurrenceDB.
		super(collocsDB, user, password);
	}
}
