/*
 * Sends a verification code to the logged-in user's phone and checks the code the user types in,
 * as the first step of the face verification flow. getCaptcha and getCaptchaVer each run one
 * server request on a background thread, store the response map in a field and post a message to
 * mHandler, which closes the progress dialog and acts on the result on the main thread. The check
 * reuses TXN_CD from the code request, so a code must be requested before checking. On success
 * VER_NO goes to Constants.ver_no, and the name, ID number and type go to the host through
 * isNext(1, ...).
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/***
 * 点击发送验证码
 */

public class FaceVerFragment1 extends BaseFragment implements View.OnClickListener {
	private View view;
	private Button btn_get_code ;
	private Button btn_next ;
	private EditText et_password ;
	private EditText et_account;
	private LinearLayout ln_voice;
	private TextView voice_validate;
	private VoiceClickSpan vs;
	/**
	 * Drives the resend countdown on btn_get_code; created in onCreateView and cancelled in
	 * onDestroyView.
	 */
	private TimeCount time ;
	/**
	 * Response of the code request, written on the worker thread and read by the handler and later
	 * by getCaptchaVer for its TXN_CD.
	 */
	private HashMap<String, String> mapGetCode;
	private HashMap<String, String> mapResult;
	/**
	 * Taken from the fragment arguments, sent with both requests and forwarded to the next step in
	 * the bundle.
	 */
	private String type;
	/**
	 * Host activity, cast in onAttach; receives the step result.
	 */
	private myListenter mylistenter;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the fragment, so
	 * results are handled there. what 1 means the code request finished; what 2 means the check
	 * finished.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				if (null != mapGetCode) {
					// Both "1" and "0" count as success; any other returnCode, including a missing
					// one, only shows returnMsg.
					if("1".equals(mapGetCode.get("returnCode"))||"0".equals(mapGetCode.get("returnCode"))){
						showToast(mapGetCode.get("returnMsg"));
						// Only a successful send starts the countdown, so a failed send leaves the
						// button usable.
						time.start();
					}else{
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 2:
				if (null != mapResult) {
					if("1".equals(mapResult.get("returnCode"))||"0".equals(mapResult.get("returnCode"))){
						Constants.ver_no = mapResult.get("VER_NO");
						Bundle bundle = new Bundle();
						bundle.putString("name", mapResult.get("CIRELNM"));
						bundle.putString("idno", mapResult.get("IDNO"));
						bundle.putString("type", type);
						// Step index 1 tells the host to advance past this fragment with the
						// verified identity data.
						mylistenter.isNext(1, true, bundle);
					}else{
						showToast(mapResult.get("returnMsg"));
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
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the host activity does not implement myListenter.
		mylistenter = (myListenter)activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.face_verification1, container,false);
		// Needs arguments to be set before the view is created; a missing "type" key gives null.
		type = getArguments().getString("type");
		// 60000 ms total with 1000 ms ticks; onTick fires about once a second until onFinish.
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		ln_voice=(LinearLayout) view.findViewById(R.id.ln_voice);
		voice_validate=(TextView) view.findViewById(R.id.voice_validate);
		btn_next= (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		btn_get_code= (Button) view.findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		et_password=(EditText) view.findViewById(R.id.et_password);
		et_account = (EditText) view.findViewById(R.id.et_account);
		// The field shows the stored phone after TextUtil.setreplace, but both requests send the
		// raw number from USERINFO, not this text.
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
				// Six or more trimmed characters give the active background; onClick uses the same
				// threshold before checking.
				if(et_password.getText().toString().trim().length()>5){
					btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				}else{
					btn_next.setBackgroundResource(R.drawable.cancel_bg_clicked);
				}
			}
		});
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Stops the timer so its callbacks no longer update buttons of a destroyed view.
		time.cancel();
		super.onDestroyView();
	}

	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setClickable(false);
			// Whole seconds left, e.g. 42300 ms shows 42.
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

	/**
	 * Without a network connection only a toast is shown and no request is made.
	 */
	private void getCaptcha(final String codeType) {
		if (!NetUtil.isNetworkConnected(context))
		{
			showToast("亲，您的网络不给力哦");
		}
		else{
			showProgressDialog(context);
			if (null!=vs) {
				if (codeType.equals("0")) {
					vs.unlock();
				} else {
					vs.setLock();
				}
			}
			// The request runs off the main thread; message 1 is posted whether it succeeds or
			// throws.
			new Thread(new Runnable() {
				public void run() {
					try {
						// A failure leaves mapGetCode null. Message 1 is still sent so the dialog
						// closes.
						mapGetCode = GetDataMethod.getCaptchaR(context,UskyApplication.USERINFO.getMb_phn(),type);
						
					} catch (Exception e) {
						mapGetCode = null;
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(1);
				};
			}).start();
		}
	}
	
	private void getCaptchaVer() {
		if (!NetUtil.isNetworkConnected(context))
		{
			showToast("亲，您的网络不给力哦");
		}
		else{
			showProgressDialog(context);
			new Thread(new Runnable() {
				public void run() {
					try {
						// If no code was requested, mapGetCode is null, the call throws and the
						// catch leaves mapResult null, so the handler shows the load error.
						mapResult = GetDataMethod.getCaptchaVer(context,UskyApplication.USERINFO.getMb_phn(),mapGetCode.get("TXN_CD"),
								et_password.getText().toString().trim(),type);
						
					} catch (Exception e) {
						mapResult = null;
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(2);
				};
			}).start();
		}
	}


	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.btn_get_code:
				if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
					showToast("请输入手机号");
				} else {
					getCaptcha("0");
				}
				break;
			case R.id.btn_next:
				if (TextUtils.isEmpty(et_account.getText().toString().trim())) {
					showToast("请输入手机号");
				} else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
					showToast("请输入验证码");
				} else if(et_password.getText().toString().trim().length()>5) {
					getCaptchaVer();
				}
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
