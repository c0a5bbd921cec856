package it.uniroma1.lcl.jlt.collocs;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.mysql.CooccurrenceDB;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The words of a co-occurrence database with their ids and counts, read once from its
 * <code>lexicon(id, word, count)</code> table.
 */
public class Lexicon extends CooccurrenceDB
{
	private final Map<String, Integer> word2id = new HashMap<String, Integer>();
	private final Map<String, Long> word2count = new HashMap<String, Long>();
	private int maxId = -1;

	private Lexicon(CollocsDB db)
	{
		super(Configuration.getInstance().getCollocsLocation(db), Configuration.getInstance().getCollocsUser(db),
				Configuration.getInstance().getCollocsPassword(db));
		try (Statement statement = connection.createStatement();
				ResultSet rows = statement.executeQuery("SELECT id, word, count FROM lexicon"))
		{
			while (rows.next())
			{
				// A word found in several rows keeps the id and count of the last row read.
				word2id.put(rows.getString(2), rows.getInt(1));
				word2count.put(rows.getString(2), rows.getLong(3));
				// Starting at -1, an empty table makes the first id from getId equal 0.
				maxId = Math.max(maxId, rows.getInt(1));
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return the lexicon of the database, as it is now
	 */
	public static Lexicon getInstance(CollocsDB db)
	{
		return new Lexicon(db);
	}

	public boolean contains(String word)
	{
		return word2id.containsKey(word);
	}

	/**
	 * @return the id of the word, or null if it is not in the lexicon
	 */
	public Integer getInteger(String word)
	{
		return word2id.get(word);
	}

	/**
	 * @return the id of the word; a word not in the lexicon gets the next free id, kept for the next calls
	 */
	public int getId(String word)
	{
		Integer id = word2id.get(word);
		if (id == null)
			word2id.put(word, id = ++maxId);
		return id;
	}

	/**
	 * @return the count of the word, 0 if it is not in the lexicon
	 */
	public long getCount(String word)
	{
		Long count = word2count.get(word);
		return count == null ? 0 : count;
	}

	public Set<String> getLexiconWords()
	{
		// This is a copy, so changing it does not change the lexicon.
		return new HashSet<String>(word2id.keySet());
	}
}
