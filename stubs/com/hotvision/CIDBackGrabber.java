/*
 * Stand-in for com.hotvision.CIDBackGrabber of the outside ID-card-back detector (hotvision, native
 * in reality). It recognises nothing by itself: detect is true only for bytes made (through
 * ImageBuffer.FromBitmap(...).ToByteArray()) from a bitmap that a test put into BACKS.
 */
package com.hotvision;

import android.graphics.Bitmap;

import com.hotvision.utility.ImageBuffer;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CIDBackGrabber {

	/** Bitmaps (by identity) to be taken as an ID-card back. */
	public static final Set<Bitmap> BACKS = Collections.newSetFromMap(
			Collections.synchronizedMap(new WeakHashMap<Bitmap, Boolean>()));

	private boolean created;

	public CIDBackGrabber() {
	}

	public void create() {
		created = true;
	}

	public void release() {
		created = false;
	}

	public boolean detect(byte[] data, int width, int height) {
		if (!created || data == null) {
			return false;
		}
		Bitmap origin = ImageBuffer.originOf(data);
		return origin != null && BACKS.contains(origin);
	}

}
