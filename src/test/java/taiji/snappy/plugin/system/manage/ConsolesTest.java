/*
 * Drives the console pages for items, menus, modules and plugins over HTTP as admin and checks the
 * JSON each page answers. The helpers attribute and value each pull one field out of a page's
 * "attributes" or "values" object. All tests share one running host and its systemdb, so rows a
 * test leaves behind (for example it1, mm, mi1) stay visible to the other tests. For that reason
 * each test uses its own ids.
 */
package taiji.snappy.plugin.system.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonObject;

public class ConsolesTest extends ManageTestCase {

	@Before
	public void loginFirst() throws Exception {
		login("admin");
	}

	/**
	 * toString returns the field as JSON text, so callers search it with contains for quoted
	 * fragments such as "\"itemId\":\"it1\"".
	 */
	private static String attribute(String url, String name) throws Exception {
		return page(url).getAsJsonObject("attributes").get(name).toString();
	}

	/**
	 * getAsString requires the field to be a JSON primitive; statuses come back as the strings "0"
	 * or "1".
	 */
	private static String value(String url, String name) throws Exception {
		return page(url).getAsJsonObject("values").get(name).getAsString();
	}

	@Test
	public void items() throws Exception {
		assertTrue(attribute("items.index.do", "pluginsTree").contains("items.query.do?action=query&pluginId=manage"));
		// Repeated functionId/functionName pairs give one function row each, here f1/F1 and f2/F2.
		page("items.do?action=createSave&itemId=it1&itemName=One&itemUrl=/one.do&pluginId=manage&functionId=f1&functionName=F1&functionId=f2&functionName=F2");
		// it2 belongs to plugin other, so the pluginId filter below can be seen to exclude it.
		page("items.do?action=createSave&itemId=it2&itemName=Two&pluginId=other");
		String byPlugin = attribute("items.query.do?action=query&pluginId=manage", "resultPage");
		assertTrue(byPlugin.contains("\"itemId\":\"it1\"") && !byPlugin.contains("\"itemId\":\"it2\""));
		// Without pluginId, the query lists the items of every plugin.
		assertTrue(attribute("items.query.do?action=query", "resultPage").contains("\"itemId\":\"it2\""));
		assertTrue(attribute("items.do?action=modifyInit&itemId=it1", "functionList").contains("\"functionId\":\"f2\""));
		page("items.do?action=modifySave&itemId=it1&itemName=Uno&functionId=f3&functionName=F3");
		assertEquals("Uno", value("items.do?action=detail&itemId=it1", "itemName"));
		String functions = attribute("items.do?action=modifyInit&itemId=it1", "functionList");
		assertTrue(functions.contains("\"functionId\":\"f3\"") && !functions.contains("\"functionId\":\"f1\""));
		// Each checkItem value names one item, so both it1 and it2 are stopped.
		page("items.do?action=stop&checkItem=it1&checkItem=it2");
		assertEquals("0", value("items.do?action=detail&itemId=it1", "itemStatus"));
		// With checkAll, the ids come from the query filter rather than from checkItem. So
		// pluginId=manage restarts only it1, and it2 (plugin other) stays at 0.
		page("items.do?action=start&checkAll=on&pluginId=manage");
		assertEquals("1", value("items.do?action=detail&itemId=it1", "itemStatus"));
		assertEquals("0", value("items.do?action=detail&itemId=it2", "itemStatus"));
		assertEquals("删除成功", page("items.do?action=delete&itemId=it2").getAsJsonArray("messages").get(0).getAsString());
		// After the delete, detail reports the id as not found instead of returning a row.
		assertEquals("ID为\"it2\"的功能不存在", error(page("items.do?action=detail&itemId=it2")));
	}

	@Test
	public void itemRules() throws Exception {
		// an item bound to a plugin, as only the host makes them
		systemdb().executeUpdate("INSERT INTO systemItems (itemId, itemName, itemUrl, pluginId, pluginUnbind) VALUES (?, ?, ?, ?, 0)", "bound", "Bound", "/bound.do", "manage");
		systemdb().executeUpdate("INSERT INTO systemItemFunctions (itemId, functionId, functionName) VALUES (?, ?, ?)", "bound", "view", "View");
		JsonObject modify = page("items.do?action=modifyInit&itemId=bound");
		// For a plugin-bound item, modifyInit marks itemName as display-only and removes the
		// functionTable area from the form.
		assertTrue(modify.getAsJsonObject("function").toString().contains("\"itemName\":{\"displayonly\":\"true\"}"));
		assertTrue(modify.getAsJsonObject("function").getAsJsonArray("removedAreas").toString().contains("functionTable"));
		// Saving other functions for a bound item is expected to leave its own function view in
		// place.
		page("items.do?action=modifySave&itemId=bound&functionId=other&functionName=Other");
		assertTrue(attribute("items.do?action=modifyInit&itemId=bound", "functionList").contains("\"functionId\":\"view\""));
		// Deleting a bound item is refused with a message, and the item is still readable
		// afterwards.
		assertEquals("不能删除插件绑定的功能", page("items.do?action=delete&itemId=bound").getAsJsonArray("messages").get(0).getAsString());
		assertEquals("Bound", value("items.do?action=detail&itemId=bound", "itemName"));

		// createSave with an id that already exists fails with an error. The answer still echoes
		// the submitted functions (f9), so the form keeps what was typed.
		JsonObject existing = page("items.do?action=createSave&itemId=bound&itemName=Again&functionId=f9&functionName=F9");
		assertEquals("功能ID已经存在", error(existing));
		assertTrue(existing.getAsJsonObject("attributes").get("functionList").toString().contains("\"functionId\":\"f9\""));

		// A stop or start request with nothing checked gives an error for items, menus and modules
		// alike.
		assertEquals("未选择要停用的功能", error(page("items.do?action=stop")));
		assertEquals("未选择要启用的菜单", error(page("menus.do?action=start")));
		assertEquals("未选择要停用的模块", error(page("modules.do?action=stop")));
		// An unknown action answers with a non-200 status, which get hands back as a JSON number,
		// here 400.
		assertEquals(400, get("items.do?action=bogus").getAsInt());
		assertEquals(400, get("menus.do?action=bogus").getAsInt());
	}

