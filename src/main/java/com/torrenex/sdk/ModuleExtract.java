/*
 * Crops a face portrait from an NV21 camera frame or from a Bitmap. FaceGrabber detection yields a
 * face rect and orientation. getPortraitRect widens that rect and loads the matching rotation into
 * a Matrix, and the crop is then cut and rotated. The instance path reuses one grabber and image
 * buffer across frames until release, while the static path creates and frees its own per call.
 */
package com.torrenex.sdk;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.hotvision.FaceEyesFeature;
import com.hotvision.FaceGrabber;
import com.hotvision.utility.ImageBuffer;
import com.hotvision.utility.Size;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.io.ByteArrayOutputStream;

class ModuleExtract{

	private FaceGrabber grabber;
	private ImageBuffer imageBuffer;
	
	ModuleExtract(){
		grabber = getFaceGrabber();
		imageBuffer = new ImageBuffer();
	}
	
	/**
	 * Any failure during extraction yields null. The grabber and buffer are freed in the finally
	 * block whatever the outcome.
	 */
	static Bitmap extractPortrait(Bitmap bitmap) {
		FaceGrabber faceGrabber;
		ImageBuffer imageBuffer;

		faceGrabber = getFaceGrabber();
		imageBuffer = ImageBuffer.FromBitmap(bitmap, ImageBuffer.HVII_I420);
		try {
			return doExtract(faceGrabber, imageBuffer, bitmap);
		} catch (Exception e) {
			return null;
		} finally {
			faceGrabber.Release();
			imageBuffer.Release();
		}
	}
	
	/**
	 * Detection is retried up to 20 times and stops at the first attempt that finds a face. Only
	 * one face is requested, and null is returned if none appears.
	 */
	private static Bitmap doExtract(FaceGrabber faceGrabber, ImageBuffer imageBuffer, Bitmap bitmap) {
		FaceEyesFeature[] ffe = new FaceEyesFeature[2];
		for (int j = 0; j < 2; j++) {
			ffe[j] = new FaceEyesFeature();
		}
		int n = 0;
		for (int i = 0; i < 20; i++) {
			n = faceGrabber.FaceDetection(imageBuffer, ffe, 1);
			if (n > 0)
				break;
		}
		imageBuffer.Release();
		if (n < 1) {
			return null;
		}
		
		Matrix matrix = new Matrix();
		Size imgSize = new Size(bitmap.getWidth(), bitmap.getHeight());
		Rect portraitRect = getPortraitRect(ffe[0].facert, ffe[0].faceorient, imgSize, matrix);
		Bitmap portrait = Bitmap.createBitmap(bitmap, portraitRect.left, portraitRect.top, portraitRect.width(), portraitRect.height(), matrix, true);
		return portrait;
	}

	/**
	 * Both the instance path and the static path share this grabber configuration.
	 */
	private static FaceGrabber getFaceGrabber() {
		FaceGrabber faceGrabber = new FaceGrabber();
		faceGrabber.Create(0, "");
		faceGrabber.SetGrabberParam(8, 2, 3);
		return faceGrabber;
	}
	
	void release(){
		if (this.grabber != null) {
			grabber.Release();
		}
		if (this.imageBuffer != null) {
			imageBuffer.Release();
		}
		this.grabber = null;
		this.imageBuffer = null;
	}
	
