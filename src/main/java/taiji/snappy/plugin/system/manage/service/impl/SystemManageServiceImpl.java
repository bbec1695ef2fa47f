package taiji.snappy.plugin.system.manage.service.impl;

import java.util.Date;

import taiji.snappy.db.DataObject;
import taiji.snappy.db.Result;
import taiji.snappy.plugin.system.manage.service.SystemManageService;
import taiji.snappy.toolkit.common.IPUtils;
import taiji.snappy.toolkit.common.SecretUtils;
import taiji.snappy.web.action.ActionLocal;
import taiji.snappy.webcore.model.LoginInfo;
import taiji.snappy.webcore.model.LoginResult;
import taiji.snappy.webcore.service.SnappydbServiceTemplate;
import taiji.snappy.webcore.service.WebThemeService;

/**
 * 功能：系统管理服务层实现<br>
 * 
 */
public class SystemManageServiceImpl extends SnappydbServiceTemplate implements SystemManageService {

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LoginResult login(String userName, String password) throws Exception {
		String md5Password = SecretUtils.md5(password);
		DataObject data = findById("systemdb.systemManageUser", userName);
		if (data == null) {
			Result result = findAll("systemdb.systemManageUser");
			if (result != null && result.size() > 0) {
				return new LoginResult("用户名不存在！");
			} else {
				data = new DataObject();
				data.setValue("manageUserId", userName);
				data.setValue("manageUserName", "管理员");
				data.setValue("manageUserPassword", SecretUtils.md5(password));
				create("systemdb.systemManageUser", data);
				return login(userName, password);
			}
		} else {
			String userPassword = data.getString("manageUserPassword");
			if (userPassword != null && userPassword.equals(md5Password)) {
				int loginTimes = data.getInt("manageUserLoginTimes") + 1;
				Date loginTime = new Date();
				String loginIp = ActionLocal.getRequest().getRemoteAddr();
				// 登录记录修改
				data.setValue("manageUserLoginTimes", loginTimes);
				data.setValue("manageUserLoginTime", loginTime);
				data.setValue("manageUserLoginIp", IPUtils.ipToLong(loginIp));
				update("systemdb.systemManageUser", data);
				// 登录session信息
				LoginInfo loginSession = new LoginInfo();
				loginSession.setId(data.getString("manageUserId"));
				loginSession.setName(data.getString("manageUserName"));
				loginSession.setTheme(WebThemeService.getDefaultTheme());
				loginSession.setLoginTimes(loginTimes);
				loginSession.setLastLoginTime(loginTime);
				loginSession.setLastLoginIp(loginIp);
				return new LoginResult(loginSession);
			} else {
				return new LoginResult("密码错误！");
			}
		}
	}

	@Override
	public String modifyPassword(String userId, String oldPassword, String newPassword) throws Exception {
		DataObject data = findById("systemdb.systemManageUser", userId);
		if(data == null){
			return "要修改的用户不存在!";
		}else{
			if (data != null && !SecretUtils.md5(oldPassword).equals(data.getString("manageUserPassword"))) {
				return "你输入的原密码不正确!";
			}
		}
		data.setValue("manageUserPassword", SecretUtils.md5(newPassword));
		update("systemdb.systemManageUser", data);
		return null;
	}

}
