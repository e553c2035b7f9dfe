package com.jalsalor.hponline;

import static com.jalsalor.hponline.AppHost.follow;
import static com.jalsalor.hponline.AppHost.launch;
import static com.jalsalor.hponline.AppHost.tap;
import static com.jalsalor.hponline.AppHost.tapItem;
import static com.jalsalor.hponline.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.MainActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.investment.AgreementActivity;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.investment.InvestmentSuccess0Activity;
import com.jalsalor.hponline.activities.investment.InvestmentSuccessActivity;
import com.jalsalor.hponline.activities.main.BidRecordActivity;
import com.jalsalor.hponline.activities.main.BiddingDetailActivity;
import com.jalsalor.hponline.activities.main.CalculatorActivity;
import com.jalsalor.hponline.activities.main.CreditorTransDetailActivity;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.main.MoreProTypeActivity;
import com.jalsalor.hponline.activities.main.ProDetailActivity;
import com.jalsalor.hponline.activities.main.RepaymentPlanActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.activities.main.projectdetail.PictureViewActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailFileActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailsActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjrctGuaranteeAgency;
import com.jalsalor.hponline.activities.main.wlyprojectdetail.WlyProjectDetailsActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.WLYAgreementActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;


public class InvestTest extends AppTest {

	/** A view on one of the pages of a pager screen: each page is a child activity's window, searched on its own */
	private static View onPage(Activity host, int id) {
		ViewGroup pager = host.findViewById(R.id.vPager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View view = pager.getChildAt(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		return null;
	}

	private static String pageText(Activity host, int id) {
		View view = onPage(host, id);
		return view == null ? "" : ((TextView) view).getText().toString();
	}

	/** 投资专区 → the category at index (by base-data order) */
	private static MoreProTypeActivity investZone(MainActivity home) {
		tap(home.findViewById(R.id.tab_invest));
		return follow(home, MoreProTypeActivity.class);
	}

	private static MoreProActivity category(MainActivity home, int index) {
		MoreProTypeActivity zone = investZone(home);
		tap(((LinearLayout) zone.findViewById(R.id.container)).getChildAt(index));
		MoreProActivity list = follow(zone, MoreProActivity.class);
		LinearLayout rows = list.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() > 0);
		return list;
	}

	private static View row(MoreProActivity list, String title) {
		LinearLayout rows = list.findViewById(R.id.container);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (title.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
				return row;
			}
		}
		throw new AssertionError("no row " + title);
	}

