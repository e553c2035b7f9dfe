/*
 * Shows the assignment application screen: it sets the layout and title and wires the back button.
 * A back tap ends the activity in onClick after the base class handles the click.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.hq.R;

public class ApplyInvestAssignmentActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_assignment);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("债权转让申请");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Any id other than the back button is ignored here.
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
	}
}
