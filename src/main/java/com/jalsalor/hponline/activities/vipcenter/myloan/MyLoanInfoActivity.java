/*
 * Shows the signed-in user's loans as a pull-to-refresh list that is built by hand inside a
 * LinearLayout, and blocks the "我要借款" button until bank-card authentication is done. Every list
 * request runs GetDataMethod.getLoanList on a worker thread. A first-page load stores the result
 * in mapReturn, posts 210 to dataLoadHandler, and refreshItfData then draws it. A footer load
 * instead posts 4097 with its page number to mHandler, which appends the rows and redraws them
 * through handleMoreData. pageno, isAllFlag and listDatas are the paging state shared by all these
 * paths, and both onResume and a header pull reset them.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.more.BorrowIntentionVipActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.custom.view.PullToRefreshView.OnFooterRefreshListener;
import com.jalsalor.hponline.custom.view.PullToRefreshView.OnHeaderRefreshListener;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的借款
 */
public class MyLoanInfoActivity extends NomalBaseActivity implements
		OnFooterRefreshListener, OnHeaderRefreshListener {

	/**
	 * 返回
	 */
	private Button btn_back;

	/** 我要借款veiw */
	private Button title_two_ok;
	/**
	 * 头部名称
	 */
	private TextView title_two_name;
	private LinearLayout container;
	
	/**
	 * Shown in place of container whenever listDatas is null or empty.
	 */
	private LinearLayout list_df;

	/** 结果的Map */
	private HashMap<String, Object> mapReturn;
	/** pulltorefresh */
	private PullToRefreshView refresh_root;

	/** 结果集合 */
	private List<HashMap<String, String>> listDatas;

	/**
	 * These four filters are sent unchanged with every list request; nothing here assigns them, so
	 * startdate and enddate stay null.
	 */
	private String apldt = "";
	private String lnsts = ""; // 状态
	private String startdate;
	private String enddate;
	/**
	 * 当前页序
	 */
	private int pageno = 1;
	/**
	 * 页面大小
	 */
	private int pagesize = 10;
	// 银行卡状态
	private boolean bankcard;
	/**
	 * 刷新标记.是否已全部加载
	 */
	private boolean isAllFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_loan_info);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的借款");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		// 我要借款
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setText("我要借款");
		title_two_ok.setVisibility(View.VISIBLE);
		title_two_ok.setOnClickListener(this);
		// 刷新容器
		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnFooterRefreshListener(this);
		refresh_root.setOnHeaderRefreshListener(this);
		getTitle(title_two_name, "我的借款");
		// 容器--借款列表
		container = (LinearLayout) findViewById(R.id.container);
        //无数据显示
        list_df = (LinearLayout) findViewById(R.id.list_df);
        
		// bankcard comes from the third character of the authentication status string, and any
		// exception (no user info, or a string shorter than three characters) leaves it false.
		try {
			String auh_sts = UskyApplication.USERINFO.getAuh_sts_bit();
			bankcard = false;
			int auh_sts_bit_Length = auh_sts.length();
			if (auh_sts_bit_Length > 0) {
				// For example, "011" sets bankcard to true and "010" leaves it false.
				if (auh_sts.substring(2, 3).equals("1")) {
					bankcard = true;

				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time the screen comes back to the front it reloads from the first page and allows
		// paging again.
		pageno = 1;
		isAllFlag = false;
		getLoanList();

	}

	/**
	 * 获取借款列表
	 */
	private void getLoanList() {

		if (!NetUtil.isNetworkConnected(MyLoanInfoActivity.this)) {
			showToast(getString(R.string.network_error));
		} else {
			// 显示进度
			showProgressDialog(MyLoanInfoActivity.this);
			// The request runs off the UI thread, and its result goes only into the mapReturn
			// field, which message 210 then hands to the UI side.
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapReturn = GetDataMethod.getLoanList(
							MyLoanInfoActivity.this, Constants.getCurTime(),
							UskyApplication.sessionId, apldt, Constants.getSystemTime(), lnsts,
							startdate, enddate, pageno + "", pagesize + "");
					// 异步处理事件
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}

	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		// listDatas is replaced only when returnCode is "1". After a failure the old list still
		// decides which of the list view and the empty view is shown below.
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				listDatas = (List<HashMap<String, String>>) mapReturn
						.get("listData");
				if (listDatas != null && listDatas.size() > 0) {
					// 添加数据
					addView(listDatas, container);
				}

			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}

		if (listDatas == null || listDatas.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
		// The header is marked complete on every outcome, failed ones included, so the spinner
		// never stays open.
		refresh_root.onHeaderRefreshComplete("更新于:"
				+ new Date().toLocaleString());
	}

	
	
	/**
	 * 动态的添加条目
	 * 
	 * @param datas
	 *            数据集合
	 * @param lls
	 *            容器
	 */
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		// The container is cleared first, so callers must always pass the whole list;
		// handleMoreData relies on this by passing every page collected so far.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);

			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.loan_item, null);
			// Each row fills the width and is as tall as its content, with layout weight 1.
			LayoutParams params = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			ll.setLayoutParams(params);
			TextView loan_id = (TextView) ll.findViewById(R.id.loan_id);// 借款单号
																		// &申请时间
			TextView loan_sum = (TextView) ll.findViewById(R.id.loan_sum);// 借款金额
																			// &借款利率
			TextView loan_status = (TextView) ll.findViewById(R.id.loan_status);// 借款状态

			String loanId = itemMap.get("lnNm");
			String applyTime = itemMap.get("aplDt");
			// The same two-argument format string, loan_id_time, is reused for both the
			// number/date line and the amount/rate line.
			loan_id.setText(getString(R.string.loan_id_time, loanId, applyTime));

			String sum = itemMap.get("aplLnAmt");
			// The loan rate is shown with a full-width percent sign.
			String rate = itemMap.get("aplLnRrate");
			loan_sum.setText(getString(R.string.loan_id_time,
					PublicUtil.formatMoney(sum), rate + "％"));

			String status = itemMap.get("CLnSts");
			loan_status.setText(status);

			final Bundle bundle = new Bundle();
			bundle.putSerializable("itemMap", itemMap);
			// Status codes "0" and "01" to "05" open the apply-details screen, and any other code
			// opens the repay-details screen. Either way the row's whole map is passed as the
			// serializable "itemMap".
			if (itemMap.get("lnSts").equals("01")
					|| itemMap.get("lnSts").equals("0")
					|| itemMap.get("lnSts").equals("02")
					|| itemMap.get("lnSts").equals("03")
					|| itemMap.get("lnSts").equals("04")
					|| itemMap.get("lnSts").equals("05")) {
				ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						Intent intent = new Intent(MyLoanInfoActivity.this,
								MyLoanDetailsApplyActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			} else {
				ll.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSEventTraceEngine.onClickEventEnter(view, this);
						Intent intent = new Intent(MyLoanInfoActivity.this,
								MyLoanDetailsRepayActivity.class);
						intent.putExtras(bundle);
						startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}

			lls.addView(ll);

			// A one-pixel line in the line_border colour goes between rows but not after the last
			// one.
			if (i != datas.size() - 1) {
				TextView tv_border = new TextView(MyLoanInfoActivity.this);
				LayoutParams tv_border_params = new LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1);
				tv_border.setLayoutParams(tv_border_params);
				tv_border.setBackgroundColor(getResources().getColor(
						R.color.line_border));
				lls.addView(tv_border);
			}

		}

	}

	/**
	 * 刷新数据处理
	 */
	private void handleMoreData() {
		// 添加数据
		addView(listDatas, container);
		refresh_root.onFooterRefreshComplete();
		// A short total means the server has run out of rows. For example, with pageno 2 and
		// pagesize 10, a total of 15 rows is under 20, so isAllFlag stops any further footer
		// requests.
		if (listDatas.size() < pageno * pagesize) {
			isAllFlag = true;
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// The base class handles the click first; only the two title buttons are handled here.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_two_back:
			this.finish();
			break;
		case R.id.title_two_ok:
			// 判断有没有银行卡认证
			if (bankcard) {

				// The borrow screen opens only when bankcard was set in initView. Otherwise a
				// toast says the bank card is not yet authenticated.
				Intent intent = new Intent(context,
						BorrowIntentionVipActivity.class);
				startActivity(intent);
			} else {
				showToast("您的银行卡还没有认证");
			}

			break;
		default:
			break;
		}

		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();

		} else {
			// 当前页序
			final int nextPage = pageno + 1;
			// nextPage is fixed before the thread starts, so the reply carries the page it asked
			// for. isAllFlag is read on the worker thread, which skips the network call once
			// everything is loaded.
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (!isAllFlag) {
						List<HashMap<String, String>> list = null;
						// 获取列表
						HashMap<String, Object> result = GetDataMethod
								.getLoanList(MyLoanInfoActivity.this,
										Constants.getCurTime(), UskyApplication.sessionId,
										apldt, Constants.getSystemTime(), lnsts,
										startdate, enddate, nextPage + "",
										pagesize + "");
						// A failed request still sends 4097, with a null list, so the handler can
						// close the footer spinner.
						if (result != null) {
							list = (List<HashMap<String, String>>) result.get("listData");
						}
						// Message 4097 appends the page and rebuilds the rows on the UI thread,
						// and 4098 only reports that everything is loaded.
						mHandler.sendMessage(mHandler.obtainMessage(4097, nextPage, 0, list));

					} else {
						mHandler.sendEmptyMessage(4098);
					}
				}
			}).start();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onHeaderRefreshComplete();

		} else {
			// 当前页序
			pageno = 1;
			isAllFlag = false;
			// A header pull resets paging just as onResume does, then reloads page one through the
			// normal 210 path.
			getLoanList();
		}

	}

	/**
	 * Runs on the main thread, so pageno and listDatas are changed and redrawn only here for
	 * footer loads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				// A page is kept only if it directly follows the current one. For example, if a
				// header refresh resets pageno to 1 while page 3 is loading, arg1 3 is not 2, so
				// the reply is dropped and only the spinner is closed.
				if (msg.arg1 == pageno + 1) {
					pageno = msg.arg1;
					if (listDatas == null) {
						listDatas = new ArrayList<HashMap<String, String>>();
					}
					if (msg.obj != null) {
						listDatas.addAll((List<HashMap<String, String>>) msg.obj);
					}
					handleMoreData();
				} else {
					refresh_root.onFooterRefreshComplete();
				}
				break;
			case 4098:
				refresh_root.onFooterRefreshComplete();
				showToast("已全部加载完毕");
				break;

			default:
				break;
			}
		}
	};
}
