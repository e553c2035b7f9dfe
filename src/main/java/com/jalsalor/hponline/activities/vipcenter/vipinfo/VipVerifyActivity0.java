package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsalor.hponline.activities.base.GuideStepActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 实名认证：姓名 + 身份证号（UM022），成功后进入 VipVerifySuccessActivity（"tab", "idCard", "isact", "actmsg"）。
 * extra "tab"："MemberInfo" 从会员中心进入，可返回；其它值（如注册后的 "100"）为引导流程，不能返回，可跳过到首页。
 */
public class VipVerifyActivity0 extends GuideStepActivity {

	private static final int VERIFY = 4097;
	/** 证件类型：身份证 [guess] */
	private static final String ID_TYPE = "0";

	private Button btn_submit;
	private EditText edit_name, edit_no;
	private String name, idno;
	private HashMap<String, String> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		initGuideView(R.layout.vip_verify0, "实名认证");
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_no = (EditText) findViewById(R.id.edit_no);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}

	private void verify() {
		name = edit_name.getText().toString().trim();
		idno = edit_no.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入真实姓名");
			edit_name.requestFocus();
			return;
		}
		if (!RegularExp.patternIdcard(idno)) {
			showToast("身份证号码格式不正确");
			edit_no.requestFocus();
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.verifyRealName(context, Constants.getCurTime(), UskyApplication.sessionId,
						name, ID_TYPE, idno, "", "", "", "");
				mHandler.sendEmptyMessage(VERIFY);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case VERIFY:
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						markVerified();
						Intent intent = new Intent(context, VipVerifySuccessActivity.class);
						intent.putExtra("tab", tab);
						intent.putExtra("idCard", idno);
						intent.putExtra("isact", mapReturn.get("isact"));
						intent.putExtra("actmsg", mapReturn.get("actmsg"));
						startActivity(intent);
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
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

	/**
	 * 本地记下实名认证结果：认证标志第二位置 "1"，保存姓名和证件号
	 */
	private void markVerified() {
		String bits = UskyApplication.USERINFO.getAuh_sts_bit();
		StringBuilder sb = new StringBuilder(bits == null ? "" : bits);
		while (sb.length() < 2) {
			sb.append('0');
		}
		sb.setCharAt(1, '1');
		UskyApplication.USERINFO.setAuh_sts_bit(sb.toString());
		UskyApplication.USERINFO.setCi_rel_nm(name);
		UskyApplication.USERINFO.setIdno(idno);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_submit) {
			verify();
		}
	}
}
