package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资金环形图：灰色底环上，从 12 点方向顺时针依次画出每一段，
 * 每段占 Progress/max 圈，颜色取自该段的 Color。总和超过一圈时截到一圈。
 * 每段为一个 map："Progress" 金额字符串（如 "1000.00"），"Color" 十进制的 int 颜色字符串。
 */
public class CircleProgressBarView extends View {

	/** 环宽，dp */
	private static final float RING_WIDTH_DP = 12;
	private static final int RING_BG_COLOR = Color.rgb(0xE5, 0xE5, 0xE5);

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private final float ringWidth;

	private double max = 0;
	private ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();

	public CircleProgressBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringWidth = RING_WIDTH_DP * context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
	}

	public void setMax(double max) {
		this.max = max;
	}

	public void setProgressandColor(ArrayList<HashMap<String, String>> data) {
		this.data = data;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= ringWidth) {
			return;
		}
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
		float half = ringWidth / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);

		paint.setColor(RING_BG_COLOR);
		canvas.drawArc(oval, 0, 360, false, paint);

		if (max <= 0 || data == null) {
			return;
		}
		float start = -90;
		float drawn = 0;
		for (HashMap<String, String> item : data) {
			float sweep;
			int color;
			try {
				sweep = (float) (Double.parseDouble(item.get("Progress")) / max * 360);
				color = Integer.parseInt(item.get("Color"));
			} catch (Exception e) {
				// 金额或颜色不是数字（如 null），跳过该段
				continue;
			}
			if (sweep <= 0) {
				continue;
			}
			if (drawn + sweep > 360) {
				sweep = 360 - drawn;
			}
			paint.setColor(color);
			canvas.drawArc(oval, start, sweep, false, paint);
			start += sweep;
			drawn += sweep;
			if (drawn >= 360) {
				break;
			}
		}
	}
}
