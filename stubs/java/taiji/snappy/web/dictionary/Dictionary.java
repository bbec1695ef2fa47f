// Stand-in for the host's web layer: value-to-label entries in the order they were added.
package taiji.snappy.web.dictionary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Dictionary {
	private List<LabelValueBean> entries = new ArrayList<LabelValueBean>();

	public LabelValueBean add(String value, String label) {
		LabelValueBean entry = new LabelValueBean(value, label);
		entries.add(entry);
		return entry;
	}

	public Iterator<LabelValueBean> iterator() {
		return entries.iterator();
	}

	/**
	 * The child entries of the entry with this value; null when there is none.
	 */
	public Dictionary getChilds(String value) {
		for (LabelValueBean entry : entries) {
			if (entry.getValue().equals(value)) {
				return entry.getChilds();
			}
		}
		return null;
	}
}
