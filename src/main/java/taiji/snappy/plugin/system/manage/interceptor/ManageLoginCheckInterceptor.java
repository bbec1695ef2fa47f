/*
 * Guards manage actions: the chain continues only when the session holds a LoginInfo flagged as
 * manager.
 */
package taiji.snappy.plugin.system.manage.interceptor;

import taiji.snappy.web.action.ActionInterceptor;
import taiji.snappy.web.action.ActionInvocation;
import taiji.snappy.web.action.ActionLocal;
import taiji.snappy.webcore.model.LoginInfo;

/**
 * 功能：manage登录检查<br>
 */
public class ManageLoginCheckInterceptor extends ActionInterceptor {
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String interceptor(ActionInvocation actionInvocation) throws Exception {
		LoginInfo loginSession = (LoginInfo) ActionLocal.getRequest().getSession().getAttribute("snappy.login.session.key");
		if ((loginSession != null) && (loginSession.isManager())) {
			return actionInvocation.invoke();
		}
		// A missing session entry or a non-manager login both yield this result name and skip the
		// action.
		return "managerNoLogin";
	}

}
