package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 项目详情第二页"安全保障"（IM014）：担保机构概况，点击进入担保机构详情
 * @management <code>ProjectDetailItem1Activity</code>
 * @title 安全保障
 */
public class ProjectDetailItem1Activity extends BaseActivity {

	private HashMap<String, String> mapReturn;
	private String proId;
	private LinearLayout layout_content;
	private RelativeLayout rel_guarantee_agency;
	private TextView tv_org_nm, tv_org_total_amt, tv_org_num, tv_credit_quota;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_project_detail_item1);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		rel_guarantee_agency = (RelativeLayout) findViewById(R.id.rel_guarantee_agency);
		rel_guarantee_agency.setOnClickListener(this);
		tv_org_nm = (TextView) findViewById(R.id.tv_org_nm);
		tv_org_total_amt = (TextView) findViewById(R.id.tv_org_total_amt);
		tv_org_num = (TextView) findViewById(R.id.tv_org_num);
		tv_credit_quota = (TextView) findViewById(R.id.tv_credit_quota);
		// 首次返回数据前隐藏
		layout_content.setVisibility(View.GONE);
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
	}

	@Override
	protected void initData() {
		super.initData();
		proId = getIntent().getStringExtra("proId");
		getdata();
	}

	private void getdata() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapReturn = GetDataMethod.getGuaranteeInfo(context, proId);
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
				layout_content.setVisibility(View.VISIBLE);
				tv_org_nm.setText(mapReturn.get("ORG_NM"));
				tv_org_total_amt.setText(PublicUtil.keep2Diget(mapReturn.get("ORG_TOTAL_AMT")) + "元");
				tv_org_num.setText(mapReturn.get("ORG_NUM"));
				tv_credit_quota.setText(TextUtils.isEmpty(mapReturn.get("CREDIT_QUOTA")) ? ""
						: mapReturn.get("CREDIT_QUOTA") + "万元");
				// 没有担保机构编号时不能查看详情
				rel_guarantee_agency.setEnabled(!TextUtils.isEmpty(mapReturn.get("ORG_NO")));
			} else {
				showToast(mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_guarantee_agency:
			Intent intent = new Intent(context, ProjrctGuaranteeAgency.class);
			intent.putExtra("mapReturn", mapReturn);
			intent.putExtra("lnno", proId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
