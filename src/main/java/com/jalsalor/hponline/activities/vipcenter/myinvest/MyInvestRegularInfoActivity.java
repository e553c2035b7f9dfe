/*
 * Shows the user's regular-plan investments as a paged list. The list can be filtered by plan
 * status (read from the planstatus XML) and by time range (all, or a custom range picked in
 * MakeCustomTimeActivity). getData fetches page 1 on a worker thread, stores the result in
 * mapReturn and posts message 210; refreshItfData then rebuilds the rows. Pulling the footer loads
 * the next page into mHandler, which appends it to listDatas. loadSeq and the expected page number
 * let mHandler discard pages that a later reload or filter change has made stale. Every reload
 * resets pageno to 1.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.app.Activity;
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
import com.jalsalor.hponline.activities.vipcenter.cashmanage.MakeCustomTimeActivity;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.AnalysisXML;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.entity.Selection;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 我的投资-定期计划
 */
public class MyInvestRegularInfoActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener
{

	private TextView title_two_name, tv_select_time, tv_select_status;
	private Button btn_back;
	/**
	 * Result map of the last page-1 request. It is written by getData's worker thread and read by
	 * refreshItfData.
	 */
	private HashMap<String, Object> mapReturn;

	/**
	 * Every row loaded so far across pages. Page-1 reloads replace it, and footer pages are
	 * appended to it.
	 */
	private List<HashMap<String, String>> listDatas;	

	private PullToRefreshView refresh_root;
	private LinearLayout container, list_df;

	/**
	 * Filter values sent with each request. beginTm and endTm stay null until a range is chosen,
	 * and are empty strings when "全部" is picked.
	 */
	private String beginTm, endTm,ln_sts="";
	private int pageno = 1;
	/**
	 * Incremented by each getData call. A footer page is accepted only if it was requested under
	 * the current value.
	 */
	private int loadSeq = 0;
	/**
	 * Used only to detect the last page in handleMoreData; it is not sent with requests.
	 */
	private int pagesize = 10;
	/**
	 * Once set, footer pulls post 0x1002 instead of making a request. Every reload or filter
	 * change clears it.
	 */
	private boolean isAllFlag = false;
	/**
	 * Time-range choices: index 0 clears the range and index 1 opens the custom picker.
	 */
	private String[] data =
	{ "全部", "自定义" };
	private ArrayList<Selection> unit_listdata = new ArrayList<Selection>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		super.initView();
		baseSetContentView(R.layout.my_invest_info);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("定期计划");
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
		// The first planstatus entry is the default filter; getName is the code sent to the server
		// and getValue is the label shown. If the XML yields no entries, ln_sts stays "".
		unit_listdata = (ArrayList<Selection>) AnalysisXML.readXML(this, R.xml.planstatus);
		if(unit_listdata.size()>0){
			Selection selection = unit_listdata.get(0);
			tv_select_status.setText(selection.getValue());
			ln_sts = selection.getName();
		}
		 
