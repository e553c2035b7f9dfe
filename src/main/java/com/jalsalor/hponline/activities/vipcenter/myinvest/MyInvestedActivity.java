/*
 * Shows a paged list of invested items for the project id passed in the "proId" extra, with
 * pull-down to reload and pull-up to fetch the next page. getData checks connectivity, fetches one
 * page on a worker thread into mapReturn and posts message 210 to dataLoadHandler. refreshItfData
 * reads mapReturn and hands the row list to addView. pageNo is the shared paging state: the header
 * listener resets it to 1 and the footer listener advances it before each fetch.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 已投项目
 */
public class MyInvestedActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private LinearLayout container;
	private String proId;
	/**
	 * Written by the worker thread in getData and read in refreshItfData; null means the fetch
	 * threw.
	 */
	private HashMap<String, Object> mapReturn;
	private PullToRefreshView pullToRefreshView;
	/**
	 * 1-based page number sent to the server; page 1 also decides whether addView clears the list
	 * first.
	 */
	private int pageNo = 1;
	private TextView title_two_name;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.my_invested);
		proId = getIntent().getStringExtra("proId");
		container = (LinearLayout) findViewById(R.id.container);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("已投项目");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
		// Loads the first page as soon as the views are bound, since pageNo starts at 1.
		getData();

	}

	/**
	 * 添加item
	 * 
	 * @param datas
	 * @param lls
	 */
	private void addView(List<HashMap<String, String>> datas,
			LinearLayout lls) {

		// Page 1 replaces the list and later pages append: a header refresh sets pageNo to 1 and
		// clears the old rows, while a footer refresh for page 2 keeps them.
		if (pageNo == 1) {
			lls.removeAllViews();
		}

		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.wlyp_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
					1.0f));
			TextView tv_name = (TextView) ll
					.findViewById(com.garvetor.SuperReal.R.id.tv_name);
			TextView tv_je = (TextView) ll
					.findViewById(R.id.tv_je);
			tv_name.setText(itemMap.get("lnNm"));
			tv_je.setText(PublicUtil.formatMoney(itemMap.get("bidAmt")));

			// A 2-pixel dotted divider follows every row, including the last.
			TextView tv_border = new TextView(this);
			tv_border.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 2));
			tv_border.setBackgroundResource(R.drawable.dotted_line);
			lls.addView(ll);
			lls.addView(tv_border);
		}
	}


	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void getData() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			pullToRefreshView.onFooterRefreshComplete();
		} else {

			showProgressDialog(context);
			// The request runs off the UI thread; the result reaches the screen only through the
			// handler message, so no views are touched here.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
							mapReturn = GetDataMethod.WLYinvested(context,
									proId, pageNo + "");
					} catch (Exception e) {
						e.printStackTrace();
						mapReturn = null;
					}
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}

	}

	@SuppressWarnings("unchecked")
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if (mapReturn != null) {
				// Code "1" shows data, "0" is silently ignored, and any other code shows the
				// server's returnMsg.
				if ("1".equals(mapReturn.get("returnCode"))) {
					List<HashMap<String, String>> datas = (List<HashMap<String, String>>) mapReturn
							.get("listData");
					// A short page marks the end of the data: with 15 rows pull-up stays enabled,
					// but with 7 it is turned off until a header refresh re-enables it.
					if (datas.size() < 15) {

						pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
					}
					pullToRefreshView.onHeaderRefreshComplete("更新于:"
							+ new Date().toLocaleString());
					pullToRefreshView.onFooterRefreshComplete();
					addView(datas, container);

				} else if ("0".equals(mapReturn.get("returnCode"))) {

				} else {
					showToast((String) mapReturn.get("returnMsg"));
				}
			} else {
				showToast(getString(R.string.load_data_error));
			}

		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances before fetching so getData requests the next page and addView appends instead
		// of clearing.
		pageNo++;
		getData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		pageNo = 1;
		pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
		getData();
	}
}
