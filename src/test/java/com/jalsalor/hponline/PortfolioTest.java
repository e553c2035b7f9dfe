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
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.OtherMoreActivity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.investment.InvestmentSuccessActivity;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionActivity;
import com.jalsalor.hponline.activities.more.BorrowIntentionVipActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.MakeCustomTimeActivity;
import com.jalsalor.hponline.activities.vipcenter.datereminder.DateReminderActivity;
import com.jalsalor.hponline.activities.vipcenter.investment.MyInvestmenActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.MyAssignmentDetailActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.MyAssignmentInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestDetailActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestRegularDetailActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestRegularInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestRegularToquitActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestTypeActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestedActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.WLYAgreementActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.ApplyExtensionActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.ApplyRepayActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanDetailsApplyActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanDetailsRepayActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanInfoActivity;
import com.jalsalor.hponline.hq.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


/** My investments, plans, coupons, transfers, the investment calendar and my loans, reached from 我的合拍 and 更多. */
public class PortfolioTest extends AppTest {

	/** Logs in as the seed user and opens 我的合拍. */
	private static VipCenterActivity myAccount() {
		return myAccount(AppHost.loggedIn());
	}

	/** The texts of the view {@code id} in each row of a list container (rows are separated by plain lines). */
	private static List<String> rows(ViewGroup container, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < container.getChildCount(); i++) {
			TextView text = container.getChildAt(i).findViewById(id);
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/** Taps a date icon and picks {@code day} in the date picker it opens. */
	private static void pickDate(Activity a, int icon, Calendar day) {
		tap(a.findViewById(icon));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view {@code id}, which shows a list dialog, and picks item {@code index} of it. */
	private static void choose(Activity a, int id, int index) {
		tap(a.findViewById(id));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		tapItem(dialog.getListView(), index);
	}

	/** Waits until the progress dialog that the screen's last request showed is gone. */
	private static void loaded() {
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
	}

	/** Chooses a spinner item as a user does: the listener hears of it after the next layout, with the chosen view. */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** 我的合拍 → 我的投资 → the entry {@code entry} (投资项目 or 定期计划). */
	private static <T extends Activity> T myInvestments(VipCenterActivity vip, int entry, Class<T> screen) {
		tap(vip.findViewById(R.id.rel_my_invest));
		MyInvestTypeActivity type = follow(vip, MyInvestTypeActivity.class);
		tap(type.findViewById(entry));
		return follow(type, screen);
	}

	@Test
	public void myInvestmentsListTheBidsWithTheirProjectsAndADetailSplitsReceivedFromPending() {
		VipCenterActivity vip = myAccount();
		MyInvestInfoActivity list = myInvestments(vip, R.id.rel_tzxm, MyInvestInfoActivity.class);
		ViewGroup container = list.findViewById(R.id.container);
		waitFor(() -> rows(container, R.id.loan_id).size() == 1);
		assertTrue(rows(container, R.id.loan_id).get(0).startsWith("经营周转借款 A012"));
		choose(list, R.id.tv_select_time, 0);
		waitFor(() -> rows(container, R.id.loan_id).size() == 2);
		assertEquals("还款中", rows(container, R.id.loan_status).get(1));
		View c005 = container.getChildAt(2);
		tap(c005);
		MyInvestDetailActivity detail = follow(list, MyInvestDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_invest_amount).length() > 0);
		assertEquals("¥5,000.00元", text(detail, R.id.tv_invest_amount));
		assertEquals("12个月", text(detail, R.id.tv_borrow_endline));
		double received = Double.parseDouble(text(detail, R.id.tv_received_principal).replaceAll("[^0-9.]", ""));
		double pending = Double.parseDouble(text(detail, R.id.tv_repossessed).replaceAll("[^0-9.]", ""));
		assertTrue(received > 0 && pending > 0);
		assertEquals(5000.0, received + pending, 0.001);
		// 我的合拍's next collection day is C005's, the only investment being repaid.
		assertEquals("下一个查收日 " + text(detail, R.id.tv_next_receive_day).replaceAll("(\\d{4})年(\\d{2})月(\\d{2})日", "$1-$2-$3"),
				text(vip, R.id.tv_timenotice));
	}

	@Test
	public void myInvestmentsFilterByStatusAndByACustomPeriodOfWholeDays() {
		MyInvestInfoActivity list = myInvestments(myAccount(), R.id.rel_tzxm, MyInvestInfoActivity.class);
		ViewGroup container = list.findViewById(R.id.container);
		waitFor(() -> rows(container, R.id.loan_id).size() == 1);
		choose(list, R.id.tv_select_status, 3);
		assertEquals("还款中", text(list, R.id.tv_select_status));
		// Within three months nothing is being repaid; C005 was bid on 145 days ago.
		waitFor(() -> list.findViewById(R.id.list_df).getVisibility() == View.VISIBLE);
		Calendar bid = Calendar.getInstance();
		bid.add(Calendar.DATE, -145);
		String day = String.format("%tF", bid);
		choose(list, R.id.tv_select_time, 4);
		MakeCustomTimeActivity custom = follow(list, MakeCustomTimeActivity.class);
		pickDate(custom, R.id.img_chose_time1, bid);
		Calendar before = (Calendar) bid.clone();
		before.add(Calendar.DATE, -1);
		pickDate(custom, R.id.img_chose_time2, before);
		assertEquals(String.format("%tF", before), text(custom, R.id.tv_end_time));
		tap(custom.findViewById(R.id.btn_query));
		assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
		// One day is a period: from and to the day of the bid.
		pickDate(custom, R.id.img_chose_time2, bid);
		tap(custom.findViewById(R.id.btn_query));
		assertTrue(custom.isFinishing());
		shadowOf(list).receiveResult(custom.getIntent(), shadowOf(custom).getResultCode(), shadowOf(custom).getResultIntent());
		assertEquals(day + " 至 " + day, text(list, R.id.tv_select_time));
		waitFor(() -> rows(container, R.id.loan_id).size() == 1 && container.getVisibility() == View.VISIBLE);
		// All statuses again, still that day only: yesterday's bid on A012 stays out.
		choose(list, R.id.tv_select_status, 0);
		loaded();
		assertEquals(1, rows(container, R.id.loan_id).size());
		assertTrue(rows(container, R.id.loan_id).get(0).startsWith("消费借款 C005"));
	}

	/** 我的合拍 → 我的投资 → 定期计划. */
	private static MyInvestRegularInfoActivity myPlans(VipCenterActivity vip) {
		MyInvestRegularInfoActivity plans = myInvestments(vip, R.id.rel_dqjh, MyInvestRegularInfoActivity.class);
		ViewGroup container = plans.findViewById(R.id.container);
		waitFor(() -> rows(container, R.id.loan_id).size() == 3);
		return plans;
	}

	@Test
	public void myPlansListTheJoinsAndAPlanDetailListsTheLoansItsMoneyWentTo() {
		MyInvestRegularInfoActivity plans = myPlans(myAccount());
		ViewGroup container = plans.findViewById(R.id.container);
		assertTrue(rows(container, R.id.loan_id).get(1).startsWith("稳利赢 3个月 第5期"));
		assertEquals("5,000元", rows(container, R.id.loan_status).get(1));
		tap(container.getChildAt(2));
		MyInvestRegularDetailActivity detail = follow(plans, MyInvestRegularDetailActivity.class);
		assertEquals("持有中", text(detail, R.id.tv_zt));
		// A fixed-term plan cannot be left before it ends: no exit button.
		assertEquals(View.GONE, detail.findViewById(R.id.toquit).getVisibility());
		tap(detail.findViewById(R.id.rel_tzxm));
		MyInvestedActivity invested = follow(detail, MyInvestedActivity.class);
		ViewGroup loans = invested.findViewById(R.id.container);
		waitFor(() -> rows(loans, R.id.tv_je).size() == 2);
		assertEquals(List.of("消费借款 C005", "经营周转借款 A012"), rows(loans, R.id.tv_name));
		assertEquals(List.of("¥2,500.00", "¥2,500.00"), rows(loans, R.id.tv_je));
		tap(detail.findViewById(R.id.rel_ht));
		WLYAgreementActivity contracts = follow(detail, WLYAgreementActivity.class);
		ViewGroup list = contracts.findViewById(R.id.container);
		waitFor(() -> rows(list, R.id.banks_info).equals(List.of("稳利赢计划服务协议", "风险提示书")));
	}

	@Test
	public void aPlanJoinedFromTheInvestZoneListsTheLoansItsPageShows() {
		MainActivity home = AppHost.loggedIn();
		tap(home.findViewById(R.id.tab_invest));
		MoreProTypeActivity zone = follow(home, MoreProTypeActivity.class);
		tap(((ViewGroup) zone.findViewById(R.id.container)).getChildAt(3));
		MoreProActivity offers = follow(zone, MoreProActivity.class);
		ViewGroup offered = offers.findViewById(R.id.container);
		waitFor(() -> rows(offered, R.id.tv_title).contains("稳利赢12个月 第6期"));
		tap(offered.getChildAt(rows(offered, R.id.tv_title).indexOf("稳利赢12个月 第6期")).findViewById(R.id.btn_invest));
		InvestmentActivity invest = follow(offers, InvestmentActivity.class);
		waitFor(() -> text(invest, R.id.investment_amount).length() > 0);
		type(invest, R.id.et_investment, "3000");
		type(invest, R.id.et_password, "123456");
		tap(invest.findViewById(R.id.btn_submit));
		follow(invest, InvestmentSuccessActivity.class);
		VipCenterActivity vip = myAccount(home);
		tap(vip.findViewById(R.id.rel_my_invest));
		MyInvestTypeActivity type = follow(vip, MyInvestTypeActivity.class);
		tap(type.findViewById(R.id.rel_dqjh));
		MyInvestRegularInfoActivity plans = follow(type, MyInvestRegularInfoActivity.class);
		ViewGroup container = plans.findViewById(R.id.container);
		waitFor(() -> rows(container, R.id.loan_id).size() == 4);
		tap(container.getChildAt(0));
		MyInvestRegularDetailActivity detail = follow(plans, MyInvestRegularDetailActivity.class);
		tap(detail.findViewById(R.id.rel_tzxm));
		MyInvestedActivity invested = follow(detail, MyInvestedActivity.class);
		ViewGroup loans = invested.findViewById(R.id.container);
		// The plan's three loans, as its page's 已投项目 counts them, share the 3000 joined.
		waitFor(() -> rows(loans, R.id.tv_je).size() == 3);
		assertEquals(List.of("车辆周转借款 A013", "个体经营借款 A014", "经营周转借款 A012"), rows(loans, R.id.tv_name));
		assertEquals(List.of("¥1,000.00", "¥1,000.00", "¥1,000.00"), rows(loans, R.id.tv_je));
	}

	@Test
	public void thePlanStatusFilterAsksForTheChosenStatus() {
		MyInvestRegularInfoActivity plans = myPlans(myAccount());
		ViewGroup container = plans.findViewById(R.id.container);
		choose(plans, R.id.tv_select_status, 3);
		waitFor(() -> rows(container, R.id.loan_id).size() == 1);
		assertEquals("已退出", text(plans, R.id.tv_select_status));
		assertEquals("1,000元", rows(container, R.id.loan_status).get(0));
	}

	@Test
	public void leavingACurrentPlanNeedsTheTradePasswordAndReturnsPrincipalAndInterest() {
		VipCenterActivity vip = myAccount();
		// Received: C005's first 4 interests 41.25 + 37.97 + 34.65 + 31.32, 8.33 of the 活期宝 left after 50 days at 6%
		// and the 5.00 coupon used on C005. A day, 360 days a year: C005's 3 387.79 left at 9.9%, 稳利赢 5 000 at 8%
		// and 活期宝 2 000 at 6%.
		waitFor(() -> text(vip, R.id.asset_balance).length() > 0);
		assertEquals("¥158.52", text(vip, R.id.asset_balance));
		assertEquals("¥2.38", text(vip, R.id.tv_mrsy));
		MyInvestRegularInfoActivity plans = myPlans(vip);
		ViewGroup container = plans.findViewById(R.id.container);
		tap(container.getChildAt(0));
		MyInvestRegularDetailActivity detail = follow(plans, MyInvestRegularDetailActivity.class);
		tap(detail.findViewById(R.id.toquit));
		MyInvestRegularToquitActivity quit = follow(detail, MyInvestRegularToquitActivity.class);
		// 2000 at 6.0% for the 20 days held, 360 days a year: 6.67 interest.
		assertEquals("2,006.67元", text(quit, R.id.tv_toquit_m));
		((TextView) quit.findViewById(R.id.et_password)).setText("654321");
		tap(quit.findViewById(R.id.toquit));
		waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!quit.isFinishing());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		((TextView) quit.findViewById(R.id.et_password)).setText("123456");
		tap(quit.findViewById(R.id.toquit));
		waitFor(quit::isFinishing);
		assertEquals("退出成功，2006.67元已转入账户余额", ShadowToast.getTextOfLatestToast());
		vip.onHeaderRefresh(null);
		waitFor(() -> text(vip, R.id.asset_balance).equals("¥165.19"));
		assertEquals("¥2.04", text(vip, R.id.tv_mrsy));
		// The next list shows the join as left.
		choose(plans, R.id.tv_select_status, 3);
		waitFor(() -> rows(container, R.id.loan_id).size() == 2);
	}

