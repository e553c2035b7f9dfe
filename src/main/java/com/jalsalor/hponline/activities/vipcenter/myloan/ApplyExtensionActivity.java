/*
 * Shows the extension-request screen without loading any data: initView inflates the layout into
 * the base content area, sets the title and wires the back button, and onClick finishes the
 * activity when that button is pressed.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.hq.R;

public class ApplyExtensionActivity extends NomalBaseActivity {
	private Button btn_back;
	private TextView title_two_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_extension);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("申请展期");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		getTitle(title_two_name, "申请展期");
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		// Back closes the screen; other ids rely only on the base class handling already run
		// above.
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
