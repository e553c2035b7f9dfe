package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.VipCenterActivity;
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
}
