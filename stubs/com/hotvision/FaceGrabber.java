/*
 * Stand-in for com.hotvision.FaceGrabber of the outside face engine (hotvision, native in reality).
 * It analyses no pixels; it only lets the SDK's flows run:
 * - A buffer made from a Bitmap (ID-card front) holds a face only if a test put that bitmap into
 *   FRONTS, at the rect given there; otherwise no face is found.
 * - A camera frame (attached NV21 bytes) holds one face in the middle of the image while
 *   faceInFrames is true. Eyes, blink, yaw and smile then follow a fixed cycle over the frames
 *   (CYCLE frames long), so every liveness action meets its movement within one cycle:
 *   frames 0-3 front, 4-7 turned left, 8-11 front, 12-15 turned right; the eyes are closed on
 *   every 4th frame (index 2 of 4); the face smiles in frames 8-15.
 */
package com.hotvision;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.hotvision.utility.ImageBuffer;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class FaceGrabber {

	/** ID-card front bitmaps (by identity) and where their portrait is. */
	public static final Map<Bitmap, Rect> FRONTS = Collections.synchronizedMap(new WeakHashMap<Bitmap, Rect>());

	/** Whether camera frames contain a face. */
	public static volatile boolean faceInFrames = true;

	public static final int CYCLE = 16;

	private boolean created;
	private int frame = -1;

	public FaceGrabber() {
	}

	public int Create(int mode, String path) {
		created = true;
		return 0;
	}

	public void SetGrabberParam(int a, int b, int c) {
	}

	public void Release() {
		created = false;
	}

	public int FaceDetection(ImageBuffer buffer, FaceEyesFeature[] out, int flag) {
		if (!created || buffer == null || out == null || out.length == 0) {
			return 0;
		}
		Bitmap source = buffer.getSource();
		Rect rect;
		if (source != null) {
			rect = FRONTS.get(source);
		} else {
			frame++;
			if (!faceInFrames) {
				return 0;
			}
			int w = buffer.getWidth();
			int h = buffer.getHeight();
			rect = new Rect(w / 4, h / 4, w * 3 / 4, h * 3 / 4);
		}
		if (rect == null) {
			return 0;
		}
		FaceEyesFeature f = out[0];
		f.facert.set(rect);
		f.faceorient = 1;
		f.faceroll = 1;
		f.faceyaw = 1;
		return 1;
	}

	public boolean EyeDetection(ImageBuffer buffer, FaceEyesFeature face) {
		Rect r = face.facert;
		if (r.isEmpty()) {
			return false;
		}
		int y = r.top + r.height() / 3;
		face.lefteye.set(r.left + r.width() / 3, y);
		face.righteye.set(r.left + r.width() * 2 / 3, y);
		return true;
	}

	public float GetFrontalScore(ImageBuffer buffer, FaceEyesFeature face) {
		return yaw() == 1 ? 0.9f : 0.4f;
	}

	public int GetBlurScore(ImageBuffer buffer, FaceEyesFeature face) {
		return 100;
	}

	/**
	 * @return 0 eyes closed, 1 eyes open (-1 undecided is never given)
	 */
	public int BlinkDetection(ImageBuffer buffer, FaceEyesFeature face) {
		return step() % 4 == 2 ? 0 : 1;
	}

	/**
	 * @return 0 no smile, 1 smiling (-1 undecided is never given)
	 */
	public int SmileDetection(ImageBuffer buffer, FaceEyesFeature face) {
		return step() >= CYCLE / 2 ? 1 : 0;
	}

	public float IsQualifiedFace(float front, int blur, int blink) {
		if (blink == 0 || blur <= 0) {
			return 0;
		}
		return front;
	}

	public boolean PoseEstimation(ImageBuffer buffer, FaceEyesFeature face) {
		face.faceyaw = yaw();
		face.faceroll = 1;
		return true;
	}

	private int step() {
		return frame < 0 ? 0 : frame % CYCLE;
	}

	private int yaw() {
		int s = step();
		if (s >= 4 && s < 8) {
			return 3;
		} else if (s >= 12) {
			return 6;
		}
		return 1;
	}
}
