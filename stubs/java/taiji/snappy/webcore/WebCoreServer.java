// Stand-in for the host: loads the plugin from its descriptor and serves its actions over HTTP,
// answering the page data as JSON.
package taiji.snappy.webcore;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

import taiji.snappy.db.DataObject;
import taiji.snappy.db.SnappydbSession;
import taiji.snappy.db.SnappydbUtil;
import taiji.snappy.plugin.system.webcore.service.SystemItemsService;
import taiji.snappy.plugin.system.webcore.service.SystemMenusService;
import taiji.snappy.plugin.system.webcore.service.SystemModulesService;
import taiji.snappy.web.action.ActionInterceptor;
import taiji.snappy.web.action.ActionInvocation;
import taiji.snappy.web.action.ActionLocal;
import taiji.snappy.web.page.PageValues;
import taiji.snappy.webcore.exception.UnknownRequestException;
import taiji.snappy.webcore.service.SystemPluginsService;
import taiji.snappy.webcore.service.WebAction;
import taiji.snappy.webcore.service.WebWorkAction;

public class WebCoreServer extends HttpServlet {
	private static Map<String, Object> services = new HashMap<String, Object>();
	private static Map<String, Class<?>> actions = new HashMap<String, Class<?>>();
	private static ActionInterceptor interceptor = null;
	// the action that runs without the interceptor
	private static String unguarded = null;

	/**
	 * Serves on 127.0.0.1, port 8080 unless -Dport is set.
	 */
	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(System.getProperty("port", "8080"))).join();
	}

	/**
	 * Loads the configuration, opens systemdb, loads the plugin and serves it; port 0 takes a free port.
	 */
	public static Server start(int port) throws Exception {
		WebCoreConfiguration.load();
		SnappydbSession session = SnappydbUtil.openSession("systemdb", "jdbc:h2:mem:systemdb;DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE");
		session.getConnection().createStatement().execute("RUNSCRIPT FROM 'classpath:/webcore-schema.sql'");
		services.put("systemPluginsService", new SystemPluginsService());
		services.put("systemItemsService", new SystemItemsService());
		services.put("systemMenusService", new SystemMenusService());
		services.put("systemModulesService", new SystemModulesService());

		Element plugin = new SAXReader().read(WebCoreServer.class.getClassLoader().getResource("snappy-plugin.xml")).getRootElement();
		session.getConnection().createStatement().execute("RUNSCRIPT FROM 'classpath:/" + plugin.attributeValue("schema") + "'");
		DataObject data = new DataObject("pluginId", plugin.attributeValue("id"));
		data.setValue("pluginName", plugin.attributeValue("name"));
		data.setValue("pluginStatus", 1);
		((SystemPluginsService) services.get("systemPluginsService")).create("systemdb.systemPlugins", data);
		for (Element service : plugin.elements("service")) {
			services.put(service.attributeValue("name"), Class.forName(service.attributeValue("class")).getDeclaredConstructor().newInstance());
		}
		interceptor = (ActionInterceptor) Class.forName(plugin.element("interceptor").attributeValue("class")).getDeclaredConstructor().newInstance();
		unguarded = plugin.element("interceptor").attributeValue("exclude");
		for (Element action : plugin.elements("action")) {
			actions.put(action.attributeValue("name"), Class.forName(action.attributeValue("class")));
		}
		((IPluginInitlization) Class.forName(plugin.attributeValue("init")).getDeclaredConstructor().newInstance()).init();

		Server server = new Server(new InetSocketAddress("127.0.0.1", port));
		ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
		context.addServlet(WebCoreServer.class, "/" + plugin.attributeValue("id") + "/*");
		server.setHandler(context);
		server.start();
		return server;
	}

	/**
	 * NAME.do runs the action's execute(), NAME.METHOD.do its method METHOD; a work action with an
	 * "action" value runs that step instead.
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		String path = request.getPathInfo() == null ? "" : request.getPathInfo().substring(1);
		String[] names = path.substring(0, Math.max(path.length() - 3, 0)).split("\\.");
		if (!path.endsWith(".do") || names.length > 2 || !actions.containsKey(names[0])) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		PageValues values = new PageValues(request.getParameterMap());
		ActionLocal.set(request, values);
		try {
			WebAction action = (WebAction) actions.get(names[0]).getDeclaredConstructor().newInstance();
			for (Method method : action.getClass().getMethods()) {
				String name = method.getName();
				// services go to the setters named after them
				if (name.startsWith("set") && name.length() > 3 && method.getParameterTypes().length == 1) {
					Object service = services.get(Character.toLowerCase(name.charAt(3)) + name.substring(4));
					if (service != null) {
						method.invoke(action, service);
					}
				}
			}
			String method = names.length == 1 || (action instanceof WebWorkAction && values.containsKey("action")) ? "execute" : names[1];
			ActionInvocation invocation = new ActionInvocation(action, method);
			String result = names[0].equals(unguarded) ? invocation.invoke() : interceptor.interceptor(invocation);
			String json = action.getJsonData();
			if (json == null) {
				Map<String, Object> page = new LinkedHashMap<String, Object>();
				page.put("result", result);
				page.put("errors", action.getErrors());
				page.put("messages", action.getMessages());
				page.put("values", values);
				Map<String, Object> attributes = new LinkedHashMap<String, Object>();
				for (String name : Collections.list(request.getAttributeNames())) {
					// the server's own attributes are left out
					if (!name.startsWith("org.eclipse.jetty.")) {
						attributes.put(name, request.getAttribute(name));
					}
				}
				page.put("attributes", attributes);
				if (action instanceof WebWorkAction) {
					page.put("function", ((WebWorkAction) action).getFunction());
				}
				json = action.toJsonData(page);
			}
			response.setContentType("application/json;charset=UTF-8");
			response.getWriter().write(json);
		} catch (UnknownRequestException e) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
		} catch (Exception e) {
			throw new ServletException(e);
		}
	}
}
