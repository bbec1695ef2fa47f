// Stand-in for the host's system plugin: its main pages are not rebuilt, so there is no menu to reset.
package taiji.snappy.plugin.system.webcore.action;

public class MainAction {

	public static void resetMenu() {
	}
}
