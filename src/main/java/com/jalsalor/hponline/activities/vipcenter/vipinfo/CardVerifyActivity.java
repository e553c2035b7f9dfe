package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 银行卡小额验证：用户输入银行卡收到的验证金额，提交后台核对。
 * 由 BankCardBandInfoActivity 打开，extras 中 "items" 为该卡的数据行（acNo, bcnNm, verSts…）。
 */
public class CardVerifyActivity extends NomalBaseActivity {

	private static final int VERIFY = 4097;

	private TextView title_two_name, tv_bank_no, tv_manual_verify;
	private Button btn_back, btn_apply;
	private EditText et_verify_money;
	private HashMap<String, String> mapCardInfos = new HashMap<String, String>();
	private HashMap<String, String> mapVerify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.card_verify);
		mapCardInfos = (HashMap<String, String>) getIntent().getSerializableExtra("items");
		if (mapCardInfos == null) {
			mapCardInfos = new HashMap<String, String>();
		}

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("银行卡验证");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_bank_no = (TextView) findViewById(R.id.tv_bank_no);
		et_verify_money = (EditText) findViewById(R.id.et_verify_money);
		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);
		tv_manual_verify = (TextView) findViewById(R.id.tv_manual_verify);
		tv_manual_verify.setOnClickListener(this);

		String no = mapCardInfos.get("acNo");
		if (no == null) {
			no = "";
		}
		if (no.length() > 4) { // 取得银行卡的后四位
			no = no.substring(no.length() - 4);
		}
		tv_bank_no.setText(mapCardInfos.get("bcnNm") + "(尾号为" + no + ")");
	}

	/**
	 * 提交验证金额
	 */
	private void cardVerify() {
		final String money = et_verify_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			showToast("请输入验证金额");
			et_verify_money.requestFocus();
			return;
		}
		if (!RegularExp.patternFloat(money)) {
			showToast("请输入正确的金额");
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapVerify = GetDataMethod.getCardVerifyLine(context, Constants.getCurTime(), mapCardInfos.get("acNo"), money);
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
				if (mapVerify != null) {
					// "1"/"0" 均为成功，返回列表页（列表在 onResume 中刷新）
					if ("1".equals(mapVerify.get("returnCode")) || "0".equals(mapVerify.get("returnCode"))) {
						showToast(mapVerify.get("returnMsg"));
						finish();
					} else {
						showToast(mapVerify.get("returnMsg"));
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
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_apply:
			cardVerify();
			break;
		case R.id.tv_manual_verify:
			// 手动验证银行卡
			Intent intent = new Intent(context, CarVerifyManualActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("items", (Serializable) mapCardInfos);
			intent.putExtras(bundle);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
