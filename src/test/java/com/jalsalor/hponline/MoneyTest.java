package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.tapItem;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.AssetStatisticsActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.CashManageActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.FYRechargeActicity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.FundFlowActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeVerifySuccessActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeWithdrawalRecordActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.ScreeingActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.WithdrawActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.WithdrawJFActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.AddCardActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankBranchsActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.BankCardBandInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.CarVerifyManualActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.CardVerifyActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SelectCityActivity;
import com.jalsalor.hponline.hq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.MoneyApis;

public class MoneyTest extends AppTest {
	private static final String PHONE = "13800000001";
	/** named's phone: real-named, no bank card yet. */
	private static final String NAMED_PHONE = "13800000003";
	private static final String NEW_CARD = "6228480000005678";

	/** The seed user's 我的合拍 tab. */
	private static VipCenterActivity myAccount() {
		return myAccount("demo", "demo1234");
	}

	private static VipCenterActivity myAccount(String account, String password) {
		return myAccount(AppHost.loggedIn(account, password));
	}

	/** 我的合拍 → 资金管理, its totals loaded. */
	private static CashManageActivity cashManage(VipCenterActivity vip) {
		tap(vip.findViewById(R.id.rel_money_manage));
		CashManageActivity cash = follow(vip, CashManageActivity.class);
		waitFor(() -> text(cash, R.id.total_assets).length() > 0);
		return cash;
	}

	/** Hands the finished callee's result to its caller, as the system does when the callee closes. */
	private static void returnTo(Activity caller, Activity callee) {
		assertTrue(callee.isFinishing());
		shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(),
				shadowOf(callee).getResultIntent());
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// ---- fund overview, flow, records ----

	@Test
	public void fundOverviewAndAssetStatisticsAddUpTheAccount() {
		CashManageActivity cash = cashManage(myAccount());
		// Pending principal and interest of the seed's investments (seed-portfolio.json), as 我的投资 shows them:
		// C005 5 000 at 9.9 %, 12 equal monthly instalments from 140 days ago, 4 received: principal
		// 5 000 - (398.10 + 401.38 + 404.70 + 408.03) = 3 387.79, interest 27.95 + 24.56 + 21.13 + 17.68 + 14.20
		// + 10.70 + 7.16 + 3.59 = 126.97; A012 2 000 still bidding at 10.2 %, interest monthly for 6 months:
		// 2 000, 6 x 17.00 = 102.00; plan 稳利赢 5 000 at 8 % for 3 months: 5 000, 100.00; 活期宝 2 000 at 6 %
		// for 20 days: 2 000, 6.67; the exited 活期宝 join counts nothing. Principal 3 387.79 + 2 000 + 5 000
		// + 2 000 = 12 387.79, interest 126.97 + 102.00 + 100.00 + 6.67 = 335.64.
		// available 12 580.50 + frozen 200.00 + pending principal 12 387.79
		assertTrue(text(cash, R.id.total_assets).endsWith("25,168.29"));
		assertTrue(text(cash, R.id.available_balance).endsWith("12,580.50"));
		assertTrue(text(cash, R.id.total_freezing).endsWith("200.00"));
		assertTrue(text(cash, R.id.collect_total).endsWith("12,387.79"));
		assertEquals(View.VISIBLE, cash.findViewById(R.id.rel_recharge).getVisibility());
		tap(cash.findViewById(R.id.rel_asset_statistics));
		AssetStatisticsActivity stats = follow(cash, AssetStatisticsActivity.class);
		waitFor(() -> text(stats, R.id.tv_total_assets).length() > 0);
		assertTrue(text(stats, R.id.tv_total_assets).endsWith("25,168.29"));
		assertTrue(text(stats, R.id.tv_dssy_assets).endsWith("335.64"));
		// Received: C005's 145.19 interest, the left 活期宝's 8.33 and the 5.00 coupon used on C005.
		assertTrue(text(stats, R.id.tv_sy).endsWith("158.52"));
	}

