/*
 * Tests the manage console's database browser, dictionary tree and property editor over HTTP, with
 * admin logged in before each test. Each test reads the JSON answers through the inherited page
 * and get helpers and asserts on single fields or on fragments of their JSON text. The properties
 * test rewrites the application.cfg.xml file that the running host was started with. It restores
 * the file's saved bytes in a finally block so that later tests see the original settings.
 */
package taiji.snappy.plugin.system.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import taiji.snappy.webcore.WebCoreConfiguration;

public class BrowserTest extends ManageTestCase {

	/**
	 * login clears the cookie store and logs in again, so each test starts in a fresh admin
	 * session whatever the previous test did to it.
	 */
	@Before
	public void loginFirst() throws Exception {
		login("admin");
	}

	/**
	 * dictionary.data.do returns the tree as a JSON string inside "result", so that string is
	 * parsed a second time into an array. The id text is appended as it stands, so callers pass ""
	 * for the roots or a full "?id=..." query.
	 */
	private static JsonArray tree(String id) throws Exception {
		return JsonParser.parseString(page("dictionary.data.do" + id).get("result").getAsString()).getAsJsonArray();
	}

	@Test
	public void databaseBrowser() throws Exception {
		assertEquals("{}", page("dbmanage.manage.do").getAsJsonObject("attributes").toString());
		// With root=source the tree lists the databases, and systemdb is expected first; with
		// root=systemdb it lists that database's tables as dataViewer links.
		assertEquals("systemdb", get("dbmanage.dbTree.do?root=source").getAsJsonArray().get(0).getAsJsonObject().get("id").getAsString());
		String tables = get("dbmanage.dbTree.do?root=systemdb").toString();
		assertTrue(tables.contains("/manage/dbmanage.dataViewer.do?db=systemdb&name=systemManageUser"));
		// Without a root parameter, the answer is expected to carry no "result" at all.
		assertFalse(page("dbmanage.dbTree.do").has("result"));
		// Twenty-one rows overflow one page of 20, so a second page must exist. The assertion
		// below expects page20, the twenty-first row inserted here, on page 2 and page19 not.
		for (int i = 0; i < 21; i++) {
			systemdb().executeUpdate("INSERT INTO systemItemFunctions (itemId, functionId) VALUES (?, ?)", "paged", "page" + i);
		}
		String rows = page("dbmanage.dataViewer.do?db=systemdb&name=systemItemFunctions&currentPage=2").getAsJsonObject("attributes").get("resultPage").toString();
		assertTrue(rows.contains("\"currentPage\":2") && rows.contains("\"pageSize\":20") && rows.contains("page20") && !rows.contains("page19"));
		// a name that is not a table queries nothing
		assertFalse(page("dbmanage.dataViewer.do?db=systemdb&name=systemItemFunctions%20t").getAsJsonObject("attributes").has("resultPage"));
	}

	@Test
	public void dictionaries() throws Exception {
		assertEquals("{}", page("dictionary.view.do").getAsJsonObject("attributes").toString());
		assertTrue(tree("").toString().contains("\"id\":\"area\""));
		// Dictionary ids are paths joined by "|": area, then area|js, then area|js|nj. Each answer
		// is the child level of the id asked for.
		JsonArray area = tree("?id=area");
		assertEquals("江苏(js)", area.get(0).getAsJsonObject().get("name").getAsString());
		// only entries with children can be opened
		assertTrue(area.get(0).getAsJsonObject().has("childs"));
		// Only the first entry carries "childs"; the second is a leaf.
		assertFalse(area.get(1).getAsJsonObject().has("childs"));
		assertEquals("area|js|nj", tree("?id=area|js").get(0).getAsJsonObject().get("id").getAsString());
		assertEquals("玄武区(xw)", tree("?id=area|js|nj").get(0).getAsJsonObject().get("name").getAsString());
		// An unknown root and an unknown child both give an empty array rather than an error.
		assertEquals(0, tree("?id=none").size());
		assertEquals(0, tree("?id=area|none").size());
	}

	@Test
	public void properties() throws Exception {
		// The config file is found through the context class loader. Its bytes are saved before
		// any change so that the finally block can put them back even when an assertion fails.
		File file = new File(Thread.currentThread().getContextClassLoader().getResource("application.cfg.xml").getFile());
		byte[] saved = Files.readAllBytes(file.toPath());
		try {
			assertTrue(page("properties.do").getAsJsonObject("attributes").get("propertyList").toString().contains("\"name\":\"webapp.title\""));
			// Names and values are paired by position, so this save sets webapp.title to First and
			// adds webapp.dropped.
			page("properties.do?method=save&name=webapp.title&value=First&name=webapp.dropped&value=Dropped");
			page("properties.do?method=save&name=webapp.title&value=Changed&name=only.one");
			assertEquals("First", WebCoreConfiguration.getProperties().getProperty("webapp.title"));
			// This save lists only title and added. The checks that follow expect the file and the
			// live properties to hold exactly those, with webapp.dropped gone and the file's
			// non-ASCII text such as 玄武区 intact.
			assertEquals("保存成功", page("properties.do?method=save&name=webapp.title&value=Changed&name=webapp.added&value=New").getAsJsonArray("messages").get(0).getAsString());
			String xml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
			assertTrue(xml.contains(">Changed<") && xml.contains("name=\"webapp.added\"") && !xml.contains("webapp.dropped") && xml.contains("玄武区"));
			assertEquals("New", WebCoreConfiguration.getProperties().getProperty("webapp.added"));
			assertFalse(WebCoreConfiguration.getProperties().containsKey("webapp.dropped"));
		} finally {
			Files.write(file.toPath(), saved);
		}
	}
}
