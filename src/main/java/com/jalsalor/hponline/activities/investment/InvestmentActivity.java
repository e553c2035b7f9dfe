/*
 * Drives the invest-now screen for one product passed in through the launching Intent. initView
 * reads the product map and flags, binds views and starts getProDetails on a worker thread, which
 * fills mapReturn and signals dataLoadHandler; refreshItfData then calls inittextview and
 * recomputes ln_ketou, QITJE and JIEKBKTYE from the server data. A TextWatcher on the amount field
 * keeps the payable and expected-earnings labels current, and onResume reloads the coupon list
 * through mHandler message 2. Submitting runs a chain of checks, then applyInvestList posts
 * message 1, and a successful result fetches fresh user info (message 100) before the success
 * screen opens.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.main.MoreProActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.WLYAgreementActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateSignActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.SetTransaPassActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InterestUtil;
import com.jalsalor.hponline.common.util.KeyboardUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.custom.view.MyToast;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 立即投资的页面
 */
public class InvestmentActivity extends BaseActivity implements
		View.OnTouchListener {

	/**
	 * Product labels filled by inittextview and refreshItfData; investment_amount shows ln_ketou
	 * as formatted money.
	 */
	private TextView investment_name, investment_time, investment_term,
			investment_rate, investment_amount;
	private Button btn_back;
	private EditText et_investment, et_password;
	private TextView title_two_name;
	private Button title_two_ok;
	private Button btn_submit;
	private TextView tv_available_balance, text_investment_securities,
			tv_amount_payable, tv_expected_earnings, tv_amount_payable0,
			tv_expected_earnings0;
	private Button btn_all;
	private ImageView investment_icon;
	private RelativeLayout rel_investments;

	/**
	 * accountye holds the user balance string, bidamount_msg the normalized amount sent on submit,
	 * strtlrid the session id decrypted in onCreate, and cihpbno the number of the chosen coupon
	 * ("" when none).
	 */
	private String accountye, bidamount_msg, strtlrid, cihpbno;
	/**
	 * BD_PRC divided by 100; inittextview uses it as a fraction to scale LN_AMT down when
	 * JIEKBKTYE is absent from the Intent map.
	 */
	private double SCHD;
	/**
	 * Product fields passed from the previous screen (LN_NO, LN_RATE, LN_TERM, PAY_METH, QITJE,
	 * MEM_MAX_AMT and others); read everywhere but never written by this class.
	 */
	private HashMap<String, String> selectInvestmap = new HashMap<String, String>();
	/**
	 * InvestList is the coupon query result handled by message 2; mapInvestList is the submit
	 * result handled by messages 1 and 100.
	 */
	private HashMap<String, Object> InvestList, mapInvestList;
	/**
	 * Fresh user info fetched after a successful submit and turned into UskyApplication.USERINFO
	 * by message 100.
	 */
	private HashMap<String, String> mapHpInfos;
	/**
	 * Coupon rows shown by initInvestmentSpinner; message 2 appends an extra "no coupon" row with
	 * an empty ciHpbNo.
	 */
	private List<HashMap<String, String>> listdataInvestList;
	/**
	 * Created by onTouch on the password field; the amount field's focus listener only hides it
	 * when it exists.
	 */
	private KeyboardUtil keyboardUtil;
	/**
	 * When true, submit requires a multiple of 100 unless the amount equals QITJE exactly.
	 */
	private boolean isMultiple = false;
	/**
	 * isunitW false makes inittextview use unitw = 1 instead of 10000; isDecimal allows decimal
	 * input and skips the rounding of ln_ketou down to hundreds.
	 */
	private boolean isunitW = true, isDecimal = false;
	/**
	 * Set from the Intent; switches the screen to the transfer layout, the transfer detail query,
	 * the Calculations-based payable figure and the transfer submit call.
	 */
	private boolean assignment = false;
	private boolean isSYD = false; // 是否是随意贷
	private boolean isWLY = false; // 是否是稳乐盈
	private boolean isHQ = false; // 是否是活期产品
	/**
	 * Annual rate as a fraction (LN_RATE / 100, plus OVER_LN_RATE / 100 when assignment); used by
	 * the earnings formulas.
	 */
	private double rate = 0.0;
	/**
	 * term comes from LN_TERM and unit (periods per year) from LN_TERM_UNIT when PAY_METH is "10";
	 * isHQ forces term 1 and unit 12.
	 */
	private int term = 0;
	private int unit = 0;
	/**
	 * Minimum amount on submit; always capped at the available amount so a remainder below the
	 * minimum can still be bought.
	 */
	private double QITJE = 0;
	/**
	 * useamt is the chosen coupon's valBal and is subtracted from the amount for the payable
	 * label; hpbQuota is the minimum amount that coupon needs.
	 */
	private String useamt;
	private String hpbQuota;
	/**
	 * ln_ketou is the most the user may invest now (the product's available amount capped by the
	 * balance); JIEKBKTYE keeps the product's available amount before the balance cap.
	 */
	double ln_ketou = 0.0, JIEKBKTYE = 0.0;
	/**
	 * Product or transfer details loaded by getProDetails and read by refreshItfData and the
	 * amount watcher.
	 */
	HashMap<String, String> mapReturn;
	/**
	 * False while a background request started by applyInvestList or getProDetails is running;
	 * mHandler dismisses the progress dialog on entry only when it is true.
	 */
	private boolean commitdata = true;
	/**
	 * Multiplier for LN_AMT; e.g. LN_AMT "5" gives 50000.
	 */
	private int unitw = 10000;// 金额单位，默认万元

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session id is stored encrypted; if decoding throws, strtlrid stays null and is still
		// passed to the request calls.
		try {
			strtlrid = ThreeDes.decode_var(UskyApplication.preferences
					.getString("SESSIONID", null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		accountye = UskyApplication.USERINFO.getBalance();
		// Re-caps the investable amount at the current balance, since the balance may have changed
		// while another screen (such as recharge) was open. For example, JIEKBKTYE 50000 and
		// balance 12345.67 give 12345.67, which becomes 12300 when neither isDecimal nor
		// assignment is set.
		if (JIEKBKTYE > 0 && !TextUtils.isEmpty(accountye)) {
			ln_ketou = Math.min(JIEKBKTYE, Double.valueOf(accountye));
			if (!isDecimal && !assignment) {
				// Integer truncation rounds down to whole hundreds: 12345.67 / 100 = 123.45 → 123
				// → 12300.
				ln_ketou = (int) (ln_ketou / 100) * 100;
			}
		}
		// Coupons do not apply to isHQ products, so the query is skipped for them.
		if (!isHQ) {
			Investment(); // 页面可见时重新请求可用合拍券
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.immediate_investment);
		accountye = UskyApplication.USERINFO.getBalance();
		// The map and flags must be read before any view work because getProDetails and the click
		// handlers use them.
		selectInvestmap = (HashMap<String, String>) getIntent()
				.getSerializableExtra("selectInvestmap");
		isunitW = getIntent().getBooleanExtra("isunitW", true);

		// 无拆分可投金额需要整数倍计算
		isMultiple = getIntent().getBooleanExtra("isMultiple", false);
		// 是否可以输入小数
		isDecimal = getIntent().getBooleanExtra("isDecimal", false);
		assignment = getIntent().getBooleanExtra("assignment", false);
		isSYD = getIntent().getBooleanExtra("isSYD", false);
		isWLY = getIntent().getBooleanExtra("isWLY", false);
		isHQ = getIntent().getBooleanExtra("isHQ", false);

		investment_name = (TextView) findViewById(R.id.investment_name);
		investment_time = (TextView) findViewById(R.id.investment_time);
		investment_term = (TextView) findViewById(R.id.investment_term);
		investment_rate = (TextView) findViewById(R.id.investment_rate);
		investment_amount = (TextView) findViewById(R.id.investment_amount);
		tv_available_balance = (TextView) findViewById(R.id.tv_available_balance);
		text_investment_securities = (TextView) findViewById(R.id.text_investment_securities);
		tv_expected_earnings = (TextView) findViewById(R.id.tv_expected_earnings);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("立即投资");
		btn_back = (Button) findViewById(R.id.title_two_back);
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		title_two_ok.setVisibility(View.VISIBLE);
		title_two_ok.setText("协议");
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_all = (Button) findViewById(R.id.btn_all);
		investment_icon = (ImageView) findViewById(R.id.investment_icon);
		et_investment = (EditText) findViewById(R.id.et_investment);
		et_password = (EditText) findViewById(R.id.et_password);
		tv_amount_payable = (TextView) findViewById(R.id.tv_amount_payable);
		rel_investments = (RelativeLayout) findViewById(R.id.rel_investments);

		tv_amount_payable0 = (TextView) findViewById(R.id.tv_amount_payable0);
		tv_expected_earnings0 = (TextView) findViewById(R.id.tv_expected_earnings0);

		btn_back.setOnClickListener(this);
		title_two_ok.setOnClickListener(this);
		text_investment_securities.setOnClickListener(this);
		btn_all.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		getProDetails();
		et_password.setOnTouchListener(this);
		// Focusing the amount field closes the custom keyboard that the password field uses and
		// forces the system numeric keyboard back.
		et_investment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && keyboardUtil != null) {
					keyboardUtil.hideKeyboard();
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.showSoftInput(et_investment, InputMethodManager.SHOW_FORCED);
				}
			}
        });
	}

	@Override
	public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		// Hides the soft keyboard before finishing so it does not stay on screen over the previous
		// activity.
		case R.id.title_two_back: // back
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(et_investment.getWindowToken(), 0);
			finish();
			break;
		case R.id.title_two_ok:
			// Opens the agreement for the current amount; WLY and HQ products use their own
			// agreement screen keyed by planId, and isSYD products are shown the transfer version
			// of the generic agreement.
			if (isWLY || isHQ) {
				Intent intent = new Intent(this, WLYAgreementActivity.class);
				intent.putExtra("planId", selectInvestmap.get("LN_NO"));
				intent.putExtra("isHQ", isHQ);
				intent.putExtra("ln_amt", et_investment.getText().toString());
				startActivity(intent);
			} else {
				Intent intents = new Intent(context,
						AgreementActivity.class);
				if (isSYD) {
					intents.putExtra("assignment", true);
				} else {
					intents.putExtra("assignment", assignment);
				}
				intents.putExtra("isWLY", isWLY);
				intents.putExtra("JYdata", GetDataMethod.JYdata(context,
						selectInvestmap.get("LN_NO"), et_investment.getText()
								.toString()));
				startActivity(intents);
			}
			break;
		// With no coupon rows loaded a toast is shown instead of the picker.
		case R.id.text_investment_securities:
			if (listdataInvestList == null || listdataInvestList.size() < 1) {
				showToast("您没有可使用的合拍券");
				break;
			}
			initInvestmentSpinner();
			break;

		case R.id.btn_all:// 全部
			// Fills in the full investable amount, e.g. "12300.0"; the TextWatcher then updates
			// the payable and earnings labels.
			et_investment.setText(ln_ketou + "");
			break;
		case R.id.btn_submit:
			BaiDuUtil.onEventAdd(context, "invest", "投资");
			// The button is disabled and greyed out for the whole check chain; each early return
			// below restores it and calls onClickEventExit to pair with the enter call at the top
			// of onClick.
			btn_submit.setBackgroundResource(R.drawable.cancel_bg_clicked);
			btn_submit.setEnabled(false);
			
			String auhstsbit = UskyApplication.USERINFO.getAuh_sts_bit();// vip状态位
			// The first character of the status string set to '1' marks a verified phone and the
			// second marks real-name verification; charAt assumes the string has at least two
			// characters.
			boolean phoneVerify = auhstsbit.charAt(0) == '1' ? true : false;
			if (!phoneVerify) {
				MyToast.showToast(context, "您还没有认证手机号码...");
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}
			boolean vipVerify = auhstsbit.charAt(1) == '1' ? true : false;
			if (!vipVerify) {
				showConfirmDialog("您还没有进行实名认证！", null, "确定", null,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
								Intent intent = new Intent(context,
										VipVerifyActivity0.class);
								intent.putExtra("tab", "MemberInfo");
								context.startActivity(intent);
                                NBSEventTraceEngine.onClickEventExit();
							}
						});
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// An empty or "0" IsApplyCert sends the user to apply for a certificate; otherwise
			// products with SIGN_VENDOR "02" also need a first signing authorization.
			if (TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert())
					|| "0".equalsIgnoreCase(UskyApplication.USERINFO
							.getIsApplyCert())) {
				showConfirmDialog("投资需要数字证书进行合同签署，请先申请数字证书", null, "立即申请", "取消",
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
								Intent intents = new Intent(
										InvestmentActivity.this,
										DigitalCertificateActivity.class);
								intents.putExtra("tab", "MemberInfo");
								context.startActivity(intents);
                                NBSEventTraceEngine.onClickEventExit();
							}
						});
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			} else {
				if (selectInvestmap.get("SIGN_VENDOR") != null
						&& "02".equalsIgnoreCase(selectInvestmap
								.get("SIGN_VENDOR"))
						&& (TextUtils.isEmpty(UskyApplication.USERINFO
								.getIsSignCertAuth()) || "0".equalsIgnoreCase(UskyApplication.USERINFO
								.getIsSignCertAuth()))) {
					showConfirmDialog("投资需要数字证书进行首次合同签署，请先首次签署", null,
							"立即签署", "取消", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
									Intent intents = new Intent(
											InvestmentActivity.this,
											DigitalCertificateSignActivity.class);
									intents.putExtra("tab", "MemberInfo");
									context.startActivity(intents);
                                    NBSEventTraceEngine.onClickEventExit();
								}
							});
					btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
					btn_submit.setEnabled(true);
                    NBSEventTraceEngine.onClickEventExit();
					return;
				}
			}

			// Is_trs "0" means no transaction password has been set, so the user is sent to set
			// one.
			if ("0".equalsIgnoreCase(UskyApplication.USERINFO.getIs_trs())) {
				showConfirmDialog("您尚未设置交易密码，请设置后再投资", null, "立即设置",
						"取消", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
								Intent intents = new Intent(
										InvestmentActivity.this,
										SetTransaPassActivity.class);
								intents.putExtra("tab", "MemberInfo");
								context.startActivity(intents);
                                NBSEventTraceEngine.onClickEventExit();
							}
						});
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// A balance below 1 is rejected before the amount is even read.
			if (TextUtils.isEmpty(accountye)
					|| Double.parseDouble(accountye) < 1) {
				showConfirmDialog("您的账户余额不足", null, "立即充值", "暂不充值",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
	                            NBSEventTraceEngine.onClickEventEnter(v, this);
								BaiDuUtil.onEventAdd(context, "recharge","充值");
								Intent intent = new Intent(context,
										RechargeActivity.class);
								intent.putExtra("tab", "MemberInfo");
								startActivity(intent);
	                            NBSEventTraceEngine.onClickEventExit();
							}
						});
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}
			bidamount_msg = et_investment.getText().toString().trim();
			if (bidamount_msg.isEmpty()) {
				showToast("请输入投资金额");
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// Normalizes the typed amount to two decimals with '.' as the separator whatever the
			// device locale, so the later Double.valueOf calls can parse it; e.g. "1000" becomes
			// "1000.00", and setText re-runs the watcher.
			DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
			double d_bidamount_msg = PublicUtil.formatMoneyValue(bidamount_msg);
			bidamount_msg = df.format(d_bidamount_msg);
			et_investment.setText(bidamount_msg);

			String password = et_password.getText().toString().trim();
			// d_payable is the payable amount shown on screen: the entered sum minus the coupon,
			// or the transfer calculation. It is what gets compared with the balance.
			double d_payable = PublicUtil.formatMoneyValue(tv_amount_payable
					.getText().toString().trim());
			// Uses the on-screen payable label rather than the typed amount, so the coupon or
			// transfer calculation already shown is what gets checked.
			if (Double.parseDouble(accountye) < d_payable) {
				MyToast.showToast(context, "您的账户余额不足！");
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// QITJE was capped at the available amount earlier, so a last small remainder passes
			// this check.
			if (Double.valueOf(bidamount_msg) < QITJE) {
				MyToast.showToast(context, "输入的投标的金额必须大于起投金额！");
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// When the product has more room than the balance, only the payable is checked against
			// the balance; otherwise the typed amount must not exceed ln_ketou.
			if (JIEKBKTYE > Double.valueOf(accountye)) {
				if (d_payable > Double.valueOf(accountye)) {
					MyToast.showToast(context, "输入的投标的金额必须小于可投金额！");
					btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
					btn_submit.setEnabled(true);
                    NBSEventTraceEngine.onClickEventExit();
					return;
				}
			} else {
				if (Double.valueOf(bidamount_msg) > ln_ketou) {
					MyToast.showToast(context, "输入的投标的金额必须小于可投金额！");
					btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
					btn_submit.setEnabled(true);
                    NBSEventTraceEngine.onClickEventExit();
					return;
				}
			}
			// E.g. QITJE 1050: 1050 is accepted as the minimum itself, 1150 is rejected, 1200
			// passes.
			if (isMultiple
					&& Double.valueOf(bidamount_msg).doubleValue() != QITJE) {
				if ((Double.valueOf(bidamount_msg).doubleValue()) % 100 != 0) {
					MyToast.showToast(context, "投标的金额必须是100的整数倍！");
					btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
					btn_submit.setEnabled(true);
                    NBSEventTraceEngine.onClickEventExit();
					return;
				}
			}
			if (TextUtils.isEmpty(password)) {
				showToast("请输入交易密码");
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
                NBSEventTraceEngine.onClickEventExit();
				return;
			}

			// An empty coupon label means no coupon, so all coupon fields are cleared before
			// submit.
			if (TextUtils.isEmpty(text_investment_securities.getText()
					.toString())) {
				hpbQuota = "";
				cihpbno = "";
				useamt = "";
			} else {
				// A coupon with a quota needs an amount of at least that quota, and is refused
				// when less than 100 remains investable.
				if (!TextUtils.isEmpty(hpbQuota)) {
					double hpbQuotas = Double.valueOf(hpbQuota);
					if (Double.valueOf(bidamount_msg) < hpbQuotas) {
						showToast("投资金额必须大于" + hpbQuota + "元才可以使用该投资券");
						btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
						btn_submit.setEnabled(true);
                        NBSEventTraceEngine.onClickEventExit();
						return;
					}
					if (ln_ketou < 100) {
						showToast("最后一笔时不可使用投资券");
						btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
						btn_submit.setEnabled(true);
                        NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
			}
			// 最大投资金额规则 ： MEM_MAX_AMT
			if (selectInvestmap.containsKey("MEM_MAX_AMT")) {
				String MEM_MAX_AMT = selectInvestmap.get("MEM_MAX_AMT");
				// MEM_MAX_AMT applies only when it parses to a positive number; an empty value or
				// a value of 0 means no limit.
				if (!TextUtils.isEmpty(MEM_MAX_AMT)
						&& Double.parseDouble(MEM_MAX_AMT) > 0
						&& Double.parseDouble(MEM_MAX_AMT) < Double
								.valueOf(bidamount_msg)) {
					MyToast.showToast(context, "投标金额必须小于" + MEM_MAX_AMT + "元");
					btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
					btn_submit.setEnabled(true);
                    NBSEventTraceEngine.onClickEventExit();
					return;
				}
			}
			// Every check passed; the button stays disabled until mHandler message 1 restores it.
			applyInvestList(password);
			break;
		default:
			break;
		}
        NBSEventTraceEngine.onClickEventExit();
	}

	// 构建可投资金额
	private void inittextview() {
		// ISNEW "1" and unknown values hide the product badge, while "2", "3" and "0" each show a
		// different drawable; without the key the icon keeps its layout default.
		if (selectInvestmap.containsKey("ISNEW")) {
			String ISNEW = selectInvestmap.get("ISNEW");
			if ("1".equalsIgnoreCase(ISNEW)) {
				investment_icon.setVisibility(View.GONE);
			} else if ("2".equalsIgnoreCase(ISNEW)) {
				investment_icon.setVisibility(View.VISIBLE);
				investment_icon.setImageResource(R.drawable.investment1);
			} else if ("3".equalsIgnoreCase(ISNEW)) {
				investment_icon.setVisibility(View.VISIBLE);
				investment_icon.setImageResource(R.drawable.investment0);
			} else if ("0".equalsIgnoreCase(ISNEW)) {
				investment_icon.setVisibility(View.VISIBLE);
				investment_icon.setImageResource(R.drawable.investment2);
			} else {
				investment_icon.setVisibility(View.GONE);
			}
		}
		// Transfers hide the coupon row and relabel the two figures as principal and payable
		// interest.
		if (assignment) {
			rel_investments.setVisibility(View.GONE);
			tv_amount_payable0.setText("投资本金");
			tv_expected_earnings0.setText("应付利息");
		}
		if(isHQ){
			rel_investments.setVisibility(View.GONE);
		}
		investment_name.setText(selectInvestmap.get("LN_NM"));
		tv_available_balance.setText(PublicUtil.formatMoney(accountye));
		investment_time.setText("剩余时间："
				+ DateUtils.daysBetween(selectInvestmap.get("MEM_END_TM")));
		String LN_TERM = selectInvestmap.get("LN_TERM");
		// A negative term is shown as 0; term below is still parsed from the raw value.
		if (LN_TERM.startsWith("-")) {
			LN_TERM = "0";
		}
		if(isHQ){
			investment_term.setText("计划期限：灵活可选");
		}else{
			investment_term.setText("借款期限：" + LN_TERM
					+ selectInvestmap.get("LN_TERM_UNIT_DESC"));
		}
		// Non-decimal products get a digits-only key listener, so only whole amounts can be typed.
		if (isDecimal) {
			et_investment.setInputType(InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		} else {
			et_investment
					.setRawInputType(InputType.TYPE_CLASS_NUMBER
							| InputType.TYPE_NUMBER_FLAG_SIGNED);
			et_investment
					.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		}
		// E.g. LN_RATE "8" and, for a transfer, OVER_LN_RATE "1" give rate 0.08 + 0.01 = 0.09. A
		// local OVER_LN_RATE of the same name is reused below only for the rate label.
		if (!TextUtils.isEmpty(selectInvestmap.get("LN_RATE"))) {
			Double OVER_LN_RATE = 0.0;
			if (assignment && selectInvestmap.containsKey("OVER_LN_RATE")
					&& !selectInvestmap.get("OVER_LN_RATE").isEmpty()) {
				OVER_LN_RATE = Double.parseDouble(selectInvestmap
						.get("OVER_LN_RATE"))
						/ Double.parseDouble("100");
			}
			rate = Double.parseDouble(selectInvestmap.get("LN_RATE"))
					/ Double.parseDouble("100") + OVER_LN_RATE;
		}
		double OVER_LN_RATE = 0.0;
		if (selectInvestmap.containsKey("OVER_LN_RATE")
				&& !TextUtils.isEmpty(selectInvestmap.get("OVER_LN_RATE"))) {
			try {
				OVER_LN_RATE = Double.valueOf(selectInvestmap
						.get("OVER_LN_RATE"));
			} catch (Exception e) {
			}
		}
		double SUP_RATE = 0.0;
		if (selectInvestmap.containsKey("SUP_RATE")
				&& !TextUtils.isEmpty(selectInvestmap.get("SUP_RATE"))) {
			try {
				SUP_RATE = Double.valueOf(selectInvestmap.get("SUP_RATE"));
			} catch (Exception e) {
			}
		}

		// The label adds OVER_LN_RATE when it is positive, else SUP_RATE, else shows LN_RATE
		// alone; unparsable extras are treated as 0.
		if (OVER_LN_RATE > 0) {
			investment_rate.setText("预期年化利率："
					+ selectInvestmap.get("LN_RATE") + "%" + "+"
					+ selectInvestmap.get("OVER_LN_RATE") + "%");
		} else if (SUP_RATE > 0) {
			investment_rate.setText("预期年化利率："
					+ selectInvestmap.get("LN_RATE") + "%" + "+"
					+ selectInvestmap.get("SUP_RATE") + "%");
		} else {
			investment_rate.setText("预期年化利率："
					+ selectInvestmap.get("LN_RATE") + "%");
		}

		if (!TextUtils.isEmpty(selectInvestmap.get("LN_TERM"))) {
			term = Integer.parseInt(selectInvestmap.get("LN_TERM"));
		}
		// SCHD is reset so an absent BD_PRC means no reduction.
		SCHD = 0;
		if (!TextUtils.isEmpty(selectInvestmap.get("BD_PRC"))) {
			SCHD = Double.parseDouble(selectInvestmap.get("BD_PRC"))
					/ Double.parseDouble("100");
		}
		if (!isunitW) {
			unitw = 1;
		}

		// Without JIEKBKTYE the available amount is derived: LN_AMT "5", unitw 10000 and BD_PRC
		// "40" give 5 × 10000 × (1 − 0.4) = 30000.
		if (TextUtils.isEmpty(selectInvestmap.get("JIEKBKTYE"))) {
			ln_ketou = Double.valueOf(selectInvestmap.get("LN_AMT"))
					* unitw * (1 - SCHD);
		} else {
			ln_ketou = Double.valueOf(selectInvestmap.get("JIEKBKTYE"));
		}

		if (assignment) {
			investment_amount.setText("可投金额："
					+ PublicUtil.formatMoney(ln_ketou) + "(含本金"
					+ PublicUtil.formatMoney(selectInvestmap.get("OUT_TRF_PRN_AMT2")) + ")");
		} else {
			investment_amount.setText("可投金额："
					+ PublicUtil.formatMoney(ln_ketou));
		}

		// An empty QITJE means no minimum; e.g. QITJE 500 with only 300 available becomes 300.
		if (TextUtils.isEmpty(selectInvestmap.get("QITJE"))) {
			QITJE = 0.0;
		} else {
			QITJE = Double.valueOf(selectInvestmap.get("QITJE"));
		}
		if (QITJE > ln_ketou) {
			QITJE = ln_ketou;
		}
		// JIEKBKTYE is saved before the balance cap so onResume can reapply the cap against a
		// newer balance.
		JIEKBKTYE = ln_ketou;
		if (!TextUtils.isEmpty(accountye) && ln_ketou > Double.valueOf(accountye)) {
			ln_ketou = Double.valueOf(accountye);
		}
		// Rounds down to whole hundreds for non-decimal products, e.g. 30050 → 30000.
		if (!isDecimal) {
			ln_ketou = (int) (ln_ketou / 100) * 100;
		}
		// 获取期限单位LN_TERM_UNIT
		final String LN_TERM_UNIT = selectInvestmap.get("LN_TERM_UNIT");
		// unit is only set for PAY_METH "10" (360, 52, 12 or 1 periods per year by LN_TERM_UNIT)
		// and feeds InterestUtil.payPerMonth; for other methods it stays 0 unless isHQ.
		if ("10".equalsIgnoreCase(selectInvestmap.get("PAY_METH"))) {// 天360
																		// 周52
																		// 月12
																		// 年1
			if ("0".equalsIgnoreCase(LN_TERM_UNIT)) {
				unit = 360;// 天
			} else if ("1".equalsIgnoreCase(LN_TERM_UNIT)) {
				unit = 52;// 周52
			} else if ("2".equalsIgnoreCase(LN_TERM_UNIT)) {
				unit = 12;// 月12
			} else {
				unit = 1;// 年1
			}
		}
		// HQ products are always computed as one month at the annual rate.
		if(isHQ){
			this.term=1;
			this.unit=12;
		}
		et_investment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty input resets only the earnings label; the payable label keeps its last
				// value.
				if (!TextUtils.isEmpty(s.toString())) {

					// Text ending in "." is skipped so a half-typed decimal such as "100." does
					// not trigger a recalculation.
					if (!s.toString().endsWith(".")) {
						// Transfers take their figures from mapReturn and let
						// PublicUtil.Calculations produce both labels.
						if (assignment) {
							double investmentMoeny = 0.0;
							double TRF_PRN_AMT = 0.0;
							double TRF_INT_AMT = 0.0;
							double TRF_SRV_AMT = 0.0;
							double TRF_OVDINT_AMT = 0.0;
							double REM_IVS_INT_AMT = 0.0;
							double OUT_TRF_PRN_AMT = 0.0;// 随意贷可转本金数
							double OUT_TRF_AMT2 = 0.0;// 可投金额
							// Any parse failure (including a null mapReturn) leaves the remaining
							// figures at 0 and still runs the calculation.
							try {
								investmentMoeny = Double.valueOf(s.toString());
								// 可转本金TRF_PRN_AMT：用户当前可以转贷的借款本金总和

								if(MoreProActivity.isSYD(mapReturn.get("PRD_TYP"))){//随意贷
									// For isSYD product types the transferable principal comes
									// from SRP_AMT, otherwise from TRF_PRN_AMT.
									if(mapReturn.containsKey("SRP_AMT")){
										TRF_PRN_AMT = Double.parseDouble(mapReturn.get("SRP_AMT"));
									}
								}else{//线上债权转让
									TRF_PRN_AMT = Double
										.valueOf(mapReturn.get("TRF_PRN_AMT"));
								}
								
								// 可转利息TRF_INT_AMT：用户当前可以转贷的借款利息总和
								TRF_INT_AMT = Double.valueOf(mapReturn
										.get("TRF_INT_AMT"));
								// 可转服务费：用户当前可以转贷的借款服务费总和
								TRF_SRV_AMT = Double.valueOf(mapReturn
										.get("TRF_SRV_AMT"));
								// 可转逾期罚息金额：
								TRF_OVDINT_AMT = Double.valueOf(mapReturn
										.get("TRF_OVDINT_AMT"));
								// 待还利息：投资加入后的待还利息金额总和(不包含逾期金额)
								REM_IVS_INT_AMT = Double.valueOf(mapReturn
										.get("REM_IVS_INT_AMT"));
								// 可投金额
								OUT_TRF_AMT2 = Double.valueOf(mapReturn
										.get("OUT_TRF_AMT2"));
								// 随意贷可投本金
								if (!TextUtils.isEmpty(mapReturn
										.get("OUT_TRF_PRN_AMT2"))) {
									OUT_TRF_PRN_AMT = Double.valueOf(mapReturn
											.get("OUT_TRF_PRN_AMT2"));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 计算应付金额和应收利息
							HashMap<String, String> returndata = PublicUtil
									.Calculations(investmentMoeny, TRF_INT_AMT,
											TRF_OVDINT_AMT, REM_IVS_INT_AMT,
											TRF_SRV_AMT, TRF_PRN_AMT,
											OUT_TRF_PRN_AMT, OUT_TRF_AMT2);
							// Calculations returns the payable under "investment" and the
							// receivable interest under "interest".
							tv_amount_payable.setText(returndata
									.get("investment"));// 应付金额
							tv_expected_earnings.setText(returndata
									.get("interest"));// 应收利息
						} else {
							double incomes = 0;
							try {
								incomes = Double.parseDouble(s.toString());
							} catch (Exception e) {

							}
							// incomes 投资金额预期收益
							if ("10".equalsIgnoreCase(selectInvestmap
									.get("PAY_METH"))) {
								// PAY_METH "10": the whole loan (LN_AMT × 10000, independent of
								// unitw) is run through payPerMonth, total interest is pay × term
								// minus the loan, and userDEBXSY gets the entered amount, the loan
								// and that total.
								double pay = InterestUtil.payPerMonth(
										Double.valueOf(selectInvestmap.get(
												"LN_AMT")) * 10000.0, rate, term,
										unit);
								double payment = incomes;
								double amount = Double.valueOf(selectInvestmap
										.get("LN_AMT")) * 10000.0;
								double sumInterest = pay * term
										- (Double.valueOf(selectInvestmap
												.get("LN_AMT")) * 10000.0);
								String in = InterestUtil.userDEBXSY(payment,
										amount, sumInterest);
								tv_expected_earnings.setText(PublicUtil
										.formatMoney(in));
							} else if ("13"
									.equalsIgnoreCase(selectInvestmap
											.get("PAY_METH"))) {
								// 按月等额本息付息
								double monthgific = InterestUtil.debt_service(
										incomes, rate, term);
								// PAY_METH "13" shows the result of debt_service for the entered
								// amount, rate and term as is.
								double in = monthgific;
								tv_expected_earnings.setText(PublicUtil
										.formatMoney(in));

							}else if (isHQ){
								// HQ shows monthly income because term is 1: 10000 × 0.06 / 12 × 1
								// = 50 "/月".
								incomes = incomes*rate/12*term;
								tv_expected_earnings.setText(PublicUtil
										.formatMoney(incomes)+"/月");
							} else {
								// Otherwise simple interest, prorated by LN_TERM_UNIT: "0" divides
								// the annual rate by 360, "1" by 52.14, "2" by 12, "3" by 4 and
								// "4" uses it whole. E.g. 10000 × 0.09 / 12 × 6 = 450.
								if ("0".equalsIgnoreCase(LN_TERM_UNIT)) {
									incomes = incomes * rate / 360 * term;
								} else if ("1"
										.equalsIgnoreCase(LN_TERM_UNIT)) {
									// Any other LN_TERM_UNIT leaves incomes as the entered amount
									// itself.
									incomes = incomes * rate / 52.14 * term;
								} else if ("2"
										.equalsIgnoreCase(LN_TERM_UNIT)) {
									incomes = incomes * rate / 12 * term;
								} else if ("3"
										.equalsIgnoreCase(LN_TERM_UNIT)) {
									incomes = incomes * rate / 4 * term;
								} else if ("4"
										.equalsIgnoreCase(LN_TERM_UNIT)) {
									incomes = incomes * rate * term;
								}
								tv_expected_earnings.setText(PublicUtil
										.formatMoney(incomes));
							}
							// The coupon value is subtracted for the payable label, e.g. 10000 −
							// 50 = 9950; initInvestmentSpinner does the same when the coupon
							// changes.
							double useamts = 0.0;
							if (!TextUtils.isEmpty(useamt)) {
								useamts = Double.valueOf(useamt);
							}
							tv_amount_payable.setText(PublicUtil
									.formatMoney(Double.parseDouble(s
											.toString())
											- useamts));
						}
					}
				} else {
					tv_expected_earnings.setText(PublicUtil.formatMoney("0"));
				}
			}
		});
		// Set after the watcher is attached so the labels are filled at once for the prefilled
		// full amount.
		et_investment.setText(String.valueOf(ln_ketou));
	}

	/**
	 * Runs on the main thread and receives results from the worker threads: 1 after submit, 2
	 * after the coupon query, 100 after the user-info refresh.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			// During submit commitdata is false, so message 1 leaves the dialog open on success;
			// it is then closed when message 100 arrives, because case 1 has set commitdata back
			// to true.
			if (commitdata) {
				CancelProgressDialog();
			}

			switch (msg.what) {
			// Re-enables the submit button whatever the outcome; the branches then decide between
			// the user refresh, certificate dialogs or an error toast.
			case 1:
				btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_submit.setEnabled(true);
				commitdata = true;
				if (mapInvestList != null) {
					// returnCode "0" or "1" means the investment was accepted, and the user info
					// (balance) is reloaded before leaving.
					if (mapInvestList.get("returnCode").equals("0")
							|| mapInvestList.get("returnCode").equals("1")) {
						getMyHpInfos();
					} else if (mapInvestList.get("returnCode").equals("1001")) {
						// 提示用户要进行数字证书申请
						showConfirmDialog("投资需要数字证书进行合同签署，请先申请数字证书", null,
								"立即申请", "取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
										Intent intents = new Intent(
												InvestmentActivity.this.context,
												DigitalCertificateActivity.class);
										intents.putExtra("tab", "MemberInfo");
										intents.putExtra("Apply", true);
										InvestmentActivity.this.context
												.startActivity(intents);
                                        NBSEventTraceEngine.onClickEventExit();
									}
								});
						// Codes 1001 and 1002 ask for certificate application or first signing;
						// "Apply" is passed to those screens as true.
						CancelProgressDialog();
					} else if (mapInvestList.get("returnCode").equals("1002")) {
						showConfirmDialog("请先首次签署数字证书授权", null, "立即签署",
								"取消", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
										Intent intents = new Intent(
												InvestmentActivity.this.context,
												DigitalCertificateSignActivity.class);
										intents.putExtra("tab", "MemberInfo");
										intents.putExtra("Apply", true);
										InvestmentActivity.this.context
												.startActivity(intents);
                                        NBSEventTraceEngine.onClickEventExit();
									}
								});
						CancelProgressDialog();
					} else {
						// Both paths show returnMsg; a message mentioning the transaction password
						// simply returns early after the same toast.
						if (mapInvestList.get("returnMsg").toString()
								.contains("交易密码")) {
							CancelProgressDialog();
							showToast("" + mapInvestList.get("returnMsg"));
							return;
						}
						CancelProgressDialog();
						showToast("" + mapInvestList.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
					CancelProgressDialog();
				}
				break;

			// listdataInvestList is only replaced when returnCode is "1"; otherwise any earlier
			// list stays.
			case 2:
				if (InvestList != null) {
					if (InvestList.get("returnCode").equals("1")) {
						listdataInvestList = (List<HashMap<String, String>>) InvestList
								.get("listData");
						// 后台没给不使用拍卷信息，前端加上
						if (listdataInvestList != null
								&& listdataInvestList.size() > 0) {
							// The "no coupon" row has an empty ciHpbNo, which
							// initInvestmentSpinner treats as clearing the selection.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("valBal", "");
							map.put("useRuleDec", "不使用合拍券");
							map.put("ciHpbNo", "");
							listdataInvestList.add(map);
						}
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				if (listdataInvestList == null
						|| listdataInvestList.size() < 1) {
					text_investment_securities.setHint("您暂时没有合拍券");
				}
				break;
			// Message 100 reads mapInvestList from the submit that triggered it, so it must only
			// follow message 1.
			case 100:
				if (mapHpInfos.get("returnCode").equals("0")
						|| mapHpInfos.get("returnCode").equals("1")) {
					try {
						UserInfo user = new UserInfo();
						// Replaces the global user object and stores the encrypted ciNm so later
						// screens see the post-investment state.
						UskyApplication.USERINFO = user.setUserInfo(mapHpInfos);
						SharedPreferences.Editor editor = UskyApplication.preferences.edit();
						String CI_NM = ThreeDes.encode_var(mapHpInfos
								.get("ciNm"));
						editor.putString("CI_NM", CI_NM);
						editor.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// isact "1" opens the coupon-reward success screen with hpbMoney and
					// useRuleDec; otherwise the plain success screen gets the name, amount and
					// earnings text shown here.
					boolean isact = false;
					if (mapInvestList.containsKey("isact")
							&& mapInvestList.get("isact").toString()
									.equals("1"))
						isact = true;
					if (isact) {
						Intent intent = new Intent(InvestmentActivity.this.context,InvestmentSuccess0Activity.class);
						intent.putExtra("hpbMoney", mapInvestList.get("hpbMoney").toString());
						intent.putExtra("useRuleDec", mapInvestList.get("useRuleDec").toString());
						intent.putExtra("ln_no",selectInvestmap.get("LN_NO"));
						if(mapInvestList.containsKey("has_red_packet")){
							intent.putExtra("has_red_packet",mapInvestList.get("has_red_packet").toString());
						}else{
							intent.putExtra("has_red_packet","");
						}
						startActivity(intent);
					} else {
						Intent intent0 = new Intent(
								InvestmentActivity.this.context,
								InvestmentSuccessActivity.class);

						intent0.putExtra("name",
								selectInvestmap.get("LN_NM"));
						intent0.putExtra(
								"money",
								et_investment.getText().toString());
						intent0.putExtra("income",
								tv_expected_earnings.getText().toString()); // 预期收益
						intent0.putExtra("ln_no",
								selectInvestmap.get("LN_NO"));
						intent0.putExtra("assignment", assignment);
						if(mapInvestList.containsKey("has_red_packet")){
							intent0.putExtra("has_red_packet",mapInvestList.get("has_red_packet").toString());
						}else{
							intent0.putExtra("has_red_packet","");
						}
						startActivity(intent0);
					}
					// Leaves this screen so back navigation does not return to an
					// already-submitted form.
					finish();
				} else {
					// On failure the screen stays open with the submit button already re-enabled
					// by message 1.
					Toast.makeText(context,
							String.valueOf(mapHpInfos.get("returnMsg")), Toast.LENGTH_SHORT).show();
				}
			default:
				break;
			}
		};
	};

	// 提交投资申请
	private void applyInvestList(final String password) {
		// Without a network a toast is shown and the submit button is restored.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
			btn_submit.setBackgroundResource(R.drawable.invest_imme_selector);
			btn_submit.setEnabled(true);
		} else {
			// The dialog is dismissed by mHandler or by the branch handlers in message 1.
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Cleared before the call so mHandler does not dismiss the dialog when
						// message 1 arrives.
						commitdata = false;
						// Transfers send no coupon; isSYD uses the same call with coupon amount
						// and number, WLY and HQ use WLYapplyInvest without the session id, and
						// the rest use applyInvest with phone, name and ISNEW, ALLOWANCE_RATE and
						// has_red_packet from the product map.
						if (assignment) {
							mapInvestList = GetDataMethod.debteQuityInvestment( // 债权申请接口
									context, strtlrid,
									selectInvestmap.get("LN_NO"),
									bidamount_msg, password, "", "");
						} else if (isSYD) {
							mapInvestList = GetDataMethod.debteQuityInvestment( // 随意贷
									// 投资申请接口
									context, strtlrid,
									selectInvestmap.get("LN_NO"),
									bidamount_msg, password, useamt, cihpbno);
						} else {
							if (isWLY || isHQ) {
								mapInvestList = GetDataMethod.WLYapplyInvest(
										context, selectInvestmap.get("LN_NO"),
										bidamount_msg, password, useamt, cihpbno);
							} else {
								mapInvestList = GetDataMethod.applyInvest(
										context, strtlrid,
										selectInvestmap.get("LN_NO"),
										bidamount_msg, UskyApplication.USERINFO
												.getMb_phn(),
										UskyApplication.USERINFO.getCi_nm(),
										password, useamt, cihpbno,
										selectInvestmap.get("ISNEW"),
										selectInvestmap.get("ALLOWANCE_RATE"),
										selectInvestmap.get("has_red_packet"));
							}
						}
					} catch (Exception e) {
						// A thrown exception leaves mapInvestList as it was (null on the first
						// submit), and message 1 then shows the load error.
						e.printStackTrace();
					}
					// Always sent, so the button is re-enabled even when the call fails.
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}

	private void getMyHpInfos() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Called only after a successful submit; message 100 consumes the result.
				mapHpInfos = GetDataMethod.newUserInfo(context);
				mHandler.sendEmptyMessage(100);
			}
		}).start();
	}

	/**
	 * 查询可使用的合拍券
	 */
	private void Investment() {
		// Runs on every onResume for non-HQ products, so the coupon list is refreshed after
		// returning from other screens.
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Coupons are queried per product by LN_NO and session id.
						InvestList = GetDataMethod.CanInvestmentSecurities(
								context, strtlrid,
								selectInvestmap.get("LN_NO"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent even on failure; message 2 then shows the load error if InvestList is
					// null.
					mHandler.sendEmptyMessage(2);
				}
			}).start();
		}
	}

	// 显示合拍券
	private void initInvestmentSpinner() {

		try {
			HuzAlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
			builder.setTitle(Html
					.fromHtml("<font color='black'>请选择合拍券</font>"));

			// Rows display valBal and useRuleDec through MyMKPoiInfoAdapter.
			builder.setAdapter(new MyMKPoiInfoAdapter(this,
					listdataInvestList, "valBal", "useRuleDec"),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							cihpbno = listdataInvestList.get(which)
									.get("ciHpbNo");
							// An empty, "null" or missing ciHpbNo clears every coupon field and
							// the label, so the submit treats the order as coupon-free.
							if ("".equalsIgnoreCase(cihpbno)
									|| "null".equalsIgnoreCase(cihpbno)
									|| cihpbno == null) {
								cihpbno = "";
								useamt = "";
								hpbQuota = "";
								text_investment_securities.setText("");
							} else {
								// A real coupon stores its value and quota for the payable label
								// and the submit checks, and the label shows the value with its
								// rule.
								useamt = listdataInvestList.get(which).get(
										"valBal");
								hpbQuota = listdataInvestList.get(which).get(
										"hpbQuota");
								text_investment_securities
										.setText(PublicUtil
												.formatMoney(listdataInvestList
														.get(which).get("valBal"))
												+ "("
												+ listdataInvestList.get(which)
														.get("useRuleDec")
												+ ")");
							}
							// Recomputes the payable at once, e.g. amount 10000 with valBal 50
							// gives 9950; an unparsable amount leaves the label unchanged.
							double useamts = 0;
							if (!TextUtils.isEmpty(useamt)) {
								useamts = Double.valueOf(useamt);
							}
							String investments = et_investment.getText()
									.toString().trim();
							
							if (!TextUtils.isEmpty(investments)) {
								try {
									tv_amount_payable.setText(PublicUtil
											.formatMoney(Double.parseDouble(investments)
													- useamts));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					});
			builder.create().show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 债权转让查询详情/活期
	 */
	private void getProDetails() {
		// The dialog is dismissed in refreshItfData once details arrive.
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Set false until refreshItfData sets it back to true, which keeps mHandler from
				// dismissing the dialog meanwhile.
				commitdata = false;
				// Transfers, WLY/HQ and ordinary products each use their own detail query, all
				// keyed by LN_NO.
				if (assignment) {// 债权转让详情
					mapReturn = GetDataMethod.assignment(context,
							Constants.getCurTime(), selectInvestmap
									.get("LN_NO"),
							UskyApplication.sessionId);
				} else {
					if (isWLY || isHQ) {
						mapReturn = GetDataMethod.WLYDetails(context,
								selectInvestmap.get("LN_NO"));
					} else {
						mapReturn = GetDataMethod.getProDetails(context,
								Constants.getCurTime(),
								UskyApplication.sessionId,
								selectInvestmap.get("LN_NO"));
					}
				}
				// 210 goes to the base class's dataLoadHandler rather than mHandler.
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		// inittextview first builds the screen from the Intent map; the server figures below then
		// override ln_ketou, QITJE and JIEKBKTYE when returnCode is "1".
		inittextview();
		commitdata = true;
		if (mapReturn != null && "1".equals(mapReturn.get("returnCode"))) {
			if (assignment) {
				// For transfers the available amount is OUT_TRF_AMT2, and unlike the other
				// branches it is not rounded to hundreds.
				ln_ketou = Double.valueOf(mapReturn.get("OUT_TRF_AMT2"));// 可投金额
				investment_amount.setText("可投金额："
						+ PublicUtil.formatMoney(ln_ketou) + "(含本金"
						+ PublicUtil.formatMoney(mapReturn.get("OUT_TRF_PRN_AMT2")) + ")");
				// With 100 or more left, QITJE is MEM_MIN_AMT; below 100 it is the larger of the
				// two, so after the cap it equals the remainder: OUT_TRF_AMT2 80 and MEM_MIN_AMT
				// 50 give 80, so the whole remainder must be bought.
				QITJE = 0.0;
				double qtje = Double.parseDouble(mapReturn.get("MEM_MIN_AMT"));  //最低起投金额
				double sykt = Double.parseDouble(mapReturn.get("OUT_TRF_AMT2")); //当前可转出金额
				if(sykt>=100){
					QITJE = qtje;
				}else{
					if(qtje>sykt){
						QITJE = qtje;
					}else{
						QITJE = sykt;
					}
				}
				if (QITJE > ln_ketou) {
					QITJE = ln_ketou;
				}
				// As in inittextview, the uncapped amount is saved before the balance cap for
				// onResume.
				JIEKBKTYE = ln_ketou;
				if (!TextUtils.isEmpty(accountye) && ln_ketou > Double.valueOf(accountye)) {
					ln_ketou = Double.valueOf(accountye);
				}
			} else {
				if (isWLY) {
					// WLY products read can_bid_bal and min_amt, then apply the same minimum cap,
					// balance cap and hundreds rounding.
					ln_ketou = Double.valueOf(mapReturn.get("can_bid_bal"));// 可投金额
					investment_amount.setText("可投金额："
							+ PublicUtil.formatMoney(ln_ketou));
					QITJE = 0.0;
					if (!TextUtils.isEmpty(mapReturn.get("min_amt"))) {
						QITJE = Double.valueOf(mapReturn.get("min_amt"));
					}
					if (QITJE > ln_ketou) {
						QITJE = ln_ketou;
					}
					JIEKBKTYE = ln_ketou;
					if (!TextUtils.isEmpty(accountye) && ln_ketou > Double.valueOf(accountye)) {
						ln_ketou = Double.valueOf(accountye);
					}
					if (!isDecimal) {
						ln_ketou = (int) (ln_ketou / 100) * 100;
					}
				} else {// 项目详情可投、起投金额

					try {
						// Ordinary products prefer JIEKBKTYE, then can_bid_bal or CAN_BID_BAL; a
						// parse error keeps the value inittextview computed.
						if (TextUtils.isEmpty(mapReturn.get("JIEKBKTYE"))) {
							if (mapReturn.containsKey("can_bid_bal")) {
								ln_ketou = Double.valueOf(mapReturn
										.get("can_bid_bal"));
							} else {
								ln_ketou = Double.valueOf(mapReturn
										.get("CAN_BID_BAL"));
							}
						} else {
							ln_ketou = Double.valueOf(mapReturn
									.get("JIEKBKTYE"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					investment_amount.setText("可投金额："
							+ PublicUtil.formatMoney(ln_ketou));
					QITJE = 0.0;
					// An empty MIN_BID_AMT means no minimum, and the minimum is then capped at the
					// available amount as elsewhere.
					if (TextUtils.isEmpty(mapReturn.get("MIN_BID_AMT"))) {
						QITJE = 0.0;
					} else {
						QITJE = Double.valueOf(mapReturn.get("MIN_BID_AMT"));
					}
					if (QITJE > ln_ketou) {
						QITJE = ln_ketou;
					}
					JIEKBKTYE = ln_ketou;
					if (!TextUtils.isEmpty(accountye) && ln_ketou > Double.valueOf(accountye)) {
						ln_ketou = Double.valueOf(accountye);
					}
					if (!isDecimal) {
						ln_ketou = (int) (ln_ketou / 100) * 100;
					}
				}
				
			}
		}
	}

	/**
	 * Touching the password field hides the system keyboard and shows a KeyboardUtil keyboard
	 * bound to that field; the amount field's focus listener reverses this.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_investment.getWindowToken(), 0);
		keyboardUtil = new KeyboardUtil(this, context,
				(EditText) v);
		keyboardUtil.showKeyboard();
		// Returning false lets the EditText still process the touch, such as focus and cursor
		// placement.
		return false;
	}
}
