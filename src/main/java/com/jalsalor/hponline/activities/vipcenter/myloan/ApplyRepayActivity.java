/*
 * Shows an early-repayment quote for one loan and submits the repayment when the user agrees.
 * initData takes the loan row and repayment status from the intent and requests the budget on a
 * worker thread. mHandler message 4097 then fills the fee fields through refreshUi, which also
 * stores the total in payamt. Pressing agree is refused until payamt is set; after that,
 * agreeRepay submits term, loan number, amount and status, and message 4098 closes the screen on
 * success.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class ApplyRepayActivity extends NomalBaseActivity {
	private Button btn_back;
	private Button btn_cancel;
	private Button btn_agree_repay;
	private TextView title_two_name;
	/**
	 * Loan row passed in the "itemMap" extra; supplies the loan number, current term, name and
	 * principal.
	 */
	private HashMap<String, String> mapIntent;
	private String rtnsts;
	private String lnno;
	private String trm;
	/**
	 * Total due from the quote; stays null until a successful quote, and so gates the agree
	 * button.
	 */
	private String payamt;
	private HashMap<String, String> mapEarlyRepay;
	private HashMap<String, String> mapApplyRepay;
	
	private TextView tv_loan_id;//贷款编号
	private TextView tv_principal_money;//本金
	private TextView tv_repay_interest;//利息
	private TextView tv_intermediary_fee;//居间服务费
	private TextView tv_design_fee;//方案设计费
	private TextView tv_manage_fee;//管理费
	private TextView tv_default_fee;//违约金
	private TextView tv_repay_sum;//还款总和
	private TextView tv_guarantee_fee;//担保费

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_repay);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("申请还款");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		btn_agree_repay = (Button) findViewById(R.id.btn_agree_repay);
		btn_agree_repay.setOnClickListener(this);

		tv_loan_id = (TextView) findViewById(R.id.tv_loan_id);
		tv_principal_money = (TextView) findViewById(R.id.tv_principal_money);
		tv_repay_interest = (TextView) findViewById(R.id.tv_repay_interest);
		tv_intermediary_fee = (TextView) findViewById(R.id.tv_intermediary_fee);
		tv_design_fee = (TextView) findViewById(R.id.tv_design_fee);
		tv_manage_fee = (TextView) findViewById(R.id.tv_manage_fee);
		tv_default_fee = (TextView) findViewById(R.id.tv_default_fee);
		tv_repay_sum = (TextView) findViewById(R.id.tv_repay_sum);
		tv_guarantee_fee = (TextView) findViewById(R.id.tv_guarantee_fee);
		getTitle(title_two_name, "申请还款");
	}

	@Override
	protected void initData() {
		super.initData();
		
		// The extra must be present, because lnno and trm are read from it right away.
		mapIntent = (HashMap<String, String>) getIntent().getSerializableExtra("itemMap");

		rtnsts = getIntent().getStringExtra("rtnsts");

		lnno = mapIntent.get("lnNo");
		trm = mapIntent.get("currCnt");

		// No progress dialog is shown for the quote, so the 4097 case does not cancel one.
		new Thread(new Runnable() {

			@Override
			public void run() {
				mapEarlyRepay = GetDataMethod.earlyRepayBudget(
						ApplyRepayActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, lnno, rtnsts);
				mHandler.sendEmptyMessage(4097);
			}
		}).start();

	}

	private void refreshUi(){
		tv_loan_id.setText(mapIntent.get("lnNm"));
		tv_principal_money.setText(mapIntent.get("aplLnAmt"));
		tv_repay_interest.setText(mapEarlyRepay.get("INT_AMT"));
		tv_intermediary_fee.setText(mapEarlyRepay.get("INTEROFFICEFEE"));
		tv_design_fee.setText(mapEarlyRepay.get("SCHEMEDESIGN"));
		tv_manage_fee.setText(mapEarlyRepay.get("LATEFEES"));
		tv_default_fee.setText(mapEarlyRepay.get("BREACHOFCONTRACT"));
		tv_repay_sum.setText(mapEarlyRepay.get("PAYAMT"));
		// Keeps the quoted total so the repayment request sends exactly the amount displayed.
		payamt = mapEarlyRepay.get("PAYAMT");
		tv_guarantee_fee.setText(mapEarlyRepay.get("GUARANTEEFEE"));
	}
	/**
	 * Created on the UI thread, so both worker results are applied to the views there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				if(mapEarlyRepay!=null){
					if("1".equals(mapEarlyRepay.get("returnCode"))){
						refreshUi();
					}else{
						showToast(mapEarlyRepay.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4098:
				CancelProgressDialog();
				if(mapApplyRepay!=null){
					// Both "1" and "0" count as accepted: the message is shown and the screen
					// closes. Any other code only shows the message and leaves the screen open.
					if("1".equals(mapApplyRepay.get("returnCode"))||"0".equals(mapApplyRepay.get("returnCode"))){
						showToast(mapApplyRepay.get("returnMsg"));
						finish();
					}else{
						showToast(mapApplyRepay.get("returnMsg"));

					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		}
	};
	private void agreeRepay() {
		// The dialog shown here is cancelled in the 4098 case whatever the outcome.
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapApplyRepay = GetDataMethod.applyRepay(
						ApplyRepayActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, trm, lnno, payamt, rtnsts);
				mHandler.sendEmptyMessage(4098);
			}
		}).start();
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_agree_repay:// 同意还款
			// payamt is null until the quote loads with code "1", so an early tap shows the load
			// error instead of submitting.
			if (payamt == null) {
				showToast(getString(R.string.load_data_error));
				break;
			}
			agreeRepay();
			break;
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
