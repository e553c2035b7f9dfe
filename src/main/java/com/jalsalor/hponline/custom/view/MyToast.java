package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 短提示。可在任意线程调用（如 ShareSDK 的回调线程），非主线程时转到主线程显示。
 */
public class MyToast {

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showToast(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
