package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.waitFor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;
import com.jalsalor.hponline.hq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The start command of the README (not part of the test run): the host's part only. It starts the
 * server stand-in on loopback, points the app at it, launches the launcher activity under
 * Robolectric and follows the app to its four tabs, printing what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void run() {
		StubServer server = AppHost.startServer();
		try {
			System.out.println("server stand-in at " + server.baseUrl());
			BufferActivity buffer = Robolectric.buildActivity(BufferActivity.class).setup().get();
			show(buffer);
			MainTabActivity tabs = follow(buffer, MainTabActivity.class);
			MainActivity home = follow(tabs, MainActivity.class);
			TextView featured = home.findViewById(R.id.tv_name);
			waitFor(() -> featured.getText().length() > 0);
			show(home);
			tap(home.findViewById(R.id.tab_invest));
			show(follow(home, MoreProTypeActivity.class));
			tap(home.findViewById(R.id.tab_vip));
			show(follow(home, VipCenterActivity.class));
			tap(home.findViewById(R.id.tab_more));
			show(follow(home, OtherMoreActivity.class));
		} finally {
			server.stop();
		}
	}

	private static void show(Activity activity) {
		StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
	}

	private static void collect(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}
}
