// Stand-in for the host's snappydb layer: one page of a query's rows.
package taiji.snappy.db;

public class Pagination {
	private Result result;
	private int currentPage;
	private int totalCount;
	private int pageSize;

	public Pagination(Result result, int currentPage, int totalCount, int pageSize) {
		this.result = result;
		this.currentPage = currentPage;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
	}

	public Result getResult() {
		return result;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getPageSize() {
		return pageSize;
	}
}
