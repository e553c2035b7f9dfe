/*
 * Shows a paged list of investment products for the product type passed in the launching intent,
 * and lets the user open a product or start an investment from it. Loading runs on worker threads
 * that store results in fields and post message codes to mHandler, which draws on the main thread:
 * 4099 after a first-page load and 4100 or 4101 after a load-more. onResume and pull-down reset
 * paging and reload page 1, while pull-up appends the next page. Type "10" uses its own service
 * call and lower-case field names, and reSetItemdata maps both kinds of row onto one key set for
 * the invest flow.
 */
package com.jalsalor.hponline.activities.main;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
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
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.NestRadioGroup;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class MoreProActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private Button title_two_back;
	private TextView title_two_name;

	private NestRadioGroup radioGroup;
	private HorizontalScrollView layout1;

	/**
	 * Decoded from the SESSIONID preference in initView; if decoding throws it stays null and is
	 * still sent with every non-"10" request.
	 */
	private String strtlrid;
	private LinearLayout container;
	/**
	 * Rows from every page loaded so far; addView always redraws all of them, so appending a page
	 * redraws the whole list.
	 */
	private List<HashMap<String, String>> listData;
	/**
	 * Raw result of the latest first-page request, written on a worker thread and read only from
	 * mHandler after 4099 arrives.
	 */
	private HashMap<String, Object> mapInvestList;

	private PullToRefreshView pullToRefreshView;
	private ImageView arrow_left;
	private ImageView arrow_right;
	/**
	 * Highest page already merged into listData; together with the page size of 10 assumed in
	 * handleMoreData it decides when paging is finished.
	 */
	private int pageno = 1;
	/**
	 * Set once a page comes back short or empty; after that, pull-up only posts 4101 and makes no
	 * request.
	 */
	private boolean isAllFlag = false;
	/**
	 * Empty-state view, shown in place of container when listData is null or empty after a
	 * first-page load.
	 */
	private LinearLayout list_df;

	/**
	 * Captured once in initView as yyyyMMddHHmmss and sent with every non-"10" page request,
	 * including header refreshes, so all pages share the same timestamp.
	 */
	private String curTime;
	private ProgressBar title_progress;
	private AlarmManager alarmManager = null;
	private SharedPreferences sharedpreferences;
	private String type = "";//从首页首页的三个产品而来
	private String name="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		sharedpreferences = this.getSharedPreferences("hepai_remind", MODE_PRIVATE);
	}

	@Override
	protected void initView() {
		super.initView();
		// type picks both the service called and which row fields are read; "10" is the one
		// special case, every other value goes through the common product path.
		type = getIntent().getStringExtra("type");
		name = getIntent().getStringExtra("name");
		try {
			// A failed decode is only printed, so the screen still loads with a null strtlrid.
			strtlrid = ThreeDes.decode_var(UskyApplication.preferences
					.getString("SESSIONID", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		curTime = sdf.format(curDate);

		baseSetContentView(R.layout.more_project);
		list_df = (LinearLayout) findViewById(R.id.list_df);

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText(name);
		
		radioGroup = (NestRadioGroup) findViewById(R.id.radioGroup);
		layout1 = (HorizontalScrollView) findViewById(R.id.layout1);
		arrow_left = (ImageView) findViewById(R.id.arrow_left);
		arrow_right = (ImageView) findViewById(R.id.arrow_right);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		title_progress = (ProgressBar) findViewById(R.id.title_progress);
		// Hands the title spinner to the base activity; investUtil is created here, so onResume's
		// null check covers the case where it does not exist yet.
		setTitleProgress(title_progress);
		investUtil = new InvestUtil();
	}

	@Override
	protected void initData() {
	}

	/**
	 * Loads page 1 on a new thread and reports back with message 4099; with no network it only
	 * shows a toast, and the progress dialog is never opened.
	 */
	private void getInvestList() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");// 网络不给力
		} else {
			showProgressDialog(this);
			// data1 stays false while this request runs; mHandler dismisses the progress dialog
			// only when data1 and data2 are both true.
			data1 = false;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The type "10" call takes only the page number, while the other call also
					// sends the fixed timestamp, the decoded session id and the type.
					if (type.equalsIgnoreCase("10")) {
						//稳利赢
						mapInvestList = GetDataMethod
								.WLYlist(MoreProActivity.this, pageno + "");
					} else {
						//其他产品
						mapInvestList = GetDataMethod
								.getInvestList(MoreProActivity.this, curTime,
										pageno + "", strtlrid, type);
					}
					// data1 is set before the message is posted, so the dialog can already be
					// dismissed when 4099 is handled.
					data1 = true;
					mHandler.sendEmptyMessage(4099);
				}
			}).start();
		}
	}

	/**
	 * Gates for dismissing the progress dialog; data2 is always true in this code, so only data1
	 * matters here.
	 */
	private boolean data1 = true;
	private boolean data2 = true;

	// 箭头显示状态
	private final int STATE_LEFT = 200;
	private final int STATE_MIDE = 201;
	private final int STATE_RIGHT = 202;
	/**
	 * Message codes 200 to 202 set the visibility of the two arrows beside the horizontal scroll
	 * row.
	 */
	private int CURR_STATE = STATE_LEFT;

	/**
	 * Runs on the main thread; every case other than 1 first tries to dismiss the progress dialog.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what != 1) {
				if (data2 && data1) {
					CancelProgressDialog();
				}
			}
			switch (msg.what) {
			// Reacts to a queued-payment result held in mapInvestList: codes "0" and "1" restart
			// paging at page 1 and close the password input dialog.
			case 1:
				// 稳利赢排队支付回调
				if (mapInvestList != null) {
					if (mapInvestList.get("returnCode").equals("0")
							|| mapInvestList.get("returnCode").equals("1")) {
						showToast(mapInvestList.get("returnMsg") + "");
						pageno = 1;
						isAllFlag = false;
						getInvestList();
						investUtil.inputAlertDialogDismiss();
					} else {
						// When returnMsg mentions the transaction password, the input dialog stays
						// open so the user can retry; any other failure reloads the list and
						// closes the dialog.
						if (mapInvestList.get("returnMsg").toString()
								.contains("交易密码")) {
							CancelProgressDialog();
						} else {
							getInvestList();
							investUtil.inputAlertDialogDismiss();
						}
					}
					showToast(mapInvestList.get("returnMsg") + "");
				} else {
					CancelProgressDialog();
				}
				break;
			// STATE_LEFT hides the left arrow, STATE_MIDE shows both arrows and STATE_RIGHT hides
			// the right arrow.
			case STATE_LEFT:
				arrow_left.setVisibility(View.GONE);
				arrow_right.setVisibility(View.VISIBLE);
				break;
			case STATE_MIDE:
				arrow_left.setVisibility(View.VISIBLE);
				arrow_right.setVisibility(View.VISIBLE);
				break;
			case STATE_RIGHT:
				arrow_left.setVisibility(View.VISIBLE);
				arrow_right.setVisibility(View.GONE);
				break;
			// Toggles the soft keyboard with HIDE_NOT_ALWAYS.
			case 222:
				InputMethodManager imm = (InputMethodManager) getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				break;
			// handleResult fills or clears listData first, so the empty view is chosen from its
			// state after the reload; a failed or empty reply leaves the empty view showing.
			case 4099:
				handleResult();
				if (listData == null || listData.size() == 0) {
					list_df.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				} else {
					list_df.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);
				}
				break;
			// A null page leaves listData unchanged; handleMoreData then finishes the footer and,
			// if needed, marks paging as finished.
			case 4100:
				if (msg.obj != null) {
					if (listData == null) {
						listData = (List<HashMap<String, String>>) msg.obj;
					} else {
						listData.addAll((List<HashMap<String, String>>) msg.obj);
					}
				}
				handleMoreData();
				break;
			// Footer completion is needed here too, otherwise the pull-up indicator would keep
			// spinning.
			case 4101:
				pullToRefreshView.onFooterRefreshComplete();

				showToast("已全部加载完毕");
				break;
			}
		}
	};

	/**
	 * Each return to the screen, for example from a detail or invest screen, reloads page 1 and
	 * resets the end-of-list flag.
	 */
	protected void onResume() {
		super.onResume();
		if (investUtil == null || !investUtil.inputDialogIsShow()) {// 这里判断如果没有弹出密码输入框则加载数据
			pageno = 1;
			isAllFlag = false;
			getInvestList();
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Enter and exit trace calls bracket the handler; the click listeners in addView also call
		// exit before each early return so the pairs stay matched.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:// 返回
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private InvestUtil investUtil;
	/**
	 * Reused for each invest tap: reSetItemdata clears and refills it, and it is then passed to
	 * InvestmentActivity.
	 */
	private HashMap<String, String> selectInvestmap = new HashMap<String, String>();

	/**
	 * Rebuilds every row from listData into lls, inflating one main_list view per product and
	 * wiring a row click to a detail screen and the button to the invest flow.
	 */
	@SuppressWarnings("unchecked")
	private void addView(LinearLayout lls) {
		lls.removeAllViews();
		int size = listData.size();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams params;

			final HashMap<String, String> itemMap = listData.get(i);

			// Rows holding a "1" or "pt" key are skipped, so the number of views drawn can be
			// smaller than listData.size().
			if (itemMap.containsKey("1")) {
				continue;
			}

			if (itemMap.containsKey("pt")) {
				continue;
			}

			final RelativeLayout ll = (RelativeLayout) getLayoutInflater()
					.inflate(R.layout.main_list, null);
			params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			ll.setLayoutParams(params);

			RelativeLayout ll_content0 = (RelativeLayout) ll
					.findViewById(R.id.ll_content0);
			TextView tv_title = (TextView) ll.findViewById(R.id.tv_title);
			Button btnInvest = (Button) ll.findViewById(R.id.btn_invest);
			TextView rate = (TextView) ll.findViewById(R.id.rate);
			TextView deadline = (TextView) ll.findViewById(R.id.deadline);
			TextView money = (TextView) ll.findViewById(R.id.money);
			ProgressBar pb = (ProgressBar) ll.findViewById(R.id.pb);
			TextView tv_progress = (TextView) ll.findViewById(R.id.tv_progress);

			ImageView image_hb = (ImageView) ll.findViewById(R.id.image_hb);
			// Stays 0 when the progress field is missing or not a number; the parse error is only
			// printed.
			float progress = 0;
			if (type.equalsIgnoreCase("10")) {
				// 稳利赢产品
				image_hb.setVisibility(View.GONE);// 不显示红包标示，稳利赢没这个
				// Only plan_status "0" gets the clickable button style; the invest listener checks
				// the same status again, so a grey button does nothing.
				if (!"0".equalsIgnoreCase(itemMap.get("plan_status"))) {// 非可投状态显示范例
					btnInvest.setBackgroundResource(R.drawable.invest_unclickable);
				} else {
					btnInvest.setBackgroundResource(R.drawable.invest_btn_selector);
				}
				btnInvest.setText(itemMap.get("plan_status_desc"));
				tv_title.setText(itemMap.get("plan_name"));
				rate.setText(TextUtil.setNumColorAndSize3("%", PublicUtil.keep2Diget(itemMap
						.get("rate")), 1.5f, 0xffff814d));
				deadline.setText(TextUtil.setNumColorAndSize1(itemMap.get("term_unit_desc"),
						itemMap.get("term") + "", 1.5f, 0xff1e1e1e));
				money.setText(TextUtil.setNumColorAndSize1("万元",itemMap.get("total_amt"), 1.5f, 0xff1e1e1e));
				try {
					progress = Float.valueOf(itemMap.get("bid_schd"));
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// 其他产品
				if ("1".equalsIgnoreCase(itemMap.get("HAS_RED_PACKET"))) {
					// 显示红包标示
					image_hb.setVisibility(View.VISIBLE);
				} else {
					image_hb.setVisibility(View.GONE);
				}
				// For other products only LN_STS "04" is investable, matching the check in the
				// invest listener.
				if (!"04".equalsIgnoreCase(itemMap.get("LN_STS"))) {// 非可投状态显示范例
					btnInvest.setBackgroundResource(R.drawable.invest_unclickable);
				} else {
					btnInvest.setBackgroundResource(R.drawable.invest_btn_selector);
				}
				btnInvest.setText(itemMap.get("LN_STS_DESC"));
				tv_title.setText(itemMap.get("LN_NM"));// 标题
				double OVD_RATE = 0.00;
				String STR_OVD_RATE = null;
				// The overdue bonus is LN_RATE times OVD_RATE shown with three decimals; for
				// example LN_RATE 8 and OVD_RATE 0.5 give 4.0, so a type "3" row shows 8% plus
				// "4.000%" in red, while a parse failure keeps it 0 and falls back to the plain
				// rate.
				if (itemMap.get("OVD_RATE") != null
						&& !itemMap.get("OVD_RATE").isEmpty()) {
					try {
						OVD_RATE = (Double.valueOf(itemMap.get("LN_RATE")) * Double
								.valueOf(itemMap.get("OVD_RATE")));
						STR_OVD_RATE = new DecimalFormat("######0.000")
								.format(OVD_RATE);
					} catch (Exception e) {

					}
				}
				// +1.200%
				if (isZZB(itemMap.get("PRD_TYP"))
						&& OVD_RATE > 0.00) {
					SpannableStringBuilder sb = new SpannableStringBuilder();
					sb.append(TextUtil.setNumColorAndSize3("%", PublicUtil.keep2Diget(itemMap
							.get("LN_RATE")), 1.5f, 0xffff814d));
					sb.append("+");
					sb.append(TextUtil.setNumColorAndSize1("",STR_OVD_RATE+"%", 0.8f, 0xffff0000));
					rate.setText(sb);
				} else {					
					SpannableStringBuilder suidler = new SpannableStringBuilder();
					
					suidler.append(TextUtil.setNumColorAndSize3("%", PublicUtil.keep2Diget(itemMap
							.get("LN_RATE")), 1.5f, 0xffff814d));
					// The reward rate is appended only when SUP_RATE is present, not empty and not
					// "0".
					if (itemMap.containsKey("SUP_RATE")// 奖励利率有，且不为0，才拼接上
							&&!TextUtils.isEmpty(itemMap.get("SUP_RATE"))
							&& !"0".equalsIgnoreCase(itemMap.get("SUP_RATE"))) {
								suidler.append("+");
								suidler.append(TextUtil.setNumColorAndSize2("%", itemMap.get("SUP_RATE"), 0.8f, 0xffff814d));
					}
					rate.setText(suidler);
				}
				// Type "3" rows show the remaining term and the transfer principal; a negative or
				// unparsable Z_LN_TERM is shown as 0.
				if (isZZB(itemMap.get("PRD_TYP"))) {
					int Z_LN_TERM = 0;
					try {
						Z_LN_TERM = Integer.valueOf((itemMap.get("Z_LN_TERM")));
						if (Z_LN_TERM < 0)
							Z_LN_TERM = 0;
					} catch (Exception e) {

					}
					deadline.setText(TextUtil.setNumColorAndSize1(itemMap.get("Z_LN_TERM_UNIT"), Z_LN_TERM + "", 1.5f, 0xff1e1e1e));
					String trf_amt = itemMap.get("TRF_PRN_AMT");
					// Amounts under 1000 are shown in 元 with one decimal, and larger ones are
					// converted by formatPaymentStandard and shown in 万元.
					if (Double.parseDouble(trf_amt) < 1000) {
						money.setText(TextUtil.setNumColorAndSize1("元",PublicUtil.keep1Diget(trf_amt), 1.5f, 0xff1e1e1e));
					} else {
						money.setText(TextUtil.setNumColorAndSize1("万元",PublicUtil.keep1Diget(PublicUtil
										.formatPaymentStandard(trf_amt)), 1.5f, 0xff1e1e1e));
					}
				} else {
					deadline.setText(TextUtil.setNumColorAndSize1(itemMap.get("LN_TERM_UNIT_DESC"), itemMap.get("LN_TERM"), 1.5f, 0xff1e1e1e));
					money.setText(TextUtil.setNumColorAndSize1("万元",itemMap.get("LN_AMT"), 1.5f, 0xff1e1e1e));
				}
				try {
					progress = Float.valueOf(itemMap.get("BID_SCHD"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The bar takes the truncated integer, while the label keeps the float: 87.5 gives a
			// bar of 87 and the text "87.5%".
			pb.setProgress((int) progress);
			tv_progress.setText(progress + "%");

			ll_content0.setVisibility(View.VISIBLE);

			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Type "3" rows open the transfer detail screen with only a few fields; all
					// others open the bidding detail screen with the whole row, the title name and
					// the type as tab.
					if (isZZB(itemMap.get("PRD_TYP"))) {
						Intent intent = new Intent(MoreProActivity.this,
								CreditorTransDetailActivity.class);
						intent.putExtra("ln_no", itemMap.get("LN_NO"));
						intent.putExtra("KSTS", itemMap.get("KSTS"));
						//产品排挂时间剩余秒数传递
						intent.putExtra("SpanSeconds",itemMap.get("SpanSeconds"));
						intent.putExtra("IS_NEW_PRO_DTL", itemMap.get("IS_NEW_PRO_DTL"));
						startActivity(intent);
					} else {
						Intent intent = new Intent(MoreProActivity.this,
								BiddingDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("itemMap", itemMap);
						bundle.putString("name", name);
						bundle.putString("tab", type);
						intent.putExtras(bundle);
						startActivity(intent);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			btnInvest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					BaiDuUtil.onEventAdd(context, "invest", "投资");
					// selectInvestmap is rebuilt first, so the status, minimum amount and vendor
					// checks below read the normalised keys for either product kind.
					reSetItemdata(itemMap);
					if ("10".equalsIgnoreCase(type)) {
						// 稳利赢投资流程
						if (!"0".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						// An empty or null session id counts as logged out and opens LoginActivity
						// instead of investing.
						if (null == UskyApplication.sessionId|| UskyApplication.sessionId.equals("")) {
							showToast("您还没登录，请登录...");
							final Intent intenta = new Intent(context,
									LoginActivity.class);
							context.startActivity(intenta);
							NBSEventTraceEngine.onClickEventExit();
							return;

						}
						// checkInvestment gets the minimum amount and signing vendor; type "10"
						// always passes vendor "02".
						if (!checkInvestment(selectInvestmap.get("QITJE"), selectInvestmap.get("SIGN_VENDOR"))) {
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						Intent intent = new Intent(context,InvestmentActivity.class);
						intent.putExtra("selectInvestmap", selectInvestmap);
						intent.putExtra("isDecimal", false);
						intent.putExtra("isMultiple", false);
						intent.putExtra("assignment", false);
						intent.putExtra("isunitW", true);
						intent.putExtra("isFromLst", true);
						intent.putExtra("isWLY", true);
						startActivity(intent);

					} else {
						// 其他产品流程
						if (!"04".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						if (null == UskyApplication.sessionId|| UskyApplication.sessionId.equals("")) {
							showToast("您还没登录，请登录...");
							final Intent intenta = new Intent(context,LoginActivity.class);
							context.startActivity(intenta);
							NBSEventTraceEngine.onClickEventExit();
							return;

						}
						if (!checkInvestment(selectInvestmap.get("QITJE"), selectInvestmap.get("SIGN_VENDOR"))) {
							NBSEventTraceEngine.onClickEventExit();
							return;
						}
						Intent intent = new Intent(context,InvestmentActivity.class);
						// Type "3" is sent as an assignment without the 万元 unit flag; type "2"
						// also gets isSYD, and both non-"10" paths allow decimal amounts.
						if (isZZB(itemMap.get("PRD_TYP"))) {
							intent.putExtra("isDecimal",true);
							intent.putExtra("isMultiple",false);
							intent.putExtra("assignment",true);
							intent.putExtra("isunitW",false);
							intent.putExtra("isFromLst",true);
						} else {
							intent.putExtra("isDecimal",true);
							intent.putExtra("isMultiple",false);
							if(isSYD(itemMap.get("PRD_TYP"))){
								intent.putExtra("isSYD", true);
							}
							intent.putExtra("isFromLst",true);
						
					}
						intent.putExtra("selectInvestmap",selectInvestmap);
					
						startActivity(intent);
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			lls.addView(ll);
		}

	}

	/**
	 * Loads the next page on a worker thread; with no network it only completes the footer so the
	 * indicator stops.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		} else {
			new Thread(new Runnable() {
				public void run() {
					// pageno is changed on this worker thread; the rows are added to listData
					// and drawn on the main thread through message 4100.
					if (!isAllFlag) {
						pageno = pageno + 1;

						HashMap<String, Object> datamap;
						if (type.equalsIgnoreCase("10")) {
								datamap = GetDataMethod.WLYlist(MoreProActivity.this, pageno + "");
						} else {
							datamap = GetDataMethod.getInvestList(MoreProActivity.this, curTime, pageno + "", strtlrid, type);
						}
						List<HashMap<String, String>> data = null;
						if (datamap != null) {
							data = (List<HashMap<String, String>>) datamap.get("listData");
						}
						// A failed page rolls pageno back, so the next pull-up asks for the same
						// page again.
						if (data == null)
							pageno = pageno - 1;
						mHandler.sendMessage(mHandler.obtainMessage(4100, data));
					} else {
						// Once isAllFlag is set, no request is made and 4101 shows the all-loaded
						// toast.
						mHandler.sendEmptyMessage(4101);
					}
				}
			}).start();
		}

	}

	/**
	 * Pull-down resets paging and reuses the first-page load; without a network it only closes the
	 * header.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			System.out.println("onHeaderRefresh=======");
			pageno = 1;
			isAllFlag = false;
			getInvestList();
		}
	}

	/**
	 * 处理页面信息
	 */
	private void handleResult() {
		// returnCode "1" replaces listData with the new page and redraws; other codes show
		// returnMsg, and "0" also empties any rows already held.
		if (mapInvestList != null) {
			if ("1".equals(mapInvestList.get("returnCode"))) {
				listData = (List<HashMap<String, String>>) mapInvestList
						.get("listData");
				if (listData != null && listData.size() != 0) {
					addView(container);
				}
				// The header label gets the update time only when the load succeeds.
				pullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new java.util.Date().toLocaleString());
			} else {
				if ("0".equals(mapInvestList.get("returnCode")) && listData != null) {
					listData.clear();
				}
				showToast((String) mapInvestList.get("returnMsg"));
				pullToRefreshView.onHeaderRefreshComplete();
			}
		} else {
			showToast(getResources().getString(R.string.load_data_error));
			pullToRefreshView.onHeaderRefreshComplete();
		}

	}

	/**
	 * load more
	 */
	private void handleMoreData() {
		// Paging is marked finished when listData is shorter than pageno times 10; for example 17
		// rows after page 2 is below 20, so further pull-ups make no request.
		pullToRefreshView.onFooterRefreshComplete();
		if (listData == null || listData.size() == 0) {
			isAllFlag = true;
		} else {
			addView(container);
			if (listData.size() < pageno * 10) {
				isAllFlag = true;
			}
		}
	}/**
	 * 组合点击产品项时候要传递的数值
	 * 
	 * @param itemMap
	 */
	private void reSetItemdata(HashMap<String, String> itemMap) {
		// Maps one row onto the common key set the invest flow reads, so later code never checks
		// which product kind it came from.
		selectInvestmap.clear();
		// For type "10", PRD_TYP is set to "10", SIGN_VENDOR is fixed at "02", and fields this
		// product lacks are set to empty strings.
		if ("10".equalsIgnoreCase(type)) {
			// 稳利赢
			selectInvestmap.put("LN_NO", itemMap.get("plan_id"));
			selectInvestmap.put("LN_STS", itemMap.get("plan_status"));
			selectInvestmap.put("LN_RATE", itemMap.get("rate"));
			selectInvestmap.put("PRD_TYP", type);
			selectInvestmap.put("LN_TERM", itemMap.get("term"));
			selectInvestmap.put("LN_TERM_UNIT", itemMap.get("term_unit"));
			selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("term_unit_desc"));
			selectInvestmap.put("LN_AMT", itemMap.get("total_amt"));// 总额
			selectInvestmap.put("JIEKBKTYE", itemMap.get("can_bid_bal"));// 剩余
			selectInvestmap.put("QITJE", itemMap.get("min_amt"));// 起投额
			selectInvestmap.put("BD_PRC", itemMap.get("bid_schd"));// 百分比，也用于判断是否售罄
			selectInvestmap.put("PAY_METH", "");// 付息方式
			selectInvestmap.put("LN_NM", itemMap.get("plan_name"));
			// 稳利赢自己
			selectInvestmap.put("MEM_END_TM", itemMap.get("deadline"));
			selectInvestmap.put("ISNEW", "1");
			selectInvestmap.put("has_red_packet", "");// 是否有红包
			selectInvestmap.put("ALLOWANCE_RATE", "");// 稳利赢没有
			selectInvestmap.put("OVER_LN_RATE", "");// 稳利赢没有
			selectInvestmap.put("SIGN_VENDOR", "02");
		} else {
			// 其他产品
			selectInvestmap.put("LN_NO", itemMap.get("LN_NO"));
			selectInvestmap.put("LN_STS", itemMap.get("LN_STS"));
			selectInvestmap.put("KSTS", itemMap.get("KSTS"));
			selectInvestmap.put("LN_RATE", itemMap.get("LN_RATE"));
			selectInvestmap.put("PRD_TYP", itemMap.get("PRD_TYP"));
			selectInvestmap.put("SIGN_VENDOR", itemMap.get("SIGN_VENDOR"));

			// Type "3" rows take term and amounts from the transfer fields, and the remaining
			// investable amount comes from OUT_TRF_AMT2.
			if (isZZB(itemMap.get("PRD_TYP"))) {
				selectInvestmap.put("LN_TERM", itemMap.get("Z_LN_TERM"));// 经转让后，剩余期限
				selectInvestmap.put("LN_TERM_UNIT", "0");// 由天换成日了
				selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("Z_LN_TERM_UNIT"));
				selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("Z_LN_TERM_UNIT"));
				selectInvestmap.put("LN_AMT", itemMap.get("TRF_AMT"));// 原始转让标的份额
				selectInvestmap.put("TRF_SRV_AMT", itemMap.get("TRF_SRV_AMT"));// 转让份额未转让完成前的手续费余额
				selectInvestmap.put("TRF_INT_AMT", itemMap.get("TRF_INT_AMT"));// 转让份额未转让完成前的利息余额
				selectInvestmap.put("TRF_PRN_AMT", itemMap.get("TRF_PRN_AMT"));// 转让份额未转让完成前的本金余额
				selectInvestmap.put("JIEKBKTYE", itemMap.get("OUT_TRF_AMT2"));// 尚可投资份额
				selectInvestmap.put("OUT_TRF_PRN_AMT2",itemMap.get("OUT_TRF_PRN_AMT2"));// 尚可投资本金份额
				selectInvestmap.put("TRF_OVDINT_AMT",itemMap.get("TRF_OVDINT_AMT"));
				selectInvestmap.put("REM_IVS_INT_AMT",itemMap.get("REM_IVS_INT_AMT"));
			} else {
				selectInvestmap.put("LN_TERM", itemMap.get("LN_TERM"));
				selectInvestmap.put("LN_TERM_UNIT", itemMap.get("LN_TERM_UNIT"));
				selectInvestmap.put("LN_TERM_UNIT_DESC", itemMap.get("LN_TERM_UNIT_DESC"));
				selectInvestmap.put("LN_AMT", itemMap.get("LN_AMT"));
				selectInvestmap.put("JIEKBKTYE", itemMap.get("JIEKBKTYE"));
			}
			selectInvestmap.put("QITJE", itemMap.get("MIN_BID_AMT"));
			selectInvestmap.put("BD_PRC", itemMap.get("BID_SCHD"));// 百分比，也用于判断是否售罄
			selectInvestmap.put("PAY_METH", itemMap.get("PAY_METH"));// 付息方式
			selectInvestmap.put("LN_NM", itemMap.get("LN_NM"));
			selectInvestmap.put("MEM_BEG_TM", itemMap.get("MEM_BEG_TM"));// 投资日
			
			selectInvestmap.put("MEM_END_TM", itemMap.get("MEM_END_TM"));// 到期日
			selectInvestmap.put("ISNEW", "1");

			selectInvestmap.put("has_red_packet", itemMap.get("has_red_packet"));// 有没有红包标示
			selectInvestmap.put("ALLOWANCE_RATE", "");
			// SUP_RATE is copied under the same rule used to show it in the row.
			if (itemMap.containsKey("SUP_RATE") && !TextUtils.isEmpty(itemMap.get("SUP_RATE"))
					&& !"0".equalsIgnoreCase(itemMap.get("SUP_RATE"))) {
				selectInvestmap.put("SUP_RATE",itemMap.get("SUP_RATE"));
			}
			// 逾期奖励利率（逾期利率倍数*利率）
			double OVD_RATE = 0.00;
			// OVER_LN_RATE is OVD_RATE times LN_RATE as a string; LN_RATE 8 and OVD_RATE 0.5 give
			// "4.0", and a missing or unparsable value gives "0.0".
			if (itemMap.containsKey("OVD_RATE")
					&& !itemMap.get("OVD_RATE").equals("")
					&& !itemMap.get("OVD_RATE").equals(null)) {
				try {
					OVD_RATE = Double.valueOf(itemMap.get("OVD_RATE"));
					// # OVER_LN_RATE (逾期奖励利率)
					OVD_RATE = OVD_RATE * Double.valueOf(itemMap.get("LN_RATE"));
				} catch (Exception e) {

				}
			}
			selectInvestmap.put("OVER_LN_RATE", OVD_RATE + "");

		}
	}/**
	 * 是否是债转标
	 * 
	 * @param type
	 * @return
	 */
	public static boolean isZZB(String type) {

		// Type "3" decides both the transfer detail screen and the transfer-specific fields and
		// flags above; a null type returns false.
		if ("3".equals(type)) {
			return true;
		}
		return false;
	}
	/**
	 * 判断产品类型是否为 "2"
	 * @param type
	 * @return
	 */
	public static boolean isSYD(String type){
		// Type "2" adds the isSYD flag when starting an investment; a null type returns false.
		if("2".equals(type)){
			return true;
		}
		return false;
	}
}
