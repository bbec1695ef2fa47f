// Stand-in for the host's web layer: one page of rows as a list page shows it.
package taiji.snappy.web.pagination;

import taiji.snappy.db.Result;

public class WebPagination {
	private Result result;
	private int currentPage;
	private int totalCount;
	private int pageSize;

	public WebPagination(Result result, int currentPage, int totalCount, int pageSize) {
		this.result = result;
		this.currentPage = currentPage;
		this.totalCount = totalCount;
		this.pageSize = pageSize;
	}
}
