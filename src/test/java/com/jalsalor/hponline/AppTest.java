package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.hq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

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

	/** The hints the fields show while they are empty. */
	protected static List<String> hints(Activity a, int... ids) {
		List<String> hints = new ArrayList<>();
		for (int id : ids) {
			hints.add(String.valueOf(((TextView) a.findViewById(id)).getHint()));
		}
		return hints;
	}

	/** 我的合拍, opened from the home tab's bar. */
	protected static VipCenterActivity myAccount(MainActivity home) {
		tap(home.findViewById(R.id.tab_vip));
		return follow(home, VipCenterActivity.class);
	}

	/** Types into a field as the user does. */
	protected static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The page the screen's web view loaded, fetched from the server stand-in (a page served as text/html). */
	protected static String page(Activity a) throws IOException {
		return page(shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	/** The page at a web page's address, which the stand-in serves as HTML. */
	protected static String page(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(url, 200, conn.getResponseCode());
		assertTrue(url, conn.getContentType().startsWith("text/html"));
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	protected static String toastText() {
		return ShadowToast.getTextOfLatestToast();
	}
}