		tv_select_time.setText(data[0]);
		
	}

	@Override
	protected void initData()
	{
		super.initData();
		getData();
	}

	
	private void getData()
	{	
		// Bumping the sequence here invalidates any footer page still in flight, since its
		// captured seq will no longer match.
		loadSeq++;
		showProgressDialog(this);
		new Thread(new Runnable()
		{
			
			@Override
			public void run()
			{
				mapReturn = GetDataMethod.WLYRegularplan(context, ln_sts,
						beginTm, endTm, pageno + "");
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshItfData()
	{
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null)
		{
			// Both "1" and "0" count as success. A missing listData is turned into an empty list
			// so the empty placeholder shows instead of stale rows.
			if ("1".equals(mapReturn.get("returnCode"))
					|| "0".equals(mapReturn.get("returnCode")))
			{	
				listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");
				if(listDatas == null){
					listDatas = new ArrayList<HashMap<String, String>>();
				}
				addView(listDatas, container);
				
			} else
			{
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else
		{
			showToast(getString(R.string.load_data_error));
		}
		// On a failed request listDatas keeps its previous contents, so visibility follows
		// whatever was shown before.
		if (listDatas != null && listDatas.size() != 0)
		{
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		} else
		{
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		}
		refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());

	}

	/**
	 * Clears the container and inflates one row per entry, with a 1px separator between rows but
	 * none after the last. Each footer page therefore redraws all accumulated rows, not only the
	 * new ones.
	 */
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls)
	{
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++)
		{
			final HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.my_invest_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			TextView loan_id = (TextView) ll.findViewById(R.id.loan_id);
			TextView loan_rate = (TextView) ll.findViewById(R.id.loan_rate);
			TextView loan_status = (TextView) ll
					.findViewById(R.id.loan_status);
			String loanId = itemMap.get("planName");
			String loanTime = itemMap.get("joinDate");
			loan_id.setText(getString(R.string.loan_id_time, loanId, loanTime));
			// Rate is passed through keep2Diget before the full-width percent sign is appended.
			String loanRate = PublicUtil.keep2Diget(itemMap.get("rate"));
			loan_rate.setText(loanRate + "％");
			String loanAmt = PublicUtil.formatMoneynohas$( itemMap.get("ivsAmt") );
			loan_status.setText(loanAmt + "元");
			ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(MyInvestRegularInfoActivity.this, MyInvestRegularDetailActivity.class);
					// The whole row map is passed to the detail screen. Request code 100 is not
					// checked in onActivityResult, so a RESULT_OK from the detail screen also
					// reloads page 1.
					intent.putExtra("itemMap", itemMap);
					startActivityForResult(intent, 100);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			lls.addView(ll);
			if (i != datas.size() - 1)
			{
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				lls.addView(tv_border);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the custom-time picker sends dates. When data is null, the reload keeps the current
		// range.
		if(resultCode == Activity.RESULT_OK){
			if(data!=null){
				beginTm = data.getStringExtra("startTime");
				endTm = data.getStringExtra("endTime");
				// The label shows the dates with hyphens; they are stripped afterwards so the
				// query gets digits only.
				tv_select_time.setTextSize(14);
				tv_select_time.setText(getString(R.string.starttime2endtime, beginTm, endTm));
				beginTm = beginTm.replace("-", "");
				endTm = endTm.replace("-", "");
			}
			pageno = 1;
			getData();
		}
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId())
		{

			case R.id.tv_select_time:
				showUnitDialog();
				break;
			case R.id.tv_select_status:
				showselect_status();
				break;
			case R.id.title_two_back:
				finish();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void showselect_status()
	{
		// The position arg1 indexes unit_listdata in the same order the adapter lists it. Picking
		// a status restarts from page 1.
		AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
		builder.setTitle(Html.fromHtml("<font color='black'>请选择借款标状态</font>"));
		builder.setAdapter(new MyMKPoiInfoAdapter(this, unit_listdata),
				new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface arg0, int arg1)
					{
						Selection selection = unit_listdata.get(arg1);
						ln_sts = selection.getName();
						tv_select_status.setText(selection.getValue());
						isAllFlag = false;
						pageno = 1;
						getData();
					}
				});
		builder.create().show();
	}

	private void showUnitDialog()
	{
		try
		{
			AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html.fromHtml("<font color='black'>请选择时间段</font>"));
			builder.setAdapter(new MyMKPoiInfoAdapter(this, data),
					new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface arg0, int arg1)
						{
							isAllFlag = false;
							switch (arg1)
							{
								// "全部" clears both ends of the range and reloads immediately. The
								// custom choice instead defers the reload to onActivityResult once
								// the picker returns RESULT_OK.
								case 0:
									beginTm = "";
									endTm = "";
									pageno = 1;
									tv_select_time.setText(data[arg1]);
									tv_select_time.setTextSize(16);
									getData();
									arg0.dismiss();
									break;
								case 1:
									Intent intent = new Intent(
											MyInvestRegularInfoActivity.this,
											MakeCustomTimeActivity.class);
									startActivityForResult(intent, 1100);
									break;
							}
						}
					});
			builder.create().show();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Receives footer-page results: 0x1001 carries the page rows in obj, the request's loadSeq in
	 * arg1 and its page number in arg2; 0x1002 means nothing more to load.
	 */
	private Handler mHandler = new Handler()
	{

		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0x1001:
					// Example: pageno 1 and loadSeq 3 when the pull starts, so the request is sent
					// with seq 3 and page 2. If the user changes the status filter meanwhile,
					// getData makes loadSeq 4 and pageno 1. The arriving page then fails the check
					// and is dropped.
					if (msg.arg1 == loadSeq && msg.arg2 == pageno + 1)
					{
						// A null obj (failed request) still advances pageno, with nothing
						// appended.
						pageno = msg.arg2;
						if (listDatas == null)
						{
							listDatas = new ArrayList<HashMap<String, String>>();
						}
						if (msg.obj != null)
						{
							listDatas.addAll((List<HashMap<String, String>>) msg.obj);
						}
						handleMoreData();
					} else
					{
						refresh_root.onFooterRefreshComplete();
					}
					break;
				case 0x1002:
					refresh_root.onFooterRefreshComplete();
					showToast("已全部加载完毕");
					break;
			}
		}

	};

	/**
	 * Example: pageno 2 with pagesize 10 expects 20 rows; 17 loaded rows means the second page was
	 * short, so the next footer pull only reports that everything is loaded.
	 */
	private void handleMoreData()
	{
		addView(listDatas, container);
		refresh_root.onFooterRefreshComplete();
		// a page shorter than expected means there is nothing more to load
		if (listDatas.size() < pageno * pagesize)
		{
			isAllFlag = true;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		if (!NetUtil.isNetworkConnected(this))
		{
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
		} else
		{
			// State is captured on the UI thread before the worker starts, so the request and the
			// later check use the values at pull time even if the user changes filters meanwhile.
			final boolean allLoaded = isAllFlag;
			final int seq = loadSeq;
			final int nextPage = pageno + 1;
			final String sts = ln_sts, begin = beginTm, end = endTm;
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if (!allLoaded)
					{
						// Only listData is forwarded; returnCode and returnMsg of footer pages are
						// not inspected.
						HashMap<String, Object> result = GetDataMethod.WLYRegularplan(
								context, sts, begin, end, nextPage + "");
						mHandler.sendMessage(mHandler.obtainMessage(0x1001, seq, nextPage,
								result != null ? result.get("listData") : null));
					} else
					{
						mHandler.sendEmptyMessage(0x1002);
					}
				}

			}).start();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		if (!NetUtil.isNetworkConnected(this))
		{
			showToast("亲，您的网络不给力！");
			refresh_root.onHeaderRefreshComplete();
		} else
		{
			// Resetting here, and the loadSeq bump in getData, discard any footer page still
			// loading.
			pageno = 1;
			isAllFlag = false;
			getData();
		}
	}

}
