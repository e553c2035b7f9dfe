/*
 * Stand-in for com.hotvision.utility.ImageBuffer of the outside face/ID-back engine (hotvision, a
 * native image holder in reality). Plain Java: it keeps the attached bytes, their format and size,
 * converts between Bitmap, I420 and NV21, and remembers the Bitmap it was made from so the
 * stand-in detectors (FaceGrabber, CIDBackGrabber) can look up what a test marked on it.
 */
package com.hotvision.utility;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageBuffer {

	public static final int HVII_NV21 = 1;
	public static final int HVII_I420 = 2;

	/** I420 arrays handed out by ToByteArray, mapped to the bitmap they came from (by identity). */
	private static final Map<byte[], Bitmap> ORIGINS = Collections.synchronizedMap(new WeakHashMap<byte[], Bitmap>());

	private byte[] data;
	private int format;
	private int width;
	private int height;
	private Bitmap source;

	public ImageBuffer() {
	}

	public static ImageBuffer FromBitmap(Bitmap bitmap, int format) {
		ImageBuffer buffer = new ImageBuffer();
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);
		buffer.data = toYuv(argb, w, h, format);
		buffer.format = format;
		buffer.width = w;
		buffer.height = h;
		buffer.source = bitmap;
		return buffer;
	}

	public void AttachByteArray(byte[] data, int format, int width, int height, int stride) {
		this.data = data;
		this.format = format;
		this.width = width;
		this.height = height;
		this.source = null;
	}

	public void DetachByteArray(byte[] data) {
		if (this.data == data) {
			this.data = null;
		}
	}

	public Bitmap ToBitmap() {
		int[] argb = toArgb(data, width, height, format);
		return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * The bytes in I420, whatever the attached format.
	 */
	public byte[] ToByteArray() {
		byte[] out;
		if (format == HVII_I420) {
			out = data.clone();
		} else {
			out = toYuv(toArgb(data, width, height, format), width, height, HVII_I420);
		}
		if (source != null) {
			ORIGINS.put(out, source);
		}
		return out;
	}

	public void ApplyGamma() {
	}

	public void CancelGamma() {
	}

	/**
	 * Safe to call more than once.
	 */
	public void Release() {
		data = null;
		source = null;
	}

	/** The Bitmap this buffer was made from, or null for attached camera frames. */
	public Bitmap getSource() {
		return source;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/** The Bitmap a ToByteArray result was made from, or null. */
	public static Bitmap originOf(byte[] bytes) {
		return ORIGINS.get(bytes);
	}

	private static byte[] toYuv(int[] argb, int w, int h, int format) {
		int frame = w * h;
		byte[] yuv = new byte[frame + 2 * ((w + 1) / 2) * ((h + 1) / 2)];
		int cw = (w + 1) / 2;
		int ch = (h + 1) / 2;
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int c = argb[j * w + i];
				int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
				yuv[j * w + i] = (byte) clamp(((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
				if ((j & 1) == 0 && (i & 1) == 0) {
					int u = clamp(((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
					int v = clamp(((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
					int ci = (j / 2) * cw + (i / 2);
					if (format == HVII_I420) {
						yuv[frame + ci] = (byte) u;
						yuv[frame + cw * ch + ci] = (byte) v;
					} else {
						yuv[frame + ci * 2] = (byte) v;
						yuv[frame + ci * 2 + 1] = (byte) u;
					}
				}
			}
		}
		return yuv;
	}

	private static int[] toArgb(byte[] yuv, int w, int h, int format) {
		int frame = w * h;
		int cw = (w + 1) / 2;
		int ch = (h + 1) / 2;
		int[] argb = new int[frame];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				int y = (yuv[j * w + i] & 0xff) - 16;
				int ci = (j / 2) * cw + (i / 2);
				int u, v;
				if (format == HVII_I420) {
					u = (yuv[frame + ci] & 0xff) - 128;
					v = (yuv[frame + cw * ch + ci] & 0xff) - 128;
				} else {
					v = (yuv[frame + ci * 2] & 0xff) - 128;
					u = (yuv[frame + ci * 2 + 1] & 0xff) - 128;
				}
				if (y < 0) {
					y = 0;
				}
				int r = clamp((298 * y + 409 * v + 128) >> 8);
				int g = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
				int b = clamp((298 * y + 516 * u + 128) >> 8);
				argb[j * w + i] = 0xff000000 | (r << 16) | (g << 8) | b;
			}
		}
		return argb;
	}

	private static int clamp(int x) {
		return x < 0 ? 0 : (x > 255 ? 255 : x);
	}
}
