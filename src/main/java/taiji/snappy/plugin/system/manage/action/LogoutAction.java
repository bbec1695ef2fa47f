/*
 * Logs out by invalidating the whole HTTP session, then returns "default".
 */
package taiji.snappy.plugin.system.manage.action;

import taiji.snappy.webcore.service.WebAction;

public class LogoutAction extends WebAction {

	/**
	 * 退出登录
	 */
	public String execute() throws Exception {
		getRequest().getSession().invalidate();
		return "default";
	}
}
