package com.jalsalor.hponline.activities.base;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理打开的 Activity：BaseActivity adds itself in onCreate and removes itself in onDestroy.
 */
public class SysApplication {

	private static SysApplication instance;

	private final List<Activity> activityList = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public synchronized void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 关闭所有 Activity，进程继续运行
	 */
	public void finshAllActivity() {
		List<Activity> list;
		synchronized (this) {
			list = new ArrayList<Activity>(activityList);
			activityList.clear();
		}
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用：关闭所有 Activity 并结束进程
	 */
	public void exit() {
		finshAllActivity();
		Process.killProcess(Process.myPid());
	}
}
