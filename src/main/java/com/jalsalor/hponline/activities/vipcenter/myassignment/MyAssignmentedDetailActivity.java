/*
 * Detail screen that the list opens for transfers whose status is not "1"; it only wires two taps.
 * The back button closes the screen, and tapping the transferee row opens TransfereeDetailActivity
 * without passing any data to it.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.hq.R;

public class MyAssignmentedDetailActivity extends NomalBaseActivity {

	/** 标题文本 **/
	private TextView title_two_name;
	/** 返回按钮 **/
	private Button btn_back;
	
	private RelativeLayout rel_transferee;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化布局
	 */
	protected void initView() {
		super.initView();
		// The lookups below search the layout installed here, so this call must come before them.
		baseSetContentView(R.layout.my_assignmented_detail);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让详情");
		
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		rel_transferee = (RelativeLayout) findViewById(R.id.rel_transferee);
		// The row uses the activity as its listener, so its taps reach onClick with the id
		// rel_transferee.
		rel_transferee.setOnClickListener(this);
		
		getTitle(title_two_name,"债权转让详情");
	}

	/**
	 * 点击事件
	 */
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.rel_transferee:
			Intent intent = new Intent(this,TransfereeDetailActivity.class);
			startActivity(intent);
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
