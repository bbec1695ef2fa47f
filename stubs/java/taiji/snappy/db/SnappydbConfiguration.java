// Stand-in for the host's snappydb layer: a session's configuration, here only its connection's.
package taiji.snappy.db;

public class SnappydbConfiguration {
	private ConnectionConfig connectionConfig;

	public SnappydbConfiguration(String catalog, String schema) {
		this.connectionConfig = new ConnectionConfig(catalog, schema);
	}

	public ConnectionConfig getConnectionConfig() {
		return connectionConfig;
	}

	public static class ConnectionConfig {
		private String catalog;
		private String schema;

		public ConnectionConfig(String catalog, String schema) {
			this.catalog = catalog;
			this.schema = schema;
		}

		public String getCatalog() {
			return catalog;
		}

		public String getSchema() {
			return schema;
		}
	}
}
