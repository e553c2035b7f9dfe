package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目详情第一页"详情"（IM013）：项目信息、借款人信息、证明/资质文件
 * @management <code>ProjectDetailItem0Activity</code>
 * @title 项目详情
 */
public class ProjectDetailItem0Activity extends ProjectDetailPageActivity<HashMap<String, Object>> {

	private LinearLayout layout_content;
	private TextView tv_ln_nm, tv_ln_amt, tv_ln_rate, tv_ln_term, tv_pay_meth, tv_ln_use;
	private TextView tv_payer_name, tv_ln_count, tv_borrow_total, tv_overdue_total, tv_overdue_amt;
	private Button btn_files;
	private ArrayList<HashMap<String, String>> qualList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_project_detail_item0);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		tv_ln_nm = (TextView) findViewById(R.id.tv_ln_nm);
		tv_ln_amt = (TextView) findViewById(R.id.tv_ln_amt);
		tv_ln_rate = (TextView) findViewById(R.id.tv_ln_rate);
		tv_ln_term = (TextView) findViewById(R.id.tv_ln_term);
		tv_pay_meth = (TextView) findViewById(R.id.tv_pay_meth);
		tv_ln_use = (TextView) findViewById(R.id.tv_ln_use);
		tv_payer_name = (TextView) findViewById(R.id.tv_payer_name);
		tv_ln_count = (TextView) findViewById(R.id.tv_ln_count);
		tv_borrow_total = (TextView) findViewById(R.id.tv_borrow_total);
		tv_overdue_total = (TextView) findViewById(R.id.tv_overdue_total);
		tv_overdue_amt = (TextView) findViewById(R.id.tv_overdue_amt);
		btn_files = (Button) findViewById(R.id.btn_files);
		btn_files.setOnClickListener(this);
		// 首次返回数据前隐藏
		layout_content.setVisibility(View.GONE);
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
	}

	@Override
	protected HashMap<String, Object> loadData() {
		return GetDataMethod.getprojectDetails(context, UskyApplication.sessionId, proId, payercino);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void showData(HashMap<String, Object> map) {
		layout_content.setVisibility(View.VISIBLE);
		HashMap<String, String> projectDtl = (HashMap<String, String>) map.get("projectDtl");
		HashMap<String, String> payerTxnDtl = (HashMap<String, String>) map.get("payerTxnDtl");
		List<HashMap<String, String>> files = (List<HashMap<String, String>>) map.get("qualList");
		if (projectDtl != null) {
			tv_ln_nm.setText(projectDtl.get("LN_NM"));
			tv_ln_amt.setText(PublicUtil.keep2Diget(projectDtl.get("LN_AMT")) + "元");
			tv_ln_rate.setText(PublicUtil.keep2Diget(projectDtl.get("LN_RATE")) + "%");
			tv_ln_term.setText(nonNull(projectDtl.get("LN_TERM")) + nonNull(projectDtl.get("LN_TERM_UNIT_DESC")));
			tv_pay_meth.setText(projectDtl.get("PAY_METH_DESC"));
			tv_ln_use.setText(projectDtl.get("LN_USE"));
		}
		if (payerTxnDtl != null) {
			tv_payer_name.setText(payerTxnDtl.get("CI_NM"));
			tv_ln_count.setText(payerTxnDtl.get("LN_COUNT"));
			tv_borrow_total.setText(PublicUtil.keep2Diget(payerTxnDtl.get("MS_JIR_TOTAL")) + "元");
			tv_overdue_total.setText(payerTxnDtl.get("YUQI_TOTAL"));
			tv_overdue_amt.setText(PublicUtil.keep2Diget(payerTxnDtl.get("YUQI_AMT")) + "元");
		}
		if (files != null && files.size() > 0) {
			qualList = new ArrayList<HashMap<String, String>>(files);
			btn_files.setVisibility(View.VISIBLE);
		} else {
			qualList = null;
			btn_files.setVisibility(View.GONE);
		}
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_files:
			Intent intent = new Intent(context, ProjectDetailFileActivity.class);
			intent.putExtra("qualList", qualList);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
