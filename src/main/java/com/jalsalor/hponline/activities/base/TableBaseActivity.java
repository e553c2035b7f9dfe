/*
 * Base for the tab pages: it forwards tab bar clicks to MainTabActivity and makes the back key
 * exit the app only on a second press within about five seconds.
 */
package com.jalsalor.hponline.activities.base;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.services.CountDownService;

public class TableBaseActivity extends BaseActivity {
	/**
	 * A value of 1 means the next press only warns; 2 means a press happened in the last five
	 * seconds, and a worker thread resets it to 1 after 5000 ms.
	 */
	private int back = 1;
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	// 底部标签栏（main_tab_bar）的点击：切换标签页
	public void onTabClick(View v) {
		MainTabActivity.showTab(this, v);
	}

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	 if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() ==
	 KeyEvent.ACTION_DOWN) {// 按下的是BACK键
		 if (back < 2) {
			 Toast.makeText(this, "再按一次就退出咯", Toast.LENGTH_SHORT).show();
			back += 1;
			 new Thread(new Runnable() {
				 @Override
				 public void run() {
					 try {
						 Thread.sleep(5000);
						 back = 1;
					 } catch (InterruptedException e) {
						 e.printStackTrace();
					 }
				 }
			 }).start();
		 } else {
				// On exit, the countdown flag is turned off. Unless IS_SET is stored as true, all
				// preferences and the in-memory session and user info are cleared before
				// SysApplication exits.
				CountDownService.isRun = false;
				if(!UskyApplication.preferences.getBoolean("IS_SET", false)){
					UskyApplication.preferences.edit().clear().commit();
					UskyApplication.USERINFO = null;
					UskyApplication.USERINFO = new UserInfo();
					UskyApplication.sessionId = null;
					UskyApplication.CI_NM=null;
				}
				SysApplication.getInstance().exit();
		 }
		 // The back key is consumed in both branches, and other keys go to the superclass.
		 return true;
	 }
	 return super.onKeyDown(keyCode, event);
	 }
}