	@Test
	public void myCouponsAreListedByStatus() {
		VipCenterActivity vip = myAccount();
		tap(vip.findViewById(R.id.rel_investments));
		MyInvestmenActivity coupons = follow(vip, MyInvestmenActivity.class);
		ViewPager pager = coupons.findViewById(R.id.vPager);
		List<View> pages = ((MyInvestmenActivity.MyPagerAdapter) pager.getAdapter()).mListViews;
		ViewGroup unused = pages.get(0).findViewById(R.id.container);
		waitFor(() -> rows(unused, R.id.tv_money).size() == 2);
		assertEquals(List.of("¥10.00", "¥20.00"), rows(unused, R.id.tv_money));
		assertEquals("(1)单笔投资满1000元可用", rows(unused, R.id.tv_instructions).get(0));
		assertEquals("注册奖励", rows(unused, R.id.tv_source).get(0));
		// The coupon's artwork is drawn behind its text.
		View card = unused.getChildAt(0).findViewById(R.id.relayou_item);
		assertTrue(card.getBackground() != null && card.findViewById(R.id.tv_money).isShown());
		assertTrue(rows(unused, R.id.tv_time).get(0).matches("\\d{4}-\\d{2}-\\d{2}至\\d{4}-\\d{2}-\\d{2}"));
		tap(coupons.findViewById(R.id.tv_hasExpired));
		ViewGroup expired = pages.get(2).findViewById(R.id.container);
		waitFor(() -> rows(expired, R.id.tv_money).size() == 1);
		assertEquals("¥8.00", rows(expired, R.id.tv_money).get(0));
	}

