/*
 * Installs itself as the process-wide default handler for uncaught exceptions, shows a restart
 * prompt, and then exits the app. init must run before any crash, because it saves the previous
 * default handler and builds the dialog used later.
 */
package com.jalsalor.hponline.common.util;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.SysApplication;
import com.jalsalor.hponline.custom.view.CustomDialog;

import java.util.Properties;

/**
 * 异常处理类
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler INSTANCE;
	private Context mContext;
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	// 用来存储设备信息和异常信息
	private Properties mDeviceCrashInfo = new Properties();

	
	
	/** 保证只有一个CrashHandler实例 */
	private CrashHandler() {
		
	}

	/** 获取CrashHandler实例 ,单例模式 */
	public static CrashHandler getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}

	/**
	 * 初始化
	 * 
	 * @param ctx
	 */
	public void init(Context ctx) {
		mContext = ctx;
		// Kept so a crash could be passed on to the previous handler when handleException returns
		// false.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		mShowConfirmDialog = new CustomDialog(mContext).builder();
	}

	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		// handleException returns true for every input, so the else branch runs. The crashed
		// thread sleeps 7 seconds to leave the dialog on screen, then dismisses it and exits the
		// app.
		if (!handleException(ex) && mDefaultHandler != null) {
			// 如果用户没有处理则让系统默认的异常处理器来处理
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			try {
				Thread.sleep(7000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mShowConfirmDialog.dismiss();
			SysApplication.getInstance().exit();
		}
	
	}
	
	private CustomDialog mShowConfirmDialog;

	/**
	 * 自定义错误处理,弹出提示对话框.
	 * 
	 * @param ex
	 * @return 始终返回true.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return true;
		}
		String msg = ex.getLocalizedMessage();
		// The dialog is shown from a new thread that prepares its own Looper, because the crashed
		// thread is about to block in sleep. Looper.loop keeps that thread dispatching the
		// dialog's events.
		new Thread(){
			public void run() {
				Looper.prepare();
				mShowConfirmDialog.setTitle("温馨提示");
				mShowConfirmDialog.setMsg_center("程序出错啦:请重新启动");
				mShowConfirmDialog.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// Tapping the button exits at once instead of waiting out the 7-second
						// sleep.
						SysApplication.getInstance().exit();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
				mShowConfirmDialog.show();
				Looper.loop();
			};
		}.start();
		return true;
	}

}
