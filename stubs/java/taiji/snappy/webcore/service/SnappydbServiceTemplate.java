// Stand-in for the host: the base of a service, reading and writing "db.table" rows through snappydb.
package taiji.snappy.webcore.service;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import taiji.snappy.db.ActionDao;
import taiji.snappy.db.DataObject;
import taiji.snappy.db.Pagination;
import taiji.snappy.db.Result;
import taiji.snappy.db.SnappydbSession;
import taiji.snappy.db.SnappydbUtil;
import taiji.snappy.web.page.PageValues;
import taiji.snappy.web.pagination.WebPagination;

public class SnappydbServiceTemplate {

	public DataObject findById(String name, Object key) {
		Result result = getActionDao(name).executeQuery("SELECT * FROM " + table(name) + " WHERE " + columns(name, true).get(0) + " = ?", key);
		return result.hasNext() ? result.next() : null;
	}

	public Result findAll(String name) {
		return getActionDao(name).executeQuery("SELECT * FROM " + table(name));
	}

	/**
	 * Inserts the table's own columns that the data holds.
	 */
	public void create(String name, DataObject data) {
		List<Object> params = new ArrayList<Object>();
		String columns = "";
		String marks = "";
		for (String column : columns(name, false)) {
			if (data.containsKey(column)) {
				columns += (params.size() == 0 ? "" : ", ") + column;
				marks += (params.size() == 0 ? "?" : ", ?");
				params.add(data.get(column));
			}
		}
		getActionDao(name).executeUpdate("INSERT INTO " + table(name) + " (" + columns + ") VALUES (" + marks + ")", params.toArray());
	}

	/**
	 * Writes the table's own columns that the data holds to the row of its primary key.
	 */
	public void update(String name, DataObject data) {
		String key = columns(name, true).get(0);
		List<Object> params = new ArrayList<Object>();
		String sets = "";
		for (String column : columns(name, false)) {
			if (data.containsKey(column) && !column.equals(key)) {
				sets += (params.size() == 0 ? "" : ", ") + column + " = ?";
				params.add(data.get(column));
			}
		}
		params.add(data.get(key));
		if (sets.length() > 0) {
			getActionDao(name).executeUpdate("UPDATE " + table(name) + " SET " + sets + " WHERE " + key + " = ?", params.toArray());
		}
	}

	public void deleteById(String name, Object key) {
		getActionDao(name).executeUpdate("DELETE FROM " + table(name) + " WHERE " + columns(name, true).get(0) + " = ?", key);
	}

	/**
	 * One page of the table's rows; filtered by the column when the values hold it.
	 */
	public WebPagination query(String name, String column, PageValues values, int currentPage, int pageSize) {
		Object[] params = filter(column, values);
		Pagination page = getActionDao(name).executeSQLQuery("SELECT * FROM " + table(name) + where(column, params), currentPage, pageSize, params);
		return new WebPagination(page.getResult(), page.getCurrentPage(), page.getTotalCount(), page.getPageSize());
	}

	public void updateStatusByIds(String name, String statusColumn, String[] ids, int status) {
		String key = columns(name, true).get(0);
		for (int i = 0; i < ids.length; i++) {
			getActionDao(name).executeUpdate("UPDATE " + table(name) + " SET " + statusColumn + " = ? WHERE " + key + " = ?", status, ids[i]);
		}
	}

	/**
	 * Sets the status of every row that the same query would list.
	 */
	public void updateStatusByQuery(String name, String statusColumn, String column, PageValues values, int status) {
		Object[] params = filter(column, values);
		List<Object> all = new ArrayList<Object>();
		all.add(status);
		if (params.length > 0) {
			all.add(params[0]);
		}
		getActionDao(name).executeUpdate("UPDATE " + table(name) + " SET " + statusColumn + " = ?" + where(column, params), all.toArray());
	}

	protected ActionDao getActionDao(String name) {
		return SnappydbUtil.currentSession(name.substring(0, name.indexOf('.'))).getActionDao();
	}

	private String table(String name) {
		return name.substring(name.indexOf('.') + 1);
	}

	private Object[] filter(String column, PageValues values) {
		String value = values.getStringValue(column, "");
		return value.equals("") ? new Object[0] : new Object[] { value };
	}

	private String where(String column, Object[] params) {
		return params.length == 0 ? "" : " WHERE " + column + " = ?";
	}

	/**
	 * The table's columns from the connection's metadata, or its primary key columns.
	 */
	private List<String> columns(String name, boolean primaryKey) {
		SnappydbSession session = SnappydbUtil.currentSession(name.substring(0, name.indexOf('.')));
		String catalog = session.getConfiguration().getConnectionConfig().getCatalog();
		String schema = session.getConfiguration().getConnectionConfig().getSchema();
		List<String> columns = new ArrayList<String>();
		try {
			DatabaseMetaData meta = session.getConnection().getMetaData();
			ResultSet rs = primaryKey ? meta.getPrimaryKeys(catalog, schema, table(name)) : meta.getColumns(catalog, schema, table(name), null);
			try {
				while (rs.next()) {
					columns.add(rs.getString("COLUMN_NAME"));
				}
			} finally {
				rs.close();
			}
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		return columns;
	}
}
