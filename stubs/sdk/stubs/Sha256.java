/*
 * Part of the local stand-ins of the outside SDKs for this project (not of any SDK): the SHA-256
 * digest from which the login stand-ins (Sina Weibo, QQ, Tencent Weibo) derive their ids and
 * tokens, so that the same input always gives the same answer.
 */
package stubs;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256 {

	private Sha256() {
	}

	/** The SHA-256 of the text's UTF-8 bytes as 64 lower-case hex digits. */
	public static String hex(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%064x", new BigInteger(1, hash));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
