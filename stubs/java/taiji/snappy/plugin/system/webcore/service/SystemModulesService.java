// Stand-in for the host's system plugin: the modules that group the menus.
package taiji.snappy.plugin.system.webcore.service;

import java.util.List;

import taiji.snappy.db.DataObject;
import taiji.snappy.web.page.PageValues;
import taiji.snappy.web.pagination.WebPagination;
import taiji.snappy.webcore.service.SnappydbServiceTemplate;

public class SystemModulesService extends SnappydbServiceTemplate {

	public WebPagination query(PageValues values, int currentPage, int pageSize) {
		return query("systemdb.systemModules", null, values, currentPage, pageSize);
	}

	public void createModule(PageValues values) {
		DataObject module = new DataObject();
		values.toBean(module);
		create("systemdb.systemModules", module);
	}

	public DataObject findModuleById(String moduleId) {
		return findById("systemdb.systemModules", moduleId);
	}

	public void updateModule(PageValues values) {
		DataObject module = new DataObject();
		values.toBean(module);
		update("systemdb.systemModules", module);
	}

	public void deleteModuleById(String moduleId) {
		deleteById("systemdb.systemModules", moduleId);
	}

	public void updateModuleStatusByIds(String[] moduleIds, int status) {
		updateStatusByIds("systemdb.systemModules", "moduleStatus", moduleIds, status);
	}

	public void updateModuleStatusByQuery(PageValues values, int status) {
		updateStatusByQuery("systemdb.systemModules", "moduleStatus", null, values, status);
	}

	/**
	 * The modules in use: status 1.
	 */
	public List<DataObject> findAllValidModules() {
		return getActionDao("systemdb.systemModules").executeQuery("SELECT * FROM systemModules WHERE moduleStatus = ?", 1);
	}
}
