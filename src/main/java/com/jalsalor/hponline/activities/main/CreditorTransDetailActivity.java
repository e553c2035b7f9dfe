/*
 * Shows the detail screen for one transferred creditor loan and lets the user start an investment,
 * open a red packet or view related screens. initView wires the widgets and reads the loan number
 * and flags from the launching Intent, then applyInvestList fetches the loan's fields on a worker
 * thread into mapInvestList and copies a renamed subset into selectInvestmap. The worker then
 * posts message 1 to mHandler, which runs on the UI thread, dismisses the progress dialog and,
 * when returnCode is "1", calls inittext (which ends with sycm) to fill the views. Click handling
 * in onClick passes selectInvestmap to the investment and red-packet screens and mapInvestList to
 * the project-detail and bid-record screens. Both maps are written on the worker thread before the
 * message is sent, so the handler reads them after the write.
 */
package com.jalsalor.hponline.activities.main;

import android.app.AlarmManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.Random;

public class CreditorTransDetailActivity extends NomalBaseActivity {
	/** 页面布局 **/
	private TextView title_two_name;
	private Button btn_back; // 上个页面按钮
	private RelativeLayout lin_btn;//按钮
	private TextView tv_title;//标题
	private TextView tv_money; // 投资金额
	private TextView tt51;
	private TextView tv_rate; // 预期收益率
	private TextView tv_endline; // 剩余期限
	private TextView tv_time; // 投资时间
	private TextView tv_payback_way; // 还款方式
	private TextView tv_least_money;//起投金额
	private TextView tv_pricinpal_trans;//转让价格
	private TextView tv_interest; // 融资状态
	private TextView tv_borrower; // 借款人
	private TextView tv_seller; // 转让人
	private TextView tv_hbcontext;///红包的内容
	private TextView tv_hbbut;///按钮 "【领取详情】或者是【立即拆红包】
	private ProgressBar pb; // 投标进度
	private TextView tv_percent; // 投标进度百分比
	private ImageView tip_sy;
	private ImageView tip_sy0;
	private RelativeLayout rel_pro_detail; //项目详情
	private RelativeLayout rel_pro_record; //投资记录
	private RelativeLayout rel_risk_assessment_agency;//风险评估机构
	private TextView tv_risk_assessment_agency; //风险评估机构 评估内容
	private Button btn_Calculator;
	private TextView tv_pro_detail;
	private Button btn_submit;
	private InvestUtil investUtil;
	/**
	 * Server response read by mHandler's message 2, which expects returnCode and returnMsg keys; a
	 * returnCode of "0" or "1" reloads the loan detail and user info.
	 */
	private HashMap<String, Object> mapReture; // 服务器返回的数据
	/**
	 * Filled by getMyHpInfos on a worker thread and read by mHandler's message 100.
	 */
	private HashMap<String, String> mapHpInfos;//用户信息
	/** 获取信息 **/
	private HashMap<String, String> mapInvestList = new HashMap<String, String>();
	private DBService db;
	private String KSTS;//是否可投
	private String SpanSeconds;//倒计时
	/**
	 * Loan number from the launching Intent; it is sent to the server fetch and used as the key
	 * looked up in the reminder preferences.
	 */
	private String ln_no;//投标编号
	private String bidamount_msg = "";
	/**
	 * Copied into mapInvestList just before the project-detail screen is opened.
	 */
	private String IS_NEW_PRO_DTL;//是否新标详情
	private SharedPreferences sharedpreferences;
	/**
	 * Snapshot of every entry in the "hepai_remind" preferences, keyed by loan number.
	 */
	private HashMap<String, Integer> reminad;
	/** 提醒的布局文件和变量 **/
	private AlarmManager alarmManager; //闹钟
	/**
	 * "1" when ln_no has an entry in the reminder preferences, otherwise "0".
	 */
	private String reminddate;
	private static final Random random = new Random(System.currentTimeMillis());
	/**
	 * Subset of the fetched fields under the keys the investment and red-packet screens read, for
	 * example MEM_MIN_AMT becomes QITJE; it starts empty, so a click before the fetch finishes
	 * passes an empty map.
	 */
	private HashMap<String, String> selectInvestmap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before any findViewById call below, or those lookups return null.
		baseSetContentView(R.layout.creditor_trans);
		this.db = new DBService(this.context);
		investUtil = new InvestUtil();
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Obtained here because comparison(), called further down, reads it.
		sharedpreferences = getSharedPreferences("hepai_remind", MODE_PRIVATE);
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让标详情");
		btn_back = (Button) this.findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		lin_btn = (RelativeLayout) this.findViewById(R.id.lin_btn);
		tv_money = (TextView) this.findViewById(R.id.tv_money);
		tv_rate = (TextView) this.findViewById(R.id.tv_rate);
		
