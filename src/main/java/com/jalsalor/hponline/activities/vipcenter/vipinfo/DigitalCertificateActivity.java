/*
 * Shows a member's digital certificate status and lets them apply for one. initView reads tab,
 * cnFlNo and Apply from the intent and fills the masked name, id number and phone from
 * UskyApplication.USERINFO. It shows the apply panel (lin_main) when Apply is set or the cached
 * apply flag is empty or "0"; otherwise it shows the bound panel (lin_bangding) and fetches the
 * certificate details. Network calls run on worker threads, store their result in the shared
 * mapGetCode and post a message code to mHandler, which updates the views on the main thread. A
 * successful application updates the cached user flags and moves on to
 * DigitalCertificateSignActivity; the tab value "MemberInfo" decides whether leaving just finishes
 * or opens MainTabActivity.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class DigitalCertificateActivity extends BaseActivity {
	private LinearLayout lin_bangding, lin_main, lin_personal2;
	private RelativeLayout lin_personal1;
	private TextView tv_type, tv_name, tv_no, tv_email, tv_time, tv_sno,
			tv_phone_no, tv_notice, tv_tip_setps, tv_tip, tv_phone;
	private TextView title_two_name;
	private Button next1, skip, title_two_back, btn_get_code, authentication;
	private TextView voice_validate;
	private EditText et_code;
	/**
	 * Countdown for the verification-code button: 60 seconds in total, ticking once per second.
	 */
	private TimeCount time;
	private String idCard, phoneNo;
	private String tab, cnFlNo;
	private HashMap<String, String> mapGetCode;
	/**
	 * Intent flag that forces the apply panel even when the cached user data says a certificate
	 * was already applied for.
	 */
	private boolean Apply = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		tab = getIntent().getStringExtra("tab");
		cnFlNo = getIntent().getStringExtra("cnFlNo");
		Apply = getIntent().getBooleanExtra("Apply", false);
		// Created before the views are looked up, so onDestroy can cancel it on every path through
		// initView.
		time = new TimeCount(60000, 1000);
		baseSetContentView(R.layout.digital_certificate);
		lin_bangding = (LinearLayout) findViewById(R.id.lin_bangding);
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		tv_tip.setOnClickListener(this);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("数字证书");

		tv_notice = (TextView) findViewById(R.id.tv_notice);
		// If reading USERINFO throws here, the stack trace is printed and phoneNo stays null for
		// the masked phone display.
		try {
			phoneNo = UskyApplication.USERINFO.getMb_phn();
		} catch (Exception e) {
			e.printStackTrace();
		}

		voice_validate = (TextView) findViewById(R.id.voice_validate);
		lin_personal1 = (RelativeLayout) findViewById(R.id.lin_personal1);
		lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
		tv_name = (TextView) findViewById(com.garvetor.SuperReal.R.id.tv_name);
		tv_no = (TextView) findViewById(R.id.tv_no);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_phone_no = (TextView) findViewById(R.id.tv_phone_no);
		tv_phone = (TextView) findViewById(R.id.tv_phone);

		next1 = (Button) findViewById(R.id.next1);
		skip = (Button) findViewById(R.id.skip);

		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_sno = (TextView) findViewById(R.id.tv_sno);
		next1.setOnClickListener(this);
		skip.setOnClickListener(this);
		tv_phone.setText(TextUtil.setreplace(phoneNo));

		tv_tip_setps= (TextView) findViewById(R.id.tv_tip_setps);
		authentication= (Button) findViewById(R.id.authentication);
		authentication.setOnClickListener(this);
				 				
		// Users whose is_trs flag is "1" do not get the button that leads to SetTransaPassActivity
		// or its step tip, and the skip button is relabelled as a back button.
		if("1".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
		     authentication.setVisibility(View.GONE);
		     tv_tip_setps.setVisibility(View.GONE);
		     skip.setText("返回");
		 }
		    

		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);
		tv_name.setText(TextUtil.setreplace(UskyApplication.USERINFO.getCi_rel_nm()));
		tv_email.setText(UskyApplication.USERINFO.getEmail());
		tv_no.setText(TextUtil.setreplace(UskyApplication.USERINFO.getIdno()));

		if (Apply) {
			lin_main.setVisibility(View.VISIBLE);
			lin_bangding.setVisibility(View.GONE);
			
		} else if(TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert())||"0".equalsIgnoreCase(UskyApplication.USERINFO.getIsApplyCert())){
			lin_main.setVisibility(View.VISIBLE);
			lin_bangding.setVisibility(View.GONE);
			
		}else{
	         // Only this branch queries the server during setup; the reply arrives as message
	         // 4099.
	         lin_bangding.setVisibility(View.VISIBLE);
	         lin_main.setVisibility(View.GONE);
	         getCheckFDD();
		}
		
		// Swipe-to-finish is enabled only when the screen was opened with tab "MemberInfo". The
		// finish listener follows the same rule: it finishes, or it opens MainTabActivity and then
		// finishes.
		if("MemberInfo".equalsIgnoreCase(tab)){
			setSildingFinishLayout(true);
		}else{
			setSildingFinishLayout(false);
		}
		setfinishListener(new FinishListener() {
			
			@Override
			public void isfinishListener() {
				if("MemberInfo".equalsIgnoreCase(tab)){
					finish();
				}else{
					Intent intent=new Intent(context,MainTabActivity.class);
					startActivity(intent);
					finish();
					
				}
				
			}
		});
	
	}

	protected void onResume() {
		super.onResume();
		// Re-enables the apply button that onClick disables, so coming back to this screen allows
		// another attempt.
		next1.setEnabled(true);
	}

	/**
	 * Drives btn_get_code. Each tick makes the button unclickable and shows the whole seconds
	 * left, so 45,300 ms shows "45秒重新发送". onFinish makes it clickable again with its retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btn_get_code.setText("重新获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setClickable(false);
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

	@Override
	protected void onDestroy() {
		// The timer is cancelled before super.onDestroy so no later tick updates a button on a
		// destroyed screen.
		time.cancel();
		super.onDestroy();
	}

	private void getApplyFDD() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both fetches share mapGetCode: the previous map is cleared and then replaced by
				// the new result, which the handler treats as a load error if null.
				if (mapGetCode != null) {
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod.getApplyFDD(DigitalCertificateActivity.this);
				mHandler.sendEmptyMessage(4100);
			}
		}).start();
	}
	
	private void getCheckFDD() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mapGetCode != null) {
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod.getCheckFDD(DigitalCertificateActivity.this);
				mHandler.sendEmptyMessage(4099);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_tip:
			Intent intent2 = new Intent(context, MyWebViewActicity.class);
			intent2.putExtra("name", "CFCA数字证书服务协议");
			intent2.putExtra("url", "https://www.fadada.com/xieyi.html");
			intent2.putExtra("desc", "CFCA");
			startActivity(intent2);
			break;
		case R.id.next1:
			// The button stays disabled until a 4100 reply fails or onResume runs, so repeated
			// taps cannot start parallel applications.
			next1.setEnabled(false);
			getApplyFDD();
			break;
		case R.id.authentication:
			Intent intent = new Intent(context, SetTransaPassActivity.class);
			// Passes idCard and tab on to the password screen, then closes this screen.
			intent.putExtra("idCard", idCard);
			intent.putExtra("tab", tab);
			startActivity(intent);
			finish();
			break;
		case R.id.skip:
			// Skip and title back follow the tab rule. From member info they finish; otherwise
			// they start MainTabActivity without finishing this screen.
			if("MemberInfo".equalsIgnoreCase(tab)){
				finish();
			}else{
				intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);	
			}	
			break;
		case R.id.sure:
			finish();
			break;
		case R.id.title_two_back:
			if("MemberInfo".equalsIgnoreCase(tab)){
				finish();
			}else{
				intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);	
			}		
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Handles the back key the same way: it finishes for member info, otherwise it opens the main
	 * tabs. In both cases the event is then passed to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& (keyCode == KeyEvent.KEYCODE_BACK)) {
			if("MemberInfo".equalsIgnoreCase(tab)){
				finish();
			}else{
			 			 
				Intent intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
			}
			return super.onKeyDown(keyCode, event);

		}
		return super.onKeyDown(keyCode, event);
	}

	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The progress dialog is dismissed for every message before any branch runs.
			CancelProgressDialog();
			switch (msg.what) {
			// certificate check result
			case 4099:
				if (mapGetCode != null) {
					// For the status check only "1" counts as success. The view then shows the
					// certificate type, the application date and the last eight characters of
					// customer_id; for a 20-character id, that is substring(12, 20).
					if ("1".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						tv_type.setText("数字软件证书");
						tv_time.setText(mapGetCode.get("apl_dt"));
						String FDD_CUSTOMER_ID=mapGetCode.get("customer_id");
						if(FDD_CUSTOMER_ID!=null){
						  FDD_CUSTOMER_ID=FDD_CUSTOMER_ID.substring(FDD_CUSTOMER_ID.length()-8, FDD_CUSTOMER_ID.length());
						}
						tv_sno.setText("后8位"+FDD_CUSTOMER_ID);
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
		
			// certificate application result
			case 4100:
				if (mapGetCode != null) {
					// Codes "1" and "0" both count as success. The cached user is marked as
					// applied, with sign authorisation reset to "0", so other screens see the new
					// state. tab and cnFlNo are then handed to the sign screen and this screen
					// closes.
					if ("1".equals(mapGetCode.get("returnCode"))
							|| "0".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						UskyApplication.USERINFO.setIsApplyCert("1");
						UskyApplication.USERINFO.setIsSignCertAuth("0");
						
						Intent intent = new Intent(context, DigitalCertificateSignActivity.class);
						intent.putExtra("tab",tab);
						intent.putExtra("cnFlNo", cnFlNo);
						startActivity(intent);
		                finish();
						
					} else {
						showToast(mapGetCode.get("returnMsg"));
						// A failed application turns the apply button back on so the user can
						// retry.
						next1.setEnabled(true);
					}
				} else {
					showToast(getString(R.string.load_data_error));
					next1.setEnabled(true);
				}
				break;

			// verification code result
			case 4098:
				// For a verification-code reply, success starts the 60-second countdown; on
				// failure the button stays as it was.
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))
							|| "0".equals(mapGetCode.get("returnCode"))) {
						showToast(mapGetCode.get("returnMsg"));
						time.start();
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;

			}
		}
    };


}
