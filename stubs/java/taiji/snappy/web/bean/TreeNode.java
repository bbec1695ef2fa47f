// Stand-in for the host's web layer: a node of a tree shown in the console's left frame.
package taiji.snappy.web.bean;

import java.util.List;

public class TreeNode {
	private String id;
	private String name;
	private String url;
	private String target;
	private List<TreeNode> childs;
	private boolean open;

	public TreeNode() {
	}

	public TreeNode(String name, String url, List<TreeNode> childs) {
		this.name = name;
		this.url = url;
		this.childs = childs;
	}

	public TreeNode(String name, String url, String target) {
		this.name = name;
		this.url = url;
		this.target = target;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setChilds(List<TreeNode> childs) {
		this.childs = childs;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
