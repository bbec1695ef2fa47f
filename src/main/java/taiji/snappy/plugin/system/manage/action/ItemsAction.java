/*
 * Manages menu items and their function lists through SystemItemsService, reading plugins from
 * SystemPluginsService. index builds a tree of all plugins whose nodes open the query view
 * filtered by pluginId. The create, modify, delete and status handlers call MainAction.resetMenu
 * after a change so the menu is rebuilt. The pluginUnbind value separates items bound to a plugin
 * (0) from items created here (1). Bound items keep their name, URL and plugin, and they cannot be
 * deleted or have their functions edited.
 */
package taiji.snappy.plugin.system.manage.action;

import java.util.ArrayList;
import java.util.List;

import taiji.snappy.db.DataObject;
import taiji.snappy.db.Result;
import taiji.snappy.plugin.system.webcore.service.SystemItemsService;
import taiji.snappy.web.bean.TreeNode;
import taiji.snappy.web.dictionary.Dictionary;
import taiji.snappy.web.pagination.WebPagination;
import taiji.snappy.webcore.exception.UnknownRequestException;
import taiji.snappy.webcore.service.SystemPluginsService;
import taiji.snappy.webcore.service.WebWorkAction;

public class ItemsAction extends WebWorkAction {
	/**
	 * Both services stay null until injected through the setters, and every handler depends on
	 * them.
	 */
	private SystemItemsService systemItemsService = null;
	private SystemPluginsService systemPluginsService = null;

	public SystemItemsService getSystemItemsService() {
		return systemItemsService;
	}

	public void setSystemItemsService(SystemItemsService systemItemsService) {
		this.systemItemsService = systemItemsService;
	}

	public SystemPluginsService getSystemPluginsService() {
		return systemPluginsService;
	}

	public void setSystemPluginsService(SystemPluginsService systemPluginsService) {
		this.systemPluginsService = systemPluginsService;
	}

	public String index() throws Exception {
		// The root node opens the unfiltered query and starts expanded; each plugin child adds its
		// pluginId to that query.
		TreeNode root = new TreeNode("所有插件","/manage/items.query.do?action=query","rightFrame");
		List<TreeNode> plugins = new ArrayList<TreeNode>();
		root.setChilds(plugins);
		root.setOpen(true);
		Result result = getSystemPluginsService().getAllSystemPlugins();
		// A null Result leaves the plugin list empty.
		while(result != null && result.hasNext()){
			DataObject dv = result.next();
			TreeNode node = new TreeNode(dv.getString("pluginName"),"/manage/items.query.do?action=query&pluginId="+dv.getString("pluginId"),"rightFrame");
			plugins.add(node);
		}
		getRequest().setAttribute("pluginsTree",root);
		return null;
	}

	@Override
	public WebPagination onQuery(int currentPage,int pageSize) throws Exception{
		// Plugin names are loaded first so the result page can show them.
		initDictionarys();
		return getSystemItemsService().query(getValues(), currentPage, pageSize);
	}

	public String onCreateInit() throws Exception {
		initDictionarys();
		// A single row with index 0 gives the create form one empty function line. The read-only
		// function table area is removed.
		List<DataObject> functionList = new ArrayList<DataObject>();
		functionList.add(new DataObject("index","0"));
		setAttribute("functionList", functionList);
		getFunction().removeArea("functionViewTable");
		return null;
	}

	public String onCreateSave() throws Exception {
		String itemId = getValues().getStringValue("itemId");
		String[] functionIds = getValues().getStringArrayValue("functionId");
		String[] functionNames = getValues().getStringArrayValue("functionName");
		List<DataObject> functionList = new ArrayList<DataObject>();
		// Function rows are built only when both arrays are present, non-empty and of equal
		// length; otherwise the item is saved with an empty function list. Each row stores its
		// position as index.
		if (functionIds != null && functionNames != null && functionIds.length > 0 && functionIds.length == functionNames.length) {
			for (int i=0;i<functionIds.length;i++) {
				DataObject function = new DataObject();
				function.setValue("index", i);
				function.setValue("itemId", itemId);
				function.setValue("functionId", functionIds[i]);
				function.setValue("functionName", functionNames[i]);
				function.setValue("functionStatus", 1);
				functionList.add(function);
			}
		}
		DataObject item = getSystemItemsService().findItemById(itemId);
		// Items created here are always unbound and active. If the id already exists, nothing is
		// saved and the form is rebuilt with the submitted functions and an error.
		if(item == null){
			item = new DataObject();
			getValues().toBean(item);
			item.setValue("pluginUnbind", 1);
			item.setValue("itemStatus", 1);
			getSystemItemsService().createItem(item, functionList);
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
			addMessage("添加成功");
		}else{
			initDictionarys();
			setAttribute("functionList", functionList);
			getFunction().removeArea("functionViewTable");
			addError("功能ID已经存在");
		}
		return null;
	}

