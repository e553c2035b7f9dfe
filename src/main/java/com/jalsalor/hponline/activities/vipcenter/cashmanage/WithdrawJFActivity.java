package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 积分兑换提现手续费
 * Started by WithdrawActivity with the double extra "feeamt" (request 1). Answers RESULT_OK with the
 * int extras "Integral" (points spent) and "money" (yuan credited against the fee).
 */
public class WithdrawJFActivity extends NomalBaseActivity {

	/** 兑换比例：250积分兑换1元（与提现页默认提示 "1","250" 一致） */
	private static final int INTEGRAL_PER_YUAN = 250;

	private TextView title_two_name;
	private Button btn_back, btn_jf_confirm;
	private TextView tv_jf_balance, tv_jf_fee, tv_jf_max, tv_jf_need;
	private EditText et_jf_money;

	private double feeamt;
	/** 可用积分 */
	private int payIntegral = 0;
	private HashMap<String, String> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.withdraw_jf);
		feeamt = getIntent().getDoubleExtra("feeamt", 0);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("积分兑换");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		tv_jf_balance = (TextView) findViewById(R.id.tv_jf_balance);
		tv_jf_fee = (TextView) findViewById(R.id.tv_jf_fee);
		tv_jf_max = (TextView) findViewById(R.id.tv_jf_max);
		tv_jf_need = (TextView) findViewById(R.id.tv_jf_need);
		et_jf_money = (EditText) findViewById(R.id.et_jf_money);
		btn_jf_confirm = (Button) findViewById(R.id.btn_jf_confirm);
		btn_jf_confirm.setOnClickListener(this);

		tv_jf_fee.setText(PublicUtil.formatMoney(feeamt + "") + "元");
		et_jf_money.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_jf_need.setText(getMoney() * INTEGRAL_PER_YUAN + "积分");
			}
		});
		// 先显示已保存的积分，再向服务器刷新
		showIntegral(UskyApplication.VIPINFO.getVipLevPayIntegral());
	}

	@Override
	protected void initData() {
		super.initData();
		getIntegral();
	}

	/**
	 * 查询会员等级信息（含可用积分 PAY_INTERAL）
	 */
	private void getIntegral() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getVipLevBaseInfo(context, UskyApplication.sessionId);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				if (mapReturn.containsKey("LEVEL_NO")) {
					UskyApplication.VIPINFO.setVipLev(mapReturn.get("LEVEL_NO"));
					UskyApplication.VIPINFO.setVipLevName(mapReturn.get("LEVEL_NAME"));
					UskyApplication.VIPINFO.setVipLevIntegral(mapReturn.get("LEVEL_INTERAL"));
					UskyApplication.VIPINFO.setVipLevPayIntegral(mapReturn.get("PAY_INTERAL"));
				}
				showIntegral(UskyApplication.VIPINFO.getVipLevPayIntegral());
			} else {
				showToast(mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	/**
	 * 显示可用积分和最多可兑换金额，并把输入框预置为最多可兑换金额
	 */
	private void showIntegral(String integral) {
		try {
			payIntegral = (int) Double.parseDouble(integral);
		} catch (Exception e) {
			payIntegral = 0;
		}
		if (payIntegral < 0) {
			payIntegral = 0;
		}
		tv_jf_balance.setText(payIntegral + "积分");
		int max = getMaxMoney();
		tv_jf_max.setText(max + "元");
		et_jf_money.setText(max > 0 ? max + "" : "");
	}

	/**
	 * 最多可兑换金额：不超过手续费，也不超过积分可兑换的整元数
	 */
	private int getMaxMoney() {
		int byIntegral = payIntegral / INTEGRAL_PER_YUAN;
		int byFee = (int) Math.floor(feeamt);
		return Math.min(byIntegral, byFee);
	}

	private int getMoney() {
		String str = et_jf_money.getText().toString().trim();
		if (TextUtils.isEmpty(str)) {
			return 0;
		}
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void confirm() {
		int money = getMoney();
		int max = getMaxMoney();
		if (max <= 0) {
			showToast("积分不足，无法兑换");
			return;
		}
		if (money <= 0) {
			showToast("请输入兑换金额");
			return;
		}
		if (money > max) {
			showToast("最多可兑换" + max + "元");
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("Integral", money * INTEGRAL_PER_YUAN);
		intent.putExtra("money", money);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_jf_confirm:
			confirm();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
