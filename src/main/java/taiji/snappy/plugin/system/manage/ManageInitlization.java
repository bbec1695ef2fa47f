/*
 * Plugin startup hook whose init method does nothing for this plugin.
 */
package taiji.snappy.plugin.system.manage;

import taiji.snappy.webcore.IPluginInitlization;

public class ManageInitlization implements IPluginInitlization{

	@Override
	public void init() throws Exception {
	}
}
