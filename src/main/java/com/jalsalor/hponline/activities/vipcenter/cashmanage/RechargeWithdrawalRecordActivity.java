package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 充值提现记录（UM048）：全部 / 充值 / 提现，分页加载，可按时间段筛选（ScreeingActivity）。
 */
public class RechargeWithdrawalRecordActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {
	private static final int SCREE_ACTIVITY = 3;// 筛选页请求码

	private PullToRefreshView refresh_root;
	private TextView title_two_name, tv_recharge_total, tv_withdraw_total;
	private Button title_two_back, title_two_ok;
	private LinearLayout container;// 数据列表容器
	private LinearLayout list_df;// 没有记录提示
	private RadioGroup radio_g_change;
	private RadioButton rb_all_record, rb_recharge_record, rb_withdraw_record;
	private String ip_flg = "";// "" 全部, "I" 充值(收入), "P" 提现(支出)
	private String datetype = "", timestart = "", timeend = "";// 筛选条件
	private int pageno = 1;
	private int recnum = 10;// 每页记录数
	private boolean isAllFlag = false;// 是否已全部加载
	private HashMap<String, Object> mapReturn;
	private List<HashMap<String, String>> listDatas = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_recharge_withdrawal_record);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("充值提现记录");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setOnClickListener(this);
		title_two_ok.setText("筛选");
		title_two_ok.setVisibility(View.VISIBLE);
		tv_recharge_total = (TextView) findViewById(R.id.tv_recharge_total);
		tv_withdraw_total = (TextView) findViewById(R.id.tv_withdraw_total);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		container = (LinearLayout) findViewById(R.id.container);
		radio_g_change = (RadioGroup) findViewById(R.id.radio_g_change);
		rb_all_record = (RadioButton) findViewById(R.id.rb_all_record);
		rb_recharge_record = (RadioButton) findViewById(R.id.rb_recharge_record);
		rb_withdraw_record = (RadioButton) findViewById(R.id.rb_withdraw_record);
		radio_g_change.setOnCheckedChangeListener(checkListener);
		refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
		refresh_root.setOnHeaderRefreshListener(this);
		refresh_root.setOnFooterRefreshListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			return;
		}
		getData();
	}

	/**
	 * 请求第 pageno 页，结果由 dataLoadHandler(210) 交给 refreshItfData
	 */
	private void getData() {
		showProgressDialog(this);
		final String page = pageno + "";
		new Thread(new Runnable() {
			public void run() {
				mapReturn = GetDataMethod.RechargeWithdrawalRecord(RechargeWithdrawalRecordActivity.this,
						UskyApplication.sessionId, "", datetype, timestart, timeend, page, recnum + "", ip_flg);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				tv_recharge_total.setText(PublicUtil.keep2Diget((String) mapReturn.get("CTX_AMT")));
				tv_withdraw_total.setText(PublicUtil.keep2Diget((String) mapReturn.get("DTX_AMT")));
				List<HashMap<String, String>> data = (List<HashMap<String, String>>) mapReturn.get("listData");
				if (pageno == 1) {
					listDatas.clear();
				}
				if (data != null && data.size() > 0) {
					listDatas.addAll(data);
				}
				// 不足一页即已全部加载
				if (data == null || data.size() < recnum) {
					isAllFlag = true;
				}
				addView(listDatas, container);
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		boolean loaded = mapReturn != null && "1".equals(mapReturn.get("returnCode"));
		if (pageno == 1) {
			refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
		} else {
			refresh_root.onFooterRefreshComplete();
			if (!loaded) {
				pageno = pageno - 1;// 本页未取到，下次重取
			}
		}
		if (listDatas.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
		} else {
			list_df.setVisibility(View.GONE);
			container.setVisibility(View.VISIBLE);
		}
	}

	private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
		lls.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.item_recharge_withdrawal_record, null);
			TextView tv_record_type = (TextView) ll.findViewById(R.id.tv_record_type);
			TextView tv_record_amount = (TextView) ll.findViewById(R.id.tv_record_amount);
			TextView tv_record_time = (TextView) ll.findViewById(R.id.tv_record_time);
			TextView tv_record_remark = (TextView) ll.findViewById(R.id.tv_record_remark);
			String amount = PublicUtil.keep2Diget(itemMap.get("TX_AMT"));
			// P 为支出(提现)，其余为收入(充值)
			if ("P".equalsIgnoreCase(itemMap.get("DC_FLG"))) {
				tv_record_amount.setText("-" + amount);
			} else {
				tv_record_amount.setTextColor(getResources().getColor(R.color.op_in_color));
				tv_record_amount.setText("+" + amount);
			}
			tv_record_type.setText(itemMap.get("TX_TYPD"));
			tv_record_time.setText(itemMap.get("TX_TM"));
			tv_record_remark.setText(itemMap.get("RMK"));
			lls.addView(ll);
		}
	}

	private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (rb_all_record.getId() == checkedId) {
				ip_flg = "";
			} else if (rb_recharge_record.getId() == checkedId) {
				ip_flg = "I";
			} else if (rb_withdraw_record.getId() == checkedId) {
				ip_flg = "P";
			} else {
				return;
			}
			pageno = 1;
			isAllFlag = false;
			getData();
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.title_two_ok:
			Intent intent = new Intent(this, ScreeingActivity.class);
			startActivityForResult(intent, SCREE_ACTIVITY);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SCREE_ACTIVITY && resultCode == RESULT_OK && data != null) {
			HashMap<String, String> callback = (HashMap<String, String>) data.getExtras().getSerializable("callback");
			if (callback != null) {
				datetype = callback.get("datetype");
				timestart = callback.get("timestart");
				timeend = callback.get("timeend");
				pageno = 1;
				isAllFlag = false;
				getData();
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onHeaderRefreshComplete();
			return;
		}
		pageno = 1;
		isAllFlag = false;
		getData();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力！");
			refresh_root.onFooterRefreshComplete();
			return;
		}
		if (isAllFlag) {
			refresh_root.onFooterRefreshComplete();
			showToast("已全部加载完毕");
			return;
		}
		pageno = pageno + 1;
		getData();
	}
}
