package com.jalsalor.hponline.activities.base;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.hq.R;

/**
 * 注册后引导流程中的一步（实名认证、充值）。
 * extra "tab"："MemberInfo" 从会员中心进入，可返回；其它值（如注册后的 "100"）为引导流程，不能返回，可跳过到首页。
 */
public abstract class GuideStepActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back, btn_skip;
	protected String tab;

	/**
	 * 设置布局和标题，取 tab，按是否在引导流程中设置返回和跳过按钮（布局含 title_two_back、btn_skip）
	 */
	protected void initGuideView(int layoutId, String title) {
		baseSetContentView(layoutId);
		tab = getIntent().getStringExtra("tab");

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText(title);
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		btn_skip = (Button) findViewById(R.id.btn_skip);
		btn_skip.setOnClickListener(this);

		if ("MemberInfo".equalsIgnoreCase(tab)) {
			btn_skip.setVisibility(View.GONE);
		} else {
			btn_back.setVisibility(View.GONE); // 不允许用户返回
			setSildingFinishLayout(false);
		}
		getTitle(title_two_name, title);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_skip: // 稍后再做，去首页
			Intent intent = new Intent(context, MainTabActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
