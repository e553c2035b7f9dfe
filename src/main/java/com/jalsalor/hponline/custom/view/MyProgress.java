/*
 * Animates a ProgressBar in a loop until hidden. showProgress makes the bar visible, sets count to
 * 50 and starts a runnable that adds 4 every millisecond and asks the handler to paint the value.
 * hideProgress has the handler fade the bar out and stops the runnable.
 */
package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.jalsalor.hponline.hq.R;

public class MyProgress {

	ProgressBar bar;
	private Context context;
	private final int REFRESH_PROGRESS = 100;
	private final int GONE_PROGRESS = 101;
	private int count;
	private final int delopy = 1;

	public MyProgress(Context _context, ProgressBar _bar) {
		this.bar = _bar;
		this.context = _context;
	}

	/**
	 * 调用显示进度
	 */
	public synchronized void showProgress() {
		try {
			if (bar != null) {
				bar.setVisibility(View.VISIBLE);
				count = 50;
				handler.postDelayed(runnable, delopy);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 提供接口 当 加载完成时隐藏控件
	 * */
	public synchronized void hideProgress() {
		try {
			handler.sendEmptyMessage(GONE_PROGRESS);
			// Only the runnable's pending post is removed; REFRESH messages already queued are
			// still handled.
			handler.removeCallbacks(runnable);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 循环推进并刷新进度
	 * */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			count = count + 4;
			// Trace: 50, 54 … 198, then 202 wraps to 0, then 4 … 196, and 200 wraps to 0.
			if (count >= 200) {
				count = 0;
			}
			handler.sendEmptyMessage(REFRESH_PROGRESS);
			handler.postDelayed(this, delopy);

		}
	};

	/**
	 * A no-argument Handler binds to the constructing thread's Looper, so bar updates run on that
	 * thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				if (bar != null) {
					if (msg.what == REFRESH_PROGRESS) {
						bar.setProgress(count);
						bar.setSecondaryProgress(count - 100);
					} else if (msg.what == GONE_PROGRESS) {
						Animation mShowActionG = AnimationUtils.loadAnimation(
								context, R.anim.progress_bar_gone);
						bar.startAnimation(mShowActionG);
						bar.setVisibility(View.GONE);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	};
}
