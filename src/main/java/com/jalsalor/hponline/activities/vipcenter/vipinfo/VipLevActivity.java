package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 会员等级：当前等级、积分，本级权益与下一级权益（UL001 会员等级，UL002 等级权益）。
 */
public class VipLevActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	private ImageView img_vip_lev;
	private TextView tv_vip_lev_name, tv_vip_lev_integral, tv_vip_pay_integral, tv_vip_next_integral,
			tv_vip_rights, tv_vip_next_rights;
	private HashMap<String, String> mapLev, mapRights;

	/**
	 * 等级图标，levelNo 为空或无效时返回 -1（调用方保留原图标）
	 */
	public static int getVipLevIcID(String levelNo) {
		if (getVipLevInt(levelNo) <= 0) {
			return -1;
		}
		return R.drawable.vip;
	}

	/**
	 * 等级数字："1"、"V1"、"VIP1" 都得到 1；为空或不含数字时得到 0
	 */
	public static int getVipLevInt(String levelNo) {
		if (TextUtils.isEmpty(levelNo)) {
			return 0;
		}
		String digits = levelNo.replaceAll("[^0-9]", "");
		if (digits.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(digits);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.vip_lev);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("会员等级");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		img_vip_lev = (ImageView) findViewById(R.id.img_vip_lev);
		tv_vip_lev_name = (TextView) findViewById(R.id.tv_vip_lev_name);
		tv_vip_lev_integral = (TextView) findViewById(R.id.tv_vip_lev_integral);
		tv_vip_pay_integral = (TextView) findViewById(R.id.tv_vip_pay_integral);
		tv_vip_next_integral = (TextView) findViewById(R.id.tv_vip_next_integral);
		tv_vip_rights = (TextView) findViewById(R.id.tv_vip_rights);
		tv_vip_next_rights = (TextView) findViewById(R.id.tv_vip_next_rights);
		showLevel();
	}

	@Override
	protected void initData() {
		super.initData();
		getDatas();
	}

	/**
	 * 先刷新会员等级，再按等级和积分查询权益
	 */
	private void getDatas() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapLev = GetDataMethod.getVipLevBaseInfo(context, UskyApplication.sessionId);
				if (mapLev != null && "1".equals(mapLev.get("returnCode")) && mapLev.containsKey("LEVEL_NO")) {
					mapRights = GetDataMethod.getVipLevInfos(context, mapLev.get("LEVEL_NO"), mapLev.get("LEVEL_INTERAL"));
				} else {
					mapRights = null;
				}
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapLev == null) {
			showToast(getString(R.string.load_data_error));
			return;
		}
		if (!"1".equals(mapLev.get("returnCode"))) {
			showToast(mapLev.get("returnMsg"));
			return;
		}
		if (mapLev.containsKey("LEVEL_NO")) {
			UskyApplication.VIPINFO.setVipLev(mapLev.get("LEVEL_NO"));
			UskyApplication.VIPINFO.setVipLevName(mapLev.get("LEVEL_NAME"));
			UskyApplication.VIPINFO.setVipLevIntegral(mapLev.get("LEVEL_INTERAL"));
			UskyApplication.VIPINFO.setVipLevPayIntegral(mapLev.get("PAY_INTERAL"));
		}
		showLevel();
		if (mapRights == null) {
			showToast(getString(R.string.load_data_error));
		} else if ("1".equals(mapRights.get("returnCode"))) {
			tv_vip_rights.setText(valueOf(mapRights.get("LEVEL_RIGHTS")));
			tv_vip_next_rights.setText(valueOf(mapRights.get("LEVEL_NEXT_RIGHTS")));
			tv_vip_next_integral.setText(valueOf(mapRights.get("LEVEL_NEXT_INTEGRAL")));
		} else {
			showToast(mapRights.get("returnMsg"));
		}
	}

	/**
	 * 显示 VIPINFO 中的等级信息
	 */
	private void showLevel() {
		int ic = getVipLevIcID(UskyApplication.VIPINFO.getVipLev());
		if (-1 != ic) {
			img_vip_lev.setImageResource(ic);
		}
		tv_vip_lev_name.setText(valueOf(UskyApplication.VIPINFO.getVipLevName()));
		tv_vip_lev_integral.setText(valueOf(UskyApplication.VIPINFO.getVipLevIntegral()));
		tv_vip_pay_integral.setText(valueOf(UskyApplication.VIPINFO.getVipLevPayIntegral()));
	}

	private String valueOf(String s) {
		return TextUtil.isEmptyRoNull(s) ? "" : s;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
