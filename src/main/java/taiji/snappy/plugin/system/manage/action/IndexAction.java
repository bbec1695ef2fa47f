/*
 * Gathers JVM processor and memory figures and all system properties for a status page.
 */
package taiji.snappy.plugin.system.manage.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import taiji.snappy.db.DataObject;
import taiji.snappy.webcore.service.WebAction;

public class IndexAction extends WebAction{
	public String execute(){
		getValues().setValue("availableProcessors", Runtime.getRuntime().availableProcessors());
		// Byte counts are divided by 1024 twice into mebibytes as doubles, so 268435456 bytes
		// becomes 256.0.
		getValues().setValue("maxMemory", (Runtime.getRuntime().maxMemory()/1024.0/1024.0));
		getValues().setValue("totalMemory", (Runtime.getRuntime().totalMemory()/1024.0/1024.0));
		// Used memory is the allocated heap minus its free part, not the maximum heap.
		getValues().setValue("usedMemory", ((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())/1024.0/1024.0));
		getValues().setValue("freeMemory", (Runtime.getRuntime().freeMemory()/1024.0/1024.0));
		// Each system property becomes a name/value row, and the rows are placed on the request as
		// dataList.
		Iterator<Object> it = System.getProperties().keySet().iterator();
		List<DataObject> dataList = new ArrayList<DataObject>();
		while(it.hasNext()){
			String name = (String)it.next();
			String value = System.getProperty(name);
			DataObject dataObject = new DataObject();
			dataObject.setValue("name",name);
			dataObject.setValue("value",value);
			dataList.add(dataObject);
		}
		getRequest().setAttribute("dataList",dataList);
		return null;
	}
}
