/*
 * Stand-in for io.card.payment.i18n.LocalizedStrings of the outside card scanner (card.io), which
 * holds translated messages. The stand-in returns the key's name.
 */
package io.card.payment.i18n;

public class LocalizedStrings {

	private LocalizedStrings() {
	}

	public static String getString(StringKey key) {
		return key.name();
	}
}
