/*
 * Runs the withdrawal screen. Each onResume starts three background requests: fee parameters,
 * bound bank cards, and free-withdrawal count with balance. Their results go into shared fields
 * that handler code reads on the main thread. Every edit of the amount recomputes the fee and the
 * net amount from the fee parameters. The two checkboxes and the points screen adjust those
 * figures. Applying checks the input, reads the card that BankAdapter marked as selected, and
 * sends the request; a successful reply closes the screen. A verification-code request starts a
 * 60-second countdown, and the voice-code link is shown when it ends.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.AddCardActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.List;

/**
 * 提现
 */
public class WithdrawActivity extends NomalBaseActivity {
	/**
	 * Message codes handled by mHandler; the identity result is posted with the literal 99
	 * instead.
	 */
	private static final int GET_BALANCE = 4098;
	private static final int WITHDRAW = 4099; // 提现
	private static final int GETCODE = 4100; // 获取验证码

	private LinearLayout hasdata;
	private TextView head_border;

	private TextView title_two_name, avail_money, tv_real_amount,
			tv_counter_fee, voice_validate;
	private LinearLayout ln_voice;
	private VoiceClickSpan vs;
	private EditText et_withdraw_money, et_verification_code, et_trans_pass,
			et_phone;
	private Button btn_back, btn_apply, btn_verification_code, bangding;
	private ListView bank_list;
	private TimeCount time;
	private BankAdapter mAdapter;
	private List<HashMap<String, String>> listData, listDatas;
	/**
	 * Only mapGetCode starts as an empty map. mapSelected stays null until BankAdapter.getView
	 * draws the selected row, and getCode and applyWithDraw both depend on it.
	 */
	private HashMap<String, String> mapSelected, mapGetBalance, mapWithdraw,
			mapGetCode = new HashMap<String, String>();

	private HashMap<String, String> mapIentity;
	private HashMap<String, String> mapGetBalances; // 获取余额
	private String strtlrid, phoneNo, authen, userid;
	private String key;
	private HashMap<String, Object> mapReturn;
	/**
	 * data1 and data2 are false while the balance thread and the card thread are running. The
	 * progress dialog is dismissed only when a handler sees both as true.
	 */
	private boolean data1 = true, data2 = true, realNameAuthed = false;

	private RelativeLayout is_free_withdraw, is_jf_withdraw;
	private CheckBox check_isfree_withdraw, check_jf_withdraw;
	private TextView tv_isfree_withdraw, tv_jf_withdraw;
	private String Integral = "";
	/**
	 * Integral and Integralmoney come back from WithdrawJFActivity. Integralmoney is added to the
	 * net amount while the points option is checked.
	 */
	private int Integralmoney = 0;
	private String takeCount;
	private String withdrawalamount; // 用于记录提现金额
	private double feeamt;
	private double balance;

	/**
	 * Index into listData of the card to highlight. checkselect may move it, and a tap on a list
	 * row updates it.
	 */
	private int selectedPos = 0; // 默认选中银行卡

	private boolean isHasBanks = false; // 判断是否绑定过银行卡