	@Test
	public void fundFlowShowsIncomeOrExpenseAndTheChosenPeriod() {
		CashManageActivity cash = cashManage(myAccount());
		tap(cash.findViewById(R.id.rel_fund_flow));
		FundFlowActivity flow = follow(cash, FundFlowActivity.class);
		LinearLayout rows = flow.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() == 4);
		assertEquals("提现", text(rows.getChildAt(0), R.id.operation_name));
		assertEquals("-1,000.00", text(rows.getChildAt(0), R.id.operation_amount));
		((RadioButton) flow.findViewById(R.id.rb_input_flow)).setChecked(true);
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("+425.60", text(rows.getChildAt(0), R.id.operation_amount));
		assertEquals("项目 C005 回款", text(rows.getChildAt(0), R.id.operation_detile));
		// The seed's entries are all older than a week.
		tap(flow.findViewById(R.id.title_two_ok));
		ScreeingActivity filter = follow(flow, ScreeingActivity.class);
		tap(filter.findViewById(R.id.tv_last_week));
		returnTo(flow, filter);
		waitFor(() -> flow.findViewById(R.id.list_df).getVisibility() == View.VISIBLE);
	}

	@Test
	public void rechargeAndWithdrawalRecordsListEachKindWithItsTotal() {
		CashManageActivity cash = cashManage(myAccount());
		tap(cash.findViewById(R.id.rel_record));
		RechargeWithdrawalRecordActivity records = follow(cash, RechargeWithdrawalRecordActivity.class);
		LinearLayout rows = records.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() == 2);
		assertEquals("5,000.00", text(records, R.id.tv_recharge_total));
		assertEquals("1,000.00", text(records, R.id.tv_withdraw_total));
		((RadioButton) records.findViewById(R.id.rb_recharge_record)).setChecked(true);
		waitFor(() -> rows.getChildCount() == 1);
		assertEquals("+5,000.00", text(rows.getChildAt(0), R.id.tv_record_amount));
	}

	// ---- recharge ----

	/** 资金管理 → 充值 with the amount typed and the order placed. */
	private static RechargeActivity recharge(CashManageActivity cash, String amount) {
		tap(cash.findViewById(R.id.rel_recharge));
		RechargeActivity recharge = follow(cash, RechargeActivity.class);
		((EditText) recharge.findViewById(R.id.et_recharge_money)).setText(amount);
		tap(recharge.findViewById(R.id.btn_recharge));
		return recharge;
	}

	/** The link with this text on the page the WebView shows (fetched here: no engine runs it). */
	private static Matcher link(FYRechargeActicity pay, String linkText) throws Exception {
		WebView web = pay.findViewById(R.id.webView);
		String html;
		try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		return Pattern.compile("href=\"([^\"]+)\"[^>]*>" + linkText + "<").matcher(html);
	}

	/** Taps the link with this text on the page the WebView shows. */
	private static void tapLink(FYRechargeActicity pay, String linkText) throws Exception {
		WebView web = pay.findViewById(R.id.webView);
		Matcher link = link(pay, linkText);
		assertTrue(link.find());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
	}

	private static String orderNo(FYRechargeActicity pay) {
		Matcher m = Pattern.compile("orderNo=(\\w+)")
				.matcher(shadowOf((WebView) pay.findViewById(R.id.webView)).getLastLoadedUrl());
		assertTrue(m.find());
		return m.group(1);
	}

	@Test
	public void aPaidRechargeIsCreditedAndRecorded() throws Exception {
		VipCenterActivity vip = myAccount();
		RechargeActivity recharge = recharge(cashManage(vip), "500");
		FYRechargeActicity pay = follow(recharge, FYRechargeActicity.class);
		assertTrue(MoneyApis.payRechargeOrder(server, orderNo(pay)));
		tapLink(pay, "返回商户");
		returnTo(recharge, pay);
		RechargeVerifySuccessActivity done = follow(recharge, RechargeVerifySuccessActivity.class);
		assertEquals("您成功充值500元！", text(done, R.id.tv_tipsusess));
		CashManageActivity cash = cashManage(vip);
		assertTrue(text(cash, R.id.available_balance).endsWith("13,080.50"));
		tap(cash.findViewById(R.id.rel_record));
		RechargeWithdrawalRecordActivity records = follow(cash, RechargeWithdrawalRecordActivity.class);
		LinearLayout rows = records.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() == 3);
		assertEquals("+500.00", text(rows.getChildAt(0), R.id.tv_record_amount));
	}

	@Test
	public void anUnpaidRechargeCreditsNothing() throws Exception {
		VipCenterActivity vip = myAccount();
		RechargeActivity recharge = recharge(cashManage(vip), "500");
		FYRechargeActicity pay = follow(recharge, FYRechargeActicity.class);
		assertFalse(link(pay, "返回商户").find());
		tapLink(pay, "取消支付");
		returnTo(recharge, pay);
		assertEquals("充值未完成", toastText());
		assertTrue(text(cashManage(vip), R.id.available_balance).endsWith("12,580.50"));
	}

	// ---- withdraw ----

	/** 资金管理 → 提现, the balance and the cards loaded (the progress dialog closes once both are in). */
	private static WithdrawActivity withdrawPage(VipCenterActivity vip) {
		CashManageActivity cash = cashManage(vip);
		tap(cash.findViewById(R.id.rel_withdraw));
		WithdrawActivity withdraw = follow(cash, WithdrawActivity.class);
		waitFor(() -> text(withdraw, R.id.avail_money).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
		return withdraw;
	}

	/** 提现 of a member with a card: the card listed and the form shown. */
	private static WithdrawActivity withdraw(VipCenterActivity vip) {
		WithdrawActivity withdraw = withdrawPage(vip);
		waitFor(() -> ((ListView) withdraw.findViewById(R.id.bank_list)).getAdapter() != null
				&& text(withdraw, R.id.tv_isfree_withdraw).contains("剩"));
		// The fee parameters come on a thread of their own; once there, 100 costs the minimum fee.
		waitFor(() -> fee(withdraw, "100").endsWith("2.00元"));
		return withdraw;
	}

	private static String fee(WithdrawActivity withdraw, String amount) {
		((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText(amount);
		return text(withdraw, R.id.tv_counter_fee);
	}

	/** Asks for the SMS code and types it with the trade password, then applies. */
	private void apply(WithdrawActivity withdraw) {
		tap(withdraw.findViewById(R.id.btn_verification_code));
		waitFor(() -> server.lastSmsCode(PHONE) != null);
		((EditText) withdraw.findViewById(R.id.et_verification_code)).setText(server.lastSmsCode(PHONE));
		((EditText) withdraw.findViewById(R.id.et_trans_pass)).setText("123456");
		tap(withdraw.findViewById(R.id.btn_apply));
	}

	@Test
	public void aWithdrawalMovesTheAmountToFrozenAndIsRecordedWithItsFee() {
		VipCenterActivity vip = myAccount();
		WithdrawActivity withdraw = withdraw(vip);
		assertTrue(text(withdraw, R.id.avail_money).endsWith("12,580.50元"));
		View card = ((ListView) withdraw.findViewById(R.id.bank_list)).getAdapter().getView(0, null, null);
		assertEquals("工商银行(尾号1234)", text(card, R.id.banks_info));
		fee(withdraw, "1000");
		apply(withdraw);
		waitFor(withdraw::isFinishing);
		CashManageActivity cash = cashManage(vip);
		assertTrue(text(cash, R.id.available_balance).endsWith("11,580.50"));
		assertTrue(text(cash, R.id.total_freezing).endsWith("1,200.00"));
		tap(cash.findViewById(R.id.rel_record));
		RechargeWithdrawalRecordActivity records = follow(cash, RechargeWithdrawalRecordActivity.class);
		LinearLayout rows = records.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() == 3);
		assertTrue(text(rows.getChildAt(0), R.id.tv_record_remark).contains("手续费5.00元，实到995.00元"));
	}

	@Test
	public void theWithdrawalFeeFollowsTheQuotaRatesClampsAndFreeWithdrawals() {
		VipCenterActivity vip = myAccount();
		WithdrawActivity withdraw = withdraw(vip);
		assertTrue(fee(withdraw, "300").endsWith("2.00元")); // 0.5 % = 1.50, raised to the minimum
		assertTrue(fee(withdraw, "1000").endsWith("5.00元")); // 0.5 % under the quota
		assertTrue(fee(withdraw, "2000").endsWith("4.00元")); // 0.2 % from the quota of 2 000
		assertTrue(fee(withdraw, "15000").endsWith("20.00元")); // 0.2 % = 30.00, cut to the maximum
		fee(withdraw, "1000");
		assertEquals("免费提现(本月剩2次)", text(withdraw, R.id.tv_isfree_withdraw));
		((CheckBox) withdraw.findViewById(R.id.check_isfree_withdraw)).setChecked(true);
		assertEquals("0.00元", text(withdraw, R.id.tv_counter_fee));
		apply(withdraw);
		waitFor(withdraw::isFinishing);
		WithdrawActivity again = withdraw(vip);
		assertEquals("免费提现(本月剩1次)", text(again, R.id.tv_isfree_withdraw));
	}

	@Test
	public void aWithdrawalUnder100OrOverTheBalanceIsRefused() {
		WithdrawActivity withdraw = withdraw(myAccount());
		assertEquals(List.of("请输入提现金额", "请输入交易密码", "请输入验证码"),
				hints(withdraw, R.id.et_withdraw_money, R.id.et_trans_pass, R.id.et_verification_code));
		fee(withdraw, "99");
		((EditText) withdraw.findViewById(R.id.et_verification_code)).setText("123456");
		((EditText) withdraw.findViewById(R.id.et_trans_pass)).setText("123456");
		tap(withdraw.findViewById(R.id.btn_apply));
		assertEquals("每次提现不能小于100元", ShadowToast.getTextOfLatestToast());
		fee(withdraw, "20000");
		apply(withdraw);
		waitForToast("可用余额不足");
		assertFalse(withdraw.isFinishing());
	}

	@Test
	public void aMemberWithoutACardIsOfferedToBindOneInsteadOfTheWithdrawalForm() {
		// shop may withdraw (auhStsBit 1110) but has no card
		WithdrawActivity withdraw = withdrawPage(myAccount("shop", "demo1234"));
		assertFalse(withdraw.findViewById(R.id.btn_apply).isShown());
		assertFalse(withdraw.findViewById(R.id.et_withdraw_money).isShown());
		assertFalse(withdraw.findViewById(R.id.btn_verification_code).isShown());
		tap(withdraw.findViewById(R.id.bangding));
		follow(withdraw, AddCardActivity.class);
	}

	/** 提现 with the amount typed → 积分抵扣, the points the server holds shown. */
	private static WithdrawJFActivity pointsExchange(WithdrawActivity withdraw, String points) {
		tap(withdraw.findViewById(R.id.is_jf_withdraw));
		WithdrawJFActivity jf = follow(withdraw, WithdrawJFActivity.class);
		waitFor(() -> text(jf, R.id.tv_jf_balance).equals(points));
		return jf;
	}

	@Test
	public void pointsPayPartOfTheFeeAndAreSpentByTheWithdrawal() {
		VipCenterActivity vip = myAccount();
		WithdrawActivity withdraw = withdraw(vip);
		fee(withdraw, "1000");
		// 320 points: one whole yuan at 250 points a yuan, under the fee of 5.00
		WithdrawJFActivity jf = pointsExchange(withdraw, "320积分");
		assertEquals("1元", text(jf, R.id.tv_jf_max));
		assertEquals("250积分", text(jf, R.id.tv_jf_need));
		tap(jf.findViewById(R.id.btn_jf_confirm));
		returnTo(withdraw, jf);
		assertEquals("可使用 250 积分抵扣 1 元提现手续费", text(withdraw, R.id.tv_jf_withdraw));
		assertTrue(text(withdraw, R.id.tv_real_amount).endsWith("996.00元"));
		apply(withdraw);
		waitFor(withdraw::isFinishing);
		WithdrawActivity again = withdraw(vip);
		fee(again, "1000");
		WithdrawJFActivity left = pointsExchange(again, "70积分");
		tap(left.findViewById(R.id.btn_jf_confirm));
		assertEquals("积分不足，无法兑换", ShadowToast.getTextOfLatestToast());
		CashManageActivity cash = cashManage(vip);
		tap(cash.findViewById(R.id.rel_record));
		RechargeWithdrawalRecordActivity records = follow(cash, RechargeWithdrawalRecordActivity.class);
		LinearLayout rows = records.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() == 3);
		assertTrue(text(rows.getChildAt(0), R.id.tv_record_remark).contains("手续费5.00元，实到996.00元"));
	}

	// ---- bank cards ----

	/** 我的合拍 → member centre → 银行卡, the list loaded. */
	private static BankCardBandInfoActivity bankCards(MemberInfoActivity member) {
		tap(member.findViewById(R.id.rel_card_band));
		BankCardBandInfoActivity cards = follow(member, BankCardBandInfoActivity.class);
		waitFor(() -> ((ListView) cards.findViewById(R.id.container)).getAdapter() != null);
		return cards;
	}

	private static MemberInfoActivity memberInfo(VipCenterActivity vip) {
		tap(vip.findViewById(R.id.lin_user_name));
		return follow(vip, MemberInfoActivity.class);
	}

	private static View cardRow(BankCardBandInfoActivity cards, int position) {
		ListView list = cards.findViewById(R.id.container);
		waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position);
	}

	/** The 编辑 button, shown while no card is verified, puts each row's 解绑 button in place of its status. */
	private static void unbindFirstCard(BankCardBandInfoActivity cards) {
		assertEquals(View.VISIBLE, cards.findViewById(R.id.title_two_ok).getVisibility());
		tap(cards.findViewById(R.id.title_two_ok));
		View unbind = cardRow(cards, 0).findViewById(R.id.jiebang);
		assertEquals(View.VISIBLE, unbind.getVisibility());
		assertFalse(cardRow(cards, 0).findViewById(R.id.tv_card_status).isShown());
		tap(unbind);
		waitFor(() -> cards.findViewById(R.id.rel_add_card).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theVerifiedCardIsListedAndChangedOnlyThroughCustomerService() {
		BankCardBandInfoActivity cards = bankCards(memberInfo(myAccount()));
		assertEquals(1, ((ListView) cards.findViewById(R.id.container)).getAdapter().getCount());
		assertEquals("工商银行", text(cardRow(cards, 0), R.id.tv_bank_name));
		assertEquals("已认证", text(cardRow(cards, 0), R.id.tv_card_status));
		assertEquals(View.GONE, cards.findViewById(R.id.rel_add_card).getVisibility());
		assertEquals(View.GONE, cards.findViewById(R.id.title_two_ok).getVisibility());
		assertTrue(text(cards, R.id.notice).contains("请联系客服"));
	}

	/** From the empty card list: 添加银行卡 with the bank, region and branch chosen. */
	private static AddCardActivity addCardForm(BankCardBandInfoActivity cards) {
		tap(cards.findViewById(R.id.rel_add_card));
		AddCardActivity add = follow(cards, AddCardActivity.class);
		waitFor(() -> text(add, R.id.tv_real_name).length() > 0);
		tap(add.findViewById(R.id.rel_bank_location));
		SelectCityActivity city = follow(add, SelectCityActivity.class);
		ListView areas = city.findViewById(R.id.lv_area);
		waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
		tapArea(areas, "广东省");
		waitFor(() -> text(city, R.id.tv_selected).equals("广东省"));
		tapArea(areas, "深圳市");
		returnTo(add, city);
		tap(add.findViewById(R.id.rel_bank_position));
		BankBranchsActivity branches = follow(add, BankBranchsActivity.class);
		tapItem(branches.findViewById(R.id.lv_branchs), 0);
		returnTo(add, branches);
		assertEquals("工商银行深圳福田支行", text(add, R.id.bank_position));
		return add;
	}

	/** Taps the row of the region list that shows this name. */
	private static void tapArea(ListView areas, String name) {
		for (int i = 0; i < areas.getAdapter().getCount(); i++) {
			if (name.equals(text(areas.getAdapter().getView(i, null, areas), R.id.tv_area_name))) {
				tapItem(areas, i);
				return;
			}
		}
		fail(name + " is not listed");
	}

	/** Types the card number and the SMS code sent for it, binds, and reloads the list. */
	private void bind(BankCardBandInfoActivity cards, AddCardActivity add) {
		((EditText) add.findViewById(R.id.et_bank_no)).setText(NEW_CARD);
		tap(add.findViewById(R.id.btn_verification_code));
		waitFor(() -> server.lastSmsCode(NAMED_PHONE) != null);
		((EditText) add.findViewById(R.id.et_verification_code)).setText(server.lastSmsCode(NAMED_PHONE));
		tap(add.findViewById(R.id.btn_band_confirm));
		waitFor(add::isFinishing);
		returnTo(cards, add);
		waitFor(() -> cards.findViewById(R.id.rel_add_card).getVisibility() == View.GONE);
	}

	@Test
	public void aNewCardIsBoundListedAndCanBeUnbound() {
		MemberInfoActivity member = memberInfo(myAccount("named", "named1234"));
		BankCardBandInfoActivity cards = bankCards(member);
		AddCardActivity add = addCardForm(cards);
		((EditText) add.findViewById(R.id.et_bank_no)).setText("6228 4800 0000 5678");
		tap(add.findViewById(R.id.btn_verification_code));
		assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
		bind(cards, add);
		assertEquals("未认证", text(cardRow(cards, 0), R.id.tv_card_status));
		unbindFirstCard(cards);
		assertEquals(0, ((ListView) bankCards(member).findViewById(R.id.container)).getAdapter().getCount());
	}

	/** named's first card bound, then tapped in the list opened again: its verification screen. */
	private CardVerifyActivity verifyNewCard(MemberInfoActivity member) {
		BankCardBandInfoActivity old = bankCards(member);
		bind(old, addCardForm(old));
		BankCardBandInfoActivity cards = bankCards(member);
		tapItem(cards.findViewById(R.id.container), 0);
		return follow(cards, CardVerifyActivity.class);
	}

	@Test
	public void aNewCardIsVerifiedByTheAmountDepositedOnIt() {
		MemberInfoActivity member = memberInfo(myAccount("named", "named1234"));
		CardVerifyActivity verify = verifyNewCard(member);
		EditText amount = verify.findViewById(R.id.et_verify_money);
		amount.setText("1.00"); // deposits are under a yuan
		tap(verify.findViewById(R.id.btn_apply));
		waitForToast("验证金额不符，还可输入2次");
		amount.setText(MoneyApis.verifyDepositOf(server, NEW_CARD));
		tap(verify.findViewById(R.id.btn_apply));
		waitFor(verify::isFinishing);
		assertEquals("已认证", text(cardRow(bankCards(member), 0), R.id.tv_card_status));
	}

	@Test
	public void aNewCardCanBeLeftToManualVerification() {
		MemberInfoActivity member = memberInfo(myAccount("named", "named1234"));
		CardVerifyActivity verify = verifyNewCard(member);
		tap(verify.findViewById(R.id.tv_manual_verify));
		CarVerifyManualActivity manual = follow(verify, CarVerifyManualActivity.class);
		assertEquals("手动验证银行卡", text(manual, R.id.title_two_name));
		assertEquals("申请手动验证", text(manual, R.id.btn_apply));
		tap(manual.findViewById(R.id.btn_apply));
		waitFor(manual::isFinishing);
		assertEquals("审核中", text(cardRow(bankCards(member), 0), R.id.tv_card_status));
	}
}
