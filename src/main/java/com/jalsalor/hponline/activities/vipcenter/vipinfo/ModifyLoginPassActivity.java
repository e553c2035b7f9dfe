package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 修改登录密码（UM006）：原密码、新密码、确认新密码
 */
public class ModifyLoginPassActivity extends NomalBaseActivity {
	private Button title_two_back, confirm;
	private TextView title_two_name;
	private EditText et_old_pass, et_new_pass, et_new_pass_confirm;
	private String oldPass, newPass;
	private HashMap<String, String> mapResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_modify_login_pass);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("修改登录密码");
		et_old_pass = (EditText) findViewById(R.id.et_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_new_pass_confirm = (EditText) findViewById(R.id.et_new_pass_confirm);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
	}

	private void confirm() {
		oldPass = et_old_pass.getText().toString().trim();
		newPass = et_new_pass.getText().toString().trim();
		String confirmPass = et_new_pass_confirm.getText().toString().trim();
		if ("".equals(oldPass)) {
			showToast("请输入原登录密码");
			et_old_pass.requestFocus();
			return;
		}
		if ("".equals(newPass)) {
			showToast("请输入新密码");
			et_new_pass.requestFocus();
			return;
		}
		if ("".equals(confirmPass)) {
			showToast("请确认新密码");
			et_new_pass_confirm.requestFocus();
			return;
		}
		if (!RegularExp.patternPassword(newPass)) {
			showToast("密码格式错误，必须为6-16位字母+数字");
			return;
		}
		if (!newPass.equals(confirmPass)) {
			showToast("两次输入的密码不一致");
			return;
		}
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapResult = GetDataMethod.modifyLoginPass(ModifyLoginPassActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, MD5.crypt(oldPass), MD5.crypt(newPass));
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.confirm:
			confirm();
			break;
		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			if (msg.what == 4097) {
				if (mapResult != null) {
					showToast(mapResult.get("returnMsg"));
					if ("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))) {
						finish();
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
			}
		}
	};
}
