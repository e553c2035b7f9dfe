package com.jalsalor.hponline.activities.main;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 计算器的还款计划：按期显示本金和利息（数据由计算器算好后传入）
 */
public class RepaymentPlanActivity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name, tv_empty;
	private ListView lv_plan;
	private ArrayList<HashMap<String, String>> hkjhlist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_repayment_plan);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("还款计划");
		lv_plan = (ListView) findViewById(R.id.lv_plan);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		super.initData();
		// 计算器尚未按"等额本息"或"按期付息"计算时为 null
		hkjhlist = (ArrayList<HashMap<String, String>>) getIntent().getSerializableExtra("hkjhlist");
		if (hkjhlist == null || hkjhlist.size() == 0) {
			lv_plan.setVisibility(View.GONE);
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}
		tv_empty.setVisibility(View.GONE);
		lv_plan.setVisibility(View.VISIBLE);
		SimpleAdapter adapter = new SimpleAdapter(this, hkjhlist, R.layout.item_repayment_plan,
				new String[] { "Periods", "Principal", "Interest" },
				new int[] { R.id.tv_periods, R.id.tv_principal, R.id.tv_interest });
		lv_plan.setAdapter(adapter);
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