	/** 我的合拍 → 债权转让, once its two transfers are listed. */
	private static MyAssignmentInfoActivity myTransfers() {
		VipCenterActivity vip = myAccount();
		tap(vip.findViewById(R.id.rel_loan_transfer));
		MyAssignmentInfoActivity transfers = follow(vip, MyAssignmentInfoActivity.class);
		waitFor(() -> rows(transfers.findViewById(R.id.container), R.id.loan_id).size() == 2);
		return transfers;
	}

	@Test
	public void myTransfersOpenFromTheirRowAndFilterByStatus() {
		MyAssignmentInfoActivity transfers = myTransfers();
		ViewGroup container = transfers.findViewById(R.id.container);
		assertEquals(List.of("转让中", "手工终止"), rows(container, R.id.loan_status));
		select(transfers.findViewById(R.id.sp_select_status), 5);
		waitFor(() -> rows(container, R.id.loan_id).size() == 1);
		assertTrue(rows(container, R.id.loan_id).get(0).startsWith("消费借款 C005"));
		select(transfers.findViewById(R.id.sp_select_status), 1);
		waitFor(() -> rows(container, R.id.loan_status).equals(List.of("转让中")));
		tap(container.getChildAt(0));
		MyAssignmentDetailActivity detail = follow(transfers, MyAssignmentDetailActivity.class);
		assertEquals("债权转让 Z009", text(detail, R.id.tv_creditor_id));
		assertEquals("20000.00", text(detail, R.id.tv_principal));
		assertEquals("4", text(detail, R.id.tv_assignment_endline));
	}