		tt51 = (TextView) this.findViewById(R.id.tt51);
		tv_endline = (TextView) this.findViewById(R.id.tv_endline);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_payback_way = (TextView) this.findViewById(R.id.tv_payback_way);
		tv_least_money = (TextView) this.findViewById(R.id.tv_least_money);
		tv_pricinpal_trans = (TextView) this.findViewById(R.id.tv_pricinpal_trans);
		
		tv_interest = (TextView) this.findViewById(R.id.tv_interest);
		tv_borrower = (TextView) this.findViewById(R.id.tv_borrower);
		tv_seller = (TextView) this.findViewById(R.id.tv_seller);

		pb = (ProgressBar) this.findViewById(R.id.pb);
		tv_percent = (TextView) this.findViewById(R.id.tv_percent);
		btn_submit = (Button) this.findViewById(R.id.btn_submit);
		rel_pro_detail = (RelativeLayout) this.findViewById(R.id.rel_pro_detail);
		rel_pro_record = (RelativeLayout) this.findViewById(R.id.rel_pro_record);
		tip_sy = (ImageView) this.findViewById(R.id.tip_sy);
		tip_sy0 = (ImageView) this.findViewById(R.id.tip_sy0);
		btn_Calculator = (Button) this.findViewById(R.id.btn_Calculator);
		tv_pro_detail = (TextView) this.findViewById(R.id.tv_pro_detail);
		tv_hbcontext = (TextView) this.findViewById(R.id.tv_hbcontext);
		tv_hbbut = (TextView) this.findViewById(R.id.tv_hbbut);
		tv_hbbut.setOnClickListener(this);
		
