// Stand-in for the host: an action whose "action" value picks its query, create, modify, delete or detail step.
package taiji.snappy.webcore.service;

import taiji.snappy.webcore.exception.UnknownRequestException;

public abstract class WebWorkAction extends WebAction {
	private WebFunction function = new WebFunction();

	public WebFunction getFunction() {
		return function;
	}

	/**
	 * No action value shows the query; any value but the known steps goes to onAction.
	 */
	public String execute() throws Exception {
		String action = getValues().getStringValue("action", "query");
		if (action.equals("query")) {
			int currentPage = getValues().getIntValue("currentPage");
			int pageSize = getValues().getIntValue("pageSize");
			setAttribute("resultPage", onQuery(currentPage > 0 ? currentPage : 1, pageSize > 0 ? pageSize : 20));
			return null;
		} else if (action.equals("createInit")) {
			return onCreateInit();
		} else if (action.equals("createSave")) {
			return onCreateSave();
		} else if (action.equals("modifyInit")) {
			return onModifyInit();
		} else if (action.equals("modifySave")) {
			return onModifySave();
		} else if (action.equals("delete")) {
			return onDelete();
		} else if (action.equals("detail")) {
			return onDetail();
		}
		return onAction(action);
	}

	public abstract Object onQuery(int currentPage, int pageSize) throws Exception;

	public String onCreateInit() throws Exception {
		return null;
	}

	public String onCreateSave() throws Exception {
		return null;
	}

	public String onModifyInit() throws Exception {
		return null;
	}

	public String onModifySave() throws Exception {
		return null;
	}

	public String onDelete() throws Exception {
		return null;
	}

	public String onDetail() throws Exception {
		return null;
	}

	public String onAction(String action) throws Exception {
		throw new UnknownRequestException();
	}
}