	private final int Ientity = 99;
	/**
	 * Filled from the identity reply in case 99. Until then all six are 0.0, so any fee computed
	 * earlier comes out as 0. srp_pay_amt above 1 hides the free option and forces the fee to 0.
	 */
	private double fee_take,fee_take_2000,srp_pay_amt,FEE_TAKE_MAX,FEE_TAKE_MIN,FEE_TAKE_QUOTA;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authen = UskyApplication.USERINFO.getAuh_sts_bit();
		realNameAuthed = false;
		// Real-name status is the second character of the auth bit string: "01" gives true, while
		// null, empty or one-character strings leave it false. Only the bind button reads this
		// flag.
		if (!TextUtils.isEmpty(authen)) {
			int length = authen.length();
			if (length > 1) {
				// 第二位为1表示已实名认证
				if (authen.substring(1, 2).equals("1")) {
					realNameAuthed = true;
				}
			}
		}
	};

	@Override
	protected void initView() {
		super.initView();
		// 60 seconds with a tick every second; it is started only after a successful code request.
		time = new TimeCount(60 * 1000, 1000);

		baseSetContentView(R.layout.withdraw);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("账户提现");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setOnClickListener(this);// 申请
		bangding = (Button) findViewById(R.id.bangding);
		bangding.setOnClickListener(this);

		hasdata = (LinearLayout) findViewById(R.id.hasdata);
		head_border = (TextView) findViewById(R.id.head_border);
		head_border.setVisibility(View.GONE);
		avail_money = (TextView) findViewById(R.id.avail_money); // 可用余额
		et_withdraw_money = (EditText) findViewById(R.id.et_withdraw_money);
		et_trans_pass = (EditText) findViewById(R.id.et_trans_pass);
		tv_real_amount = (TextView) findViewById(R.id.tv_real_amount); // 实到金额
		tv_counter_fee = (TextView) findViewById(R.id.tv_counter_fee); // 手续费
		ln_voice = (LinearLayout) findViewById(R.id.ln_voice); // 语音验证码
		voice_validate = (TextView) findViewById(R.id.voice_validate); // 语音验证码
		et_phone = (EditText) findViewById(R.id.et_phone);// 手机号
		is_free_withdraw = (RelativeLayout) findViewById(R.id.is_free_withdraw);
		check_isfree_withdraw = (CheckBox) findViewById(R.id.check_isfree_withdraw);
		check_isfree_withdraw
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking this box unchecks the points box, so at most one of the two
						// options is active.
						if (isChecked == true) {
							check_jf_withdraw.setChecked(false);
						}
						// The fee is redrawn only when the free count has arrived, the free option
						// applies (srp_pay_amt at most 1) and an amount is entered. Checked with a
						// count above 0 shows no fee and the full amount; unchecked shows feeamt
						// and the amount minus fee, floored at 0.
						if (takeCount != null&&srp_pay_amt<=1&&!TextUtil.isEmptyRoNull(withdrawalamount)) {// 免费次数可用时
							if (isChecked == true) {
								if (Integer.parseInt(takeCount) > 0) {
									tv_counter_fee.setText("0.00元");
									tv_real_amount.setText(Double
											.valueOf(withdrawalamount)+"元");
								}
							} else {
								tv_counter_fee.setText(PublicUtil
										.formatMoney(feeamt + "")
										+ "元");
								double getmoney = Double
										.valueOf(withdrawalamount) - feeamt;
								if (getmoney < 0) {
									getmoney = 0;
								}
								tv_real_amount.setText(PublicUtil
										.formatMoney(getmoney)
										+ "元");
							}
						}
					}
				});
		tv_isfree_withdraw = (TextView) findViewById(R.id.tv_isfree_withdraw);

		is_jf_withdraw = (RelativeLayout) findViewById(R.id.is_jf_withdraw);
		is_jf_withdraw.setOnClickListener(this);
		check_jf_withdraw = (CheckBox) findViewById(R.id.check_jf_withdraw);
		check_jf_withdraw
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The net amount here is amount - fee + Integralmoney, e.g. 500 - 2.5 + 3
						// gives 500.50. Unchecking leaves the shown figures as they are.
						if (isChecked == true) {
							check_isfree_withdraw.setChecked(false);
							if (!TextUtils.isEmpty(withdrawalamount)) {
								double getmoney = Double
										.valueOf(withdrawalamount)
										- feeamt + Integralmoney;
								if (getmoney < 0) {
									getmoney = 0;
								}
								tv_real_amount.setText(PublicUtil
										.formatMoney(getmoney)
										+ "元");
							}
						}
					}
				});
		tv_jf_withdraw = (TextView) findViewById(R.id.tv_jf_withdraw);
		// Placeholder values for the points label until onActivityResult fills in the real money
		// and points.
		tv_jf_withdraw.setText(Html.fromHtml(getResources().getString(
				R.string.withdrawjf, "1", "250")));

		et_verification_code = (EditText) findViewById(R.id.et_verification_code); // 验证码
		btn_verification_code = (Button) findViewById(R.id.btn_verification_code);
		btn_verification_code.setOnClickListener(this);

		try {
			phoneNo = UskyApplication.USERINFO.getMb_phn();
			strtlrid = UskyApplication.sessionId;
			userid = UskyApplication.USERINFO.getCi_nm();

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The field shows phoneNo after TextUtil.setreplace, while requests send the unaltered
		// phoneNo.
		et_phone.setText(TextUtil.setreplace(phoneNo));

		bank_list = (ListView) findViewById(R.id.bank_list);
		bank_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// Only selectedPos changes here. mapSelected follows when the redraw runs getView
				// for the new row.
				selectedPos = position;
				mAdapter.notifyDataSetChanged();
				NBSEventTraceEngine.onItemClickExit();
			}
		});
		et_withdraw_money.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Runs on every edit. Empty text resets both labels. A trailing "."
						// returns early, so "12." keeps the previous figures until more digits
						// arrive. Text rejected by patternFloat only shows a toast, and feeamt
						// keeps its last value.
						withdrawalamount = s.toString().trim();
						double getmoney =0;double withdrawMoney=0;
						if (TextUtils.isEmpty(withdrawalamount)) {
							tv_real_amount.setText("0.0元");
							tv_counter_fee.setText("0.0元");
						} else {
							if (withdrawalamount.endsWith(".")) {
								return ;
							}
							if(!RegularExp.patternFloat(withdrawalamount)){
								showToast("请输入正确的金额");
							}else{
								withdrawMoney=Double.valueOf(withdrawalamount);
								// Two-tier rate, then a clamp. Example: amount 1000 below
								// FEE_TAKE_QUOTA 2000 with fee_take 0.005 gives 5.0. With MIN 2
								// and MAX 50 it stays 5.0, and then it goes through
								// keep2DigetForDouble.
								if(withdrawMoney>=FEE_TAKE_QUOTA){
									feeamt=withdrawMoney*fee_take_2000;
								}else{
									feeamt=withdrawMoney*fee_take;
								}
								if(feeamt<FEE_TAKE_MIN){
									feeamt=FEE_TAKE_MIN;
								}else if(feeamt>FEE_TAKE_MAX){
									feeamt=FEE_TAKE_MAX;
								}
								feeamt=PublicUtil.keep2DigetForDouble(feeamt);
							// With the free option in use, the labels show no fee, but feeamt
							// keeps the computed value; applyWithDraw zeroes it just before
							// sending.
							if (check_isfree_withdraw.isChecked()
									&& takeCount != null && Integer.parseInt(takeCount) > 0) {// 免费次数可用时
								tv_counter_fee.setText("0.00元");
								getmoney = Double.valueOf(withdrawMoney);
								tv_real_amount.setText(PublicUtil
										.formatMoney(getmoney)
										+ "元");
							} else {
							// Here feeamt itself is set to 0, so the fee sent by applyWithDraw is
							// 0 as well.
							if(srp_pay_amt>1){
								feeamt=0;
							}
										
							tv_counter_fee.setText(PublicUtil.formatMoney(feeamt +"")+ "元");
							getmoney = withdrawMoney - feeamt;
							if (getmoney < 0) {
						     getmoney = 0;
							  }

							   tv_real_amount.setText(PublicUtil.formatMoney(getmoney) + "元");
							  }
						     }
							
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});

	}
	
	/**
	 * Fills mapIentity on a worker thread and posts 99 so the fee parameters are parsed on the
	 * main thread.
	 */
	private void getIentity() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapIentity = GetDataMethod.IentityJudge(context,
						UskyApplication.sessionId);
				mHandler.sendEmptyMessage(99);
			}
		}).start();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rerun on every resume, so a card just bound in AddCardActivity and a fresh balance
		// appear when the user returns.
		getIentity();
		getBandCardInfos();
		getBalance();
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Makes two calls in sequence on one thread, the free-withdrawal count and then the balance; a
	 * single GET_BALANCE message handles both maps.
	 */
	private void getBalance() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				data1 = false;
				mapGetBalance = GetDataMethod.newTakeWithdrw(
						WithdrawActivity.this,
						UskyApplication.VIPINFO.getVipLev()); // 获取免费提现次数
				mapGetBalances = GetDataMethod
						.getBanlan(WithdrawActivity.this); // 获取余额
				data1 = true;
				mHandler.sendEmptyMessage(GET_BALANCE);
			}
		}).start();

	}

	private void getBandCardInfos() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		// This request is the only one of the three that opens the progress dialog. Its result
		// lands in mapReturn, which refreshItfData reads.
		showProgressDialog(WithdrawActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				data2 = false;
				mapReturn = GetDataMethod.getCardBandList(
						WithdrawActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId);
				data2 = true;
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		// returnCode "1" with a non-empty list picks the default card, builds the adapter and
		// sizes the list to show every row. It also reveals the form and hides the bind button. An
		// empty list changes nothing, and isHasBanks stays false, so applyWithDraw refuses.
		if (data1 && data2) {
			CancelProgressDialog();
		}
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				listData = (List<HashMap<String, String>>) mapReturn
						.get("listData");
				if (listData != null && listData.size() > 0) {
					checkselect(); // 根据VerSts.判断默认选中的银行卡
					mAdapter = new BankAdapter(WithdrawActivity.this, listData);
					bank_list.setAdapter(mAdapter);
					setListViewHeightBasedOnChildren(bank_list);
					head_border.setVisibility(View.VISIBLE);
					isHasBanks = true;
					hasdata.setVisibility(View.VISIBLE);
					btn_apply.setVisibility(View.VISIBLE);
					bangding.setVisibility(View.GONE);
				}
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}

	/**
	 * Created during construction on the main thread, so each case runs there and may touch views.
	 * Each message first checks whether both loads have finished so it can dismiss the dialog.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			if (data1 && data2) {
				CancelProgressDialog();
			}
			switch (msg.what) {
			// The six keys are parsed in order, and an exception stops at the failing key, leaving
			// that one and later ones at their previous values. Negative srp_pay_amt is raised to
			// 0, and above 1 the free option is hidden.
			case 99: 	
					if (mapIentity != null) {
						String returnCode = mapIentity.get("returnCode");
						if ("1".equals(returnCode)) {
							try{
								fee_take=Double.parseDouble(mapIentity.get("FEE_TAKE"));
								fee_take_2000=Double.parseDouble(mapIentity.get("FEE_TAKE_2000"));
								srp_pay_amt=Double.parseDouble(mapIentity.get("SRP_PAY_AMT"));	
								FEE_TAKE_MAX=Double.parseDouble(mapIentity.get("FEE_TAKE_MAX"));
								FEE_TAKE_MIN=Double.parseDouble(mapIentity.get("FEE_TAKE_MIN"));
								FEE_TAKE_QUOTA=Double.parseDouble(mapIentity.get("FEE_TAKE_QUOTA"));
							}catch(Exception e){
								e.printStackTrace();
							}
							if(srp_pay_amt<0){
								srp_pay_amt=0;
							}
							if(srp_pay_amt>1){// 大于1时不显示免费提现
								is_free_withdraw.setVisibility(View.GONE);
							}
									
					}
			} 
				break;
			case GET_BALANCE:
				if (mapGetBalance != null) {
					if ("1".equals(mapGetBalance.get("returnCode"))) {
						// WdrNum is kept as text and parsed with Integer.parseInt wherever the
						// free option is evaluated.
						takeCount = mapGetBalance.get("WdrNum");
						tv_isfree_withdraw.setText("免费提现(本月剩" + takeCount
										+ "次)");
					}else {
								showToast(mapGetBalance
										.get("returnMsg"));
							}
						} else {
							showToast(getString(R.string.load_data_error));
						}
				 if (mapGetBalances != null) { 
					   if ("1".equals(mapGetBalances.get("returnCode"))) { 
						   // An empty keyye shows "0元" and leaves balance unchanged; the raw keyye
						   // string is still written into USERINFO.
						   if (TextUtils.isEmpty(mapGetBalances.get("keyye"))) {
							   avail_money.setText("0元"); 
							} else {
								balance = Double.valueOf(mapGetBalances
										.get("keyye"));
								avail_money.setText(PublicUtil
										.formatMoney(balance) + "元");
							}
						    UskyApplication.USERINFO.setBalance(mapGetBalances .get("keyye"));	
					} else { showToast(mapGetBalances.get("returnMsg"));	}
					} else { showToast(getString(R.string.load_data_error)); }
			break;
			case WITHDRAW:
				// The button is restored first so it is usable again after a failed reply.
				btn_apply.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_apply.setText("申请提现");
				if (mapWithdraw != null) {
					String returnCode = mapWithdraw.get("returnCode");
					// Both "1" and "0" count as success and close the screen.
					if ("1".equals(returnCode) || "0".equals(returnCode)) {
						showToast(mapWithdraw.get("returnMsg"));
						WithdrawActivity.this.finish(); // 成功关闭页面
					} else {
						showToast(mapWithdraw.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case GETCODE:
				if (mapGetCode != null) {
					String returnCode = mapGetCode.get("returnCode");
					if ("1".equals(returnCode) || "0".equals(returnCode)) {
						showToast(mapGetCode.get("returnMsg"));
						// getCode locks vs for voice requests, so a voice request keeps the voice
						// row visible while an SMS request hides it.
						if (ln_voice.getVisibility() == View.VISIBLE) {
							if (!vs.isLock()) {
								ln_voice.setVisibility(View.INVISIBLE);
							}
						}
						time.start();
					} else {
						if (vs != null) {
							vs.setVoiceTextView(voice_validate, context);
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

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching views after the activity is gone.
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btn_verification_code.setClickable(false);
			// Integer division, so 59999 ms remaining shows as 59.
			btn_verification_code.setText(millisUntilFinished / 1000 + "秒重新发送");
			btn_verification_code
					.setBackgroundResource(R.drawable.cancel_bg_clicked);
		}

		@Override
		public void onFinish() {
			btn_verification_code.setText("获取验证码");
			btn_verification_code.setClickable(true);
			btn_verification_code
					.setBackgroundResource(R.drawable.quit_btn_selector);
			// vs is first created here, so it stays null until the first countdown ends. Its
			// callback requests a voice code with type "1".
			ln_voice.setVisibility(View.VISIBLE);
			vs = new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {
				@Override
				public void onCalling() {
					getCode("1");
				}
			});
			vs.setVoiceTextView(voice_validate, context);

		}
	}

	// 提现
	private void applyWithDraw() {
		// Checks run in this order: bound card, amount, trade password, code, minimum 100, then
		// whether a trade password is set ("0" means not set). The first failure shows a toast and
		// returns.
		trspwd = et_trans_pass.getText().toString().trim();
		if (!isHasBanks) {
			showToast("请先绑定银行卡!");
			return;
		}
		if (TextUtils.isEmpty(withdrawalamount) || withdrawalamount == null) {
			showToast("请输入提现金额!");
			return;
		}
		if (TextUtils.isEmpty(trspwd)) {
			showToast("请输入交易密码!");
			return;
		}
		final String code = et_verification_code.getText().toString().trim();
		if (TextUtils.isEmpty(code)) {
			showToast("请输入验证码");
			return;
		}
		double money = Double.valueOf(withdrawalamount);
		if (money < 100) {
			showToast("每次提现不能小于100元");
			return;
		}
		if ("0".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
			showToast("您尚未设置交易密码");
			return;
		}
		// Same free-count rule as the display; this is where the fee actually sent becomes 0.
		if (check_isfree_withdraw.isChecked() && takeCount != null && Integer.parseInt(takeCount) > 0) {// 免费次数可用时
			feeamt = 0;
		}
		btn_apply.setBackgroundResource(R.drawable.cancel_bg_clicked);
		btn_apply.setText("提现中...");

		// 获取当前选中的银行卡信息
		acsts = mapSelected.get("acSts");
		acno = mapSelected.get("acNo"); // 银行卡号
		prvcd = mapSelected.get("prvCd"); // 银行省
		ctycd = mapSelected.get("ctyCd"); // 银行市
		bchno = mapSelected.get("BCH_NO");
		bchnm = mapSelected.get("CBCHNM");
		final String finalIsFree;
		if (check_isfree_withdraw.isChecked() == true) { // 使用免费提现次数
			finalIsFree = "1";
		} else {
			finalIsFree = "0";
		}
		if (check_jf_withdraw.isChecked() == true) { // 积分兑换提现
			// Integral is "" until WithdrawJFActivity returns a result, so checking the box
			// without that result sends no points.
			payIntegral = Integral;
		} else {
			payIntegral = "";
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapWithdraw = GetDataMethod.applyWithDraw(
						WithdrawActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, withdrawalamount, feeamt
								+ "", acsts, acno,
						MD5.crypt(trspwd).toUpperCase(), prvcd, ctycd, bchno,
						bchnm, phoneNo, code, finalIsFree, payIntegral);
				mHandler.sendEmptyMessage(WITHDRAW);
			}
		}).start();
	}

	/**
	 * Written just before the worker thread starts and read inside it.
	 */
	private String trspwd, acsts, acno, prvcd, ctycd, bchno, bchnm;
	String payIntegral = "";

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_verification_code: // 获取验证码
			getCode("0");
			break;
		case R.id.btn_apply: // 申请提现
			applyWithDraw();
			break;
		case R.id.bangding: // 绑定
				// Binding a card needs real-name status. Otherwise a dialog is shown whose
				// listener only records the click.
				if (realNameAuthed) {
					Intent intent = new Intent(this, AddCardActivity.class);
					startActivity(intent);
				} else {
					showConfirmDialog("您的账号未实名认证，请先实名认证后再绑定银行卡",
							null, "确定", null, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									NBSEventTraceEngine.onClickEventExit();
								}
							});
				}
			break;
		case R.id.title_two_back: // 返回
			this.finish();
			break;
		case R.id.is_jf_withdraw: // 积分兑换
			// The amount must be entered first. The points box is checked before
			// WithdrawJFActivity opens, with feeamt passed along. Request code 1 is matched in
			// onActivityResult.
			if (!TextUtils.isEmpty(withdrawalamount)
					&& withdrawalamount != null) {
				check_jf_withdraw.setChecked(true);
				Intent intentJF = new Intent(this, WithdrawJFActivity.class);
				intentJF.putExtra("feeamt", feeamt);
				startActivityForResult(intentJF, 1);
			} else {
				showToast("请输入提现金额!");
			}
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Sets an explicit height so every row shows without scrolling. Each row is measured with
	 * unspecified size, and one divider per row is added, e.g. 3 rows of 60 px with 1 px dividers
	 * give 183.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		if (listView == null)
			return;

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		/**
		 * listView.getDividerHeight()获取子项间分隔符占用的高度 params.height最后得到整个ListView完整显示需要的高度
		 */
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount()));
		listView.setLayoutParams(params);
	}

	/**
	 * Besides drawing rows, getView sets mapSelected to the row matching selectedPos, so the
	 * selection map is kept in step with what is drawn.
	 */
	public class BankAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<HashMap<String, String>> dataList;
		private BankInfo bankInfo;
		private Context mContext;

		public BankAdapter(Context context, List<HashMap<String, String>> data) {
			inflater = LayoutInflater.from(context);
			dataList = data;
			mContext = context;
		}

		public int getCount() { // 列表的总长度
			return dataList.size();
		}

		public Object getItem(int position) { // 根据索引获取对应的item（列表中的数据）
			return dataList.get(position);
		}

		public long getItemId(int position) { // 获取当前item的id
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) {
			if (convertView == null) {
				// The holder is kept in a field and reassigned on every call; it is valid only for
				// the row being drawn.
				bankInfo = new BankInfo();
				convertView = inflater.inflate(R.layout.bank_info_item, null);

				bankInfo.bankInfos = (TextView) convertView
						.findViewById(R.id.banks_info);
				bankInfo.img_isselected = (ImageView) convertView
						.findViewById(R.id.img_isselected);

				convertView.setTag(bankInfo);
			} else {
				bankInfo = (BankInfo) convertView.getTag();
			}
			HashMap<String, String> itemMap = dataList.get(position);
			String bankName = itemMap.get("bcnNm");
			String bankLastNo = itemMap.get("acNo");
			// 截取银行卡后四位
			String lastNo = bankLastNo.substring(bankLastNo.length() - 4,
					bankLastNo.length());
			String fillStr = bankName + "(尾号" + lastNo + ")";
			bankInfo.bankInfos.setText(fillStr);
			if (selectedPos == position) {
				bankInfo.img_isselected
						.setBackgroundResource(R.drawable.item_checked);
				mapSelected = itemMap;
			} else {
				bankInfo.img_isselected
						.setBackgroundResource(R.drawable.item_uncheck);
			}
			return convertView;
		}

		class BankInfo {
			private TextView bankInfos;
			private ImageView img_isselected;
		}
	}

	/**
	 * codeType "0" comes from the SMS button and "1" from the voice link. A card and an amount are
	 * required, and the card's last four digits and the amount go with the request.
	 */
	private void getCode(final String codeType) {
		// 获取验证码需要所选银行卡的后四位卡号
		if (mapSelected == null) {
			showToast("请选择银行卡");
			return;
		}
		String bankLastNo = mapSelected.get("acNo");
		final String lastNo = bankLastNo.substring(bankLastNo.length() - 4,
				bankLastNo.length());
		if (lastNo == null || TextUtils.isEmpty(lastNo)) {
			showToast("请选择银行卡");
			return;
		}
		final String withdraw_money = et_withdraw_money.getText().toString()
				.trim();
		if (TextUtils.isEmpty(withdraw_money)) {
			showToast("请先输入提现金额");
			return;
		}
		showProgressDialog(this);
		if (vs != null) {
			// vs is unlocked for SMS and locked for voice, which the GETCODE case reads to decide
			// whether to hide the voice row.
			if (codeType.equals("0")) {
				vs.unlock();
			} else {
				vs.setLock();
			}
		}
		new Thread(new Runnable() {
			public void run() {
				mapGetCode = GetDataMethod.getVerifyCode(
						WithdrawActivity.this, Constants.getCurTime(),
						strtlrid, phoneNo, "4", userid, lastNo, withdraw_money,
						codeType);
				mHandler.sendEmptyMessage(GETCODE);
			}
		}).start();
	}

	private void checkselect() {
		// 默认选中 verSts 为 3 的第一张银行卡
		for(int i = 0; i < listData.size(); i++){
			String VerSts=listData.get(i).get("verSts");
			if("3".equalsIgnoreCase(VerSts)){
				selectedPos=i;
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 1 with RESULT_OK is handled; a cancelled points screen leaves the points
		// box checked and Integral unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			Integral = data.getIntExtra("Integral", 0) + "";
			Integralmoney = data.getIntExtra("money", 0);
			tv_jf_withdraw.setText(Html.fromHtml(getResources().getString(
					R.string.withdrawjf, data.getIntExtra("money", 0),
					data.getIntExtra("Integral", 0))));
			if (!TextUtils.isEmpty(withdrawalamount)) {
				// Same formula as the points checkbox, e.g. 500 - 2.5 + 3 gives 500.50, floored at
				// 0.
				double getmoney = Double.valueOf(withdrawalamount) - feeamt
						+ Integralmoney;
				if (getmoney < 0) {
					getmoney = 0;
				}
				tv_real_amount.setText(PublicUtil.formatMoney(getmoney) + "元");
			}
		}
	}

}