	@Test
	public void myTransfersFilteredToAStatusWithNoneShowTheEmptyListInsteadOfTheEarlierRows() {
		MyAssignmentInfoActivity transfers = myTransfers();
		ViewGroup container = transfers.findViewById(R.id.container);
		select(transfers.findViewById(R.id.sp_select_status), 3); // 已结束: none
		waitFor(() -> transfers.findViewById(R.id.list_df).getVisibility() == View.VISIBLE);
		assertTrue(!container.isShown() && rows(container, R.id.loan_id).isEmpty());
	}

	/** The names and amounts listed for each marked day of the calendar's month. */
	private static List<String> markedDays(DateReminderActivity calendar) {
		GridView grid = calendar.findViewById(R.id.gv_calendar);
		int red = calendar.getResources().getColor(R.color.red);
		List<String> items = new ArrayList<>();
		waitFor(() -> grid.getChildCount() == grid.getAdapter().getCount()); // the whole month is shown
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView day = (TextView) grid.getChildAt(i);
			if (day.getCurrentTextColor() == red) {
				tapItem(grid, i);
				ViewGroup list = calendar.findViewById(R.id.container);
				List<String> amounts = rows(list, R.id.tv_ln_amt);
				List<String> names = rows(list, R.id.tv_ln_nm);
				for (int k = 0; k < names.size(); k++) {
					items.add(names.get(k) + " " + amounts.get(k));
				}
			}
		}
		return items;
	}

	@Test
	public void theInvestmentCalendarMarksTheCollectionDaysOfTheMonth() throws InterruptedException {
		VipCenterActivity vip = myAccount();
		tap(vip.findViewById(R.id.rel_vip_timenotice));
		DateReminderActivity calendar = follow(vip, DateReminderActivity.class);
		waitFor(() -> !markedDays(calendar).isEmpty());
		// C005: 5000 at 9.9% over 12 months, equal instalments of 439.35, one a month.
		assertTrue(markedDays(calendar).toString(), markedDays(calendar).contains("消费借款 C005 金额: 439.35元"));
		// Quick taps: next month's reply comes in when this month is shown again and the server is still busy with it
		// (holding the server holds its replies); the screen goes on loading this month and then shows its marks.
		synchronized (server) {
			tap(calendar.findViewById(R.id.btn_next_month));
			shadowOf(Looper.getMainLooper()).idle();
		}
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(20);
		}
		Dialog progress = ShadowDialog.getLatestDialog();
		synchronized (server) {
			tap(calendar.findViewById(R.id.btn_last_month));
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(progress.isShowing());
		}
		loaded();
		assertTrue(markedDays(calendar).toString(), markedDays(calendar).contains("消费借款 C005 金额: 439.35元"));
	}

	@Test
	public void nextMonthOnMyAccountOpensTheCalendarOnThatMonth() {
		VipCenterActivity vip = myAccount();
		tap(vip.findViewById(R.id.btn_next_month));
		DateReminderActivity calendar = follow(vip, DateReminderActivity.class);
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.tv_month));
		assertEquals(String.format("%tF", next), text(calendar, R.id.tv_day));
		waitFor(() -> markedDays(calendar).contains("消费借款 C005 金额: 439.35元"));
	}

	/** Fills the loan form's street address and its region. */
	private static void fillAddress(Activity form) {
		type(form, R.id.et_detail_address, "中山路1号");
		chooseRegion(form);
	}

	/** Fills the loan form's region from the city picker, as the user confirms its first choice. */
	private static void chooseRegion(Activity form) {
		TextView region = form.findViewById(R.id.location_msg);
		assertEquals("请选择所在地区", region.getHint().toString()); // the blank row says what it is for
		tap(region);
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn));
	}

	/** Submits the form and returns the toast it shows. */
	private static String submit(Activity form) {
		ShadowToast.reset();
		tap(form.findViewById(R.id.btn_submit));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 更多 → 借款申请 as a guest: the intention form, with name, phone, address and region filled in. */
	private static BorrowIntentionActivity loanForm() {
		OtherMoreActivity more = moreTab(follow(AppHost.launch(), MainActivity.class));
		tap(more.findViewById(R.id.rel_loan_apply));
		BorrowIntentionActivity form = follow(more, BorrowIntentionActivity.class);
		type(form, R.id.et_name, "张三");
		type(form, R.id.phone_no_msg, "13800000001");
		fillAddress(form);
		return form;
	}

	/** The 更多 tab of the given home tab. */
	private static OtherMoreActivity moreTab(MainActivity home) {
		tap(home.findViewById(R.id.tab_more));
		return follow(home, OtherMoreActivity.class);
	}

	@Test
	public void aGuestAppliesForALoanFromMore() {
		BorrowIntentionActivity form = loanForm();
		assertEquals(List.of("请输入姓名", "请输入借款金额", "请输入借款期限", "请输入借款利率", "请输入手机号码", "请输入详细地址"),
				hints(form, R.id.et_name, R.id.et_money, R.id.et_end_line, R.id.et_jkll, R.id.phone_no_msg, R.id.et_detail_address));
		type(form, R.id.et_money, "50000");
		choose(form, R.id.text_unit, 2);
		type(form, R.id.et_end_line, "6");
		type(form, R.id.et_jkll, "10");
		assertEquals("借款申请已提交，我们会尽快与您联系", submit(form));
		assertTrue(form.isFinishing());
	}

	@Test
	public void aLoanApplicationThatCannotReachTheServerSaysSoAndKeepsTheFormOpen() {
		BorrowIntentionActivity form = loanForm();
		type(form, R.id.et_money, "50000");
		type(form, R.id.et_end_line, "6");
		type(form, R.id.et_jkll, "10");
		server.stop();
		assertEquals(form.getString(R.string.load_data_error), submit(form));
		assertFalse(form.isFinishing() || ShadowDialog.getLatestDialog().isShowing());
		server = AppHost.startServer();
	}

	@Test
	public void aMembersLoanApplicationFromMoreShowsInMyLoans() {
		OtherMoreActivity more = moreTab(AppHost.loggedIn());
		tap(more.findViewById(R.id.rel_loan_apply));
		BorrowIntentionVipActivity form = follow(more, BorrowIntentionVipActivity.class);
		type(form, R.id.et_jkje, "50000");
		type(form, R.id.et_jkll, "10");
		fillAddress(form);
		choose(form, R.id.text_hkfs, 0);
		type(form, R.id.et_end_line, "6");
		assertEquals("借款申请已提交，我们会尽快与您联系", submit(form));
		assertTrue(form.isFinishing());
		tap(more.findViewById(R.id.tab_vip));
		MyLoanInfoActivity loans = myLoans(follow(more, VipCenterActivity.class));
		assertEquals(List.of("¥50,000.00 10％", "¥20,000.00 10％", "¥30,000.00 12％", "¥10,000.00 9％"),
				rows(loans.findViewById(R.id.container), R.id.loan_sum));
		assertEquals("申请中", rows(loans.findViewById(R.id.container), R.id.loan_status).get(0));
	}

	@Test
	public void theLoanFormChecksAmountRateAndTermByUnit() {
		BorrowIntentionActivity form = loanForm();
		type(form, R.id.et_jkll, "10");
		type(form, R.id.et_end_line, "12");
		type(form, R.id.et_money, "9000");
		assertEquals("借款金额必须大于1万!", submit(form));
		type(form, R.id.et_money, "10001000");
		assertEquals("借贷金额要小于1000万", submit(form));
		type(form, R.id.et_money, "15500");
		assertEquals("金额必须为1000的整数倍！", submit(form));
		type(form, R.id.et_money, "10000");
		type(form, R.id.et_jkll, "0.5");
		assertEquals("利率请输入1-100的数值！", submit(form));
		type(form, R.id.et_jkll, "100");
		// The first unit is days: 2 to 30.
		type(form, R.id.et_end_line, "31");
		assertEquals("借款期限必须大于1天且小于等于30天", submit(form));
		choose(form, R.id.text_unit, 3);
		assertEquals("年", text(form, R.id.text_unit));
		type(form, R.id.et_end_line, "4");
		assertEquals("借款期限必须小于等于3年", submit(form));
		choose(form, R.id.text_unit, 1);
		type(form, R.id.et_end_line, "13");
		assertEquals("您输入的范围只能是1-12", submit(form));
		type(form, R.id.et_end_line, "12");
		assertEquals("借款申请已提交，我们会尽快与您联系", submit(form));
	}

	@Test
	public void theMemberLoanFormLimitsTheTermUnitsByRepaymentMethod() {
		MyLoanInfoActivity loans = myLoans(myAccount());
		tap(loans.findViewById(R.id.title_two_ok));
		BorrowIntentionVipActivity form = follow(loans, BorrowIntentionVipActivity.class);
		assertEquals("提交申请", text(form, R.id.btn_submit));
		assertEquals(List.of("请输入借款金额", "请输入借款期限", "请输入借款利率", "请输入详细地址"),
				hints(form, R.id.et_jkje, R.id.et_end_line, R.id.et_jkll, R.id.et_detail_address));
		// The button comes after the fields it submits, the last of them the 需要/不需要 choice.
		assertTrue(form.findViewById(R.id.btn_submit).getTop() > form.findViewById(R.id.need_rg).getTop());
		type(form, R.id.et_jkje, "20000");
		type(form, R.id.et_jkll, "10");
		fillAddress(form);
		// Equal instalments take no day unit: the units start at weeks, 1 to 12.
		choose(form, R.id.text_hkfs, 0);
		assertEquals("周", text(form, R.id.text_unit));
		type(form, R.id.et_end_line, "13");
		assertEquals("您输入的范围只能是1-12", submit(form));
		// Principal and interest at the end allows days again, for a member at least 3.
		choose(form, R.id.text_hkfs, 2);
		assertEquals("天", text(form, R.id.text_unit));
		type(form, R.id.et_end_line, "2");
		assertEquals("借款期限必须大于2天", submit(form));
		type(form, R.id.et_end_line, "3");
		assertEquals("借款申请已提交，我们会尽快与您联系", submit(form));
	}

	/** 我的合拍 → 我的借款, loaded. */
	private static MyLoanInfoActivity myLoans(VipCenterActivity vip) {
		tap(vip.findViewById(R.id.rel_my_loan_money));
		MyLoanInfoActivity loans = follow(vip, MyLoanInfoActivity.class);
		waitFor(() -> !rows(loans.findViewById(R.id.container), R.id.loan_status).isEmpty());
		return loans;
	}

	/** Opens the loan of the given row from my loans. */
	private static <T extends Activity> T openLoan(MyLoanInfoActivity loans, int row, Class<T> screen) {
		tap(((ViewGroup) loans.findViewById(R.id.container)).getChildAt(row * 2));
		return follow(loans, screen);
	}

	@Test
	public void aRepayingLoanShowsWhatIsRepaidAndWhatIsDueAndOffersAnExtension() {
		MyLoanInfoActivity loans = myLoans(myAccount());
		assertEquals(List.of("申请中", "还款中", "逾期"), rows(loans.findViewById(R.id.container), R.id.loan_status));
		MyLoanDetailsRepayActivity detail = openLoan(loans, 1, MyLoanDetailsRepayActivity.class);
		waitFor(() -> text(detail, R.id.tv_later_repay_principal).length() > 0);
		// 30000 at 12% in 6 equal instalments, two of them paid.
		assertEquals("¥9,801.66", text(detail, R.id.tv_repayed_principal));
		assertEquals("¥20,198.34", text(detail, R.id.tv_later_repay_principal));
		// Both blocks start collapsed; their headers open them.
		assertTrue(!detail.findViewById(R.id.tv_repayed_principal).isShown() && !detail.findViewById(R.id.tv_extension_times).isShown());
		tap(detail.findViewById(R.id.rel_repay_detail));
		assertTrue(detail.findViewById(R.id.tv_repayed_principal).isShown() && detail.findViewById(R.id.tv_later_fee).isShown());
		tap(detail.findViewById(R.id.rel_extension_info));
		assertEquals("0", text(detail, R.id.tv_extension_times));
		assertTrue(detail.findViewById(R.id.tv_extension_times).isShown());
		tap(detail.findViewById(R.id.btn_apply_extension));
		ApplyExtensionActivity extension = follow(detail, ApplyExtensionActivity.class);
		assertEquals("申请展期", text(extension, R.id.title_two_name));
	}

	@Test
	public void endingAPendingApplicationWithdrawsIt() {
		MyLoanInfoActivity loans = myLoans(myAccount());
		MyLoanDetailsApplyActivity detail = openLoan(loans, 0, MyLoanDetailsApplyActivity.class);
		tap(detail.findViewById(R.id.btn_end));
		waitFor(detail::isFinishing);
		assertEquals("借款申请已终止", ShadowToast.getTextOfLatestToast());
		loans.onHeaderRefresh(null);
		waitFor(() -> rows(loans.findViewById(R.id.container), R.id.loan_status).get(0).equals("已撤销"));
	}

	/** From a loan's detail: the repay way chosen in the dialog, then the quote. */
	private static ApplyRepayActivity quote(MyLoanDetailsRepayActivity detail, int button, boolean early) {
		tap(detail.findViewById(button));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(early ? R.id.rb_early : R.id.rb_nomal)).setChecked(true);
		tap(dialog.findViewById(R.id.btn_positive));
		ApplyRepayActivity repay = follow(detail, ApplyRepayActivity.class);
		waitFor(() -> text(repay, R.id.tv_repay_sum).length() > 0);
		return repay;
	}

	@Test
	public void repayingPaysTheQuotedInstalmentFromTheBalanceAndRefusesWhatTheBalanceCannotCover() {
		MyLoanInfoActivity loans = myLoans(myAccount());
		MyLoanDetailsRepayActivity detail = openLoan(loans, 1, MyLoanDetailsRepayActivity.class);
		// Early: the 20198.34 left, this month's 201.98 interest, 1% for ending early and the month's fees, 0.45% of the
		// 30000 (seed-portfolio.json); the balance is 12580.50.
		ApplyRepayActivity early = quote(detail, R.id.btn_apply_repay, true);
		assertEquals("20737.30", text(early, R.id.tv_repay_sum));
		assertEquals("201.98", text(early, R.id.tv_default_fee));
		assertEquals("60.00", text(early, R.id.tv_intermediary_fee));
		tap(early.findViewById(R.id.btn_agree_repay));
		waitFor(() -> "账户余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
		ApplyRepayActivity normal = quote(detail, R.id.btn_apply_repay, false);
		assertEquals("5311.45", text(normal, R.id.tv_repay_sum));
		tap(normal.findViewById(R.id.btn_agree_repay));
		waitFor(normal::isFinishing);
		assertEquals("还款成功", ShadowToast.getTextOfLatestToast());
		MyLoanDetailsRepayActivity again = openLoan(loans, 1, MyLoanDetailsRepayActivity.class);
		waitFor(() -> text(again, R.id.tv_repayed_principal).equals("¥14,776.13"));
	}

	@Test
	public void theRepayWayDialogConfirmedAsItOpensQuotesTheInstalmentAfterAnEarlyQuote() {
		MyLoanInfoActivity loans = myLoans(myAccount());
		MyLoanDetailsRepayActivity detail = openLoan(loans, 1, MyLoanDetailsRepayActivity.class);
		ApplyRepayActivity early = quote(detail, R.id.btn_apply_repay, true);
		assertEquals("20737.30", text(early, R.id.tv_repay_sum));
		tap(early.findViewById(R.id.title_two_back));
		// The dialog opens again with no way picked: confirmed as it is, it quotes this month's instalment.
		tap(detail.findViewById(R.id.btn_apply_repay));
		tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
		ApplyRepayActivity normal = follow(detail, ApplyRepayActivity.class);
		waitFor(() -> text(normal, R.id.tv_repay_sum).length() > 0);
		assertEquals("5311.45", text(normal, R.id.tv_repay_sum));
	}

	@Test
	public void myLoansAreStillListedOnComingBackFromALoanAfterAskingForMore() {
		MyLoanInfoActivity loans = myLoans(myAccount());
		ViewGroup container = loans.findViewById(R.id.container);
		View first = container.getChildAt(0);
		loans.onFooterRefresh(null);
		// The rows are drawn again once the (empty) next page is in.
		waitFor(() -> container.getChildAt(0) != first);
		// The system pauses the list while a loan is open and resumes it when the loan is left.
		Instrumentation host = ReflectionHelpers.getField(loans, "mInstrumentation");
		MyLoanDetailsRepayActivity detail = openLoan(loans, 1, MyLoanDetailsRepayActivity.class);
		host.callActivityOnPause(loans);
		tap(detail.findViewById(R.id.title_two_back));
		assertTrue(detail.isFinishing());
		host.callActivityOnResume(loans);
		loaded();
		assertTrue(container.isShown());
		assertEquals(List.of("申请中", "还款中", "逾期"), rows(container, R.id.loan_status));
	}

	@Test
	public void anOverdueLoanIsRepaidFromItsOnlyButton() {
		MyLoanInfoActivity loans = myLoans(myAccount());
		MyLoanDetailsRepayActivity detail = openLoan(loans, 2, MyLoanDetailsRepayActivity.class);
		assertEquals(View.GONE, detail.findViewById(R.id.btn_apply_repay).getVisibility());
		// 10000 at 9% for 3 months, due at the end, 100 days after it started: 0.04% of the 10225 due for each day
		// overdue and the fees, 0.45% of the 10000 (seed-portfolio.json).
		double overdue = 4.09 * LocalDate.now().minusDays(100).plusMonths(3).until(LocalDate.now(), ChronoUnit.DAYS);
		waitFor(() -> text(detail, R.id.tv_later_overdue_interest).equals(String.format("¥%.2f", overdue)));
		ApplyRepayActivity repay = quote(detail, R.id.btn_apply_repay1, false);
		assertEquals(String.format("%.2f", 225 + overdue), text(repay, R.id.tv_repay_interest));
		assertEquals(String.format("%.2f", 10270 + overdue), text(repay, R.id.tv_repay_sum));
		tap(repay.findViewById(R.id.btn_agree_repay));
		waitFor(repay::isFinishing);
		loans.onHeaderRefresh(null);
		waitFor(() -> rows(loans.findViewById(R.id.container), R.id.loan_status).get(2).equals("已结清"));
		// A settled loan offers no repayment.
		MyLoanDetailsRepayActivity settled = openLoan(loans, 2, MyLoanDetailsRepayActivity.class);
		waitFor(() -> text(settled, R.id.tv_repayed_overdue_interest).equals(String.format("¥%.2f", overdue)));
		assertTrue(!settled.findViewById(R.id.btn_apply_repay1).isShown());
	}
}
