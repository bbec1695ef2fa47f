/*
 * Handles the manager login form. Only the action "login" checks credentials; any other action
 * returns "default". Credentials are checked by SystemManageService, and a successful login stores
 * its login info in the HTTP session.
 */
package taiji.snappy.plugin.system.manage.action;

import taiji.snappy.plugin.system.manage.service.SystemManageService;
import taiji.snappy.web.action.ActionLocal;
import taiji.snappy.web.page.PageValues;
import taiji.snappy.webcore.model.LoginInfo;
import taiji.snappy.webcore.model.LoginResult;
import taiji.snappy.webcore.service.WebAction;

public class LoginAction extends WebAction {

	/**
	 * Stays null until injected through the setter, and login depends on it.
	 */
	private SystemManageService systemManageService = null;

	public String execute() throws Exception {
		PageValues values = ActionLocal.getValues();
		String action = values.getStringValue("action");
		if ("login".equals(action)) {
			String userid = values.getStringValue("userid");
			String password = values.getStringValue("password");
			// Blank or missing fields return "failed" before the service is called, and both
			// messages are filed under the "userid" key.
			if (userid == null || userid.trim().equals("")) {
				getErrors().addError("userid", "请输入用户名");
				return "failed";
			} else if (password == null || password.trim().equals("")) {
				getErrors().addError("userid", "请输入登录密码");
				return "failed";
			} else {
				LoginResult loginResult = this.getSystemManageService().login(userid, password);
				if (loginResult.isSuccess()) {
					LoginInfo loginInfo = loginResult.getLoginInfo();
					// The login is marked as a level 2 manager before it is stored under the
					// session key snappy.login.session.key.
					loginInfo.setLevel(2);
					loginInfo.setManager(true);
					getRequest().getSession().setAttribute("snappy.login.session.key", loginInfo);
					return "success";
				} else {
					// The service's message is shown under the "error" key.
					getErrors().addError("error", loginResult.getMessage());
					return "failed";
				}
			}
		} else {
			return "default";
		}
	}

	public SystemManageService getSystemManageService() {
		return systemManageService;
	}

	public void setSystemManageService(SystemManageService systemManageService) {
		this.systemManageService = systemManageService;
	}
}