		rel_pro_detail.setOnClickListener(this);
		rel_pro_record.setOnClickListener(this);
		tip_sy.setOnClickListener(this);
		tip_sy0.setOnClickListener(this);
		btn_Calculator.setOnClickListener(this);
		Intent intent = getIntent();
		ln_no = intent.getStringExtra("ln_no");
		SpanSeconds = intent.getStringExtra("SpanSeconds");
		KSTS = intent.getStringExtra("KSTS");
		IS_NEW_PRO_DTL = intent.getStringExtra("IS_NEW_PRO_DTL");
		rel_risk_assessment_agency = (RelativeLayout) findViewById(R.id.rel_risk_assessment_agency);
		tv_risk_assessment_agency = (TextView) findViewById(R.id.tv_risk_assessment_agency);
		// Both calls need ln_no, which is read from the Intent above; applyInvestList passes it to
		// the server call on its worker thread.
		comparison();
		applyInvestList();
		btn_submit.setOnClickListener(this);
	}

	private void inittext() {
		// Called only from message 1 after a fetch with returnCode "1", so mapInvestList holds the
		// server fields.
		tv_title.setText(mapInvestList.get("LN_NM"));
		//如果服务器返回了“互联网金融认证审核机构的名称”，则显示该布局
		if(mapInvestList.containsKey("RISK_ORG_NM")){
			tv_risk_assessment_agency.setText(mapInvestList.get("RISK_ORG_NM"));
			rel_risk_assessment_agency.setVisibility(View.VISIBLE);
		}
		// 格式化标的投资时间
		try {
			// A date that fails to format is caught here so the remaining fields are still filled.
			tv_time.setText(getString(R.string.begin_time_end_time,
					DateUtils.format(mapInvestList.get("MEM_BEG_TM"), "yyyy-MM-dd HH:mm"),
					DateUtils.format(mapInvestList.get("MEM_END_TM"), "yyyy-MM-dd HH:mm")));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 格式化标的投资金额
		tv_money.setText(Html.fromHtml(getString(R.string.bid_money_z,
				PublicUtil.formatMoney(mapInvestList.get("TRF_PRN_AMT")))));
	
		// 进行中标的利率详情的标红的特殊处理
		SpannableStringBuilder rate = new SpannableStringBuilder("预期年化利率\n");
		// A missing, empty or unparsable OVER_LN_RATE leaves this at 0 and takes the plain-rate
		// branch. Example: LN_RATE "8" and OVER_LN_RATE "1.5" show the base rate through
		// keep2Diget, then "+1.5%" in red, and make both tip icons visible.
		double OVD_RATE = 0;
		if (mapInvestList.get("OVER_LN_RATE") != null
				&& !mapInvestList.get("OVER_LN_RATE").isEmpty()) {
			try {
				OVD_RATE = Double.valueOf(mapInvestList.get("OVER_LN_RATE"));
			} catch (Exception e) {
			}
		}
		if (OVD_RATE > 0) {
			rate.append(TextUtil.setNumColorAndSize1("%", PublicUtil
					.keep2Diget(mapInvestList.get("LN_RATE")), 1.5f,
					0xFFFF814D));
			rate.append("+");
			rate.append(TextUtil.setNumColorAndSize1("", OVD_RATE + "%", 0.8f,
					0xFFFF0000));
			tip_sy.setVisibility(View.VISIBLE);
			tip_sy0.setVisibility(View.VISIBLE);

		} else {
			rate.append(TextUtil.setNumColorAndSize2("%",
					PublicUtil.keep2Diget(mapInvestList.get("LN_RATE")), 1.5f,
					0xFFFF814D));
			tip_sy.setVisibility(View.GONE);
			tip_sy0.setVisibility(View.GONE);
		}
		tv_rate.setText(rate);
		SpannableStringBuilder endline = new SpannableStringBuilder("剩余期限\n");
		endline.append(mapInvestList.get("EXTS_DAY") + "天");
		tv_endline.setText(endline);
		// The bar takes the whole-number part while the label keeps the server text; BID_SCHD
		// "99.8" sets progress 99 and shows "99.8％".
		int progress = (int) Math.floor(Double.parseDouble(mapInvestList
				.get("BID_SCHD")));
		pb.setProgress(progress);
		tv_percent.setText(mapInvestList.get("BID_SCHD") + "％");
		tv_payback_way.setText(mapInvestList.get("PAY_METH_DESC"));
		
		// At 100 or more remaining (OUT_TRF_AMT2) the minimum amount is shown; below 100 the
		// larger of the two is shown. Example: minimum 100 and 50 remaining shows 100; minimum 50
		// and 80 remaining shows 80.
		double qtje = Double.parseDouble(mapInvestList.get("MEM_MIN_AMT"));
		double sykt = Double.parseDouble(mapInvestList.get("OUT_TRF_AMT2"));
			if (sykt >= 100) {
				tv_least_money.setText(PublicUtil.formatMoney(mapInvestList.get("MEM_MIN_AMT")));
			} else {
				if (qtje > sykt) {
					tv_least_money.setText(PublicUtil.formatMoney(mapInvestList.get("MEM_MIN_AMT")));
				} else {
					tv_least_money.setText(PublicUtil
							.formatMoney(mapInvestList.get("OUT_TRF_AMT2")));
				}
			}
		
		tv_pricinpal_trans.setText(PublicUtil.formatMoney(mapInvestList.get("OUT_TRF_AMT2")) + "(含本金"+PublicUtil.formatMoney(mapInvestList.get("OUT_TRF_PRN_AMT2"))+")");
		// 融资状态处理
		String sts = mapInvestList.get("LN_STS");
		// Only status codes "08" and "09" switch the status text to red.
		if ("08".equals(sts) || "09".equals(sts)){
			tv_interest.setTextColor(this.getResources().getColor(R.color.red));
		}
		tv_interest.setText(mapInvestList.get("LN_STS_DESC"));
		
		// 借款人名称处理
		tv_borrower.setText(TextUtil.setreplace0(mapInvestList
				.get("SRC_NI_NM")));
		// 转让人名称处理
		tv_seller.setText(TextUtil.setreplace0(mapInvestList
				.get("TRF_CI_NM")));
		
		// 处理“立即投资”按钮是否显示
		if (!"1".equalsIgnoreCase(mapInvestList.get("CRED_LN_STS"))){
			btn_submit.setVisibility(View.GONE);
			lin_btn.setVisibility(View.GONE);
		} else {
			btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
			btn_submit.setOnClickListener(this);
			btn_submit.setText("立即投资");
		}
		sycm();
		// For this product type the project-detail row and the tt51 label are hidden.
		if (MoreProActivity.isSYD(mapInvestList.get("PRD_TYP"))) {
			// 守益贷
			rel_pro_detail.setVisibility(View.GONE);
			tt51.setVisibility(View.GONE);
		}
		
	}
	/**
	 * 根据红包状态显示红包提示和按钮
	 */
	private void sycm(){
		// Both views are made visible first so each known status shows them; a missing or unknown
		// HAS_RED_PACKET falls to the last branch and hides both.
		tv_hbcontext.setVisibility(View.VISIBLE);
		tv_hbbut.setVisibility(View.VISIBLE);
		//红包状态 ！1 -可领取   ！2 红包领取完  ！3-显示立即拆红包      ! 4-已领取
		if ("1".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))){
			tv_hbcontext.setText("投满"+mapInvestList.get("RED_PACKET_CD")+"元可额外领取红包");
			tv_hbbut.setText("【领取详情】");
		}else if("2".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))){
			tv_hbcontext.setText("您来晚了，红包已经抢完");
			tv_hbbut.setText("【领取详情】");
		}else if("3".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))){
			tv_hbcontext.setText("您有一个未拆的红包");
			tv_hbbut.setText("【立即拆红包】");
		}else if("4".equalsIgnoreCase(mapInvestList.get("HAS_RED_PACKET"))){
			tv_hbcontext.setText("您已经领取红包");
			tv_hbbut.setText("【领取详情】");
		}else{
			tv_hbcontext.setVisibility(View.GONE);
			tv_hbbut.setVisibility(View.GONE);
		}
	}
	@Override
	public void onClick(View v) {
		// The enter call is matched by onClickEventExit on every return path: the early returns
		// call it themselves and each break reaches the call at the end.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.tip_sy:
			showConfirmDialog(getResources().getString(R.string.tip_zaizhan), null, null, null);
			break;
		case R.id.tip_sy0:
			showConfirmDialog(getResources().getString(R.string.tip_yqsy), null, null, null);
			break;
		case R.id.btn_Calculator:
			// 收益计算器
			Intent intent = new Intent(this.context, CalculatorActivity.class);
			this.startActivity(intent);
			break;
		case R.id.rel_pro_detail:
			//项目详情
			BaiDuUtil.onEventAdd(context, "investInfo", "投资详情");
			// A fetch that returned null leaves nothing to show, so the click is ignored.
			if (mapInvestList == null) {
				break;
			}
			// This writes IS_NEW_PRO_DTL into the shared map itself, so the key stays in
			// mapInvestList until the next fetch replaces it.
			mapInvestList.put("IS_NEW_PRO_DTL", IS_NEW_PRO_DTL);
			Intent pro_detail = new Intent(CreditorTransDetailActivity.this,
					BiddingDetailActivity.class);
			pro_detail.putExtra("itemMap", mapInvestList);
			pro_detail.putExtra("tab", "CreditorTransDetailActivity");
			startActivity(pro_detail);
			break;
		case R.id.btn_submit:
			BaiDuUtil.onEventAdd(this, "invest", "投资");
			// A null or empty session id sends the user to the login screen instead of investing.
			if (UskyApplication.sessionId == null || UskyApplication.sessionId.equals("")) {
				showToast("您还没登录，请登录...");
				Intent itn = new Intent(context, LoginActivity.class);
				context.startActivity(itn);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// checkInvestment receives the minimum amount and SIGN_VENDOR copied during the fetch;
			// a false result ends the click without opening the investment screen.
			if(!checkInvestment(selectInvestmap.get("QITJE"),selectInvestmap.get("SIGN_VENDOR")) ){
				NBSEventTraceEngine.onClickEventExit();
				return ;
			}
			Intent tzpro_submit = new Intent(context, InvestmentActivity.class);
			tzpro_submit.putExtra("selectInvestmap", selectInvestmap);
				// These flags are fixed for every loan on this screen; assignment true marks the
				// investment as one on a transferred loan.
				tzpro_submit.putExtra("isunitW", false);
				tzpro_submit.putExtra("isDecimal", true);
				tzpro_submit.putExtra("isMultiple", false);
				//表示是转让标
				tzpro_submit.putExtra("assignment", true);
			startActivityForResult(tzpro_submit, 100);
			break;
		case R.id.tv_hbbut:
			Intent hbbut = new Intent(context, OpenHBActivity.class);
			hbbut.putExtra("selectInvestmap",selectInvestmap);
			startActivityForResult(hbbut, 101);
			break;
		case R.id.rel_pro_record:
			BaiDuUtil.onEventAdd(context, "investRecord", "投资记录");
			if (mapInvestList == null) {
				break;
			}
			// Unlike the project-detail row, the bid record requires a login session.
			if (UskyApplication.sessionId == null || UskyApplication.sessionId.equals("")) {
				showToast("您还没登陆，请登录...");
				Intent itd = new Intent(this, LoginActivity.class);
				startActivity(itd);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			Intent tzjl = new Intent(this, BidRecordActivity.class);
			tzjl.putExtra("proId", mapInvestList.get("LN_NO"));
			tzjl.putExtra("ISZZ", true);
			startActivity(tzjl);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void applyInvestList() {
		// Without a network the method returns before showing the progress dialog, so the views
		// keep their layout defaults.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(this);
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
				
					// If this returns null the put calls below throw, the exception is caught and
					// printed, and message 1 still reports the null map.
					mapInvestList = GetDataMethod.assignment(context,
							Constants.getCurTime(), ln_no,UskyApplication.sessionId);
							selectInvestmap.put("LN_STS", mapInvestList.get("LN_STS"));
							selectInvestmap.put("KSTS", mapInvestList.get("CRED_LN_STS"));//初始化按钮显示样式 用
							selectInvestmap.put("LN_RATE",mapInvestList.get("LN_RATE"));
							selectInvestmap.put("OVER_LN_RATE",mapInvestList.get("OVER_LN_RATE"));
							selectInvestmap.put("LN_TERM",mapInvestList.get("EXTS_DAY"));
							selectInvestmap.put("QITJE",mapInvestList.get("MEM_MIN_AMT"));
							selectInvestmap.put("LN_AMT",mapInvestList.get("TRF_AMT"));
							selectInvestmap.put("TRF_SRV_AMT",mapInvestList.get("TRF_SRV_AMT"));
							selectInvestmap.put("TRF_INT_AMT",mapInvestList.get("TRF_INT_AMT"));
							selectInvestmap.put("TRF_PRN_AMT",mapInvestList.get("TRF_PRN_AMT"));
							selectInvestmap.put("OUT_TRF_PRN_AMT2", mapInvestList.get("OUT_TRF_PRN_AMT2"));
							selectInvestmap.put("TRF_PRN_AMT",mapInvestList.get("TRF_PRN_AMT"));
							selectInvestmap.put("TRF_OVDINT_AMT",mapInvestList.get("TRF_OVDINT_AMT"));
							selectInvestmap.put("REM_IVS_INT_AMT", mapInvestList.get("REM_IVS_INT_AMT"));
							selectInvestmap.put("BD_PRC", mapInvestList.get("BID_SCHD"));
							// The term unit is fixed to days because the term comes from EXTS_DAY,
							// the remaining days.
							selectInvestmap.put("LN_TERM_UNIT", "0");
							selectInvestmap.put("LN_TERM_UNIT_DESC", "天");
							selectInvestmap.put("PAY_METH", mapInvestList.get("PAY_METH"));
							selectInvestmap.put("LN_NM",mapInvestList.get("LN_NM"));
							// The amount still available (OUT_TRF_AMT2) is passed under JIEKBKTYE.
							selectInvestmap.put("JIEKBKTYE", mapInvestList.get("OUT_TRF_AMT2"));//可投金额
							selectInvestmap.put("MEM_BEG_TM", mapInvestList.get("MEM_BEG_TM"));
							selectInvestmap.put("MEM_END_TM", mapInvestList.get("MEM_END_TM"));
							/** 当前标编号 */
							selectInvestmap.put("LN_NO", mapInvestList.get("LN_NO"));
							selectInvestmap.put("has_red_packet", mapInvestList.get("HAS_RED_PACKET"));
							selectInvestmap.put("SIGN_VENDOR", mapInvestList.get("SIGN_VENDOR"));
							if (mapInvestList.containsKey("ISNEW")) {
								selectInvestmap.put("ISNEW", mapInvestList.get("ISNEW"));
							} else {
								selectInvestmap.put("ISNEW", mapInvestList.get(""));
							}
							if (mapInvestList.containsKey("ALLOWANCE_RATE")) {
								selectInvestmap.put("ALLOWANCE_RATE", mapInvestList.get("ALLOWANCE_RATE"));
								selectInvestmap.put("PRD_TYP", mapInvestList.get("PRD_TYP"));
							} else {
								selectInvestmap.put("ALLOWANCE_RATE", mapInvestList.get(""));
								selectInvestmap.put("PRD_TYP", mapInvestList.get(""));
							}
							// Marks the map as belonging to a transferred loan for the screens
							// that receive it.
							selectInvestmap.put("ISZZ", "true") ;
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent after the catch, so the progress dialog is dismissed whether or not the
				// fetch succeeded.
				mHandler.sendEmptyMessage(1);
			}
		});
		thread.start();
	}
	private void getMyHpInfos() {
		// Loads the user info off the UI thread and signals dataLoadHandler with message 100, not
		// mHandler.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				mapHpInfos = GetDataMethod
						.newUserInfo(context);
				dataLoadHandler.sendEmptyMessage(100);
			}
		});
		thread.start();
	}
	/** 查询当前标是否已设置提醒 **/
	private void comparison() {
		// Only whether ln_no is a key matters; the stored values are not read.
		reminad = (HashMap<String, Integer>) sharedpreferences.getAll();
		if (reminad.containsKey(ln_no)) {
			reminddate = "1";
		} else {
			reminddate = "0";
		}
	}
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including ones that did not show a progress dialog.
			CancelProgressDialog();
			switch (msg.what) {
			case 1://获取详细信息
				
				if (mapInvestList != null) {
					if ("1".equals(mapInvestList.get("returnCode"))) {
						inittext();
					} else {
						showToast(mapInvestList.get("returnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			case 2://投资			
				if (mapReture == null){
					showToast(getString(R.string.load_data_error));
				} else {
					// A returnCode of "0" or "1" counts as success: the input dialog closes and
					// the loan detail and user info are fetched again.
					if (mapReture.get("returnCode").equals("0")
							|| mapReture.get("returnCode").equals("1")) {
						applyInvestList();
						getMyHpInfos();
						investUtil.inputAlertDialogDismiss();
					} else {
						String msgString = mapReture.get("returnMsg").toString();
						// On failure the same reload happens unless the message mentions the
						// transaction password, which leaves the input dialog open so the user can
						// retry.
						if (!msgString.contains("交易密码")) {
							investUtil.inputAlertDialogDismiss();
							applyInvestList();
							getMyHpInfos();
						}
					}
					// The server message is shown in both the success and the failure case.
					showToast(""+mapReture.get("returnMsg"));
				}
				break;
			case 222:
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Toggles the soft keyboard with the HIDE_NOT_ALWAYS flag.
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			case 100:
				// Any returnCode other than "0" or "1" only shows the server message; success
				// stores the parsed user in UskyApplication.USERINFO.
				if (!mapHpInfos.get("returnCode").equals("0") && !mapHpInfos.get("returnCode").equals("1")) {
					Toast.makeText(context,
							String.valueOf(mapHpInfos.get("returnMsg")), Toast.LENGTH_SHORT)
							.show();
				} else {
					try {
						UserInfo user = new UserInfo();
						UskyApplication.USERINFO = user.setUserInfo(mapHpInfos);
						SharedPreferences.Editor editor = UskyApplication.preferences.edit();
						// ciNm is passed through ThreeDes.encode_var before being saved under
						// CI_NM; commit writes synchronously, and any exception is printed and
						// ignored.
						String CI_NM = ThreeDes.encode_var(mapHpInfos.get("ciNm"));
						editor.putString("CI_NM", CI_NM);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
}
