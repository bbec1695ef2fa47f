// Stand-in for the host's snappydb layer: one row or form bean, keyed by column name.
package taiji.snappy.db;

import java.util.LinkedHashMap;

public class DataObject extends LinkedHashMap<String, Object> {

	public DataObject() {
	}

	public DataObject(String key, Object value) {
		put(key, value);
	}

	public void setValue(String key, Object value) {
		put(key, value);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * A missing or empty value gives 0.
	 */
	public int getInt(String key) {
		Object value = get(key);
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return value == null || value.toString().trim().equals("") ? 0 : Integer.parseInt(value.toString().trim());
	}
}
