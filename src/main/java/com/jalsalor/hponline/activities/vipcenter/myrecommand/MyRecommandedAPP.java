package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载app有奖好友：分页查看通过app邀请并已注册的好友（UM054）。
 * 好友注册列表（MyRecommandRegister）沿用这里的分页列表，只换布局、标题和 status。
 */
public class MyRecommandedAPP extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/** UM054 的 status：下载app有奖好友 [guess: 没有专用接口，以 status 区分] */
	private static final String LIST_STATUS = "1";
	private static final int NEXT_PAGE = 4097;

	private final int layoutId, itemLayoutId;
	private final String title, listStatus;

	private int pageno = 1;
	private boolean isAllFlag = false; // 是否已全部加载
	private ArrayList<HashMap<String, String>> listDatas; // 数据源
	private PullToRefreshView pullToRefreshView;
	private HashMap<String, Object> mapReturn;

	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout container, list_df;

	public MyRecommandedAPP() {
		this(R.layout.my_recommanded_app, R.layout.my_recommanded_app_item, "下载app有奖好友", LIST_STATUS);
	}

	/**
	 * @param layoutId 页面布局（含 container、list_df、refresh_root）
	 * @param itemLayoutId 列表项布局（含 user_name、user_phone、time、current_status）
	 * @param title 标题
	 * @param listStatus UM054 的 status
	 */
	protected MyRecommandedAPP(int layoutId, int itemLayoutId, String title, String listStatus) {
		this.layoutId = layoutId;
		this.itemLayoutId = itemLayoutId;
		this.title = title;
		this.listStatus = listStatus;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(layoutId);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText(title);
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
	 * 重新加载第一页
	 */
	protected void loadFirstPage() {
		pageno = 1;
		getDatas();
	}

	/**
	 * 加载第 pageno 页，第一页交给基类刷新，后续页由 mHandler 追加
	 */
	private void getDatas() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getRecommandRegistList(MyRecommandedAPP.this, UskyApplication.sessionId, pageno + "", listStatus);
				if (pageno == 1) {
					dataLoadHandler.sendEmptyMessage(210);
				} else {
					mHandler.sendEmptyMessage(NEXT_PAGE);
				}
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		pullToRefreshView.onHeaderRefreshComplete();
		isAllFlag = false;
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				listDatas = new ArrayList<HashMap<String, String>>();
				List<HashMap<String, String>> page = (List<HashMap<String, String>>) mapReturn.get("listData");
				if (page != null) {
					listDatas.addAll(page);
				}
				addView(listDatas, container);
				if (listDatas.size() < 10) {
					isAllFlag = true;
				}
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		updateEmpty();
	}

	private void updateEmpty() {
		// 更新"什么都没有"提示框
		if (listDatas == null || listDatas.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case NEXT_PAGE:
				pullToRefreshView.onFooterRefreshComplete();
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))) {
						List<HashMap<String, String>> page = (List<HashMap<String, String>>) mapReturn.get("listData");
						if (listDatas == null) {
							listDatas = new ArrayList<HashMap<String, String>>();
						}
						if (page != null) {
							listDatas.addAll(page);
						}
						addView(listDatas, container);
						// 每页10条，不足即已全部加载
						if (page == null || page.size() < 10) {
							isAllFlag = true;
							showToast("已全部加载完毕");
						}
					} else {
						// 失败时页码退回，下次上拉重新请求这一页
						pageno--;
						showToast((String) mapReturn.get("returnMsg"));
					}
				} else {
					pageno--;
					showToast(getString(R.string.load_data_error));
				}
				updateEmpty();
				break;
			default:
				break;
			}
		}
	};

	// 添加好友列表项
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			View ll = getLayoutInflater().inflate(itemLayoutId, null);

			TextView user_name = (TextView) ll.findViewById(R.id.user_name);
			TextView user_phone = (TextView) ll.findViewById(R.id.user_phone);
			TextView time = (TextView) ll.findViewById(R.id.time);
			TextView current_status = (TextView) ll.findViewById(R.id.current_status);

			user_name.setText(itemMap.get("CI_REL_NM"));
			user_phone.setText(TextUtil.setreplace(itemMap.get("MB_PHN")));
			// 有注册时间即已注册，否则显示邀请时间
			if (!TextUtil.isEmptyRoNull(itemMap.get("REG_TM"))) {
				current_status.setText("已注册");
				time.setText("注册时间: " + itemMap.get("REG_TM"));
			} else {
				current_status.setText("未注册");
				time.setText("邀请时间: " + (TextUtil.isEmptyRoNull(itemMap.get("SEND_TM")) ? "" : itemMap.get("SEND_TM")));
			}
			lls.addView(ll);

			if (i != datas.size() - 1) {
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				lls.addView(tv_border);
			}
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
		} else {
			loadFirstPage();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			pullToRefreshView.onFooterRefreshComplete();
		} else {
			if (isAllFlag) {
				showToast("数据加载完毕！");
				pullToRefreshView.onFooterRefreshComplete();
			} else {
				pageno++;
				getDatas();
			}
		}
	}
}
