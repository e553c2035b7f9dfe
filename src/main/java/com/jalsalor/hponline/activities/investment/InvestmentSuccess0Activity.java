/*
 * Shows the result screen after an investment that awarded an amount: the "hpbMoney" extra is
 * formatted, the "useRuleDec" text is shown, and when "has_red_packet" equals "3" a tip appears
 * and the confirm button is relabelled. The confirm click then opens OpenHBActivity with the loan
 * number or returns to MainTabActivity, and this screen closes either way.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

public class InvestmentSuccess0Activity extends NomalBaseActivity {

	/**
	 * Assigned in onCreate after the base call; read only in onClick.
	 */
	private Context context;
	private TextView title_two_name;
	private Button btn_back;
	private TextView tv_instructions;
	private TextView tv_money;
	private Button sure;
	private TextView tv_tiphb;

	private String has_red_packet;
	private String ln_no;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.investment_success0);
		
		has_red_packet = getIntent().getStringExtra("has_red_packet");
		ln_no =  getIntent().getStringExtra("ln_no");
		
		tv_instructions = (TextView) findViewById(R.id.tv_instructions);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money.setText(PublicUtil.formatMoney(getIntent().getStringExtra(
				"hpbMoney")));
		tv_instructions.setText(getIntent().getStringExtra("useRuleDec"));
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资成功");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		setSildingFinishLayout(true);

		tv_tiphb = (TextView) findViewById(R.id.tv_tiphb);
		// The literal comes first, so a missing extra (null) takes the else branch instead of
		// throwing.
		if( "3".equalsIgnoreCase(has_red_packet)){
			tv_tiphb.setVisibility(View.VISIBLE);
			sure.setText("立即拆红包");
		}else{
			tv_tiphb.setVisibility(View.GONE);
			sure.setText("查看更多项目");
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
		case R.id.sure:
			// Branches on the tip's visibility set in initView rather than on has_red_packet
			// again; isShown also requires the view to be attached with visible ancestors.
			if(tv_tiphb.isShown()){
				Intent intent = new Intent(context, OpenHBActivity.class);
				intent.putExtra("ln_no", ln_no);
				startActivity(intent);
				finish();
			}else{
				Intent intent1 = new Intent(context, MainTabActivity.class);
				startActivity(intent1);
				finish();
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
