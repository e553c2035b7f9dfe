/*
 * Finishes the owning activity when a swipe-to-finish gesture completes, unless the activity has a
 * finishListener, in which case it calls that listener's isfinishListener instead.
 */
package com.jalsalor.hponline.activities.base;

import com.jalsalor.hponline.custom.view.SildingFinishLayout;

/** 左右滑动返回 */
class SlidingFinishListener implements SildingFinishLayout.OnSildingFinishListener {

	final BaseActivity activity;

	SlidingFinishListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSildingFinish() {
		if (activity.finishListener != null) {
			activity.finishListener.isfinishListener();
		} else {
			activity.finish();
		}

	}
}
