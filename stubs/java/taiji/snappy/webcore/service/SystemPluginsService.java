// Stand-in for the host: its plugins, as registered in systemdb.systemPlugins when it loads them.
package taiji.snappy.webcore.service;

import taiji.snappy.db.DataObject;
import taiji.snappy.db.Result;
import taiji.snappy.web.page.PageValues;

public class SystemPluginsService extends SnappydbServiceTemplate {

	public Result getAllSystemPlugins() {
		return findAll("systemdb.systemPlugins");
	}

	public Result query(PageValues values) {
		return findAll("systemdb.systemPlugins");
	}

	public DataObject findPluginById(String pluginId) {
		return findById("systemdb.systemPlugins", pluginId);
	}

	public void setPluginStatus(String pluginId, int status) {
		updateStatusByIds("systemdb.systemPlugins", "pluginStatus", new String[] { pluginId }, status);
	}
}
