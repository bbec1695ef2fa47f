// Stand-in for the host's system plugin: menus and the items each one links.
package taiji.snappy.plugin.system.webcore.service;

import taiji.snappy.db.DataObject;
import taiji.snappy.web.page.PageValues;
import taiji.snappy.web.pagination.WebPagination;
import taiji.snappy.webcore.service.SnappydbServiceTemplate;

public class SystemMenusService extends SnappydbServiceTemplate {

	/**
	 * Filtered by moduleId when the values hold one.
	 */
	public WebPagination query(PageValues values, int currentPage, int pageSize) {
		return query("systemdb.systemMenus", "moduleId", values, currentPage, pageSize);
	}

	public void createMenu(PageValues values) {
		DataObject menu = new DataObject();
		values.toBean(menu);
		create("systemdb.systemMenus", menu);
		linkItems(values);
	}

	public DataObject findMenuById(String menuId) {
		return findById("systemdb.systemMenus", menuId);
	}

	/**
	 * The menu's items are replaced by the checked itemId values.
	 */
	public void updateMenu(PageValues values) {
		DataObject menu = new DataObject();
		values.toBean(menu);
		update("systemdb.systemMenus", menu);
		getActionDao("systemdb.systemMenuItems").executeUpdate("DELETE FROM systemMenuItems WHERE menuId = ?", menu.getString("menuId"));
		linkItems(values);
	}

	public void deleteMenuById(String menuId) {
		getActionDao("systemdb.systemMenuItems").executeUpdate("DELETE FROM systemMenuItems WHERE menuId = ?", menuId);
		deleteById("systemdb.systemMenus", menuId);
	}

	public void updateMenuStatusByIds(String[] menuIds, int status) {
		updateStatusByIds("systemdb.systemMenus", "menuStatus", menuIds, status);
	}

	public void updateMenuStatusByQuery(PageValues values, int status) {
		updateStatusByQuery("systemdb.systemMenus", "menuStatus", "moduleId", values, status);
	}

	private void linkItems(PageValues values) {
		String[] itemIds = values.getStringArrayValue("itemId");
		for (int i = 0; itemIds != null && i < itemIds.length; i++) {
			DataObject link = new DataObject("menuId", values.getStringValue("menuId"));
			link.setValue("itemId", itemIds[i]);
			create("systemdb.systemMenuItems", link);
		}
	}
}
