package com.jalsalor.hponline.activities.base;

/**
 * 会员区页面的基类。
 */
public class NomalBaseActivity extends BaseActivity {

	/**
	 * 手势密码锁标志：true when the screen returns from the camera or a crop, so that coming
	 * back is not taken for a return to the app; false again when a screen starts.
	 */
	protected boolean openlock = false;

	public void setopenlock(boolean openlock) {
		this.openlock = openlock;
	}
}
