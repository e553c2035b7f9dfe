package com.jalsalor.hponline;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** What the app's tests share: the server stand-in of each test, and reading and typing into the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() {
		server = AppHost.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The text a screen shows in a view, "" while the view is not there (a pager's pages come with its layout). */
	protected static String text(Activity a, int id) {
		TextView view = a.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	protected static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Types into a field as the user does. */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	protected static String toastText() {
		return ShadowToast.getTextOfLatestToast();
	}
}
