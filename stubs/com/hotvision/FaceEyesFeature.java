/*
 * Stand-in for com.hotvision.FaceEyesFeature of the outside face engine (hotvision, native in
 * reality): the result struct the detector fills.
 */
package com.hotvision;

import android.graphics.Point;
import android.graphics.Rect;

public class FaceEyesFeature {
	public Rect facert = new Rect();
	/** 1 upright, 2 rotate 90, 3 rotate 270, 4 rotate 180 */
	public int faceorient = 1;
	public Point lefteye = new Point();
	public Point righteye = new Point();
	/** roll code 1..12 (1 = upright) */
	public int faceroll = 1;
	/** yaw code: 1 front, 3/4 left, 6/7 right, 2/5 slightly left/right */
	public int faceyaw = 1;

	public FaceEyesFeature() {
	}
}
