package it.uniroma1.lcl.jlt.mysql;

import it.uniroma1.lcl.jlt.util.Pair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sums numbers by key in memory and adds the sums to a table of a MariaDB database on this machine
 * when closed. The {@link Pair} key fills two key columns.
 *
 * @param <K> the key
 * @param <V> the summed number
 */
public class NumericTableCache<K extends Pair<?, ?>, V extends Number>
{
	private final Connection connection;
	private final String sql;
	/**
	 * Sums are kept as Number, since a second addition turns them into Long.
	 */
	private final Map<K, Number> sums = new HashMap<K, Number>();

	/**
	 * @param dbName the database on localhost
	 * @param keyColumns the two comma-separated key columns, e.g. "w1,w2"
	 * @param valueColumn the column the sums are added to
	 */
	public NumericTableCache(String dbName, String user, String password, String table, String keyColumns, String valueColumn)
	{
		connection = CooccurrenceDB.connect("localhost/" + dbName, user, password);
		// Table and column names are joined into the SQL; only the values are bound. An existing
		// row gains the cached sum, so a row at 5 with 3 cached becomes 8.
		sql = "INSERT INTO " + table + " (" + keyColumns + ", " + valueColumn + ") VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE "
				+ valueColumn + " = " + valueColumn + " + VALUES(" + valueColumn + ")";
	}

	public void add(K key, V value)
	{
		Number sum = sums.get(key);
		if (sum == null)
			sums.put(key, value);
		else
			sums.put(key, sum.longValue() + value.longValue());
	}

	/**
	 * Adds every sum to its row (a missing row is inserted) and closes the connection
	 */
	public void close()
	{
		try (PreparedStatement statement = connection.prepareStatement(sql))
		{
			for (Map.Entry<K, Number> entry : sums.entrySet())
			{
				statement.setObject(1, entry.getKey().getFirst());
				statement.setObject(2, entry.getKey().getSecond());
				statement.setObject(3, entry.getValue());
				statement.addBatch();
			}
			// Every sum goes in one batch. With no sums, the batch is empty.
			statement.executeBatch();
			// The connection is not reopened, so the cache cannot write again after this.
			connection.close();
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
		// Reached only if the write succeeded. After a failure the sums remain.
		sums.clear();
	}
}
