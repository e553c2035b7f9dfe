package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 修改密码（登录密码、交易密码共用）：原密码、新密码、确认新密码。
 * 子类给出布局、标题、提示语，并在 modifyPass 中调用各自的接口。
 */
public abstract class ModifyPassActivity extends NomalBaseActivity {
	private Button title_two_back, confirm;
	private TextView title_two_name;
	private EditText et_old_pass, et_new_pass, et_new_pass_confirm;
	private String oldPass, newPass;
	private HashMap<String, String> mapResult;

	private final int layoutId;
	private final String title;
	// 原密码、新密码、确认新密码为空时及新密码格式错误时的提示
	private final String tipOld, tipNew, tipConfirm, tipFormat;

	protected ModifyPassActivity(int layoutId, String title, String tipOld, String tipNew, String tipConfirm, String tipFormat) {
		this.layoutId = layoutId;
		this.title = title;
		this.tipOld = tipOld;
		this.tipNew = tipNew;
		this.tipConfirm = tipConfirm;
		this.tipFormat = tipFormat;
	}

	/**
	 * 提交修改（在子线程中调用），密码为明文，由子类加密后传给接口
	 */
	protected abstract HashMap<String, String> modifyPass(String oldPass, String newPass);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(layoutId);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText(title);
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
			showToast(tipOld);
			et_old_pass.requestFocus();
			return;
		}
		if ("".equals(newPass)) {
			showToast(tipNew);
			et_new_pass.requestFocus();
			return;
		}
		if ("".equals(confirmPass)) {
			showToast(tipConfirm);
			et_new_pass_confirm.requestFocus();
			return;
		}
		if (!RegularExp.patternPassword(newPass)) {
			showToast(tipFormat);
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
				mapResult = modifyPass(oldPass, newPass);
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
