/*
 * Stand-in for io.card.payment.ScanInterface of the outside card scanner (a modified card.io: camera
 * plus native card detection). The callbacks CardScanner makes into its host.
 */
package io.card.payment;

import android.graphics.Bitmap;

public interface ScanInterface {
	void onFirstFrame(int orientation);

	void onEdgeUpdate(DetectionInfo dInfo);

	void onCardDetected(Bitmap detectedBitmap, DetectionInfo dInfo);

	void toggleFlash();

	void triggerAutoFocus();
}
