// Stand-in for the host's system plugin: items (functions) and their function rows.
package taiji.snappy.plugin.system.webcore.service;

import java.util.List;

import taiji.snappy.db.DataObject;
import taiji.snappy.web.page.PageValues;
import taiji.snappy.web.pagination.WebPagination;
import taiji.snappy.webcore.service.SnappydbServiceTemplate;

public class SystemItemsService extends SnappydbServiceTemplate {

	/**
	 * Filtered by pluginId when the values hold one.
	 */
	public WebPagination query(PageValues values, int currentPage, int pageSize) {
		return query("systemdb.systemItems", "pluginId", values, currentPage, pageSize);
	}

	public DataObject findItemById(String itemId) {
		return findById("systemdb.systemItems", itemId);
	}

	public void createItem(DataObject item, List<DataObject> functions) {
		create("systemdb.systemItems", item);
		for (DataObject function : functions) {
			create("systemdb.systemItemFunctions", function);
		}
	}

	public List<DataObject> findFunctionsByItemId(String itemId) {
		return getActionDao("systemdb.systemItemFunctions").executeQuery("SELECT * FROM systemItemFunctions WHERE itemId = ?", itemId);
	}

	public void updateItem(DataObject item) {
		update("systemdb.systemItems", item);
	}

	/**
	 * The item's functions are replaced by these.
	 */
	public void updateItem(DataObject item, List<DataObject> functions) {
		update("systemdb.systemItems", item);
		getActionDao("systemdb.systemItemFunctions").executeUpdate("DELETE FROM systemItemFunctions WHERE itemId = ?", item.getString("itemId"));
		for (DataObject function : functions) {
			create("systemdb.systemItemFunctions", function);
		}
	}

	public void deleteItemById(String itemId) {
		getActionDao("systemdb.systemItemFunctions").executeUpdate("DELETE FROM systemItemFunctions WHERE itemId = ?", itemId);
		getActionDao("systemdb.systemMenuItems").executeUpdate("DELETE FROM systemMenuItems WHERE itemId = ?", itemId);
		deleteById("systemdb.systemItems", itemId);
	}

	public void updateItemStatusByIds(String[] itemIds, int status) {
		updateStatusByIds("systemdb.systemItems", "itemStatus", itemIds, status);
	}

	public void updateItemStatusByQuery(PageValues values, int status) {
		updateStatusByQuery("systemdb.systemItems", "itemStatus", "pluginId", values, status);
	}

	public List<DataObject> findItemsByMenuId(String menuId) {
		return getActionDao("systemdb.systemItems").executeQuery("SELECT i.* FROM systemItems i JOIN systemMenuItems m ON i.itemId = m.itemId WHERE m.menuId = ?", menuId);
	}

	/**
	 * The items that a menu can link: those in use.
	 */
	public List<DataObject> getPLugInItemsLink() {
		return getActionDao("systemdb.systemItems").executeQuery("SELECT * FROM systemItems WHERE itemStatus = ?", 1);
	}
}
