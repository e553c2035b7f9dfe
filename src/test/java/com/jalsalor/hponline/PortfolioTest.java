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
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestTypeActivity;
import com.jalsalor.hponline.hq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
}
