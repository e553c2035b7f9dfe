package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/***
 * 填写银行卡信息（视频认证银行卡步骤）：姓名、卡号、开户行、分支行城市、分支行名称，
 * 提交（RZ008）成功后通知宿主进入第 42 步。
 */
public class FaceVerFragmentBankInfo extends BaseFragment implements View.OnClickListener {
	private View view;
	private EditText edit_name, edit_cardno, edit_bankname, edit_city, edit_branch;
	private Button btn_next;
	private HashMap<String, String> mapResult;
	private myListenter mylistenter;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				if (null != mapResult) {
					if ("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))) {
						mylistenter.isNext(42, true, null);
					} else {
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
		mylistenter = (myListenter) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.face_verification_bank_info, container, false);
		edit_name = (EditText) view.findViewById(R.id.edit_name);
		edit_cardno = (EditText) view.findViewById(R.id.edit_cardno);
		edit_bankname = (EditText) view.findViewById(R.id.edit_bankname);
		edit_city = (EditText) view.findViewById(R.id.edit_city);
		edit_branch = (EditText) view.findViewById(R.id.edit_branch);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		// 预填实名认证的姓名
		String name = UskyApplication.USERINFO.getCi_rel_nm();
		if (!TextUtils.isEmpty(name)) {
			edit_name.setText(name);
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_next:
			if (TextUtils.isEmpty(edit_name.getText().toString().trim())) {
				showToast("请输入姓名");
			} else if (!RegularExp.patternNubmer(edit_cardno.getText().toString().trim())) {
				showToast("请输入正确的银行卡号");
			} else if (TextUtils.isEmpty(edit_bankname.getText().toString().trim())) {
				showToast("请输入开户行");
			} else if (TextUtils.isEmpty(edit_city.getText().toString().trim())) {
				showToast("请输入分支行所在城市");
			} else if (TextUtils.isEmpty(edit_branch.getText().toString().trim())) {
				showToast("请输入分支行名称");
			} else {
				submit();
			}
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/** 提交银行卡信息 */
	private void submit() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(context);
		final String xm = edit_name.getText().toString().trim();
		final String yhkh = edit_cardno.getText().toString().trim();
		final String khh = edit_bankname.getText().toString().trim();
		final String fzhcs = edit_city.getText().toString().trim();
		final String fzhmc = edit_branch.getText().toString().trim();
		new Thread(new Runnable() {
			public void run() {
				mapResult = null;
				try {
					mapResult = GetDataMethod.getBankEdit(context, xm, yhkh, khh, fzhcs, fzhmc);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}
}
