/*
 * Stand-in for io.card.payment.CardScanner of the outside card scanner (a modified card.io that
 * runs the camera and a native card detector). There is no camera: frames are bitmaps put into
 * FRAMES (e.g. by a test, 428x270 ARGB_8888 like card.io's). While scanning (after resumeScanning,
 * until pauseScanning/endScanning), the scanner posts to the main thread: onFirstFrame once, then
 * onCardDetected for each queued bitmap, one at a time.
 */
package io.card.payment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CardScanner {

	/** Frames to deliver, oldest first. */
	public static final ConcurrentLinkedQueue<Bitmap> FRAMES = new ConcurrentLinkedQueue<Bitmap>();

	private static CardScanner active;

	private final ScanInterface scanInterface;
	private final int frameOrientation;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean scanning;
	private boolean firstFrameSent;
	private boolean flashOn;
	private int deviceOrientation;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (!scanning) {
				return;
			}
			if (!firstFrameSent) {
				firstFrameSent = true;
				scanInterface.onFirstFrame(frameOrientation);
			}
			Bitmap frame = FRAMES.poll();
			if (frame != null) {
				scanInterface.onCardDetected(frame, new DetectionInfo());
				if (scanning && !FRAMES.isEmpty()) {
					handler.post(this);
				}
			}
		}
	};

	public CardScanner(ScanInterface scanInterface, Activity activity, Object options, int frameOrientation) {
		this.scanInterface = scanInterface;
		this.frameOrientation = frameOrientation;
		this.deviceOrientation = frameOrientation;
	}

	/** Queues a frame and delivers it if a scanner is scanning. */
	public static void addFrame(Bitmap bitmap) {
		FRAMES.add(bitmap);
		CardScanner scanner = active;
		if (scanner != null && scanner.scanning) {
			scanner.handler.post(scanner.deliver);
		}
	}

	public void prepareScanner() {
	}

	public boolean resumeScanning(SurfaceHolder holder) {
		active = this;
		scanning = true;
		handler.removeCallbacks(deliver);
		handler.post(deliver);
		return true;
	}

	public void pauseScanning() {
		scanning = false;
		handler.removeCallbacks(deliver);
	}

	public void endScanning() {
		pauseScanning();
		if (active == this) {
			active = null;
		}
	}

	public int getRotationalOffset() {
		return 0;
	}

	public void setDeviceOrientation(int orientation) {
		deviceOrientation = orientation;
	}

	/**
	 * A card-shaped (85.6 x 54 mm) frame centred in the given area, 90% of its width.
	 */
	public Rect getGuideFrame(int width, int height) {
		int w = width * 9 / 10;
		int h = w * 54 / 86;
		if (h > height) {
			h = height * 9 / 10;
			w = h * 86 / 54;
		}
		int left = (width - w) / 2;
		int top = (height - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	public boolean isFlashOn() {
		return flashOn;
	}

	public boolean setFlashOn(boolean on) {
		return false;
	}

	public void triggerAutoFocus(boolean isManual) {
	}
}
