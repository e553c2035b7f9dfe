/*
 * Checks whether an image shows the back of a citizen ID card. The instance path keeps one
 * grabber, created in the constructor and freed by release, for raw frame bytes, while isBack
 * builds and frees its own detector for each Bitmap.
 */
package com.torrenex.sdk;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.hotvision.CIDBackGrabber;
import com.hotvision.utility.ImageBuffer;
import com.hotvision.utility.Size;

class ModuleBackIdentity{
	
	private CIDBackGrabber grabber;
	
	ModuleBackIdentity(){
		this.grabber = new CIDBackGrabber();
		this.grabber.create();
	}
	
	void release(){
		if (this.grabber != null) {
			this.grabber.release();
		}
		this.grabber = null;
	}
	
	/**
	 * Any exception from detection, including a call after release has cleared the grabber, is
	 * swallowed and reported as false.
	 */
	boolean execute(byte[] data, Size size){
		boolean detected = false;
		try {
			detected = this.grabber.detect(data, size.width, size.height);
		} catch (Exception e) {
		}
		return detected;
	}
	
	static boolean isBack(Bitmap bitmap) {
		boolean ret = false;
		CIDBackGrabber cidbackdetector = null;
		ImageBuffer imagebuffer = null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Only widths not divisible by 4 are reworked. If the shorter side exceeds 270, the image
		// is first scaled so that side becomes about 270 and the caller's bitmap is recycled. For
		// example, 1001x600 scales by 0.45 to about 450x270, then the width is cut to 448.
		if (width % 4 != 0) {
			int rate = 270;
			int min = (width > height ? height : width);
			if (min > rate) {
				float scale = (float) rate / min;

				// 产生resize后的Bitmap对象
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
						height, matrix, true);
				bitmap.recycle();
				bitmap = resizeBitmap;
				width = bitmap.getWidth();
				height = bitmap.getHeight();
			}
			// the detector needs a width that is a multiple of 4
			width = (width / 4) * 4;
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
		}
		cidbackdetector = new CIDBackGrabber();
		imagebuffer = ImageBuffer.FromBitmap(bitmap, ImageBuffer.HVII_I420);
		try {
			cidbackdetector.create();
			byte[] data = imagebuffer.ToByteArray();
			return cidbackdetector.detect(data, width, height);
		} catch (Exception e) {
			return ret;
		} finally {
			cidbackdetector.release();
			imagebuffer.Release();
		}
	}
}
