/*
 * Lists, shows and starts or stops plugins through SystemPluginsService. getAction gives the view
 * either the action name or the label that matches a plugin's current status.
 */
package taiji.snappy.plugin.system.manage.action;

import taiji.snappy.db.DataObject;
import taiji.snappy.webcore.exception.UnknownRequestException;
import taiji.snappy.webcore.service.SystemPluginsService;
import taiji.snappy.webcore.service.WebWorkAction;

public class PluginsAction extends WebWorkAction {

	private SystemPluginsService systemPluginsService = null;

	@Override
	public Object onQuery(int currentPage, int pageSize) throws Exception {
		return getSystemPluginsService().query(getValues());
	}

	public String onDetail() throws Exception {
		// The id is read without a default, so both null and empty are checked.
		String pluginId = this.getValues().getStringValue("pluginId");
		if (pluginId != null && !pluginId.equals("")) {
			DataObject value = getSystemPluginsService().findPluginById(pluginId);
			if (value == null) {
				addError("ID为\"" + pluginId + "\"的插件不存在");
			} else {
				this.getValues().setBeanValue(value);
			}
		} else {
			addError("未指定要查看的插件ID");
		}
		return null;
	}

	/**
	 * Works on one pluginId, writing status 0 to stop or 1 to start. A blank or whitespace-only id
	 * only adds an error. An unknown action throws before success is returned.
	 */
	public String onAction(String action) throws Exception {
		if (action.equals("stop")) {
			String pluginId = this.getValues().getStringValue("pluginId");
			if (pluginId == null || pluginId.trim().equals("")) {
				this.addError("未选择要停用的插件");
			} else {
				getSystemPluginsService().setPluginStatus(pluginId, 0);
			}
		} else if (action.equals("start")) {
			String pluginId = this.getValues().getStringValue("pluginId");
			if (pluginId == null || pluginId.trim().equals("")) {
				this.addError("未选择要启用的插件");
			} else {
				getSystemPluginsService().setPluginStatus(pluginId, 1);
			}
		} else {
			throw new UnknownRequestException();
		}
		return "success";
	}

	public SystemPluginsService getSystemPluginsService() {
		return systemPluginsService;
	}

	public void setSystemPluginsService(SystemPluginsService systemPluginsService) {
		this.systemPluginsService = systemPluginsService;
	}

	/**
	 * Type 0 gives the action keyword, and any other type gives the display label. Status 1 counts
	 * as running and every other status as stopped. For status 1 with type 0 the result is stop,
	 * so the view offers the opposite of the current state.
	 */
	public String getAction(int status, int type) {
		if (type == 0) {
			if (status == 1) {
				return "stop";
			} else {
				return "start";
			}
		} else {
			if (status == 1) {
				return "停用";
			} else {
				return "启用";
			}
		}
	}
}
