/*
 * Shows the investment categories stored in the local table TBL_APP_BASEDATA. The category type
 * depends on whether a session and a store id exist, and a logged-in user with a store also sees a
 * store header from UskyApplication.STOREINFO, fetched when it is not cached. On resume and on
 * pull-down, category counts are fetched on a worker thread, and message 1 to mHandler fills the
 * badge TextViews collected in toptext. gettopText must run before addView, and addView before
 * settypesum, since each reads what the previous one filled.
 */
package com.jalsalor.hponline.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.TableBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.StoreInfo;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

/**
 * @Description 更多项目类别
 */
public class MoreProTypeActivity extends TableBaseActivity implements PullToRefreshView.OnHeaderRefreshListener{
    private PullToRefreshView pullToRefreshView;
	private Button title_two_back;
	private TextView title_two_name;
    private LinearLayout container;
    /**
     * Category rows from gettopText, each with fdataid, fdatacode, fdataname, fdefault and fdesc.
     */
    private ArrayList<HashMap<String, String>> maptoplist = new ArrayList<HashMap<String, String>>();
    private String type="";
    private DBService db;
    /**
     * Maps the trimmed category code to that row's count badge; filled by addView and read by
     * settypesum.
     */
    private HashMap<String, TextView> toptext=new HashMap<String, TextView>();
	/**
	 * Latest count response, keyed by category code plus returnCode and returnMsg; replaced
	 * wholesale by the worker thread.
	 */
	private HashMap<String, String> TypeData=new HashMap<String, String>();
	/**
	 * fdatatype used in the category query: "LNDR_TYPE", or "LNDR_TYPE_NRD" for a logged-in user
	 * with a store.
	 */
	private String TYPE="LNDR_TYPE";
	private RemoteImageView nrd_head;
	private RelativeLayout layout_nrd;
	private TextView nrd_desc;
	private TextView nrd_name;
	private RatingBar nrd_rank;
	/**
	 * Store info response written by the worker thread and read when message 4103 arrives.
	 */
	private HashMap<String, String> STOREReturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.more_pro_type);
		title_two_back=(Button)findViewById(R.id.title_two_back);
		title_two_back.setVisibility(View.GONE);
		title_two_name=(TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("投资专区");
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        container=(LinearLayout)findViewById(R.id.container);
		db=new DBService(this);
		nrd_head=(RemoteImageView)findViewById(R.id.nrd_head);
		nrd_name=(TextView)findViewById(R.id.nrd_name);
		nrd_desc=(TextView)findViewById(R.id.nrd_desc);
		nrd_rank=(RatingBar)findViewById(R.id.nrd_rank);
		layout_nrd=(RelativeLayout)findViewById(R.id.layout_nrd);
		nrd_rank.setNumStars(3);

	    // With no session the header is hidden. With a session, a store id that is non-empty and
	    // not "-1" selects the store variant.
	    if(UskyApplication.sessionId==null||UskyApplication.sessionId.equals("")){
		    layout_nrd.setVisibility(View.GONE);
		    TYPE="LNDR_TYPE";
	    }else {
			if(!TextUtils.isEmpty(UskyApplication.nrdStoreId)&&!"-1".equalsIgnoreCase(UskyApplication.nrdStoreId)){
				TYPE="LNDR_TYPE_NRD";
				layout_nrd.setVisibility(View.VISIBLE);
				// A cached STOREINFO with a store id is shown right away; otherwise the header is
				// filled once message 4103 arrives.
				if(UskyApplication.STOREINFO==null||TextUtils.isEmpty(UskyApplication.STOREINFO.getStoreId())){
					getstoreinfo();
				}else{
					init_nrd();
				}
			}else{
				layout_nrd.setVisibility(View.GONE);
				TYPE="LNDR_TYPE";
			}
		}
	    gettopText();
	    addView(container);
	}
	/**
	 * Fills the header from STOREINFO. The level string becomes the star count, so "2" gives two
	 * stars, and empty or non-numeric gives none.
	 */
	private void init_nrd() {
		nrd_head.setDefaultImage(R.drawable.vip);
		nrd_head.setImageUrl(UskyApplication.STOREINFO.getImgUrl());
		nrd_name.setText(UskyApplication.STOREINFO.getStoreName());
		nrd_desc.setText(UskyApplication.STOREINFO.getSelfInfo());
		String level=UskyApplication.STOREINFO.getLevel();
		if(level==null||TextUtils.isEmpty(level)){
			nrd_rank.setNumStars(0);
		}else{
			int num=0;
			try {
				num=Integer.valueOf(level);
			}catch (Exception e){
				// a non-numeric level shows no stars
			}
			nrd_rank.setNumStars(num);
		}
	}

	@Override
	protected void initData() {
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Counts are refetched each time the screen returns to the foreground.
		gettypeData();
	}
	@Override
	protected void onPause() {
	   super.onPause();	
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.title_two_back:
			finish();
			break;
		}
		
	}
	/**
	 * Rebuilds all rows from maptoplist, dropping earlier ones. Code "101" gets a red description.
	 * A click on code "12" opens BiddingDetailActivity with name and tab; any other opens
	 * MoreProActivity with type and name.
	 */
	private void addView(LinearLayout lls) {
		lls.removeAllViews();
		final int size = maptoplist.size();
		for (int i = 0; i < size; i++) {
			final HashMap<String, String> map = maptoplist.get(i);
			RelativeLayout ll = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.more_protype_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			RelativeLayout ll_content0 = (RelativeLayout) ll
					.findViewById(R.id.ll_content0);
			RemoteImageView type_icon = (RemoteImageView) ll_content0
					.findViewById(R.id.type_icon);
			TextView name = (TextView) ll_content0.findViewById(R.id.name);
			TextView desc = (TextView) ll_content0.findViewById(R.id.desc);
			 TextView number=(TextView)ll_content0.findViewById(R.id.number);
			type_icon.setImageUrl("https://mobile.invest.example/upload/"+map.get("fdefault"));
			type_icon.setDefaultImage(R.drawable.icon);
			desc.setText(map.get("fdesc"));
			name.setText(map.get("fdataname"));
			if ("101".equalsIgnoreCase(map.get("fdatacode").trim())) {
				desc.setTextColor(getResources().getColor(R.color.red));
			} else {
				desc.setTextColor(getResources().getColor(R.color.gray));
			}
			toptext.put(map.get("fdatacode").trim(), number);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if("12".equalsIgnoreCase(map.get("fdatacode"))){
						Intent intent=new Intent(context, BiddingDetailActivity.class);
						Bundle bundle=new Bundle();
						bundle.putString("name", map.get("fdataname"));
						bundle.putString("tab", map.get("fdatacode"));
						intent.putExtras(bundle);
						startActivity(intent);
					}else{
						Intent intent=new Intent(context, MoreProActivity.class);
						intent.putExtra("type", map.get("fdatacode"));
						intent.putExtra("name", map.get("fdataname"));
						startActivity(intent);
					}
				}
			});
			lls.addView(ll);
		}
	}
	/**
	 * Applies counts only when TypeData has key "1". Each badge is hidden for an empty, "null" or
	 * "0" count, shows "9+" for 10 or more, and otherwise shows the count, so "3" shows 3 and "15"
	 * shows 9+. A code absent from TypeData reads null and is hidden.
	 */
	private void settypesum(){
		if(TypeData.containsKey("1")){
			Set<String> keysets = toptext.keySet();
			for(String st : keysets){
				TextView tv = toptext.get(st);
				if(tv == null)
					continue;
				tv.setVisibility(View.VISIBLE);
				String pt = TypeData.get(st);
				if(TextUtils.isEmpty(pt) || pt.equalsIgnoreCase("null") || pt.equalsIgnoreCase("0")){
					tv.setVisibility(View.GONE);
					continue;
				}else if(Integer.valueOf(pt) >= 10){
					tv.setText("9+");
					continue;
				}else{
					tv.setText(pt);
				}
			}
		}
	}
	private void gettopText() {
		// Only rows with fdatastate '1' are loaded; the cast orders ids numerically, so "10" sorts
		// after "9".
		String sql = "SELECT fdataid,fdatacode,fdataname,fdefault,fdesc from  TBL_APP_BASEDATA WHERE fdatatype = '"+TYPE+"' and fdatastate='1' order by cast(fdataid as INTEGER)";
		maptoplist = (ArrayList<HashMap<String, String>>) db.query(sql);
		System.out.println(""+maptoplist.size());
	}
	
	private void gettypeData(){
		// When offline the header is completed at once so the pull-to-refresh spinner stops.
		boolean isNetWork = NetUtil.isNetworkConnected(this);
		if(!isNetWork){
			showToast("亲，您的网络不给力哦");
			pullToRefreshView.onHeaderRefreshComplete("更新于:"
					+ new Date().toLocaleString());
			return;
		}
		showProgressDialog(this);
		// The request runs off the main thread; message 1 brings the result back so views are
		// touched only in the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				TypeData =  GetDataMethod.gettypeData(context);
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}
	
	/**
	 * Case 1 applies counts when returnCode is "0" or "1", otherwise shows returnMsg; either way
	 * it closes the progress dialog and completes the refresh header.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if(TypeData!=null){
					String returnCode=TypeData.get("returnCode");
					if(returnCode.equals("0")||returnCode.equals("1")){
						settypesum();
					}else{
						showToast(TypeData.get("returnMsg")+"");
					}
				}
				CancelProgressDialog();
				pullToRefreshView.onHeaderRefreshComplete("更新于:"
						+ new Date().toLocaleString());
				break;
			// A returnCode of "1" converts the response into a StoreInfo, caches it in
			// UskyApplication and fills the header; anything else shows the message.
			case 4103: // store info loaded
				if(STOREReturn!=null) {
					if ("1".equals(STOREReturn.get("returnCode"))) {
						StoreInfo storeInfo = new StoreInfo();
						UskyApplication.STOREINFO = storeInfo.setStoreInfo(STOREReturn);
						init_nrd();
					}else{
						showToast(STOREReturn.get("returnMsg"));
					}
				}else{
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			}
		}
	};

	private void getstoreinfo(){
		boolean isNetWork = NetUtil.isNetworkConnected(this);
		if(!isNetWork){
			showToast(getResources().getString(R.string.network_error));
		}else{
			showProgressDialog(this);
			new Thread(new Runnable() {
				public void run() {
					STOREReturn = GetDataMethod.storeInfo(context);
					mHandler.sendEmptyMessage(4103);
				}
			}).start();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		gettypeData();
	}
}
