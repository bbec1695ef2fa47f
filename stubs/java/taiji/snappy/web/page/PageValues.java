// Stand-in for the host's web layer: the request's values, one String or a String[] a name.
package taiji.snappy.web.page;

import java.util.LinkedHashMap;
import java.util.Map;

import taiji.snappy.db.DataObject;

public class PageValues extends LinkedHashMap<String, Object> {

	public PageValues(Map<String, String[]> parameters) {
		for (Map.Entry<String, String[]> entry : parameters.entrySet()) {
			String[] values = entry.getValue();
			put(entry.getKey(), values.length == 1 ? values[0] : values);
		}
	}

	public String getStringValue(String name) {
		Object value = get(name);
		if (value instanceof String[]) {
			return ((String[]) value)[0];
		}
		return value == null ? null : value.toString();
	}

	public String getStringValue(String name, String defaultValue) {
		String value = getStringValue(name);
		return value == null ? defaultValue : value;
	}

	/**
	 * A missing or non-numeric value gives 0.
	 */
	public int getIntValue(String name) {
		try {
			return Integer.parseInt(getStringValue(name, "").trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String[] getStringArrayValue(String name) {
		Object value = get(name);
		if (value == null || value instanceof String[]) {
			return (String[]) value;
		}
		return new String[] { value.toString() };
	}

	public Object getObject(String name) {
		return get(name);
	}

	public void setValue(String name, Object value) {
		put(name, value);
	}

	/**
	 * Copies every value into the bean, a String[] as its first value.
	 */
	public void toBean(DataObject bean) {
		for (String name : keySet()) {
			bean.setValue(name, getStringValue(name));
		}
	}

	/**
	 * Copies every field of the bean into the values.
	 */
	public void setBeanValue(DataObject bean) {
		putAll(bean);
	}
}
