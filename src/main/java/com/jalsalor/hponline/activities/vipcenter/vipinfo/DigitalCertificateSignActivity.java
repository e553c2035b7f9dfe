/*
 * Runs the first-time FDD certificate authorization screen. initView reads the "tab" and "cnFlNo"
 * extras and, when no cnFlNo came in, looks up the user's sign status. The commit button asks for
 * an authorization URL and opens it in MyWebViewActicity for a result. When that page returns
 * successfully, the parameters of the returned URL are posted to the server, and the screen swaps
 * panels and marks the user as signed. Each network call runs on a fresh thread that stores its
 * result in a shared field and sends a message code to mHandler, which reads that field on the
 * thread the handler was created on.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * @Desc 首次签署授权
 */

public class DigitalCertificateSignActivity extends BaseActivity {
	private Button title_two_back;
	private TextView title_two_name;
	private Button authentication;
	private Button skip;
	private Button commit;
	private TextView tv_tip0;
	private TextView tv_tip1;
	private LinearLayout lin_personal2;
	private RelativeLayout lin_personal1;
	private TextView tv_tip_setps;
	private String tab;
	/**
	 * Holds the reply for both getApplyFDD and authSuccess, so each new request replaces the
	 * previous reply. Worker threads write it, and handler cases 1 and 2 read it.
	 */
	private HashMap<String, String> mapGetCode;
	/**
	 * Comes from the intent, or from handler case 3 when the status lookup succeeds. getApplyFDD
	 * sends it to authFddCertSuccess.
	 */
	private String cnFlNo;
	/**
	 * The URL that the web page hands back in onActivityResult. authSuccess later splits it into
	 * query parameters.
	 */
	private String url;
	private HashMap<String, String> FDDSignReturn;//查询法大大签署

