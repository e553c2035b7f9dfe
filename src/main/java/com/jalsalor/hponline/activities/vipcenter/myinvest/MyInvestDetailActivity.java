/*
 * Loads and shows the details of one investment. initView reads loan and transaction ids from the
 * intent and binds the views. Every onResume runs getdateReminder, which fetches details on a
 * background thread into the shared mapReturn field and posts message 4097. mhandler then fills
 * the views through settext when returnCode is "1", shows a toast otherwise, and closes the
 * progress dialog.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class MyInvestDetailActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back, title_two_ok;
	private TextView tv_borrow_amount, tv_borrow_endline, tv_borrow_rate,
			tv_receive_way, tv_invest_amount, tv_received_principal,
			tv_received_interest, tv_repossessed, tv_repossessed_interest,
			tv_next_receive_day;
	private String ln_no;
	private String tx_no;
	private String ln_amt;
	private String PRD_TYP;
	private String Z_LN_TERM;
	private String Z_LN_TERM_UNIT;
	/**
	 * Starts empty and is overwritten only for product type "3", so other types send an empty
	 * string to the details request.
	 */
	private String z_LN_NO="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
 
	@Override
	protected void onResume() { 
		super.onResume();
		// Refetches on every resume, so returning from another screen refreshes the figures.
		getdateReminder();
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		// Messages already queued are removed here, and the destroyed flag stops one that the
		// worker thread posts later from touching the views.
		mhandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_invest_detail);
		ln_no = getIntent().getStringExtra("ln_no");
		tx_no = getIntent().getStringExtra("tx_no");
		ln_amt = getIntent().getStringExtra("ln_amt");
		PRD_TYP = getIntent().getStringExtra("PRD_TYP");
		// For type "3" the term and its unit come from the intent, not from the response, and
		// getStringExtra gives null for any absent extra.
		if ("3".equalsIgnoreCase(PRD_TYP)) {
			Z_LN_TERM = getIntent().getStringExtra("Z_LN_TERM");
			Z_LN_TERM_UNIT = getIntent().getStringExtra("Z_LN_TERM_UNIT");
			z_LN_NO = getIntent().getStringExtra("z_LN_NO");
		}
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		title_two_ok = (Button) findViewById(R.id.title_two_ok);
		// The button is hidden, so its click, which launches ApplyInvestAssignmentActivity in
		// onClick, cannot happen until something makes it visible.
		title_two_ok.setVisibility(View.GONE);
		title_two_ok.setText("债权转让");
		title_two_ok.setOnClickListener(this);

		tv_borrow_amount = (TextView) findViewById(R.id.tv_borrow_amount);
		tv_borrow_endline = (TextView) findViewById(R.id.tv_borrow_endline);
		tv_borrow_rate = (TextView) findViewById(R.id.tv_borrow_rate);
		tv_receive_way = (TextView) findViewById(R.id.tv_receive_way);
		tv_invest_amount = (TextView) findViewById(R.id.tv_invest_amount);
		tv_received_principal = (TextView) findViewById(R.id.tv_received_principal);
		tv_received_interest = (TextView) findViewById(R.id.tv_received_interest);
		tv_repossessed = (TextView) findViewById(R.id.tv_repossessed);
		tv_repossessed_interest = (TextView) findViewById(R.id.tv_repossessed_interest);
		tv_next_receive_day = (TextView) findViewById(R.id.tv_next_receive_day);
	}

	private void settext() {
		// Only the amount comes from the intent extra ln_amt, and every other field is read from
		// mapReturn, which the handler has checked for null.
		tv_borrow_amount.setText(PublicUtil.formatMoney(ln_amt)+"元");
		if("3".equalsIgnoreCase(PRD_TYP)){
			tv_borrow_endline.setText(Z_LN_TERM+Z_LN_TERM_UNIT);
		}else{
			tv_borrow_endline.setText(mapReturn.get("LN_TERM")
					+mapReturn.get("LN_TERM_UNIT_DESC"));
		}
		
		
		tv_borrow_rate.setText(PublicUtil.keep2Diget(mapReturn.get("LN_RATE")) + "%");
		tv_receive_way.setText(mapReturn.get("PAY_METH_DESC"));

		tv_invest_amount.setText(PublicUtil.formatMoney(mapReturn.get("MY_AMT"))
				+ "元");
		tv_received_principal.setText(PublicUtil.formatMoney(mapReturn.get("YISBJ"))
				+ "元");
		tv_received_interest.setText(PublicUtil.formatMoney(mapReturn.get("YISLX"))
				+ "元");
		tv_repossessed.setText(PublicUtil.formatMoney(mapReturn.get("DAISBJ"))
				+ "元");
		tv_repossessed_interest.setText(PublicUtil.formatMoney(mapReturn.get("DAISLX"))
				+ "元");

		// The date arrives as yyyyMMdd and is rewritten into the 年月日 pattern, whose trailing
		// spaces are then trimmed off. An empty or missing value clears the field.
		String XIAQSKR = mapReturn.get("XIAQSKR");
		if (!TextUtils.isEmpty(XIAQSKR)) {
			XIAQSKR = DateUtils.changeDateFormat("yyyyMMdd", "yyyy年MM月dd日      ",
					XIAQSKR);
			tv_next_receive_day.setText(XIAQSKR.trim());
		}else {
			tv_next_receive_day.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.title_two_ok:
			Intent intent = new Intent(this, ApplyInvestAssignmentActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private HashMap<String, String> mapReturn;
	private boolean destroyed;
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case 4097:
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))) {
						settext();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getResources().getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
			// Runs for every message that gets past the destroyed check, so the dialog from
			// getdateReminder is dismissed on success and on failure alike.
			CancelProgressDialog();
		}
	};

	private void getdateReminder() {
		// With no connection, only a toast is shown: no dialog opens and the views keep their
		// previous text.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The result is written to the field on this worker thread and read on the
					// handler's thread only after message 4097 arrives.
					mapReturn = GetDataMethod.InvestmentDetails(context,UskyApplication.sessionId,tx_no,ln_no,z_LN_NO);
					mhandler.sendEmptyMessage(4097);
				}
			}).start();
		}
	}
}
