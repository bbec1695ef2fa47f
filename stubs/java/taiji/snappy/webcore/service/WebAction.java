// Stand-in for the host: the base of an action, with the request, its values, errors and messages.
package taiji.snappy.webcore.service;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import taiji.snappy.web.action.ActionLocal;
import taiji.snappy.web.page.PageValues;

public class WebAction {
	private static Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private ActionErrors errors = new ActionErrors();
	private List<String> messages = new ArrayList<String>();
	private String jsonData = null;

	public PageValues getValues() {
		return ActionLocal.getValues();
	}

	public HttpServletRequest getRequest() {
		return ActionLocal.getRequest();
	}

	public ActionErrors getErrors() {
		return errors;
	}

	public void addError(String message) {
		errors.addError(null, message);
	}

	public List<String> getMessages() {
		return messages;
	}

	public void addMessage(String message) {
		messages.add(message);
	}

	public void setAttribute(String name, Object value) {
		getRequest().setAttribute(name, value);
	}

	public String toJsonData(Object data) {
		return gson.toJson(data);
	}

	/**
	 * The host answers this JSON in place of the page data.
	 */
	public void outJsonData(Object data) {
		jsonData = toJsonData(data);
	}

	public String getJsonData() {
		return jsonData;
	}
}
