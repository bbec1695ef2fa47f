package taiji.snappy.plugin.system.manage.service;

import taiji.snappy.webcore.model.LoginResult;

/**
 * 功能：系统管理服务层<br>
 * 
 */
public interface SystemManageService {

	/**
	 * 系统管理用户登录
	 * 
	 * 说明：帐号不存在且尚无任何管理员时，自动根据帐号密码创建管理员后再登录
	 * 
	 * @param userName 系统管理用户帐号
	 * @param password 系统管理用户密码
	 * @return 登录结果
	 */
	public LoginResult login(String userName, String password) throws Exception;

	/**
	 * 修改系统管理用户密码
	 * 
	 * @param userId 系统管理员ID
	 * @param oldPassword 原密码
	 * @param newPassword 新密码
	 * @return 出错信息，成功时为null
	 */
	public String modifyPassword(String userId, String oldPassword, String newPassword) throws Exception;

}
