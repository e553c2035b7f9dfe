/*
 * Runs a screen for setting a transaction password, moving the user through three layout panels:
 * verify a phone code plus ID card number, enter the password twice, then a final panel. Each
 * server call runs on a new worker thread. The thread stores its reply in a shared field
 * (mapGetCode or mapReturn) and posts a numbered message to mHandler, which updates the panels on
 * the main thread. The steps depend on order: the code request supplies key (from TXN_CD), the
 * next1 click captures code and idCard, and the password submission reuses both code and key. The
 * tab extra picks how leaving the screen behaves.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.KeyboardUtil;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class SetTransaPassActivity extends BaseActivity implements
		View.OnTouchListener {

	private LinearLayout lin_personal1, lin_personal2, lin_personal3,ln_voice;
	private Button confirm;
	private Button title_two_back, btn_get_code, next1, sure, skip,
			authentication;
	private TextView title_two_name, tv_phone,tv_notice;
	private EditText et_pass, et_pass_confirm, et_code, et_id_card;
	/**
	 * Session values copied in initView. code, idCard and key are filled by later steps and sent
	 * with both the verification and the password request; oldpwd starts empty.
	 */
	private String code, password, confirmPwd, strtlrid, phoneNo, userid,
			idCard, oldpwd = "", key, curTime, tab;
	/**
	 * Written by worker threads and read in mHandler; mapGetCode is shared by the code request and
	 * the verification reply.
	 */
	private HashMap<String, String> mapReturn, mapGetCode;

	/**
	 * A 60-second countdown at one-second ticks that locks the get-code button after a code is
	 * sent.
	 */
	private TimeCount time;

	/**
	 * Replaced on every touch of a password field, so it always refers to the keyboard shown most
	 * recently.
	 */
	private KeyboardUtil keyboardUtil;
	
	private TextView voice_validate;
	
	/**
	 * Created only when the countdown finishes, so it stays null until the first 60 seconds have
	 * run out.
	 */
	private VoiceClickSpan vs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Reads the session values inside a try block, so a failure leaves strtlrid, phoneNo and
	 * userid null rather than stopping the screen. If tab is "MemberInfo" the screen keeps its
	 * back button and slide-to-close, and closing it simply finishes. Otherwise the back button is
	 * hidden, sliding to close is turned off, and closing opens MainTabActivity.
	 */
	@Override
	protected void initView() {
		super.initView();
		getSavedData();
		tab = getIntent().getStringExtra("tab");
		time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
		this.baseSetContentView(R.layout.set_transapass);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("交易密码");
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		et_id_card = (EditText) findViewById(R.id.et_id_card);

		// 用户信息
		SharedPreferences preferences = UskyApplication.preferences;
		try {
			strtlrid = UskyApplication.sessionId;
			phoneNo = UskyApplication.USERINFO.getMb_phn();
			userid = UskyApplication.USERINFO.getCi_nm();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
		voice_validate=(TextView) findViewById(R.id.voice_validate);
		lin_personal1 = (LinearLayout) findViewById(R.id.lin_personal1);
		lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
		lin_personal3 = (LinearLayout) findViewById(R.id.lin_personal3);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		next1 = (Button) findViewById(R.id.next1);
		skip = (Button) findViewById(R.id.skip);

		next1.setOnClickListener(this);
		skip.setOnClickListener(this);

		tv_phone.setText(TextUtil.setreplace(phoneNo));

		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);

		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass_confirm = (EditText) findViewById(R.id.et_pass_confirm);

		sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(this);

		et_code = (EditText) findViewById(R.id.et_code);
		authentication = (Button) findViewById(R.id.authentication);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);

		if ("MemberInfo".equalsIgnoreCase(tab)) {

			sure.setVisibility(View.VISIBLE);
			sure.setOnClickListener(this);

			skip.setVisibility(View.GONE);
			authentication.setVisibility(View.GONE);
			this.setSildingFinishLayout(true);
		} else {

			authentication.setVisibility(View.GONE);
			title_two_back.setVisibility(View.GONE);
			this.setSildingFinishLayout(false);
		}
		setfinishListener(new BaseActivity.FinishListener() {

			@Override
			public void isfinishListener() {
				if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				} else {
					Intent intent = new Intent(context, MainTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		et_pass.setOnTouchListener(this);
		et_pass_confirm.setOnTouchListener(this);
	}

	/**
	 * Checks in order: password present, confirmation present, password format, then a match. Only
	 * the first failure is shown. The password is trimmed, hashed with MD5, and sent with the code
	 * and key from the earlier steps; the reply arrives as message 4097.
	 */
	private void setpassword() {

		password = et_pass.getText().toString().trim();
		confirmPwd = et_pass_confirm.getText().toString().trim();
		if (password != null && !"".equals(password)) {

			if (confirmPwd != null && !"".equals(confirmPwd)) {

				if (!RegularExp.patternPassword(password)) {
					showToast("密码6-16位是数字和字母组合");
				} else if (!password.equals(confirmPwd)) {
					showToast("两次输入的密码不一致");
					et_pass.requestFocus();
				} else {
					showProgressDialog(SetTransaPassActivity.this);
					new Thread(new Runnable() {

						@Override
						public void run() {
							mapReturn = GetDataMethod.SetTransaPass(
									SetTransaPassActivity.this, Constants.getCurTime(),
									strtlrid, MD5.crypt(password), phoneNo,
									code, key, UskyApplication.USERINFO
											.getCi_nm());
							mHandler.sendEmptyMessage(4097);
						}
					}).start();

				}

			} else {
				showToast("请确认密码");
				et_pass_confirm.requestFocus();
			}
		} else {
			showToast("请输入密码");
			et_pass.requestFocus();
		}

	}

	/**
	 * Each branch closes the progress dialog before reading the reply. A null map means the
	 * request failed, and a load-error toast is shown. For 4097, 4099 and 4100 a returnCode of "1"
	 * or "0" counts as success, while 4098 accepts only "1".
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 4097) {
				CancelProgressDialog();
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {

						// Success marks the user as having a transaction password only in the
						// local USERINFO and shows the third panel.
						if (keyboardUtil != null) {
							keyboardUtil.hideKeyboard();
						}
						showToast(mapReturn.get("returnMsg"));
						UskyApplication.USERINFO.setIs_trs("1");
						lin_personal1.setVisibility(View.GONE);
						lin_personal2.setVisibility(View.GONE);
						lin_personal3.setVisibility(View.VISIBLE);

					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			} else if (msg.what == 4098) {
				CancelProgressDialog();
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						key = mapGetCode.get("TXN_CD");
						tv_notice.setVisibility(View.VISIBLE);
						// The voice-code row is hidden only when vs is unlocked, which happens
						// after a text request (type "0"). After a voice request (type "1") vs is
						// locked and the row stays visible.
						if(ln_voice.getVisibility()==View.VISIBLE && !vs.isLock())
						{
							ln_voice.setVisibility(View.INVISIBLE);
						}
						time.start();// 开始计时
					}else{
						// On failure the voice link is attached again so the user can retry.
						if (vs != null) {
							vs.setVoiceTextView(voice_validate, context);
						}
						showToast(mapGetCode.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}

			} else if (msg.what == 4099) {
				CancelProgressDialog();
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))
							|| "0".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						key = mapGetCode.get("TXN_CD");
						lin_personal1.setVisibility(View.VISIBLE);
						lin_personal2.setVisibility(View.GONE);
						lin_personal3.setVisibility(View.GONE);
						tv_notice.setVisibility(View.VISIBLE);
						time.start();// 开始计时

					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			} else if (msg.what == 4100) {
				CancelProgressDialog();
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))
							|| "0".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						lin_personal1.setVisibility(View.GONE);
						lin_personal2.setVisibility(View.VISIBLE);
						lin_personal3.setVisibility(View.GONE);
						tv_notice.setVisibility(View.INVISIBLE);

						// 获得Input的对象
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

						imm.showSoftInput(et_code,
								InputMethodManager.SHOW_FORCED);
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			} else {
				showToast(getString(R.string.load_data_error));
			}
		}
	};

	/**
	 * Formats the current time as 14 digits, yyyyMMddHHmmss, into curTime. The requests themselves
	 * use Constants.getCurTime().
	 */
	private void getSavedData() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}
	
	/**
	 * codeType "0" asks for a text code and "1" for a voice code; the type decides whether vs is
	 * unlocked or locked before the request. The purpose "7" and both empty arguments are sent as
	 * given, and the reply arrives as message 4098.
	 */
	private void getCode(final String codeType)
	{
		if(vs != null)
		{
			if(codeType.equals("0"))
			{
				vs.unlock();
			}else {
				vs.setLock();
			}
		}
		showProgressDialog(SetTransaPassActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				mapGetCode = GetDataMethod.getVerifyCode(
						SetTransaPassActivity.this, Constants.getCurTime(),
						strtlrid, phoneNo, "7", userid, "", "",codeType);
				mHandler.sendEmptyMessage(4098);
			}
		}).start();
	}

	/**
	 * Sends code, idCard and key together, so a code must have been requested first for key to be
	 * set. The old reply map is cleared before the new one replaces it, and the result arrives as
	 * message 4100.
	 */
	private void phoneVerificationSure() {

		showProgressDialog(SetTransaPassActivity.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (mapGetCode != null) {
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod.TransaPassVerification(
						SetTransaPassActivity.this, Constants.getCurTime(),
						userid, phoneNo, code, idCard, key, strtlrid);
				mHandler.sendEmptyMessage(4100);
			}
		}).start();

	}

	/**
	 * The click handler is wrapped by the trace engine's enter and exit calls, so each branch must
	 * end with break and reach the exit call. next1 checks the code first, then whether an ID
	 * number is present, then its format. Only after all three pass does it send the verification
	 * request.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.btn_get_code:
			getCode("0");
			break;
		case R.id.confirm:
			setpassword();
			break;
		case R.id.next1:
			code = et_code.getText().toString().trim();
			idCard = et_id_card.getText().toString().trim();
			if (code != null && !"".equals(code)) {
				if(TextUtils.isEmpty(idCard))
				{
					showToast("请输入身份证号码");
				}else if(!RegularExp.patternIdcard(idCard)){
					showToast("身份证格式不正确,请重新输入");
				}
				else
					phoneVerificationSure();

			} else {
				showToast("请输入验证码");
				et_code.requestFocus();

			}
			break;
		case R.id.skip:

			Intent intent = new Intent(context, MainTabActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.sure:

			Intent intent1 = new Intent(context, MainTabActivity.class);
			startActivity(intent1);
			finish();
			break;
		case R.id.title_two_back:

			// While the password panel is showing, back returns to the first panel instead of
			// leaving the screen. When not in MemberInfo mode, leaving only starts MainTabActivity
			// and this activity is not finished.
			if (lin_personal2.isShown()) {
					lin_personal2.setVisibility(View.GONE);
					lin_personal1.setVisibility(View.VISIBLE);
					if (keyboardUtil != null) {
						keyboardUtil.hideKeyboard();
					}

			} else if ("MemberInfo".equalsIgnoreCase(tab)) {
				finish();
			} else {
				Intent intent2 = new Intent(context, MainTabActivity.class);
				startActivity(intent2);
			}

			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Matches the back-button handling: leaves the password panel if it is showing, otherwise
	 * finishes or opens MainTabActivity depending on tab. The event is still passed to the base
	 * class, so its own back handling is not suppressed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			if (keyCode == KeyEvent.KEYCODE_BACK) {

				if (lin_personal2.isShown()) {
					lin_personal2.setVisibility(View.GONE);
					lin_personal1.setVisibility(View.VISIBLE);
				} else if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				} else {
					Intent intent2 = new Intent(context, MainTabActivity.class);
					startActivity(intent2);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		/**
		 * Re-enables the get-code button, shows the voice-code row and builds a new VoiceClickSpan
		 * whose callback asks for a voice code with type "1".
		 */
		@Override
		public void onFinish() {// 计时完毕时触发
			btn_get_code.setText("重新获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
			ln_voice.setVisibility(View.VISIBLE);
			vs=new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {
				
				@Override
				public void onCalling() {
					getCode("1");
				}
			});
			vs.setVoiceTextView(voice_validate, context);
		}

		/**
		 * Integer division turns the remaining milliseconds into whole seconds; for example, 59400
		 * becomes 59. The button stays unclickable until onFinish runs.
		 */
		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_get_code.setClickable(false);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

	/**
	 * Stops the countdown so its callbacks do not touch views after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Attaches a new custom keyboard to the touched EditText on every touch event. Returning false
	 * lets the field's normal touch handling continue.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		keyboardUtil = new KeyboardUtil(SetTransaPassActivity.this, context,
				(EditText) v);
		keyboardUtil.showKeyboard();

		return false;
	}

}
