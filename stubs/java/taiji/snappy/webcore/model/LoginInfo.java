// Stand-in for the host: who is logged in, kept in the session under snappy.login.session.key.
package taiji.snappy.webcore.model;

import java.util.Date;

import taiji.snappy.web.action.ActionLocal;

public class LoginInfo {
	private String id;
	private String name;
	private String theme;
	private int loginTimes;
	private Date lastLoginTime;
	private String lastLoginIp;
	private int level;
	private boolean manager;

	/**
	 * The login of the current request's session; null when there is none.
	 */
	public static LoginInfo getLoginInfo() {
		return (LoginInfo) ActionLocal.getRequest().getSession().getAttribute("snappy.login.session.key");
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setLoginTimes(int loginTimes) {
		this.loginTimes = loginTimes;
	}

	public void setLastLoginTime(Date lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLastLoginIp(String lastLoginIp) {
		this.lastLoginIp = lastLoginIp;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isManager() {
		return manager;
	}

	public void setManager(boolean manager) {
		this.manager = manager;
	}
}
