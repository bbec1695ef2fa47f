// Stand-in for the host's web layer: one dictionary entry, with its child entries if it has any.
package taiji.snappy.web.dictionary;

public class LabelValueBean {
	private String value;
	private String label;
	private Dictionary childs;

	public LabelValueBean(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public Dictionary getChilds() {
		return childs;
	}

	public void setChilds(Dictionary childs) {
		this.childs = childs;
	}
}
