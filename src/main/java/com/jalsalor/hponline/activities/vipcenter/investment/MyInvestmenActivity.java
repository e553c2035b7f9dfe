/*
 * Shows the user's investment vouchers in three swipeable tabs: unused, used and expired.
 * Selecting a tab, by swipe or by tapping its label, moves an underline cursor, sets the status
 * code, resets paging and loads page 1 for that status. Pull-down reloads page 1 and pull-up asks
 * for the next page. Each request runs on a worker thread that stores the reply in mapInvestList,
 * then posts to mHandler. On the main thread the handler merges the rows into listData and
 * rebuilds the cards in the selected tab's container.
 */
package com.jalsalor.hponline.activities.vipcenter.investment;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的投资券
 *
 */
public class MyInvestmenActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private Button title_two_back;
	private TextView title_two_name;
	private TextView tv_unused, tv_haveused, tv_hasExpired;// 未使用|已使用|已过期

	private ViewPager mPager;// 页卡内容
	protected List<View> listViews;// Tab页面列表

	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Pixel width of the cursor bitmap, set in InitImageView; together with offset it fixes the
	 * cursor positions.
	 */
	private int bmpW;
	private int PageSelected = 0;// 默认第0页

	/**
	 * Written by the worker thread in getInvestmentList and read by mHandler once the message
	 * arrives.
	 */
	private HashMap<String, Object> mapInvestList = new HashMap<String, Object>();//投资券列表
	private List<HashMap<String, String>> listData = new ArrayList<HashMap<String,String>>();//投资券集合

	
	
	
	
	private String status ="0";//0：未使用 1：已使用 2：已过期
	private int pageno = 1;//默认第一页
	
	/**
	 * These views are rebound in onPageSelected to the selected tab, so the handler and the
	 * refresh callbacks always act on the visible page.
	 */
	private PullToRefreshView pullToRefreshView;
	private boolean isAllFlag = false; // 已全部加载完毕
	
	private String strtlrid;//解密后的会话标识
	private LinearLayout container;//投资券内容布局
    private LinearLayout list_df;//默认布局
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.my_investment);
		// If decoding fails, strtlrid stays null and is still sent with each request.
		try{
			strtlrid = ThreeDes.decode_var(UskyApplication.preferences
					.getString("SESSIONID", null));
		}catch (Exception e1){
			e1.printStackTrace();
		}
		

		// InitImageView must run before InitViewPager, because MyOnPageChangeListener reads offset
		// and bmpW when it is constructed.
		InitImageView();
		InitTextView();
		InitViewPager();
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资券");
		
		tv_unused = (TextView) findViewById(R.id.tv_unused);
		tv_haveused = (TextView) findViewById(R.id.tv_haveused);
		tv_hasExpired = (TextView) findViewById(R.id.tv_hasExpired);
		tv_unused.setOnClickListener(new MyOnClickListener(0));
		tv_haveused.setOnClickListener(new MyOnClickListener(1));
		tv_hasExpired.setOnClickListener(new MyOnClickListener(2));
		getTitle(title_two_name, "投资券");
	}

	/**
	 * 初始化ViewPager
	 */
	private void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// The same layout is inflated once per status tab, so each tab has its own container,
		// list_df and refresh_root.
		listViews.add(mInflater.inflate(R.layout.my_investment_layout1, null));
		listViews.add(mInflater.inflate(R.layout.my_investment_layout1, null));
		listViews.add(mInflater.inflate(R.layout.my_investment_layout1, null));
		
		mPager.setAdapter(new MyPagerAdapter(listViews));
		// The pager moves to page 1 before the listener is attached, then back to 0 after it is
		// attached, so onPageSelected(0) fires and loads the first list.
		mPager.setCurrentItem(1);
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		mPager.setCurrentItem(0);
	}

	/**
	 * Serves the fixed list of tab views; instantiateItem returns the view itself as the page key,
	 * and isViewFromObject matches it by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int arg1) {
			container.addView(mListViews.get(arg1), 0);
			View view = mListViews.get(arg1);
			
			return view;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab width in cursor coordinates: with screenW 1080 and bmpW 60, offset is 150, one
		 * is 150*2+60 = 360 (a third of the screen) and two is 720.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		@Override
		public void onPageSelected(int i) {
			NBSEventTraceEngine.onPageSelectedEnter(i, this);
			Animation animation = null;
			System.out.println("onPageSelected = "+ "------"+i);
			// addView reads this to pick the card background and icon.
			PageSelected = i;
			switch (i) {
			case 0:
				// On the first selection currIndex is still 0, so neither branch matches and no
				// animation runs.
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				tv_unused.setTextColor(getResources().getColor(R.color.out_color));
				tv_haveused.setTextColor(getResources().getColor(R.color.gray));
				tv_hasExpired.setTextColor(getResources().getColor(R.color.gray));
				// Status code sent to the server with the list request.
				status = "0";
				setSildingFinishLayout(true);
				break;
			case 1:
				setSildingFinishLayout(false);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				tv_haveused.setTextColor(getResources().getColor(R.color.out_color));
				tv_unused.setTextColor(getResources().getColor(R.color.gray));
				tv_hasExpired.setTextColor(getResources().getColor(R.color.gray));
				status ="1";
				break;
			case 2:
				setSildingFinishLayout(false);
				if (currIndex == 0) {
					animation = new TranslateAnimation(offset, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				}
				tv_hasExpired.setTextColor(getResources().getColor(R.color.out_color));
				tv_haveused.setTextColor(getResources().getColor(R.color.gray));
				tv_unused.setTextColor(getResources().getColor(R.color.gray));
				status ="2";
				break;
			}
			// Rebind the shared view fields to the selected tab before loading, because the
			// handler fills whatever container and list_df point to.
			View view =listViews.get(i);
			container = (LinearLayout) view.findViewById(R.id.container);
			list_df = (LinearLayout) view.findViewById(R.id.list_df);//默认布局
			pullToRefreshView = (PullToRefreshView) view
					.findViewById(R.id.refresh_root);
			pullToRefreshView.setOnHeaderRefreshListener(MyInvestmenActivity.this);
			pullToRefreshView.setOnFooterRefreshListener(MyInvestmenActivity.this);
			// Each tab switch resets paging and reloads from page 1, so rows from another status
			// never carry over.
			pageno = 1;
			isAllFlag = false;
			getInvestmentList();
			// Updated only after the animation is chosen, because the start position depends on
			// the previous tab.
			currIndex = i;
			
			if (animation !=null) {
				// Fill-after leaves the cursor at the end position instead of jumping back to its
				// start.
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
			NBSEventTraceEngine.onPageSelectedExit();
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	/**
	 * Tapping a tab label only moves the pager; the loading is done by onPageSelected.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;
		public MyOnClickListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			mPager.setCurrentItem(index);
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
				R.drawable.line_yellow).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centers the cursor under the first third: with a 1080 px screen and a 60 px bitmap, (360
		// - 60) / 2 = 150.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs on the UI thread even though
	 * the messages are sent from worker threads.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress dialog is dismissed for every message, whatever the reply.
			CancelProgressDialog();
			switch(msg.what)
			{
			case 4098:// 第一页（下拉刷新）
				pullToRefreshView.onHeaderRefreshComplete();
				if(mapInvestList !=null){
					Object returnCode = mapInvestList.get("returnCode");
					if("1".equals(returnCode)){
						listData.clear();
						// Replaces the list with the server's page rather than appending, since
						// this is the first page.
						listData = (ArrayList<HashMap<String, String>>) mapInvestList.get("listData");
						if (listData.size()==0) {
							list_df.setVisibility(View.VISIBLE);
						}else {
							list_df.setVisibility(View.GONE);
						}
						addView(container);
						// Ten rows per page are assumed: for example, 7 rows on page 1 gives 7 <
						// 10, so no more pages are requested.
						if (listData.size() < (pageno * 10)) {
							isAllFlag = true;
							showToast("已全部加载完毕");
						}
					}else if("0".equals(returnCode)){
						listData.clear();
						addView(container);
						list_df.setVisibility(View.VISIBLE);
						
					}else{
						showToast((String)mapInvestList.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				
				break;
			case 4097:// 后续页（上拉加载）
				pullToRefreshView.onFooterRefreshComplete();
				if(mapInvestList !=null){
					Object returnCode = mapInvestList.get("returnCode");
					if("1".equals(returnCode)){
						// Appends the next page; with 17 rows in total after page 2, 17 < 20 marks
						// the list as complete.
						listData.addAll((ArrayList<HashMap<String, String>>) mapInvestList.get("listData"));
						addView(container);
						if (listData.size() < (pageno * 10)) {
							isAllFlag = true;
							showToast("已全部加载完毕");
						}
						
					}else{
						// The page counter is rolled back on failure so the next pull-up asks for
						// the same page again.
						pageno--;
						showToast((String)mapInvestList.get("returnMsg"));
					}
				}else{
					pageno--;
					showToast(getString(R.string.load_data_error));
				}
				
				break;
			}
			
		}};

		/**
		 * 加入布局
		 */
		private void addView(LinearLayout lls)
		{
			// Every call rebuilds all cards from the whole of listData, so appended pages redraw
			// the earlier rows too.
			lls.removeAllViews();
			int size = listData.size();
			
			for(int i=0 ;i < size;i++)
			{
				HashMap<String, String> itemMap = listData.get(i);
				LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
						R.layout.my_investment_item, null);
				ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1));
				
				LinearLayout relayou_item = (LinearLayout) ll.findViewById(R.id.relayou_item);
				TextView tv_money = (TextView) ll.findViewById(R.id.tv_money);
				TextView tv_instructions = (TextView) ll.findViewById(R.id.tv_instructions);
				TextView tv_source = (TextView) ll.findViewById(R.id.tv_source);
				TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);
				ImageView imageview_icon = (ImageView) ll.findViewById(R.id.imageview_icon);
				
				
				tv_money.setText(PublicUtil.formatMoney(itemMap.get("valBal")));
				// The first rule line is always shown, even when useRuleDec is missing from the
				// map.
				String useRuleDec = "(1)"+itemMap.get("useRuleDec");
				// The second rule line is added only when both limits are present.
				if(!TextUtils.isEmpty(itemMap.get("limitBegin")) && !TextUtils.isEmpty(itemMap.get("limitEnd"))){
					useRuleDec = useRuleDec + "\n(2)限" + itemMap.get("limitBegin") + "至" + itemMap.get("limitEnd") + "个月内期限借款标使用";
				}			
				
				tv_instructions.setText(useRuleDec);
				tv_source.setText(itemMap.get("source"));
				tv_time.setText(itemMap.get("hpbValidays"));
				
				// The card style follows the selected tab, not any field in the row.
				switch (PageSelected) {
				case 0:
					relayou_item.setBackgroundResource(R.drawable.investment_unused);
					imageview_icon.setImageResource(R.drawable.investment_icon1);
					break;
				case 1:
					relayou_item.setBackgroundResource(R.drawable.investment_haveuesed);
					imageview_icon.setImageResource(R.drawable.investment_icon2);
					break;
				case 2:
					relayou_item.setBackgroundResource(R.drawable.investment_hasexpired);
					imageview_icon.setImageResource(R.drawable.investment_icon2);
					break;
				default:
					break;
				}
				lls.addView(ll);
			}
			
			
			
		}

		/**
	     * 向服务器请求我的投资券列表
	     */
		private void getInvestmentList() {
			// Without a network this returns before the dialog or any message, so the list and the
			// refresh indicator are left as they are.
			if(!NetUtil.isNetworkConnected(this)){
				showToast("亲，您的网络不给力哦");
				return;
			}
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// pageno and status are read when the thread runs, and the message code is
					// chosen from pageno: 4098 for page 1 and 4097 for later pages.
					mapInvestList = GetDataMethod.InvestmentSecurities(context,strtlrid, status,pageno+"");
					if(pageno == 1){
						mHandler.sendEmptyMessage(4098);
					}else{
						mHandler.sendEmptyMessage(4097);
					}
				}
			}).start();
		}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if(!NetUtil.isNetworkConnected(this)){
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
			return;
		}
		// Once a short page has arrived, pull-up only shows a message and does not send a request.
		if (isAllFlag) {
			pullToRefreshView.onFooterRefreshComplete();
			showToast("没有更多的数据了！");
		} else {
			pageno++;
			getInvestmentList();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if(!NetUtil.isNetworkConnected(this)){
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onHeaderRefreshComplete();
			return;
		}else {
			// Pull-down always restarts from page 1 and clears the completion flag, so more pages
			// can be loaded again.
			pageno = 1;
			isAllFlag = false;
			getInvestmentList();
		}
		
	}

	
}
