package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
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
 * 修改交易密码（UM007）：原交易密码、新交易密码、确认。
 * 忘记交易密码时转到短信重置（SetTransaPassActivity）。
 */
public class ModifyTransaPassActivity extends NomalBaseActivity {
	private Button title_two_back, confirm, btn_forget_pass;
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
		baseSetContentView(R.layout.activity_modify_transa_pass);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("修改交易密码");
		et_old_pass = (EditText) findViewById(R.id.et_old_pass);
		et_new_pass = (EditText) findViewById(R.id.et_new_pass);
		et_new_pass_confirm = (EditText) findViewById(R.id.et_new_pass_confirm);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		btn_forget_pass = (Button) findViewById(R.id.btn_forget_pass);
		btn_forget_pass.setOnClickListener(this);
	}

	private void confirm() {
		oldPass = et_old_pass.getText().toString().trim();
		newPass = et_new_pass.getText().toString().trim();
		String confirmPass = et_new_pass_confirm.getText().toString().trim();
		if ("".equals(oldPass)) {
			showToast("请输入原交易密码");
			et_old_pass.requestFocus();
			return;
		}
		if ("".equals(newPass)) {
			showToast("请输入新交易密码");
			et_new_pass.requestFocus();
			return;
		}
		if ("".equals(confirmPass)) {
			showToast("请确认新交易密码");
			et_new_pass_confirm.requestFocus();
			return;
		}
		if (!RegularExp.patternPassword(newPass)) {
			showToast("密码6-16位是数字和字母组合");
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
				mapResult = GetDataMethod.modifyTransaPass(ModifyTransaPassActivity.this, Constants.getCurTime(),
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
		case R.id.btn_forget_pass:
			// 忘记交易密码，通过短信验证重新设置
			Intent intent = new Intent(ModifyTransaPassActivity.this, SetTransaPassActivity.class);
			intent.putExtra("tab", "MemberInfo");// 标志跳转来源
			startActivity(intent);
			finish();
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
