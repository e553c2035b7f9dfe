package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 项目详情第二页"安全保障"（IM014）：担保机构概况，点击进入担保机构详情
 * @management <code>ProjectDetailItem1Activity</code>
 * @title 安全保障
 */
public class ProjectDetailItem1Activity extends ProjectDetailPageActivity<HashMap<String, String>> {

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
	protected HashMap<String, String> loadData() {
		return GetDataMethod.getGuaranteeInfo(context, proId);
	}

	@Override
	protected void showData(HashMap<String, String> map) {
		layout_content.setVisibility(View.VISIBLE);
		tv_org_nm.setText(map.get("ORG_NM"));
		tv_org_total_amt.setText(PublicUtil.keep2Diget(map.get("ORG_TOTAL_AMT")) + "元");
		tv_org_num.setText(map.get("ORG_NUM"));
		tv_credit_quota.setText(TextUtils.isEmpty(map.get("CREDIT_QUOTA")) ? ""
				: map.get("CREDIT_QUOTA") + "万元");
		// 没有担保机构编号时不能查看详情
		rel_guarantee_agency.setEnabled(!TextUtils.isEmpty(map.get("ORG_NO")));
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
