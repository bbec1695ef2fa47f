// Stand-in for the host: the web application's configuration, read from application.cfg.xml.
package taiji.snappy.webcore;

import java.util.Iterator;
import java.util.Properties;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import taiji.snappy.web.dictionary.Dictionary;

public class WebCoreConfiguration {
	private static Properties properties = new Properties();

	public static Properties getProperties() {
		return properties;
	}

	/**
	 * Loads the properties and the dictionaries of application.cfg.xml on the class path.
	 */
	public static void load() throws Exception {
		SAXReader reader = new SAXReader();
		Element root = reader.read(Thread.currentThread().getContextClassLoader().getResource("application.cfg.xml")).getRootElement();
		Element propertiesElement = root.element("properties");
		if (propertiesElement != null) {
			Iterator<Element> it = propertiesElement.elementIterator("property");
			while (it.hasNext()) {
				Element property = it.next();
				properties.setProperty(property.attributeValue("name"), property.getText());
			}
		}
		Element dictionariesElement = root.element("dictionaries");
		if (dictionariesElement != null) {
			Iterator<Element> it = dictionariesElement.elementIterator("dictionary");
			while (it.hasNext()) {
				Element dictionary = it.next();
				DictionaryPool.dictionaries.put(dictionary.attributeValue("name"), readEntries(dictionary));
			}
		}
	}

	/**
	 * Each entry element may hold child entries of its own.
	 */
	private static Dictionary readEntries(Element parent) {
		Dictionary dictionary = new Dictionary();
		Iterator<Element> it = parent.elementIterator("entry");
		while (it.hasNext()) {
			Element entry = it.next();
			if (entry.element("entry") == null) {
				dictionary.add(entry.attributeValue("value"), entry.attributeValue("label"));
			} else {
				dictionary.add(entry.attributeValue("value"), entry.attributeValue("label")).setChilds(readEntries(entry));
			}
		}
		return dictionary;
	}
}
