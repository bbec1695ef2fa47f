// Stand-in for the host: a plugin's start hook, called when the host loads the plugin.
package taiji.snappy.webcore;

public interface IPluginInitlization {

	public void init() throws Exception;
}
