/*
 * Runs a two-step phone check made of a code request (VerificationCode) and a code check
 * (CheckVerificationCode). Each step calls the server on a background thread, stores the response
 * map in a field, and then posts message 1 or 2 to mHandler. mHandler runs on the main thread,
 * dismisses the progress dialog and reads that map, counting a returnCode of "1" or "0" as
 * success. A successful request saves ciKey and starts a 60-second TimeCount that locks the resend
 * button, and the later check must send that ciKey with the typed code. A successful check opens
 * AddressBookCommitActivity.
 */
package com.jalsalor.hponline.activities.more.phoneListAuthentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class AddressErifPhoneActivity extends BaseActivity implements View.OnClickListener{
	
	private EditText et_password;
	private Button btn_commit;
	private EditText et_account;
	private Button btn_get_code;
	/**
	 * Countdown for the resend button; it is created in initView and cancelled in onDestroy.
	 */
	private TimeCount time;
	private Button title_two_back;
	private TextView title_two_name;
	private LinearLayout ln_voice;
	private TextView voice_validate;
	/**
	 * Response of the code check; the worker thread writes it before sending message 2, and it is
	 * null when the call threw.
	 */
	private HashMap<String, String> mapResult;
	/**
	 * Response of the code request; the worker thread writes it before sending message 1, and it
	 * is null when the call threw.
	 */
	private HashMap<String, String> mapGetCode;
	/**
	 * Key from a successful code request, sent back with the typed code in CheckVerificationCode,
	 * so a check depends on an earlier successful request.
	 */
	private String ciKey="";
	/**
	 * Built with the no-argument Handler constructor while the activity is constructed on the main
	 * thread, so handleMessage runs there and can update views and start the timer.
	 */
	private Handler mHandler=new Handler() {
		public void handleMessage(Message msg) {
			// Runs before the switch, so the dialog from either request closes on every result,
			// including failures.
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				if(mapGetCode!=null){
					if("1".equals(mapGetCode.get("returnCode")) || "0".equals(mapGetCode.get("returnCode"))){
						ciKey=mapGetCode.get("ciKey");
						showToast(mapGetCode.get("returnMsg"));
						// The countdown starts only on success, so the resend button stays usable
						// when the server refused the request.
						time.start();
					}else{
						showToast(mapGetCode.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 2:
				if(mapResult!=null){
					if("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))){
						Intent intent=new Intent(context,AddressBookCommitActivity.class);
						startActivity(intent);
					}else{
						showToast(mapResult.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		baseSetContentView(R.layout.address_erification_phone);
		// 60000 ms total with 1000 ms ticks, so the button counts down from about 59 seconds to
		// the end.
		time = new TimeCount(60000, 1000);
		ln_voice=(LinearLayout) findViewById(R.id.ln_voice);
		voice_validate=(TextView) findViewById(R.id.voice_validate);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("验证手机");
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
		getTitle(title_two_name, "验证手机");
		btn_get_code=(Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		et_password=(EditText) findViewById(R.id.et_password);
		et_account=(EditText) findViewById(R.id.et_account);
		// Prefills the phone field from the logged-in user's info; onClick only checks that this
		// field is non-empty.
		et_account.setText(TextUtil.setreplace(UskyApplication.USERINFO.getMb_phn()));
		et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Six or more trimmed characters switch the commit button to its active
				// background. For example, "12345" keeps the cleared look and "123456" activates
				// it; onClick uses the same length rule.
				if(et_password.getText().toString().trim().length()>5){
					btn_commit.setBackgroundResource(R.drawable.invest_imme_selector);
				}else{
					btn_commit.setBackgroundResource(R.drawable.cancel_bg_clicked);
				}
			}
		});
		// Requests a code as soon as the screen opens, so the countdown normally starts without a
		// tap.
		VerificationCode();
	}
	
	/**
	 * 获取验证码
	 */
	private void VerificationCode(){
		if(!NetUtil.isNetworkConnected(context)){
			showToast("亲，您的网络不给力哦");
		}else{
			showProgressDialog(context);
			// The network call runs off the main thread, and its result comes back through
			// mHandler instead of touching views here.
			new Thread(new Runnable() {
				public void run() {
					try {
						mapGetCode=GetDataMethod.VerificationCode(context);
					} catch (Exception e) {
						// A null map makes the handler show the generic load-error toast.
						mapGetCode=null;
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
	
	/**
	 * 校验验证码
	 */
	private void CheckVerificationCode(){
		if(!NetUtil.isNetworkConnected(context)){
			showToast("亲，您的网络不给力哦");
		}else{
			showProgressDialog(context);

			new Thread(new Runnable() {
				public void run() {
					try {
						// Reads the code field on the worker thread and pairs it with the stored
						// ciKey.
						mapResult=GetDataMethod.CheckVerificationCode(context,ciKey,et_password.getText().toString().trim());
					} catch (Exception e) {
						mapResult=null;
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(2);
				}
			}).start();
		}
	}
	
	
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_get_code:
			if(TextUtils.isEmpty(et_account.getText().toString().trim())){
				showToast("请输入手机号");
			}else{
				VerificationCode();
			}
			break;
		case R.id.btn_commit:
			if(TextUtils.isEmpty(et_account.getText().toString().trim())){
				showToast("请输入手机号");
			}else if(TextUtils.isEmpty(et_password.getText().toString().trim())){
				showToast("请输入验证码");
			}else if(et_password.getText().toString().trim().length()>5){
				CheckVerificationCode();
			}
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks, so onTick and onFinish do not touch the views of a finished
		// activity.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * Drives btn_get_code: while ticking it cannot be clicked and shows the seconds left, and on
	 * finish it is clickable again with its original text and background.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}
		@Override
		public void onFinish() // 计时完毕时触发
		{
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
		}
		@Override
		public void onTick(long millisUntilFinished)
		// 计时过程显示
		{
			btn_get_code.setClickable(false);
			// Integer division truncates, so 42800 ms left shows 42.
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}
}
