// Stand-in for the host's web layer: runs before an action and decides whether it runs.
package taiji.snappy.web.action;

public abstract class ActionInterceptor {

	public abstract String interceptor(ActionInvocation actionInvocation) throws Exception;
}
