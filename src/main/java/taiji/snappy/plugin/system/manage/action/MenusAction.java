/*
 * Backs the menu management screens: a module tree for navigation, paged queries, create, modify,
 * delete, detail and bulk start/stop of menus. Each handler reads request values from getValues(),
 * hands the data work to SystemMenusService, SystemModulesService or SystemItemsService, and
 * reports problems through addError rather than by throwing. Every handler that changes menus
 * calls MainAction.resetMenu afterwards. The three services start null, so they must be injected
 * through the setters before any handler runs.
 */
package taiji.snappy.plugin.system.manage.action;

import java.util.ArrayList;
import java.util.List;

import taiji.snappy.db.DataObject;
import taiji.snappy.plugin.system.webcore.service.SystemItemsService;
import taiji.snappy.plugin.system.webcore.service.SystemMenusService;
import taiji.snappy.plugin.system.webcore.service.SystemModulesService;
import taiji.snappy.web.bean.TreeNode;
import taiji.snappy.web.dictionary.Dictionary;
import taiji.snappy.web.pagination.WebPagination;
import taiji.snappy.webcore.exception.UnknownRequestException;
import taiji.snappy.webcore.service.WebWorkAction;
import taiji.snappy.webcore.util.WebCoreUtils;

public class MenusAction extends WebWorkAction {
	private SystemMenusService systemMenusService = null;
	private SystemModulesService systemModulesService = null;
	private SystemItemsService systemItemsService = null;

	/**
	 * Builds a two-level tree. The root opens the unfiltered menu query in rightFrame and is
	 * marked open. It has one child per valid module, each linking to the same query narrowed by
	 * moduleId. For a module with id 7 the child link is
	 * /manage/menus.query.do?action=query&moduleId=7.
	 */
	public String index() throws Exception {
		TreeNode root = new TreeNode("所有模块", "/manage/menus.query.do?action=query", "rightFrame");
		List<TreeNode> modules = new ArrayList<TreeNode>();
		root.setChilds(modules);
		root.setOpen(true);
		List<DataObject> result = getSystemModulesService().findAllValidModules();
		for (DataObject dv : result) {
			TreeNode node = new TreeNode(dv.getString("moduleName"), "/manage/menus.query.do?action=query&moduleId=" + dv.getString("moduleId"), "rightFrame");
			modules.add(node);
		}
		getRequest().setAttribute("menuTree", root);
		return null;
	}

	@Override
	public WebPagination onQuery(int currentPage, int pageSize) throws Exception {
		return getSystemMenusService().query(getValues(), currentPage, pageSize);
	}

	/**
	 * Only loads the lookup lists the create form needs; no menu is read.
	 */
	public String onCreateInit() throws Exception {
		initDictionarys();
		return null;
	}

	public String onCreateSave() throws Exception {
		getSystemMenusService().createMenu(getValues());
		// Runs after the save, as in every menu-changing handler here.
		taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
		return null;
	}

	/**
	 * An empty or absent menuId only adds an error. Otherwise a found menu's fields prefill the
	 * values and the lookup lists are loaded, while an unknown id adds an error.
	 */
	public String onModifyInit() throws Exception {
		String menuId = getValues().getStringValue("menuId", "");
		if (!menuId.equals("")) {
			DataObject value = getSystemMenusService().findMenuById(menuId);
			if (value == null) {
				addError("ID为\"" + menuId + "\"的菜单不存在");
			} else {
				this.getValues().setBeanValue(value);
				initDictionarys();

			}
			// Runs even when the menu was not found. The items are exposed as SELECTED_ITEM_LIST,
			// keyed by itemId with itemName as label.
			List<DataObject> itemList = getSystemItemsService().findItemsByMenuId(menuId);
			Dictionary selectedItems = WebCoreUtils.convertListToValueBean(itemList, "itemId", "itemName");
			getRequest().setAttribute("SELECTED_ITEM_LIST", selectedItems);
		} else {
			addError("未指定要修改的菜单ID");
		}
		return null;
	}

