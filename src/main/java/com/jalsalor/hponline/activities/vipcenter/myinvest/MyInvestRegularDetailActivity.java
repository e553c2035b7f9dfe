/*
 * Shows the details of one regular-plan investment passed in as the "itemMap" extra, a map of
 * strings from which every label and outgoing extra is read. initView fills the views through
 * settext and decides whether the quit button appears. Taps open the invested-project list, the
 * agreement screen or the quit request. A RESULT_OK from the quit screen is handed back to this
 * screen's caller, and this screen then closes.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 定期计划  投资详情
 *
 */
public class MyInvestRegularDetailActivity extends NomalBaseActivity{

	private TextView title_two_name;
	private Button btn_back,toquit;
	private RelativeLayout rel_tzxm,rel_ht;
	
	
	private TextView tv_name,tv_rate,tv_addbj,tv_addtime,tv_backtime,tv_zt,tv_lock,tv_invest,tv_dsll,tv_tzxm_mun;
	
	/**
	 * Must be present in the intent, because initView calls containsKey on it with no null check.
	 */
	private HashMap<String, String> itemMap;
	
	/**
	 * Stays null when the map has no "planTyp"; then neither the quit button nor the agreement's
	 * isHQ flag is set.
	 */
	private String planTyp;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		 
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_invest_regu_detail);
		
		itemMap=(HashMap<String, String>) getIntent().getSerializableExtra("itemMap");
		title_two_name = (TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("定期计划详情");
		btn_back = (Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		toquit = (Button)findViewById(R.id.toquit);
		
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_rate = (TextView)findViewById(R.id.tv_rate);
		tv_addbj = (TextView)findViewById(R.id.tv_addbj);
		tv_addtime = (TextView)findViewById(R.id.tv_addtime);
		tv_backtime = (TextView)findViewById(R.id.tv_backtime);
		tv_zt = (TextView)findViewById(R.id.tv_zt);
		tv_lock = (TextView)findViewById(R.id.tv_lock);
		tv_invest = (TextView)findViewById(R.id.tv_invest);
		tv_dsll = (TextView)findViewById(R.id.tv_dsll);
		tv_tzxm_mun = (TextView)findViewById(R.id.tv_tzxm_mun);
		
		rel_tzxm = (RelativeLayout)findViewById(R.id.rel_tzxm);
		rel_ht = (RelativeLayout)findViewById(R.id.rel_ht);
		rel_tzxm.setOnClickListener(this);
		rel_ht.setOnClickListener(this);
		
		// Hidden by default; only the planTyp and status check below can show it.
		toquit.setVisibility(View.GONE);
		
		if(itemMap.containsKey("planTyp")){
			planTyp = itemMap.get("planTyp");
			String joinDays=itemMap.get("joinDays");//已加入天数
			int joinDaysint=0;
			// Example: planTyp "2", status "1" and joinDays "5" show the button. A joinDays of
			// "0", empty or non-numeric (the parse error is swallowed, leaving 0) keeps it hidden.
			if("2".equalsIgnoreCase(planTyp) && "1".equalsIgnoreCase(itemMap.get("status"))){
				try {
					if(!TextUtils.isEmpty(joinDays)){
						joinDaysint= Integer.valueOf(joinDays);
					}
				} catch (Exception e) {
				} 
				if(joinDaysint>0){
					//已加入天数大于0时显示退出按钮
					toquit.setVisibility(View.VISIBLE);
					// The listener is attached only when the button is shown.
					toquit.setOnClickListener(this);
				} 
			}
		}

		 settext();
	}
	
	private void settext(){
		tv_name.setText(itemMap.get("planName"));
		// The rate is shown as received, followed by a percent sign; the money fields below go
		// through formatMoney.
		tv_rate.setText(itemMap.get("rate")+"%");
		tv_addbj.setText(PublicUtil.formatMoney(itemMap.get("ivsAmt")));
		tv_addtime.setText(itemMap.get("joinDate"));
		tv_backtime.setText(itemMap.get("exitDate"));
		tv_lock.setText(PublicUtil.formatMoney(itemMap.get("remainAmt")));//锁定本金  remainAmt
		tv_invest.setText(PublicUtil.formatMoney(itemMap.get("waitBackAmt")));//waitBackAmt 预计本息
		tv_dsll.setText(PublicUtil.formatMoney(itemMap.get("expireAmt")));//到期利息：  expireAmt 
		tv_zt.setText(itemMap.get("statusDesc")); //statusDesc
		tv_tzxm_mun.setText(itemMap.get("ivsNum"));//投资项目数量
	}
	 

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_tzxm://投资项目 
			Intent intent3 = new Intent(this, MyInvestedActivity.class);
			// The investment's txNo is sent under the key "proId".
			intent3.putExtra("proId", itemMap.get("txNo"));
			startActivity(intent3);
			break;
		case R.id.rel_ht://合同
			Intent intent2 = new Intent(this, WLYAgreementActivity.class);
			intent2.putExtra("planId", itemMap.get("planId"));
			intent2.putExtra("ln_amt", itemMap.get("ivsAmt"));
			// isHQ is added only for planTyp "2", the same type that can show the quit button.
			if ("2".equalsIgnoreCase(planTyp)) {
				intent2.putExtra("isHQ", true);
			}
			startActivity(intent2);
			break;
		case R.id.toquit://申请退出
			Intent intent = new Intent(this, MyInvestRegularToquitActivity.class);
			intent.putExtra("add", itemMap.get("ivsAmt"));
			intent.putExtra("toquit", itemMap.get("waitBackAmt"));
			intent.putExtra("expireAmt", itemMap.get("expireAmt"));
			intent.putExtra("ln_no", itemMap.get("planId"));
			intent.putExtra("tx_no", itemMap.get("txNo"));
			// The quit screen's result comes back to onActivityResult under request code 100.
			startActivityForResult(intent, 100);
			break;
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * requestCode is not checked; any RESULT_OK is passed on to this screen's caller as RESULT_OK,
	 * and this screen then closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}
}
