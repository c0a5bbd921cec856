package it.uniroma1.lcl.jlt.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A co-occurrence database on a MariaDB server, with a <code>lexicon(id, word, count)</code> and a
 * <code>collocs(w1, w2, count)</code> table (created by <code>config/ukwacco.sql</code>).
 */
public class CooccurrenceDB
{
	/**
	 * One connection serves the object's lifetime. Nothing here closes it.
	 */
	protected final Connection connection;

	/**
	 * @param location the database as <code>host:port/name</code>, e.g. <code>localhost:3306/ukwacco</code>
	 * @param user the database user
	 * @param password the user's password
	 */
	public CooccurrenceDB(String location, String user, String password)
	{
		connection = connect(location, user, password);
	}

	static Connection connect(String location, String user, String password)
	{
		try
		{
			// A MariaDB JDBC driver must be on the classpath for the jdbc:mariadb prefix to
			// resolve.
			return DriverManager.getConnection("jdbc:mariadb://" + location, user, password);
		}
		catch (SQLException e)
		{
			// The checked SQLException is rethrown unchecked, keeping it as the cause.
			throw new RuntimeException("Cannot connect to the database " + location, e);
		}
	}

	/**
	 * Sets the count of a lexicon word, adding its row if missing
	 */
	public void updateLexicon(int id, String word, int count)
	{
		// Which row counts as existing depends on the table's primary or unique keys.
		update("INSERT INTO lexicon (id, word, count) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE count = VALUES(count)", id, word, count);
	}

	/**
	 * Sets the co-occurrence count of the word ids w1 and w2, adding their row if missing
	 */
	public void updateCollocs(int w1, int w2, int count)
	{
		update("INSERT INTO collocs (w1, w2, count) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE count = VALUES(count)", w1, w2, count);
	}

	private void update(String sql, Object... values)
	{
		// A new statement is prepared for each call and closed by try-with-resources.
		try (PreparedStatement statement = connection.prepareStatement(sql))
		{
			// JDBC parameters are 1-based.
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			statement.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
	}
}
