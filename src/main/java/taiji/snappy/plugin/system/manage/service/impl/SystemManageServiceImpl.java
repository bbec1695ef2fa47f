/*
 * Logs in system manage users against the systemdb.systemManageUser table and changes their
 * passwords. Both operations go through checkPassword, which accepts either the salted PBKDF2
 * string built by hashPassword or an MD5 string. A successful login rewrites an MD5 value into the
 * PBKDF2 form. On an empty table, the first login creates that account and then logs in again.
 */
package taiji.snappy.plugin.system.manage.service.impl;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Date;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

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
		DataObject data = findById("systemdb.systemManageUser", userName);
		if (data == null) {
			// An unknown name becomes the first account only when the table holds no records at
			// all; otherwise it is rejected.
			Result result = findAll("systemdb.systemManageUser");
			if (result != null && result.size() > 0) {
				return new LoginResult("用户名不存在！");
			} else {
				data = new DataObject();
				data.setValue("manageUserId", userName);
				data.setValue("manageUserName", "管理员");
				data.setValue("manageUserPassword", hashPassword(password));
				create("systemdb.systemManageUser", data);
				// The repeated call now finds the created record, so it checks the password and
				// records the login like any later login.
				return login(userName, password);
			}
		} else {
			String userPassword = data.getString("manageUserPassword");
			if (checkPassword(password, userPassword)) {
				// 原MD5密码改为加盐保存
				if (!userPassword.startsWith("pbkdf2$")) {
					// This new value is only stored by the update below, together with the login
					// record.
					data.setValue("manageUserPassword", hashPassword(password));
				}
				// The database keeps the IP as a number from IPUtils, while the session keeps the
				// text address.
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
			if (data != null && !checkPassword(oldPassword, data.getString("manageUserPassword"))) {
				return "你输入的原密码不正确!";
			}
		}
		data.setValue("manageUserPassword", hashPassword(newPassword));
		update("systemdb.systemManageUser", data);
		return null;
	}

	/**
	 * 密码保存为 pbkdf2$盐$哈希（PBKDF2-HMAC-SHA256，Base64）
	 */
	private static String hashPassword(String password) throws Exception {
		byte[] salt = new byte[16];
		// A fresh 16-byte salt on each call means hashing the same password twice gives different
		// strings, so stored values can only be checked through checkPassword.
		new SecureRandom().nextBytes(salt);
		return "pbkdf2$" + Base64.getEncoder().encodeToString(salt) + "$" + Base64.getEncoder().encodeToString(pbkdf2(password, salt));
	}

	/**
	 * 校验密码，原MD5保存的密码也可校验
	 */
	private static boolean checkPassword(String password, String userPassword) throws Exception {
		if (userPassword == null) {
			return false;
		} else if (!userPassword.startsWith("pbkdf2$")) {
			return userPassword.equals(SecretUtils.md5(password));
		}
		// Splitting "pbkdf2$salt$hash" on the dollar sign puts the salt at index 1 and the hash at
		// index 2; Base64 text never contains that sign.
		String[] parts = userPassword.split("\\$");
		// The hash is derived again with the stored salt, and MessageDigest.isEqual compares it
		// with the stored bytes without stopping at the first mismatch.
		return MessageDigest.isEqual(Base64.getDecoder().decode(parts[2]), pbkdf2(password, Base64.getDecoder().decode(parts[1])));
	}

	private static byte[] pbkdf2(String password, byte[] salt) throws Exception {
		// 600000 iterations with a 256-bit key length give a 32-byte hash, which is 44 Base64
		// characters; the 16-byte salt is 24.
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 600000, 256);
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
	}

}
