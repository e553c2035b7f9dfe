package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.launch;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.tapItem;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.activities.logins.BindAccountActivity;
import com.jalsalor.hponline.activities.logins.ForgetPassStep1Activity;
import com.jalsalor.hponline.activities.logins.ForgetPassStep2Activity;
import com.jalsalor.hponline.activities.logins.ForgetPassStep3Activity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.logins.RegisterActivity;
import com.jalsalor.hponline.activities.vipcenter.investment.MyInvestmenActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandedFriends;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.adapter.RegisterGridadapter;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.hq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

public class AccountTest extends AppTest {
	/** The seed user's (demo) phone. */
	private static final String DEMO_PHONE = "13800000001";
	private static final String NEW_PHONE = "13900000002";

	private static void pressBack(Activity a) {
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Taps the view and waits for the toast the screen shows in answer. */
	private static void tapExpectingToast(Activity a, int id, String toast) {
		ShadowToast.reset();
		tap(a.findViewById(id));
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Draws a gesture on the lock screen's 3x3 grid through the given dots (0-8, row by row). */
	private static void draw(LockSetupActivity lock, int... dots) {
		View grid = lock.findViewById(R.id.lock_pattern);
		float size = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		for (int i = 0; i < dots.length; i++) {
			float x = (grid.getWidth() - size * 3) / 2 + size * (dots[i] % 3) + size / 2;
			float y = (grid.getHeight() - size * 3) / 2 + size * (dots[i] / 3) + size / 2;
			int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
			grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
			if (i == dots.length - 1) {
				grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
			}
		}
	}

	/** The login screen, reached from the home tab's title icon while logged out. */
	private static LoginActivity loginScreen() {
		MainActivity home = follow(launch(), MainActivity.class);
		tap(home.findViewById(R.id.title_two_login));
		return follow(home, LoginActivity.class);
	}

	/** A six-digit code other than the given one. */
	private static String wrong(String code) {
		return code.equals("000000") ? "000001" : "000000";
	}

	/** The register screen, reached from the login screen. */
	private static RegisterActivity registerScreen() {
		LoginActivity login = loginScreen();
		tap(login.findViewById(R.id.btn_register));
		return follow(login, RegisterActivity.class);
	}

	/** The register screen's phone step: the phone is checked and a code sent; the code step follows. */
	private static void enterPhone(RegisterActivity reg, String phone) {
		type(reg, R.id.et_account, phone);
		tap(reg.findViewById(R.id.next));
		waitFor(() -> reg.findViewById(R.id.lin_personal).getVisibility() == View.GONE);
		// Only the code step shows; its voice-code row waits for the countdown.
		assertTrue(reg.findViewById(R.id.et_code).isShown() && !reg.findViewById(R.id.et_account).isShown());
		assertFalse(reg.findViewById(R.id.ln_voice).isShown());
	}

	/** Register screen up to the password step: phone, then the code the stand-in sent to it. */
	private RegisterActivity registerUpToPassword(String phone) {
		RegisterActivity reg = registerScreen();
		enterPhone(reg, phone);
		type(reg, R.id.et_code, server.lastSmsCode(phone));
		tap(reg.findViewById(R.id.next1));
		View codeStep = reg.findViewById(R.id.lin_personal1);
		waitFor(() -> codeStep.getVisibility() == View.GONE);
		return reg;
	}

	/** Registers NEW_PHONE / abc12345 with the referrer typed into the form; returns the screen at its coupon step. */
	private RegisterActivity registered(String referrer) {
		RegisterActivity reg = registerUpToPassword(NEW_PHONE);
		type(reg, R.id.et_pass, "abc12345");
		type(reg, R.id.et_pass_confirm, "abc12345");
		type(reg, R.id.et_recommand_code, referrer);
		tap(reg.findViewById(R.id.confirm));
		View passwordStep = reg.findViewById(R.id.lin_personal2);
		waitFor(() -> passwordStep.getVisibility() == View.GONE);
		return reg;
	}

	/** Claims the coupons the register screen offers; its last step follows. */
	private static void claim(RegisterActivity reg) {
		tap(reg.findViewById(R.id.Receive));
		waitFor(() -> reg.findViewById(R.id.skip).isShown());
	}

	/** 忘记密码, reached from the login screen. */
	private static ForgetPassStep1Activity forgottenPassword(LoginActivity login) {
		tap(login.findViewById(R.id.btn_forget_pass));
		return follow(login, ForgetPassStep1Activity.class);
	}

	/** The first step of 忘记密码 with the account typed in; the second step follows. */
	private static ForgetPassStep2Activity secondStep(ForgetPassStep1Activity step1, String account) {
		type(step1, R.id.et_account, account);
		tap(step1.findViewById(R.id.next_step));
		return follow(step1, ForgetPassStep2Activity.class);
	}

	/** The member centre of the logged-in user, reached from the home tab's title icon. */
	private static MemberInfoActivity memberCentre(MainActivity home) {
		tap(home.findViewById(R.id.title_two_login));
		return follow(home, MemberInfoActivity.class);
	}

	/** Taps the gesture row of the member centre and confirms the login password it asks for. */
	private static void resetGestureWith(MemberInfoActivity member, String password) {
		tap(member.findViewById(R.id.rel_modify_gesture_pass));
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.et_content)).setText(password);
		tap(ask.findViewById(R.id.btn_pos));
	}

