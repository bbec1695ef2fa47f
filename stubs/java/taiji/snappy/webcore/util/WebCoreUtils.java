// Stand-in for the host: helpers for the web layer.
package taiji.snappy.webcore.util;

import java.util.List;

import taiji.snappy.db.DataObject;
import taiji.snappy.web.dictionary.Dictionary;

public class WebCoreUtils {

	/**
	 * A dictionary of each row's valueKey to its labelKey.
	 */
	public static Dictionary convertListToValueBean(List<DataObject> list, String valueKey, String labelKey) {
		Dictionary dictionary = new Dictionary();
		for (int i = 0; list != null && i < list.size(); i++) {
			dictionary.add(list.get(i).getString(valueKey), list.get(i).getString(labelKey));
		}
		return dictionary;
	}
}
