/*
 * Lists the user's debt transfers page by page, filtered by a time range and a status chosen in
 * two spinners. Every load calls GetDataMethod.getMyAssiList on a worker thread. A full reload
 * (first open, pull-down or filter change) resets to page 1, leaves the reply in mapReturn and
 * posts message 210 so that refreshItfData renders it. A pull-up fetches the next page and hands
 * it to mHandler as message 4097, which appends it to listDatas. Both paths redraw the whole list
 * with addView and set isAllFlag once fewer rows than pageno × pagesize have arrived. Tapping a
 * row opens one of two detail screens, chosen by the row's status.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MyAssignmentInfoActivity extends NomalBaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/** 标题文本 **/
	private TextView title_two_name;
	/** 返回按钮 **/
	private Button btn_back;
	
	/** 标题行*/
	private LinearLayout lin_title;
	/** 数据承载布局*/
	private LinearLayout container;
	/** 默认布局*/
	private LinearLayout list_df;
	
	/** 刷新控件*/
	private PullToRefreshView refresh_root;
	
	/**
	 * pageno is 1-based and is advanced on the worker thread in onFooterRefresh; pagesize is sent
	 * as the page length of every request.
	 */
	private int pageno = 1;
	private int pagesize = 10;
	
	/**
	 * Rows shown so far: refreshItfData replaces them with the page-1 reply, and mHandler grows
	 * them with each later page.
	 */
	private List<HashMap<String, String>> listDatas;
	/**
	 * The reload worker thread writes this field and refreshItfData reads it on the main thread;
	 * the keys used are returnCode, returnMsg and listData.
	 */
	private HashMap<String, Object> mapReturn;
	
	/** 时间区间选择框 **/
	private Spinner sp_select_time;
	/** 状态区间选择框 **/
	private Spinner sp_select_status;
	
	/**
	 * Parallel arrays: a spinner position picks both the label and the code sent to the server at
	 * the same index. For example, status position 2 (已成功) sends "2", and the empty code at
	 * position 0 goes with 全部.
	 */
	private String[] timeStrs = { "全部", "一周内", "一月内", "三个月内" };
	private String[] timeCodes = { "", "1", "2", "3" };
	private String[] statusStrs = { "全部", "转让中", "已成功", "已结束", "系统终止", "手工终止" };
	private String[] statusCodes = { "", "1", "2", "3", "4", "5"};
	
	private String timeCode = "";
	private String statusCode = "";
	
	/**
	 * Both flags start false, so the first onItemSelected callback, which the Spinner delivers for
	 * its default item, only records the code and adds no request on top of the one from initData.
	 */
	private boolean isTimeFirstSelect = false;
	private boolean isStatusFirstSelect = false;
	
	/** 是否已全部加载完 默认为否 **/
	private boolean isAllFlag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化布局
	 */
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_assignment_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		lin_title = (LinearLayout) findViewById(R.id.lin_title);
		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		
		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setOnFooterRefreshListener(this);
		
		sp_select_time = (Spinner) findViewById(R.id.sp_select_time);
		sp_select_status = (Spinner) findViewById(R.id.sp_select_status);
		
		getTitle(title_two_name,"债权转让");
		
		initTimeSpinner();
		initStatusSpinner();
	}

	/**
	 * 状态选择框初始化
	 */
	private void initStatusSpinner() {
		// The listeners cast the selected view to TextView, so this item layout has to produce a
		// TextView.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.simple_adapter, statusStrs);
		sp_select_status.setAdapter(adapter);
		sp_select_status.setPrompt("请选择状态");
		sp_select_status.setSelection(0);// 设置默认选择项，此处为默认选择第0个值
		sp_select_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
								NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
								// statusCodes has one code per entry of statusStrs, so any
								// position the spinner reports has a code.
								statusCode = statusCodes[position];
								TextView tv = (TextView) view;
								tv.setGravity(Gravity.CENTER);
								
								// After the first callback, every selection goes back to page 1
								// and clears isAllFlag, so the new filter starts a fresh list.
								if (isStatusFirstSelect) {
									pageno = 1;
									isAllFlag = false;
									getAssignmentList();
								}
								isStatusFirstSelect = true;
								NBSEventTraceEngine.onItemSelectedExit();
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
	}

	/**
	 * 周期选择框初始化
	 */
	private void initTimeSpinner() {
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.layout.simple_adapter, timeStrs);
		sp_select_time.setAdapter(adapter);
		sp_select_time.setPrompt("请选择时间期限");
		sp_select_time.setSelection(0);// 设置默认选择项，此处为默认选择第0个值
		sp_select_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,View view, int position, long id) {
								NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
								// The time code is stored before the reload, so getAssignmentList
								// sends it together with the current statusCode; the two filters
								// combine.
								timeCode = timeCodes[position];
								TextView tv = (TextView) view;
								tv.setGravity(Gravity.CENTER);
								
								if (isTimeFirstSelect) {
									pageno = 1;
									isAllFlag = false;
									getAssignmentList();
								}
								isTimeFirstSelect = true;
								NBSEventTraceEngine.onItemSelectedExit();
							}
							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
	}
	
	@Override
	protected void initData() {
		super.initData();
		// This is the only request made at start, because both spinners skip reloading on their
		// initial callback.
		getAssignmentList();
	}
	
	private void getAssignmentList(){
		// Without a network connection no request is made and no progress dialog is shown, so
		// refreshItfData does not run for this attempt.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast(getString(R.string.network_error));
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request carries the current pageno, pagesize and both filter codes. It
					// runs off the main thread, and its reply is left in the shared mapReturn
					// field.
					mapReturn = GetDataMethod.getMyAssiList(MyAssignmentInfoActivity.this, Constants.getCurTime(),
							UskyApplication.sessionId, pageno + "", pagesize + "",timeCode,statusCode);
					// 数据加载完成，交由 refreshItfData 处理
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");
				if (listDatas != null && listDatas.size() > 0) {
					addView(listDatas,container);
					lin_title.setVisibility(View.VISIBLE);
					container.setVisibility(View.VISIBLE);
					list_df.setVisibility(View.GONE);
					// After a reload pageno is 1. A first page of 7 rows (7 < 10) marks the list
					// complete, while exactly 10 rows leaves more to fetch.
					if (listDatas.size() < pageno * pagesize) {
						isAllFlag = true;
					}
				} else {
					container.removeAllViews();
					lin_title.setVisibility(View.GONE);
					container.setVisibility(View.GONE);
					list_df.setVisibility(View.VISIBLE);
				}
			}else {
				showToast((String) mapReturn.get("returnMsg"));
				lin_title.setVisibility(View.GONE);
				container.setVisibility(View.GONE);
				if(listDatas==null||listDatas.size()==0){
					list_df.setVisibility(View.VISIBLE);
					container.setVisibility(View.GONE);
				}else {
					list_df.setVisibility(View.GONE);
					container.setVisibility(View.VISIBLE);
				}
			}
		}else {
			showToast(getString(R.string.load_data_error));
			lin_title.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			if(listDatas==null||listDatas.size()==0){
				list_df.setVisibility(View.VISIBLE);
				container.setVisibility(View.GONE);
			}else {
				list_df.setVisibility(View.GONE);
				container.setVisibility(View.VISIBLE);
			}
		}
		// This runs on every path, so the pull-down indicator always stops; it is stamped with the
		// current local time.
		refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
	}
	
	/**
	 * 向布局中添加信息
	 * @param datas
	 * @param lls
	 */
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		// The container is cleared and every row in datas is drawn again. That is why the
		// load-more path passes the whole accumulated list and not just the new page.
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			final HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.my_invest_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			
			TextView loan_id = (TextView) ll.findViewById(R.id.loan_id);
			TextView loan_rate = (TextView) ll.findViewById(R.id.loan_rate);
			TextView loan_status = (TextView) ll.findViewById(R.id.loan_status);

			String loanId = itemMap.get("LN_NM");
			String loanTime = itemMap.get("CRED_CRE_DT");
			// The first line puts the loan name and creation date into the loan_id_time format
			// string; the second line reuses the same format for the amount and the rate.
			loan_id.setText(getString(R.string.loan_id_time,loanId,loanTime));
			
			String loanSum = itemMap.get("TRF_AMT");

			String loanRate = PublicUtil.keep2Diget(itemMap.get("LN_RATE"))+"％";
			loan_rate.setText(getString(R.string.loan_id_time, loanSum,loanRate));

			String loanStatus = itemMap.get("CRED_LN_STS_DESC");
			loan_status.setText(loanStatus);
			
			// Rows with status "1" open MyAssignmentDetailActivity and all other rows open
			// MyAssignmentedDetailActivity; both screens receive the row map under "itemMap".
			if (itemMap.get("CRED_LN_STS").equals("1")) {
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Intent intent = new Intent(MyAssignmentInfoActivity.this,MyAssignmentDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("itemMap", itemMap);
						intent.putExtras(bundle);
						startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			} else {
				ll.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						Intent intent = new Intent(MyAssignmentInfoActivity.this, MyAssignmentedDetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("itemMap", itemMap);
						intent.putExtras(bundle);
						startActivity(intent);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			
			lls.addView(ll);
			// A 1-pixel divider goes between rows but not after the last one, so 3 rows get 2
			// dividers.
			if (i != datas.size() - 1) {
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				lls.addView(tv_border);
			}
		}
	}
	
	/**
	 * 加载更多
	 */
	private void handleMoreData() {
		// listDatas already holds the new page here, because mHandler appends it before calling
		// this method.
		addView(listDatas,container);
		refresh_root.onFooterRefreshComplete();
		
		// pageno is now the page just fetched. For example, after page 2 with 17 rows in total, 17
		// < 20 sets isAllFlag.
		if (listDatas.size() < pageno * pagesize) {
			isAllFlag = true;
		}
	}
	
	/**
	 * Created as a field, so it is bound to the main thread, and it receives the load-more
	 * worker's results there. Message 4097 carries the new page, or null if the fetch failed, in
	 * which case nothing is added but the list is still redrawn and the footer closed. Message
	 * 4098 means nothing is left to load.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4097:
				// listDatas is still null if no reload has produced rows yet, so the first
				// appended page creates it.
				if (listDatas == null) {
					listDatas = new ArrayList<HashMap<String, String>>();
				}
				if (msg.obj != null) {
					listDatas.addAll((List<HashMap<String, String>>) msg.obj);
				}
				handleMoreData();
				break;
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
	 * 点击事件
	 */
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

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
		} else {

			new Thread(new Runnable() {
				@Override
				public void run() {
					// The worker reads isAllFlag; once it is true, no request is sent and the
					// pull-up only ends with the "all loaded" toast.
					if (!isAllFlag) {
						
						// pageno advances here, on the worker thread, before the request is made.
						pageno+=1;
						HashMap<String, Object> moreReturn = GetDataMethod.getMyAssiList(
								MyAssignmentInfoActivity.this, Constants.getCurTime(),UskyApplication.sessionId,pageno + "", pagesize + "",timeCode,statusCode);
						List<HashMap<String, String>> moreDatas = null;
						// Only a reply with returnCode "1" yields rows; any other reply reaches
						// the handler as null.
						if (moreReturn != null && "1".equals(moreReturn.get("returnCode"))) {
							moreDatas = (List<HashMap<String, String>>) moreReturn.get("listData");
						}
						mHandler.obtainMessage(4097, moreDatas).sendToTarget();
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
			// A pull-down restarts from page 1 with isAllFlag cleared, and refreshItfData then
			// closes the header indicator.
			pageno = 1;
			isAllFlag = false;
			getAssignmentList();
		}
	}
}
