package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.tapItem;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BasicInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateSignActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.ContactInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MembershipInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.ModifyLoginPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.ModifyTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SelectAreaActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SetTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipLevActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifySuccessActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.WorkInfoActivity;
import com.jalsalor.hponline.entity.VipInfo;
import com.jalsalor.hponline.hq.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/** Profile and security: the member centre, personal info, passwords, real name, VIP level, certificate. */
public class ProfileTest extends AppTest {

	@Before
	public void setUp() {
		// The member centre asks for the member level only while none is held.
		UskyApplication.VIPINFO = new VipInfo();
	}

	/** Logs in and opens the member centre from the home tab's title icon. */
	private static MemberInfoActivity memberCentre(String account, String password) {
		return memberCentre(AppHost.loggedIn(account, password));
	}

	private static MemberInfoActivity memberCentre(MainActivity home) {
		return open(home, R.id.title_two_login, MemberInfoActivity.class);
	}

	/** Taps a view and follows the page it opens. */
	private static <T extends Activity> T open(Activity from, int viewId, Class<T> next) {
		tap(from.findViewById(viewId));
		return follow(from, next);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The seed user demo's member info page, its data loaded. */
	private static MembershipInfoActivity memberInfo() {
		MemberInfoActivity centre = memberCentre("demo", "demo1234");
		MembershipInfoActivity info = open(centre, R.id.rel_vip_info, MembershipInfoActivity.class);
		waitFor(() -> text(info, R.id.tv_user_id).equals("demo"));
		return info;
	}

	/** Waits until the child closes and hands its result to the parent that started it for a result. */
	private static void returnResult(Activity parent, Activity child) {
		waitFor(child::isFinishing);
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Saves the child page, hands its result back and waits until the member info page has asked the server again. */
	private static void saveAndReload(MembershipInfoActivity info, Activity page) {
		type(info, R.id.et_nickname, "");
		tap(page.findViewById(R.id.btn_save));
		returnResult(info, page);
		waitFor(() -> text(info, R.id.et_nickname).length() > 0);
	}

	private static void selectItem(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position, false);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String selectedName(Activity activity, int spinnerId) {
		Object row = ((Spinner) activity.findViewById(spinnerId)).getSelectedItem();
		return ((Map<?, ?>) row).get("fdataname").toString();
	}

	@Test
	public void memberCentreShowsTheUsersStatuses() {
		MemberInfoActivity centre = memberCentre("demo", "demo1234");
		waitFor(() -> text(centre, R.id.digital_certificate_status).equals("已签署"));
		waitFor(() -> text(centre, R.id.vip_lev_status).equals("普通会员"));
		assertEquals("小张", text(centre, R.id.my_nick_name));
		assertEquals("demo", text(centre, R.id.tv_member_name));
		assertEquals("已实名认证", text(centre, R.id.realName_status));
		assertEquals("已认证", text(centre, R.id.card_band_status));
		assertTrue(!shown(centre, R.id.rel_modify_gesture_pass));
	}

	@Test
	public void aNewNicknameAndSavedBasicInfoShowWhenThePagesOpenAgain() {
		MembershipInfoActivity info = memberInfo();
		assertEquals("张三", text(info, R.id.tv_real_name));
		type(info, R.id.et_nickname, "阿张");
		tap(info.findViewById(R.id.btn_modify_nickname));
		waitFor(() -> "阿张".equals(UskyApplication.USERINFO.getPet_nm()));
		BasicInfoActivity basic = open(info, R.id.rel_basic_info, BasicInfoActivity.class);
		selectItem(basic, R.id.sp_edu_info_fill, 2);
		selectItem(basic, R.id.sp_house_condition_fill, 1);
		selectItem(basic, R.id.sp_marrage_fill, 1);
		saveAndReload(info, basic);
		assertEquals("阿张", text(info, R.id.et_nickname));
		BasicInfoActivity again = open(info, R.id.rel_basic_info, BasicInfoActivity.class);
		assertEquals("本科及以上", selectedName(again, R.id.sp_edu_info_fill));
		assertEquals("租房", selectedName(again, R.id.sp_house_condition_fill));
		assertEquals("已婚", selectedName(again, R.id.sp_marrage_fill));
	}

	@Test
	public void aContactAreaPickedLevelByLevelIsSavedAndShownAgain() {
		MembershipInfoActivity info = memberInfo();
		ContactInfoActivity contact = open(info, R.id.rel_contact_info, ContactInfoActivity.class);
		assertEquals("请选择所在地区", ((TextView) contact.findViewById(R.id.tv_lacation)).getHint().toString());
		SelectAreaActivity area = open(contact, R.id.tv_lacation, SelectAreaActivity.class);
		for (String name : new String[] {"广东省", "深圳市", "南山区"}) {
			ListView list = area.findViewById(R.id.lv_area);
			waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0
					&& rowNames(list).contains(name));
			tapItem(list, rowNames(list).indexOf(name));
		}
		returnResult(contact, area);
		assertEquals("广东省深圳市南山区", text(contact, R.id.tv_lacation));
		type(contact, R.id.et_detail_address, "科技园路1号");
		type(contact, R.id.et_email_address, "new@example.com");
		saveAndReload(info, contact);
		ContactInfoActivity again = open(info, R.id.rel_contact_info, ContactInfoActivity.class);
		waitFor(() -> text(again, R.id.tv_lacation).equals("广东省深圳市南山区"));
		assertEquals("科技园路1号", text(again, R.id.et_detail_address));
		assertEquals("new@example.com", text(again, R.id.et_email_address));
		// Saved again without picking the area, the page keeps the stored one.
		saveAndReload(info, again);
		ContactInfoActivity third = open(info, R.id.rel_contact_info, ContactInfoActivity.class);
		waitFor(() -> text(third, R.id.tv_lacation).equals("广东省深圳市南山区"));
	}

	private static List<String> rowNames(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("fdataname").toString());
		}
		return names;
	}

	@Test
	public void savedWorkChoicesShowWhenTheWorkPageOpensAgain() {
		MembershipInfoActivity info = memberInfo();
		WorkInfoActivity work = open(info, R.id.rel_work_info, WorkInfoActivity.class);
		type(work, R.id.et_company_name, "示例科技有限公司");
		selectItem(work, R.id.sp_proper, 1);
		selectItem(work, R.id.sp_kind, 1);
		selectItem(work, R.id.sp_scale, 1);
		saveAndReload(info, work);
		WorkInfoActivity again = open(info, R.id.rel_work_info, WorkInfoActivity.class);
		assertEquals("示例科技有限公司", text(again, R.id.et_company_name));
		assertEquals("民营企业", selectedName(again, R.id.sp_proper));
		assertEquals("信息技术", selectedName(again, R.id.sp_kind));
		assertEquals("50人及以上", selectedName(again, R.id.sp_scale));
	}

	/** Fills the old, new and confirmed password of a change-password form and confirms. */
	private static void changePassword(Activity form, String old, String newPass, String confirm) {
		type(form, R.id.et_old_pass, old);
		type(form, R.id.et_new_pass, newPass);
		type(form, R.id.et_new_pass_confirm, confirm);
		tap(form.findViewById(R.id.confirm));
	}

	/** Logs in again from the login form, as after logging out. */
	private static void logInAgain(String account, String password) {
		UskyApplication.sessionId = "";
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, account);
		type(login, R.id.et_password, password);
		tap(login.findViewById(R.id.login));
	}

	@Test
	public void aChangedLoginPasswordLogsInAndTheOldOneIsRefused() {
		MemberInfoActivity centre = memberCentre("demo", "demo1234");
		ModifyLoginPassActivity form = open(centre, R.id.rel_modify_login_password, ModifyLoginPassActivity.class);
		changePassword(form, "demo1234", "abc12345", "abc12345");
		waitFor(form::isFinishing);
		assertEquals("登录密码修改成功", toast());
		logInAgain("demo", "demo1234");
		waitFor(() -> "用户名或密码错误".equals(toast()));
		logInAgain("demo", "abc12345");
		waitFor(() -> !UskyApplication.sessionId.isEmpty());
	}

	@Test
	public void thePasswordFormRefusesABadFormatAMismatchAndAWrongOldPassword() {
		MemberInfoActivity centre = memberCentre("demo", "demo1234");
		ModifyLoginPassActivity form = open(centre, R.id.rel_modify_login_password, ModifyLoginPassActivity.class);
		changePassword(form, "demo1234", "12345678", "12345678");
		assertEquals("密码格式错误，必须为6-16位字母+数字", toast());
		changePassword(form, "demo1234", "abc12345", "abc12346");
		assertEquals("两次输入的密码不一致", toast());
		changePassword(form, "wrong123", "abc12345", "abc12345");
		waitFor(() -> "原登录密码错误".equals(toast()));
		assertTrue(!form.isFinishing());
	}

	@Test
	public void aChangedTradePasswordReplacesTheOldOne() {
		MemberInfoActivity centre = memberCentre("demo", "demo1234");
		ModifyTransaPassActivity form = open(centre, R.id.rel_modify_deal_pass, ModifyTransaPassActivity.class);
		changePassword(form, "123456", "abc12345", "abc12345");
		waitFor(form::isFinishing);
		assertEquals("交易密码修改成功", toast());
		ModifyTransaPassActivity again = open(centre, R.id.rel_modify_deal_pass, ModifyTransaPassActivity.class);
		changePassword(again, "123456", "xyz12345", "xyz12345");
		waitFor(() -> "原交易密码错误".equals(toast()));
		changePassword(again, "abc12345", "xyz12345", "xyz12345");
		waitFor(again::isFinishing);
	}

	/** Asks for the SMS code and enters it with an ID number, as the trade-password page's first step. */
	private void enterCodeAndId(SetTransaPassActivity page, String phone, String idNumber) {
		tap(page.findViewById(R.id.btn_get_code));
		waitFor(() -> page.findViewById(R.id.tv_notice).getVisibility() == View.VISIBLE);
		// The voice-code row waits for the countdown.
		assertFalse(page.findViewById(R.id.voice_validate).isShown());
		type(page, R.id.et_code, server.lastSmsCode(phone));
		type(page, R.id.et_id_card, idNumber);
		tap(page.findViewById(R.id.next1));
	}

	/** Types a password as the user does: touching the field brings up the app's keypad. */
	private static void typeOnKeypad(Activity activity, int id, String text) {
		long now = SystemClock.uptimeMillis();
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		type(activity, id, text);
	}

	private static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void aFirstTradePasswordIsSetAfterTheSmsCodeAndIdNumber() {
		MainActivity home = AppHost.loggedIn("named", "named1234");
		SetTransaPassActivity page = open(memberCentre(home), R.id.rel_modify_deal_pass, SetTransaPassActivity.class);
		enterCodeAndId(page, "13800000003", "110105199003074210");
		waitFor(() -> shown(page, R.id.lin_personal2));
		typeOnKeypad(page, R.id.et_pass, "abc12345");
		typeOnKeypad(page, R.id.et_pass_confirm, "abc12345");
		tap(page.findViewById(R.id.confirm));
		waitFor(() -> shown(page, R.id.lin_personal3));
		// The member centre now offers to change the trade password, and the server holds the new one.
		ModifyTransaPassActivity modify = open(memberCentre(home), R.id.rel_modify_deal_pass, ModifyTransaPassActivity.class);
		changePassword(modify, "abc12345", "xyz12345", "xyz12345");
		waitFor(modify::isFinishing);
	}

	@Test
	public void theTradePasswordStepsRefuseABadIdNumberAnotherPersonsOneAndDifferingPasswords() {
		MemberInfoActivity centre = memberCentre("named", "named1234");
		SetTransaPassActivity page = open(centre, R.id.rel_modify_deal_pass, SetTransaPassActivity.class);
		enterCodeAndId(page, "13800000003", "1101051990");
		assertEquals("身份证格式不正确,请重新输入", toast());
		type(page, R.id.et_id_card, "110101198502031231");
		tap(page.findViewById(R.id.next1));
		waitFor(() -> "身份证号码与实名信息不符".equals(toast()));
		type(page, R.id.et_id_card, "110105199003074210");
		tap(page.findViewById(R.id.next1));
		waitFor(() -> shown(page, R.id.lin_personal2));
		typeOnKeypad(page, R.id.et_pass, "abc12345");
		typeOnKeypad(page, R.id.et_pass_confirm, "abc12346");
		tap(page.findViewById(R.id.confirm));
		assertEquals("两次输入的密码不一致", toast());
		type(page, R.id.et_pass, "12345678");
		type(page, R.id.et_pass_confirm, "12345678");
		tap(page.findViewById(R.id.confirm));
		assertEquals("密码6-16位是数字和字母组合", toast());
	}

	private static void verifyRealName(VipVerifyActivity0 page, String name, String idNumber) {
		type(page, R.id.edit_name, name);
		type(page, R.id.edit_no, idNumber);
		tap(page.findViewById(R.id.btn_submit));
	}

	@Test
	public void aVerifiedRealNameOpensTheGatesThatCheckedIt() {
		MainActivity home = AppHost.loggedIn("plain", "plain1234");
		VipVerifyActivity0 page = open(memberCentre(home), R.id.rel_realName_verify, VipVerifyActivity0.class);
		verifyRealName(page, "王五", "110101198502031231");
		VipVerifySuccessActivity success = follow(page, VipVerifySuccessActivity.class);
		assertEquals("去充值", text(success, R.id.setpassword));
		open(success, R.id.setpassword, RechargeActivity.class);
		MemberInfoActivity again = memberCentre(home);
		assertEquals("已实名认证", text(again, R.id.realName_status));
		MembershipInfoActivity info = open(again, R.id.rel_vip_info, MembershipInfoActivity.class);
		waitFor(() -> text(info, R.id.tv_real_name).equals("王五"));
		assertEquals("110101198502031231", text(info, R.id.tv_id_card));
	}

	@Test
	public void aUserWithoutRealNameIsSentToVerificationWhichRefusesBadIdNumbers() {
		MemberInfoActivity centre = memberCentre("plain", "plain1234");
		waitFor(() -> text(centre, R.id.card_band_status).equals("未绑定"));
		assertEquals("未实名认证", text(centre, R.id.realName_status));
		tap(centre.findViewById(R.id.rel_vip_info));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您尚未实名认证，请认证后再修改个人信息", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
		tap(dialog.findViewById(R.id.btn_pos));
		VipVerifyActivity0 page = follow(centre, VipVerifyActivity0.class);
		verifyRealName(page, "王五", "11010119850203");
		assertEquals("身份证号码格式不正确", toast());
		verifyRealName(page, "王五", "110101198502031232");
		waitFor(() -> "身份证号码有误，请核对后重新输入".equals(toast()));
		verifyRealName(page, "李四", "110105199003074210");
		waitFor(() -> "该身份证号码已被认证".equals(toast()));
	}

	@Test
	public void theVipLevelReachedByThePointsShowsItsRightsAndThePointsToTheNextLevel() {
		// The seed's store owner holds 5200 level points and no stored level.
		MemberInfoActivity centre = memberCentre("shop", "demo1234");
		waitFor(() -> text(centre, R.id.vip_lev_status).equals("黄金会员"));
		VipLevActivity page = open(centre, R.id.rel_vip_lev, VipLevActivity.class);
		waitFor(() -> text(page, R.id.tv_vip_next_integral).equals("14800"));
		assertEquals("黄金会员", text(page, R.id.tv_vip_lev_name));
		assertEquals("5200", text(page, R.id.tv_vip_lev_integral));
		assertEquals("生日红包、每月3次免费提现、专属客服", text(page, R.id.tv_vip_rights));
		assertEquals("生日红包、不限次免费提现、专属客服、加息券", text(page, R.id.tv_vip_next_rights));
	}

	@Test
	public void anAppliedCertificateShowsItsDateAndTheEndOfItsCustomerNumber() {
		MemberInfoActivity centre = memberCentre("demo", "demo1234");
		waitFor(() -> text(centre, R.id.digital_certificate_status).equals("已签署"));
		DigitalCertificateActivity page = open(centre, R.id.rel_digital_certificate, DigitalCertificateActivity.class);
		waitFor(() -> text(page, R.id.tv_time).equals("2024-06-02"));
		// The certificate panel shows instead of the apply form and its 下一步.
		assertTrue(page.findViewById(R.id.tv_time).isShown() && page.findViewById(R.id.skip).isShown());
		assertFalse(page.findViewById(R.id.next1).isShown() || page.findViewById(R.id.tv_email).isShown());
		assertEquals("后8位F7A3B925", text(page, R.id.tv_sno));
	}

	/**
	 * Taps the signing page's link as the user does: the stand-in's page is read, its link completed as the page's
	 * script does (the transaction id of the page's own query) and handed to the web view.
	 */
	private static void tapSigningLink(MyWebViewActicity web) throws IOException {
		WebView view = web.findViewById(R.id.webView);
		String pageUrl = shadowOf(view).getLastLoadedUrl();
		String html = page(pageUrl);
		Matcher link = Pattern.compile("href=\"([^\"]*authFddCertSuccess\\.do[^\"]*)\"").matcher(html);
		assertTrue(link.find());
		Matcher id = Pattern.compile("[?&]transaction_id=([^&]*)").matcher(pageUrl);
		assertTrue(id.find());
		String target = new URL(new URL(pageUrl), link.group(1).replace("&amp;", "&")).toString()
				+ "&transaction_id=" + id.group(1);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, target);
	}

	/** Taps a link and reads the page that the web view it opens loads. */
	private static String pageOpenedBy(Activity from, int viewId) throws IOException {
		MyWebViewActicity web = open(from, viewId, MyWebViewActicity.class);
		return page(web);
	}

	@Test
	public void aCertificateAppliedForAndSignedOnTheSigningPageIsShownSigned() throws IOException {
		MainActivity home = AppHost.loggedIn("named", "named1234");
		DigitalCertificateActivity apply = open(memberCentre(home), R.id.rel_digital_certificate, DigitalCertificateActivity.class);
		assertEquals("named@example.com", text(apply, R.id.tv_email));
		assertFalse(apply.findViewById(R.id.voice_validate).isShown());
		// The apply form shows without the certificate panel.
		assertFalse(apply.findViewById(R.id.tv_time).isShown() || apply.findViewById(R.id.skip).isShown());
		assertTrue(text(apply, R.id.tv_tip).contains("CFCA数字证书服务协议"));
		assertTrue(pageOpenedBy(apply, R.id.tv_tip).contains("CFCA数字证书服务协议"));
		DigitalCertificateSignActivity sign = open(apply, R.id.next1, DigitalCertificateSignActivity.class);
		// The signing page asks the server for the contract number first.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// A key other than back, such as volume, leaves the signing page open.
		sign.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertFalse(sign.isFinishing());
		assertTrue(pageOpenedBy(sign, R.id.tv_tip1).contains("授权人：李四"));
		MyWebViewActicity web = open(sign, R.id.commit, MyWebViewActicity.class);
		tapSigningLink(web);
		returnResult(sign, web);
		waitFor(() -> shown(sign, R.id.lin_personal2));
		assertEquals("1", UskyApplication.USERINFO.getIsSignCertAuth());
		MemberInfoActivity centre = memberCentre(home);
		waitFor(() -> text(centre, R.id.digital_certificate_status).equals("已签署"));
		DigitalCertificateActivity shown = open(centre, R.id.rel_digital_certificate, DigitalCertificateActivity.class);
		waitFor(() -> text(shown, R.id.tv_time).equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
	}
}
