/*
 * Runs the registration screen, which collects an account name, a password and its confirmation, a
 * recommendation code, a phone number and an SMS verification code, and tracks whether personal or
 * company registration is chosen. initView first records the current time in curTime, then binds
 * the views and routes the confirm, back, get-code, public-code and agreement clicks to onClick.
 * Requesting a code validates the phone number and starts a worker thread that stores the server
 * reply in mapGetCode. The thread then posts message 4098 to mHandler, which reads the reply on
 * the main thread. Registration checks the fields in a fixed order and stops at the first failure.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * description: 用户注册
 * 
 */
public class Register1Activity extends BaseActivity {

	private EditText et_account, et_pass, et_recommand_code, et_pass_confirm,
			et_phone_no, et_code;
	private TextView title_two_name, protocol_agreement, tv_public_recommand_code;
	private CheckBox protocol_radio;
	private Button confirm, title_two_back, btn_get_code;
	/**
	 * These strings are filled from the input fields each time register or getCode runs; key is
	 * filled only from the TXN_CD entry of a successful verification-code reply.
	 */
	private String account, password, code, recommandCode, curTime,
			confirmPwd, phoneNo, key;

	private RadioGroup radio_g_change;
	private RadioButton rb_personal, rb_company;
	/**
	 * Only onCheckListener changes this; a checked id that matches neither radio button leaves the
	 * previous value.
	 */
	private String regType = "1";// 1为个人注册，2为企业注册
	/**
	 * Starts true and changes only when the agreement checkbox is toggled, so if the box is never
	 * touched the agreement check in register passes.
	 */
	private boolean isChecked = true;
	/**
	 * Each map is written by a worker thread and read only by mHandler after that thread posts its
	 * message, so the handler sees the finished reply.
	 */
	private HashMap<String, String> mapReturn, mapGetCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		getSavedData();
		setContentView(R.layout.activity_register);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("个人用户注册");

		radio_g_change = (RadioGroup) findViewById(R.id.radio_g_change);
		radio_g_change.setOnCheckedChangeListener(onCheckListener);

		rb_personal = (RadioButton) findViewById(R.id.rb_personal);
		rb_company = (RadioButton) findViewById(R.id.rb_company);

		tv_public_recommand_code = (TextView) findViewById(R.id.tv_public_recommand_code);

