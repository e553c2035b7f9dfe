/*
 * Stand-in for io.card.payment.OverlayView of the outside card scanner (card.io), which draws the
 * guide frame, torch button and detected card over the preview. The stand-in keeps the values it
 * is given and draws nothing.
 */
package io.card.payment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class OverlayView extends View {

	private final ScanInterface scanInterface;
	private final boolean showTorch;
	private boolean hideLogo;
	private int guideColor;
	private Rect cameraPreviewRect;
	private DetectionInfo detectionInfo;
	private Bitmap bitmap;
	private Rect guideFrame;
	private int rotation;
	private boolean torchOn;

	public OverlayView(ScanInterface scanInterface, Context context, AttributeSet attrs, boolean showTorch) {
		super(context, attrs);
		this.scanInterface = scanInterface;
		this.showTorch = showTorch;
	}

	public void setHideCardIOLogo(boolean hide) {
		hideLogo = hide;
	}

	public void setGuideColor(int color) {
		guideColor = color;
	}

	public void setCameraPreviewRect(Rect rect) {
		cameraPreviewRect = rect;
	}

	public void setDetectionInfo(DetectionInfo dInfo) {
		detectionInfo = dInfo;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void setGuideAndRotation(Rect rect, int rotation) {
		guideFrame = rect;
		this.rotation = rotation;
	}

	public void setTorchOn(boolean on) {
		torchOn = on;
	}
}
