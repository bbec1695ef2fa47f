// Stand-in for the host: the dictionaries loaded from application.cfg.xml, by name.
package taiji.snappy.webcore;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import taiji.snappy.web.dictionary.Dictionary;

public class DictionaryPool {
	static Map<String, Dictionary> dictionaries = new LinkedHashMap<String, Dictionary>();

	public static Iterator<String> getDictionaryNames() {
		return dictionaries.keySet().iterator();
	}

	public static Dictionary getDictionary(String name) {
		return dictionaries.get(name);
	}
}
