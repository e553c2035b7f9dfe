package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 好友注册列表：邀请好友（姓名+手机号，UM055）并分页查看已邀请好友的注册情况（UM054）
 */
public class MyRecommandRegister extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/** UM054 的 status：空串 = 全部邀请记录 [guess] */
	private static final String LIST_STATUS = "";
	/** UM055 的 act：新增推荐好友 [guess] */
	private static final String ACT_ADD = "add";
	private static final int ADD_FRIEND = 4098;
	private static final int NEXT_PAGE = 4097;

	private int pageno = 1;
	private boolean isAllFlag = false; // 是否已全部加载
	private ArrayList<HashMap<String, String>> listDatas; // 数据源
	private PullToRefreshView pullToRefreshView;
	private HashMap<String, Object> mapReturn, mapAdd;

	private TextView title_two_name;
	private Button btn_back, btn_add_friend;
	private EditText et_friend_name, et_friend_phone;
	private LinearLayout container, list_df;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_recommand_register);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("好友注册列表");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		et_friend_name = (EditText) findViewById(R.id.et_friend_name);
		et_friend_phone = (EditText) findViewById(R.id.et_friend_phone);
		btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
		btn_add_friend.setOnClickListener(this);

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
	 * 加载第 pageno 页，第一页交给基类刷新，后续页由 mHandler 追加
	 */
	private void getDatas() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getRecommandRegistList(MyRecommandRegister.this, UskyApplication.sessionId, pageno + "", LIST_STATUS);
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
			case ADD_FRIEND:
				if (mapAdd != null) {
					if ("1".equals(mapAdd.get("returnCode")) || "0".equals(mapAdd.get("returnCode"))) {
						showToast((String) mapAdd.get("returnMsg"));
						et_friend_name.setText("");
						et_friend_phone.setText("");
						// 重新加载第一页，显示新邀请的好友
						pageno = 1;
						getDatas();
					} else {
						showToast((String) mapAdd.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 邀请好友
	 */
	private void addFriend() {
		final String name = et_friend_name.getText().toString().trim();
		final String phone = et_friend_phone.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入好友姓名");
			et_friend_name.requestFocus();
			return;
		}
		if (!RegularExp.patternPhone(phone)) {
			showToast("请输入正确的手机号码");
			et_friend_phone.requestFocus();
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapAdd = GetDataMethod.addRecommandFriend(MyRecommandRegister.this, ACT_ADD, "", name,
						UskyApplication.sessionId, UskyApplication.USERINFO.getPrs_cd(), phone);
				mHandler.sendEmptyMessage(ADD_FRIEND);
			}
		}).start();
	}

	// 添加好友列表项
	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			View ll = getLayoutInflater().inflate(R.layout.my_recommand_register_item, null);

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
		case R.id.btn_add_friend:
			addFriend();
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
			pageno = 1;
			getDatas();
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
