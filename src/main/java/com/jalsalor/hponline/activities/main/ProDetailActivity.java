package com.jalsalor.hponline.activities.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.List;

/**
 * 投资详情（IM002）：借款标信息、借款人信息、还款计划，一页显示
 */
public class ProDetailActivity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private LinearLayout layout_content, container;
	private TextView tv_ln_nm, tv_ln_amt, tv_ln_rate, tv_ln_term, tv_pay_meth, tv_rsk_meth, tv_org_nm, tv_ln_sts,
			tv_bid_schd, tv_can_bid_bal;
	private TextView tv_payer_name, tv_ln_count, tv_borrow_total, tv_overdue_total, tv_overdue_amt, tv_ln_use,
			tv_pay_come;
	private TextView tv_plan_empty;
	private String proId;
	private HashMap<String, Object> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_pro_detail);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("项目详情");
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		container = (LinearLayout) findViewById(R.id.container);
		tv_ln_nm = (TextView) findViewById(R.id.tv_ln_nm);
		tv_ln_amt = (TextView) findViewById(R.id.tv_ln_amt);
		tv_ln_rate = (TextView) findViewById(R.id.tv_ln_rate);
		tv_ln_term = (TextView) findViewById(R.id.tv_ln_term);
		tv_pay_meth = (TextView) findViewById(R.id.tv_pay_meth);
		tv_rsk_meth = (TextView) findViewById(R.id.tv_rsk_meth);
		tv_org_nm = (TextView) findViewById(R.id.tv_org_nm);
		tv_ln_sts = (TextView) findViewById(R.id.tv_ln_sts);
		tv_bid_schd = (TextView) findViewById(R.id.tv_bid_schd);
		tv_can_bid_bal = (TextView) findViewById(R.id.tv_can_bid_bal);
		tv_payer_name = (TextView) findViewById(R.id.tv_payer_name);
		tv_ln_count = (TextView) findViewById(R.id.tv_ln_count);
		tv_borrow_total = (TextView) findViewById(R.id.tv_borrow_total);
		tv_overdue_total = (TextView) findViewById(R.id.tv_overdue_total);
		tv_overdue_amt = (TextView) findViewById(R.id.tv_overdue_amt);
		tv_ln_use = (TextView) findViewById(R.id.tv_ln_use);
		tv_pay_come = (TextView) findViewById(R.id.tv_pay_come);
		tv_plan_empty = (TextView) findViewById(R.id.tv_plan_empty);
		// 首次返回数据前隐藏
		layout_content.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		proId = getIntent().getStringExtra("proId");
		// GETDATA：进入即向后台查询
		if (getIntent().getBooleanExtra("GETDATA", false)) {
			getData();
		}
	}

	private void getData() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getProDetails_old(ProDetailActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, proId);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn == null) {
			showToast(getString(R.string.load_data_error));
			return;
		}
		if (!"1".equals(mapReturn.get("returnCode"))) {
			showToast((String) mapReturn.get("returnMsg"));
			return;
		}
		layout_content.setVisibility(View.VISIBLE);
		HashMap<String, String> mapBorrowInfo = (HashMap<String, String>) mapReturn.get("mapBorrowInfo");
		HashMap<String, String> mapInfoByPayer = (HashMap<String, String>) mapReturn.get("mapInfoByPayer");
		List<HashMap<String, String>> listData = (List<HashMap<String, String>>) mapReturn.get("listData");
		if (mapBorrowInfo != null) {
			tv_ln_nm.setText(mapBorrowInfo.get("LN_NM"));
			tv_ln_amt.setText(PublicUtil.keep2Diget(mapBorrowInfo.get("LN_AMT")) + "万元");
			tv_ln_rate.setText(PublicUtil.keep2Diget(mapBorrowInfo.get("LN_RATE")) + "%");
			tv_ln_term.setText(mapBorrowInfo.get("LN_TERM") + mapBorrowInfo.get("LN_TERM_UNIT_DESC"));
			tv_pay_meth.setText(mapBorrowInfo.get("PAY_METH_DESC"));
			tv_rsk_meth.setText(mapBorrowInfo.get("RSK_METH_DESC"));
			tv_org_nm.setText(mapBorrowInfo.get("ORG_NM"));
			tv_ln_sts.setText(mapBorrowInfo.get("LN_STS_DESC"));
			tv_bid_schd.setText(mapBorrowInfo.get("BID_SCHD") + "%");
			tv_can_bid_bal.setText(PublicUtil.keep2Diget(mapBorrowInfo.get("CAN_BID_BAL")) + "元");
		}
		if (mapInfoByPayer != null) {
			tv_payer_name.setText(mapInfoByPayer.get("CI_NM"));
			tv_ln_count.setText(mapInfoByPayer.get("LN_COUNT"));
			tv_borrow_total.setText(PublicUtil.keep2Diget(mapInfoByPayer.get("MS_JIR_TOTAL")) + "元");
			tv_overdue_total.setText(mapInfoByPayer.get("YUQI_TOTAL"));
			tv_overdue_amt.setText(PublicUtil.keep2Diget(mapInfoByPayer.get("YUQI_AMT")) + "元");
			// 借款用途、还款来源为可选字段
			tv_ln_use.setText(mapInfoByPayer.get("LN_USE"));
			tv_pay_come.setText(mapInfoByPayer.get("PAY_COME"));
		}
		addPlanView(listData);
	}

	/**
	 * 还款计划：每期一行
	 */
	private void addPlanView(List<HashMap<String, String>> datas) {
		container.removeAllViews();
		if (datas == null || datas.size() == 0) {
			tv_plan_empty.setVisibility(View.VISIBLE);
			return;
		}
		tv_plan_empty.setVisibility(View.GONE);
		for (int i = 0; i < datas.size(); i++) {
			HashMap<String, String> itemMap = datas.get(i);
			View row = getLayoutInflater().inflate(R.layout.item_project_repay_plan, container, false);
			((TextView) row.findViewById(R.id.tv_plan_term)).setText(itemMap.get("TRM"));
			((TextView) row.findViewById(R.id.tv_plan_date)).setText(itemMap.get("MSTRTNDT"));
			((TextView) row.findViewById(R.id.tv_plan_principal)).setText(PublicUtil.keep2Diget(itemMap.get("MSTPRNAMT")));
			((TextView) row.findViewById(R.id.tv_plan_interest)).setText(PublicUtil.keep2Diget(itemMap.get("MSTINTAMT")));
			container.addView(row);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
	}
}
