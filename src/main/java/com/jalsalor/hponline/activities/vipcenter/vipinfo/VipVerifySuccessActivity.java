/*
 * Shows the screen reached after real-name verification succeeds and sends the user on from there.
 * The tab, isact and actmsg extras choose what is visible. The skip button opens MainTabActivity
 * and closes this screen, while setpassword opens RechargeActivity and passes the same tab along.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.hq.R;

/**
 * 实名认证成功
 *
 */
public class VipVerifySuccessActivity extends NomalBaseActivity {
	private Context context;
	private TextView title_two_name;
	private Button btn_back;
	private String tab,idCard,isact,actmsg;
	private Button setpassword,skip,sure;
	private TextView tip,hd_tip;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.vip_verify_success);
		
		tab=getIntent().getStringExtra("tab");
		idCard = getIntent().getStringExtra("idCard");
		isact=getIntent().getStringExtra("isact");
		actmsg=getIntent().getStringExtra("actmsg");
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("实名认证");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		setpassword=(Button) findViewById(R.id.setpassword);
		setpassword.setOnClickListener(this);
		skip=(Button) findViewById(R.id.skip);
		skip.setOnClickListener(this);
		sure=(Button) findViewById(R.id.sure);
		tip=(TextView) findViewById(R.id.tip);
		hd_tip=(TextView) findViewById(R.id.hd_tip);
		
		// Calling equalsIgnoreCase on the literal also copes with a missing tab extra, which takes
		// the else branch.
		if("MemberInfo".equalsIgnoreCase(tab)){
			tip.setVisibility(View.GONE);
		}else{
			// For any tab other than MemberInfo, including none, this hides the back button and
			// calls setSildingFinishLayout with false.
			btn_back.setVisibility(View.GONE);//不允许用户返回
			setSildingFinishLayout(false);
		}
		getTitle(title_two_name, "实名认证");
		
		// For example, isact "1" shows hd_tip, and a null, empty or "0" value hides it. INVISIBLE
		// keeps its layout space, unlike GONE. When actmsg is empty, the layout's own hd_tip text
		// stays.
		if(isact!=null&&!isact.equalsIgnoreCase("")&&!"0".equalsIgnoreCase(isact)){
			hd_tip.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(actmsg)){
				hd_tip.setText(actmsg);
			}
		}else{
			hd_tip.setVisibility(View.INVISIBLE);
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
		case R.id.skip://稍后设置
			Intent intent=new Intent(context,MainTabActivity.class);
			startActivity(intent);
			// Skipping clears this screen from the stack before the main tab screen takes over.
			finish();
			break;
		case R.id.setpassword://现在设置
			Intent intent1=new Intent(this,RechargeActivity.class);
			intent1.putExtra("tab", tab);
			// No finish() here, so returning from RechargeActivity lands back on this screen.
			startActivity(intent1);
			break;
		case R.id.sure:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