	/**
	 * Returns null unless exactly one non-empty face wider than 100 pixels is found. Only the
	 * portrait region of the frame is JPEG-encoded at the given quality, then decoded and rotated.
	 */
	Bitmap execute(byte[] data, Size size, int angle, int quality) {
		try {
			this.imageBuffer.AttachByteArray(data, ImageBuffer.HVII_NV21,
					size.width, size.height, 0);

			FaceEyesFeature[] ffe = new FaceEyesFeature[2];
			for (int j = 0; j < ffe.length; j++) {
				ffe[j] = new FaceEyesFeature();
			}

			int n = this.grabber.FaceDetection(this.imageBuffer, ffe, 1);
			if (n != 1) {
				return null;
			}
			Rect faceRect = ffe[0].facert;
			if (faceRect.isEmpty())
				return null;

			if (faceRect.width() <= 100) {
				return null;
			}

			Matrix matrix = new Matrix();
			Rect portrectRect = getPortraitRect(faceRect,
					ffe[0].faceorient, size, matrix);
			YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21,
					size.width, size.height, null);
			ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
			// compressToJpeg takes the crop rect itself, so the full frame is never converted to a
			// Bitmap.
			yuvimage.compressToJpeg(portrectRect, quality, outputstream);
			byte[] imgdata = outputstream.toByteArray();

			Bitmap portrayBitmap = NBSBitmapFactoryInstrumentation
					.decodeByteArray(imgdata, 0, imgdata.length);
			
			return Bitmap.createBitmap(portrayBitmap, 0, 0,
					portrayBitmap.getWidth(), portrayBitmap.getHeight(), matrix, true);
		} catch (Exception e) {
			return null;
		} finally {
			// The caller's array is attached only for the duration of this call, so it is detached
			// on every exit.
			if (imageBuffer != null) {
				this.imageBuffer.DetachByteArray(data);
			}
		}
	}

	@SuppressWarnings("unused")
	private static Bitmap doExtract2(FaceGrabber faceGrabber,
			ImageBuffer imageBuffer, Bitmap bitmap) {
		FaceEyesFeature[] ffe = new FaceEyesFeature[2];
		for (int j = 0; j < 2; j++) {
			ffe[j] = new FaceEyesFeature();
		}
		int n = 0;
		for (int i = 0; i < 20; i++) {
			n = faceGrabber.FaceDetection(imageBuffer, ffe, 1);
			if (n > 0)
				break;
		}
		imageBuffer.Release();
		if (n < 1) {
			return null;
		}
		int imgwide = bitmap.getWidth();
		int imgheight = bitmap.getHeight();
		Rect facert = ffe[0].facert;
		int deltaleft = facert.width() * 1;
		int deltatop = facert.height() * 1;
		int cropleft = -1;
		int croptop = -1;
		int cropwidth = 0;
		int cropheight = 0;
		int multiple = 2;
		// shrink the margin until the crop fits into the image horizontally
		while (cropleft < 0 || cropwidth > imgwide
				|| (cropleft + cropwidth) > imgwide) {
			int delta = (deltaleft / multiple);
			cropleft = facert.left - delta;
			cropwidth = facert.width() + delta * 2;
			if (delta == 0)
				break;
			multiple += 1;
		}
		multiple = 2;
		// shrink the margin until the crop fits into the image vertically
		while (croptop < 0 || cropheight > imgheight
				|| (croptop + cropheight) > imgheight) {
			int delta = (deltatop / multiple);
			croptop = facert.top - delta;
			cropheight = facert.height() + delta * 2;
			if (delta == 0)
				break;
			multiple += 1;
		}
		Matrix matrix = null;
		// Orientations 2, 3 and 4 map to 90, 270 and 180 degrees. Any other value leaves the
		// matrix null and filtering off.
		switch (ffe[0].faceorient) {
		case 2:{
			matrix = new Matrix();
			matrix.setRotate(90); //+90
		}
			break;
		case 3:{
			matrix = new Matrix();
			matrix.setRotate(270); //-90
		}
			break;
		case 4:{
			matrix = new Matrix();
			matrix.setRotate(180); //-180
		}
			break;
		default:
			break;
		}
		return Bitmap.createBitmap(bitmap, cropleft, croptop, cropwidth,
				cropheight, matrix, matrix != null);
	}
	
	// Expands the face rect by half its size on each side, clamped to the image,
	// and sets the rotation for the face orientation on the matrix
	private static Rect getPortraitRect(Rect faceRect, int orientation,
			Size imgSize, Matrix matrix) {
		// Each margin is half the face size, clamped to the nearer image edge. Example: face
		// (40,200)-(240,400) in a 640x480 image gives deltaleft min(100,40,400)=40 and deltatop
		// min(100,200,80)=80. The result is the rect (0,120)-(280,480).
		float ratio = 1.0f;
		int imgwide = imgSize.width;
		int imgheight = imgSize.height;
		int deltaleft = (int) (faceRect.width() * ratio / 2f);
		deltaleft = Math.min(deltaleft, faceRect.left);
		deltaleft = Math.min(deltaleft, imgwide - faceRect.right);
		int deltatop = (int) (faceRect.height() * ratio / 2f);
		deltatop = Math.min(deltatop, faceRect.top);
		deltatop = Math.min(deltatop, imgheight- faceRect.bottom);
		int cropleft = faceRect.left - (deltaleft);
		int croptop = faceRect.top - (deltatop);
		int cropwidth = faceRect.width() + (deltaleft) * 2;
		int cropheight = faceRect.height() + (deltatop) * 2;
		
		// Orientations other than 2, 3 or 4 leave the caller's matrix unchanged.
		switch (orientation) {
		case 2:{
			matrix.setRotate(90); //+90
		}
			break;
		case 3:{
			matrix.setRotate(270); //-90
		}
			break;
		case 4:{
			matrix.setRotate(180); //-180
		}
			break;
		default:
			break;
		}
		
		return new Rect(cropleft, croptop, cropleft+cropwidth, croptop+cropheight);
	}
}
