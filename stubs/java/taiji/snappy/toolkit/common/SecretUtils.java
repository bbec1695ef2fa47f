// Stand-in for the host's toolkit: digests.
package taiji.snappy.toolkit.common;

import java.security.MessageDigest;

public class SecretUtils {

	/**
	 * The MD5 digest of the text's UTF-8 bytes, as 32 lower-case hex digits.
	 */
	public static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < digest.length; i++) {
			hex.append(String.format("%02x", digest[i] & 0xff));
		}
		return hex.toString();
	}
}
