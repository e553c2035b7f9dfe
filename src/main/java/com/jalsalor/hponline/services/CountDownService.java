package com.jalsalor.hponline.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台计时服务。Its worker runs while isRun is true; setting isRun to false (as the app does when
 * it exits) stops the service.
 */
public class CountDownService extends Service {

	/** 服务是否运行，置 false 停止 service */
	public static volatile boolean isRun = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isRun) {
			isRun = true;
			new Thread(new Runnable() {
				@Override
				public void run() {
					while (isRun) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							break;
						}
					}
					stopSelf();
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		isRun = false;
		super.onDestroy();
	}
}
