/*
 * Shows and processes the change-password form for the logged-in user. Every request copies the
 * session user's id and name into the values. Only method=save calls
 * SystemManageService.modifyPassword, and a null return from it means success.
 */
package taiji.snappy.plugin.system.manage.action;

import taiji.snappy.plugin.system.manage.service.SystemManageService;
import taiji.snappy.webcore.model.LoginInfo;
import taiji.snappy.webcore.service.WebAction;

public class PasswordAction extends WebAction {

	private SystemManageService systemManageService = null;

	public String execute() throws Exception {
		String method = getValues().getStringValue("method", "");

		// The user comes from the login session, not from the request, so the form cannot change
		// another user's password.
		LoginInfo loginSession = LoginInfo.getLoginInfo();
		String userId = loginSession.getId();
		String userName = loginSession.getName();
		getValues().setValue("userId", userId);
		getValues().setValue("userName", userName);

		if (method.equals("save")) {
			String oldPassword = getValues().getStringValue("oldPassword");
			String newPassword = getValues().getStringValue("newPassword");

			String message = this.getSystemManageService().modifyPassword(userId, oldPassword, newPassword);
			// On success, all three password fields are cleared so they are not shown again; any
			// non-null return is shown as the message.
			if (message == null) {
				this.getValues().remove("oldPassword");
				this.getValues().remove("newPassword");
				this.getValues().remove("renewPassword");
				this.getValues().setValue("message", "修改成功");
			} else {
				this.getValues().setValue("message", message);
			}
		}
		return "default";
	}

	public SystemManageService getSystemManageService() {
		return systemManageService;
	}

	public void setSystemManageService(SystemManageService systemManageService) {
		this.systemManageService = systemManageService;
	}

}
