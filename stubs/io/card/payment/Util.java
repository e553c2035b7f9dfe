/*
 * Stand-in for io.card.payment.Util of the outside card scanner (card.io). There is no native
 * scanner to check, so the hardware counts as supported.
 */
package io.card.payment;

public class Util {

	private Util() {
	}

	public static boolean hardwareSupported() {
		return true;
	}

	public static void logNativeMemoryStats() {
	}
}
