/*
 * Base class for the manage tests. It starts the web host once per JVM on a port chosen by the
 * operating system, sends plain HTTP GETs to /manage/ and parses each answer as JSON. A default
 * CookieManager carries the session cookie between requests, so login() and forgetSession()
 * control the session by clearing its store. systemdb() reaches the host's database directly for
 * test setup and for checks. startHost must run before any request is sent; @BeforeClass ensures
 * that for every subclass.
 */
package taiji.snappy.plugin.system.manage;

import static org.junit.Assert.assertEquals;

import java.io.InputStreamReader;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.BeforeClass;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import taiji.snappy.db.ActionDao;
import taiji.snappy.db.SnappydbUtil;
import taiji.snappy.webcore.WebCoreServer;

/**
 * Starts the host once on a free port and talks to it as a browser would.
 */
public abstract class ManageTestCase {
	/**
	 * Static and shared by every subclass, it stays null until the first startHost call.
	 */
	private static Server server = null;
	/**
	 * One cookie store serves every request in the JVM, so all tests share a single session unless
	 * they clear it.
	 */
	private static CookieManager cookies = new CookieManager();

	@BeforeClass
	public static void startHost() throws Exception {
		// Later test classes reuse the running server instead of starting a second one.
		if (server == null) {
			// Installing the handler before the first connection lets HttpURLConnection store the
			// session cookie and send it back.
			CookieHandler.setDefault(cookies);
			// Port 0 lets the operating system pick a free port; get reads the port actually bound
			// from the first connector.
			server = WebCoreServer.start(0);
		}
	}

	/**
	 * The JSON answer of /manage/url; an answer other than 200 gives its status code.
	 */
	protected static JsonElement get(String url) throws Exception {
		int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
		HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/manage/" + url).openConnection();
		// A non-200 answer is turned into a JSON number, for example 400. page() on such an answer
		// throws, because a number is not an object.
		if (connection.getResponseCode() != 200) {
			return new JsonPrimitive(connection.getResponseCode());
		}
		return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
	}

	protected static JsonObject page(String url) throws Exception {
		return get(url).getAsJsonObject();
	}

	protected static void login(String password) throws Exception {
		// Clearing cookies first makes each login start a new session; the assertion makes a
		// failed login stop the test.
		cookies.getCookieStore().removeAll();
		assertEquals("success", page("login.do?action=login&userid=admin&password=" + password).get("result").getAsString());
	}

	protected static void forgetSession() {
		cookies.getCookieStore().removeAll();
	}

	protected static ActionDao systemdb() {
		// Looks up the session registered under "systemdb", so it works only after startHost has
		// run.
		return SnappydbUtil.currentSession("systemdb").getActionDao();
	}

	/**
	 * The first error message of the page, or null.
	 */
	protected static String error(JsonObject page) {
		// Expects an "errors" array in every answer; an empty array gives null.
		return page.getAsJsonArray("errors").size() == 0 ? null : page.getAsJsonArray("errors").get(0).getAsJsonObject().get("message").getAsString();
	}
}