	public String onModifySave() throws Exception {
		// No id check happens here; the service receives the submitted values as they are.
		getSystemMenusService().updateMenu(getValues());
		taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
		return null;
	}

	public String onDelete() throws Exception {
		// Deletes and calls resetMenu only when an id is given; an empty id just adds an error.
		String menuId = getValues().getStringValue("menuId", "");
		if (!menuId.equals("")) {
			getSystemMenusService().deleteMenuById(menuId);
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
		} else {
			addError("未指定要删除的菜单ID");
		}
		return null;
	}

	/**
	 * Same lookup as onModifyInit, but without the lookup lists or the item list.
	 */
	public String onDetail() throws Exception {
		String menuId = getValues().getStringValue("menuId", "");
		if (!menuId.equals("")) {
			DataObject value = getSystemMenusService().findMenuById(menuId);
			if (value == null) {
				addError("ID为\"" + menuId + "\"的菜单不存在");
			} else {
				this.getValues().setBeanValue(value);
			}
		} else {
			addError("未指定要查看的菜单ID");
		}
		return null;
	}

	/**
	 * Stop and start differ only in the status written, 0 for stop and 1 for start. Without
	 * checkAll, only the ids in checkItem change. With checkAll present, the service updates every
	 * menu matching the current query values. Any other action name throws
	 * UnknownRequestException.
	 */
	public String onAction(String action) throws Exception {
		if (action.equals("stop")) {
			if (this.getValues().getObject("checkAll") == null) {
				String[] checkItems = this.getValues().getStringArrayValue("checkItem");
				if (checkItems == null || checkItems.length == 0) {
					this.addError("未选择要停用的菜单");
				} else {
					this.getSystemMenusService().updateMenuStatusByIds(checkItems, 0);
				}
			} else {
				this.getSystemMenusService().updateMenuStatusByQuery(getValues(), 0);
			}
			// Runs whichever branch was taken, and success is returned in each case.
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
			return "success";
		} else if (action.equals("start")) {
			if (this.getValues().getObject("checkAll") == null) {
				String[] checkItems = this.getValues().getStringArrayValue("checkItem");
				if (checkItems == null || checkItems.length == 0) {
					this.addError("未选择要启用的菜单");
				} else {
					this.getSystemMenusService().updateMenuStatusByIds(checkItems, 1);
				}
			} else {
				this.getSystemMenusService().updateMenuStatusByQuery(getValues(), 1);
			}
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
			return "success";
		}

		throw new UnknownRequestException();
	}

	/**
	 * Puts two lookups on the request: PLUGIN_ITEM_LINK_LIST from the items service, and
	 * DIC_MODULES, which maps moduleId to moduleName for each valid module. The loop guard turns a
	 * null module list into an empty dictionary.
	 */
	private void initDictionarys() throws Exception {
		this.getRequest().setAttribute("PLUGIN_ITEM_LINK_LIST", getSystemItemsService().getPLugInItemsLink());
		List<DataObject> moduleList = getSystemModulesService().findAllValidModules();
		Dictionary moduleCache = new Dictionary();
		for (int i = 0; moduleList != null && i < moduleList.size(); i++) {
			DataObject dataValue = moduleList.get(i);
			moduleCache.add(dataValue.getString("moduleId"), dataValue.getString("moduleName"));
		}
		this.getRequest().setAttribute("DIC_MODULES", moduleCache);
	}

	public SystemModulesService getSystemModulesService() {
		return systemModulesService;
	}

	public void setSystemModulesService(SystemModulesService systemModulesService) {
		this.systemModulesService = systemModulesService;
	}

	public SystemMenusService getSystemMenusService() {
		return systemMenusService;
	}

	public void setSystemMenusService(SystemMenusService systemMenusService) {
		this.systemMenusService = systemMenusService;
	}

	public SystemItemsService getSystemItemsService() {
		return systemItemsService;
	}

	public void setSystemItemsService(SystemItemsService systemItemsService) {
		this.systemItemsService = systemItemsService;
	}
}
