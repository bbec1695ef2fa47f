// Stand-in for the host's snappydb layer: the open sessions by database name.
package taiji.snappy.db;

import java.sql.DriverManager;
import java.util.LinkedHashMap;
import java.util.Map;

public class SnappydbUtil {
	private static Map<String, SnappydbSession> sessions = new LinkedHashMap<String, SnappydbSession>();

	public static synchronized SnappydbSession openSession(String dataBaseName, String url) throws Exception {
		SnappydbSession session = new SnappydbSession(dataBaseName, DriverManager.getConnection(url));
		sessions.put(dataBaseName, session);
		return session;
	}

	public static SnappydbSession[] currentAllSession() {
		return sessions.values().toArray(new SnappydbSession[0]);
	}

	public static SnappydbSession currentSession(String dataBaseName) {
		return sessions.get(dataBaseName);
	}
}
