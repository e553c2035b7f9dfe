package com.jalsalor.hponline.activities.main.projectdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目详情第三页"还款计划"（IM016）：期数、还款日期、本金、利息
 * @management <code>ProjectDetailItem2Activity</code>
 * @title 还款计划
 */
public class ProjectDetailItem2Activity extends ProjectDetailPageActivity<HashMap<String, Object>> {

	private ListView lv_plan;
	private LinearLayout list_df;
	private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_project_detail_item2);
		lv_plan = (ListView) findViewById(R.id.lv_plan);
		list_df = (LinearLayout) findViewById(R.id.list_df);
		list_df.setVisibility(View.GONE);
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
	}

	@Override
	protected HashMap<String, Object> loadData() {
		return GetDataMethod.getRepaymentPlan(context, UskyApplication.sessionId, proId, payercino);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void showData(HashMap<String, Object> map) {
		List<HashMap<String, String>> data = (List<HashMap<String, String>>) map.get("listData");
		listdata.clear();
		if (data != null) {
			for (HashMap<String, String> item : data) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("TRM", item.get("TRM"));
				row.put("MSTRTNDT", item.get("MSTRTNDT"));
				row.put("MSTPRNAMT", PublicUtil.keep2Diget(item.get("MSTPRNAMT")));
				row.put("MSTINTAMT", PublicUtil.keep2Diget(item.get("MSTINTAMT")));
				listdata.add(row);
			}
		}
		lv_plan.setAdapter(new SimpleAdapter(this, listdata, R.layout.item_project_repay_plan,
				new String[] { "TRM", "MSTRTNDT", "MSTPRNAMT", "MSTINTAMT" },
				new int[] { R.id.tv_plan_term, R.id.tv_plan_date, R.id.tv_plan_principal, R.id.tv_plan_interest }));
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		// 无数据（含加载失败）时显示"什么都没有"
		if (listdata.size() > 0) {
			list_df.setVisibility(View.GONE);
			lv_plan.setVisibility(View.VISIBLE);
		} else {
			list_df.setVisibility(View.VISIBLE);
			lv_plan.setVisibility(View.GONE);
		}
	}
}
