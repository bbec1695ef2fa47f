/*
 * Serves a lazily expanded database browser and a paged table viewer for the configured database
 * sessions. dbTree is first called with root "source" to list one folder node per session. It is
 * then called with a database name to list that database's tables, each linking to dataViewer in
 * the right frame. dataViewer checks the requested name against the same table metadata through
 * isTable, then runs a paged SELECT and stores the page on the request.
 */
package taiji.snappy.plugin.system.manage.action;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import taiji.snappy.db.Pagination;
import taiji.snappy.db.SnappydbSession;
import taiji.snappy.db.SnappydbUtil;
import taiji.snappy.web.bean.TreeNode;
import taiji.snappy.web.pagination.WebPagination;
import taiji.snappy.webcore.service.WebAction;

public class DBManageAction extends WebAction{
	public String manage()throws Exception{
		return null;
	}
	
	public String dbTree()throws Exception {
		String root = getValues().getStringValue("root","");
		// An empty or missing root produces no tree output.
		if(root.length() == 0){
			return null;
		}
		if("source".equals(root)){
			SnappydbSession[] sessions = SnappydbUtil.currentAllSession();
			List<TreeNode> dbTree = new ArrayList<TreeNode>();
			// The null check makes the loop produce an empty list when no sessions exist. Each
			// folder gets an empty child list and the database name as id, so expanding it calls
			// dbTree again with root set to that name.
			for(int i=0;sessions != null && i<sessions.length;i++){
				String dbName = sessions[i].getDataBaseName();
				TreeNode treeRoot =  new TreeNode("<span class=\"folder\">"+dbName+"</span>",null,new ArrayList<TreeNode>());
				treeRoot.setId(dbName);
				dbTree.add(treeRoot);
			}
			outJsonData(dbTree);
			return "tree";
		}
		List<TreeNode> dbTree = new ArrayList<TreeNode>();
		SnappydbSession session = SnappydbUtil.currentSession(root);
		Connection conn = session.getConnection();
		DatabaseMetaData meta = conn.getMetaData();
		// Catalog and schema come from the session's connection config, so only that schema's
		// tables are listed.
		String catalog = session.getConfiguration().getConnectionConfig().getCatalog();
		String schema = session.getConfiguration().getConnectionConfig().getSchema();
		ResultSet rs = null;
		try{
			rs = meta.getTables(catalog, schema, null, new String[]{"TABLE"});
			while(rs.next()){
				String name = rs.getString("TABLE_NAME");
				// For root "main" and table "USERS", the node links to dataViewer with
				// db=main&name=USERS and gets the id "main|USERS".
				TreeNode treeNode = new TreeNode("<span class=\"file\">"+name+"</span>","/manage/dbmanage.dataViewer.do?db="+root+"&name="+name,"rightFrame");
				treeNode.setId(root+"|"+name);
				dbTree.add(treeNode);
			}
		}finally{
			if(rs != null){
				rs.close();
			}
		}
		outJsonData(dbTree);
		return "tree";
	}
	
	public String dataViewer() throws Exception{
		String db = getValues().getStringValue("db");
		String name = getValues().getStringValue("name");
		if(db.length() > 0 && name.length() > 0){
			SnappydbSession session = SnappydbUtil.currentSession(db);
			// The name goes into the SQL text only after it exactly matches a TABLE_NAME from the
			// metadata; otherwise no query runs.
			if(!isTable(session, name)){
				return null;
			}
			String sql = "SELECT * FROM "+name;
			int currentPage = getValues().getIntValue("currentPage");
			// A missing or non-positive page number falls back to the first page, and pages hold
			// 20 rows.
			if(currentPage<=0){
				currentPage=1;
			}
			Pagination page = session.getActionDao().executeSQLQuery(sql, currentPage, 20);
			getRequest().setAttribute("resultPage",new WebPagination(page.getResult(), page.getCurrentPage(), page.getTotalCount(), page.getPageSize()));
		}
		return null;
	}

	/**
	 * Scans every TABLE entry in the session's catalog and schema and compares names
	 * case-sensitively. It closes the result set even when it returns early on a match.
	 */
	private boolean isTable(SnappydbSession session, String name) throws Exception {
		DatabaseMetaData meta = session.getConnection().getMetaData();
		String catalog = session.getConfiguration().getConnectionConfig().getCatalog();
		String schema = session.getConfiguration().getConnectionConfig().getSchema();
		ResultSet rs = null;
		try{
			rs = meta.getTables(catalog, schema, null, new String[]{"TABLE"});
			while(rs.next()){
				if(name.equals(rs.getString("TABLE_NAME"))){
					return true;
				}
			}
		}finally{
			if(rs != null){
				rs.close();
			}
		}
		return false;
	}
}
