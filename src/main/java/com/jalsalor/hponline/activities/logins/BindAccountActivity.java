package com.jalsalor.hponline.activities.logins;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * description: 第三方账号绑定注册
 * LoginActivity 在第三方（QQ / 新浪）授权后打开，extras: "tuserid", "tusertype"（"1" QQ, "2" 新浪），
 * "newuserid", "strtlrid"。注册新账户并与第三方账号绑定（UM001）。
 */
public class BindAccountActivity extends BaseActivity {

	private static final int REGISTER = 4097;
	private static final int GET_CODE = 4098;

	private EditText et_account, et_pass, et_pass_confirm, et_phone_no, et_code, et_recommand_code;
	private TextView title_two_name;
	private Button title_two_back, btn_get_code, confirm;
	private String account, password, confirmPwd, phoneNo, code, recommandCode, key;
	private String tuserid, tusertype;
	private HashMap<String, String> mapReturn, mapGetCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bind_account);
		tuserid = getIntent().getStringExtra("tuserid");
		tusertype = getIntent().getStringExtra("tusertype");

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("绑定账号");

		et_account = (EditText) findViewById(R.id.et_account);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass_confirm = (EditText) findViewById(R.id.et_pass_confirm);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_code = (EditText) findViewById(R.id.et_code);
		et_recommand_code = (EditText) findViewById(R.id.et_recommand_code);
		et_recommand_code.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	/**
	 * 获取短信验证码（与注册相同，smstype "3"），成功后保存 TXN_CD 作为 key
	 */
	private void getCode() {
		phoneNo = et_phone_no.getText().toString().trim();
		if (phoneNo == null || "".equals(phoneNo)) {
			showToast("请输入手机号码");
			et_phone_no.requestFocus();
			return;
		}
		if (!RegularExp.patternPhone(phoneNo)) {
			showToast("请输入正确的手机号码");
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(BindAccountActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapGetCode = GetDataMethod.getVerifyCode(BindAccountActivity.this, Constants.getCurTime(), "",
						phoneNo, "3", "", "", "", "");
				mHandler.sendEmptyMessage(GET_CODE);
			}
		}).start();
	}

	/**
	 * 绑定注册
	 */
	private void bindRegister() {
		account = et_account.getText().toString().trim();
		password = et_pass.getText().toString().trim();
		confirmPwd = et_pass_confirm.getText().toString().trim();
		phoneNo = et_phone_no.getText().toString().trim();
		code = et_code.getText().toString().trim();
		recommandCode = et_recommand_code.getText().toString().trim();
		if ("".equals(account)) {
			showToast("请输入账户名");
			et_account.requestFocus();
			return;
		}
		if ("".equals(password)) {
			showToast("请输入密码");
			et_pass.requestFocus();
			return;
		}
		if (!RegularExp.patternPassword(password)) {
			showToast("密码6-16位是数字和字母组合");
			et_pass.requestFocus();
			return;
		}
		if (!password.equals(confirmPwd)) {
			showToast("两次输入的密码不一致");
			et_pass_confirm.requestFocus();
			return;
		}
		if (!RegularExp.patternPhone(phoneNo)) {
			showToast("请输入正确的手机号码");
			et_phone_no.requestFocus();
			return;
		}
		if ("".equals(code)) {
			showToast("请输入验证码");
			et_code.requestFocus();
			return;
		}
		if (key == null) {
			showToast("请先获取验证码");
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(BindAccountActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 注册类型 "1" 个人
				mapReturn = GetDataMethod.bindRegister(BindAccountActivity.this, Constants.getCurTime(), account,
						MD5.crypt(password), recommandCode, "1", code, key, phoneNo, tuserid, tusertype);
				mHandler.sendEmptyMessage(REGISTER);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			if (msg.what == REGISTER) {
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			} else if (msg.what == GET_CODE) {
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))) {
						key = mapGetCode.get("TXN_CD");
					}
					showToast(mapGetCode.get("returnMsg"));
				} else {
					showToast(getString(R.string.load_data_error));
				}
			}
		}
	};

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_get_code:
			getCode();
			break;
		case R.id.confirm:
			bindRegister();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
