package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.logins.RegisterActivity;
import com.jalsalor.hponline.activities.main.ApplyNRDActivity;
import com.jalsalor.hponline.activities.main.ApplyNRDIdcardActivity;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;
import com.jalsalor.hponline.activities.more.HpBBSActicity;
import com.jalsalor.hponline.activities.more.LatestNewsActivity;
import com.jalsalor.hponline.activities.more.LatestNewsDetailActivity;
import com.jalsalor.hponline.activities.more.MoreFeedBackActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandRegister;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandedFriends;
import com.jalsalor.hponline.activities.vipcenter.news.NewsActivity;
import com.jalsalor.hponline.activities.vipcenter.news.NewsDetailActivity;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.hq.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

public class InfoTest extends AppTest {

	@Before
	public void setUp() throws ReflectiveOperationException {
		// a static that outlives a test: FileProvider's storage roots (Robolectric gives each test new ones)
		((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
	}

	private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
		Field f = owner.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	private static OtherMoreActivity moreTab(MainActivity home) {
		tap(home.findViewById(R.id.tab_more));
		return follow(home, OtherMoreActivity.class);
	}

	/** Taps the home tab's banner at {@code index} and follows it to its page. */
	private static MyWebViewActicity openBanner(MainActivity home, int index) {
		ViewPager pager = home.findViewById(R.id.ad_pager);
		waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index);
		pager.setCurrentItem(index, false);
		waitFor(() -> current(pager) != null);
		tap(current(pager));
		return follow(home, MyWebViewActicity.class);
	}

	/** The page a pager shows. */
	private static View current(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX() && pager.getChildAt(i).getWidth() > 0) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	/** The user taps a link to {@code url} on the screen's page. */
	private static void tapLink(Activity a, String url) {
		WebView web = a.findViewById(R.id.webView);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
	}

	/** Waits for a dialog whose message holds {@code part} and returns it. */
	private static Dialog dialogSaying(String part) {
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null
				&& ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString().contains(part));
		return ShadowDialog.getLatestDialog();
	}

