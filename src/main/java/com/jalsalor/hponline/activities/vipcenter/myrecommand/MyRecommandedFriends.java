/*
 * Shows a paged list of friends the user recommended, with pull-to-refresh at both ends. getDatas
 * fetches one page on a worker thread into the shared mapReturn. A first page is posted to the
 * inherited dataLoadHandler, and refreshItfData replaces listDatas with it. Later pages go to
 * mHandler, which appends them to listDatas. Both paths rebuild the whole container through
 * addView. pageno and isAllFlag carry the paging state between pulls, and a header pull resets
 * both.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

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
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的推荐好友
 * @ClassName: MyRecommandedFriends 
 */
public class MyRecommandedFriends extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener{
	
	/**
	 * One-based page number sent to the server. A footer pull raises it before fetching, and
	 * mHandler lowers it again when a later page fails, so the next pull retries that page. Its
	 * value also decides which handler receives the result.
	 */
	private int pageno = 1;
	/**
	 * Set once the appended total falls short of a full run of pages. It blocks further footer
	 * fetches until a header pull clears it.
	 */
	private boolean isAllFlag = false;	//是否已全部加载
	/**
	 * Holds every row loaded so far: a first-page load replaces it, and a later page is appended
	 * to it.
	 */
	private ArrayList<HashMap<String,String>> listDatas;//数据源
	private PullToRefreshView pullToRefreshView;
	/**
	 * Written by the worker thread and read on the main thread after the message arrives. It holds
	 * only the latest response, with returnCode, returnMsg and listData.
	 */
	private HashMap<String,Object> mapReturn;
	
	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout container, list_df;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_recommanded_friends);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我推荐的好友");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		pullToRefreshView.setOnHeaderRefreshListener(this);
		pullToRefreshView.setOnFooterRefreshListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		getDatas();
	}
	
	/**
	 * The page number is read on the worker thread when the request is built, so it must be
	 * updated before this is called.
	 */
	private void getDatas() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				mapReturn = GetDataMethod.getRecommandFriends(MyRecommandedFriends.this, Constants.getCurTime(), UskyApplication.sessionId, pageno+"");
				// 第一页交给基类刷新，后续页由 mHandler 追加
				if(pageno==1){
					dataLoadHandler.sendEmptyMessage(210);
				}else{
					mHandler.sendEmptyMessage(4097);
				}
				
			}
		}).start();
	}

	/**
	 * On success the list is replaced, not appended, because this path only serves page 1. On
	 * failure addView is skipped, so the container keeps its old rows and the empty-state check
	 * below judges the old listDatas.
	 */
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		pullToRefreshView.onHeaderRefreshComplete();
		if(mapReturn!=null){
			if("1".equals(mapReturn.get("returnCode"))){
				listDatas = (ArrayList<HashMap<String, String>>) mapReturn.get("listData");
				addView(listDatas, container);
			}else{
				showToast((String)mapReturn.get("returnMsg"));
			}
		}else{
			showToast(getString(R.string.load_data_error));
		}
		//更新"什么都没有"提示框
		if (listDatas==null || listDatas.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Handles only pages after the first, and closes the footer spinner and progress dialog in
	 * every case.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			
			case 4097:
				pullToRefreshView.onFooterRefreshComplete();
				if(mapReturn!=null){
					if("1".equals(mapReturn.get("returnCode"))){
						// Appends to the list set by the first page, starting an empty one if the
						// first page left none.
						if (listDatas == null) {
							listDatas = new ArrayList<HashMap<String, String>>();
						}
						listDatas.addAll((ArrayList<HashMap<String, String>>) mapReturn.get("listData"));
						addView(listDatas, container);
						// Assumes ten rows per page. Example: with pageno 3 the limit is 30, and
						// 27 rows after appending gives 27 < 30, so the list is marked complete.
						// The total includes earlier pages, so a missing first page also triggers
						// this.
						if (listDatas.size() < (pageno * 10)){
							isAllFlag = true;
							showToast("已全部加载完毕");
						}
					}else{
						// Undoes the increment from onFooterRefresh so the same page is requested
						// again.
						pageno--;
						showToast((String)mapReturn.get("returnMsg"));
					}
				}else{
					pageno--;
					showToast(getString(R.string.load_data_error));
				}
				break;

			default:
				break;
			}
		}
	};
	
	//添加好友列表项
		private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
			// Clears the container and inflates a row for every item each time, so redraw cost
			// grows with the total list, not with the new page.
			lls.removeAllViews();
			for (int i = 0; i < datas.size(); i++) {
				HashMap<String, String> itemMap = datas.get(i);
				RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(R.layout.my_recommand_friend_item, null);
				
				TextView user_name = (TextView)ll.findViewById(R.id.user_name);
				TextView time = (TextView)ll.findViewById(R.id.time);
				TextView current_status = (TextView)ll.findViewById(R.id.current_status);
				TextView first_money = (TextView)ll.findViewById(R.id.first_money);
				
				user_name.setText(itemMap.get("nickname"));
				time.setText("注册时间: "+itemMap.get("createtime"));
				// Both the status text and the first-investment amount come from the same
				// EFF_BID_AMT value.
				current_status.setText(translation(itemMap.get("EFF_BID_AMT")));
				first_money.setText("首投金额: "+PublicUtil.formatMoney(itemMap.get("EFF_BID_AMT")));
				
				lls.addView(ll);
				
				// Adds a one-pixel divider between rows, with none after the last row.
				if (i != datas.size() - 1) {
					TextView tv_border = new TextView(this);
					tv_border.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1));
					tv_border.setBackgroundColor(getResources().getColor(
							R.color.line_border));
					lls.addView(tv_border);
				}
			}
		}
		
		/**
		 * Any value that parses to more than zero reads as 已投资. Zero, or null or unparsable input
		 * (which throws and is caught), leaves 未投资.
		 */
		private String translation(String str){
			String status = "未投资";	//“已投资”、“未投资”
			try {
				if(Double.parseDouble(str)>0){
					status = "已投资";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return status;
		}
	
	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the click handling and must stay paired.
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

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// When offline, only the header spinner is closed. Otherwise paging restarts at page 1,
		// and getDatas routes that result through the first-page path.
		if(!NetUtil.isNetworkConnected(this)){
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
		}else{
			System.out.println("onHeaderRefresh=======");
			pageno =1 ;
			isAllFlag = false;
			getDatas();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(!NetUtil.isNetworkConnected(this)){
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		}else{
			// Once everything is loaded, the spinner is closed with no request.
			if (isAllFlag){
				showToast("数据加载完毕！");
				pullToRefreshView.onFooterRefreshComplete();
			}else{
				pageno++;
				getDatas();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
