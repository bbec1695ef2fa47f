// Stand-in for the host's web layer: the request and its values for the current thread.
package taiji.snappy.web.action;

import javax.servlet.http.HttpServletRequest;

import taiji.snappy.web.page.PageValues;

public class ActionLocal {
	private static ThreadLocal<HttpServletRequest> request = new ThreadLocal<HttpServletRequest>();
	private static ThreadLocal<PageValues> values = new ThreadLocal<PageValues>();

	public static void set(HttpServletRequest currentRequest, PageValues currentValues) {
		request.set(currentRequest);
		values.set(currentValues);
	}

	public static HttpServletRequest getRequest() {
		return request.get();
	}

	public static PageValues getValues() {
		return values.get();
	}
}
