// Stand-in for the host's web layer: the call of one action method, run by its interceptor.
package taiji.snappy.web.action;

import java.lang.reflect.InvocationTargetException;

import taiji.snappy.webcore.exception.UnknownRequestException;

public class ActionInvocation {
	private Object action;
	private String method;

	public ActionInvocation(Object action, String method) {
		this.action = action;
		this.method = method;
	}

	/**
	 * Calls the action's public method; a method it does not have is an unknown request.
	 */
	public String invoke() throws Exception {
		try {
			return (String) action.getClass().getMethod(method).invoke(action);
		} catch (NoSuchMethodException e) {
			throw new UnknownRequestException();
		} catch (InvocationTargetException e) {
			throw (Exception) e.getCause();
		}
	}
}