	/** The text of the QR code that an image view shows, once it shows one. */
	private static String qrText(ImageView view) {
		Result[] read = new Result[1];
		waitFor(() -> {
			if (!(view.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
			int[] pixels = new int[b.getWidth() * b.getHeight()];
			b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			try {
				read[0] = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
						new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels))));
				return true;
			} catch (ReaderException e) {
				return false;
			}
		});
		return read[0].getText();
	}

	@Test
	public void anOpenedMessageIsShownAndReadOnTheNextList() {
		VipCenterActivity vip = myAccount(AppHost.loggedIn("demo", "demo1234"));
		tap(vip.findViewById(R.id.title_two_Remind));
		NewsActivity news = follow(vip, NewsActivity.class);
		LinearLayout list = news.findViewById(R.id.container);
		waitFor(() -> list.getChildCount() == 2);
		// newest first: the welcome message of June 1st is the second row, still unread
		tap(list.getChildAt(1));
		Intent open = shadowOf(news).peekNextStartedActivity();
		assertEquals("0", ((HashMap<?, ?>) open.getSerializableExtra("data")).get("MSG_READ_STS"));
		NewsDetailActivity detail = follow(news, NewsDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_content).length() > 0);
		assertEquals("欢迎注册", text(detail, R.id.tv_title));
		// the full-width comma of the message is shown half-width
		assertEquals("您已成功注册,新手红包已发放到账户。", text(detail, R.id.tv_content));

		View before = list.getChildAt(1);
		pullDown(news.findViewById(R.id.refresh_root));
		waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1) != before);
		// the refresh has ended: the header reads 下拉刷新 again and is scrolled away
		assertEquals("下拉刷新", text(news, R.id.pull_header_text));
		assertEquals(0, news.findViewById(R.id.refresh_root).getScrollY());
		tap(list.getChildAt(1));
		Intent again = shadowOf(news).getNextStartedActivity();
		assertEquals("1", ((HashMap<?, ?>) again.getSerializableExtra("data")).get("MSG_READ_STS"));
	}

	/** The user drags the list down past the refresh header and lets go. */
	private static void pullDown(View pull) {
		for (int y : new int[] {10, 40, 400}) {
			pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 10 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
	}

	@Test
	public void aMessageIsShownInHalfWidthWithSquareBrackets() {
		assertEquals("[通知] 账户ABC123:余额 100元!", TextUtil.ToDBC("【通知】『账户』ＡＢＣ１２３：余额　１００元！"));
	}

	@Test
	public void platformNewsLoadsPageByPageAndOpensAnItem() {
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		tap(more.findViewById(R.id.rel_latest_news));
		LatestNewsActivity news = follow(more, LatestNewsActivity.class);
		LinearLayout list = news.findViewById(R.id.container);
		waitFor(() -> list.getChildCount() == 10);
		news.onFooterRefresh(null);
		waitFor(() -> list.getChildCount() == 12);
		news.onFooterRefresh(null);
		waitFor(() -> "已全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));

		tap(list.getChildAt(11));
		LatestNewsDetailActivity detail = follow(news, LatestNewsDetailActivity.class);
		assertEquals("平台运营报告（2024年3月）", text(detail, R.id.tv_title));
		assertEquals("2024-06-08 10:00:00", text(detail, R.id.tv_news_time));
	}

	private static MoreFeedBackActivity feedbackForm() {
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		tap(more.findViewById(R.id.rel_feedback));
		return follow(more, MoreFeedBackActivity.class);
	}

	@Test
	public void feedbackIsSentAndThanked() {
		MoreFeedBackActivity form = feedbackForm();
		((EditText) form.findViewById(R.id.ed_feedback)).setText("希望增加夜间模式");
		tap(form.findViewById(R.id.commit));
		waitFor(form::isFinishing);
		assertEquals("感谢您的反馈，我们会尽快处理", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		MoreFeedBackActivity form = feedbackForm();
		tap(form.findViewById(R.id.commit));
		assertEquals("请输入您的意见或者建议", ShadowToast.getTextOfLatestToast());
		// blanks pass the form but not the server
		((EditText) form.findViewById(R.id.ed_feedback)).setText("   ");
		tap(form.findViewById(R.id.commit));
		waitFor(() -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(form.isFinishing());
	}

	@Test
	public void aboutOpensTheServersAboutPage() throws IOException {
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		tap(more.findViewById(R.id.rel_about));
		MyWebViewActicity about = follow(more, MyWebViewActicity.class);
		assertEquals(server.baseUrl() + "/mobile/microSite/aboutUs/about.html",
				shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(page(about).contains("<h3>关于我们</h3>"));
	}

	@Test
	public void anUpdateIsDownloadedAndHandedToTheInstallerAsContent() throws IOException {
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		tap(more.findViewById(R.id.rel_check_version));
		tap(dialogSaying("2.0.0新特性").findViewById(R.id.btn_pos));
		waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
		Intent install = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// the installer finds the downloaded package through the app's provider
		try (Cursor c = more.getContentResolver().query(install.getData(), null, null, null, null)) {
			c.moveToFirst();
			assertEquals("hpOnline_update.apk", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(Files.size(Paths.get("stubs/stubserver/files/download/app-2.0.0.apk")),
					c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
		}
	}

	/** Checks for an update with {@code installed} as the app's version code; returns the dialog it opens. */
	private static Dialog checkUpdate(OtherMoreActivity more, int installed) {
		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = installed;
		Dialog before = ShadowDialog.getLatestDialog();
		tap(more.findViewById(R.id.rel_check_version));
		waitFor(() -> ShadowDialog.getLatestDialog() != before);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void anUpdateIsForcedOnlyWhenTheAppSkipsAForcedVersion() {
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		// 1 skips the forced 1.5.0: no "later", and the download can't be cancelled
		Dialog forced = checkUpdate(more, 1);
		assertEquals(View.GONE, forced.findViewById(R.id.btn_neg).getVisibility());
		tap(forced.findViewById(R.id.btn_pos));
		assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
		waitFor(() -> shadowOf(more).getNextStartedActivity() != null);

		// 160 is past it: 2.0.0 may wait
		Dialog optional = checkUpdate(more, 160);
		assertEquals(View.VISIBLE, optional.findViewById(R.id.btn_neg).getVisibility());
		tap(optional.findViewById(R.id.btn_neg));

		shadowOf(more.getPackageManager()).getInternalMutablePackageInfo(more.getPackageName()).versionCode = 200;
		tap(more.findViewById(R.id.rel_check_version));
		waitFor(() -> "您的应用为最新版本！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void customerServiceIsCalledOnceTheUserAllowsCalls() {
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		tap(more.findViewById(R.id.rel_service_no));
		tap(dialogSaying("确定拨打客服电话:4000000000").findViewById(R.id.btn_pos));
		// calling needs the permission granted at run time: the app asks for it first
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(more).getNextStartedActivity().getAction());
		ShadowActivity.PermissionsRequest ask = shadowOf(more).getLastRequestedPermission();
		assertEquals(Manifest.permission.CALL_PHONE, ask.requestedPermissions[0]);
		shadowOf(more.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		more.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		Intent call = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void theForumOpensSignedInForAUserWithASession() throws IOException {
		OtherMoreActivity more = moreTab(AppHost.loggedIn("demo", "demo1234"));
		tap(more.findViewById(R.id.rel_bbs));
		HpBBSActicity forum = follow(more, HpBBSActicity.class);
		String url = shadowOf((WebView) forum.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.baseUrl() + "/mobile/login/forumLogin.do?appType=1&ciNo="
				+ UskyApplication.sessionId + "&sign="));
		assertTrue(page(forum).contains("欢迎回来，demo，您已登录论坛"));

		// the app still holds a session that the server no longer has (it restarted): the forum refuses it
		server.stop();
		server = AppHost.startServer();
		tap(more.findViewById(R.id.rel_bbs));
		String refused = page(follow(more, HpBBSActicity.class));
		assertFalse(refused.contains("您已登录论坛"));
		assertTrue(refused.contains("/mobile/login/goForumLogin.do"));
	}

	@Test
	public void aGuestInTheForumIsSentToLogInByItsLoginLink() throws IOException {
		UskyApplication.sessionId = null;
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		tap(more.findViewById(R.id.rel_bbs));
		HpBBSActicity forum = follow(more, HpBBSActicity.class);
		WebView web = forum.findViewById(R.id.webView);
		assertEquals(server.baseUrl() + "/", shadowOf(web).getLastLoadedUrl());
		assertTrue(page(forum).contains("/mobile/login/goForumLogin.do"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.baseUrl() + "/mobile/login/goForumLogin.do");
		follow(forum, LoginActivity.class);
		assertTrue(forum.isFinishing());
	}

	@Test
	public void aPromotionalPageSharesItsFriendsLink() throws IOException {
		MyWebViewActicity promo = openBanner(follow(AppHost.launch(), MainActivity.class), 2);
		assertEquals("邀请好友", text(promo, R.id.title_two_name));
		assertTrue(page(promo).contains("href=\"friends.html\""));
		String friends = server.baseUrl() + "/mobile/microSite/promo/friends.html";
		assertEquals(View.GONE, promo.findViewById(R.id.title_two_ok).getVisibility());
		tapLink(promo, friends);
		assertEquals(friends, shadowOf((WebView) promo.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(View.VISIBLE, promo.findViewById(R.id.title_two_ok).getVisibility());
		assertEquals("分享", text(promo, R.id.title_two_ok));
		tap(promo.findViewById(R.id.title_two_ok));
		PopupWindow popup = shadowOf(promo.getApplication()).getLatestPopupWindow();
		tap(popup.getContentView().findViewById(R.id.share_wechat));
		Platform.ShareParams shared = ShareSDK.getPlatform(promo, Wechat.NAME).getLastShareParams();
		assertEquals(friends, shared.getUrl());
		assertEquals("邀请好友", shared.getTitle());
	}

	@Test
	public void aPagesPhoneLinkCallsAfterConfirmingAndItsRegisterLinkOpensRegistration() {
		MyWebViewActicity promo = openBanner(follow(AppHost.launch(), MainActivity.class), 2);
		shadowOf(promo.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		tapLink(promo, "tel:4000000000");
		assertNull(shadowOf(promo).peekNextStartedActivity());
		tap(dialogSaying("确定拨打客服电话:4000000000").findViewById(R.id.btn_pos));
		assertEquals("tel:4000000000", shadowOf(promo).getNextStartedActivity().getDataString());

		String url = shadowOf((WebView) promo.findViewById(R.id.webView)).getLastLoadedUrl();
		tapLink(promo, url + "#reg");
		follow(promo, RegisterActivity.class);
		assertTrue(promo.isFinishing());
	}

	private static MyRecommandActivity myReferrals() {
		VipCenterActivity vip = myAccount(AppHost.loggedIn("demo", "demo1234"));
		tap(vip.findViewById(R.id.rel_my_recommand));
		return follow(vip, MyRecommandActivity.class);
	}

	@Test
	public void myReferralCodeIsSharedAndAFriendWhoRegisteredWithItIsListed() throws IOException {
		MyRecommandActivity mine = myReferrals();
		assertEquals("D00001", text(mine, R.id.tv_recommand_code));
		assertEquals(server.baseUrl() + "/mobile/microSite/promo/invite.html?code=D00001", qrText(mine.findViewById(R.id.img_qr)));
		tap(mine.findViewById(R.id.rel_share_friends));
		tap(shadowOf(mine.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_wechat));
		assertTrue(ShareSDK.getPlatform(mine, Wechat.NAME).getLastShareParams().getText().endsWith("我的推荐码D00001"));
		tap(mine.findViewById(R.id.tv_gz));
		assertTrue(page(follow(mine, MyWebViewActicity.class)).contains("推荐有奖规则"));

		tap(mine.findViewById(R.id.rel_my_recommand_friends));
		MyRecommandedFriends friends = follow(mine, MyRecommandedFriends.class);
		LinearLayout list = friends.findViewById(R.id.container);
		waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals("小李", text(row, R.id.user_name));
		assertEquals("注册时间: 2024-06-10 14:20:00", text(row, R.id.time));
		assertEquals("首投金额: ¥5,000.00", text(row, R.id.first_money));
	}

	@Test
	public void anInvitedFriendIsListedUnregisteredAndInvitedOnlyOnce() {
		MyRecommandActivity mine = myReferrals();
		tap(mine.findViewById(R.id.rel_my_recommand_registe));
		MyRecommandRegister invites = follow(mine, MyRecommandRegister.class);
		LinearLayout list = invites.findViewById(R.id.container);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("已注册", text(list.getChildAt(0), R.id.current_status));

		EditText name = invites.findViewById(R.id.et_friend_name);
		EditText phone = invites.findViewById(R.id.et_friend_phone);
		name.setText("王五");
		phone.setText("13900000003");
		tap(invites.findViewById(R.id.btn_add_friend));
		waitFor(() -> list.getChildCount() == 3);
		View invited = list.getChildAt(0);
		assertEquals("王五", text(invited, R.id.user_name));
		assertEquals("139***003", text(invited, R.id.user_phone));
		assertEquals("未注册", text(invited, R.id.current_status));

		name.setText("王五");
		phone.setText("13900000003");
		tap(invites.findViewById(R.id.btn_add_friend));
		waitFor(() -> "您已邀请过该好友".equals(ShadowToast.getTextOfLatestToast()));
		name.setText("李四");
		phone.setText("13800000002");
		tap(invites.findViewById(R.id.btn_add_friend));
		waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** On the store page the user taps the link {@code #btnN}, and the page finishes loading it. */
	private static void storeLink(MyWebViewActicity store, String page, String command) {
		WebView web = store.findViewById(R.id.webView);
		tapLink(store, page + command);
		shadowOf(web).getWebViewClient().onPageFinished(web, page + command);
	}

	/** Takes an ID photo for the store form's row through the camera (it writes where the URI points). */
	private static void takePhoto(ApplyNRDActivity apply, int row) throws IOException {
		tap(apply.findViewById(row));
		Intent ask = shadowOf(apply).peekNextStartedActivity();
		ApplyNRDIdcardActivity idcard = follow(apply, ApplyNRDIdcardActivity.class);
		camera(idcard);
		tap(idcard.findViewById(R.id.btn_next));
		shadowOf(apply).receiveResult(ask, Activity.RESULT_OK, null);
	}

	/** Takes the photo page's picture through the camera, until its btn_next is enabled. */
	private static void camera(ApplyNRDIdcardActivity idcard) throws IOException {
		tap(idcard.findViewById(R.id.btn_load));
		tap(shadowOf(idcard.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photo));
		Intent capture = shadowOf(idcard).getNextStartedActivity();
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", out.getScheme());
		// file_paths.xml: "external" is the storage root
		File photo = new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
		try (FileOutputStream file = new FileOutputStream(photo)) {
			Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
		}
		shadowOf(idcard).receiveResult(capture, Activity.RESULT_OK, null);
		waitFor(() -> idcard.findViewById(R.id.btn_next).isEnabled());
	}

	/** Fills the store form and taps save (past the double-tap guard). */
	private static void applyForStore(ApplyNRDActivity apply, String phone, String email, String domain, String name) {
		((EditText) apply.findViewById(R.id.tv_phone)).setText(phone);
		((EditText) apply.findViewById(R.id.edt_email)).setText(email);
		((EditText) apply.findViewById(R.id.edt_domain_name)).setText(domain);
		((EditText) apply.findViewById(R.id.edt_shop_name)).setText(name);
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		tap(apply.findViewById(R.id.btn_save));
	}

	@Test
	public void aStoreAppliedForFromTheStorePageIsUnderReviewOnTheNextStoreInfo() throws IOException {
		// named has never applied: no store of its own yet
		MyWebViewActicity store = openBanner(AppHost.loggedIn("named", "named1234"), 3);
		String page = shadowOf((WebView) store.findViewById(R.id.webView)).getLastLoadedUrl();
		storeLink(store, page, "#btn4");
		ApplyNRDActivity apply = follow(store, ApplyNRDActivity.class);
		takePhoto(apply, R.id.rel_photo_sfz);
		takePhoto(apply, R.id.rel_photo_szsfz);
		assertEquals("已上传", text(apply, R.id.tv_photo_szsfz));
		applyForStore(apply, "13800000003", "named@example.com", "lisi-shop", "李四小店");
		waitFor(apply::isFinishing);
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());

		storeLink(store, page, "#btn4");
		waitFor(() -> "开店申请审核中".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(store).peekNextStartedActivity());
	}

	@Test
	public void aPhotoTakenIsStillConfirmedAfterTheGalleryIsLeftWithoutAPick() throws IOException {
		MyWebViewActicity store = openBanner(AppHost.loggedIn("named", "named1234"), 3);
		storeLink(store, shadowOf((WebView) store.findViewById(R.id.webView)).getLastLoadedUrl(), "#btn4");
		ApplyNRDActivity apply = follow(store, ApplyNRDActivity.class);
		tap(apply.findViewById(R.id.rel_photo_sfz));
		ApplyNRDIdcardActivity idcard = follow(apply, ApplyNRDIdcardActivity.class);
		camera(idcard);
		tap(idcard.findViewById(R.id.btn_load));
		tap(shadowOf(idcard.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.xc));
		shadowOf(idcard).receiveResult(shadowOf(idcard).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		tap(idcard.findViewById(R.id.btn_next));
		assertTrue(idcard.isFinishing());
	}

	@Test
	public void aUserWithoutRealNameIsAskedForItBeforeApplyingForAStore() {
		MyWebViewActicity store = openBanner(AppHost.loggedIn("plain", "plain1234"), 3);
		storeLink(store, shadowOf((WebView) store.findViewById(R.id.webView)).getLastLoadedUrl(), "#btn4");
		dialogSaying("您还没有进行实名认证！");
	}

	@Test
	public void theStoreFormChecksPhoneEmailDomainAndNameLengthInUnits() {
		ApplyNRDActivity apply = Robolectric.buildActivity(ApplyNRDActivity.class).setup().get();
		String[][] cases = {
				{"12345", "demo@example.com", "zhangsan", "张三小店", "电话号码格式不正确"},
				// a landline with its area code is a phone number
				{"0571-88886666", "demo@example", "zhangsan", "张三小店", "邮箱格式不正确"},
				{"13800000001", "demo@example.com", "ab", "张三小店", "域名不能低于3个字符"},
				{"13800000001", "demo@example.com", "abcdefghij0123456789abcdefghij012", "张三小店", "域名不能超过32个字符"},
				{"13800000001", "demo@example.com", "-abc", "张三小店", "域名只能包含字母，数字，'-',并且'-'不能出现在最前面或者最后面"},
				// a CJK character counts two units: 4 to 40 units
				{"13800000001", "demo@example.com", "zhangsan", "店", "店名不能低于2个中文字符。"},
				{"13800000001", "demo@example.com", "zhangsan", "一二三四五六七八九十一二三四五六七八九十店", "店名不能超过20个中文字符。"},
				{"13800000001", "demo@example.com", "zhangsan", "张三小店!", "店名只能包含中文，字母，数字，'-'"}};
		for (String[] c : cases) {
			applyForStore(apply, c[0], c[1], c[2], c[3]);
			assertEquals(c[2] + " " + c[3], c[4], ShadowToast.getTextOfLatestToast());
		}
		assertFalse(apply.isFinishing());
	}

	/** Whether a screen shows the store panel: all its views, or (false) none of them. */
	private static boolean storePanelShown(Activity a) {
		boolean head = a.findViewById(R.id.nrd_head).isShown();
		for (int id : new int[] {R.id.nrd_name, R.id.nrd_desc, R.id.nrd_rank}) {
			assertEquals(head, a.findViewById(id).isShown());
		}
		return head;
	}

	@Test
	public void aGuestOrAMemberWithoutAStoreSeesNoStorePanel() {
		// the home tab was opened by the guest, before the login
		MainActivity home = AppHost.loggedIn("named", "named1234");
		assertFalse(storePanelShown(home));
		tap(home.findViewById(R.id.tab_invest));
		MoreProTypeActivity zone = follow(home, MoreProTypeActivity.class);
		assertFalse(storePanelShown(zone));
		tap(zone.findViewById(R.id.tab_home));
		assertFalse(storePanelShown(follow(zone, MainActivity.class)));
	}

	@Test
	public void aStoreOwnerSeesTheStoreCardAndSharesTheStore() {
		MainActivity home = AppHost.loggedIn("shop", "demo1234");
		tap(home.findViewById(R.id.tab_invest));
		MoreProTypeActivity zone = follow(home, MoreProTypeActivity.class);
		assertTrue(storePanelShown(zone));
		assertEquals("王老板理财小店", text(zone, R.id.nrd_name));
		tap(zone.findViewById(R.id.tab_home));
		home = follow(zone, MainActivity.class);
		assertTrue(storePanelShown(home));
		assertEquals("专注稳健理财", text(home, R.id.nrd_desc));

		MyWebViewActicity store = openBanner(home, 3);
		String page = shadowOf((WebView) store.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(page, page.endsWith("&isNrdOwner=1"));
		storeLink(store, page, "#btn1");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(server.baseUrl() + "/mobile/microSite/store/store.html?storeId=S0001",
				qrText(ShadowDialog.getLatestDialog().findViewById(R.id.iv)));
		storeLink(store, page, "#btn2");
		Platform.ShareParams shared = ShareSDK.getPlatform(store, Wechat.NAME).getLastShareParams();
		assertEquals(server.baseUrl() + "/mobile/microSite/store/store.html?storeId=S0001", shared.getUrl());
		assertEquals("王老板理财小店", shared.getTitle());
		assertEquals("来我的小店看看稳健项目", shared.getText());
	}
}
