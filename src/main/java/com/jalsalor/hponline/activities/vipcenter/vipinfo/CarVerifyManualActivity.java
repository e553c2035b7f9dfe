/*
 * Shows the card chosen on the previous screen as bank name plus last four digits and, when apply
 * is pressed, requests verification for its account number. The request runs on a worker thread,
 * stores its reply in mapCard and posts DISBAND to mHandler on the UI thread, which shows the
 * message and finishes on success. A missing network connection stops the request before any
 * thread starts.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * @Description: 手动验证银行卡
 */
public class CarVerifyManualActivity extends BaseActivity {
	
	private Button btn_apply;
	private TextView tv_bank_no; 
	private HashMap<String, String> mapCardInfos = new HashMap<String, String>();
	/**
	 * Formatted once in onCreate as 14 digits, year through second.
	 */
	private String curTime;
	
	/**
	 * Message code linking the worker thread in CardVerify to mHandler.
	 */
	private final int DISBAND = 4100;
	private HashMap<String, String> mapCard = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");      
	    Date curDate = new Date(System.currentTimeMillis());//获取当前时间       
	    curTime = formatter.format(curDate);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_verify_manual);
		// The card map passed under "items"; it replaces the empty map from the field initializer,
		// and acNo and bcnNm are read from it.
		mapCardInfos = (HashMap<String, String>)getIntent().getSerializableExtra("items");
		tv_bank_no = (TextView)findViewById(R.id.tv_bank_no);
		btn_apply = (Button)findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);
		findViewById(R.id.title_two_back).setOnClickListener(this);
		String no = mapCardInfos.get("acNo");
		// "123456" becomes "3456"; a number of four characters or fewer is shown whole.
		if (no.length() > 4) { // 取得银行卡的后四位
			no = no.substring(no.length() - 4);
		}
		// 显示银行卡后四位号
		tv_bank_no.setText(mapCardInfos.get("bcnNm") + "(尾号为" + no + ")");
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_apply:
			CardVerify();
			break;
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * 提交验证银行卡请求
	 */
	private void CardVerify() {
		boolean mNetWorkState = NetUtil.isNetworkConnected(context);
		if (!mNetWorkState) {
			showToast(getResources().getString(R.string.network_error));
		}
		else {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// mapCard may come back null; mHandler shows the load-error toast in that
					// case.
					mapCard = GetDataMethod.getCardVerify(context, mapCardInfos.get("acNo"));
					mHandler.sendEmptyMessage(DISBAND);
				}
			}).start();
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Dismisses the dialog for any message; the DISBAND case dismisses it again.
			CancelProgressDialog();
			switch (msg.what) {
				case DISBAND:
					CancelProgressDialog();
					if (mapCard != null) {
						// "1" and "0" both count as success; finishing returns to the previous
						// screen.
						if ("1".equals(mapCard.get("returnCode")) || "0".equals(mapCard.get("returnCode"))) {
							showToast(mapCard.get("returnMsg"));
							finish();
						}
						else {
							showToast(mapCard.get("returnMsg"));
						}
					}
					else {
						showToast(getString(R.string.load_data_error));
					}
					break;
	
				default:
					break;
			}
		};
	};
}
