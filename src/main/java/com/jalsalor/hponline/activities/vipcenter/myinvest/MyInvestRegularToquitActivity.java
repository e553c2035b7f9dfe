/*
 * Confirms a request to quit a regular plan. It shows three amounts passed in the intent, takes
 * the trade password through the app's own keyboard, and sends the request on a worker thread. The
 * worker stores the reply in mapReturn and posts 0x1001 to mhandler, which shows the outcome and
 * closes the progress dialog. On success the activity sets RESULT_OK and finishes, so a caller
 * using startActivityForResult is told the quit went through.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.CommonUtils;
import com.jalsalor.hponline.common.util.KeyboardUtil;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class MyInvestRegularToquitActivity extends NomalBaseActivity implements View.OnTouchListener
{
	private TextView title_two_name;
	private Button btn_back;

	private TextView tv_toquit_m, tv_lx, tv_addbj;
	private EditText et_password;
	/**
	 * Raw amount strings from the intent extras "add", "toquit" and "expireAmt". They are
	 * formatted only for display in settext.
	 */
	private String add, toquit_m, waitBackAmt;
	private Button toquit;
	/**
	 * Plan and transaction identifiers from the intent, sent unchanged with the request.
	 */
	private String ln_no, tx_no;
	private String password;
	/**
	 * Written by the request thread and read in mhandler after 0x1001 is posted.
	 */
	private HashMap<String, String> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void initView()
	{
		super.initView();
		baseSetContentView(R.layout.my_invest_regu_toquit);
		add = getIntent().getStringExtra("add");
		toquit_m = getIntent().getStringExtra("toquit");
		waitBackAmt = getIntent().getStringExtra("expireAmt");
		ln_no = getIntent().getStringExtra("ln_no");
		tx_no = getIntent().getStringExtra("tx_no");
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("申请退出");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		toquit = (Button) findViewById(R.id.toquit);
		toquit.setOnClickListener(this);
		tv_toquit_m = (TextView) findViewById(R.id.tv_toquit_m);
		tv_lx = (TextView) findViewById(R.id.tv_lx);
		tv_addbj = (TextView) findViewById(R.id.tv_addbj);
		et_password = (EditText) findViewById(R.id.et_password);
		toquit = (Button) findViewById(R.id.toquit);
		toquit.setOnClickListener(this);
		et_password.setOnTouchListener(this);
		settext();
	}

	private void settext()
	{
		tv_toquit_m.setText( PublicUtil.formatMoneynohas$( toquit_m ) + "元");
		tv_addbj.setText( PublicUtil.formatMoneynohas$( add ) + "元");
		tv_lx.setText( PublicUtil.formatMoneynohas$( waitBackAmt ) + "元");
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch (view.getId())
		{
			case R.id.toquit:
				// Rapid repeat taps are ignored so the request is not sent twice.
				if (!CommonUtils.isFastDoubleClick())
				{
					password = et_password.getText().toString().trim();
					if (TextUtils.isEmpty(password))
					{
						showToast("请输入交易密码");
					} else
					{
						HLYRedeem();
					}
				}
				break;
			case R.id.title_two_back:
				finish();
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * A new KeyboardUtil is created on every touch of the password field.
	 */
	private KeyboardUtil keyboardUtil;
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// replace the system keyboard with the app's own password keyboard
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_password.getWindowToken(), 0);
		keyboardUtil = new KeyboardUtil(this, context,( EditText) v);
		keyboardUtil.showKeyboard();
		// Returning false lets the EditText still process the touch itself.
		return false;
	}

	private Handler mhandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0x1001:
					if (mapReturn != null)
					{
						// Both "1" and "0" mean success. The success text is read from "msg" and
						// the failure text from "returnMsg".
						if ("1".equals(mapReturn.get("returnCode"))
								|| "0".equals(mapReturn.get("returnCode")))
						{
							showToast(mapReturn.get("msg"));
							setResult(Activity.RESULT_OK);
							finish();
						} else
						{
							showToast(mapReturn.get("returnMsg"));
						}
					} else
					{
						showToast(getResources().getString(
								R.string.load_data_error));
					}
					break;
			}
			// Runs for every message, so the dialog opened in HLYRedeem closes whether the request
			// succeeded or not.
			CancelProgressDialog();
		}
	};

	private void HLYRedeem()
	{
		// Without a network no progress dialog is opened and no request is made.
		if (!NetUtil.isNetworkConnected(context))
		{
			showToast(getResources().getString(R.string.network_error));
		} else
		{
			showProgressDialog(context);
			new Thread(new Runnable()
			{
				public void run()
				{
					// The password is sent as its uppercase MD5 hex digest rather than in plain
					// form.
					mapReturn = GetDataMethod.HLYRedeem(context, ln_no, tx_no, MD5.crypt(password).toUpperCase());
					mhandler.sendEmptyMessage(0x1001);
				}
			}).start();
		}
	}

}
