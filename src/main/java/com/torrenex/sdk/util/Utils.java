package com.torrenex.sdk.util;

public class Utils {

	private Utils() {
	}

	/**
	 * 返回整个数组的副本，null返回null
	 */
	public static byte[] copyOf(byte[] data) {
		if (data == null) {
			return null;
		}
		byte[] copy = new byte[data.length];
		System.arraycopy(data, 0, copy, 0, data.length);
		return copy;
	}
}
