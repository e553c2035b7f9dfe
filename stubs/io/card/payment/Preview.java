/*
 * Stand-in for io.card.payment.Preview of the outside card scanner (card.io): a ViewGroup holding
 * the camera's SurfaceView, laid out to fill it.
 */
package io.card.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

public class Preview extends ViewGroup {

	private final SurfaceView surfaceView;
	private final int previewWidth;
	private final int previewHeight;

	public Preview(Context context, AttributeSet attrs, int previewWidth, int previewHeight) {
		super(context, attrs);
		this.previewWidth = previewWidth;
		this.previewHeight = previewHeight;
		surfaceView = new SurfaceView(context);
		addView(surfaceView);
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public SurfaceHolder getSurfaceHolder() {
		return surfaceView.getHolder();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize(previewWidth, widthMeasureSpec);
		int h = resolveSize(previewHeight, heightMeasureSpec);
		setMeasuredDimension(w, h);
		surfaceView.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		surfaceView.layout(0, 0, r - l, b - t);
	}
}
