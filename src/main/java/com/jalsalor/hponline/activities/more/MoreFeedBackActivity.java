/*
 * Collects feedback text and submits it. When the text is non-empty, commit shows a progress
 * dialog and calls GetDataMethod.userFeedback on a worker thread with the current time, sessionId
 * and the text. It then posts GET to mHandler, which dismisses the dialog and toasts returnMsg.
 * The screen closes only when returnCode is "1" or "0".
 */
package com.jalsalor.hponline.activities.more;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class MoreFeedBackActivity  extends BaseActivity{

	private Button title_two_back;
	private TextView title_two_name;
	private EditText ed_feedback;
	private Button commit;
	/**
	 * Replaced by the worker thread before GET is posted, then read by the handler on the main
	 * thread.
	 */
	private HashMap<String, String> mapReturn= new HashMap<String, String>();
	private Context context;
	/**
	 * Message code that links the worker thread to the handler case.
	 */
	private final int GET=17;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.more_feedback);
		title_two_back=(Button)findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name=(TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("意见反馈");
		ed_feedback=(EditText)findViewById(R.id.ed_feedback);
		commit=(Button)findViewById(R.id.commit);
		commit.setOnClickListener(this);
		
		 getTitle(title_two_name, "意见反馈");

	}
	
	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.commit:
			final String eds=ed_feedback.getText().toString();
			// Only an empty string is rejected; text made only of spaces is still submitted.
			if(TextUtils.isEmpty(eds)){
				showToast("请输入您的意见或者建议");
			}else{
				commitdata(eds);
			}
			
			break;

		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void commitdata(final String eds) {
	      showProgressDialog(context);
	      new Thread(new Runnable() {					
				@Override
				public void run() {
				    mapReturn=GetDataMethod.userFeedback(context, Constants.getCurTime(), UskyApplication.sessionId,eds);
				    mHandler.sendEmptyMessage(GET);
				}
			}).start();
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			// The dialog is dismissed for every message before the switch runs.
			CancelProgressDialog();
			switch (msg.what) {
			case GET://意见反馈
				if(mapReturn != null ){
					// Either success code shows the server message and closes the screen. Other
					// codes show the message and keep the text for another try.
					if ("1".equals(mapReturn.get("returnCode"))||"0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						finish();
					}else{
						showToast(mapReturn.get("returnMsg"));
					}
					
				}else {
					// A null result from userFeedback shows the generic load error.
					showToast(getString(R.string.load_data_error));
				}
				break;
			
			default:
				break;
			}
			
		};
	};
}
