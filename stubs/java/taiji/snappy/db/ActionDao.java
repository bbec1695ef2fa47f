// Stand-in for the host's snappydb layer: runs SQL on a session's connection, values as parameters.
package taiji.snappy.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Arrays;

public class ActionDao {
	private Connection connection;

	public ActionDao(Connection connection) {
		this.connection = connection;
	}

	/**
	 * Pages any query: a count of all its rows, then the rows of one page.
	 */
	public Pagination executeSQLQuery(String sql, int currentPage, int pageSize, Object... params) {
		int totalCount = executeQuery("SELECT COUNT(*) AS totalCount FROM (" + sql + ") t", params).next().getInt("totalCount");
		Object[] pageParams = Arrays.copyOf(params, params.length + 2);
		pageParams[params.length] = pageSize;
		pageParams[params.length + 1] = (currentPage - 1) * pageSize;
		return new Pagination(executeQuery(sql + " LIMIT ? OFFSET ?", pageParams), currentPage, totalCount, pageSize);
	}

	public Result executeQuery(String sql, Object... params) {
		return (Result) execute(sql, params, true);
	}

	public int executeUpdate(String sql, Object... params) {
		return (Integer) execute(sql, params, false);
	}

	private Object execute(String sql, Object[] params, boolean query) {
		try {
			PreparedStatement statement = connection.prepareStatement(sql);
			try {
				for (int i = 0; i < params.length; i++) {
					statement.setObject(i + 1, params[i]);
				}
				if (!query) {
					return statement.executeUpdate();
				}
				ResultSet rs = statement.executeQuery();
				ResultSetMetaData meta = rs.getMetaData();
				Result result = new Result();
				while (rs.next()) {
					DataObject data = new DataObject();
					for (int i = 1; i <= meta.getColumnCount(); i++) {
						data.setValue(meta.getColumnLabel(i), rs.getObject(i));
					}
					result.add(data);
				}
				return result;
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
}