	/** The row's detail: a loan opens BiddingDetailActivity, shown once IM017 is back */
	private static BiddingDetailActivity detail(MoreProActivity list, String title) {
		tap(row(list, title));
		BiddingDetailActivity detail = follow(list, BiddingDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_surplus_investment).length() > 0);
		return detail;
	}

	/** The message dialog (CustomDialog) on screen, once there is one */
	private static Dialog messageDialog() {
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg) != null);
		return ShadowDialog.getLatestDialog();
	}

	/** The invest screen once its detail request is back; the amount and trade password typed in, then submitted */
	private static InvestmentActivity investScreen(Activity from) {
		InvestmentActivity invest = follow(from, InvestmentActivity.class);
		waitFor(() -> text(invest, R.id.investment_amount).length() > 0);
		return invest;
	}

	/** The invest button of a row of a category's list, as the seed user */
	private static InvestmentActivity investFromList(int category, String title) {
		MoreProActivity list = category(AppHost.loggedIn(), category);
		tap(row(list, title).findViewById(R.id.btn_invest));
		return investScreen(list);
	}

	private static void submit(InvestmentActivity invest, String amount, String password) {
		ShadowToast.reset();
		((EditText) invest.findViewById(R.id.et_investment)).setText(amount);
		((EditText) invest.findViewById(R.id.et_password)).setText(password);
		tap(invest.findViewById(R.id.btn_submit));
	}

	private static String submitRefused(InvestmentActivity invest, String amount) {
		submit(invest, amount, "123456");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void homeFeaturedCardOpensItsDetailAndItsInvestButtonTheInvestScreen() {
		MainActivity home = AppHost.loggedIn();
		waitFor(() -> text(home, R.id.tv_name).length() > 0);
		tap(home.findViewById(R.id.lin_products));
		BiddingDetailActivity detail = follow(home, BiddingDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_surplus_investment).length() > 0);
		assertEquals("新手专享 第1期", text(detail, R.id.tv_title));
		assertEquals("65000.00元", text(detail, R.id.tv_surplus_investment));
		assertEquals("投满1000元可额外领取红包", text(detail, R.id.tv_hbcontext));
		tap(home.findViewById(R.id.btn_invest));
		InvestmentActivity invest = investScreen(home);
		assertEquals("新手专享 第1期", text(invest, R.id.investment_name));
	}

	@Test
	public void aProjectDetailShowsTheServersFiguresAndSharesItsPage() {
		MoreProActivity list = category(follow(launch(), MainActivity.class), 1);
		// a loan being repaid was raised in full, the seed user's bid among its bids
		assertEquals("100.0%", text(row(list, "消费借款 C005"), R.id.tv_progress));
		BiddingDetailActivity detail = detail(list, "经营周转借款 A012");
		assertEquals("380000.00元", text(detail, R.id.tv_surplus_investment));
		assertEquals("按月付息到期还本", text(detail, R.id.tv_payback_way));
		assertEquals("安信融资担保有限公司", text(detail, R.id.tv_guard_company));
		assertTrue(text(detail, R.id.tv_money), text(detail, R.id.tv_money).endsWith("50.00 万元"));
		assertEquals("24.00％", text(detail, R.id.tv_percent));
		// no store recommends it: no empty 店主推荐 row
		assertFalse(detail.findViewById(R.id.nrd_dztj).isShown());
		tap(detail.findViewById(R.id.title_two_ok));
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		tap(popup.getContentView().findViewById(R.id.share_wechat));
		Platform.ShareParams shared = ShareSDK.getPlatform(detail, Wechat.NAME).getLastShareParams();
		assertEquals(server.baseUrl() + "/mobile/microSite/aboutUs/about.html", shared.getUrl());
		assertEquals("经营周转借款 A012", shared.getTitle());
	}

	/** A loan's full project information (its 项目详情), once its first pages are filled */
	private static ProjectDetailsActivity projectInfo(String title) {
		BiddingDetailActivity detail = detail(category(AppHost.loggedIn(), 1), title);
		tap(detail.findViewById(R.id.rel_pro_detail));
		ProjectDetailsActivity info = follow(detail, ProjectDetailsActivity.class);
		waitFor(() -> pageText(info, R.id.tv_ln_count).length() > 0 && pageText(info, R.id.tv_org_nm).length() > 0);
		return info;
	}

	/** The guarantee agency's page from the project information, once its details are back */
	private static ProjrctGuaranteeAgency agency(ProjectDetailsActivity info) {
		tap(onPage(info, R.id.rel_guarantee_agency));
		ProjrctGuaranteeAgency agency = follow(info, ProjrctGuaranteeAgency.class);
		waitFor(() -> text(agency, R.id.tv_companyname).length() > 0);
		return agency;
	}

	@Test
	public void fullProjectInformationShowsItsPagesAndTheGuaranteeAgencysFiles() {
		ProjectDetailsActivity info = projectInfo("经营周转借款 A012");
		// the borrower's four loans, of which three have been raised: 50 000 + 50 000 + 100 000
		assertEquals("4", pageText(info, R.id.tv_ln_count));
		assertEquals("200,000.00元", pageText(info, R.id.tv_borrow_total));
		assertEquals("500,000.00元", pageText(info, R.id.tv_ln_amt));
		// the agency guarantees seven of the loans
		assertEquals("7", pageText(info, R.id.tv_org_num));
		ProjrctGuaranteeAgency agency = agency(info);
		assertEquals("安信融资担保有限公司", text(agency, R.id.tv_companyname));
		assertEquals("担保函", text(agency, R.id.tv_imagename2));
		tap(agency.findViewById(R.id.btn_morepic));
		ProjectDetailFileActivity files = follow(agency, ProjectDetailFileActivity.class);
		GridView grid = files.findViewById(R.id.gridView1);
		assertEquals(3, grid.getAdapter().getCount());
		tapItem(grid, 1);
		PictureViewActivity picture = follow(files, PictureViewActivity.class);
		assertEquals("融资担保许可证 (2/3)", text(picture, R.id.tv_pic_name));
		tap(info.findViewById(R.id.tv_repayment));
		waitFor(() -> onPage(info, R.id.lv_plan) != null && ((ListView) onPage(info, R.id.lv_plan)).getCount() > 0);
		ListView plan = (ListView) onPage(info, R.id.lv_plan);
		// interest monthly on 500 000 at 10.2 %, the principal in the sixth month
		assertEquals(6, plan.getAdapter().getCount());
		assertEquals("4,250.00", ((Map<?, ?>) plan.getAdapter().getItem(0)).get("MSTINTAMT"));
		assertEquals("500,000.00", ((Map<?, ?>) plan.getAdapter().getItem(5)).get("MSTPRNAMT"));
		// the bids make up the 120 000 raised: four before the seed user's 2 000, each row with a divider
		tap(info.findViewById(R.id.tv_records));
		waitFor(() -> onPage(info, R.id.container) != null && ((ViewGroup) onPage(info, R.id.container)).getChildCount() > 0);
		ViewGroup records = (ViewGroup) onPage(info, R.id.container);
		assertEquals(10, records.getChildCount());
		assertEquals("50,000.00", text(records.getChildAt(8), R.id.tv_invest_money));
	}

	@Test
	public void aNewStyleProjectShowsItsInformationOnOnePage() {
		MoreProActivity list = category(AppHost.loggedIn(), 1);
		BiddingDetailActivity detail = detail(list, "车辆周转借款 A013");
		tap(detail.findViewById(R.id.rel_pro_detail));
		ProDetailActivity info = follow(detail, ProDetailActivity.class);
		waitFor(() -> text(info, R.id.tv_ln_nm).length() > 0);
		assertEquals("1.00万元", text(info, R.id.tv_ln_amt));
		assertEquals("2,000.00元", text(info, R.id.tv_can_bid_bal));
		assertEquals("本息担保", text(info, R.id.tv_rsk_meth));
		assertEquals("陈**", text(info, R.id.tv_payer_name));
		// equal instalments over twelve months
		LinearLayout plan = info.findViewById(R.id.container);
		assertEquals(12, plan.getChildCount());
	}

	@Test
	public void aPlansInformationShowsItsRulesProjectsAndJoins() {
		MoreProActivity list = category(AppHost.loggedIn(), 3);
		tap(row(list, "稳利赢12个月 第6期"));
		BiddingDetailActivity detail = follow(list, BiddingDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_surplus_investment).length() > 0);
		assertEquals("580000.00元", text(detail, R.id.tv_surplus_investment));
		// a plan has no loan's bid records or red packet
		assertFalse(detail.findViewById(R.id.rel_bid_record).isShown() || detail.findViewById(R.id.tv_hbbut).isShown());
		tap(detail.findViewById(R.id.rel_pro_detail));
		WlyProjectDetailsActivity plan = follow(detail, WlyProjectDetailsActivity.class);
		waitFor(() -> pageText(plan, R.id.tv_fee).length() > 0);
		assertEquals("加入费:0%\n提前退出费:2%\n", pageText(plan, R.id.tv_fee));
		// a fixed-term plan has none of the current plan's term, limit and guarantee rows
		assertFalse(onPage(plan, R.id.tv_jhqx).isShown() || onPage(plan, R.id.tv_bzms).isShown());
		tap(plan.findViewById(R.id.tv_plan_invested));
		waitFor(() -> pageText(plan, R.id.tv_ytxm).startsWith("已投项目：3"));
		tap(plan.findViewById(R.id.tv_plan_records));
		waitFor(() -> pageText(plan, R.id.tv_invest_money).length() > 0);
		assertEquals("20,000.00", pageText(plan, R.id.tv_invest_money));
	}

	@Test
	public void aTransferListingShowsWhatIsLeftAndItsBidRecords() {
		MoreProActivity list = category(AppHost.loggedIn(), 2);
		tap(row(list, "债权转让 Z009"));
		CreditorTransDetailActivity transfer = follow(list, CreditorTransDetailActivity.class);
		waitFor(() -> text(transfer, R.id.tv_pricinpal_trans).length() > 0);
		assertEquals("¥15,000.00(含本金¥14,850.00)", text(transfer, R.id.tv_pricinpal_trans));
		assertEquals("债权转让 Z009", text(transfer, R.id.tv_title));
		tap(transfer.findViewById(R.id.rel_pro_record));
		BidRecordActivity records = follow(transfer, BidRecordActivity.class);
		waitFor(() -> text(records, R.id.tv_invest_money).length() > 0);
		assertEquals("5,000.00", text(records, R.id.tv_invest_money));
	}

	@Test
	public void investingInALoanMovesTheMoneyAndAnAwardedCouponIsShown() {
		InvestmentActivity invest = investFromList(1, "经营周转借款 A012");
		assertEquals("可投金额：¥380,000.00", text(invest, R.id.investment_amount));
		assertEquals("应付金额", text(invest, R.id.tv_amount_payable0));
		assertEquals("预期收益", text(invest, R.id.tv_expected_earnings0));
		submit(invest, "5000", "123456");
		InvestmentSuccess0Activity success = follow(invest, InvestmentSuccess0Activity.class);
		assertEquals("¥50.00", text(success, R.id.tv_money));
		assertEquals("单笔投资满10000元可用", text(success, R.id.tv_instructions));
		assertEquals("7580.50", UskyApplication.USERINFO.getBalance());
	}

	@Test
	public void joiningAPlanShowsTheExpectedEarnings() {
		InvestmentActivity invest = investFromList(3, "稳利赢12个月 第6期");
		submit(invest, "1000", "123456");
		InvestmentSuccessActivity success = follow(invest, InvestmentSuccessActivity.class);
		assertEquals("¥1,000.00", text(success, R.id.tv_money));
		// 1 000 at 9.5 % for twelve months
		assertEquals("¥95.00", text(success, R.id.tv_sy));
		assertEquals("11580.50", UskyApplication.USERINFO.getBalance());
	}

	/** 债权转让 Z009's 立即投资, from the transfers list */
	private static InvestmentActivity buyTransfer(MoreProActivity list) {
		tap(row(list, "债权转让 Z009"));
		CreditorTransDetailActivity transfer = follow(list, CreditorTransDetailActivity.class);
		waitFor(() -> transfer.findViewById(R.id.btn_submit).isShown());
		tap(transfer.findViewById(R.id.btn_submit));
		return investScreen(transfer);
	}

	@Test
	public void buyingATransferPaysPrincipalAndInterest() {
		MoreProActivity list = category(AppHost.loggedIn(), 2);
		InvestmentActivity invest = buyTransfer(list);
		// A transfer takes no coupon, and its results are the principal and the interest payable.
		assertFalse(invest.findViewById(R.id.text_investment_securities).isShown());
		assertEquals("投资本金", text(invest, R.id.tv_amount_payable0));
		// The whole 15 000 left takes all of its remaining interest: 15 000 less its 14 850 principal.
		type(invest, R.id.et_investment, "15000");
		assertEquals("150.0", text(invest, R.id.tv_expected_earnings));
		assertEquals("14850.0", text(invest, R.id.tv_amount_payable));
		submit(invest, "1000", "123456");
		assertEquals("990.0", text(invest, R.id.tv_amount_payable));
		InvestmentSuccessActivity success = follow(invest, InvestmentSuccessActivity.class);
		assertEquals("¥1,000.00\n(含应付利息¥10.00)", text(success, R.id.tv_money));
		// the interest is in the amount: no expected-earnings row
		assertFalse(success.findViewById(R.id.tv_sy).isShown());
		assertEquals("11580.50", UskyApplication.USERINFO.getBalance());
		// The 14 000 left holds 13 860 of principal and 140 of interest.
		InvestmentActivity rest = buyTransfer(list);
		type(rest, R.id.et_investment, "14000");
		assertEquals("140.0", text(rest, R.id.tv_expected_earnings));
		assertEquals("13860.0", text(rest, R.id.tv_amount_payable));
	}

	@Test
	public void aTransfersPrincipalAndInterestAreWorkedOutOnAPhoneWithACommaDecimalLocale() {
		InvestmentActivity invest = buyTransfer(category(AppHost.loggedIn(), 2));
		// The server stand-in runs in this JVM and formats by its locale: the phone's is set once its replies are in.
		Locale phone = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			type(invest, R.id.et_investment, "1000");
			assertEquals("10.0", text(invest, R.id.tv_expected_earnings));
			assertEquals("990.0", text(invest, R.id.tv_amount_payable));
		} finally {
			Locale.setDefault(phone);
		}
	}

	@Test
	public void theInvestScreenRefusesAmountsOutsideTheRules() {
		InvestmentActivity invest = investFromList(1, "车辆周转借款 A013");
		assertEquals("输入的投标的金额必须大于起投金额！", submitRefused(invest, "50"));
		// 2 000 left, less than the balance
		assertEquals("输入的投标的金额必须小于可投金额！", submitRefused(invest, "3000"));
		// the coupons come with a request of their own
		waitFor(() -> {
			tap(invest.findViewById(R.id.text_investment_securities));
			return ShadowAlertDialog.getLatestAlertDialog() != null;
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("投资金额必须大于5000元才可以使用该投资券", submitRefused(invest, "1000"));
		tap(invest.findViewById(R.id.text_investment_securities));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// the server checks the trade password
		submit(invest, "1000", "654321");
		waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theCurrentPlanTakesHundredsOnlyAndNoMoreThanTheBalance() {
		MoreProTypeActivity zone = investZone(AppHost.loggedIn());
		tap(((LinearLayout) zone.findViewById(R.id.container)).getChildAt(4));
		BiddingDetailActivity detail = follow(zone, BiddingDetailActivity.class);
		waitFor(() -> "立即加入".equals(text(detail, R.id.btn_submit)));
		tap(detail.findViewById(R.id.btn_submit));
		InvestmentActivity invest = investScreen(detail);
		assertFalse(invest.findViewById(R.id.text_investment_securities).isShown());
		assertEquals("投标的金额必须是100的整数倍！", submitRefused(invest, "250"));
		assertEquals("您的账户余额不足！", submitRefused(invest, "20000"));
	}

	@Test
	public void aUserWithoutRealNameIsSentToVerifyIt() {
		MainActivity home = AppHost.loggedIn("newinvestor", "demo1234");
		waitFor(() -> text(home, R.id.tv_name).length() > 0);
		tap(home.findViewById(R.id.btn_invest));
		Dialog gate = messageDialog();
		assertEquals("您还没有进行实名认证！", ((TextView) gate.findViewById(R.id.txt_msg)).getText().toString());
		tap(gate.findViewById(R.id.btn_pos));
		follow(home, VipVerifyActivity0.class);
	}

	@Test
	public void aUserWithoutACertificateIsRefusedByTheServerAndSentToApply() {
		MainActivity home = AppHost.loggedIn("newinvestor", "demo1234");
		waitFor(() -> text(home, R.id.tv_name).length() > 0);
		// the app still holds an older view of the user: verified, certified, with a trade password and money
		UserInfo stale = UskyApplication.USERINFO;
		stale.setAuh_sts_bit("1100");
		stale.setIsApplyCert("1");
		stale.setIs_trs("1");
		stale.setBalance("5000");
		tap(home.findViewById(R.id.btn_invest));
		InvestmentActivity invest = investScreen(home);
		submit(invest, "100", "123456");
		Dialog refusal = messageDialog();
		assertEquals("投资需要数字证书进行合同签署，请先申请数字证书",
				((TextView) refusal.findViewById(R.id.txt_msg)).getText().toString());
		tap(refusal.findViewById(R.id.btn_pos));
		assertTrue(follow(invest, DigitalCertificateActivity.class).getIntent().getBooleanExtra("Apply", false));
	}

	@Test
	public void aNewBidIsFirstInTheProjectsBidRecords() {
		MoreProActivity list = category(AppHost.loggedIn(), 1);
		BiddingDetailActivity detail = detail(list, "车辆周转借款 A013");
		tap(detail.findViewById(R.id.btn_submit));
		InvestmentActivity invest = investScreen(detail);
		submit(invest, "1000", "123456");
		follow(invest, InvestmentSuccessActivity.class);
		assertTrue(detail.findViewById(R.id.rel_bid_record).isShown());
		tap(detail.findViewById(R.id.rel_bid_record));
		BidRecordActivity records = follow(detail, BidRecordActivity.class);
		LinearLayout rows = records.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() > 0);
		// a row and a divider per bid, newest first
		assertEquals(6, rows.getChildCount());
		assertEquals("1,000.00", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_invest_money)).getText().toString());
		assertEquals("3,000.00", ((TextView) rows.getChildAt(2).findViewById(R.id.tv_invest_money)).getText().toString());
	}

	@Test
	public void investingEnoughOpensTheRedPacketAndShowsTheShareWon() {
		MainActivity home = AppHost.loggedIn();
		waitFor(() -> text(home, R.id.tv_name).length() > 0);
		tap(home.findViewById(R.id.btn_invest));
		InvestmentActivity invest = investScreen(home);
		submit(invest, "1000", "123456");
		InvestmentSuccessActivity success = follow(invest, InvestmentSuccessActivity.class);
		// equal instalments: this share of the whole loan's interest, 1 000 / 100 000 × 1 604.25
		assertEquals("¥16.04", text(success, R.id.tv_sy));
		assertEquals("立即拆红包", text(success, R.id.sure));
		tap(success.findViewById(R.id.sure));
		OpenHBActivity packet = follow(success, OpenHBActivity.class);
		waitFor(() -> text(packet, R.id.tv_open_ylq).length() > 0);
		// 100 in ten shares
		assertEquals("您抢到10.00元", text(packet, R.id.tv_open));
		assertEquals("已领取:1/10", text(packet, R.id.tv_open_ylq));
		assertEquals("剩90.00元", text(packet, R.id.tv_open_ay));
		// an opened packet leaves nothing to invest for: no 确定
		assertFalse(packet.findViewById(R.id.btn_confirm).isShown());
	}

	@Test
	public void theCalculatorWorksOutEachRepaymentMethodAndItsSchedule() {
		MoreProActivity list = category(follow(launch(), MainActivity.class), 1);
		BiddingDetailActivity detail = detail(list, "经营周转借款 A012");
		tap(detail.findViewById(R.id.btn_Calculator));
		CalculatorActivity calc = follow(detail, CalculatorActivity.class);
		((EditText) calc.findViewById(R.id.tzje_msg)).setText("10000");
		((EditText) calc.findViewById(R.id.nhlv_msg)).setText("12");
		((EditText) calc.findViewById(R.id.tzqx_msg)).setText("12");
		// lump sum: 10 000 × 12 % / 12 × 12 months
		assertEquals("¥1,200.00", text(calc, R.id.tv_income));
		assertEquals("¥11,200.00", text(calc, R.id.tv_total_interest));
		// equal instalments of 888.49
		assertEquals("¥661.85", calculated(calc, 1));
		ListView schedule = schedule(calc);
		assertEquals(12, schedule.getCount());
		assertEquals("¥788.49", ((Map<?, ?>) schedule.getItemAtPosition(0)).get("Principal"));
		assertEquals("¥100.00", ((Map<?, ?>) schedule.getItemAtPosition(0)).get("Interest"));
		// interest every month, the principal with the last
		assertEquals("¥1,200.00", calculated(calc, 2));
		assertEquals("¥10,000.00", ((Map<?, ?>) schedule(calc).getItemAtPosition(11)).get("Principal"));
		// a term in days: 10 000 × 12 % / 360 × 12 days
		tap(calc.findViewById(R.id.term_radio1));
		assertEquals("¥40.00", text(calc, R.id.tv_income));
		// the term takes whole numbers: typing 4.5 gives 45 days
		EditText term = calc.findViewById(R.id.tzqx_msg);
		assertEquals("投资期限", term.getHint().toString());
		term.getText().replace(0, term.length(), "4.5");
		assertEquals("¥150.00", text(calc, R.id.tv_income));
	}

	/** The calculator's income with the repayment method at index picked */
	private static String calculated(CalculatorActivity calc, int method) {
		tap(calc.findViewById(R.id.sp_hkfs));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(method);
		return text(calc, R.id.tv_income);
	}

	private static ListView schedule(CalculatorActivity calc) {
		tap(calc.findViewById(R.id.layout_hkjh));
		return follow(calc, RepaymentPlanActivity.class).findViewById(R.id.lv_plan);
	}

	@Test
	public void aLoansAgreementOpensTheServersPageForThisInvestment() throws IOException {
		InvestmentActivity invest = investFromList(1, "经营周转借款 A012");
		((EditText) invest.findViewById(R.id.et_investment)).setText("1000");
		tap(invest.findViewById(R.id.title_two_ok));
		AgreementActivity agreements = follow(invest, AgreementActivity.class);
		LinearLayout rows = agreements.findViewById(R.id.container);
		assertEquals(1, rows.getChildCount());
		tap(rows.getChildAt(0));
		String url = loadedUrl(follow(agreements, MyWebViewActicity.class));
		assertTrue(url, url.startsWith(server.baseUrl() + "/mobile/agreement/loan.html?type=LNDR_SGN&ln_no=LN2024060002&user_id="
				+ UskyApplication.sessionId + "&ln_amt=1000&"));
		String page = page(url);
		assertTrue(page, page.contains("经营周转借款 A012（LN2024060002）") && page.contains("出借金额：1000 元")
				&& page.contains("出借人：张三（demo）"));
	}

	@Test
	public void aPlansContractsAreTheServersForItsKind() throws IOException {
		InvestmentActivity invest = investFromList(3, "稳利赢12个月 第6期");
		((EditText) invest.findViewById(R.id.et_investment)).setText("2000");
		tap(invest.findViewById(R.id.title_two_ok));
		WLYAgreementActivity contracts = follow(invest, WLYAgreementActivity.class);
		LinearLayout rows = contracts.findViewById(R.id.container);
		waitFor(() -> rows.getChildCount() > 0);
		assertEquals(2, rows.getChildCount());
		assertEquals("稳利赢计划服务协议", ((TextView) rows.getChildAt(0).findViewById(R.id.banks_info)).getText().toString());
		tap(rows.getChildAt(0));
		String url = loadedUrl(follow(contracts, MyWebViewActicity.class));
		assertTrue(url, url.startsWith(server.baseUrl() + "/mobile/agreement/plan.html?tpl=CN3021&p="));
		String page = page(url);
		assertTrue(page, page.contains("稳利赢12个月 第6期（PL2024060001）") && page.contains("加入金额：2000 元")
				&& page.contains("出借人：张三（demo）"));
	}

	private static String loadedUrl(MyWebViewActicity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void aCategoryListPagesUpToItsLastPage() {
		MoreProActivity list = category(follow(launch(), MainActivity.class), 1);
		LinearLayout rows = list.findViewById(R.id.container);
		assertEquals(10, rows.getChildCount());
		PullToRefreshView refresh = list.findViewById(R.id.refresh_root);
		list.onFooterRefresh(refresh);
		waitFor(() -> rows.getChildCount() == 11);
		list.onFooterRefresh(refresh);
		waitFor(() -> "已全部加载完毕".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, rows.getChildCount());
	}

	@Test
	public void anAgencyWithOneFileAndNoWebsiteShowsNoEmptyFileSlotsOrRows() {
		ProjrctGuaranteeAgency agency = agency(projectInfo("农资采购借款 A016"));
		assertEquals("营业执照", text(agency, R.id.tv_imagename0));
		assertTrue(agency.findViewById(R.id.image0).isShown());
		assertFalse(agency.findViewById(R.id.image1).isShown() || agency.findViewById(R.id.tv_imagename2).isShown());
		// no website and no company profile: neither row shows, the other details do
		assertFalse(agency.findViewById(R.id.tv_website).isShown() || agency.findViewById(R.id.tv_brief).isShown());
		assertTrue(agency.findViewById(R.id.tv_phone).isShown());
	}
}
