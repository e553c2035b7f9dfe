/*
 * Shows the confirmation after an investment, or the assignment case when the "assignment" extra
 * is true, filling the name, amount and income from Intent extras. As on the sibling success
 * screen, a "has_red_packet" value of "3" makes the confirm button open OpenHBActivity for ln_no;
 * otherwise it returns to MainTabActivity.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.main.openhb.OpenHBActivity;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

public class InvestmentSuccessActivity extends NomalBaseActivity {

	private boolean assignment;// true代表债权转让，
	/**
	 * Set in onCreate and used by onClick to build the next screen's Intent.
	 */
	private Context context;
	private TextView tv_name;
	private TextView tv_money;
	private TextView tv_sy;
	private TextView title_two_name;
	private Button btn_back;
	private RelativeLayout layout_yqsy;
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
		baseSetContentView(R.layout.investment_success);
		
		has_red_packet = getIntent().getStringExtra("has_red_packet");
		ln_no =  getIntent().getStringExtra("ln_no");
		
		assignment = getIntent().getBooleanExtra("assignment", false);
		// This id comes from com.garvetor.SuperReal.R rather than this app's R. It must still match a
		// view in investment_success, or setText fails.
		tv_name = (TextView) findViewById(com.garvetor.SuperReal.R.id.tv_name);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_sy = (TextView) findViewById(R.id.tv_sy);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资成功");
		btn_back = (Button) findViewById(R.id.title_two_back);
		layout_yqsy = (RelativeLayout) findViewById(R.id.layout_yqsy);
		btn_back.setOnClickListener(this);
		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);
		setSildingFinishLayout(true);

		tv_tiphb = (TextView) findViewById(R.id.tv_tiphb);
		// Null-safe: a missing extra compares false and hides the tip.
		if( "3".equalsIgnoreCase(has_red_packet)){
			tv_tiphb.setVisibility(View.VISIBLE);
			sure.setText("立即拆红包");
		}else{
			tv_tiphb.setVisibility(View.GONE);
			sure.setText("查看更多项目");
		}

		String money = getIntent().getStringExtra("money");
		tv_name.setText(getIntent().getStringExtra("name"));

		// For an assignment, the expected-income row is hidden and the income is folded into the
		// amount text. The text is formatMoney(money), a newline, then formatMoney(income) inside
		// the parenthesised label; money "1000" with income "12.5" gives two lines carrying those
		// two values as formatMoney renders them.
		if (assignment) {
			layout_yqsy.setVisibility(View.GONE);
			tv_money.setText(PublicUtil.formatMoney(money)
					+ "\n"
					+ "(含应付利息"
					+ PublicUtil.formatMoney(getIntent().getStringExtra(
							"income")) + ")");
		} else {
			tv_money.setText(PublicUtil.formatMoney(money));
			// Unlike the amount, the income is shown exactly as passed, without formatMoney.
			tv_sy.setText(getIntent().getStringExtra("income"));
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
			// The tip's visibility decides the target, and this activity finishes in both cases,
			// so Back from the next screen does not return here.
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
