/*
 * Entry menu for the user's investments: one row opens MyInvestInfoActivity (investment projects)
 * and the other opens MyInvestRegularInfoActivity (regular plans). The back button finishes the
 * screen. No data is loaded here, and neither screen is started for a result, so nothing comes
 * back to this menu.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.hq.R;

public class MyInvestTypeActivity extends NomalBaseActivity
{
	private TextView title_two_name;
	private Button btn_back;
	/**
	 * The two menu rows, rel_tzxm and rel_dqjh. initView registers this activity as their click
	 * listener.
	 */
	private RelativeLayout rel_tzxm,rel_dqjh;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView()
	{
		super.initView();
		baseSetContentView(R.layout.my_invest_type);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的投资");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		rel_tzxm = (RelativeLayout) findViewById(R.id.rel_tzxm);
		rel_tzxm.setOnClickListener(this);
		rel_dqjh = (RelativeLayout) findViewById(R.id.rel_dqjh);
		rel_dqjh.setOnClickListener(this);
	}
	
	@Override
	protected void initData()
	{
		super.initData();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		// The base onClick runs before the switch so base-class handling still applies to every
		// click.
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.title_two_back:
				finish();
				break;
			case R.id.rel_tzxm:
				Intent intent_rel_zhsh = new Intent(this, MyInvestInfoActivity.class);
				startActivity(intent_rel_zhsh);
				break;
			case R.id.rel_dqjh:
				Intent intentdao = new Intent(this, MyInvestRegularInfoActivity.class);
				startActivity(intentdao);
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
