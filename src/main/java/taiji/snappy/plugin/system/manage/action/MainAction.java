/*
 * Action for the main management page; execute does no work.
 */
package taiji.snappy.plugin.system.manage.action;

import taiji.snappy.webcore.service.WebAction;

public class MainAction extends WebAction {
	public String execute() throws Exception {
		return null;
	}
}
