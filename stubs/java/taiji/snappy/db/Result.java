// Stand-in for the host's snappydb layer: the rows of a query, read once as an iterator.
package taiji.snappy.db;

import java.util.ArrayList;
import java.util.Iterator;

public class Result extends ArrayList<DataObject> implements Iterator<DataObject> {
	private transient int cursor = 0;

	public boolean hasNext() {
		return cursor < size();
	}

	public DataObject next() {
		return get(cursor++);
	}
}
