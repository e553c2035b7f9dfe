/*
 * Shows the bid records of the project named by the proId extra as a paged list with pull-down
 * refresh and pull-up load-more. getdata fetches one page of pagesize rows on a worker thread,
 * using getBidRecord_ZZ when the ISZZ extra is true and getBidRecord otherwise. It stores the
 * response in mapReturn and posts message 210 to dataLoadHandler, and refreshItfData turns
 * mapReturn into rows. pageno and isAllFlag carry the paging state between the refresh callbacks
 * and refreshItfData. listdata accumulates every loaded row, and addView redraws all of them each
 * time.
 */
package com.jalsalor.hponline.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 投标记录
 */
public class BidRecordActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

	private TextView title_two_name;
	private Button btn_back;
	/**
	 * Written by the worker thread and read by refreshItfData; holds returnCode, returnMsg and
	 * listData.
	 */
	private HashMap<String,Object> mapReturn;
	private String proId;
	private PullToRefreshView pullToRefreshView;
	private LinearLayout container;
	private LinearLayout list_df;
	private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
	/**
	 * 1-based page number sent to the server; reset to 1 by a header refresh and advanced by a
	 * footer refresh.
	 */
	private int pageno = 1;
	private int pagesize = 15;
	/**
	 * Set when a page comes back empty; later footer refreshes then complete without fetching.
	 */
	private boolean isAllFlag = false;
	/**
	 * Selects getBidRecord_ZZ instead of getBidRecord; stays false unless the ISZZ extra is
	 * present and true.
	 */
	private boolean iszz = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bidding_record);
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投标记录");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		list_df = (LinearLayout) findViewById(R.id.list_df);
		container = (LinearLayout) findViewById(R.id.container);
		
		pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        // Kept hidden until the first response arrives; refreshItfData makes it visible.
        pullToRefreshView.setVisibility(View.GONE);
	}
	
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		this.proId = intent.getStringExtra("proId");
		if(intent.hasExtra("ISZZ")){
			this.iszz = intent.getBooleanExtra("ISZZ", false);
		}
		getdata();
	}
	
	private void getdata(){
		// With no network, only a toast is shown: no request is made and no progress dialog is
		// opened.
		if(!NetUtil.isNetworkConnected(this.context)){
			showToast(getResources().getString(R.string.network_error));
		}else{
			showProgressDialog(this);
			new Thread(new Runnable(){

				@Override
				public void run() {
					if(iszz){
						// pageno and pagesize are sent as strings; both calls take the same
						// arguments.
						mapReturn = GetDataMethod.getBidRecord_ZZ(BidRecordActivity.this, Constants.getCurTime(), UskyApplication.sessionId, proId,pageno+"",pagesize+"");
					}else{
						mapReturn = GetDataMethod.getBidRecord(BidRecordActivity.this, Constants.getCurTime(), UskyApplication.sessionId, proId,pageno+"",pagesize+"");
					}
					dataLoadHandler.sendEmptyMessage(210);
				}
				
			}).start();
		}
	}
	
	/**
     * 方法：刷新接口数据<br>
     */
    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        // Closes the dialog that getdata opened, whatever the outcome.
        CancelProgressDialog();
        
        pullToRefreshView.setVisibility(View.VISIBLE);
        
		if(mapReturn != null){
			// "1" is the only returnCode treated as success; anything else shows returnMsg.
			if("1".equals(mapReturn.get("returnCode"))){

				List<HashMap<String, String>> data = (List<HashMap<String, String>>) mapReturn.get("listData");
				// An empty page marks the end of the data and leaves the rows already shown
				// untouched.
				if(data == null || data.size() == 0){
					isAllFlag = true;
				}else{
					// Page 1 replaces the list and later pages append: after pages 1 to 3 of 15
					// rows, listdata holds up to 45 rows, and addView redraws all of them.
					if(pageno == 1){
						if(listdata != null){
							listdata.clear();
						}
					}
					listdata.addAll(data);
					addView(listdata,container);
				}
				
				if(listdata.size()>0){
	            	list_df.setVisibility(View.GONE);
	            	container.setVisibility(View.VISIBLE);
	            }else{
	            	list_df.setVisibility(View.VISIBLE);
	            	container.setVisibility(View.GONE);
	            }
			}else{
				showToast((String)mapReturn.get("returnMsg"));
				// On failure the empty view appears only if nothing was loaded before, so a failed
				// load-more keeps the earlier rows visible.
				if(listdata == null || listdata.size() == 0){
					list_df.setVisibility(View.VISIBLE);
	            	container.setVisibility(View.GONE);
				}
			}
		}else{
			showToast(getString(R.string.load_data_error));
		}
		
		// Ends whichever gesture started the load: page 1 comes from the first load or a header
		// refresh, any higher page from a footer refresh.
		if (pageno == 1) {
	        pullToRefreshView.onHeaderRefreshComplete();
	    } else {
	    	pullToRefreshView.onFooterRefreshComplete();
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
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
	        showToast("亲，您的网络不给力！");
	        pullToRefreshView.onHeaderRefreshComplete();
	    }else{
	    	pageno = 1;
	    	isAllFlag = false;
	    	getdata();
	    }
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
	        showToast("亲，您的网络不给力！");
	        pullToRefreshView.onFooterRefreshComplete();
	    }else{
	    	if(!isAllFlag){
	    		// The page number advances before the request; refreshItfData appends the fetched
	    		// page.
	    		++pageno;
	    		getdata();
	    	}else{
	    		pullToRefreshView.onFooterRefreshComplete();
	    	}
	    }
	}
	
	@SuppressWarnings("deprecation")
	private void addView(final List<HashMap<String, String>> datas,final LinearLayout lls) {
		// Cleared first because every call rebuilds the whole list, not just the new page.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.bid_record_item,null);
			LinearLayout.LayoutParams childParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			ll.setLayoutParams(childParam);
			
			TextView tv_investor_name = (TextView) ll.findViewById(R.id.tv_investor_name);
			TextView tv_invest_time = (TextView) ll.findViewById(R.id.tv_invest_time);
			TextView tv_invest_money = (TextView) ll.findViewById(R.id.tv_invest_money);
			TextView tv_invest_way = (TextView) ll.findViewById(R.id.tv_invest_way);

			tv_investor_name.setText(TextUtil.setreplace0(itemMap.get("PET_NM")));
			// Reformats the server time, dropping the year and the seconds.
			tv_invest_time.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss","MM-dd HH:mm", itemMap.get("BID_DT")));
			tv_invest_money.setText(PublicUtil.keep2Diget(itemMap.get("BID_AMT")));
			tv_invest_way.setText(itemMap.get("BID_TYP"));
			// A 1-pixel light-gray divider follows each row, including the last.
			View dark_greyview = new View(context);
			ViewGroup.LayoutParams lps =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 1);
			dark_greyview.setLayoutParams(lps);
			dark_greyview.setBackgroundColor(getResources().getColor(R.color.light_gray));
			lls.addView(ll);
			lls.addView(dark_greyview);
		}
		
	}
	
}
