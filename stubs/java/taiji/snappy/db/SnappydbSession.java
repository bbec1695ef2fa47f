// Stand-in for the host's snappydb layer: one open database, its JDBC connection and its DAO.
package taiji.snappy.db;

import java.sql.Connection;
import java.sql.SQLException;

public class SnappydbSession {
	private String dataBaseName;
	private Connection connection;
	private SnappydbConfiguration configuration;
	private ActionDao actionDao;

	public SnappydbSession(String dataBaseName, Connection connection) throws SQLException {
		this.dataBaseName = dataBaseName;
		this.connection = connection;
		this.configuration = new SnappydbConfiguration(connection.getCatalog(), connection.getSchema());
		this.actionDao = new ActionDao(connection);
	}

	public String getDataBaseName() {
		return dataBaseName;
	}

	public Connection getConnection() {
		return connection;
	}

	public SnappydbConfiguration getConfiguration() {
		return configuration;
	}

	public ActionDao getActionDao() {
		return actionDao;
	}
}