		protocol_agreement = (TextView) findViewById(R.id.protocol_agreement);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		et_account = (EditText) findViewById(R.id.et_account);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass_confirm = (EditText) findViewById(R.id.et_pass_confirm);
		et_recommand_code = (EditText) findViewById(R.id.et_recommand_code);
		protocol_radio = (CheckBox) findViewById(R.id.protocol_radio);
		protocol_radio
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean arg1) {
						isChecked = arg1;
					}
				});
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);

		btn_get_code.setOnClickListener(this);
		tv_public_recommand_code.setOnClickListener(this);
		protocol_agreement.setOnClickListener(this);
		// Letters typed into the recommendation code field are converted to upper case as they are
		// entered.
		et_recommand_code.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
	}

	/**
	 * @Method name:register
	 * @Return: void
	 * @Description:注册
	 */
	private void register() {
		// All fields are read and trimmed before any check, so whitespace-only input counts as
		// empty.
		account = et_account.getText().toString().trim();
		password = et_pass.getText().toString().trim();
		confirmPwd = et_pass_confirm.getText().toString().trim();

		recommandCode = et_recommand_code.getText().toString().trim();
		code = et_code.getText().toString().trim();
		if (account == null || "".equals(account)) {
			showToast("请输入账户名");
			et_account.requestFocus();
			return;
		}
		if (password == null || "".equals(password)) {
			showToast("请输入密码");
			et_pass.requestFocus();
			return;
		}
		if (confirmPwd == null || "".equals(confirmPwd)) {
			showToast("请确认密码");
			et_pass_confirm.requestFocus();
			return;
		}
		if (recommandCode == null || "".equals(recommandCode)) {
			showToast("若没有推荐人，请输入示例商城公共推荐码");
			et_recommand_code.requestFocus();
			return;
		}
		// The format checks run only after the four required fields are non-empty; the password
		// rule comes before the match with the confirmation, and the verification code and
		// agreement are checked last.
		if (!RegularExp.patternPassword(password)) {
			showToast("密码6-16位是数字和字母组合");
		} else if (!password.equals(confirmPwd)) {
			showToast("两次输入的密码不一致");
			et_pass.requestFocus();
			return;
		} else if (code == null || "".equals(code)) {
			showToast("请输入验证码");
			et_code.requestFocus();
			return;
		} else if (!isChecked) {
			showToast("请同意协议");
		} else {
			// Reached only when every check above has passed.
			showProgressDialog(Register1Activity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {
				}
			}).start();
		}
	}

	/**
	 * @Method name:getSavedData
	 * @Return: void
	 * @Description:记录当前时间
	 */
	private void getSavedData() {
		// Formats the current time as a 14-digit string of year, month, day, hour, minute and
		// second; java.sql.Date extends java.util.Date, so the formatter accepts it.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		curTime = sdf.format(curDate);
	}

	private RadioGroup.OnCheckedChangeListener onCheckListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			// Compares the checked id against the two buttons' ids: the personal button gives "1"
			// and the company button gives "2".
			if (arg1 == rb_personal.getId()) {
				regType = "1";
			} else if (arg1 == rb_company.getId()) {
				regType = "2";
			}
		}
	};

	/**
	 * @Method name:getCode
	 * @Return: void
	 * @Description:获取验证码
	 */
	private void getCode() {
		// An empty phone number gets a toast and focus, and a number that fails
		// RegularExp.patternPhone gets only a toast; only a valid number starts the request.
		phoneNo = et_phone_no.getText().toString().trim();
		if (phoneNo == null || "".equals(phoneNo)) {
			showToast("请输入手机号码");
			et_phone_no.requestFocus();
			return;
		} else if (!RegularExp.patternPhone(phoneNo)) {
			showToast("请输入正确的手机号码");
			return;
		} else {
			showProgressDialog(Register1Activity.this);
			new Thread(new Runnable() {
				@Override
				public void run() {

					// Blocking network work stays on this worker thread, and the resulting map is
					// handed to the main thread through mHandler.
					mapGetCode = GetDataMethod.getVerifyCode(
							Register1Activity.this, Constants.getCurTime(), "",
							phoneNo, "3", "", "", "", "");

					mHandler.sendEmptyMessage(4098);
				}
			}).start();
		}
	}

	/**
	 * Created during field initialisation, so it is bound to the thread that builds the activity,
	 * and its handleMessage runs there, where the toasts and finish() can be called.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For 4097, a returnCode of "1" or "0" shows the message and closes the screen; any
			// other code only shows the message, and a null map shows the generic load error.
			if (msg.what == 4097) {
				CancelProgressDialog();
				if (mapReturn != null) {
					if (!"1".equals(mapReturn.get("returnCode"))
							&& !"0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
					} else {
						showToast(mapReturn.get("returnMsg"));
						finish();
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			} else if (msg.what == 4098) {
				// Dismisses the progress dialog before inspecting the reply, so it closes whether
				// the request succeeded or not.
				CancelProgressDialog();
				if (mapGetCode != null) {
					// Only "1" counts as success here, and only then is TXN_CD kept in key.
					if ("1".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						key = mapGetCode.get("TXN_CD");
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Every click is wrapped in the trace engine's enter and exit calls, with the base class
		// handling the click before the switch.
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.confirm:
			register();
			break;
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.tv_public_recommand_code:
			// Copies the displayed public recommendation code into the input field.
			et_recommand_code.setText(tv_public_recommand_code.getText()
					.toString());
			break;
		case R.id.protocol_agreement:
			// Opens the agreement in MyWebViewActicity, passing the page title and address as the
			// "name" and "url" extras.
			Intent intent = new Intent(context, MyWebViewActicity.class);
			intent.putExtra("name", "示例商城注册协议");
			intent.putExtra("url", "https://mobi.shop.example/appserver/appimpl/contract!show.action");
			startActivity(intent);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
