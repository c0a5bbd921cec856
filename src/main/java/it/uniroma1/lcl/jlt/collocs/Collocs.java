package it.uniroma1.lcl.jlt.collocs;

import it.uniroma1.lcl.jlt.Configuration;
import it.uniroma1.lcl.jlt.collocs.enumeration.CollocsDB;
import it.uniroma1.lcl.jlt.mysql.CooccurrenceDB;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The co-occurrence counts of a database's <code>collocs(w1, w2, count)</code> table, whose rows hold
 * lexicon ids with w1 &lt;= w2.
 */
public class Collocs extends CooccurrenceDB
{
	private final Lexicon lexicon;

	private Collocs(CollocsDB db)
	{
		super(Configuration.getInstance().getCollocsLocation(db), Configuration.getInstance().getCollocsUser(db),
				Configuration.getInstance().getCollocsPassword(db));
		lexicon = Lexicon.getInstance(db);
	}

	public static Collocs getInstance(CollocsDB db)
	{
		// Every call opens a new connection and reloads the whole lexicon table.
		return new Collocs(db);
	}

	/**
	 * @return how often the two words occur together, in either order; 0 if either is not in the lexicon
	 */
	public long getCount(String word1, String word2)
	{
		Integer id1 = lexicon.getInteger(word1);
		Integer id2 = lexicon.getInteger(word2);
		// A word missing from the lexicon returns 0 without running a query.
		if (id1 == null || id2 == null)
			return 0;
		try (PreparedStatement statement = connection.prepareStatement("SELECT count FROM collocs WHERE w1 = ? AND w2 = ?"))
		{
			// Rows hold w1 <= w2, so the ids are ordered first, and both word orders find the same
			// row.
			statement.setInt(1, Math.min(id1, id2));
			statement.setInt(2, Math.max(id1, id2));
			try (ResultSet rows = statement.executeQuery())
			{
				// No row means the pair never occurred together.
				return rows.next() ? rows.getLong(1) : 0;
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}
}
