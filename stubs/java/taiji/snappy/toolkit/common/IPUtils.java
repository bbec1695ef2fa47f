// Stand-in for the host's toolkit: IP address conversions.
package taiji.snappy.toolkit.common;

public class IPUtils {

	/**
	 * A dotted-quad IPv4 address as a number, e.g. 127.0.0.1 gives 2130706433.
	 */
	public static long ipToLong(String ip) {
		String[] parts = ip.split("\\.");
		long value = 0;
		for (int i = 0; i < 4; i++) {
			value = value * 256 + Long.parseLong(parts[i]);
		}
		return value;
	}
}
