/*
 * Feeds a lazily loaded tree of the dictionaries held in DictionaryPool, one level per request. A
 * node id encodes its path: a bare dictionary name at the top, with each entry value appended
 * after a "|" separator. data decodes that path, walks nested child dictionaries through the
 * recursive getChilds, and returns the next level as JSON.
 */
package taiji.snappy.plugin.system.manage.action;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import taiji.snappy.web.bean.TreeNode;
import taiji.snappy.web.dictionary.Dictionary;
import taiji.snappy.web.dictionary.LabelValueBean;
import taiji.snappy.webcore.DictionaryPool;
import taiji.snappy.webcore.service.WebAction;

public class DictionaryAction extends WebAction{

	public String view(){
		return null;
	}
	
	public String data() throws Exception {
		String id =  this.getValues().getStringValue("id");
		// With no id, each dictionary name becomes a top-level node with an empty child list, so
		// it shows as expandable.
		if(id == null){
			Iterator<String> names = DictionaryPool.getDictionaryNames();
			List<TreeNode> dictionaryTreeList = new ArrayList<TreeNode>();
			while(names.hasNext()){
				TreeNode tree = new TreeNode();
				String name = names.next();
				tree.setId(name);
				tree.setName(name);
				tree.setChilds(new ArrayList<TreeNode>());
				dictionaryTreeList.add(tree);
			}
			return toJsonData(dictionaryTreeList);
		}else if(id.indexOf("|") == -1){
			Dictionary dictionary = DictionaryPool.getDictionary(id);
			if(dictionary != null){
				Iterator<LabelValueBean> it= dictionary.iterator();
				List<TreeNode> dictionaryTreeList = new ArrayList<TreeNode>();
				while(it.hasNext()){
					LabelValueBean lvb = it.next();
					TreeNode tree = new TreeNode();
					tree.setId(id+"|"+lvb.getValue());
					// Both branches label the node "label(value)". Only entries with children get
					// an empty child list, which marks them expandable.
					if(lvb.getChilds() == null){
						tree.setName(lvb.getLabel()+"("+lvb.getValue()+")");
					}else{
						tree.setName(lvb.getLabel()+"("+lvb.getValue()+")");
						tree.setChilds(new ArrayList<TreeNode>());
					}
					dictionaryTreeList.add(tree);
				}
				return toJsonData(dictionaryTreeList);
			}
		}else{
			// For id "colors|red" the array is [colors, red]: the first part picks the dictionary
			// and the rest is walked starting at index 1.
			String[] types = id.split("\\|");
			if(types.length > 1){
				Dictionary dictionary = DictionaryPool.getDictionary(types[0]);
				if(dictionary != null){
					dictionary = getChilds(dictionary,types,2);
					if(dictionary != null){
						Iterator<LabelValueBean> it= dictionary.iterator();
						List<TreeNode> dictionaryTreeList = new ArrayList<TreeNode>();
						while(it.hasNext()){
							LabelValueBean lvb = it.next();
							TreeNode tree = new TreeNode();
							tree.setId(id+"|"+lvb.getValue());
							if(lvb.getChilds() == null){
								tree.setName(lvb.getLabel()+"("+lvb.getValue()+")");
							}else{
								tree.setName(lvb.getLabel()+"("+lvb.getValue()+")");
								tree.setChilds(new ArrayList<TreeNode>());
							}
							dictionaryTreeList.add(tree);
						}
						return toJsonData(dictionaryTreeList);
					}
				}
			}
		}
		// An unknown dictionary or path yields an empty JSON array.
		return "[]";
	}	

	/**
	 * Descends one level per call using types[i-1]. For [colors, red, dark], i=2 takes child
	 * "red", then i=3 takes child "dark" and stops because i equals the length. It returns null as
	 * soon as a level is missing.
	 */
	private Dictionary getChilds(Dictionary dictionary,String[] types,int i) {
		Dictionary newDictionary = dictionary.getChilds(types[i-1]);
		if(newDictionary!= null && types.length!=i){
			return getChilds(newDictionary, types, i+1);
		}else{
			return newDictionary;
		}
	}
}