	public String onModifyInit() throws Exception{
		String itemId = getValues().getStringValue("itemId","");
		if(!itemId.equals("")){
			DataObject item = getSystemItemsService().findItemById(itemId);
			if(item == null){
				addError("ID为\""+itemId+"\"的功能不存在");
			}else{
				initDictionarys();
				getValues().setBeanValue(item);
				List<DataObject> functionList = getSystemItemsService().findFunctionsByItemId(itemId);
				// Indexes are renumbered from 0 to match the form rows.
				for(int i=0;functionList != null && i<functionList.size();i++){
					functionList.get(i).setValue("index", i);
				}
				setAttribute("functionList", functionList);
				// The plugin and item id cannot change while modifying.
				getFunction().getElement("pluginId").setDisplayonly("true");
				getFunction().getElement("itemId").setDisplayonly("true");
				// Bound items also lock the name and URL and lose the editable function areas;
				// unbound items lose the read-only function table instead.
				if(item.getInt("pluginUnbind") == 0){
					getFunction().getElement("itemName").setDisplayonly("true");
					getFunction().getElement("itemUrl").setDisplayonly("true");
					getFunction().removeArea("functionTable");
					getFunction().removeArea("functionControl");
				}else{
					getFunction().removeArea("functionViewTable");
				}
			}
		}else{
			addError("未指定要修改的功能ID");
		}
		return null;

	}

	public String onModifySave() throws Exception {
		String itemId = getValues().getStringValue("itemId");
		DataObject item = getSystemItemsService().findItemById(itemId);
		if(item == null){
			addError("ID为\""+itemId+"\"的功能不存在");
		}else{
			// For bound items, updateItem is called without a function list, and name, URL and
			// binding keep their values.
			if (item.getInt("pluginUnbind") == 0) {
				String itemName = item.getString("itemName");
				String itemUrl = item.getString("itemUrl");
				String pluginId = item.getString("pluginId");
				getValues().toBean(item);
				item.setValue("itemName", itemName);
				item.setValue("itemUrl", itemUrl);
				item.setValue("pluginId", pluginId);
				item.setValue("pluginUnbind", 0);
				getSystemItemsService().updateItem(item);
				addMessage("修改成功");
			} else {
				// Function rows follow the same rule as in onCreateSave, and the item stays
				// unbound.
				String[] functionIds = getValues().getStringArrayValue("functionId");
				String[] functionNames = getValues().getStringArrayValue("functionName");
				List<DataObject> functionList = new ArrayList<DataObject>();
				if (functionIds != null && functionNames != null && functionIds.length > 0 && functionIds.length == functionNames.length) {
					for (int i=0;i<functionIds.length;i++) {
						DataObject function = new DataObject();
						function.setValue("index", i);
						function.setValue("itemId", itemId);
						function.setValue("functionId", functionIds[i]);
						function.setValue("functionName", functionNames[i]);
						function.setValue("functionStatus", 1);
						functionList.add(function);
					}
				}
				getValues().toBean(item);
				item.setValue("pluginUnbind", 1);
				getSystemItemsService().updateItem(item, functionList);
				addMessage("修改成功");
			}
			// Runs after either branch so the menu reflects the change.
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
		}
		return null;
	}

	public String onDelete() throws Exception{
		String itemId = getValues().getStringValue("itemId","");
		if(!itemId.equals("")){
			DataObject item = getSystemItemsService().findItemById(itemId);
			if(item == null){
				addError("ID为\""+itemId+"\"的功能不存在");
			}else if(item.getInt("pluginUnbind") == 0){
				addMessage("不能删除插件绑定的功能");
			}else{
				getSystemItemsService().deleteItemById(itemId);
				taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
				addMessage("删除成功");
			}
		}else{
			addError("未指定要删除的功能ID");
		}
		return null;
	}

	public String onDetail() throws Exception {
		String itemId = getValues().getStringValue("itemId","");
		if(!itemId.equals("")){
			DataObject value = getSystemItemsService().findItemById(itemId);
			if(value == null){
				addError("ID为\""+itemId+"\"的功能不存在");
			}else{
				getValues().setBeanValue(value);
			}
		}else{
			addError("未指定要查看的功能ID");
		}
		return null;
	}

	/**
	 * Handles "stop" (status 0) and "start" (status 1). When checkAll is sent, the status applies
	 * to every item matching the current query values; otherwise it applies only to the checked
	 * item ids. The menu is reset and "success" is returned even when no item was selected. Any
	 * other action throws UnknownRequestException.
	 */
	public String onAction(String action) throws Exception{
		if (action.equals("stop")) {
			if (getValues().getObject("checkAll") == null) {
				String checkItems[] = getValues().getStringArrayValue("checkItem");
				if (checkItems == null || checkItems.length == 0){
					addError("未选择要停用的功能");
				}else{
					getSystemItemsService().updateItemStatusByIds(checkItems, 0);
				}
			} else {
				getSystemItemsService().updateItemStatusByQuery(getValues(),0);
			}
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
			return "success";
		}
		if (action.equals("start")) {
			if (getValues().getObject("checkAll") == null) {
				String checkItems[] = getValues().getStringArrayValue("checkItem");
				if (checkItems == null || checkItems.length == 0) {
					addError("未选择要启用的功能");
				} else {
					getSystemItemsService().updateItemStatusByIds(checkItems, 1);
				}
			} else {
				getSystemItemsService().updateItemStatusByQuery(getValues(),1);
			}
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
			return "success";
		}
		throw new UnknownRequestException();
	}

	private void initDictionarys() {
		// Maps each pluginId to its pluginName and stores the dictionary as request attribute
		// PLUGIN_LIST for the forms and the result view.
		Dictionary dataCache = new Dictionary();
		Result allSystemPlugins = getSystemPluginsService().getAllSystemPlugins();
		while (allSystemPlugins != null && allSystemPlugins.hasNext()) {
			DataObject dataValue = allSystemPlugins.next();
			dataCache.add(dataValue.getString("pluginId"), dataValue.getString("pluginName"));
		}
		getRequest().setAttribute("PLUGIN_LIST", dataCache);
	}
}
