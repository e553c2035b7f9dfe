/*
 * Shows the real-name verification screen. It fills the name and ID-number fields from the
 * launching Intent's basicUsername and basicIdnum extras, and the title back button closes the
 * screen. mHandler reacts to message 4097 by reading returnCode from mapReturn: "0" or "1" opens
 * VipVerifySuccessActivity with idCard and the name and then closes this screen. Any other code
 * shows returnMsg as a toast, and a null map shows the load error string.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 实名认证
 *
 */
public class VipVerifyCertifiedActivity extends NomalBaseActivity {
	private Context context;
	private TextView title_two_name;
	private Button btn_back;
	private EditText edit_name;
	private EditText edit_no;
	private String basicUsername,basicIdnum,idCard;
	private HashMap<String, String> mapReturn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.vip_verify_certified);

		basicUsername=getIntent().getStringExtra("basicUsername");
		basicIdnum=getIntent().getStringExtra("basicIdnum");

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("实名认证");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_no=(EditText) findViewById(R.id.edit_no);

		// A value that TextUtil.isNumeric accepts leaves its field empty. Any other value is shown
		// after TextUtil's replacement: setreplace0 for the name and setreplace for the ID number.
		if(!TextUtil.isNumeric(basicUsername)){
			edit_name.setText(TextUtil.setreplace0(basicUsername));
		}else{
			edit_name.setText("");
		}
		if(!TextUtil.isNumeric(basicIdnum)){
			edit_no.setText(TextUtil.setreplace(basicIdnum));
		}else{
			edit_no.setText("");
		}

		getTitle(title_two_name, "实名认证");
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed before the switch, so it closes for every message, including
			// those the default branch ignores.
			CancelProgressDialog();
			switch (msg.what) {		
			case 4097:
				if (mapReturn != null) {
					// Both "0" and "1" count as success, and returnMsg is toasted on either
					// branch.
					if ("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						Intent intent=new Intent(context,VipVerifySuccessActivity.class);
						intent.putExtra("idCard", idCard);
						intent.putExtra("name", basicUsername);
						startActivity(intent);
						// Finishing after startActivity removes this screen from the back stack,
						// so going back from the success screen skips it.
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:	
				break;
			}
		}
	};
}
