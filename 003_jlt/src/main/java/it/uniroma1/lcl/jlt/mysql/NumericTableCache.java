package it.uniroma1.lcl.jlt.mysql;

import it.uniroma1.lcl.jlt.util.Pair;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sums numbers by key in memory and adds the sums to a table of a MariaDB database on this machine
 * when closed. A {@link Pair} key fills two key columns, any other key one.
 *
 * @param <K> the key
 * @param <V> the summed number
 */
public class NumericTableCache<K, V extends Number>
{
	private final Connection connection;
	private final String sql;
	private final Map<K, Number> sums = new HashMap<K, Number>();

	/**
	 * @param dbName the database on localhost
	 * @param keyColumns the comma-separated key columns, e.g. "w1,w2"
	 * @param valueColumn the column the sums are added to
	 */
	public NumericTableCache(String dbName, String user, String password, String table, String keyColumns, String valueColumn)
	{
		connection = CooccurrenceDB.connect("localhost/" + dbName, user, password);
		sql = "INSERT INTO " + table + " (" + keyColumns + ", " + valueColumn + ") VALUES ("
				+ "?, ".repeat(keyColumns.split(",").length) + "?) ON DUPLICATE KEY UPDATE "
				+ valueColumn + " = " + valueColumn + " + VALUES(" + valueColumn + ")";
	}

	public void add(K key, V value)
	{
		Number sum = sums.get(key);
		if (sum == null)
			sums.put(key, value);
		else if (value instanceof Double || value instanceof Float)
			sums.put(key, sum.doubleValue() + value.doubleValue());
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
				Object[] keys = entry.getKey() instanceof Pair
						? new Object[] { ((Pair<?, ?>) entry.getKey()).getFirst(), ((Pair<?, ?>) entry.getKey()).getSecond() }
						: new Object[] { entry.getKey() };
				for (int i = 0; i < keys.length; i++)
					statement.setObject(i + 1, keys[i]);
				statement.setObject(keys.length + 1, entry.getValue());
				statement.addBatch();
			}
			statement.executeBatch();
			connection.close();
		}
		catch (SQLException e)
		{
			throw new RuntimeException(e);
		}
		sums.clear();
	}
}
