// Stand-in for the host: its page themes are not rebuilt; every login gets the default one.
package taiji.snappy.webcore.service;

public class WebThemeService {

	public static String getDefaultTheme() {
		return "default";
	}
}
