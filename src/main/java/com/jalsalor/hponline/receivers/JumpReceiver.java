package com.jalsalor.hponline.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.SysApplication;

/**
 * 被强制登出时（DataInterface 发出 ACTION）回到首页。Registers itself on the given context when
 * built; the Application unregisters it.
 */
public class JumpReceiver extends BroadcastReceiver {

	private static final String ACTION = "com.jalsalor.hponline.jump.to.main";

	public JumpReceiver(Context ctx) {
		IntentFilter filter = new IntentFilter(ACTION);
		if (Build.VERSION.SDK_INT >= 33) {
			ctx.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			ctx.registerReceiver(this, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || !ACTION.equals(intent.getAction())) {
			return;
		}
		// The session is already cleared by the sender: close every screen and start at home.
		SysApplication.getInstance().finshAllActivity();
		Intent main = new Intent(context, MainTabActivity.class);
		main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(main);
	}
}
