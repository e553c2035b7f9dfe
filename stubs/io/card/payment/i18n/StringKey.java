/*
 * Stand-in for io.card.payment.i18n.StringKey of the outside card scanner (card.io): the error
 * message keys CardFragment uses.
 */
package io.card.payment.i18n;

public enum StringKey {
	ERROR_NO_DEVICE_SUPPORT, ERROR_CAMERA_CONNECT_FAIL, ERROR_CAMERA_UNEXPECTED_FAIL
}
