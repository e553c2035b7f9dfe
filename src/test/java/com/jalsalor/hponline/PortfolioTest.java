package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.Spinner;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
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
import com.jalsalor.hponline.common.util.CommonUtils;
import com.jalsalor.hponline.hq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.StubServer;

/** My investments, plans, coupons, transfers, the investment calendar and my loans, reached from 我的合拍 and 更多. */
@RunWith(RobolectricTestRunner.class)
public class PortfolioTest {
	private StubServer server;

	@Before
	public void setUp() {
		server = AppHost.startServer();
		// The double-click guard keeps its last click across tests, and Robolectric's clock restarts in each.
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", -1L);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Logs in as the seed user and opens 我的合拍. */
	private static VipCenterActivity myAccount() {
		MainActivity home = AppHost.loggedIn();
		home.findViewById(R.id.tab_vip).performClick();
		return follow(home, VipCenterActivity.class);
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

	/** Picks item {@code index} of the list dialog the screen just showed. */
	private static void pick(int index) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getListView().performItemClick(null, index, index);
	}

	/** Chooses a spinner item as a user does: the listener hears of it after the next layout, with the chosen view. */
	private static void select(Spinner spinner, int position) {
		spinner.setSelection(position, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myInvestmentsListTheBidsWithTheirProjectsAndADetailSplitsReceivedFromPending() {
		VipCenterActivity vip = myAccount();
		vip.findViewById(R.id.rel_my_invest).performClick();
		MyInvestTypeActivity type = follow(vip, MyInvestTypeActivity.class);
		type.findViewById(R.id.rel_tzxm).performClick();
		MyInvestInfoActivity list = follow(type, MyInvestInfoActivity.class);
		ViewGroup container = list.findViewById(R.id.container);
		waitFor(() -> rows(container, R.id.loan_id).size() == 1);
		assertTrue(rows(container, R.id.loan_id).get(0).startsWith("经营周转借款 A012"));
		list.findViewById(R.id.tv_select_time).performClick();
		pick(0);
		waitFor(() -> rows(container, R.id.loan_id).size() == 2);
		assertEquals("还款中", rows(container, R.id.loan_status).get(1));
		View c005 = container.getChildAt(2);
		c005.performClick();
		MyInvestDetailActivity detail = follow(list, MyInvestDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_invest_amount).length() > 0);
		assertEquals("¥5,000.00元", text(detail, R.id.tv_invest_amount));
		assertEquals("12个月", text(detail, R.id.tv_borrow_endline));
		double received = Double.parseDouble(text(detail, R.id.tv_received_principal).replaceAll("[^0-9.]", ""));
		double pending = Double.parseDouble(text(detail, R.id.tv_repossessed).replaceAll("[^0-9.]", ""));
		assertTrue(received > 0 && pending > 0);
		assertEquals(5000.0, received + pending, 0.001);
		assertTrue(text(detail, R.id.tv_next_receive_day).matches("\\d{4}年\\d{2}月\\d{2}日"));
	}

	/** 我的合拍 → 我的投资 → 定期计划. */
	private static MyInvestRegularInfoActivity myPlans() {
		VipCenterActivity vip = myAccount();
		vip.findViewById(R.id.rel_my_invest).performClick();
		MyInvestTypeActivity type = follow(vip, MyInvestTypeActivity.class);
		type.findViewById(R.id.rel_dqjh).performClick();
		MyInvestRegularInfoActivity plans = follow(type, MyInvestRegularInfoActivity.class);
		ViewGroup container = plans.findViewById(R.id.container);
		waitFor(() -> rows(container, R.id.loan_id).size() == 3);
		return plans;
	}

	@Test
	public void myPlansListTheJoinsAndAPlanDetailListsTheLoansItsMoneyWentTo() {
		MyInvestRegularInfoActivity plans = myPlans();
		ViewGroup container = plans.findViewById(R.id.container);
		assertTrue(rows(container, R.id.loan_id).get(1).startsWith("稳利赢 3个月 第5期"));
		assertEquals("5,000元", rows(container, R.id.loan_status).get(1));
		container.getChildAt(2).performClick();
		MyInvestRegularDetailActivity detail = follow(plans, MyInvestRegularDetailActivity.class);
		assertEquals("持有中", text(detail, R.id.tv_zt));
		// A fixed-term plan cannot be left before it ends: no exit button.
		assertEquals(View.GONE, detail.findViewById(R.id.toquit).getVisibility());
		detail.findViewById(R.id.rel_tzxm).performClick();
		MyInvestedActivity invested = follow(detail, MyInvestedActivity.class);
		ViewGroup loans = invested.findViewById(R.id.container);
		waitFor(() -> rows(loans, R.id.tv_je).size() == 2);
		assertEquals(List.of("消费借款 C005", "经营周转借款 A012"), rows(loans, R.id.tv_name));
		assertEquals(List.of("¥2,500.00", "¥2,500.00"), rows(loans, R.id.tv_je));
	}

	@Test
	public void thePlanStatusFilterAsksForTheChosenStatus() {
		MyInvestRegularInfoActivity plans = myPlans();
		ViewGroup container = plans.findViewById(R.id.container);
		plans.findViewById(R.id.tv_select_status).performClick();
		pick(3);
		waitFor(() -> rows(container, R.id.loan_id).size() == 1);
		assertEquals("已退出", text(plans, R.id.tv_select_status));
		assertEquals("1,000元", rows(container, R.id.loan_status).get(0));
	}

	@Test
	public void leavingACurrentPlanNeedsTheTradePasswordAndReturnsPrincipalAndInterest() {
		MyInvestRegularInfoActivity plans = myPlans();
		ViewGroup container = plans.findViewById(R.id.container);
		container.getChildAt(0).performClick();
		MyInvestRegularDetailActivity detail = follow(plans, MyInvestRegularDetailActivity.class);
		detail.findViewById(R.id.toquit).performClick();
		MyInvestRegularToquitActivity quit = follow(detail, MyInvestRegularToquitActivity.class);
		// 2000 at 4.8% for the 20 days held, 360 days a year: 5.33 interest.
		assertEquals("2,005.33元", text(quit, R.id.tv_toquit_m));
		((TextView) quit.findViewById(R.id.et_password)).setText("654321");
		quit.findViewById(R.id.toquit).performClick();
		waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!quit.isFinishing());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		((TextView) quit.findViewById(R.id.et_password)).setText("123456");
		quit.findViewById(R.id.toquit).performClick();
		waitFor(quit::isFinishing);
		assertEquals("退出成功，2005.33元已转入账户余额", ShadowToast.getTextOfLatestToast());
		// The next list shows the join as left.
		plans.findViewById(R.id.tv_select_status).performClick();
		pick(3);
		waitFor(() -> rows(container, R.id.loan_id).size() == 2);
	}

	@Test
	public void myCouponsAreListedByStatus() {
		VipCenterActivity vip = myAccount();
		vip.findViewById(R.id.rel_investments).performClick();
		MyInvestmenActivity coupons = follow(vip, MyInvestmenActivity.class);
		ViewPager pager = coupons.findViewById(R.id.vPager);
		List<View> pages = ((MyInvestmenActivity.MyPagerAdapter) pager.getAdapter()).mListViews;
		ViewGroup unused = pages.get(0).findViewById(R.id.container);
		waitFor(() -> rows(unused, R.id.tv_money).size() == 2);
		assertEquals(List.of("¥10.00", "¥20.00"), rows(unused, R.id.tv_money));
		assertEquals("(1)单笔投资满1000元可用", rows(unused, R.id.tv_instructions).get(0));
		assertEquals("注册奖励", rows(unused, R.id.tv_source).get(0));
		assertTrue(rows(unused, R.id.tv_time).get(0).matches("\\d{4}-\\d{2}-\\d{2}至\\d{4}-\\d{2}-\\d{2}"));
		coupons.findViewById(R.id.tv_hasExpired).performClick();
		ViewGroup expired = pages.get(2).findViewById(R.id.container);
		waitFor(() -> rows(expired, R.id.tv_money).size() == 1);
		assertEquals("¥8.00", rows(expired, R.id.tv_money).get(0));
	}

	@Test
	public void myTransfersOpenFromTheirRowAndFilterByStatus() {
		VipCenterActivity vip = myAccount();
		vip.findViewById(R.id.rel_loan_transfer).performClick();
		MyAssignmentInfoActivity transfers = follow(vip, MyAssignmentInfoActivity.class);
		ViewGroup container = transfers.findViewById(R.id.container);
		waitFor(() -> rows(container, R.id.loan_id).size() == 2);
		assertEquals(List.of("转让中", "手工终止"), rows(container, R.id.loan_status));
		select(transfers.findViewById(R.id.sp_select_status), 5);
		waitFor(() -> rows(container, R.id.loan_id).size() == 1);
		assertTrue(rows(container, R.id.loan_id).get(0).startsWith("消费借款 C005"));
		select(transfers.findViewById(R.id.sp_select_status), 1);
		waitFor(() -> rows(container, R.id.loan_status).equals(List.of("转让中")));
		container.getChildAt(0).performClick();
		MyAssignmentDetailActivity detail = follow(transfers, MyAssignmentDetailActivity.class);
		assertEquals("债权转让 Z009", text(detail, R.id.tv_creditor_id));
		assertEquals("20000.00", text(detail, R.id.tv_principal));
	}

	/** The names and amounts listed for each marked day of the calendar's month. */
	private static List<String> markedDays(DateReminderActivity calendar) {
		GridView grid = calendar.findViewById(R.id.gv_calendar);
		int red = calendar.getResources().getColor(R.color.red);
		List<String> items = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			TextView day = (TextView) grid.getAdapter().getView(i, null, grid);
			if (day.getCurrentTextColor() == red) {
				grid.performItemClick(day, i, i);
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
	public void theInvestmentCalendarMarksTheCollectionDaysOfTheMonth() {
		VipCenterActivity vip = myAccount();
		vip.findViewById(R.id.rel_vip_timenotice).performClick();
		DateReminderActivity calendar = follow(vip, DateReminderActivity.class);
		waitFor(() -> !markedDays(calendar).isEmpty());
		// C005: 5000 at 9.9% over 12 months, equal instalments of 439.35, one a month.
		assertTrue(markedDays(calendar).toString(), markedDays(calendar).contains("消费借款 C005 金额: 439.35元"));
	}

	@Test
	public void nextMonthOnMyAccountOpensTheCalendarOnThatMonth() {
		VipCenterActivity vip = myAccount();
		vip.findViewById(R.id.btn_next_month).performClick();
		DateReminderActivity calendar = follow(vip, DateReminderActivity.class);
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		assertEquals(next.get(Calendar.YEAR) + "年" + (next.get(Calendar.MONTH) + 1) + "月", text(calendar, R.id.tv_month));
		assertEquals(String.format("%tF", next), text(calendar, R.id.tv_day));
		waitFor(() -> markedDays(calendar).contains("消费借款 C005 金额: 439.35元"));
	}
}
