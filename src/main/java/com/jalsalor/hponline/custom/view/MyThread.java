package com.jalsalor.hponline.custom.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 首页广告轮播线程：每隔几秒把页码加一（对页数取模），
 * 发 what=1、obj=页码(Integer) 给 handler，由它切换 ViewPager。
 * 用户按住轮播图时 setisContinue(false) 暂停；手动翻页后用 seti 同步页码。
 * MainActivity 销毁时中断它；设为守护线程，不阻止进程退出。
 */
public class MyThread extends Thread {

	/** 翻页间隔，毫秒 */
	private static final long INTERVAL = 4000;

	private final Handler handler;
	private final ArrayList<ImageView> imageViews;
	private volatile boolean isContinue = true;
	private volatile int i = 0;

	public MyThread(Handler handler, ArrayList<ImageView> imageViews) {
		this.handler = handler;
		this.imageViews = imageViews;
		setDaemon(true);
	}

	public void setisContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	/** 手动翻页后同步当前页码 */
	public void seti(int i) {
		this.i = i;
	}

	@Override
	public void run() {
		while (true) {
			try {
				Thread.sleep(INTERVAL);
			} catch (InterruptedException e) {
				return;
			}
			int size = imageViews.size();
			if (isContinue && size > 0) {
				i = (i + 1) % size;
				Message msg = handler.obtainMessage(1, Integer.valueOf(i));
				handler.sendMessage(msg);
			}
		}
	}
}
