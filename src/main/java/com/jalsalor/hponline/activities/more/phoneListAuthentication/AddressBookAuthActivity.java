package com.jalsalor.hponline.activities.more.phoneListAuthentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.hq.R;

/**
 * 通讯录认证入口：显示认证状态（extra "authStatus"），"开始认证" 进入手机验证
 * （AddressErifPhoneActivity），验证通过后再提交通讯录（AddressBookCommitActivity）。
 */
public class AddressBookAuthActivity extends BaseActivity {

	private Button title_two_back, btn_start_auth;
	private TextView title_two_name, tv_auth_status;
	private String authStatus;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.address_book_auth);
		authStatus = getIntent().getStringExtra("authStatus");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("通讯录认证");
		tv_auth_status = (TextView) findViewById(R.id.tv_auth_status);
		btn_start_auth = (Button) findViewById(R.id.btn_start_auth);
		btn_start_auth.setOnClickListener(this);

		// "1" 已认证，其余按未认证处理 [guess: 状态码只有 "-1"（无需认证）由调用方确定]
		if ("1".equals(authStatus)) {
			tv_auth_status.setText("已认证");
			btn_start_auth.setText("重新认证");
		} else {
			tv_auth_status.setText("未认证");
			btn_start_auth.setText("开始认证");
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
		case R.id.btn_start_auth:
			Intent intent = new Intent(context, AddressErifPhoneActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
