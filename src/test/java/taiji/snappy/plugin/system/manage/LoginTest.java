/*
 * Checks admin login, logout, the login guard and password storage against the running host.
 * Several checks read the systemManageUser row directly through systemdb. Every test that changes
 * the admin password leaves it as "admin" again, because the other tests log in with
 * login("admin").
 */
package taiji.snappy.plugin.system.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.google.gson.JsonObject;

import taiji.snappy.db.DataObject;
import taiji.snappy.toolkit.common.SecretUtils;

public class LoginTest extends ManageTestCase {

	@Test
	public void loginStoresTheLogin() throws Exception {
		login("admin");
		// The query returns the row as a Result; next() gives its first row.
		DataObject user = systemdb().executeQuery("SELECT * FROM systemManageUser WHERE manageUserId = ?", "admin").next();
		int loginTimes = user.getInt("manageUserLoginTimes");
		assertEquals("管理员", user.getString("manageUserName"));
		assertEquals(2130706433L, ((Number) user.get("manageUserLoginIp")).longValue());
		login("admin");
		user = systemdb().executeQuery("SELECT * FROM systemManageUser WHERE manageUserId = ?", "admin").next();
		// Each login adds exactly one to the stored login count.
		assertEquals(loginTimes + 1, user.getInt("manageUserLoginTimes"));
	}

	@Test
	public void passwordsAreKeptSalted() throws Exception {
		login("admin");
		String sql = "SELECT manageUserPassword FROM systemManageUser WHERE manageUserId = ?";
		// Writing the bare MD5 of "admin" makes the stored value look like an unsalted password.
		systemdb().executeUpdate("UPDATE systemManageUser SET manageUserPassword = ? WHERE manageUserId = ?", SecretUtils.md5("admin"), "admin");
		// a password kept as MD5 still logs in, and is kept salted from then on
		login("admin");
		String kept = systemdb().executeQuery(sql, "admin").next().getString("manageUserPassword");
		// After one login with that password, the stored value must no longer be the bare MD5.
		assertNotEquals(SecretUtils.md5("admin"), kept);
		page("password.do?method=save&oldPassword=admin&newPassword=admin");
		// Saving the same password again is expected to store a different value than before.
		assertNotEquals(kept, systemdb().executeQuery(sql, "admin").next().getString("manageUserPassword"));
	}

	@Test
	public void loginRules() throws Exception {
		login("admin");
		// Drops the session cookie so that the checks below run logged out.
		forgetSession();
		assertEquals("请输入用户名", error(page("login.do?action=login&userid=&password=x")));
		// A password of a single space (%20) is treated as empty.
		assertEquals("请输入登录密码", error(page("login.do?action=login&userid=admin&password=%20")));
		JsonObject wrong = page("login.do?action=login&userid=admin&password=wrong");
		// A failed login answers "failed" in result and puts the reason in errors.
		assertEquals("failed", wrong.get("result").getAsString());
		assertEquals("密码错误！", error(wrong));
		assertEquals("用户名不存在！", error(page("login.do?action=login&userid=nobody&password=x")));
		// login.do without an action shows the login page ("default"), while index.do without a
		// session answers managerNoLogin.
		assertEquals("default", page("login.do").get("result").getAsString());
		assertEquals("managerNoLogin", page("index.do").get("result").getAsString());
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		login("admin");
		assertEquals("default", page("logout.do").get("result").getAsString());
		assertEquals("managerNoLogin", page("main.do").get("result").getAsString());
	}

	@Test
	public void everyActionButLoginIsGuarded() throws Exception {
		forgetSession();
		// Every console page except login.do is expected to answer managerNoLogin without a
		// session.
		String[] urls = { "logout.do", "password.do", "index.do", "main.do", "menu.do", "dbmanage.manage.do", "dictionary.view.do",
				"items.index.do", "menus.index.do", "modules.do?action=query", "plugins.do?action=query", "properties.do" };
		for (String url : urls) {
			// The url is the assertion message, so a failure names the page that was not guarded.
			assertEquals(url, "managerNoLogin", page(url).get("result").getAsString());
		}
	}

	@Test
	public void changePassword() throws Exception {
		login("admin");
		// Password change messages come in values.message, not in errors.
		assertEquals("你输入的原密码不正确!", page("password.do?method=save&oldPassword=wrong&newPassword=secret").getAsJsonObject("values").get("message").getAsString());
		assertEquals("修改成功", page("password.do?method=save&oldPassword=admin&newPassword=secret").getAsJsonObject("values").get("message").getAsString());
		forgetSession();
		// Once the password is changed, the old one is rejected.
		assertEquals("密码错误！", error(page("login.do?action=login&userid=admin&password=admin")));
		login("secret");
		// Sets the password back to "admin" for the other tests.
		page("password.do?method=save&oldPassword=secret&newPassword=admin");
	}

	@Test
	public void systemInformation() throws Exception {
		login("admin");
		JsonObject index = page("index.do");
		// The host runs in the same JVM as the test, so its processor count must match this
		// runtime's.
		assertEquals(Runtime.getRuntime().availableProcessors(), index.getAsJsonObject("values").get("availableProcessors").getAsInt());
		assertTrue(index.getAsJsonObject("values").get("maxMemory").getAsDouble() > 0);
		assertTrue(index.getAsJsonObject("attributes").getAsJsonArray("dataList").toString().contains("\"name\":\"java.version\""));
	}

	@Test
	public void consoleFramesAndPluginStart() throws Exception {
		login("admin");
		for (String url : new String[] { "main.do", "menu.do" }) {
			// The main and menu frames are expected to give neither a result redirect nor an
			// error.
			JsonObject frame = page(url);
			assertNull(frame.get("result"));
			assertNull(error(frame));
		}
		// the host registered the plugin it loaded
		assertTrue(page("plugins.do?action=query").getAsJsonObject("attributes").get("resultPage").toString().contains("\"pluginId\":\"manage\""));
	}
}