	@Test
	public void menus() throws Exception {
		// Fixture for the menu test: module mm and items mi1 and mi2, which the menu links.
		page("modules.do?action=createSave&moduleId=mm&moduleName=MenuModule");
		page("items.do?action=createSave&itemId=mi1&itemName=MenuItem1");
		page("items.do?action=createSave&itemId=mi2&itemName=MenuItem2");
		// The menu tree links each module to a query of its menus.
		assertTrue(attribute("menus.index.do", "menuTree").contains("menus.query.do?action=query&moduleId=mm"));
		assertTrue(attribute("menus.do?action=createInit", "DIC_MODULES").contains("MenuModule"));
		// itemId is given twice, so both items are linked to me1.
		page("menus.do?action=createSave&menuId=me1&menuName=Menu1&moduleId=mm&itemId=mi1&itemId=mi2");
		assertTrue(attribute("menus.do?action=modifyInit&menuId=me1", "SELECTED_ITEM_LIST").contains("MenuItem2"));
		// modifySave relinks only mi1, so MenuItem2 is expected to drop out of SELECTED_ITEM_LIST.
		page("menus.do?action=modifySave&menuId=me1&menuName=Menu2&moduleId=mm&itemId=mi1");
		assertEquals("Menu2", value("menus.do?action=detail&menuId=me1", "menuName"));
		assertTrue(!attribute("menus.do?action=modifyInit&menuId=me1", "SELECTED_ITEM_LIST").contains("MenuItem2"));
		assertTrue(attribute("menus.query.do?action=query&moduleId=mm", "resultPage").contains("\"menuId\":\"me1\""));
		// checkAll with moduleId=mm stops every menu of that module.
		page("menus.do?action=stop&checkAll=on&moduleId=mm");
		assertEquals("0", value("menus.do?action=detail&menuId=me1", "menuStatus"));
		page("menus.do?action=start&checkItem=me1");
		assertEquals("1", value("menus.do?action=detail&menuId=me1", "menuStatus"));
		page("menus.do?action=delete&menuId=me1");
		assertEquals("ID为\"me1\"的菜单不存在", error(page("menus.do?action=detail&menuId=me1")));
	}

	@Test
	public void modules() throws Exception {
		page("modules.do?action=createSave&moduleId=mo1&moduleName=Module1");
		assertTrue(attribute("modules.do?action=query", "resultPage").contains("\"moduleId\":\"mo1\""));
		assertEquals("Module1", value("modules.do?action=modifyInit&moduleId=mo1", "moduleName"));
		page("modules.do?action=modifySave&moduleId=mo1&moduleName=Module2");
		assertEquals("Module2", value("modules.do?action=detail&moduleId=mo1", "moduleName"));
		// Stopping mo1 takes it out of the menu tree, which lists only modules with status 1.
		page("modules.do?action=stop&checkItem=mo1");
		assertEquals("0", value("modules.do?action=detail&moduleId=mo1", "moduleStatus"));
		// only valid modules head the menu tree
		assertTrue(!attribute("menus.index.do", "menuTree").contains("mo1"));
		// checkAll with no filter starts every module.
		page("modules.do?action=start&checkAll=on");
		assertEquals("1", value("modules.do?action=detail&moduleId=mo1", "moduleStatus"));
		page("modules.do?action=delete&moduleId=mo1");
		assertEquals("ID为\"mo1\"的模块不存在", error(page("modules.do?action=detail&moduleId=mo1")));
	}

	@Test
	public void plugins() throws Exception {
		assertTrue(attribute("plugins.query.do?action=query", "resultPage").contains("\"pluginName\":\"系统管理\""));
		assertEquals("ID为\"none\"的插件不存在", error(page("plugins.do?action=detail&pluginId=none")));
		// A missing pluginId and an unknown pluginId give different errors.
		assertEquals("未指定要查看的插件ID", error(page("plugins.do?action=detail")));
		// Plugins are stopped and started by pluginId rather than by checkItem. The test restarts
		// manage at the end so that later tests find it in use.
		page("plugins.do?action=stop&pluginId=manage");
		assertEquals("0", value("plugins.do?action=detail&pluginId=manage", "pluginStatus"));
		assertEquals("未选择要启用的插件", error(page("plugins.do?action=start")));
		page("plugins.do?action=start&pluginId=manage");
		assertEquals("1", value("plugins.do?action=detail&pluginId=manage", "pluginStatus"));
		assertNull(error(page("plugins.do?action=detail&pluginId=manage")));
	}
}