	@Test
	public void registerWithAReferrerPhoneThenLogInAsTheNewUser() {
		RegisterActivity reg = registered(DEMO_PHONE);
		claim(reg);
		tap(reg.findViewById(R.id.skip));
		MainActivity home = follow(follow(reg, MainTabActivity.class), MainActivity.class);
		// Leaving the app (back twice on a tab) without a gesture lock drops the session.
		pressBack(home);
		pressBack(home);
		assertNull(UskyApplication.sessionId);

		home = AppHost.loggedIn(NEW_PHONE, "abc12345");
		assertEquals("hp" + NEW_PHONE, text(memberCentre(home), R.id.tv_member_name));
		pressBack(home);
		pressBack(home);

		// The referrer's friends list names the new friend, who has no nickname, by the account name.
		VipCenterActivity vip = myAccount(AppHost.loggedIn());
		tap(vip.findViewById(R.id.rel_my_recommand));
		MyRecommandActivity mine = follow(vip, MyRecommandActivity.class);
		tap(mine.findViewById(R.id.rel_my_recommand_friends));
		LinearLayout friends = follow(mine, MyRecommandedFriends.class).findViewById(R.id.container);
		waitFor(() -> friends.getChildCount() == 3); // two friends and the line between them
		assertEquals("hp" + NEW_PHONE, text(friends.getChildAt(2), R.id.user_name));
	}

