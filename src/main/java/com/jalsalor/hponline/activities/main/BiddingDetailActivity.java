/*
 * Shows the detail screen for one investment item and sends the user on to investing, red-packet,
 * project-detail, bid-record and share screens. The intent's "tab" extra picks the mode: "12"
 * first fetches a list and adopts its first entry as the item, while "10" and every other tab use
 * the "itemMap" extra directly. getProDetails loads the details on a worker thread into mapReturn
 * and then sends message 210 through dataLoadHandler. refreshItfData renders mapReturn and copies
 * its values into selectInvestmap under one common set of key names. onClick reads
 * selectInvestmap, mapIntent and mapReturn, and onActivityResult reloads the details whenever a
 * launched screen returns.
 */
package com.jalsalor.hponline.activities.main;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.activities.main.projectdetail.ProjectDetailsActivity;
import com.jalsalor.hponline.activities.main.wlyprojectdetail.WlyProjectDetailsActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.ShareWindow;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class BiddingDetailActivity extends NomalBaseActivity {
	private static final Random random = new Random(
			System.currentTimeMillis());
	private String name;
	private RelativeLayout title;
	private Button btn_back, btn_submit, btn_Calculator;
	private Button title_two_ok;
	int unit = 0;
	private DBService db;
	private RelativeLayout rel_pro_detail, rel_bid_record, lin_btn, rel_jx_time,
	rel_back_time, rel_min_investment, rel_payback_way, rel_guard_company, rl_risk_assessment_agency;
	private String tab;
	private TextView title_two_name, tv_title, tv_money, tv_min_investment, tv_endline, tv_rate, tv_time, tv_payback_way, tv_least_money, tv_guard_company,
	tv_surplus_investment, tv_jx_time, tv_back_time, tv_risk_assessment_agency, tv_icon, tv_percent, tt3;
	private ProgressBar pb;
	/**
	 * proId is the item number passed to getProDetails and to the bid-record screen; it and KSTS
	 * are assigned only in the default tab branch of initData.
	 */
	private String proId, KSTS;
	private String curTime;
	private SharedPreferences sharedpreferences;
	private ImageView image_min_tip;
	private AlarmManager alarmManager;// 闹钟的管理器
	private InvestUtil investUtil;
	/**
	 * mapIntent starts as the "itemMap" extra and, for tab "12", is replaced by the first list
	 * entry. selectInvestmap is created here so that refreshItfData can put into it and onClick
	 * can read it before any load finishes. mapReturn is written on a worker thread and read on
	 * the main thread.
	 */
	private HashMap<String, String> mapIntent,selectInvestmap = new HashMap<String, String>(),mapReturn;
	private HashMap<String, String> mapHpInfos;
	/**
	 * Holds the raw result of the list call for tab "12", read by message 1 for its returnCode,
	 * returnMsg and listData entries.
	 */
	private HashMap<String, Object> mapInvestList;
	private TextView tv_hbcontext,tv_hbbut;
	private LinearLayout layout_nrd;
	private TextView nrd_dztj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		db = new DBService(this);
	}

	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before the findViewById calls below, or they find no views.
		baseSetContentView(R.layout.bidding_detail);
		name = getIntent().getStringExtra("name");
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title = (RelativeLayout) findViewById(com.garvetor.SuperReal.R.id.title);
		// With a "name" extra of "A", the header reads "A详情"; a null or empty name falls back to
		// the fixed "借款标详情" title.
		if (name != null && !TextUtils.isEmpty(name)) {
			title_two_name.setText(name + "详情");
		} else {
			title_two_name.setText("借款标详情");
		}
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		// The right-hand title button is reused as the share button; initData and refreshItfData
		// decide whether it is visible.
		title_two_ok.setText("分享");
		title_two_ok.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		lin_btn=(RelativeLayout) findViewById(R.id.lin_btn);
		

		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_rate = (TextView) findViewById(R.id.tv_rate);
		tv_endline = (TextView) findViewById(R.id.tv_endline);

		rel_pro_detail = (RelativeLayout) findViewById(R.id.rel_pro_detail);
		rel_pro_detail.setOnClickListener(this);
		rel_bid_record = (RelativeLayout) findViewById(R.id.rel_bid_record);
		tt3 = (TextView) findViewById(R.id.tt3);
		rel_bid_record.setOnClickListener(this);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_payback_way = (TextView) findViewById(R.id.tv_payback_way);
		tv_least_money = (TextView) findViewById(R.id.tv_least_money);
		tv_guard_company = (TextView) findViewById(R.id.tv_guard_company);
		tv_surplus_investment = (TextView) findViewById(R.id.tv_surplus_investment);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
		tv_icon = (TextView) findViewById(R.id.tv_icon);
		tv_min_investment = (TextView) findViewById(R.id.tv_min_investment);
		image_min_tip = (ImageView) findViewById(R.id.image_min_tip);
		image_min_tip.setOnClickListener(this);
		// 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		curTime = sdf.format(curDate);

		investUtil = new InvestUtil();

		btn_Calculator = (Button) findViewById(R.id.btn_Calculator);
		btn_Calculator.setOnClickListener(this);
		tv_hbcontext = (TextView) findViewById(R.id.tv_hbcontext);
		tv_hbbut = (TextView) findViewById(R.id.tv_hbbut);
		tv_hbbut.setOnClickListener(this);
		
		rel_min_investment = (RelativeLayout)findViewById(R.id.rel_min_investment);
		rel_jx_time = (RelativeLayout) findViewById(R.id.rel_jx_time);
		rel_back_time = (RelativeLayout) findViewById(R.id.rel_back_time);
		rel_payback_way = (RelativeLayout) findViewById(R.id.rel_payback_way);
		rel_guard_company = (RelativeLayout) findViewById(R.id.rel_guard_company);
		tv_jx_time = (TextView) findViewById(R.id.tv_jx_time);
		tv_back_time = (TextView) findViewById(R.id.tv_back_time);
		tv_risk_assessment_agency = (TextView) findViewById(R.id.tv_risk_assessment_agency);
		rl_risk_assessment_agency = (RelativeLayout) findViewById(R.id.rel_risk_assessment_agency);
		layout_nrd = (LinearLayout) findViewById(R.id.layout_nrd);
		nrd_dztj = (TextView) findViewById(R.id.nrd_dztj);
		// The shop-recommendation block starts hidden and is shown only when refreshItfData finds
		// a non-empty NRD_MARK.
		layout_nrd.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();

		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		sharedpreferences = getSharedPreferences("hepai_remind",
				Context.MODE_PRIVATE);
		// The cast assumes the extra is a HashMap of strings; the tab "10" and default branches
		// read it right away, so they need it to be present.
		mapIntent = (HashMap<String, String>) getIntent()
				.getSerializableExtra("itemMap");
		tab = getIntent().getStringExtra("tab");
		// Calling equalsIgnoreCase on the literal lets a null tab fall through to the default
		// branch instead of throwing.
		if ("12".equalsIgnoreCase(tab)) {
			rel_min_investment.setVisibility(View.GONE);
			rel_jx_time.setVisibility(View.VISIBLE);
			rel_back_time.setVisibility(View.VISIBLE);
			rel_payback_way.setVisibility(View.GONE);
			rel_guard_company.setVisibility(View.GONE);
			tv_money.setVisibility(View.INVISIBLE);
			// Tab "12" has no item yet, so the list is fetched first; its handler adopts the first
			// entry and only then calls getProDetails.
			getHLYlist();
		} else if ("10".equalsIgnoreCase(tab)) {
			title_two_ok.setVisibility(View.GONE);
			// For tab "10" the button label comes from plan_status_desc, and only plan_status "0"
			// keeps the invest button visible and clickable.
			btn_submit.setText(mapIntent.get("plan_status_desc"));
			if (!"0".equalsIgnoreCase(mapIntent.get("plan_status"))) {
				btn_submit.setVisibility(View.GONE);
				lin_btn.setVisibility(View.GONE);
			} else {
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setOnClickListener(this);
			}
			getProDetails();
		} else {
			// Items opened from the creditor-transfer screen identify the underlying item by
			// SRC_LN_NO rather than LN_NO.
			if ("CreditorTransDetailActivity".equalsIgnoreCase(tab)) {
				KSTS = mapIntent.get("KSTS");
				proId = mapIntent.get("SRC_LN_NO");
			} else {
				KSTS = mapIntent.get("KSTS");
				proId = mapIntent.get("LN_NO");
			}
			// Only IS_NEW_PRO_DTL "0" shows the bid-record row and its divider; any other value,
			// including a missing key, hides both.
			if ("0".equalsIgnoreCase(mapIntent.get("IS_NEW_PRO_DTL"))) {
				rel_bid_record.setVisibility(View.VISIBLE);
				tt3.setVisibility(View.VISIBLE);
			} else {
				rel_bid_record.setVisibility(View.GONE);
				tt3.setVisibility(View.GONE);
			}
			
			// Only LN_STS "04" keeps the invest button, its bar and the share button; every other
			// status hides all three.
			if (!"04".equalsIgnoreCase(mapIntent.get("LN_STS"))) {
				btn_submit.setVisibility(View.GONE);
				lin_btn.setVisibility(View.GONE);
				title_two_ok.setVisibility(View.GONE);
			} else {
				title_two_ok.setVisibility(View.VISIBLE);
				btn_submit
						.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setOnClickListener(this);
			}
			btn_submit.setText(mapIntent.get("LN_STS_DESC"));
			// 标的新旧判断
			if (mapIntent.containsKey("ISNEW")) {
				// ISNEW "2", "3" and "0" each select a different badge drawable; "1" or any other
				// value hides the badge, and a missing key leaves it as laid out.
				String ISNEW = mapIntent.get("ISNEW");
				if ("1".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.GONE);
				} else if ("2".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setBackgroundResource(R.drawable.investment1);
				} else if ("3".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setBackgroundResource(R.drawable.investment0);
				} else if ("0".equalsIgnoreCase(ISNEW)) {
					tv_icon.setVisibility(View.VISIBLE);
					tv_icon.setBackgroundResource(R.drawable.investment2);
				} else {
					tv_icon.setVisibility(View.GONE);
				}
			}
			getProDetails();
		}

	}

	/**
	 * 功能：获取HLY列表
	 */
	private void getHLYlist() {
		// The dialog shown here is dismissed at the top of mHandler.handleMessage once message 1
		// arrives.
		showProgressDialog(this);
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Runs off the main thread; the result is handed over through the mapInvestList
				// field, and only the message sent next tells the main thread to read it.
				mapInvestList = GetDataMethod.HLYlist(
						BiddingDetailActivity.this, tab);
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Built during field initialisation on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Every message, including ones that match no case, dismisses the progress dialog
			// first.
			CancelProgressDialog();
			switch (msg.what) {

			case 100:
				// Return codes "0" and "1" both count as success here; any other code shows
				// returnMsg as a toast.
				if(!mapHpInfos.get("returnCode").equals("0") && !mapHpInfos.get("returnCode").equals("1")){
					showToast(mapHpInfos.get("returnMsg")+"");
				}else{
					try {
						UserInfo user = new UserInfo();
						 // The parsed user becomes the application-wide user, and ciNm is stored
						 // encoded with ThreeDes under "CI_NM" in the shared preferences.
						 UskyApplication.USERINFO = user.setUserInfo(mapHpInfos);

					
						SharedPreferences.Editor editor=UskyApplication.preferences.edit();
						String  CI_NM=	ThreeDes.encode_var(mapHpInfos.get("ciNm"));
						editor.putString("CI_NM", CI_NM);
						editor.commit();
						

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				break;
			case 1:
				// A null result shows the generic load error; a non-null result with code "0" or
				// "1" must carry "listData".
				if (mapInvestList != null) {
					if (!mapInvestList.get("returnCode").equals("0")
							&& !mapInvestList.get("returnCode").equals("1")) {
						showToast(mapInvestList.get("returnMsg") + "");

					} else {
						@SuppressWarnings("unchecked")
						List<HashMap<String, String>> listData = (List<HashMap<String, String>>) mapInvestList
								.get("listData");
						// An empty list shows a failure toast and leaves mapIntent unchanged, so
						// no details are loaded.
						if (listData.size() > 0) {
							// The first list entry replaces the intent's item map, because
							// getProDetails reads "lnNo" from mapIntent for tab "12".
							mapIntent = listData.get(0);
							getProDetails();

						} else {
							showToast("获取数据失败");
						}
					}
				} else {

					showToast(getString(R.string.load_data_error));

				}
				break;
			case 222:

				// Message 222 toggles the soft keyboard with HIDE_NOT_ALWAYS.
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				break;
			default:
				break;
			}
		}
	};

	private void getProDetails() {
		// The dialog is dismissed again at the start of refreshItfData.
		showProgressDialog(this);

		new Thread(new Runnable() {

			@Override
			public void run() {

				// Tabs "12" and "10" use the same detail call but take the id from different keys:
				// "lnNo" for "12", "plan_id" for "10". Every other tab uses getProDetails with
				// proId and the session id.
				if ("12".equalsIgnoreCase(tab)) {
					mapReturn = GetDataMethod.WLYDetails(
							BiddingDetailActivity.this, mapIntent.get("lnNo"));
				} else if ("10".equalsIgnoreCase(tab)) {
					mapReturn = GetDataMethod.WLYDetails(
							BiddingDetailActivity.this, mapIntent.get("plan_id"));
				} else {
					mapReturn = GetDataMethod.getProDetails(
							BiddingDetailActivity.this, Constants.getCurTime(),
							UskyApplication.sessionId, proId);
				}
				// Message 210 is the signal that mapReturn has been written and is ready to be
				// read.
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();

		try {

			CancelProgressDialog();
			if (mapReturn != null) {
				// Only return code "1" renders details; anything else shows returnMsg, and a null
				// mapReturn shows the load-error string.
				if ("1".equals(mapReturn.get("returnCode"))) {
					if ("10".equalsIgnoreCase(tab) || "12".equalsIgnoreCase(tab)) {
						// The plan response uses lower-case keys, so they are mapped onto the
						// upper-case keys that the default branch also fills, letting onClick read
						// both kinds of item the same way. For example, plan_id becomes LN_NO and
						// min_amt becomes QITJE.
						selectInvestmap.put("LN_NO", mapReturn.get("plan_id"));
						selectInvestmap.put("LN_STS", mapReturn.get("plan_status"));
						selectInvestmap.put("LN_RATE", mapReturn.get("rate"));
						selectInvestmap.put("PRD_TYP", tab);
						selectInvestmap.put("LN_TERM", mapReturn.get("term"));
						selectInvestmap.put("LN_TERM_UNIT",mapReturn.get("term_unit"));
						selectInvestmap.put("LN_TERM_UNIT_DESC",mapReturn.get("term_unit_desc"));
						selectInvestmap.put("LN_AMT", mapReturn.get("total_amt"));
						selectInvestmap.put("JIEKBKTYE",mapReturn.get("can_bid_bal"));
						selectInvestmap.put("QITJE", mapReturn.get("min_amt"));
						selectInvestmap.put("BD_PRC", mapReturn.get("bid_schd"));
						// Fields that plans do not have are filled with fixed values: an empty pay
						// method, red-packet and rate fields, ISNEW "1" and SIGN_VENDOR "02".
						selectInvestmap.put("PAY_METH", "");
						selectInvestmap.put("LN_NM", mapReturn.get("plan_name"));
						selectInvestmap.put("MEM_END_TM",mapReturn.get("deadline"));
						selectInvestmap.put("ISNEW", "1");
						selectInvestmap.put("has_red_packet", "");
						selectInvestmap.put("ALLOWANCE_RATE", "");
						selectInvestmap.put("OVER_LN_RATE", "");
						selectInvestmap.put("SIGN_VENDOR", "02");

						tv_title.setText(mapReturn.get("plan_name"));
						tv_time.setText(getString(
								R.string.begin_time_end_time,
								DateUtils.format(
										mapReturn.get("release_date"),
										"yyyy-MM-dd HH:mm"),
								DateUtils.format(mapReturn.get("deadline"),
										"yyyy-MM-dd HH:mm")));
						tv_least_money.setText(mapReturn.get("min_amt") + "元");
						tv_surplus_investment.setText(mapReturn
								.get("can_bid_bal") + "元");
						
						rel_jx_time.setVisibility(View.VISIBLE);
						rel_back_time.setVisibility(View.VISIBLE);
						rel_payback_way.setVisibility(View.GONE);
						rel_guard_company.setVisibility(View.GONE);

            tv_jx_time.setText("当日计息");

						SpannableStringBuilder suidler = new SpannableStringBuilder(
								"预期年化利率\n");
						suidler.append(TextUtil.setNumColorAndSize3("%",
								PublicUtil.keep2Diget(mapReturn.get("rate")),
								1.5f, 0xFFFF814D));
						tv_rate.setText(suidler);

						// bid_schd "67.8" floors to 67 for the bar, while the label keeps the raw
						// "67.8％". A value that does not parse is caught here and leaves the bar
						// at 0.
						int progress = 0;
						try {
							progress = (int) Math.floor(Double
									.parseDouble(mapReturn.get("bid_schd")));
						} catch (Exception e) {
							e.printStackTrace();
						}
						pb.setProgress(progress);
						tv_percent.setText(mapReturn.get("bid_schd") + "％");

						rel_min_investment.setVisibility(View.GONE);
						// Tab "12" shows a flexible term and a fixed T+1 exit note; tab "10" shows
						// term and unit, the exit date and the total amount.
						if ("12".equalsIgnoreCase(tab)) {
							tv_back_time.setText("申请退出时，T+1到账");
							SpannableStringBuilder endline = new SpannableStringBuilder(
									"计划期限\n");
							endline.append(TextUtil.setNumColorAndSize2("",
									"灵活可选", 1.2f, 0xFFFF814D));
							tv_endline.setText(endline);
							// ivsStatus "0" reads "即将发布" and "1" reads "立即加入" with the bar shown,
							// both clickable; "2" hides the bar.
							String ivsStatus = mapReturn.get("ivsStatus");
							if ("0".equalsIgnoreCase(ivsStatus)) {
								btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
								btn_submit.setOnClickListener(this);
								btn_submit.setText("即将发布");
							} else if ("1".equalsIgnoreCase(ivsStatus)) {
								btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
								btn_submit.setOnClickListener(this);
								btn_submit.setText("立即加入");
								lin_btn.setVisibility(View.VISIBLE);
							} else if ("2".equalsIgnoreCase(ivsStatus)) {
								lin_btn.setVisibility(View.GONE);
							} else {
								// For any other ivsStatus, a non-empty ivsStatusDesc is shown with
								// "开抢" on a disabled button; without one the bar is hidden.
								lin_btn.setVisibility(View.VISIBLE);
								String ivsStatusDesc = mapReturn.get("ivsStatusDesc");
								if (ivsStatusDesc != null
										&& !TextUtils.isEmpty(ivsStatusDesc)) {
									btn_submit.setText(mapReturn
											.get("ivsStatusDesc") + "开抢");
									btn_submit.setEnabled(false);
								} else {
									lin_btn.setVisibility(View.GONE);
									btn_submit.setEnabled(true);
								}
							}
						} else {
							SpannableStringBuilder endline = new SpannableStringBuilder(
									"计划期限\n");
							endline.append(TextUtil.setNumColorAndSize2(
									mapReturn.get("term_unit_desc"),
									mapReturn.get("term"), 1.5f, 0xFFFF814D));
							tv_back_time.setText(mapReturn.get("exit_date"));
							tv_endline.setText(endline);
							tv_money.setText(Html
								.fromHtml(getString(R.string.bid_money_w, PublicUtil
										.formatMoney(mapReturn
												.get("total_amt")))));
						}
					} else {
						// Default tabs keep the detail response's upper-case keys, apart from
						// renames such as MIN_BID_AMT to QITJE and CAN_BID_BAL to JIEKBKTYE.
						selectInvestmap.put("LN_STS", mapReturn.get("LN_STS"));
						selectInvestmap.put("KSTS", mapReturn.get("KSTS"));
						selectInvestmap.put("LN_RATE", mapReturn.get("LN_RATE"));
						selectInvestmap.put("LN_TERM", mapReturn.get("LN_TERM"));
						selectInvestmap.put("QITJE", mapReturn.get("MIN_BID_AMT"));
						selectInvestmap.put("LN_AMT", mapReturn.get("LN_AMT"));
						selectInvestmap.put("BD_PRC", mapReturn.get("BID_SCHD"));
						selectInvestmap.put("LN_TERM_UNIT", mapReturn.get("LN_TERM_UNIT"));
						selectInvestmap.put("LN_TERM_UNIT_DESC", mapReturn.get("LN_TERM_UNIT_DESC"));
						selectInvestmap.put("PAY_METH", mapReturn.get("PAY_METH"));
						selectInvestmap.put("LN_NM", mapReturn.get("LN_NM"));
						selectInvestmap.put("JIEKBKTYE", mapReturn.get("CAN_BID_BAL"));
						selectInvestmap.put("MEM_BEG_TM", mapReturn.get("MEM_BEG_TM"));
						selectInvestmap.put("MEM_END_TM", mapReturn.get("MEM_END_TM"));
						selectInvestmap.put("LN_NO", mapReturn.get("LN_NO"));
						selectInvestmap.put("has_red_packet", mapReturn.get("HAS_RED_PACKET"));
						selectInvestmap.put("LN_STS_DESC", mapReturn.get("LN_STS_DESC"));
						selectInvestmap.put("SIGN_VENDOR", mapReturn.get("SIGN_VENDOR"));
						// The button state is set again from the fresh LN_STS, so a status that
						// changed since the list was loaded hides the button on reload.
						if (!"04".equalsIgnoreCase(mapReturn.get("LN_STS"))) {
							btn_submit.setVisibility(View.GONE);
							lin_btn.setVisibility(View.GONE);
						} else {
							btn_submit
									.setBackgroundResource(R.drawable.invest_imme_selector);
							btn_submit.setOnClickListener(this);
						}
						btn_submit.setText(mapReturn.get("LN_STS_DESC"));

						// 标的新旧判断
						if (mapIntent.containsKey("ISNEW")) {
							selectInvestmap.put("ISNEW",
									mapIntent.get("ISNEW"));
						} else {
							selectInvestmap.put("ISNEW",
									mapIntent.get(""));
						}

						// 获取平台奖励利率
						if (mapIntent.containsKey("ALLOWANCE_RATE")) {
							// ALLOWANCE_RATE wins whenever its key is present, even if empty.
							// SUP_RATE counts only when present, non-empty and not "0".
							selectInvestmap.put("ALLOWANCE_RATE",
									mapIntent.get("ALLOWANCE_RATE"));
							selectInvestmap.put("PRD_TYP",
									mapIntent.get("PRD_TYP"));
						} else if (mapIntent.containsKey("SUP_RATE")
								&& !TextUtils.isEmpty(mapIntent.get("SUP_RATE"))
								&& !"0".equalsIgnoreCase(mapIntent
										.get("SUP_RATE"))) {
							selectInvestmap.put("SUP_RATE",
									mapIntent.get("SUP_RATE"));
						} else {
							selectInvestmap.put("ALLOWANCE_RATE",
									mapIntent.get(""));
							selectInvestmap.put("PRD_TYP",
									mapIntent.get(""));
						}
						
						
						tv_hbcontext.setVisibility(View.VISIBLE);
						tv_hbbut.setVisibility(View.VISIBLE);
						
						// The recommendation block is only ever shown here; it stays as initView
						// left it when NRD_MARK is missing or empty.
						if (mapReturn.containsKey("NRD_MARK")&&!TextUtils.isEmpty(mapReturn.get("NRD_MARK"))) {
							layout_nrd.setVisibility(View.VISIBLE);
							nrd_dztj.setText("店主推荐：" +mapReturn.get("NRD_MARK"));
						}

						// 红包判断
						if ("1".equalsIgnoreCase(mapReturn.get("HAS_RED_PACKET"))) {
							// HAS_RED_PACKET "1" to "4" each set their own message, with the
							// open-now label only for "3"; any other value hides both the text and
							// the link.
							tv_hbcontext.setText("投满" + mapReturn.get("RED_PACKET_CD") + "元可额外领取红包");
							tv_hbbut.setText("【领取详情】");
						} else if ("2".equalsIgnoreCase(mapReturn.get("HAS_RED_PACKET"))) {
							tv_hbcontext.setText("您来晚了，红包已经抢完");
							tv_hbbut.setText("【领取详情】");
						} else if ("3".equalsIgnoreCase(mapReturn.get("HAS_RED_PACKET"))) {
							tv_hbcontext.setText("您有一个未拆的红包");
							tv_hbbut.setText("【立即拆红包】");
						} else if ("4".equalsIgnoreCase(mapReturn.get("HAS_RED_PACKET"))) {
							tv_hbcontext.setText("您已经领取红包");
							tv_hbbut.setText("【领取详情】");
						} else {
							tv_hbcontext.setVisibility(View.GONE);
							tv_hbbut.setVisibility(View.GONE);
						}

						tv_title.setText(mapReturn.get("LN_NM"));
						tv_time.setText(getString(
								R.string.begin_time_end_time,
								DateUtils.format(mapReturn.get("MEM_BEG_TM"),
										"yyyy-MM-dd HH:mm"),
								DateUtils.format(mapReturn.get("MEM_END_TM"),
										"yyyy-MM-dd HH:mm")));
						tv_payback_way.setText(mapReturn.get("PAY_METH_DESC"));
						tv_least_money.setText(mapReturn.get("MIN_BID_AMT")
								+ "元");
						tv_guard_company.setText(mapReturn.get("ORG_NM"));
						tv_surplus_investment.setText(mapReturn
								.get("CAN_BID_BAL") + "元");
						// The risk-assessment row is made visible only when the response carries
						// RISK_ORG_NM.
						if (mapReturn.containsKey("RISK_ORG_NM")) {
							tv_risk_assessment_agency.setText(mapReturn.get("RISK_ORG_NM"));
							rl_risk_assessment_agency.setVisibility(View.VISIBLE);
						}
						tv_money.setText(Html
								.fromHtml(getString(R.string.bid_money, PublicUtil
										.formatMoney(mapReturn.get("LN_AMT")))));

						SpannableStringBuilder endline = new SpannableStringBuilder(
								"借款期限\n");
						endline.append(TextUtil.setNumColorAndSize2(
								mapReturn.get("LN_TERM_UNIT_DESC"),
								mapReturn.get("LN_TERM"), 1.5f, 0xFFFF814D));
						tv_endline.setText(endline);

						rel_jx_time.setVisibility(View.GONE);
						rel_back_time.setVisibility(View.GONE);
						rel_payback_way.setVisibility(View.VISIBLE);
						rel_guard_company.setVisibility(View.VISIBLE);

						// 投资加息
						SpannableStringBuilder suidler = new SpannableStringBuilder();
						// A qualifying SUP_RATE, using the same three checks as above, changes the
						// heading to show the shop bonus.
						if (mapIntent.containsKey("SUP_RATE")
								&& !TextUtils
								.isEmpty(mapIntent.get("SUP_RATE"))
								&& !"0".equalsIgnoreCase(mapIntent
										.get("SUP_RATE"))) {
                            suidler.append("年利率+本店奖励\n");
						} else {
							suidler.append("预期年化利率\n");
						}
						suidler.append(TextUtil.setNumColorAndSize3("%",
								PublicUtil.keep2Diget(mapReturn.get("LN_RATE")),
								1.5f, 0xFFFF814D));

						// The rate line is LN_RATE% and then, when present, "+" and the allowance
						// or SUP_RATE percent. With ALLOWANCE_RATE present but empty, only the
						// base rate is shown.
						if (mapIntent.containsKey("ALLOWANCE_RATE")) {
							if (!TextUtils
									.isEmpty(mapIntent.get("ALLOWANCE_RATE"))) {
								suidler.append("+");
								suidler.append(TextUtil
										.setNumColorAndSize3("%", mapIntent
												.get("ALLOWANCE_RATE"), 1.5f,
												0xFFFF814D));
							}
						} else if (mapIntent.containsKey("SUP_RATE")
								&& !TextUtils
										.isEmpty(mapIntent.get("SUP_RATE"))
								&& !"0".equalsIgnoreCase(mapIntent
										.get("SUP_RATE"))) {

							
							suidler.append("+");
							suidler.append(TextUtil
									.setNumColorAndSize2("%", mapIntent
											.get("SUP_RATE"), 1.5f,
											0xFFFF814D));

						}

						tv_rate.setText(suidler);

						// A non-numeric BID_SCHD throws NumberFormatException, which the outer
						// catch handles, so the progress and minimum-investment steps below are
						// skipped.
						int progress = (int) Math.floor(Double
								.parseDouble(mapReturn.get("BID_SCHD")));
						pb.setProgress(progress);
						tv_percent.setText(mapReturn.get("BID_SCHD") + "％");

						// A present but empty MIN_FULL_AMT hides the row yet still formats the
						// text; a missing key just hides it.
						if (mapReturn.containsKey("MIN_FULL_AMT")) {
							String MIN_FULL_AMT = mapReturn.get("MIN_FULL_AMT");
							if (TextUtils.isEmpty(MIN_FULL_AMT)) {
								rel_min_investment.setVisibility(View.GONE);
							}
							tv_min_investment.setText(PublicUtil
									.formatMoneynohas$(MIN_FULL_AMT) + "元");
						} else {
							rel_min_investment.setVisibility(View.GONE);
						}

					}
				} else {
					showToast(mapReturn.get("returnMsg"));
				}
			} else {
				showToast(getString(R.string.load_data_error));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		// Each path through onClick, including every early return, calls onClickEventExit after
		// this enter call.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);

		switch (view.getId()) {
		case R.id.btn_Calculator: {
			Intent intent = new Intent(context, CalculatorActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.btn_submit:
			// The event is recorded before any check, so it counts taps even when login or the
			// status check stops the investment.
			BaiDuUtil.onEventAdd(this, "invest", "投资");
			if ("10".equalsIgnoreCase(tab)) {
				// For tab "10", LN_STS holds plan_status, and only "0" may proceed.
				if (!"0".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// A null or empty session id means the user is not logged in, so the login screen
				// opens and investing stops.
				if ((UskyApplication.sessionId == null || UskyApplication.sessionId
						.equals(""))) {
					showToast("您还没登录，请登录...");
					Intent intenta = new Intent(context, LoginActivity.class);
					context.startActivity(intenta);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// When checkInvestment returns false for the minimum amount and signing vendor,
				// nothing is launched.
				if (!checkInvestment(selectInvestmap.get("QITJE"),selectInvestmap.get("SIGN_VENDOR"))) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Request code 100 makes onActivityResult reload the details once the investment
				// screen returns.
				Intent intent = new Intent(context,
						InvestmentActivity.class);
				intent.putExtra("selectInvestmap", selectInvestmap);
				intent.putExtra("isDecimal", true);
				intent.putExtra("isMultiple", false);
				intent.putExtra("assignment", false);
				intent.putExtra("isunitW", true);
				intent.putExtra("isFromLst", true);
				intent.putExtra("isWLY", true);
				startActivityForResult(intent, 100);
			} else if ("12".equalsIgnoreCase(tab)) {
				if ((UskyApplication.sessionId == null || UskyApplication.sessionId
						.equals(""))) {
					showToast("您还没登录，请登录...");
					Intent intenta = new Intent(context, LoginActivity.class);
					context.startActivity(intenta);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!checkInvestment(selectInvestmap.get("QITJE"),selectInvestmap.get("SIGN_VENDOR"))) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				Intent intent = new Intent(context,
						InvestmentActivity.class);
				intent.putExtra("selectInvestmap", selectInvestmap);
				intent.putExtra("isDecimal", false);
				intent.putExtra("isMultiple", true);
				intent.putExtra("assignment", false);
				intent.putExtra("isWLY", false);
				intent.putExtra("isHQ", true);
				startActivityForResult(intent, 100);
			} else {
				// Default tabs need LN_STS "04", the same status that made the button visible.
				if (!"04".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if ((UskyApplication.sessionId == null || UskyApplication.sessionId
						.equals(""))) {
					showToast("您还没登录，请登录...");
					Intent intenta = new Intent(context, LoginActivity.class);
					context.startActivity(intenta);
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				
				if (!checkInvestment(selectInvestmap.get("QITJE"),selectInvestmap.get("SIGN_VENDOR"))) {
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				Intent intent = new Intent(context,
						InvestmentActivity.class);
				intent.putExtra("selectInvestmap", selectInvestmap);
				intent.putExtra("isunitW", false);
				// The PRD_TYP check reads the original item map, not the loaded details.
				if (BiddingDetailActivity.isSYD(mapIntent.get("PRD_TYP"))) {
					intent.putExtra("isSYD", true);
				}
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.tv_hbbut:
			// Request code 101 also leads to a reload when the red-packet screen returns.
			Intent intent2 = new Intent(context, OpenHBActivity.class);
			intent2.putExtra("selectInvestmap", selectInvestmap);
			startActivityForResult(intent2, 101);
			break;
		case R.id.title_two_back:
			finish();
			break;
		case R.id.title_two_ok:
			// The share URL, title and description come from the item map, not the loaded details.
			ShareWindow morePopWindow = new ShareWindow(this,
					mapIntent.get("SHAREURL"), mapIntent.get("SHARETITLE"),
					mapIntent.get("SHAREDESC"));
			morePopWindow.showPopupWindow(title_two_ok);
			break;
		case R.id.image_min_tip:
			// The tip shows MIN_FULL_AMT from mapReturn, so it needs a finished default-tab load.
			showConfirmDialog(
					getResources().getString(R.string.tip_zdme,
							mapReturn.get("MIN_FULL_AMT")), null, null, null);
			break;
		case R.id.rel_pro_detail:
			BaiDuUtil.onEventAdd(context, "investInfo", "投资详情");
			// Project details require login; plan tabs open the plan screen with plan_id, tab "12"
			// adding ISHQ.
			if (!(UskyApplication.sessionId == null || UskyApplication.sessionId
					.equals("")))

			{
				Intent intent;
				if ("12".equalsIgnoreCase(tab)) {
					intent = new Intent(this, WlyProjectDetailsActivity.class);
					intent.putExtra("ISHQ", true);
					intent.putExtra("plan_id", mapReturn.get("plan_id"));
				} else if ("10".equalsIgnoreCase(tab)) {
					intent = new Intent(this, WlyProjectDetailsActivity.class);
					intent.putExtra("plan_id", mapReturn.get("plan_id"));
				} else {
					// IS_NEW_PRO_DTL "0" opens the newer detail screen, which fetches its own
					// data; other values pass LN_NO and CI_NO to the older one.
					if ("0".equalsIgnoreCase(mapIntent.get("IS_NEW_PRO_DTL"))) {
						// 新投资详情
						intent = new Intent(this, ProDetailActivity.class);
						intent.putExtra("GETDATA", true);
						intent.putExtra("proId", mapReturn.get("LN_NO"));
					} else {
						// 旧项目详情
						intent = new Intent(this, ProjectDetailsActivity.class);
						intent.putExtra("proId", mapReturn.get("LN_NO"));
						intent.putExtra("payercino", mapReturn.get("CI_NO"));
					}
				}
				startActivity(intent);

			} else {
				showToast("您还没登陆，请登录...");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			break;

		case R.id.rel_bid_record:
			BaiDuUtil.onEventAdd(context, "investRecord", "投资记录");
			// Bid records also require login and are looked up by proId with ISZZ false.
			if (!(UskyApplication.sessionId == null || UskyApplication.sessionId
					.equals(""))) {
				Intent intent = new Intent(this, BidRecordActivity.class);
				intent.putExtra("proId", proId);
				intent.putExtra("ISZZ", false);
				startActivity(intent);
			} else {
				showToast("您还没登陆，请登录...");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out
				.println("onActivityResult -------------------------------= ");
		// Any returning screen triggers a fresh load, whatever the request and result codes, so
		// balances and status reflect a completed investment or opened packet.
		getProDetails();
	}

	/**
	 * Returns true only for exactly "2"; null or any other string, including one that differs only
	 * in case, gives false.
	 */
	public static boolean isSYD(String type) {
		return "2".equals(type) ? true : false;
	}
}
