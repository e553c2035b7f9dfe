package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.launch;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class StartAndTabsTest extends AppTest {

	@Test
	public void startStoresTheAppIdSyncsBaseDataAndOpensTheHomeTab() throws Exception {
		MainTabActivity tabs = launch();
		String stored = UskyApplication.appidPreferences.getString("appid", null);
		assertFalse(UskyApplication.appId.isEmpty());
		assertEquals(UskyApplication.appId, ThreeDes.decode_var(stored));
		DBService db = new DBService(tabs);
		SQLiteDatabase dbs = db.openDatabase();
		List<HashMap<String, String>> rows = db.query(
				"select fdataname from TBL_APP_BASEDATA where fdatatype='LNDR_TYPE' and fdatacode='2'", dbs);
		dbs.close();
		assertEquals("精选散标", rows.get(0).get("fdataname"));
		follow(tabs, MainActivity.class);
	}

	@Test
	public void baseDataSyncsPageByPageUntilAShortPage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		List<Integer> nextPages = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				nextPages.add(msg.arg1);
			}
		};
		GetDataMethod.SyncDatas(app, "20240101000000", "", 5, 1, handler);
		shadowOf(Looper.getMainLooper()).idle();
		int rows = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stubserver/seed.json")), StandardCharsets.UTF_8))
				.getJSONArray("baseData").length();
		List<Integer> pages = new ArrayList<>();
		for (int page = 2; page <= rows / 5 + 2; page++) {
			pages.add(page);
		}
		assertEquals(pages, nextPages);
		DBService db = new DBService(app);
		SQLiteDatabase dbs = db.openDatabase();
		assertEquals(rows, db.query("select fdataid from TBL_APP_BASEDATA", dbs).size());
		dbs.close();
	}

	@Test
	public void homeTabShowsTheFeaturedProject() {
		MainActivity home = follow(launch(), MainActivity.class);
		TextView name = home.findViewById(R.id.tv_name);
		waitFor(() -> name.getText().length() > 0);
		assertEquals("新手专享 第1期", name.getText().toString());
	}

	@Test
	public void aHomeBannerOpensItsPageWithoutASessionId() {
		MainActivity home = follow(launch(), MainActivity.class);
		ViewGroup pager = home.findViewById(R.id.ad_pager);
		waitFor(() -> pager.getChildCount() > 0);
		tap(pager.getChildAt(0));
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(MyWebViewActicity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").endsWith("&chid=1&id="));
	}

	@Test
	public void investZoneListsTheCategoriesOfTheBaseData() {
		MainActivity home = follow(launch(), MainActivity.class);
		tap(home.findViewById(R.id.tab_invest));
		MoreProTypeActivity zone = follow(home, MoreProTypeActivity.class);
		LinearLayout container = zone.findViewById(R.id.container);
		assertEquals(5, container.getChildCount());
		TextView second = container.getChildAt(1).findViewById(R.id.name);
		assertEquals("精选散标", second.getText().toString());
	}

	@Test
	public void myAccountShowsWhatTheServerAnswersForTheSession() {
		VipCenterActivity vip = myAccount(AppHost.loggedIn());
		TextView balance = vip.findViewById(R.id.tv_availuable_money);
		waitFor(() -> balance.getText().toString().contains("12,580.50"));
		assertEquals("可用2张", ((TextView) vip.findViewById(R.id.tv_kyinvestments)).getText().toString());
	}

	@Test
	public void moreTabChecksForAnUpdate() {
		MainActivity home = follow(launch(), MainActivity.class);
		tap(home.findViewById(R.id.tab_more));
		OtherMoreActivity more = follow(home, OtherMoreActivity.class);
		tap(more.findViewById(R.id.rel_check_version));
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg);
		assertTrue(msg.getText().toString().contains("首页改版"));
	}

	@Test
	public void moreTabSharesTheShareTextOfTheBaseData() {
		MainActivity home = follow(launch(), MainActivity.class);
		tap(home.findViewById(R.id.tab_more));
		OtherMoreActivity more = follow(home, OtherMoreActivity.class);
		tap(more.findViewById(R.id.rel_share_friends));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(popup.getContentView().findViewById(R.id.share_wechat));
		Platform wechat = ShareSDK.getPlatform(more, Wechat.NAME);
		assertEquals("我在用这款理财应用，注册即领投资红包，一起来赚收益吧！", wechat.getLastShareParams().getText());
	}

	@Test
	public void withoutANetworkTheStartTellsTheUser() {
		Context app = org.robolectric.RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		MainTabActivity tabs = launch();
		assertEquals(tabs.getString(R.string.network_error), toastText());
		assertTrue(UskyApplication.appId == null || UskyApplication.appId.isEmpty());
	}

	@Test
	public void aServerErrorCodeIsShownToTheUser() {
		MainActivity home = follow(launch(), MainActivity.class);
		UskyApplication.sessionId = "expired";
		UskyApplication.signKey = "stale";
		tap(home.findViewById(R.id.tab_vip));
		Activity vip = follow(home, VipCenterActivity.class);
		waitFor(() -> toastText() != null);
		assertEquals("登录已失效，请重新登录", toastText());
		// 999 is a forced logout: the session is dropped and the user is sent home.
		assertNull(UskyApplication.sessionId);
		follow(vip, MainTabActivity.class);
	}
}
