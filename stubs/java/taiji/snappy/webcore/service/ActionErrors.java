// Stand-in for the host: an action's errors, each with the field it belongs to.
package taiji.snappy.webcore.service;

import java.util.ArrayList;

import taiji.snappy.db.DataObject;

public class ActionErrors extends ArrayList<DataObject> {

	public void addError(String field, String message) {
		DataObject error = new DataObject("field", field);
		error.setValue("message", message);
		add(error);
	}
}
