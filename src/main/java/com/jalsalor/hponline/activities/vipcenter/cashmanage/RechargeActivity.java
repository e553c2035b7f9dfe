package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.GuideStepActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 充值：输入金额 → 下支付单（FM002）→ 在 FYRechargeActicity 中打开支付页 → 支付成功后进入
 * RechargeVerifySuccessActivity（"tab", "idCard", "money"）。
 * extra "tab"："MemberInfo" 可返回；其它值（注册引导流程）不能返回，可跳过到首页。
 */
public class RechargeActivity extends GuideStepActivity {

	private static final int PAY_ORDER = 4097;
	private static final int REQUEST_PAY = 1;
	/** 支付用途 [guess] */
	private static final String PAY_USES = "充值";
	/** 支付页地址在 FM002 回复中的键 [guess] */
	private static final String PAY_URL_KEY = "url";

	private TextView tv_balance;
	private Button btn_recharge;
	private EditText et_recharge_money;
	private String money;
	private HashMap<String, String> mapPay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		initGuideView(R.layout.recharge, "充值");
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		et_recharge_money = (EditText) findViewById(R.id.et_recharge_money);
		btn_recharge = (Button) findViewById(R.id.btn_recharge);
		btn_recharge.setOnClickListener(this);

		String balance = UskyApplication.USERINFO.getBalance();
		tv_balance.setText(PublicUtil.keep2Diget(balance) + "元");
	}

	private void recharge() {
		money = et_recharge_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			showToast("请输入充值金额");
			et_recharge_money.requestFocus();
			return;
		}
		double value = 0;
		try {
			value = Double.parseDouble(money);
		} catch (NumberFormatException e) {
			value = 0;
		}
		if (!RegularExp.patternFloat(money) || value <= 0) {
			showToast("请输入正确的充值金额");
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
				mapPay = GetDataMethod.WenXin(context, money, PAY_USES);
				mHandler.sendEmptyMessage(PAY_ORDER);
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case PAY_ORDER:
				if (mapPay != null) {
					String url = mapPay.get(PAY_URL_KEY);
					if ("1".equals(mapPay.get("returnCode")) && !TextUtils.isEmpty(url)) {
						Intent intent = new Intent(context, FYRechargeActicity.class);
						intent.putExtra("name", "充值");
						intent.putExtra("url", url);
						startActivityForResult(intent, REQUEST_PAY);
					} else {
						showToast(mapPay.get("returnMsg"));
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PAY) {
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent(context, RechargeVerifySuccessActivity.class);
				intent.putExtra("tab", tab);
				intent.putExtra("idCard", UskyApplication.USERINFO.getIdno());
				intent.putExtra("money", money);
				startActivity(intent);
				finish();
			} else {
				showToast("充值未完成");
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_recharge) {
			recharge();
		}
	}
}
