package com.jalsalor.hponline.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES (DESede/ECB/PKCS5Padding) with Base64 text, the protocol of the app's requests and replies.
 * encode/decode carry the server traffic; encode_var/decode_var protect values kept in SharedPreferences.
 * A null value passes through as null.
 */
public class ThreeDes {
	private static final String ALGORITHM = "DESede/ECB/PKCS5Padding";
	/** The request key: 24 bytes, shared with the server. */
	private static final byte[] KEY = "hpOnlineRequestKey3Des24".getBytes(StandardCharsets.US_ASCII);
	/** The local key for stored values. */
	private static final byte[] VAR_KEY = "hpOnlineStoredValueKey24".getBytes(StandardCharsets.US_ASCII);

	public static String encode(String plain) throws Exception {
		return crypt(plain, KEY);
	}

	public static String decode(String cipher) throws Exception {
		return plain(cipher, KEY);
	}

	public static String encode_var(String plain) throws Exception {
		return crypt(plain, VAR_KEY);
	}

	public static String decode_var(String cipher) throws Exception {
		return plain(cipher, VAR_KEY);
	}

	private static String crypt(String plain, byte[] key) throws Exception {
		if (plain == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	private static String plain(String text, byte[] key) throws Exception {
		if (text == null) {
			return null;
		}
		Cipher cipher = Cipher.getInstance(ALGORITHM);
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
		return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}
}
