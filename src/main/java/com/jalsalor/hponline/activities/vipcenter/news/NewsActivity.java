/*
 * Lists the user's notifications in pages, with pull-to-refresh. getInfos fetches the current page
 * on a worker thread into mapReturn, and mHandler's 4097 case calls init, which replaces listData
 * and renders it. A footer pull fetches the next page on its own worker thread and appends it into
 * listData there. It then sends 4100 to redraw the list, or 4101 when everything is already
 * loaded. Tapping a row opens NewsDetailActivity with that row's map.
 */
package com.jalsalor.hponline.activities.vipcenter.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: NewsActivity
 * @Description: 最新通知列表
 */
public class NewsActivity extends NomalBaseActivity  implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Page counter shared by both fetch paths. A header pull resets it to 1, and a footer pull
	 * raises it on the worker thread, lowering it again if the page came back empty.
	 */
	private int pageno = 1;
	private boolean isAllFlag = false;	//是否已全部加载
	/**
	 * Sent with every request and used in handleMoreData to decide whether the last page came back
	 * full.
	 */
	private int pagesize=10;
	private List<HashMap<String, String>> listData;
	private PullToRefreshView pullToRefreshView;
	private HashMap<String, Object> mapReturn;
	
	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout justif_ll, list_df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.latest_news);
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("通知");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		list_df = (LinearLayout) findViewById(R.id.list_df);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
		justif_ll= (LinearLayout) findViewById(R.id.container);
		// Stays hidden until the first accepted response reaches init.
		pullToRefreshView.setVisibility(View.GONE);
		getTitle(title_two_name,"通知");
	}


	/**
	 * Replaces listData with the response's page, so it suits only page 1. It renders rows only
	 * when there are some, and otherwise shows the empty-state view instead of the list.
	 */
	private void init(){
		pullToRefreshView.setVisibility(View.VISIBLE);
		listData = (List<HashMap<String, String>>) mapReturn.get("listData");
		if (listData != null && listData.size() > 0) {
			addView(listData, justif_ll);
		}
		if (listData==null || listData.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			justif_ll.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			justif_ll.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initData() {
		super.initData();
		getInfos();
	}

	/**
	 * When offline only a toast is shown, and any header spinner is left to the caller.
	 */
	private void getInfos() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					mapReturn = GetDataMethod.getmynews(NewsActivity.this,UskyApplication.sessionId,pageno+"",pagesize+"");
					mHandler.sendEmptyMessage(4097);
				}
			}).start();
		}
	}


	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				if (mapReturn != null) {
					// Treats both "1" and "0" as an accepted response.
					if ("1".equals(mapReturn.get("returnCode"))||"0".equals(mapReturn.get("returnCode"))) {
						init();
					} else {
						showToast((String) mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				 // Closes both spinners because this case serves the first load and header pulls
				 // alike.
				 pullToRefreshView.onFooterRefreshComplete();
				 pullToRefreshView.onHeaderRefreshComplete();
				break;
			case 4100:
				handleMoreData();
				break;
			case 4101:
				pullToRefreshView.onFooterRefreshComplete();
				showToast("已全部加载完毕");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Redraws the whole accumulated list. Example: with pagesize 10 and pageno 2, 15 rows gives 15
	 * < 20, so paging stops.
	 */
	private void handleMoreData() {
		addView(listData, justif_ll);
		pullToRefreshView.onFooterRefreshComplete();
		if (listData.size() < (pageno * pagesize)){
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

	// 添加通知列表项
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		// Rebuilds every row from scratch, and each click listener captures its own row map.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);
			RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.news_item1, null);
			TextView  tv_title = (TextView)ll.findViewById(R.id.tv_title);
			View dark_greyview = ll.findViewById(R.id.dark_greyview);
			tv_title.setText(itemMap.get("MSG_TTL"));
			// Hides the grey divider on the last row only.
			if(i==datas.size()-1){
				dark_greyview.setVisibility(View.GONE);
			}
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent=new Intent(NewsActivity.this,NewsDetailActivity.class);
					// The whole row map goes to the detail screen, which reads MSG_NO,
					// MSG_READ_STS and SND_TS from it.
					intent.putExtra("data", itemMap);
					startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			lls.addView(ll);
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(!NetUtil.isNetworkConnected(this)){
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		}else{
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The flag check, page increment and list append all run on this worker
					// thread, not the main thread.
					if(!isAllFlag){
						pageno++;
						HashMap<String, Object> amp = GetDataMethod.getmynews(NewsActivity.this,UskyApplication.sessionId,pageno+"",pagesize+"");
						// A null response yields null rows, which rolls pageno back so the same
						// page is retried.
						List<HashMap<String, String>> tempDatas = amp != null ? (List<HashMap<String, String>>) amp.get("listData") : null;
						// Starts an empty list when no first page was ever loaded, so addAll has a
						// target.
						if (listData == null) {
							listData = new ArrayList<HashMap<String, String>>();
						}
						if (tempDatas != null) {
							listData.addAll(tempDatas);
						} else {
							pageno--;
						}
						// Sent even after a failed fetch; handleMoreData then just redraws the
						// unchanged list.
						mHandler.sendEmptyMessage(4100);
					}else{
						mHandler.sendEmptyMessage(4101);
					}

				}
			}).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(!NetUtil.isNetworkConnected(this)){
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		}else{
			pageno =1 ;
			isAllFlag = false;
			getInfos();
		}
	}

}
