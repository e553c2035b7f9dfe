/*
 * Shows a paged list of announcements with pull-to-refresh at both ends. initData calls getInfos,
 * which fetches page pageno on a worker thread and posts 4097, and the handler then checks
 * returnCode and lets init() draw either the rows or the empty view. Pulling the header resets
 * pageno and isAllFlag and fetches page 1 again. Pulling the footer fetches the next page, posts
 * 4100 with its rows and page number, and handleMoreData appends them and redraws. Once a page
 * comes back short, isAllFlag is set and later footer pulls only post 4101.
 */
package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LatestNewsActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private TextView title_two_name;
	private Button btn_back;
	private PullToRefreshView pullToRefreshView;
	private LinearLayout container;
	private LinearLayout list_df;
	/**
	 * Written by the worker thread in getInfos and read by the handler once 4097 arrives.
	 */
	private HashMap<String, Object> mapReturn;
	/**
	 * Last page number loaded; each page holds pagesize rows.
	 */
	private int pageno = 1;
	private int pagesize = 10;
	/**
	 * Every row currently shown, across all loaded pages.
	 */
	private List<HashMap<String, String>> listData;
	private boolean isAllFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.latest_news);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("最新公告");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		list_df = (LinearLayout) findViewById(R.id.list_df);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		container = (LinearLayout) findViewById(R.id.container);

		container.setBackgroundColor(Color.TRANSPARENT);

		// The list stays hidden until the first response arrives; init() shows it.
		pullToRefreshView.setVisibility(View.GONE);

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 首页数据返回
			case 4097:
				// Both "1" and "0" count as success. Any other code shows returnMsg, and a null
				// result shows the generic load error.
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {

						init();
					} else {
						showToast((String) mapReturn.get("returnMsg"));
					}

				} else {
					showToast(getString(R.string.load_data_error));
				}
				// The header spinner is stopped on every outcome, including failure.
				pullToRefreshView.onHeaderRefreshComplete();
				break;
			case 4100:
				if (listData == null) {
					listData = new ArrayList<HashMap<String, String>>();
				}
				if (msg.obj != null) {
					// A null page appends nothing, yet pageno still advances to the requested
					// page.
					listData.addAll((List<HashMap<String, String>>) msg.obj);
				}
				pageno = msg.arg1;
				handleMoreData();// 处理更多数据

				break;
			// 已全部加载
			case 4101:
				pullToRefreshView.onFooterRefreshComplete();
				showToast("已全部加载完毕");
				break;

			default:
				break;
			}
		};
	};

	private void init() {
		pullToRefreshView.setVisibility(View.VISIBLE);

		// The list is replaced by the fresh first page, so a header refresh drops any pages that
		// were appended earlier.
		listData = (List<HashMap<String, String>>) mapReturn
				.get("listData");
		if (listData != null && listData.size() > 0) {
			addView(listData, container);
		}
		if (listData == null || listData.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		getInfos();
	}

	
	private void getInfos() {
		if (!NetUtil.isNetworkConnected(LatestNewsActivity.this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					mapReturn = GetDataMethod.getInfos(LatestNewsActivity.this, Constants.getCurTime(), pageno+"", pagesize+"");

					mHandler.sendEmptyMessage(4097);
				}
			}).start();
		}

	}
	
	private void handleMoreData() {
		addView(listData, container);
		pullToRefreshView.onFooterRefreshComplete();
		// Example: after pages 1 and 2 there are 20 rows, and 20 < 2*10 is false. If page 3 brings
		// 4 rows, 24 < 30 is true, so the list is marked complete.
		if (listData.size() < pageno * pagesize) {
			isAllFlag = true;

		}
	}
	
	

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {

		// Every call clears the container and rebuilds all rows, so the screen always mirrors
		// listData.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);
			RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.news_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));

			TextView tv_title = (TextView) ll.findViewById(R.id.tv_title);
			TextView tv_content = (TextView) ll.findViewById(R.id.tv_content);

			tv_title.setText(itemMap.get("TITLE"));
			// CONTENT is rendered as HTML.
			tv_content.setText(Html.fromHtml(itemMap.get("CONTENT")));
			// 添加点击事件
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NBSEventTraceEngine.onClickEventEnter(arg0, this);
					Intent it = new Intent(LatestNewsActivity.this,
							LatestNewsDetailActivity.class);
					// The whole row map goes to LatestNewsDetailActivity as the Serializable
					// "data" extra.
					it.putExtra("data", itemMap);
					startActivity(it);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			lls.addView(ll);
		}

	}
	
	

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(LatestNewsActivity.this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();

		} else {
			// The next page number is captured before the thread starts, then sent back in arg1.
			final int nextPage = pageno + 1;
			new Thread(new Runnable() {// 更多
				@Override
				public void run() {
					// Once the list is complete, no request is made and 4101 ends the footer
					// refresh with a toast.
					if (!isAllFlag) {
						HashMap<String, Object> ret = GetDataMethod
								.getInfos(LatestNewsActivity.this, Constants.getCurTime(), nextPage+"", pagesize+"");
						List<HashMap<String, String>> data = ret == null ? null
								: (List<HashMap<String, String>>) ret.get("listData");
						mHandler.obtainMessage(4100, nextPage, 0, data).sendToTarget();
					} else {
						mHandler.sendEmptyMessage(4101);
					}
				}
			}).start();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(LatestNewsActivity.this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		} else {
			// Starts again from page 1 and allows paging again.
			this.pageno = 1;
			isAllFlag = false;
			getInfos();
		}

	}

}
