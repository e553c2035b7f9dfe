package com.jalsalor.hponline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.util.CommonUtils;
import com.jalsalor.hponline.hq.R;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The host's part in tests: the server stand-in on loopback, waiting for the app's threads, following its intents. */
public final class AppHost {
	private AppHost() {
	}

	/** Starts the server stand-in on a free loopback port and points the app's server setting at it. */
	public static StubServer startServer() {
		// Each test is a new app process to the app, but its statics outlive the test while Robolectric's clock
		// restarts: the double-click guard starts over.
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", -1L);
		StubServer server = StubServer.start(0);
		System.setProperty("hponline.server", server.baseUrl());
		return server;
	}

	/** Runs the main looper until the condition holds (the app works on its own threads). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps a view as a user does: only one that is shown and has a size. */
	public static void tap(View view) {
		seen(view);
		view.performClick();
	}

	/** Taps the row at {@code position} of a list or grid as a user does: only a row that is shown and has a size. */
	public static void tapItem(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
			list.setSelection(position); // the user scrolls to it
			shadowOf(Looper.getMainLooper()).idle();
		}
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		seen(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	private static void seen(View view) {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("tapped a view the user can't see: " + view, view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
	}

	/** Starts the activity that {@code from} asked for, which must be {@code next}. */
	public static <T extends Activity> T follow(Activity from, Class<T> next) {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Launches the app as the launcher does and follows it to the home tab host. */
	public static MainTabActivity launch() {
		BufferActivity buffer = Robolectric.buildActivity(BufferActivity.class).setup().get();
		return follow(buffer, MainTabActivity.class);
	}

	/** Launches the app, logs in from the home tab's title icon as a user does and returns the home tab. */
	public static MainActivity loggedIn(String account, String password) {
		MainActivity home = follow(launch(), MainActivity.class);
		tap(home.findViewById(R.id.title_two_login));
		LoginActivity login = follow(home, LoginActivity.class);
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		tap(login.findViewById(R.id.login));
		waitFor(() -> UskyApplication.sessionId != null && !UskyApplication.sessionId.isEmpty());
		// The login ends by starting the gesture lock setup; take that start so that no later follow meets it.
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(LockSetupActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		return home;
	}

	/** {@link #loggedIn} as the seed user demo / demo1234. */
	public static MainActivity loggedIn() {
		return loggedIn("demo", "demo1234");
	}
}
