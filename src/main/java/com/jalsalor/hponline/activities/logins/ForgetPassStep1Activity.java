package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 忘记密码第一步：输入用户名或手机号，查询账户信息（LM009）并发送短信验证码（104），
 * 然后进入第二步。第三步重置成功后通过 instance 关闭本页。
 */
public class ForgetPassStep1Activity extends BaseActivity {
	private Button title_two_back, next_step;
	private TextView title_two_name;
	private EditText et_account;
	private HashMap<String, String> mapInfos;// LM009 返回的账户信息
	private HashMap<String, String> mapCode;// 104 返回的验证码结果(TXN_CD)
	public static ForgetPassStep1Activity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_forget_pass_step1);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("忘记密码");
		et_account = (EditText) findViewById(R.id.et_account);
		next_step = (Button) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.next_step:
			next();
			break;
		default:
			break;
		}
	}

	/**
	 * 查询账户，成功后向账户绑定的手机发送验证码
	 */
	private void next() {
		final String account = et_account.getText().toString().trim();
		if ("".equals(account)) {
			showToast("请输入用户名或手机号！");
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
				mapCode = null;
				mapInfos = GetDataMethod.FrogetPass(ForgetPassStep1Activity.this, account);
				if (mapInfos != null && "1".equals(mapInfos.get("returnCode"))) {
					// 第二步进入即开始倒计时，所以验证码在这里先发出
					mapCode = GetDataMethod.getCaptcha(ForgetPassStep1Activity.this, Constants.getCurTime(),
							mapInfos.get("mbPhn"), "2", mapInfos.get("ciNm"), mapInfos.get("ciNo"), "0");
				}
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			if (msg.what != 4097) {
				return;
			}
			if (mapInfos == null) {
				showToast(getString(R.string.load_data_error));
				return;
			}
			if (!"1".equals(mapInfos.get("returnCode"))) {
				showToast(mapInfos.get("returnMsg"));
				return;
			}
			if (mapCode == null) {
				showToast(getString(R.string.load_data_error));
				return;
			}
			if ("1".equals(mapCode.get("returnCode")) || "0".equals(mapCode.get("returnCode"))) {
				showToast(mapCode.get("returnMsg"));
				Intent intent = new Intent(ForgetPassStep1Activity.this, ForgetPassStep2Activity.class);
				intent.putExtra("infos", mapInfos);
				intent.putExtra("mapInvestList", mapCode);
				intent.putExtra("name", mapInfos.get("ciNm"));
				startActivity(intent);
			} else {
				showToast(mapCode.get("returnMsg"));
			}
		}
	};
}