	@Test
	public void theNewUserClaimsTheNewUserCouponsTheBaseDataAllows() {
		RegisterActivity reg = registered("");
		GridView offer = reg.findViewById(R.id.gridview);
		assertTrue(offer.isShown());
		assertEquals(2, offer.getAdapter().getCount());
		// REG_TZQ_OPEN allows one of the two: the first starts selected, the second is refused until it is cleared.
		assertEquals("请选择投资券，最多可选 1 张", text(reg, R.id.tzq_tip));
		List<Boolean> selected = ((RegisterGridadapter) offer.getAdapter()).getselectpos();
		assertEquals(Arrays.asList(true, false), selected);
		tapItem(offer, 1);
		assertEquals(Arrays.asList(true, false), selected);
		tapItem(offer, 0);
		tapItem(offer, 1);
		assertEquals(Arrays.asList(false, true), selected);
		// With none selected, 领取 claims nothing.
		tapItem(offer, 1);
		tapExpectingToast(reg, R.id.Receive, "请选择要领取的合拍券");
		tapItem(offer, 1);
		claim(reg);
		assertEquals("恭喜您领取到合拍券1张", text(reg, R.id.tip00));
		assertEquals("50元", text(reg, R.id.hpb_money));
		assertFalse(reg.findViewById(R.id.Receive).isShown());

		tap(reg.findViewById(R.id.skip));
		VipCenterActivity vip = myAccount(follow(follow(reg, MainTabActivity.class), MainActivity.class));
		waitFor(() -> text(vip, R.id.tv_kyinvestments).length() > 0);
		assertEquals("可用1张", text(vip, R.id.tv_kyinvestments));
		// 我的投资券 shows where each came from, how long it is valid and for which terms.
		tap(vip.findViewById(R.id.rel_investments));
		ViewPager pager = follow(vip, MyInvestmenActivity.class).findViewById(R.id.vPager);
		ViewGroup unused = ((MyInvestmenActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(0).findViewById(R.id.container);
		waitFor(() -> unused.getChildCount() == 1);
		View coupon = unused.getChildAt(0);
		assertEquals("注册奖励", text(coupon, R.id.tv_source));
		assertTrue(text(coupon, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2}至\\d{4}-\\d{2}-\\d{2}"));
		assertEquals("(1)单笔投资满5000元可用\n(2)限3至12个月内期限借款标使用", text(coupon, R.id.tv_instructions));
	}

	@Test
	public void logInWithThePhoneThenSetTheGestureLock() {
		LoginActivity login = loginScreen();
		type(login, R.id.et_account, DEMO_PHONE);
		type(login, R.id.et_password, "demo1234");
		tap(login.findViewById(R.id.login));
		LockSetupActivity lock = follow(login, LockSetupActivity.class);
		assertEquals("demo", UskyApplication.CI_NM);
		draw(lock, 0, 1, 2, 5, 8);
		assertEquals("请再次绘制手势密码", text(lock, R.id.tv_lock_tip));
		draw(lock, 0, 1, 2, 5, 8);
		assertTrue(lock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
		assertTrue(UskyApplication.preferences.getBoolean("IS_SET", false));
	}

	@Test
	public void logInRefusesEmptyFieldsAndAWrongPassword() {
		LoginActivity login = loginScreen();
		assertEquals(List.of("请输入用户名/手机号码", "请输入登录密码"), hints(login, R.id.et_account, R.id.et_password));
		tapExpectingToast(login, R.id.login, "请输入用户名/手机号码！");
		type(login, R.id.et_account, "demo");
		tapExpectingToast(login, R.id.login, "请输入登录密码！");
		type(login, R.id.et_password, "demo12345");
		tapExpectingToast(login, R.id.login, "用户名或密码错误");
		assertNull(UskyApplication.sessionId);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void signInThroughWeiboBindsANewAccountThatThenLogsIn() {
		LoginActivity login = loginScreen();
		// No Weibo user is authorised on this device: the failed authorisation is reported.
		tapExpectingToast(login, R.id.btn_sina, login.getString(R.string.auth_error));

		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		weibo.getDb().putUserId("5012345678");
		try {
			tap(login.findViewById(R.id.btn_sina));
			BindAccountActivity bind = follow(login, BindAccountActivity.class);
			type(bind, R.id.et_account, "weibo01");
			type(bind, R.id.et_pass, "abc12345");
			type(bind, R.id.et_pass_confirm, "abc12345");
			type(bind, R.id.et_phone_no, "13900000003");
			tapExpectingToast(bind, R.id.btn_get_code, "验证码已发送");
			type(bind, R.id.et_code, server.lastSmsCode("13900000003"));
			tapExpectingToast(bind, R.id.confirm, "绑定成功");
			assertTrue(bind.isFinishing());
		} finally {
			weibo.getDb().putUserId(null);
		}
		type(login, R.id.et_account, "weibo01");
		type(login, R.id.et_password, "abc12345");
		tap(login.findViewById(R.id.login));
		follow(login, LockSetupActivity.class);
		assertEquals("13900000003", UskyApplication.USERINFO.getMb_phn());
	}

	@Test
	public void aFirstWeiboAuthorisationGoesOnToBindANewAccount() {
		LoginActivity login = loginScreen();
		Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
		tap(login.findViewById(R.id.btn_sina));
		// The user authorises in the Weibo SDK, which then reports the user's profile.
		weibo.getDb().putUserId("5012345679");
		try {
			weibo.getPlatformActionListener().onComplete(weibo, Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
			BindAccountActivity bind = follow(login, BindAccountActivity.class);
			assertEquals("wb5012345679", bind.getIntent().getStringExtra("newuserid"));
		} finally {
			weibo.getDb().putUserId(null);
		}
	}

	@Test
	public void resetAForgottenPasswordBySmsThenOnlyTheNewOneLogsIn() {
		LoginActivity login = loginScreen();
		ForgetPassStep1Activity step1 = forgottenPassword(login);
		ForgetPassStep2Activity step2 = secondStep(step1, "demo");
		assertEquals("138***001", text(step2, R.id.et_phone_no));
		// The voice-code prompt waits for the countdown.
		assertFalse(step2.findViewById(R.id.voice_validate).isShown());
		// The seed user is real-named: the ID number is asked for and checked too.
		assertTrue(step2.findViewById(R.id.et_id_card).isShown());
		type(step2, R.id.et_id_card, "110101199001011237");
		type(step2, R.id.et_verify_code, server.lastSmsCode(DEMO_PHONE));
		tap(step2.findViewById(R.id.next_step));
		ForgetPassStep3Activity step3 = follow(step2, ForgetPassStep3Activity.class);
		type(step3, R.id.et_new_pass, "newpass88");
		type(step3, R.id.et_new_pass_confirm, "newpass88");
		tapExpectingToast(step3, R.id.confirm, "密码重置成功，请使用新密码登录");
		assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());

		type(login, R.id.et_account, "demo");
		type(login, R.id.et_password, "demo1234");
		tapExpectingToast(login, R.id.login, "用户名或密码错误");
		type(login, R.id.et_password, "newpass88");
		tap(login.findViewById(R.id.login));
		follow(login, LockSetupActivity.class);
	}

	@Test
	public void forgottenPasswordStepsRefuseAnUnknownAccountAWrongCodeOrIdAndDifferingPasswords() {
		ForgetPassStep1Activity step1 = forgottenPassword(loginScreen());
		type(step1, R.id.et_account, "nobody");
		tapExpectingToast(step1, R.id.next_step, "用户不存在");
		ForgetPassStep2Activity step2 = secondStep(step1, DEMO_PHONE);
		String code = server.lastSmsCode(DEMO_PHONE);
		type(step2, R.id.et_id_card, "110101199001011237");
		type(step2, R.id.et_verify_code, wrong(code));
		tapExpectingToast(step2, R.id.next_step, "验证码错误或已过期");
		type(step2, R.id.et_id_card, "110101199001014321");
		type(step2, R.id.et_verify_code, code);
		tapExpectingToast(step2, R.id.next_step, "身份证号码与实名信息不符");
		assertNull(shadowOf(step2).getNextStartedActivity());
		type(step2, R.id.et_id_card, "110101199001011237");
		tap(step2.findViewById(R.id.next_step));
		ForgetPassStep3Activity step3 = follow(step2, ForgetPassStep3Activity.class);
		type(step3, R.id.et_new_pass, "newpass88");
		type(step3, R.id.et_new_pass_confirm, "newpass89");
		tapExpectingToast(step3, R.id.confirm, "两次输入的密码不一致");
		assertTrue(!step3.isFinishing());
	}

	@Test
	public void aForgottenPasswordWithoutRealNameAsksNoIdNumber() {
		ForgetPassStep2Activity step2 = secondStep(forgottenPassword(loginScreen()), "plain");
		assertFalse(step2.findViewById(R.id.et_id_card).isShown());
	}

	@Test
	public void logOutClearsTheSessionShowsTheLoginScreenAndTheServerRefusesTheOldSession() {
		MemberInfoActivity member = memberCentre(AppHost.loggedIn());
		String oldSession = UskyApplication.sessionId;
		String oldSignKey = UskyApplication.signKey;
		tap(member.findViewById(R.id.btn_quit));
		LoginActivity login = follow(member, LoginActivity.class);
		assertEquals(1, login.getIntent().getIntExtra("backTab", 0));
		assertTrue(member.isFinishing());
		assertNull(UskyApplication.sessionId);
		assertNull(UskyApplication.USERINFO.getCi_nm());
		assertTrue(UskyApplication.preferences.getAll().isEmpty());

		UskyApplication.sessionId = oldSession;
		UskyApplication.signKey = oldSignKey;
		assertEquals("999", GetDataMethod.newUserInfo(login).get("returnCode"));
	}

	@Test
	public void gestureLockOnKeepsTheSessionOnExitAndItsResetAsksForTheLoginPassword() {
		MainActivity home = AppHost.loggedIn();
		MemberInfoActivity member = memberCentre(home);
		tap(member.findViewById(R.id.slideButton1));
		assertTrue(UskyApplication.preferences.getBoolean("IS_SET", false));
		assertEquals(View.VISIBLE, member.findViewById(R.id.rel_modify_gesture_pass).getVisibility());

		ShadowToast.reset();
		resetGestureWith(member, "wrong123");
		waitFor(() -> "登录密码错误".equals(ShadowToast.getTextOfLatestToast()));
		resetGestureWith(member, "demo1234");
		LockSetupActivity lock = follow(member, LockSetupActivity.class);
		assertEquals(View.GONE, lock.findViewById(R.id.btn_skip).getVisibility());
		draw(lock, 0, 3, 6);
		assertEquals("至少连接4个点，请重新绘制", text(lock, R.id.tv_lock_tip));
		draw(lock, 0, 3, 6, 7, 8);
		draw(lock, 0, 4, 8, 5);
		assertEquals("与上次绘制不一致，请重新绘制", text(lock, R.id.tv_lock_tip));
		draw(lock, 0, 3, 6, 7, 8);
		assertTrue(lock.isFinishing());
		assertEquals(MD5.crypt("03678"), UskyApplication.preferences.getString(LockSetupActivity.LOCK_KEY, null));

		// With the lock on, leaving the app (back twice on a tab) keeps the login.
		String session = UskyApplication.sessionId;
		pressBack(home);
		pressBack(home);
		assertEquals(session, UskyApplication.sessionId);
	}

	@Test
	public void registerShowsItsAgreementAndRefusesABadOrTakenPhone() throws IOException {
		RegisterActivity reg = registerScreen();
		// The first step shows no later step's button.
		assertFalse(reg.findViewById(R.id.Receive).isShown());
		tap(reg.findViewById(R.id.protocol_agreement));
		assertTrue(page(follow(reg, MyWebViewActicity.class)).contains("<h3>合拍在线注册协议</h3>"));
		type(reg, R.id.et_account, "12345678901");
		tapExpectingToast(reg, R.id.next, "请输入正确的手机号码");
		type(reg, R.id.et_account, DEMO_PHONE);
		tapExpectingToast(reg, R.id.next, "该手机号已注册，请直接登录");
		assertEquals(View.VISIBLE, reg.findViewById(R.id.lin_personal).getVisibility());
	}

	@Test
	public void registerRefusesAWrongCodeDifferingPasswordsAndAnUnknownReferrer() {
		RegisterActivity reg = registerScreen();
		enterPhone(reg, NEW_PHONE);
		String code = server.lastSmsCode(NEW_PHONE);
		type(reg, R.id.et_code, wrong(code));
		tapExpectingToast(reg, R.id.next1, "验证码错误或已失效");
		type(reg, R.id.et_code, code);
		tap(reg.findViewById(R.id.next1));
		waitFor(() -> reg.findViewById(R.id.lin_personal1).getVisibility() == View.GONE);

		type(reg, R.id.et_pass, "abc12345");
		type(reg, R.id.et_pass_confirm, "abc12346");
		tapExpectingToast(reg, R.id.confirm, "两次输入的密码不一致");
		type(reg, R.id.et_pass_confirm, "abc12345");
		type(reg, R.id.et_recommand_code, "NOSUCH");
		tapExpectingToast(reg, R.id.confirm, "推荐码不存在");

		// A newer code sent to the phone (another device) voids the one checked: back to the code step.
		GetDataMethod.getVerifyCode_Regiser(reg, NEW_PHONE, "0");
		type(reg, R.id.et_recommand_code, "");
		tap(reg.findViewById(R.id.confirm));
		waitFor(() -> reg.findViewById(R.id.lin_personal1).getVisibility() == View.VISIBLE);
		assertEquals("", text(reg, R.id.et_code));
		assertNull(UskyApplication.sessionId);
	}
}
