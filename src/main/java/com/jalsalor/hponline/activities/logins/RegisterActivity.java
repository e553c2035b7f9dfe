/*
 * Runs a multi-step phone registration screen: the user enters a phone number, confirms a
 * verification code, sets a password with an optional referrer, registers, and may then claim one
 * or more vouchers. Each server call runs on a new worker thread, stores its response in a map
 * field and posts a numbered message to mHandler. The handler reads that field on the UI thread
 * and switches which LinearLayout panel is visible. The steps must run in order, because
 * registration reuses the phoneNo, code and key captured earlier. TimeCount throttles code resends
 * and offers the voice code option when it runs out.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.adapter.RegisterGridadapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.KeyboardUtil;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.ListDialog;
import com.jalsalor.hponline.custom.view.MyGridView;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.StoreInfo;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 注册：验证手机号、校验验证码、设置密码并注册，注册后领取合拍券
 */

public class RegisterActivity extends BaseActivity implements View.OnTouchListener {

	private EditText et_account, et_pass, et_pass_confirm, et_code,
			et_recommand_code;
	private Button btn_get_code, next, next1, skip, Authentication, Receive,confirm;
	private CheckBox protocol_radio;
	private TextView protocol_agreement;
	private TextView voice_validate;
	private LinearLayout relayou_item;
	/**
	 * code comes from the code panel and key from the code-send or phone-check response. Both are
	 * passed unchanged to the verify and register calls.
	 */
	private String code, password, confirmPwd, phoneNo, recommandCode, key;
	/**
	 * Response from register(), read by message 4097. Verificationrcmmobile also clears it before
	 * its own call.
	 */
	private HashMap<String, Object> mapReturn = new HashMap<String, Object>();
	/**
	 * Shared by the referrer-code check (4101) and the voucher claim (4103). Each worker clears
	 * the old map, then replaces it.
	 */
	private HashMap<String, String> mapReturn0 = new HashMap<String, String>();
	/**
	 * Written by getCode, phoneVerification and phoneVerificationSure, and read by messages 4098,
	 * 4099 and 4100 in turn.
	 */
	private HashMap<String, String> mapGetCode = new HashMap<String, String>();
	/**
	 * Response of the referrer lookup by mobile number. Its "datalist" holds candidate referrers,
	 * each with a "PRS_CD" value.
	 */
	private HashMap<String, Object> mapGetYcode = new HashMap<String, Object>();

	/**
	 * Step panels. lin_personal is phone entry, lin_personal1 is code entry, lin_personal2 is
	 * password entry, lin_personal4 is voucher choice and lin_personal3 is the final result. The
	 * handler keeps roughly one of them visible at a time.
	 */
	private LinearLayout lin_personal, lin_personal1, lin_personal2,container0, lin_personal3, lin_personal4, ln_voice;

	private Button title_two_back;
	private TextView title_two_name, tv_phone, tip00, tv_limit, tv_instructions;
	private TextView hpb_money, hpb_conditionsofuse;
	/**
	 * max is the most vouchers the grid lets the user tick. It stays 1 unless onCreate reads a
	 * number from the local config table.
	 */
	private int pos, max = 1;
	private TextView tv_money, tzq_tip;
	private MyGridView gridview, hpb_gridview;
	private RegisterGridadapter gridadapter, hpq_gridadapter;
	private KeyboardUtil keyboardUtil;
	private TimeCount time;
	private String strtlrid, userid;
	private ListDialog listdilog;
	private boolean isChecked = true;// 默认选中
	/**
	 * Counts failed voucher claims, including null responses. It is never reset, so the count
	 * lasts for the life of the activity.
	 */
	private int FailureNum = 0;// 领取失败的次数(累加)
	private ArrayList<HashMap<String, String>> hpblistdata;
	/**
	 * Vouchers chosen for claiming. It is rebuilt on every Receive tap and is also what the result
	 * panel shows after a successful claim.
	 */
	private ArrayList<HashMap<String, String>> hpbselect = new ArrayList<HashMap<String, String>>();
	private DBService db;

	private String curTime;

