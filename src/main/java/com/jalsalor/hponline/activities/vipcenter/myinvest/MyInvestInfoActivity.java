/*
 * Shows the signed-in user's investments as a paged list, filtered by a loan-status code and a
 * bid-date period. initView loads the status choices from the local database and sets the default
 * filters, then initData loads page 1 through getData. getData stores the reply in mapReturn on a
 * worker thread, and refreshItfData turns mapReturn into rows. Changing either filter, or pulling
 * down, resets pageno to 1, clears isAllFlag and loads again. Pulling up asks for the next page on
 * a worker thread, and mHandler appends those rows to listDatas and redraws the whole list.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.MakeCustomTimeActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的投资
 */
public class MyInvestInfoActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private TextView title_two_name;
	private Button btn_back;
	/**
	 * Status code sent with every request; it is the empty string while the "全部" entry is chosen.
	 */
	private String ln_sts = "";// 标状态
	/**
	 * Besides "1" to "4", the time dialog sets this to "" for its "全部" entry; the default "3"
	 * matches the initial label data[3].
	 */
	private String bid_dt = "3";// " 1-最近一周 2-最近一月 3-最近三个月 4-自定义日期
	/**
	 * The start and end dates are set only from the custom-date screen, as digits with the '-'
	 * removed; preset periods reset both to "".
	 */
	private String ct_tm_s;// 开始日期
	private String ct_tm_e;// 结束日期
	/**
	 * Number of the last page requested; pull-up increments it and the other reloads reset it to
	 * 1.
	 */
	private int pageno = 1;// 第1页
	private int pagesize = 10;// 每页数据10条
	/**
	 * True once a load-more leaves fewer rows than pageno * pagesize; while true, pull-up sends no
	 * request.
	 */
	private boolean isAllFlag = false;

	private PullToRefreshView refresh_root;

	private LinearLayout container;
	/**
	 * Empty-state view, shown in place of container when there are no rows.
	 */
	private LinearLayout list_df;

	/**
	 * Written by the worker thread in getData and read by refreshItfData.
	 */
	private HashMap<String, Object> mapReturn;
	/**
	 * Rows of every page loaded so far; a first-page load replaces it and a load-more appends to
	 * it.
	 */
	private List<HashMap<String, String>> listDatas;
	private TextView tv_select_time;
	private TextView tv_select_status;
	/**
	 * Index 0 sets bid_dt to "", indexes 1 to 3 set bid_dt "1" to "3", and index 4 opens the
	 * custom-date screen.
	 */
	private String[] data = new String[] { "全部", "一周内", "一个月内", "三个月内",
			"自定义" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_invest_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的投资");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_select_time = (TextView) findViewById(R.id.tv_select_time);
		tv_select_time.setOnClickListener(this);
		tv_select_status = (TextView) findViewById(R.id.tv_select_status);
		tv_select_status.setOnClickListener(this);

		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setOnFooterRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);

		DBService db = new DBService(context);
		// Takes the enabled LN_STS base-data rows, leaving out codes 01, 02, 03, 98 and 99.
		String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdataType = 'LN_STS' AND fparCode = 'LN_STS' and fdatastate='1' and fdatacode!='02' and   fdatacode!='99' and   fdatacode!='98'  and   fdatacode!='01'  and   fdatacode!='03'";
		// The synthetic "全部" row goes first with an empty code, so dialog index 0 means no status
		// filter; unit_listdata and unit_list share indexes.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("fdataname", "全部");
		map.put("fdatacode", "");
		unit_listdata.add(map);
		unit_listdata.addAll(db.query(sql));
		unit_list = new ArrayList<String>();
		for (int i = 0; i < unit_listdata.size(); i++) {
			HashMap<String, String> unitmap = unit_listdata.get(i);
			unit_list.add(unitmap.get("fdataname"));
		}
		if (unit_listdata.size() > 0) {
			tv_select_status.setText(unit_list.get(0));
			ln_sts = unit_listdata.get(0).get("fdatacode");
		}
		// This label matches the default bid_dt "3", so the screen and the first request agree.
		tv_select_time.setText(data[3]);
	}

	@Override
	protected void initData() {
		super.initData();
		getData();
	}

	/**
	 * Sends the current page number and every filter from a new thread; the progress dialog shown
	 * here is closed in refreshItfData.
	 */
	private void getData() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getInvestList(
						MyInvestInfoActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, ln_sts, ct_tm_s, ct_tm_e, ""
								+ pageno, "" + pagesize, bid_dt);
				// The base class's dataLoadHandler receives 210 as the load-complete signal.
				dataLoadHandler.sendEmptyMessage(210);// 数据加载完成
			}
		}).start();
	}

	/**
	 * Return code "1" or "0" counts as success and replaces listDatas with the page. On failure
	 * listDatas keeps its earlier rows, so the visibility check below uses them.
	 */
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))
					|| "0".equals(mapReturn.get("returnCode"))) {// 成功
				listDatas = (List<HashMap<String, String>>) mapReturn
						.get("listData");
				if (listDatas == null) {
					listDatas = new ArrayList<HashMap<String, String>>();
				}
				addView(listDatas, container);
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		// For example, a failed first load with no earlier rows shows list_df and hides container.
		if (listDatas == null || listDatas.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
		// This runs on every load, including ones started by initData or a filter change, not only
		// after a pull-down.
		refresh_root.onHeaderRefreshComplete("更新于:"
				+ new Date().toLocaleString());
	}

	/**
	 * Clears the parent and rebuilds it from all rows, adding a 1 px divider between rows but not
	 * after the last one; three rows give five children.
	 */
	private void addView(List<HashMap<String, String>> datas,
			LinearLayout parent) {
		parent.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);
			LinearLayout itemView = (LinearLayout) getLayoutInflater().inflate(
					R.layout.my_invest_item, null);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView loan_id = (TextView) itemView.findViewById(R.id.loan_id);
			TextView loan_rate = (TextView) itemView
					.findViewById(R.id.loan_rate);
			TextView loan_status = (TextView) itemView
					.findViewById(R.id.loan_status);
			String loanId = itemMap.get("LN_NM");
			String loanTime = itemMap.get("BID_DT");
			loan_id.setText(getString(R.string.loan_id_time, loanId, loanTime));
			String loanSum = itemMap.get("loan_sum");
			// The rate is formatted by keep2Diget and then given a full-width percent sign.
			String loanRate = PublicUtil.keep2Diget(itemMap.get("LN_RATE"));
			loan_rate.setText(loanRate + "％");
			// For rows whose PRD_TYP passes isZZB, the status text comes from the z_ field.
			if (MoreProActivity.isZZB(itemMap.get("PRD_TYP"))) {
				String loanStatus = itemMap.get("z_LN_STS_DESC");
				loan_status.setText(loanStatus);
			} else {
				String loanStatus = itemMap.get("LN_STS_DESC");
				loan_status.setText(loanStatus);
			}
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					// Taps on rows with LN_STS "98" do nothing; the exit trace call before return
					// keeps the enter and exit calls paired.
					if ("98".equalsIgnoreCase(itemMap.get("LN_STS"))) {
						// LN_STS 为 98 时点击无效
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					Intent intent = new Intent(MyInvestInfoActivity.this,
							MyInvestDetailActivity.class);
					intent.putExtra("ln_no", itemMap.get("LN_NO"));
					intent.putExtra("tx_no", itemMap.get("TX_NO"));
					intent.putExtra("PRD_TYP", itemMap.get("PRD_TYP"));
					// PRD_TYP "1" sends LNAMT as ln_amt. Other types send TRF_AMT plus the z_
					// term, unit and loan number.
					if ("1".equalsIgnoreCase(itemMap.get("PRD_TYP"))) {
						intent.putExtra("ln_amt", itemMap.get("LNAMT"));
					} else {
						 intent.putExtra("ln_amt", itemMap.get("TRF_AMT"));
						 intent.putExtra("Z_LN_TERM", itemMap.get("z_LN_TERM"));
						 intent.putExtra("Z_LN_TERM_UNIT", itemMap.get("z_LN_TERM_UNIT"));
						 intent.putExtra("z_LN_NO", itemMap.get("z_LN_NO"));
					}

					startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			parent.addView(itemView);
			if (i != datas.size() - 1) {
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(
						R.color.line_border));
				parent.addView(tv_border);
			}
		}
	}

	/**
	 * Only resultCode is checked; the only screen this activity starts for a result is the
	 * custom-date picker (request 1100).
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 自定义日期
			ct_tm_s = data.getStringExtra("startTime");
			ct_tm_e = data.getStringExtra("endTime");
			// A smaller size for the longer date-range label; preset labels use 16.
			tv_select_time.setTextSize(14);
			tv_select_time.setText(getString(R.string.starttime2endtime,
					ct_tm_s, ct_tm_e));
			// 去掉时间中的分隔符
			ct_tm_s = ct_tm_s.replace("-", "");
			// Input in "YYYY-MM-DD" form becomes "YYYYMMDD" for the request, after the dashed form
			// has been shown in the label.
			ct_tm_e = ct_tm_e.replace("-", "");
			bid_dt = "4";
			isAllFlag = false;
			pageno = 1;
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_select_time:
			showUnitDialog();
			break;
		case R.id.tv_select_status:
			showselect_status();
			break;
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * unit_list holds the display names and unit_listdata the matching rows at the same indexes.
	 */
	private List<String> unit_list;
	private List<HashMap<String, String>> unit_listdata = new ArrayList<HashMap<String, String>>();

	/**
	 * The chosen index picks the code from unit_listdata and the label from unit_list. The date
	 * filters are kept, and paging restarts at page 1.
	 */
	private void showselect_status() {
		AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
		builder.setTitle(Html.fromHtml("<font color='black'>" + "请选择借款标状态"
				+ "</font>"));
		builder.setAdapter(new MyMKPoiInfoAdapter(this, unit_list),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ln_sts = unit_listdata.get(which).get("fdatacode");
						tv_select_status.setText(unit_list.get(which));
						isAllFlag = false;
						pageno = 1;
						getData();
					}
				});
		builder.create().show();

	}

	/**
	 * 选取时间段 "1","最近一周" "2","最近一月" "3","最近三个月" "4","自定义"
	 * */
	private void showUnitDialog() {
		try {
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html.fromHtml("<font color='black'>" + "请选择时间段"
					+ "</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(MyInvestInfoActivity.this,
					data), new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					isAllFlag = false;
					switch (which) {
					case 0:
						bid_dt = "";
						ct_tm_s = "";
						ct_tm_e = "";
						pageno = 1;
						tv_select_time.setText(data[which]);
						tv_select_time.setTextSize(16);
						getData();
						dialog.dismiss();
						break;
					case 1:
						bid_dt = "1";
						ct_tm_s = "";
						ct_tm_e = "";
						pageno = 1;
						tv_select_time.setText(data[which]);
						tv_select_time.setTextSize(16);
						getData();
						dialog.dismiss();
						break;
					case 2:
						bid_dt = "2";
						ct_tm_s = "";
						ct_tm_e = "";
						pageno = 1;
						tv_select_time.setText(data[which]);
						tv_select_time.setTextSize(16);
						getData();
						dialog.dismiss();
						break;
					case 3:
						bid_dt = "3";
						ct_tm_s = "";
						ct_tm_e = "";
						pageno = 1;
						tv_select_time.setText(data[which]);
						tv_select_time.setTextSize(16);
						getData();
						dialog.dismiss();
						break;
					case 4:// 自定义
						Intent intent = new Intent(MyInvestInfoActivity.this,
								MakeCustomTimeActivity.class);
						startActivityForResult(intent, 1100);
						break;
					default:
						break;
					}
				}
			});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 4097 carries the rows of a load-more to append. 4098 means isAllFlag was already set and no
	 * request was sent.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097: {
				List<HashMap<String, String>> more = (List<HashMap<String, String>>) msg.obj;
				if (listDatas == null) {
					listDatas = new ArrayList<HashMap<String, String>>();
				}
				// A failed request posts null, but handleMoreData still runs, so the list is
				// redrawn and the footer spinner stops.
				if (more != null) {
					listDatas.addAll(more);
				}
				handleMoreData();
				break;
			}
			case 4098:
				refresh_root.onFooterRefreshComplete();
				showToast("已全部加载完毕");
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Example: pageno 3 and pagesize 10 with 27 rows in total gives 27 < 30, so isAllFlag is set
	 * and later pulls only show the all-loaded toast.
	 */
	private void handleMoreData() {
		addView(listDatas, container);
		refresh_root.onFooterRefreshComplete();
		if (listDatas.size() < pageno * pagesize) {
			isAllFlag = true;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Without a network the footer spinner is stopped at once and pageno stays unchanged.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
			return;
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (!isAllFlag) {
						// pageno advances before the request whether or not it returns rows. The
						// new rows are handed to the UI thread, which appends them to listDatas
						// and redraws.
						pageno++;
						HashMap<String, Object> mapReturn2 = GetDataMethod
								.getInvestList(MyInvestInfoActivity.this,
										Constants.getCurTime(),
										UskyApplication.sessionId, ln_sts,
										ct_tm_s, ct_tm_e, "" + pageno,
										"" + pagesize, bid_dt);
						// A null reply becomes null rows, which mHandler treats as nothing to
						// append.
						List<HashMap<String, String>> datas = mapReturn2 == null ? null
								: (List<HashMap<String, String>>) mapReturn2.get("listData");
						mHandler.obtainMessage(4097, datas).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(4098);
					}
				}
			}).start();
		}
	}

	/**
	 * Resets paging and reloads page 1 through getData, so refreshItfData replaces rather than
	 * appends.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onHeaderRefreshComplete();
			return;
		} else {
			pageno = 1;
			isAllFlag = false;
			getData();
		}
	}

}
