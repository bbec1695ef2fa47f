/*
 * Edits application properties held in two places: application.cfg.xml on the classpath and the
 * in-memory Properties of WebCoreConfiguration. Without method=save it lists the in-memory
 * properties. With save, it treats the paired name and value arrays as the full new set, rewrites
 * the file's properties element to match, and mirrors each change into memory. Properties missing
 * from the submission are deleted from both places.
 */
package taiji.snappy.plugin.system.manage.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

import taiji.snappy.db.DataObject;
import taiji.snappy.webcore.WebCoreConfiguration;
import taiji.snappy.webcore.service.WebAction;

public class PropertiesAction extends WebAction {

	@SuppressWarnings("unchecked")
	public String execute() throws Exception {
		String method = getValues().getStringValue("method");
		if ("save".equals(method)) {
			String[] names = getValues().getStringArrayValue("name");
			String[] values = getValues().getStringArrayValue("value");
			// The arrays pair by index, so they must be non-empty and of equal length; otherwise
			// nothing is written and an error is added. A repeated name keeps its last value,
			// because setProperty overwrites.
			if (names != null && values != null && names.length > 0 && names.length == values.length) {
				Properties properties = new Properties();
				for (int i = 0; i < names.length; i++) {
					properties.setProperty(names[i], values[i]);
				}
				URL url = Thread.currentThread().getContextClassLoader().getResource("application.cfg.xml");
				// The configuration file is found through the context class loader and rewritten
				// in place.
				File file = new File(url.getFile());

				SAXReader reader = new SAXReader();
				// do not resolve external entities or DTDs
				reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				FileInputStream fis = new FileInputStream(file);
				Document document = null;
				try {
					document = reader.read(fis);
				} finally {
					fis.close();
				}
				// Each matched name is updated and then removed from the submitted set, so only
				// new names are left afterwards. For example, with a file holding a and b and a
				// submission of a and c, a is updated, b is deleted and c is appended.
				Element root = document.getRootElement();
				Element propertiesElement = root.element("properties");
				if (propertiesElement != null) {
					Iterator<Element> itProperty = propertiesElement.elementIterator("property");
					while (itProperty.hasNext()) {
						Element propertyElement = itProperty.next();
						String name = propertyElement.attributeValue("name");
						if (properties.containsKey(name)) {
							propertyElement.setText(properties.getProperty(name, ""));
							WebCoreConfiguration.getProperties().setProperty(name, properties.getProperty(name, ""));
							properties.remove(name);
						} else {
							propertiesElement.remove(propertyElement);
							WebCoreConfiguration.getProperties().remove(name);
						}
					}
				}
				// Leftover names become new property elements, and the properties element is
				// created first if the file had none.
				if (properties.size() > 0) {
					if (propertiesElement == null) {
						propertiesElement = root.addElement("properties");
					}
					for (Object name : properties.keySet()) {
						String value = properties.getProperty((String) name);
						Element propertyElement = propertiesElement.addElement("property");
						propertyElement.addAttribute("name", (String) name);
						propertyElement.setText(value);
						WebCoreConfiguration.getProperties().setProperty((String) name, value);
					}
				}

				FileOutputStream fos = null;
				OutputStreamWriter writer = null;
				XMLWriter xmlwriter = null;
				try {
					fos = new FileOutputStream(file);
					// The writer's charset and the declared encoding are both UTF-8, so the header
					// matches the bytes written.
					writer = new OutputStreamWriter(fos, "UTF-8");
					OutputFormat format = OutputFormat.createPrettyPrint();
					format.setIndent("\t");
					format.setEncoding("UTF-8");
					xmlwriter = new XMLWriter(writer, format);
					xmlwriter.write(document);
					writer.flush();
				} finally {
					if (xmlwriter != null) {
						xmlwriter.close();
					}
					if (writer != null) {
						writer.close();
					}
					if (fos != null) {
						fos.close();
					}
				}

				// Shown only after the file has been written.
				addMessage("保存成功");
			} else {
				addError("未指定要保存的属性");
			}
			return "success";
		} else {
			Properties properties = WebCoreConfiguration.getProperties();
			List<DataObject> propertyList = new ArrayList<DataObject>();

			// Numbers the rows 0, 1, 2 and so on in keySet order, which a Properties table, being
			// a Hashtable, does not keep sorted.
			int index = 0;
			for (Object name : properties.keySet()) {
				String value = properties.getProperty((String) name);
				DataObject d = new DataObject();
				d.setValue("index", index);
				d.setValue("name", name);
				d.setValue("value", value);
				propertyList.add(d);
				index++;
			}

			setAttribute("propertyList", propertyList);
			return null;
		}

	}
}
