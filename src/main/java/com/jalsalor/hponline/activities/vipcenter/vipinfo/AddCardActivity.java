/*
 * Binds a bank card to the logged-in user: it fills a bank spinner from the local database,
 * fetches the real name, lets the user pick a region and then a branch in two child screens,
 * requests an SMS or voice code, and submits the binding. Each network call runs on a plain
 * thread, stores its reply map in a field and posts a code (4097 name, 4098 bind, 4099 code) to
 * mHandler, which reads that field on the main thread. Picking a new region or a different bank
 * clears the chosen branch, so the branch must be picked after both.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.List;

public class AddCardActivity extends NomalBaseActivity {
	/**
	 * Reply maps written by worker threads and read in mHandler once the matching message arrives;
	 * null means the call returned no data.
	 */
	private HashMap<String, String> mapRealName;
	private HashMap<String, String> mapBandReturn;
	private HashMap<String, String> mapBankBranch;
	private HashMap<String, String> mapCitys;// 地区信息
	private TextView title_two_name;
	private Button btn_back;
	private TextView tv_real_name;
	private Button btn_band_confirm;
	private Spinner sp_bank_name;
	private RelativeLayout rel_bank_location;
	private RelativeLayout rel_bank_position;
	private TextView bank_location;
	private TextView bank_position;
	private LinearLayout ln_voice;
	private TextView voice_validate;
	private EditText et_bank_no;
	private EditText et_phone;
	private EditText et_verification_code;
	private Button btn_verification_code;
	private DBService db;

	private String realName;
	private String CI_NM;

	private String prvcd;// 省编号
	private String ctycd;// 城市编号
	/**
	 * Code of the bank chosen in the spinner, passed as bankType to the branch picker.
	 */
	private String bch_no;
	/**
	 * Branch code from the branch picker; emptied whenever the region or the bank changes, and
	 * bandCards will not submit while it is empty.
	 */
	private String subbchnm;
	private String subbchnmsrt;
	private String bcnnm;
	private String acno;
	private String stsb = "1";
	private String crd_no;
	/**
	 * Resend countdown, started only after a code request succeeds.
	 */
	private TimeCount time;
	private List<HashMap<String, String>> mapBanks;
	private HashMap<String, String> mapGetCode;
	/**
	 * Last four digits of the card number, sent with the code request.
	 */
	private String ac_no;


	/**
	 * Voice-code link, created only when a countdown finishes; it stays null until then, so
	 * callers check it first.
	 */
	private VoiceClickSpan vs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Loads active bank rows (type DATA_KHYH, state 1, parent not root); initView calls this
	 * before initBanksSpinner, which needs mapBanks as its data.
	 */
	private void getDataFromDatabase() {
		db = new DBService(this);
		mapBanks = this.db
				.query("select * from TBL_APP_BASEDATA where fdatatype = 'DATA_KHYH' and fdatastate='1' and fparcode <> 'root'");
	}

	@Override
	protected void initView() {
		super.initView();
		getDataFromDatabase();
		this.baseSetContentView(R.layout.add_card);
		// 60000 ms in total with a tick every 1000 ms.
		time = new TimeCount(60000, 1000);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("添加银行卡");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		btn_band_confirm = (Button) findViewById(R.id.btn_band_confirm);
		btn_band_confirm.setOnClickListener(this);
		sp_bank_name = (Spinner) findViewById(R.id.sp_bank_name);
		initBanksSpinner();
		rel_bank_location = (RelativeLayout) findViewById(R.id.rel_bank_location);
		rel_bank_location.setOnClickListener(this);
		bank_location = (TextView) findViewById(R.id.bank_location);
		bank_position = (TextView) findViewById(R.id.bank_position);
		rel_bank_position = (RelativeLayout) findViewById(R.id.rel_bank_position);
		rel_bank_position.setOnClickListener(this);
		ln_voice = (LinearLayout) findViewById(R.id.ln_voice);
		voice_validate = (TextView) findViewById(R.id.voice_validate);
		et_bank_no = (EditText) findViewById(R.id.et_bank_no);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_verification_code = (EditText) findViewById(R.id.et_verification_code);
		btn_verification_code = (Button) findViewById(R.id.btn_verification_code);
		btn_verification_code.setOnClickListener(this);
		// Fills the phone field with the stored mobile number passed through TextUtil.setreplace;
		// the code and bind requests send the number from USERINFO, not this field's text.
		et_phone.setText(TextUtil.setreplace(UskyApplication.USERINFO.getMb_phn()));
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_bank_no.getWindowToken(), 0);
	}

	private void initBanksSpinner() {
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, mapBanks,
				R.layout.simple_adapter, new String[] { "fdataname" },
				new int[] { R.id.tv_show });
		sp_bank_name.setAdapter(simpleAdapter);
		sp_bank_name.setPrompt("请选择开户银行");
		sp_bank_name.setSelection(0);
		sp_bank_name.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long id) {
				NBSEventTraceEngine.onItemSelectedEnter(view, position, this);
				// Switching to a different bank clears the branch text and code; on the first
				// selection bch_no is null, so nothing is cleared.
				if (bch_no != null
						&& !bch_no.equalsIgnoreCase(mapBanks.get(position).get(
								"fdatacode"))) {
					bank_position.setText("");
					subbchnm = "";
				}
				bch_no = mapBanks.get(position).get("fdatacode");
				bcnnm = mapBanks.get(position).get("fdataname");
				// The selected row view may be null, hence the check before aligning its text.
				TextView tv = (TextView) view;
				if (tv != null) {
					tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				}
				NBSEventTraceEngine.onItemSelectedExit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		try {
			// If decryption fails, the stack trace is printed and CI_NM stays null.
			CI_NM = ThreeDes.decode_var(UskyApplication.preferences.getString(
					"CI_NM", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
		showProgressDialog(this);
		// Runs the user-info call off the main thread; the 4097 handler sets realName from its
		// reply, and bandCards sends that value.
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapRealName = GetDataMethod.newUserInfo(AddCardActivity.this);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	/**
	 * 卡绑定
	 */
	private void bandCards() {
		// Checks run in screen order and stop at the first failure with a toast: card number
		// present and numeric, region chosen, branch chosen, code entered.
		acno = et_bank_no.getText().toString().trim();
		if (TextUtils.isEmpty(acno)) {
			showToast("请输入您的银行卡号");
			return;
		}
		if (!RegularExp.patternNubmer(acno)) {// 非数字
			showToast("请输入正确的银行卡号");
			return;
		}
		if (TextUtils.isEmpty(prvcd)) {
			showToast("请选择所在地区");
			return;
		}
		if (TextUtils.isEmpty(subbchnm)) {
			showToast("请选择银行网点");
			return;
		}
		crd_no = et_verification_code.getText().toString().trim();
		if (TextUtils.isEmpty(crd_no)) {
			showToast("请输入验证码");
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapBandReturn = GetDataMethod.bandCards(
						AddCardActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, subbchnm, subbchnmsrt, acno,
						realName, bcnnm, prvcd, ctycd, stsb,
						UskyApplication.USERINFO.getMb_phn(), crd_no);
				mHandler.sendEmptyMessage(4098);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both child screens report success with result code 1002; any other result leaves the
		// fields as they were.
		switch (requestCode) {
			case 1001:
				if (resultCode == 1002) {
					mapCitys = (HashMap<String, String>) data.getSerializableExtra("infos");
					bank_location.setText(mapCitys.get("provinceName")
							+ mapCitys.get("cityName"));
					prvcd = mapCitys.get("prvCode");
					ctycd = mapCitys.get("cityCode");
					// A new region clears the chosen branch, so the branch must be picked again.
					bank_position.setText("");
					subbchnm = "";
				}
				break;
			case 1002:
				if (resultCode == 1002) {
					mapBankBranch = (HashMap<String, String>) data.getSerializableExtra("bankbranch");
					bank_position.setText(mapBankBranch.get("fdataname"));
					subbchnm = mapBankBranch.get("fdatacode");
					// subbchnm holds the branch code and subbchnmsrt its display name; bandCards
					// sends both.
					subbchnmsrt = mapBankBranch.get("fdataname");
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
			case R.id.title_two_back:
				finish();
				break;
			case R.id.btn_band_confirm:// 绑定
				bandCards();
				break;
			case R.id.rel_bank_location:// 开户地区
				Intent it_map = new Intent(AddCardActivity.this,SelectCityActivity.class);
				// Passes the last region map picked, which is null before the first pick.
				it_map.putExtra("citydata", mapCitys);
				startActivityForResult(it_map, 1001);
				break;
			case R.id.rel_bank_position:// 银行选点
				Intent it = new Intent(AddCardActivity.this, BankBranchsActivity.class);
				// ctycd is still null if no region has been picked yet; it is passed as is.
				it.putExtra("cityCode", ctycd);
				it.putExtra("bankType", bch_no);
				startActivityForResult(it, 1002);
				break;
			case R.id.btn_verification_code:
				acno = et_bank_no.getText().toString().trim();
				if (TextUtils.isEmpty(acno)) {
					showToast("请输入您的银行卡号");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!RegularExp.patternNubmer(acno)) {// 非数字
					showToast("请输入正确的银行卡号");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// At least five digits are needed before the last four are cut off; for example,
				// 6222021234 gives ac_no 1234.
				if (acno.length() < 5) {
					showToast("请输入正确的银行卡号");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				ac_no = acno.substring(acno.length() - 4);
				// The voice link calls getCode with 1 instead.
				getCode("0");// 短信验证码
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void getCode(final String codeType) {
		showProgressDialog(this);
		// Type 0 unlocks the voice link and any other type locks it, so the 4099 handler can tell
		// whether the reply is for a voice request.
		if (vs != null) {
			if (codeType.equals("0")) {
				vs.unlock();
			} else {
				vs.setLock();
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Asks for a code for the stored mobile number, with fixed type 5 and the card's
				// last four digits; mHandler handles the reply on 4099.
				mapGetCode = GetDataMethod.getVerifyCode(context,
						Constants.getCurTime(), UskyApplication.sessionId,
						UskyApplication.USERINFO.getMb_phn(), "5",
						UskyApplication.CI_NM, ac_no, "", codeType);
				mHandler.sendEmptyMessage(4099);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so its callbacks stop updating this screen's views once it is
		// destroyed.
		time.cancel();
		super.onDestroy();
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_verification_code.setText("获取验证码");
			btn_verification_code.setClickable(true);
			btn_verification_code.setBackgroundResource(R.drawable.quit_btn_selector);
			ln_voice.setVisibility(View.VISIBLE);
			vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener(){
				@Override
				public void onCalling() {
					getCode("1");
				}
			});
			vs.setVoiceTextView(voice_validate,context);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			btn_verification_code.setClickable(false);
			// Shows whole seconds left; for example, 42500 ms remaining shows 42.
			btn_verification_code.setText(millisUntilFinished / 1000+ "秒重新发送");
			btn_verification_code
					.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message first dismisses the progress dialog.
			CancelProgressDialog();
			switch (msg.what) {
				case 4097:
					CancelProgressDialog();
					if (mapRealName != null) {
						// On returnCode 1 the real name is shown through TextUtil.setreplace0, but
						// realName keeps the value as returned.
						if ("1".equals(mapRealName.get("returnCode"))) {
							realName = mapRealName.get("ciRelNm");
							tv_real_name.setText(TextUtil.setreplace0(realName));
						} else {// 获取数据不成功
							showToast(mapRealName.get("returnMsg"));
						}
					} else {
						showToast(getString(R.string.load_data_error));
					}
					break;
				case 4098:
					CancelProgressDialog();
					if (mapBandReturn != null) {
						// Both 0 and 1 count as success: the user is marked as bound and the
						// screen closes.
						if ("1".equals(mapBandReturn.get("returnCode")) || "0".equals(mapBandReturn.get("returnCode"))) {
							showToast(mapBandReturn.get("returnMsg"));
							UskyApplication.USERINFO.setBbind("true");
							finish();
						} else {
							showToast(mapBandReturn.get("returnMsg"));
						}
					} else {
						showToast(getString(R.string.load_data_error));
					}

					break;
				case 4099:
					if (mapGetCode != null) {
						if("1".equals(mapGetCode.get("returnCode")) || "0".equals(mapGetCode.get("returnCode"))){
							showToast(mapGetCode.get("returnMsg"));
							// After a successful request, the voice row is hidden unless the voice
							// link is locked (a voice request); then the countdown starts again.
							if(ln_voice.getVisibility() == View.VISIBLE  && !vs.isLock()){
								ln_voice.setVisibility(View.INVISIBLE);
							}
							time.start();
						}else{
							if (vs != null) {
								// On failure, the voice link is set again on its text view and the
								// message is shown.
								vs.setVoiceTextView(voice_validate,context);
							}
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
