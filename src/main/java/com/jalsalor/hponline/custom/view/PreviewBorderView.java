/*
 * A transparent SurfaceView overlay that dims the surface, clears a centred rectangle to leave a
 * see-through window, draws corner brackets and writes a tip text. surfaceCreated records the view
 * size and starts a thread whose run draws the frame once. The optional drawFinish callback is
 * then called on that thread, not the UI thread. Text, colour and size come from the
 * PreviewBorderView styleable attributes.
 */
package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.jalsalor.hponline.hq.R;

public class PreviewBorderView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable {
	private drawFinish df;

	public static interface drawFinish {
		public void drawFinishLister();
	}

	public void setOnDrawFinish(drawFinish df) {
		this.df = df;
	}

	private SurfaceHolder mHolder;
	private Canvas mCanvas;
	/**
	 * 绘制的线程
	 */
	private Thread mThread;

	/**
	 * 控件的宽度
	 */
	private int mScreenW;
	/**
	 * 控件的高度
	 */
	private int mScreenH;
	private Paint mPaint;
	private Paint mPaintLine;
	private String tipText;
	private int tipTextColor;
	private float tipTextSize;

	public PreviewBorderView(Context context) {
		this(context, null);
	}

	public PreviewBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PreviewBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
		init();

	}

	private void initAttrs(Context context, AttributeSet attrs) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.PreviewBorderView);
		try {
			// Styleable index 2 gives the text size with a 16 dp default, index 1 the colour,
			// index 0 the text; a missing text becomes empty so measureText and drawText never get
			// null.
			tipTextSize = ta.getDimension(
					2,
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
							getResources().getDisplayMetrics()));
			tipTextColor = ta.getColor(
					1, 0xFF00FF00);
			tipText = ta.getString(0);
			if (tipText == null)
				tipText = "";
		} finally {
			ta.recycle();
		}

	}

	private void init() {
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Translucent format plus setZOrderOnTop put this surface above the window, so what lies
		// behind shows through the dim layer and clearly through the cut-out.
		mHolder.setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// CLEAR mode makes the filled rect erase pixels to full transparency instead of painting
		// white.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

		mPaintLine = new Paint();
		// Brackets and tip text share this paint and so take the tip colour; initAttrs must run
		// first for the colour to be set.
		mPaintLine.setColor(tipTextColor);
		mPaintLine.setStrokeWidth(3);
		setKeepScreenOn(true);// 保持屏幕不会黑屏
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void draw() {
		try {
			mCanvas = mHolder.lockCanvas();

			mCanvas.drawARGB(120, 0, 0, 0); // 设置底层透明度
			// The cut-out spans W/2 ± 3H/5 across and H/8 to H − H/8 down; for 1920×1080 that is x
			// 312 to 1608 and y 135 to 945, using integer division.
			mCanvas.drawRect(new RectF(mScreenW / 2 - mScreenH * 3 / 5,
					mScreenH * 1 / 8, mScreenW / 2 + mScreenH * 3 / 5,
					mScreenH - mScreenH * 1 / 8), mPaint);// 指定镂空区域（即透明区域）

			// 左上
			mCanvas.drawLine(mScreenW / 2 - mScreenH * 3 / 5, mScreenH * 1 / 8,
					mScreenW / 2 - mScreenH * 3 / 5, mScreenH * 1 / 8 + 50,
					mPaintLine);
			// The top vertical leg above ends at H/8 + 50, e.g. 135 to 185 for H = 1080. Each
			// horizontal leg is 50 px.
			mCanvas.drawLine(mScreenW / 2 - mScreenH * 3 / 5, mScreenH * 1 / 8,
					mScreenW / 2 - mScreenH * 3 / 5 + 50, mScreenH * 1 / 8,
					mPaintLine);
			// 右上
			mCanvas.drawLine(mScreenW / 2 + mScreenH * 3 / 5, mScreenH * 1 / 8,
					mScreenW / 2 + mScreenH * 3 / 5, mScreenH * 1 / 8 + 50,
					mPaintLine);
			mCanvas.drawLine(mScreenW / 2 + mScreenH * 3 / 5, mScreenH * 1 / 8,
					mScreenW / 2 + mScreenH * 3 / 5 - 50, mScreenH * 1 / 8,
					mPaintLine);

			// 左下
			mCanvas.drawLine(mScreenW / 2 - mScreenH * 3 / 5, mScreenH - mScreenH * 1 / 8,
					mScreenW / 2 - mScreenH * 3 / 5, mScreenH - mScreenH * 1 / 8-50, mPaintLine);
			mCanvas.drawLine(mScreenW / 2 - mScreenH * 3 / 5, mScreenH - mScreenH * 1 / 8,
					mScreenW / 2 - mScreenH * 3 / 5 + 50, mScreenH - mScreenH * 1 / 8, mPaintLine);
			// 右下
			mCanvas.drawLine(mScreenW / 2 + mScreenH * 3 / 5, mScreenH - mScreenH * 1 / 8,
					mScreenW / 2 + mScreenH * 3 / 5, mScreenH - mScreenH * 1 / 8-50, mPaintLine);
			mCanvas.drawLine(mScreenW / 2 + mScreenH * 3 / 5, mScreenH - mScreenH * 1 / 8,
					mScreenW / 2 + mScreenH * 3 / 5 - 50, mScreenH - mScreenH * 1 / 8, mPaintLine);

			mPaintLine.setTextSize(tipTextSize);
			mPaintLine.setAntiAlias(true);
			mPaintLine.setDither(true);
            float length=mPaintLine.measureText(tipText);
			// The x terms reduce to W/2 − length/2, centring the text: for H 1080, −720 + 180 +
			// 540 = 0. y sits one text size above mid-height.
			mCanvas.drawText(tipText,(mScreenW / 2 - mScreenH * 2 / 3 )+mScreenH * 1 / 6 +mScreenH / 2-(length/2),mScreenH / 2-tipTextSize, mPaintLine);
		

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Posting happens only when lockCanvas returned a canvas, since it returns null when
			// the surface is not available.
			if (mCanvas != null)
				mHolder.unlockCanvasAndPost(mCanvas);
		}
		// Runs even when drawing failed and the exception was caught.
		if (df != null) {
			this.df.drawFinishLister();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Size is read once the surface exists; surfaceChanged does not redraw, so a later resize
		// keeps the first frame.
		mScreenW = this.getWidth();
		mScreenH = this.getHeight();
		mThread = new Thread(this);
		mThread.start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			mThread.interrupt();
			// 置为null
			mThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		draw();
	}

}
