/*
 * Stand-in for io.card.payment.DetectionInfo of the outside card scanner (modified card.io): the
 * edges found in a frame. The stand-in finds none.
 */
package io.card.payment;

public class DetectionInfo {
	public boolean topEdge;
	public boolean bottomEdge;
	public boolean leftEdge;
	public boolean rightEdge;

	public DetectionInfo() {
	}
}
