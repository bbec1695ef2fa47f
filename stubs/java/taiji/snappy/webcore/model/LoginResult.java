// Stand-in for the host: a login's outcome, the login info or the reason it failed.
package taiji.snappy.webcore.model;

public class LoginResult {
	private LoginInfo loginInfo;
	private String message;

	public LoginResult(String message) {
		this.message = message;
	}

	public LoginResult(LoginInfo loginInfo) {
		this.loginInfo = loginInfo;
	}

	public boolean isSuccess() {
		return loginInfo != null;
	}

	public LoginInfo getLoginInfo() {
		return loginInfo;
	}

	public String getMessage() {
		return message;
	}
}
