/*
 * Runs the login screen: the account and password are read on click, the password is MD5-hashed
 * and sent to the server on a worker thread, and each worker posts a numbered message to mHandler
 * so the result is handled on the main thread. A successful login stores the session values in
 * UskyApplication statics and, encrypted, in shared preferences, then fetches store info and opens
 * LockSetupActivity. Sina Weibo authorization through ShareSDK yields a user id, which drives a
 * bind-account lookup that may open BindAccountActivity. The response maps are shared fields
 * written by workers and read only after their message arrives.
 */
package com.jalsalor.hponline.activities.logins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.KeyboardUtil;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.entity.StoreInfo;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class LoginActivity extends BaseActivity implements
		PlatformActionListener {

	private Button title_two_back;
	private TextView title_two_name;
	/**
	 * Each map holds the latest server response for its request; null means the call returned
	 * nothing, and the handler shows a load error for the login and store requests.
	 */
	private HashMap<String, String> mapResult, mapResultBindAccount,
			STOREReturn;

	private EditText et_account, et_password;
	private Button btn_register, btn_qq, btn_sina, login, btn_forget_pass;
	/**
	 * Set in onClick before login() starts its worker, which reads them from the background
	 * thread.
	 */
	private String account, pwd;
	/**
	 * Fourteen-digit yyyyMMddHHmmss stamp fixed once in onCreate and sent with every bind-account
	 * query.
	 */
	private String curTime;
	private KeyboardUtil keyboardUtil;
	private int backTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_login);
		title_two_back = (Button) this.findViewById(R.id.title_two_back);
		backTab = getIntent().getIntExtra("backTab", 0);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) this.findViewById(R.id.title_two_name);
		title_two_name.setText("登录");
		btn_register = (Button)this.findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		btn_forget_pass=(Button)this.findViewById(R.id.btn_forget_pass);
		btn_forget_pass.setOnClickListener(this);
		login = (Button)this.findViewById(R.id.login);
		login.setOnClickListener(this);
		btn_sina = (Button)this.findViewById(R.id.btn_sina);
		btn_sina.setOnClickListener(this);
		btn_qq = (Button)this.findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(this);
		et_password = (EditText) this.findViewById(R.id.et_password);
		et_account = (EditText) this.findViewById(R.id.et_account);
		setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
		// The custom keyboard serves only the password field; the two listeners below switch
		// between it and the system input method so one keyboard shows at a time.
		keyboardUtil = new KeyboardUtil(this, context, et_password);
		et_account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					keyboardUtil.hideKeyboard();
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_account, InputMethodManager.SHOW_FORCED);
				}
			}
		});

		// Returning false leaves the touch unconsumed, so the EditText still takes focus and
		// places the cursor.
		et_password.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_account.getWindowToken(), 0);
				keyboardUtil.showKeyboard();
				return false;
			}
		});
	}

	/**
	 * With no network it toasts and restores the button that onClick had switched to its loading
	 * state; otherwise the worker stores the response in mapResult and posts 4097.
	 */
	private void login() {
		boolean isNetWork = NetUtil.isNetworkConnected(this);
		if (isNetWork == false) {
			showToast(getResources().getString(R.string.network_error));
			login.setBackgroundResource(R.drawable.invest_imme_selector);
			login.setText("登  录");
		} else {

			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapResult = GetDataMethod.newLogin(context, account,
							MD5.crypt(pwd));
					mHandler.sendEmptyMessage(4097);
				}
			}).start();
		}
	}

	/**
	 * Same worker pattern as login(): the result goes to STOREReturn and message 4099 closes the
	 * progress dialog.
	 */
	private void getstoreinfo() {
		boolean isNetWork = NetUtil.isNetworkConnected(this);
		if (isNetWork == false) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					STOREReturn = GetDataMethod.storeInfo(context);
					mHandler.sendEmptyMessage(4099);
				}
			}).start();
		}
	}

	/**
	 * Called only from message 4097 with a non-null mapResult; a returnCode of "1" takes the
	 * success path, any other value or a missing one takes the failure path.
	 */
	private void handleResult() {

		if ("1".equals(mapResult.get("returnCode"))) {
			newuserid = mapResult.get("ciNm");
			strtlrid = mapResult.get("sessionId");
			String signKey= mapResult.get("signKey");
			UskyApplication.sessionId = strtlrid;
			UskyApplication.CI_NM = newuserid;
			UskyApplication.signKey = signKey;
			UserInfo user = new UserInfo();
			UskyApplication.USERINFO = user.setUserInfo(mapResult);
			UskyApplication.nrdStoreId=mapResult.get("nrdStoreId");
			// 存session
			try {
				SharedPreferences.Editor editor = UskyApplication.preferences.edit();
				String sessionId = ThreeDes.encode_var(strtlrid);
				String CI_NM = ThreeDes.encode_var(newuserid);
				String nrdStoreId = ThreeDes.encode_var(UskyApplication.nrdStoreId);
				String signKey_str = ThreeDes.encode_var(signKey);
				editor.putString("SIGNKEY", signKey_str);
				editor.putString("SESSIONID", sessionId);
				editor.putString("CI_NM", CI_NM);
				editor.putString("nrdStoreId",nrdStoreId);
				editor.commit();
			} catch (Exception e) {
			}
			// The progress dialog is left open here; case 4099 closes it.
			getstoreinfo();
		} else {
			showToast(mapResult.get("returnMsg"));
			login.setBackgroundResource(R.drawable.invest_imme_selector);
			login.setText("登  录");
			CancelProgressDialog();
		}
	}

	/**
	 * Request code 999 is the one used when case 4099 starts LockSetupActivity; RESULT_OK is
	 * passed on to this activity's caller before finishing.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the whole session before opening MainTabActivity, then still calls super so the
		// default back handling also runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// clear() removes every key in the shared preferences, not only the session keys
			// written at login.
			UskyApplication.preferences.edit().clear().commit();
			UskyApplication.USERINFO = null;
			UskyApplication.USERINFO = new UserInfo();
			UskyApplication.CI_NM = "";
			UskyApplication.sessionId = "";
			Intent intent = new Intent();
			intent.setClass(context, MainTabActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Each exit path must call onClickEventExit to pair with this enter call, including the early
	 * returns below.
	 */
	@Override
	public void onClick(View view) {
		// 方法的最开头加上检测代码，其中参数为View
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
			case R.id.login:
				BaiDuUtil.onEventAdd(context, "login", "登录");
				// Both values are trimmed, so input made only of spaces counts as empty and is
				// rejected.
				account = et_account.getText().toString().trim();
				pwd = et_password.getText().toString().trim();
				if (account.equals("")) {
					showToast("请输入用户名/手机号码！");
					// 方法的结尾加上此方法的调用。
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (pwd.equals("")) {
					showToast("请输入登录密码！");
					// 方法的结尾加上此方法的调用。
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Every failure path later resets this to invest_imme_selector and "登  录".
				login.setBackgroundResource(R.drawable.cancel_bg_clicked);
				login.setText("登录中...");
				login();
				break;
			case R.id.btn_register:
				BaiDuUtil.onEventAdd(context, "regUser", "注册");
				Intent intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_forget_pass:
				Intent intent2 = new Intent(this, ForgetPassStep1Activity.class);
				startActivity(intent2);
				break;
			case R.id.btn_qq:
				// The type string goes to getBingAccount and to BindAccountActivity; this button
				// sets "1" and starts no authorization.
				tusertype = "1";
				break;
			case R.id.btn_sina:
				Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
				authorize(sina);
				// Setting the type after authorize() is still in time: a message posted inside
				// authorize() is handled only after onClick returns, so case 11 reads "2".
				tusertype = "2";
				break;
			// Same reset as the back key, without the default back handling.
			case R.id.title_two_back:
				UskyApplication.preferences.edit().clear().commit();
				UskyApplication.USERINFO = null;
				UskyApplication.USERINFO = new UserInfo();
				UskyApplication.CI_NM = "";
				UskyApplication.sessionId = "";
				Intent intent3 = new Intent();
				intent3.setClass(context, MainTabActivity.class);
				startActivity(intent3);
				break;
		}
		// 方法的结尾加上此方法的调用。
		NBSEventTraceEngine.onClickEventExit();
	}

	private String tusertype;
	private String newuserid = "";
	private String strtlrid = "";

	/**
	 * If the platform already holds a valid session with a non-empty user id, message 11 is posted
	 * at once and no new authorization happens; otherwise the listener is registered and
	 * showUser(null) requests user info, whose outcome arrives in onComplete, onError or onCancel.
	 */
	private void authorize(Platform plat) {
		if (plat == null) {
			return;
		}
		System.out.println("plat = " + plat.isValid());
		if (plat.isValid()) {
			String userId = plat.getDb().getUserId();
			System.out.println("userId = " + userId);
			if (!TextUtils.isEmpty(userId)) {
				Message msg = Message.obtain();
				msg.what = 11;
				msg.obj = userId;
				mHandler.sendMessage(msg);
				return;
			}
		}
		plat.setPlatformActionListener(this);
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(true);
		// 获取用户资料
		plat.showUser(null);
	}

	/**
	 * The three callbacks only post messages, so toasts and activity starts happen inside
	 * mHandler.
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(13);
		}
	}

	@Override
	public void onComplete(Platform platform, int action,
						   HashMap<String, Object> res) {
		// Only the user-info action posts 15, carrying the platform's user id; every result map is
		// printed.
		if (action == Platform.ACTION_USER_INFOR) {
			Message msg = Message.obtain();
			msg.what = 15;
			msg.obj = platform.getDb().getUserId();
			System.out.println("platform.getDb().getUserId() = "
					+ platform.getDb().getUserId());
			mHandler.sendMessage(msg);
		}
		System.out.println("res =---------- " + res);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only the user-info action posts 14, but the stack trace is printed for every action.
		if (action == Platform.ACTION_USER_INFOR) {
			mHandler.sendEmptyMessage(14);
		}
		t.printStackTrace();
	}

	/**
	 * Built as a field of the activity, so it runs on the main thread; the Intent made at the top
	 * is started only in cases 1 and 15.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Intent intent = new Intent(LoginActivity.this,
					BindAccountActivity.class);
			switch (msg.what) {
				// 查询第三方账号绑定情况
				case 11: {
					final String tuserid = (String) msg.obj;
					System.out.println("tuserid" + tuserid);
					showProgressDialog(LoginActivity.this);
					new Thread(new Runnable() {
						@Override
						public void run() {
							mapResultBindAccount = GetDataMethod.getBingAccount(
									LoginActivity.this, curTime, tuserid,
									tusertype);
							Message msg = new Message();
							msg.obj = tuserid;
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					}).start();
					break;
				}
				// Opens BindAccountActivity only when the lookup returns type "1", and keeps its
				// newuserid and strtlrid in the fields; any other result just closes the dialog.
				case 1: {
					CancelProgressDialog();
					if (mapResultBindAccount != null
							&& "1".equals(mapResultBindAccount.get("type"))) {
						System.out.println("tuserid*******" + msg.obj);
						intent.putExtra("tuserid", String.valueOf(msg.obj));
						intent.putExtra("tusertype", tusertype);
						intent.putExtra("newuserid",
								mapResultBindAccount.get("newuserid"));
						intent.putExtra("strtlrid",
								mapResultBindAccount.get("strtlrid"));
						newuserid = mapResultBindAccount.get("newuserid");
						strtlrid = mapResultBindAccount.get("strtlrid");
						startActivity(intent);
					}
					break;
				}
				// After a first authorization no lookup has run, so the id is re-posted as 11 and
				// case 1 decides; if an earlier lookup filled the map, its values are used
				// directly without checking type.
				case 15: {
					showToast(getResources().getString(R.string.auth_complete));
					if (mapResultBindAccount == null) {
						Message query = Message.obtain();
						query.what = 11;
						query.obj = msg.obj;
						mHandler.sendMessage(query);
						break;
					}
					intent.putExtra("tuserid", String.valueOf(msg.obj));
					intent.putExtra("tusertype", tusertype);
					intent.putExtra("newuserid",
							mapResultBindAccount.get("newuserid"));
					intent.putExtra("strtlrid",
							mapResultBindAccount.get("strtlrid"));
					startActivity(intent);
					break;
				}
				case 13: {
					showToast(getResources().getString(R.string.auth_cancel));
					break;
				}
				case 14: {
					showToast(getResources().getString(R.string.auth_error));
					break;
				}
				// 登陆返回
				case 4097: {
					if (mapResult != null) {
						handleResult();
					} else {
						CancelProgressDialog();
						login.setBackgroundResource(R.drawable.invest_imme_selector);
						login.setText("登  录");
						showToast(getResources().getString(
								R.string.load_data_error));
					}
					break;
				}
				// 获取用户信息
				case 4098: {
					try {
						if (mapResult != null) {
							if ("1".equals(mapResult.get("returnCode"))) {
								UserInfo user = new UserInfo();
								UskyApplication.USERINFO = user
										.setUserInfo(mapResult);
								SharedPreferences.Editor editor = UskyApplication.preferences
										.edit();
								String CI_NO = ThreeDes.encode_var(mapResult
										.get("sessionId"));
								String CI_NM = ThreeDes.encode_var(mapResult
										.get("ciNm"));
								editor.putString("SESSIONID", CI_NO);
								editor.putString("CI_NM", CI_NM);
								editor.commit();
								UskyApplication.sessionId = mapResult
										.get("sessionId");
								UskyApplication.CI_NM = mapResult.get("ciNm");
							} else {
								showToast(mapResult.get("returnMsg"));
								login.setBackgroundResource(R.drawable.invest_imme_selector);
								login.setText("登  录");
							}
						} else {
							showToast(getResources()
									.getString(R.string.load_data_error));
							login.setBackgroundResource(R.drawable.invest_imme_selector);
							login.setText("登  录");
						}
					} catch (Exception e) {
						login.setBackgroundResource(R.drawable.invest_imme_selector);
						login.setText("登  录");
						e.printStackTrace();
					}
					break;
				}
				//门店信息
				case 4099: {
					CancelProgressDialog();
					if (STOREReturn != null) {
						if ("1".equals(STOREReturn.get("returnCode"))) {
							StoreInfo storeInfo = new StoreInfo();
							UskyApplication.STOREINFO = storeInfo
									.setStoreInfo(STOREReturn);

							Intent intents = new Intent(context,
									LockSetupActivity.class);
							startActivityForResult(intents, 999);
							finish();
						} else {
							showToast(STOREReturn.get("returnMsg"));
							login.setBackgroundResource(R.drawable.invest_imme_selector);
							login.setText("登  录");
						}
					} else {
						showToast(getResources()
								.getString(R.string.load_data_error));
						login.setBackgroundResource(R.drawable.invest_imme_selector);
						login.setText("登  录");
					}
					break;
				}

			}
		};
	};

}