	/**
	 * Message codes are 1 after getApplyFDD, 2 after authSuccess and 3 after checkFDDSign. The
	 * progress dialog is closed before any code is handled.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
				case 1:
					//申请并获取URL
					if (mapGetCode != null) {
						// A returnCode of "1" opens the returned URL with request code 100, which
						// onActivityResult matches. Any other reply, or a null map, re-enables
						// commit so the user can try again.
						if ("1"
								.equals(mapGetCode.get("returnCode"))) {
							Intent intent = new Intent(
									context, MyWebViewActicity.class);
							intent.putExtra("name",
									"法大大证书授权");
							intent.putExtra("url", mapGetCode.get("get_url"));
							intent.putExtra("desc", "FDD");
							startActivityForResult(intent, 100);
						} else {
							showToast(mapGetCode.get("returnMsg"));
							commit.setEnabled(true);
						}
					} else {
						showToast(getString(R.string.load_data_error));
						commit.setEnabled(true);
					}
					break;
				case 2:
					if (mapGetCode != null) {
						// Both "1" and "0" count as done here. Either one hides the first panel,
						// shows the second and sets the cached user's IsSignCertAuth to "1".
						if ("1".equals(mapGetCode.get("returnCode")) || "0".equals(mapGetCode.get("returnCode"))) {
							//改变界面现实内容
							lin_personal1.setVisibility(View.GONE);
							lin_personal2.setVisibility(View.VISIBLE);
							//更新UserInfo中的IsSignCertAuth值
							UskyApplication.USERINFO.setIsSignCertAuth("1");
						} else {
							showToast(mapGetCode.get("returnMsg"));
						}
					} else {
						showToast(getString(R.string.load_data_error));
					}

					break;
				case 3:
					if (FDDSignReturn != null) {
						if ("1".equals(FDDSignReturn.get("returnCode"))) {
							// Keeps the number so a later commit can pass it to the apply request.
							cnFlNo = FDDSignReturn.get("cnFlNo");
						} else {
							showToast(FDDSignReturn.get("returnMsg"));
						}
					} else {
						showToast(getResources().getString(R.string.load_data_error));
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initView() {
		super.initView();
		// The extras are read before the layout is built. A tab of "MemberInfo", in any case,
		// makes back, skip and slide return by finishing. Any other value, null included, leads to
		// MainTabActivity.
		tab = getIntent().getStringExtra("tab");
		cnFlNo = getIntent().getStringExtra("cnFlNo");
		baseSetContentView(R.layout.digital_certificate_sign);
		lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
		lin_personal1 = (RelativeLayout) findViewById(R.id.lin_personal1);
		tv_tip_setps = (TextView) findViewById(R.id.tv_tip_setps);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("首次签署授权");
		authentication = (Button) findViewById(R.id.authentication);
		authentication.setOnClickListener(this);
		skip = (Button) findViewById(R.id.skip);
		skip.setOnClickListener(this);
		commit = (Button) findViewById(R.id.commit);
		commit.setOnClickListener(this);
		tv_tip0 = (TextView) findViewById(R.id.tv_tip0);
		tv_tip0.setText(Html.fromHtml(getResources().getString(R.string.sign_tip0)));
		tv_tip1 = (TextView) findViewById(R.id.tv_tip1);
		tv_tip1.setText(Html.fromHtml(getResources().getString(R.string.sign_tip1)));
		tv_tip1.setOnClickListener(this);
		if ("MemberInfo".equalsIgnoreCase(tab)) {
			setSildingFinishLayout(true);
		} else {
			setSildingFinishLayout(false);
		}

		// When Is_trs is "1", the authentication button and step tip are hidden and skip is
		// relabeled to act as a plain return.
		if ("1".equalsIgnoreCase(
				UskyApplication.USERINFO.getIs_trs())) {
			authentication.setVisibility(View.GONE);
			tv_tip_setps.setVisibility(View.GONE);
			skip.setText("返回");
		}
		setfinishListener(new FinishListener() {

			@Override
			public void isfinishListener() {
				if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				} else {
					Intent intent = new Intent(context, MainTabActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});

		// The status is queried only when the intent brought no cnFlNo, either null or empty.
		if (cnFlNo == null || TextUtils.isEmpty(cnFlNo)) {
			checkFDDSign();//查询当前用户签署情况
		}
	}

	/**
	 * 查询用户签署情况
	 */
	private void checkFDDSign() {
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the UI thread. Handler case 3 reads the result.
				FDDSignReturn = GetDataMethod.checkFDDSign(context);
				mHandler.sendEmptyMessage(3);
				CancelProgressDialog();
			}
		}).start();
	}


	/**
	 * 申请并获取URL
	 */
	private void getApplyFDD() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mapGetCode != null) {
					// Empties the old reply before the field is reassigned to the new one.
					mapGetCode.clear();
				}
				mapGetCode = GetDataMethod.authFddCertSuccess(context,
						cnFlNo, "https://m.sample-portal.example/hpmobile//cert/authFddCertSuccess.do");
				mHandler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 解析URL并调用接口
	 */
	private void authSuccess() {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mapGetCode != null) {
					mapGetCode.clear();
				}
				// Pulls values such as transaction_id, timestamp and result_code from the returned
				// URL's query string. If parsing yields null, no server call is made, and message
				// 2 is still sent so the dialog closes.
				HashMap<String, String> map = PublicUtil.urlToMap(url);
				if (map != null) {
					mapGetCode = GetDataMethod.authSuccess(context,
							map.get("transaction_id"), map.get("timestamp"), map.get("result_code"),
							map.get("msg_digest"), map.get("viewpdf_url"), map.get("download_url"), map.get("result_desc"));
				}
				mHandler.sendEmptyMessage(2);
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
			case R.id.title_two_back://返回按钮

				// Only the "MemberInfo" path finishes here. The other path starts MainTabActivity.
				if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				} else {
					Intent intent = new Intent(context, MainTabActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.authentication://实名认证
				Intent intent1 = new Intent(context,
						SetTransaPassActivity.class);
				intent1.putExtra("idCard", "");
				intent1.putExtra("tab", tab);
				startActivity(intent1);
				// This screen closes once real-name authentication is opened, and the tab is
				// passed along.
				finish();
				break;
			case R.id.skip://跳过
				if ("MemberInfo".equalsIgnoreCase(tab)) {
					finish();
				} else {
					Intent intent = new Intent(context, MainTabActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.commit://同意授权
				// Disabled so taps cannot start a second request before the first returns. Handler
				// case 1 on failure, or onActivityResult, enables it again.
				commit.setEnabled(false);
				getApplyFDD();
				break;
			case R.id.sure:
				finish();
				break;
			case R.id.tv_tip1:
				// Opens the authorization page without expecting a result, unlike the commit flow.
				Intent intent = new Intent(context, MyWebViewActicity.class);
				intent.putExtra("name", "自动调用数字证书授权");
				intent.putExtra("url", geturl());
				intent.putExtra("desc", "");
				startActivity(intent);
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	public String geturl() {
		// The URL is the fixed page address plus the current session id as the sessionId query
		// parameter.
		String url = null;
		try {
			url = "https://mobi.sample-portal.example/mobserver"
								+ "/contract/viewFddCertAuthApply.do" + "?sessionId=" + UskyApplication.sessionId;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			if ("MemberInfo".equalsIgnoreCase(tab)) {
				finish();
			} else {
				Intent intent = new Intent(context, MainTabActivity.class);
				startActivity(intent);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//成功
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			url = data.getStringExtra("data");
			authSuccess();
		}
		// Commit is enabled again for every result, including cancel, so the user can retry.
		commit.setEnabled(true);
	}


}
