/*
 * Backs module management: paged queries, create, modify, delete, detail and bulk start/stop. Each
 * step is delegated to the injected SystemModulesService, and MainAction.resetMenu is called after
 * writes. It follows the same request-value and addError pattern as MenusAction, but has no
 * create-init step and no lookup lists.
 */
package taiji.snappy.plugin.system.manage.action;

import taiji.snappy.db.DataObject;
import taiji.snappy.plugin.system.webcore.service.SystemModulesService;
import taiji.snappy.web.pagination.WebPagination;
import taiji.snappy.webcore.exception.UnknownRequestException;
import taiji.snappy.webcore.service.WebWorkAction;

public class ModulesAction extends WebWorkAction {
	/**
	 * Starts null and is filled only through the setter below.
	 */
	private SystemModulesService systemModulesService = null;

	public SystemModulesService getSystemModulesService() {
		return systemModulesService;
	}

	public void setSystemModulesService(SystemModulesService systemModulesService) {
		this.systemModulesService = systemModulesService;
	}

	@Override
	public WebPagination onQuery(int currentPage, int pageSize) throws Exception {
		return getSystemModulesService().query(getValues(), currentPage, pageSize);
	}

	public String onCreateSave() throws Exception {
		getSystemModulesService().createModule(getValues());
		taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
		return null;
	}

	/**
	 * An empty moduleId adds an error, and so does an id with no module. Otherwise the module's
	 * fields are copied into the values to prefill the form.
	 */
	public String onModifyInit() throws Exception {
		String moduleId = this.getValues().getStringValue("moduleId", "");
		if (!moduleId.equals("")) {
			DataObject value = getSystemModulesService().findModuleById(moduleId);
			if (value == null) {
				addError("ID为\"" + moduleId + "\"的模块不存在");
			} else {
				this.getValues().setBeanValue(value);
			}
		} else {
			addError("未指定要修改的模块ID");
		}
		return null;
	}

	public String onModifySave() throws Exception {
		getSystemModulesService().updateModule(getValues());
		taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
		return null;
	}

	/**
	 * Deletes and calls resetMenu only when an id is given.
	 */
	public String onDelete() throws Exception {
		String moduleId = this.getValues().getStringValue("moduleId", "");
		if (!moduleId.equals("")) {
			getSystemModulesService().deleteModuleById(moduleId);
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
		} else {
			addError("未指定要删除的模块ID");
		}
		return null;
	}

	/**
	 * Same lookup as onModifyInit, used for the read-only view.
	 */
	public String onDetail() throws Exception {
		String moduleId = this.getValues().getStringValue("moduleId", "");
		if (!moduleId.equals("")) {
			DataObject value = getSystemModulesService().findModuleById(moduleId);
			if (value == null) {
				addError("ID为\"" + moduleId + "\"的模块不存在");
			} else {
				this.getValues().setBeanValue(value);
			}
		} else {
			addError("未指定要查看的模块ID");
		}
		return null;
	}

	/**
	 * Writes 0 to stop and 1 to start. With checkAll present, every module matching the current
	 * query values changes rather than only the checked ids. An unknown action throws.
	 */
	public String onAction(String action) throws Exception {
		if (action.equals("stop")) {
			if (this.getValues().getObject("checkAll") == null) {
				String[] checkItems = this.getValues().getStringArrayValue("checkItem");
				if (checkItems == null || checkItems.length == 0) {
					this.addError("未选择要停用的模块");
				} else {
					this.getSystemModulesService().updateModuleStatusByIds(checkItems, 0);
				}
			} else {
				this.getSystemModulesService().updateModuleStatusByQuery(getValues(), 0);
			}
			// Called after either branch, including the one that only added an error.
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
			return "success";
		} else if (action.equals("start")) {
			if (this.getValues().getObject("checkAll") == null) {
				String[] checkItems = this.getValues().getStringArrayValue("checkItem");
				if (checkItems == null || checkItems.length == 0) {
					this.addError("未选择要启用的模块");
				} else {
					this.getSystemModulesService().updateModuleStatusByIds(checkItems, 1);
				}
			} else {
				this.getSystemModulesService().updateModuleStatusByQuery(getValues(), 1);
			}
			taiji.snappy.plugin.system.webcore.action.MainAction.resetMenu();
			return "success";
		}
		throw new UnknownRequestException();
	}
}
