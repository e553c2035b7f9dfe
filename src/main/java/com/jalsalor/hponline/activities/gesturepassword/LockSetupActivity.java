package com.jalsalor.hponline.activities.gesturepassword;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码：绘制两次相同的手势（至少连接4个点），保存后打开手势密码开关 "IS_SET"。
 * 登录后打开（无 extras，startActivityForResult 999，完成或跳过都以 RESULT_OK 结束）；
 * 从会员信息打开时 extra "tab" = "MemberInfoActivity"，完成后返回。
 */
public class LockSetupActivity extends BaseActivity {

	/** 手势密码（MD5）在 UskyApplication.preferences 中的键 */
	public static final String LOCK_KEY = "LOCK_KEY";
	private static final int MIN_POINTS = 4;

	private Button title_two_back, btn_reset, btn_skip;
	private TextView title_two_name, tv_lock_tip;
	private LockPatternView lock_pattern;
	private String tab;
	/** 第一次绘制的手势，null 表示还在第一步 */
	private String firstPattern;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.lock_setup);
		// 滑动返回会拦截绘制手势，关闭
		setSildingFinishLayout(false);
		tab = getIntent().getStringExtra("tab");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("设置手势密码");
		tv_lock_tip = (TextView) findViewById(R.id.tv_lock_tip);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(this);
		btn_skip = (Button) findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(this);
		// 从会员信息进入时不提供跳过
		if (tab != null) {
			btn_skip.setVisibility(View.GONE);
		}
		lock_pattern = (LockPatternView) findViewById(R.id.lock_pattern);
		lock_pattern.setOnPatternListener(new LockPatternView.OnPatternListener() {
			@Override
			public void onPatternDetected(String pattern, int count) {
				checkPattern(pattern, count);
			}
		});
		tv_lock_tip.setText("请绘制手势密码");
	}

	private void checkPattern(String pattern, int count) {
		if (count < MIN_POINTS) {
			tv_lock_tip.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
			lock_pattern.clearPattern();
			return;
		}
		if (firstPattern == null) {
			firstPattern = pattern;
			tv_lock_tip.setText("请再次绘制手势密码");
			lock_pattern.clearPattern();
			return;
		}
		if (!firstPattern.equals(pattern)) {
			tv_lock_tip.setText("与上次绘制不一致，请重新绘制");
			lock_pattern.clearPattern();
			return;
		}
		UskyApplication.preferences.edit().putString(LOCK_KEY, MD5.crypt(pattern)).putBoolean("IS_SET", true).commit();
		showToast("手势密码设置成功");
		done();
	}

	private void done() {
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_reset:
			firstPattern = null;
			lock_pattern.clearPattern();
			tv_lock_tip.setText("请绘制手势密码");
			break;
		case R.id.btn_skip:
			done();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 3x3 手势点阵。手指抬起时回调所连点的序号串（0-8，如 "01258"）和点数。
	 */
	public static class LockPatternView extends View {

		public interface OnPatternListener {
			void onPatternDetected(String pattern, int count);
		}

		private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final List<Integer> selected = new ArrayList<Integer>();
		private float touchX, touchY;
		private boolean drawing = false;
		private OnPatternListener listener;

		public LockPatternView(Context context) {
			this(context, null);
		}

		public LockPatternView(Context context, AttributeSet attrs) {
			super(context, attrs);
			dotPaint.setColor(Color.GRAY);
			linePaint.setColor(0xFF3F8FE0);
			linePaint.setStrokeWidth(8);
		}

		public void setOnPatternListener(OnPatternListener l) {
			listener = l;
		}

		public void clearPattern() {
			selected.clear();
			drawing = false;
			invalidate();
		}

		private float cellSize() {
			return Math.min(getWidth(), getHeight()) / 3f;
		}

		private float centerX(int i) {
			float size = cellSize();
			float left = (getWidth() - size * 3) / 2;
			return left + size * (i % 3) + size / 2;
		}

		private float centerY(int i) {
			float size = cellSize();
			float top = (getHeight() - size * 3) / 2;
			return top + size * (i / 3) + size / 2;
		}

		/** 触点所在的点序号，不在任何点的范围内返回 -1 */
		private int hit(float x, float y) {
			float r = cellSize() / 3;
			for (int i = 0; i < 9; i++) {
				float dx = x - centerX(i);
				float dy = y - centerY(i);
				if (dx * dx + dy * dy <= r * r) {
					return i;
				}
			}
			return -1;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			float r = cellSize() / 8;
			for (int i = 1; i < selected.size(); i++) {
				int a = selected.get(i - 1);
				int b = selected.get(i);
				canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), linePaint);
			}
			if (drawing && selected.size() > 0) {
				int last = selected.get(selected.size() - 1);
				canvas.drawLine(centerX(last), centerY(last), touchX, touchY, linePaint);
			}
			for (int i = 0; i < 9; i++) {
				canvas.drawCircle(centerX(i), centerY(i), r, selected.contains(i) ? linePaint : dotPaint);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			touchX = event.getX();
			touchY = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selected.clear();
				drawing = true;
				addHit();
				break;
			case MotionEvent.ACTION_MOVE:
				if (drawing) {
					addHit();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (drawing) {
					drawing = false;
					if (selected.size() > 0 && listener != null) {
						StringBuilder sb = new StringBuilder();
						for (int i : selected) {
							sb.append(i);
						}
						listener.onPatternDetected(sb.toString(), selected.size());
					}
				}
				break;
			default:
				break;
			}
			invalidate();
			return true;
		}

		private void addHit() {
			int i = hit(touchX, touchY);
			if (i >= 0 && !selected.contains(i)) {
				selected.add(i);
			}
		}
	}
}