	/**
	 * Created lazily by TimeCount.onFinish the first time the countdown ends, so it can still be
	 * null until then.
	 */
	private VoiceClickSpan vs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		db = new DBService(context);
		// Reads the voucher-selection limit from the local base-data table: only enabled rows of
		// that type are returned, and only the first row's fdatacode is used.
		String sql = "SELECT fdatacode,fdataname, fdesc,fdataid from  TBL_APP_BASEDATA WHERE fdatatype = 'REG_TZQ_OPEN' and fdatastate='1'";

		ArrayList<HashMap<String, String>> listdata = (ArrayList<HashMap<String, String>>) db
				.query(sql);

		// Example: an fdatacode of "3" sets max to 3. An empty result or a non-numeric value
		// leaves max at 1, because the parse exception is swallowed.
		if (listdata.size() > 0) {
			try {
				max = Integer.valueOf(listdata.get(0).get("fdatacode"));
			} catch (Exception e) {
			}

		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports a screen-view event on every resume; the code string is passed as is.
		Constants.behaviorTrack(context, "102", "", "");

	}

	@Override
	protected void initView() {
		super.initView();
		// Captures curTime once, when the view is built. The referrer checks later send this fixed
		// timestamp rather than a fresh one.
		getSavedData();
		// 60 s countdown with 1 s ticks, started each time a code is sent successfully.
		time = new TimeCount(60000, 1000);
		baseSetContentView(R.layout.register);

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("注册");
		tzq_tip= (TextView) findViewById(R.id.tzq_tip);
		lin_personal = (LinearLayout) findViewById(R.id.lin_personal);
		lin_personal1 = (LinearLayout) findViewById(R.id.lin_personal1);
		lin_personal2 = (LinearLayout) findViewById(R.id.lin_personal2);
		lin_personal3 = (LinearLayout) findViewById(R.id.lin_personal3);

		lin_personal4 = (LinearLayout) findViewById(R.id.lin_personal4);
		container0 = (LinearLayout) findViewById(R.id.container0);
		gridview = (MyGridView) findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggling is left to the adapter, which was given the limit through
				// SetMaxselect(max) when it was created.
				gridadapter.select(position);// 勾选或取消，最多 max 张
			}
		});
		hpb_gridview = (MyGridView) findViewById(R.id.hpb_gridview);
		relayou_item = (LinearLayout) findViewById(R.id.relayou_item);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_instructions = (TextView) findViewById(R.id.tv_instructions);
		tv_limit = (TextView) findViewById(R.id.tv_limit);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		next = (Button) findViewById(R.id.next);// 下一步
		next1 = (Button) findViewById(R.id.next1);// 下一步
		skip = (Button) findViewById(R.id.skip);// 跳过
		tip00 = (TextView) findViewById(R.id.tip00);

		hpb_money = (TextView) findViewById(R.id.hpb_money);
		hpb_conditionsofuse = (TextView) findViewById(R.id.hpb_conditionsofuse);
		Authentication = (Button) findViewById(R.id.authentication);// 实名认证
		Receive = (Button) findViewById(R.id.Receive);
		Receive.setOnClickListener(this);
		next.setOnClickListener(this);
		next1.setOnClickListener(this);
		skip.setOnClickListener(this);
		Authentication.setOnClickListener(this);
		protocol_agreement = (TextView) findViewById(R.id.protocol_agreement);
		confirm = (Button) findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		et_account = (EditText) findViewById(R.id.et_account);
		et_account.addTextChangedListener(mTextWatcher);
		et_pass = (EditText) findViewById(R.id.et_pass);
		et_pass_confirm = (EditText) findViewById(R.id.et_pass_confirm);
		et_recommand_code = (EditText) findViewById(R.id.et_recommand_code);
		protocol_radio = (CheckBox) findViewById(R.id.protocol_radio);
		protocol_radio
		.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView	,
					boolean checked) {
				isChecked = checked;
			}
		});
		et_code = (EditText) findViewById(R.id.et_code);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		btn_get_code.setOnClickListener(this);

		protocol_agreement.setOnClickListener(this);
		ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
		voice_validate = (TextView) findViewById(R.id.voice_validate);

		// Prefills from any logged-in user and session. If USERINFO is null the exception is only
		// printed, and phoneNo is overwritten from et_account at the phone step anyway.
		try {
			phoneNo = UskyApplication.USERINFO.getMb_phn();
			strtlrid = UskyApplication.sessionId;
			userid = UskyApplication.USERINFO.getCi_nm();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Both password fields open the custom keyboard through onTouch, which builds a new
		// KeyboardUtil bound to the touched field.
		et_pass.setOnTouchListener(this);// 点击密码框自定义软键盘
		et_pass_confirm.setOnTouchListener(this);
		// The referrer field uses the system keyboard, so touching it hides any custom keyboard
		// that is open. Returning false lets normal focus and cursor handling continue.
		et_recommand_code.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (keyboardUtil != null) {
					keyboardUtil.hideKeyboard();
				}

				return false;
			}
		});
	}

	/**
	 * Created on the UI thread, so handleMessage runs there. Each worker thread sets its response
	 * field before sending, which lets the handler read the field directly. The progress dialog is
	 * dismissed for every message before the switch.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			// Result of register(). Return codes "1" and "0" both count as success, and "-201"
			// sends the user back to the code step.
			case 4097:

				ln_voice.setVisibility(View.GONE);
				if (mapReturn != null) {
					if (("1".equals(mapReturn.get("returnCode")))
							|| ("0".equals(mapReturn.get("returnCode")))) {
						// Logs the new user in: it rebuilds USERINFO from the response with
						// non-null values turned to strings, resets the store to an empty
						// StoreInfo and saves sessionId and ciNm in preferences in
						// ThreeDes-encoded form. Any exception here is swallowed, so the panel
						// switch below still happens even when a field is missing.
						try {
							UserInfo user = new UserInfo();
							HashMap<String, String> edata = changeobjtoString(mapReturn);
							UskyApplication.USERINFO = user.setUserInfo(edata);
							UskyApplication.STOREINFO = null;
							UskyApplication.STOREINFO = new StoreInfo();
							UskyApplication.nrdStoreId="-1";
							SharedPreferences.Editor editor = UskyApplication.preferences.edit();
							String sessionId = ThreeDes
									.encode_var(mapReturn.get("sessionId")
											.toString());
							String CI_NM = ThreeDes.encode_var(mapReturn.get(
									"ciNm").toString());

							String signKey = mapReturn.get("signKey")
									.toString();

							UskyApplication.signKey = signKey;
							editor.putString("SIGNKEY", signKey);
							editor.putString("SESSIONID", sessionId);
							editor.putString("CI_NM", CI_NM);
							editor.commit();
							// The in-memory copies keep the plain values, while the preferences
							// hold the encoded ones.
							UskyApplication.sessionId = mapReturn.get(
									"sessionId").toString();
							UskyApplication.CI_NM = mapReturn.get("ciNm")
									.toString();

						} catch (Exception e) {
						}

						if (keyboardUtil != null) {
							keyboardUtil.hideKeyboard();
						}
						lin_personal.setVisibility(View.GONE);
						lin_personal1.setVisibility(View.GONE);
						lin_personal2.setVisibility(View.GONE);
						lin_personal4.setVisibility(View.VISIBLE);
						lin_personal3.setVisibility(View.GONE);
						title_two_back.setVisibility(View.GONE);
						// Once registered, back navigation and swipe-back are turned off so the
						// user cannot return to the form steps.
						setSildingFinishLayout(false);// /禁用滑动back

						// Choosing the layout by voucher count: two or more vouchers show a
						// selectable grid limited to max ticks, exactly one shows the
						// single-voucher card, and none skips straight to the result panel.
						hpblistdata = ((ArrayList) mapReturn.get("listData"));
						if(hpblistdata != null && hpblistdata.size() != 0){
							if(hpblistdata.size() > 1){
								relayou_item.setVisibility(View.GONE);
								gridview.setVisibility(View.VISIBLE);
								
								gridadapter = new RegisterGridadapter(context, hpblistdata);
								tzq_tip.setText(Html.fromHtml(getResources().getString(R.string.tzq_tip, max)));
								gridadapter.SetMaxselect(max);
								gridview.setAdapter(gridadapter);
							}else {
								relayou_item.setVisibility(View.VISIBLE);
								gridview.setVisibility(View.GONE);
								tv_money.setText(hpblistdata.get(0).get("hpbMoney") + "元");
								tv_instructions.setText(hpblistdata.get(0).get("useRuleDec"));								
								// The limit line only appears when limitBegin parses to a number
								// greater than 0. For example "3" gives the 3-month minimum text,
								// while "0" or a non-numeric value leaves tv_limit unchanged.
								if (!TextUtils.isEmpty(hpblistdata.get(0).get("limitBegin"))) {
									double limitBegin = 0;
									try {
										limitBegin = Double.valueOf(hpblistdata.get(0).get("limitBegin"));
									} catch (Exception e) {
									}
									if (limitBegin > 0) {
										tv_limit.setText("限投" + hpblistdata.get(0).get("limitBegin") + "月以上标");
									}
								}
							}
						}else {
							lin_personal4.setVisibility(View.GONE);
							lin_personal3.setVisibility(View.VISIBLE);
							container0.setVisibility(View.GONE);
							tip00.setText("恭喜您已成功注册合拍在线");
						}
					} else if ("-201".equals(mapReturn.get("returnCode"))) {// 回到验证码页面
						lin_personal.setVisibility(View.GONE);
						lin_personal1.setVisibility(View.VISIBLE);
						lin_personal2.setVisibility(View.GONE);
						lin_personal3.setVisibility(View.GONE);
						title_two_back.setVisibility(View.VISIBLE);
						et_code.setText("");
					} else {
						showToast(mapReturn.get("returnMsg").toString());
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}

				ln_voice.setVisibility(View.GONE);
				break;
			// Result of getCode, for either a normal or a voice code. On success the returned
			// ciKey replaces key, which the verify and register calls need, and the resend
			// countdown restarts.
			case 4098:
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))) {

						showToast(mapGetCode.get("returnMsg"));
						key = mapGetCode.get("ciKey");
						et_code.setText("");
						// The voice row is hidden after a normal code is sent. It stays visible
						// when vs is locked, which getCode does for a voice request.
						if (ln_voice.getVisibility() == View.VISIBLE && !vs.isLock()) {
							ln_voice.setVisibility(View.INVISIBLE);	
						}
						time.start();
					} else {
						// On failure the voice link is re-bound, so the user can try the voice
						// option again.
						if (vs != null) {
							vs.setVoiceTextView(voice_validate, context);
						}

						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			// Result of phoneVerification. On "1" the server has sent a code: its TXN_CD becomes
			// key, the code panel opens and the countdown starts. On "0" the code panel opens
			// without a new key or countdown, leaving key as it was.
			case 4099:
				if (mapGetCode != null) {
					if ("1".equals(mapGetCode.get("returnCode"))) {
						key = mapGetCode.get("TXN_CD");
						tv_phone.setText(et_account.getText().toString()
								.trim());
						lin_personal.setVisibility(View.GONE);
						lin_personal1.setVisibility(View.VISIBLE);
						lin_personal2.setVisibility(View.GONE);
						lin_personal3.setVisibility(View.GONE);
						title_two_back.setVisibility(View.VISIBLE);

						// The countdown's first onTick, about a second later, fills the button
						// text in again.
						btn_get_code.setText("");
						et_code.setText("");

						time.start();

					} else if ("0".equals(mapGetCode.get("returnCode"))) {
						tv_phone.setText(et_account.getText().toString()
								.trim());
						lin_personal.setVisibility(View.GONE);
						lin_personal1.setVisibility(View.VISIBLE);
						lin_personal2.setVisibility(View.GONE);
						lin_personal3.setVisibility(View.GONE);
						title_two_back.setVisibility(View.VISIBLE);

						btn_get_code.setText("");
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				if (keyboardUtil != null) {
					keyboardUtil.hideKeyboard();
				}
				break;
			// Result of phoneVerificationSure. On success the password panel opens with empty
			// fields, and vs.setCanGone stops later countdown endings from showing the voice row.
			case 4100:
				if (mapGetCode != null) {
					if (("1".equals(mapGetCode.get("returnCode")))
							|| ("0".equals(mapGetCode.get("returnCode")))) {
						lin_personal.setVisibility(View.GONE);
						lin_personal1.setVisibility(View.GONE);
						lin_personal2.setVisibility(View.VISIBLE);
						lin_personal3.setVisibility(View.GONE);
						title_two_back.setVisibility(View.VISIBLE);
						if (vs != null) {
							vs.setCanGone();
						}							
						ln_voice.setVisibility(View.GONE);
						et_pass.setText("");
						et_pass_confirm.setText("");
					} else {
						showToast(mapGetCode.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			// Result of the referrer-code check. A valid code goes straight on to register() with
			// recommandCode as typed.
			case 4101:

				if (mapReturn0 != null) {
					if (("1".equals(mapReturn0.get("returnCode")))
							|| ("0".equals(mapReturn0.get("returnCode")))) {
						register();
					} else {
						showToast(mapReturn0.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}

				break;

			// Result of the referrer lookup by mobile. Several matches open a picker, and
			// register() runs only when the dialog reports index 1 with the chosen row's PRS_CD.
			// One match uses that PRS_CD. No match keeps the 11-digit number typed earlier as
			// recommandCode.
			case 4102:
				if (mapGetYcode != null) {
					if (("1".equals(mapGetYcode.get("returnCode")))) {
						final ArrayList<HashMap<String, String>> listdata = (ArrayList<HashMap<String, String>>) mapGetYcode
								.get("datalist");
						if (listdata.size() > 1) {
							listdilog = new ListDialog(context).builder();

							listdilog.setTitle("选择相应的推荐号");
							listdilog.setData(listdata);
							listdilog
							.setOnClickListener(new ListDialog.onClickListener() {
								@Override
								public void onClickListener(
										int index, int postion) {
									if (index == 1) {
										recommandCode = (listdata.get(postion)
												.get("PRS_CD").toString());
										register();
									}
								}
							});
							listdilog.show();
						} else {
							if (listdata.size() > 0) {
								recommandCode = listdata.get(0).get("PRS_CD")
										.toString();
							}
							register();
						}

						// The lookup's message is shown even though register() has already been
						// started.
						showToast(mapGetYcode.get("returnMsg").toString());
					} else {
						showToast(mapGetYcode.get("returnMsg").toString());
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}

				break;

			// Result of Receivehpb. Return codes "1" and "0" show the result panel listing the
			// claimed vouchers, using the grid for two or more and the single card otherwise.
			case 4103:
				ln_voice.setVisibility(View.GONE);
				if (mapReturn0 != null) {
					if (("1".equals(mapReturn0.get("returnCode")))
							|| ("0".equals(mapReturn0.get("returnCode")))) {// 领取成功
						lin_personal.setVisibility(View.GONE);
						lin_personal1.setVisibility(View.GONE);
						lin_personal2.setVisibility(View.GONE);
						lin_personal4.setVisibility(View.GONE);
						lin_personal3.setVisibility(View.VISIBLE);
						title_two_back.setVisibility(View.GONE);
						// Reads hpblistdata, which was filled by message 4097 before the Receive
						// button could be shown.
						if (hpblistdata.size() > 0) {
							if (hpbselect.size() > 1) {
								container0.setVisibility(View.GONE);
								hpb_gridview.setVisibility(View.VISIBLE);
								hpq_gridadapter = new RegisterGridadapter(
										context, hpbselect);
								hpb_gridview.setAdapter(hpq_gridadapter);
							} else {
								hpb_gridview.setVisibility(View.GONE);
								hpb_money.setText(hpbselect.get(0).get("hpbMoney") + "元");
								hpb_conditionsofuse.setText(hpbselect.get(0).get("useRuleDec"));
							}
							tip00.setText("恭喜您领取到合拍券" + hpbselect.size() + "张");
						}
						setSildingFinishLayout(false);
					} else {
						// Return code "10" is handled like a finished registration with no
						// voucher: the same result panel and text as when the list was empty.
						if (("10".equals(mapReturn0.get("returnCode")))) {

							if (keyboardUtil != null) {
								keyboardUtil.hideKeyboard();
							}

							lin_personal4.setVisibility(View.GONE);
							lin_personal3.setVisibility(View.VISIBLE);
							container0.setVisibility(View.GONE);
							tip00.setText("恭喜您已成功注册合拍在线");

						} else {

							// Other failures add to the count. The support dialog appears only
							// after more than five, i.e. from the sixth failure on, and its button
							// moves the user to the result panel. The server message is toasted in
							// every failure case.
							FailureNum += 1;

							if (FailureNum > 5) {
								showConfirmDialog(
										"由于系统原因领取失败，您可以找客服帮忙领取！", null, "确定", null,
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												if (keyboardUtil != null) {
													keyboardUtil.hideKeyboard();
												}

												lin_personal4
												.setVisibility(View.GONE);
												lin_personal3
												.setVisibility(View.VISIBLE);
												container0
												.setVisibility(View.GONE);
												tip00.setText("恭喜您已成功注册合拍在线");

											}
										});

							}
						}
						showToast(mapReturn0.get("returnMsg").toString());
					}
				} else {
					showToast(getString(R.string.load_data_error));
					// A null response also counts toward the failure limit, although only a
					// non-null failure can open the support dialog.
					FailureNum += 1;
				}

				if (keyboardUtil != null) {
					keyboardUtil.hideKeyboard();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Last server step. It needs phoneNo from the phone step, code from the code step and key from
	 * the code-send or phone-check response, so calling it out of order sends stale or null
	 * values. The password is MD5-hashed before being sent.
	 */
	private void register() {
		showProgressDialog(RegisterActivity.this);
		new Thread(new Runnable() {
			public void run() {
				mapReturn = GetDataMethod.register_new(RegisterActivity.this,
						phoneNo, MD5.crypt(password), recommandCode, code, key);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	TextWatcher mTextWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
			String phoneNum = et_account.getEditableText().toString();
			// Reports the phone number each time the field reaches exactly 11 characters, so
			// editing back to 11 digits reports it again.
			if (phoneNum.length() == 11) {// 记录手机号输入的行为
				Constants.behaviorTrack(context, "103", phoneNum, "");
			}
		}
	};

	private void getSavedData() {
		// 获取当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date curDate = new Date(System.currentTimeMillis());
		curTime = sdf.format(curDate);
	}

	/**
	 * codeType "0" asks for a normal code and unlocks vs. Any other value, which TimeCount passes
	 * as "1" for a voice code, locks vs so the voice row stays visible after the send.
	 */
	private void getCode(final String codeType) {
		phoneNo = et_account.getText().toString().trim();
		if (phoneNo == null || "".equals(phoneNo)) {
			showToast("请输入手机号码");
			et_account.requestFocus();
		} else {
			// The number must match RegularExp.patternPhone before any request is made. Empty
			// input instead moves focus back to the phone field.
			if (!RegularExp.patternPhone(phoneNo)) {
				showToast("请输入正确的手机号码");
			} else {
				showProgressDialog(this);
				if(codeType.equals("0")){//"0"获取验证码
					if(vs != null){
						vs.unlock();
					}
				}else{
					if(vs != null){
						vs.setLock();
					}
				}
				
				new Thread(new Runnable() {
					public void run() {

						mapGetCode = GetDataMethod.getVerifyCode_Regiser(
								RegisterActivity.this, phoneNo, codeType);
						mHandler.sendEmptyMessage(4098);
					}
				}).start();
			}
		}
	}

	/**
	 * First step: checks the typed number and asks the server to accept it. Unlike the referrer
	 * checks, it sends a fresh timestamp from Constants.getCurTime().
	 */
	private void phoneVerification() {
		phoneNo = et_account.getText().toString().trim();
		if (phoneNo == null || "".equals(phoneNo)) {
			showToast("请输入手机号码");
			et_account.requestFocus();
		} else {
			if (!RegularExp.patternPhone(phoneNo)) {
				showToast("请输入正确的手机号码");
			} else {
				showProgressDialog(this);
				new Thread(new Runnable() {
					@Override
					public void run() {
						mapGetCode = GetDataMethod.phoneVerification(
								RegisterActivity.this, Constants.getCurTime(),
								phoneNo);
						mHandler.sendEmptyMessage(4099);
					}

				}).start();
			}
		}

	}

	/**
	 * Checks the code entered on the code panel against key. It only tests the phone field for
	 * emptiness, since the number already passed the pattern check at the first step.
	 */
	private void phoneVerificationSure() {
		phoneNo = et_account.getText().toString().trim();
		if (phoneNo == null || "".equals(phoneNo)) {
			showToast("请输入手机号码");
			et_account.requestFocus();
		} else {

			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Clears the earlier code-send response before replacing it with this call's
					// result.
					if (mapGetCode != null) {
						mapGetCode.clear();
					}
					mapGetCode = GetDataMethod.phoneVerificationSure_new(
							RegisterActivity.this, phoneNo, code, key);
					mHandler.sendEmptyMessage(4100);
				}

			}).start();

		}

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_get_code:
			getCode("0");
			break;
		case R.id.protocol_agreement:

			Intent intent = new Intent(context, MyWebViewActicity.class);
			intent.putExtra("name", "合拍在线注册协议");
			intent.putExtra("url", "https://mobi.register-portal.example/appserver/appimpl/contract!show.action");
			startActivity(intent);

			break;
		// Password rules run in order: both fields filled, the password matching patternPassword
		// (the prompt asks for 6 to 16 digits and letters), then both entries equal. The first
		// failure stops with a toast.
		case R.id.confirm:
			password = et_pass.getText().toString().trim();
			confirmPwd = et_pass_confirm.getText().toString().trim();
			if (password == null || "".equals(password)) {
				showToast("请输入密码");
				et_pass.requestFocus();
				return;
			}
			if (confirmPwd == null || "".equals(confirmPwd)) {
				showToast("请确认密码");
				et_pass_confirm.requestFocus();
				return;
			}
			if (!RegularExp.patternPassword(password)) { 
				showToast("密码6-16位是数字和字母组合");
				return;
			}
			if (!password.equals(confirmPwd)) { 
				showToast("两次输入的密码不一致");
				et_pass.requestFocus();
				return;
			}
			// The referrer value decides the path. Empty registers at once, 11 characters is
			// treated as a mobile number and looked up, and any other length is checked as a
			// referrer code. Both checks call register() from the handler.
			recommandCode = et_recommand_code.getText().toString().trim();
			if (TextUtils.isEmpty(recommandCode)) {// 推荐人为空直接注册
				register();

			} else {
				if (recommandCode.length() == 11) {
					Verificationrcmmobile();
				} else {
					Verificationrcmcode();
				}
			}

			break;

		// Requires a non-empty code before verifying; code is kept for register() as well.
		case R.id.next1:
			code = et_code.getText().toString().trim();
			if (code == null || "".equals(code)) {
				showToast("请输入验证码");
				et_code.requestFocus();
				return;
			}
			phoneVerificationSure();
			break;

		case R.id.authentication:// 实名认证

			Intent intent1 = new Intent(context,
					VipVerifyActivity0.class);
			intent1.putExtra("tab", "100");
			startActivity(intent1);
			finish();

			break;
		case R.id.skip:// 跳过实名认证
			Intent intent2 = new Intent(context,
					MainTabActivity.class);
			startActivity(intent2);
			finish();
			break;

		case R.id.next:
			phoneVerification();// 验证手机号
			break;

		// Collects the ticked vouchers from the grid adapter's selection flags by index, or the
		// single voucher when there is no grid, then claims them. pos is set to 0 on both paths.
		case R.id.Receive:

			pos = -1;
			hpbselect.clear();
			if (gridadapter != null || hpblistdata.size() != 1) {

				List<Boolean> list_hpq = gridadapter.getselectpos();
				for (int i = 0; i < list_hpq.size(); i++) {
					if (list_hpq.get(i)) {
						hpbselect.add(hpblistdata.get(i));// 当前不只一张合拍券 勾选的合拍券列表
					}
				}
				pos = 0;

			} else {// 返回单个合拍券
				hpbselect.add(hpblistdata.get(0));
				pos = 0;
			}
			System.out.println("pos = " + pos);
			Receivehpb(pos);

			break;

		// Step-back navigation. When opened from the guide it always goes to the main tab.
		// Otherwise it finishes from the result or phone panel, or goes back one panel from the
		// password or code panel and re-enables swipe-back.
		case R.id.title_two_back:
			if (getIntent().hasExtra("isFromGuide")) {
				Intent intent3 = new Intent(this, MainTabActivity.class);
				startActivity(intent3);
				finish();
				return;
			}

			if (lin_personal3.isShown()) {
				finish();
			} else if (lin_personal2.isShown()) { // 显示设置新密码
				if (keyboardUtil != null) {
					keyboardUtil.hideKeyboard();
				}
				lin_personal2.setVisibility(View.GONE);
				lin_personal1.setVisibility(View.VISIBLE);
				setSildingFinishLayout(true);
			} else if (lin_personal1.isShown()) { // 显示验证码
				lin_personal1.setVisibility(View.GONE);
				lin_personal.setVisibility(View.VISIBLE);
				ln_voice.setVisibility(View.GONE);
				setSildingFinishLayout(true);
			} else {// 显示手机号码
				finish();
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Sends the typed referrer code with the curTime captured in initView. Message 4101 reads the
	 * result from mapReturn0.
	 */
	private void Verificationrcmcode() {
		showProgressDialog(RegisterActivity.this);
		new Thread(new Runnable() {
			public void run() {
				if (mapReturn0 != null) {
					mapReturn0.clear();
				}

				mapReturn0 = GetDataMethod.Verificationrcmcode(
						RegisterActivity.this, curTime, recommandCode);
				mHandler.sendEmptyMessage(4101);
			}
		}).start();
	}
	/**
	 * Looks up referrers for the typed 11-digit number; the result goes to mapGetYcode and message
	 * 4102.
	 */
	private void Verificationrcmmobile() {
		showProgressDialog(RegisterActivity.this);
		new Thread(new Runnable() {
			public void run() {
				if (mapReturn != null) {
					mapReturn.clear();
				}
				mapGetYcode = GetDataMethod.Verificationrcmmobile(
						RegisterActivity.this, curTime, recommandCode);
				mHandler.sendEmptyMessage(4102);
			}
		}).start();
	}

	/**
	 * The pos argument is not used. The selected vouchers' plNo values are joined with a trailing
	 * ";" each, e.g. "A1" and "B2" give "A1;B2;", and an empty selection sends "".
	 */
	private void Receivehpb(final int pos) {
		showProgressDialog(RegisterActivity.this);
		new Thread(new Runnable() {
			public void run() {
				if (mapReturn0 != null) {
					mapReturn0.clear();
				}
				String select = "";

				if (hpbselect.size() > 0) {
					for (int i = 0; i < hpbselect.size(); i++) {// 选出来的红拍券列表
						select = select + hpbselect.get(i).get("plNo") + ";";
					}
				}
				mapReturn0 = GetDataMethod.ReceiveHPBMore(context, UskyApplication.sessionId,
						select);
				mHandler.sendEmptyMessage(4103);
			}
		}).start();
	}

	/**
	 * Copies the map as strings and drops keys whose value is null. For example {sessionId=7,
	 * ciNm=null} gives {sessionId="7"}, so UserInfo never sees null values.
	 */
	private HashMap<String, String> changeobjtoString(
			HashMap<String, Object> sdata) {
		HashMap<String, String> edata = new HashMap<String, String>();
		Set<String> keys = sdata.keySet();
		Iterator<String> ikeys = keys.iterator();
		while (ikeys.hasNext()) {
			String key = ikeys.next();
			if (sdata.get(key) != null) {
				edata.put(key, sdata.get(key).toString());
			}
		}
		return edata;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key gets the same guide-entry handling as the title back button. Every
		// other key follows the default behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& getIntent().hasExtra("isFromGuide")) {
			Intent intent3 = new Intent(this, MainTabActivity.class);
			startActivity(intent3);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Makes a fresh KeyboardUtil on every touch of either password field, so keyboardUtil
		// always refers to the last field touched. Returning false keeps the default touch
		// handling.
		keyboardUtil = new KeyboardUtil(this, context, (EditText) v);
		keyboardUtil.showKeyboard();
		return false;
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that onTick and onFinish cannot update views after the activity
		// is gone.
		time.cancel();
		super.onDestroy();
	}

	/*** 验证码发送定时器 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 总共时间和间隔时间
		}

		@Override
		public void onFinish() {
			// Re-enables the resend button. Then it decides on the voice option: hidden if the
			// code panel is not showing, skipped once the code has been verified, and otherwise
			// shown with a link whose click requests a voice code via getCode("1").
			btn_get_code.setText("获取验证码");
			btn_get_code.setClickable(true);
			btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);

			if (!lin_personal1.isShown()) {
				ln_voice.setVisibility(View.GONE);
				return;
			}
			if (vs != null) {
				if (vs.isCanGone()) {// 验证码已校验通过，不再显示语音验证
					return;
				}
				ln_voice.setVisibility(View.VISIBLE);
			} else {
					ln_voice.setVisibility(View.VISIBLE);
			}	

			if (vs == null) {
				vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {
					@Override
					public void onCalling() {
						getCode("1");//1语音
					}
				});
			}	
			vs.setVoiceTextView(voice_validate, context);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_get_code.setClickable(false);
			// The integer division rounds down, e.g. 59400 ms left shows 59, and the button stays
			// unclickable until onFinish.
			btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_get_code
					.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

}
