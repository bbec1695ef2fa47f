// Stand-in for the host: what an action does to its form, the areas removed and elements shown only.
package taiji.snappy.webcore.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebFunction {
	private List<String> removedAreas = new ArrayList<String>();
	private Map<String, Element> elements = new LinkedHashMap<String, Element>();

	public void removeArea(String name) {
		removedAreas.add(name);
	}

	public Element getElement(String name) {
		if (!elements.containsKey(name)) {
			elements.put(name, new Element());
		}
		return elements.get(name);
	}

	public static class Element {
		private String displayonly;

		public void setDisplayonly(String displayonly) {
			this.displayonly = displayonly;
		}
	}
}
