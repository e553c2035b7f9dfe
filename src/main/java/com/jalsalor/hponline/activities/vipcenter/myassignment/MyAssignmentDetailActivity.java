/*
 * Shows the details of one debt-transfer entry, which the list screen passes in as a serialized
 * map under the "itemMap" extra. initView installs the layout and looks up every field, and it
 * must run before initData, which writes into those TextViews. The back button closes the screen
 * through onClick.
 */
package com.jalsalor.hponline.activities.vipcenter.myassignment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class MyAssignmentDetailActivity extends NomalBaseActivity {

	/** 标题文本 **/
	private TextView title_two_name;
	/** 返回按钮 **/
	private Button btn_back;
	/** 终止转让按钮 **/
	private Button btn_end;
	
	/**
	 * Value views of the detail layout, looked up in initView and filled from the row map in
	 * initData.
	 */
	private TextView tv_creditor_id;
	private TextView tv_principal;
	private TextView tv_interest;
	private TextView tv_assignment_endline;
	private TextView tv_assignment_sum;
	private TextView tv_assignment_rate;
	private TextView tv_repay_way;
	private TextView tv_assignment_reason;
	private TextView tv_lowest_invest;
	private TextView tv_start_time;
	private TextView tv_end_time;
	private TextView tv_assignment_status;
	
	/**
	 * Row map from the list screen, keyed by the server's field names such as LN_NM, TRF_AMT,
	 * LN_RATE and LN_TERM; it is read once in initData.
	 */
	private HashMap<String, String> mapIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化布局
	 */
	protected void initView() {
		super.initView();
		// The findViewById calls below search the layout installed here, so this call has to come
		// before them.
		baseSetContentView(R.layout.my_assignment_detail);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让详情");
		
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		tv_creditor_id = (TextView) findViewById(R.id.tv_creditor_id);
		tv_principal = (TextView) findViewById(R.id.tv_principal);
		tv_interest = (TextView) findViewById(R.id.tv_interest);
		tv_assignment_endline = (TextView) findViewById(R.id.tv_assignment_endline);
		tv_assignment_sum = (TextView) findViewById(R.id.tv_assignment_sum);
		tv_assignment_rate = (TextView) findViewById(R.id.tv_assignment_rate);
		tv_repay_way = (TextView) findViewById(R.id.tv_repay_way);
		tv_assignment_reason = (TextView) findViewById(R.id.tv_assignment_reason);
		tv_lowest_invest = (TextView) findViewById(R.id.tv_lowest_invest);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		tv_assignment_status = (TextView) findViewById(R.id.tv_assignment_status);
		
		btn_end = (Button) findViewById(R.id.btn_end);
		btn_end.setOnClickListener(this);
		
		getTitle(title_two_name,"债权转让详情");
	}
	
	@Override
	protected void initData() {
		super.initData();
		
		// The list screen sets this extra with bundle.putSerializable on a row tap, and the cast
		// assumes the String-to-String map built there.
		mapIntent = (HashMap<String, String>) getIntent().getSerializableExtra("itemMap");
		
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_principal.setText(mapIntent.get("TRF_AMT"));
		// The rate goes through PublicUtil.keep2Diget and gets a full-width percent sign, the same
		// way the list rows show it.
		tv_interest.setText(PublicUtil.keep2Diget(mapIntent.get("LN_RATE"))+"％");
		tv_assignment_endline.setText(mapIntent.get("LN_TERM"));
		
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
		tv_creditor_id.setText(mapIntent.get("LN_NM"));
	}

	/**
	 * 点击事件
	 */
	public void onClick(View view) {
		// The NBSEventTraceEngine enter and exit calls bracket the whole handler, so the exit call
		// must stay after the switch.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		// Only the back button's id is acted on; every other id falls through to the empty
		// default.
		switch (view.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
