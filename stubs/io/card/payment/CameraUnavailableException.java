/*
 * Stand-in for io.card.payment.CameraUnavailableException of the outside card scanner (card.io).
 */
package io.card.payment;

public class CameraUnavailableException extends RuntimeException {
}
