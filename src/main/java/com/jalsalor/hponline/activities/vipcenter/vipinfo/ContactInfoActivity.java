/*
 * Lets a member view and edit contact details: area, street address, mobile number and email.
 * initData reads the member map passed in the intent. When that map marks contact info as present,
 * initData fills the text fields and, on a worker thread, looks up the stored province, city and
 * county names in the local database. Tapping the area opens SelectAreaActivity, whose result
 * supplies both the display text and the area codes sent on save. Both background jobs post a
 * message code to mHandler (4097 for save, 4098 for the area lookup), which closes the progress
 * dialog and updates the views on the main thread.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactInfoActivity extends NomalBaseActivity {
	private DBService db;
	private Button btn_back, btn_save;
	/**
	 * The area codes stay null until an area is picked in onActivityResult, and saveData sends
	 * them as they are, so a save without picking sends null codes.
	 */
	private String AreaCode, detailAddr, phoneNo, emaiAddr, prvCode, cityCode,
			countyCode;
	private TextView title_two_name, tv_lacation;
	private HashMap<String, String> mapReturn, mapsArea, mapMember;
	private EditText et_detail_address, et_phone_no, et_email_address;
	/**
	 * Written by checkaddress on the worker thread and read by handler case 4098 only after that
	 * thread posts its message.
	 */
	private ArrayList<HashMap<String, String>> mapsArealist = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.contact_info);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("联系信息");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_lacation = (TextView) findViewById(R.id.tv_lacation);
		tv_lacation.setOnClickListener(this);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);
		et_phone_no = (EditText) findViewById(R.id.et_phone_no);
		et_email_address = (EditText) findViewById(R.id.et_email_address);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(this);
	}

	protected void initData() {
		super.initData();
		db = new DBService(context);
		mapMember = (HashMap<String, String>) getIntent()
				.getSerializableExtra("mapMemberInfos");
		// The fields are prefilled only when "linkEd" equals "true", in any letter case; otherwise
		// they start empty.
		if ("true".equalsIgnoreCase(mapMember.get("linkEd"))) {
			showProgressDialog(context);
			new Thread(new Runnable() {
				public void run() {
					checkaddress(mapMember.get("linkShengcode"),
							mapMember.get("linkShicode"),
							mapMember.get("linkXiancode"));
					// The message is posted after the query has returned, so the handler always
					// sees the finished list.
					mHandler.sendEmptyMessage(4098);
				}
			}).start();
			if (mapMember.containsKey("linkStreet")) {
				et_detail_address.setText(mapMember.get("linkStreet"));
			}
			if (mapMember.containsKey("linkEmail")) {
				et_email_address.setText(mapMember.get("linkEmail"));
			}

			if (mapMember.containsKey("linkMobile")) {
				et_phone_no.setText(mapMember.get("linkMobile"));
			}
		}
	}

	private void saveData() {
		// The text is read on the main thread before the worker starts, because the worker passes
		// only these copied strings to the network call.
		detailAddr = et_detail_address.getText().toString().trim();
		phoneNo = et_phone_no.getText().toString().trim();
		emaiAddr = et_email_address.getText().toString().trim();
		String address = tv_lacation.getText().toString().trim();
		showProgressDialog(ContactInfoActivity.this);
		new Thread(new Runnable() {
			public void run() {
				// The worker writes mapReturn and handler case 4097 reads it; a null value there
				// is reported as a load error.
				mapReturn = GetDataMethod.saveContactInfos(
						ContactInfoActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, AreaCode, detailAddr,
						phoneNo, emaiAddr, prvCode, cityCode, countyCode);

				mHandler.sendEmptyMessage(4097);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_save:
			saveData();
			break;
		case R.id.tv_lacation:
			intent = new Intent(ContactInfoActivity.this,
					SelectAreaActivity.class);
			// The request code is 0, but onActivityResult switches on resultCode and ignores the
			// request code.
			startActivityForResult(intent, 0);
			break;
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1002 is handled, so any other result, such as backing out of the
		// picker, leaves the area and codes unchanged.
		switch (resultCode) {
		// area picked in SelectAreaActivity
		case 1002:
			mapsArea = (HashMap<String, String>) data.getExtras()
					.getSerializable("infos");
			if (mapsArea != null) {
				tv_lacation.setText(mapsArea.get("provinceName")
						+ mapsArea.get("cityName") + mapsArea.get("countyName"));
				AreaCode = mapsArea.get("AreaCode");
				prvCode = mapsArea.get("prvCode");
				cityCode = mapsArea.get("cityCode");
				countyCode = mapsArea.get("countyCode");
			}
			break;

		default:
			break;
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// save result
			case 4097:
				CancelProgressDialog();
				if (mapReturn != null) {
					// Return codes "1" and "0" both count as success: the screen reports RESULT_OK
					// to its caller and closes. Any other code only shows the server message and
					// keeps the form open.
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						showToast(mapReturn.get("returnMsg"));
						setResult(Activity.RESULT_OK);
						finish();
					} else {
						showToast(mapReturn.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			// stored address names loaded from the local database
			case 4098:
				CancelProgressDialog();
				if (mapsArealist != null && mapsArealist.size() > 0) {
					String address = "";
					// Names are joined with no separator in query order, so rows for a province, a
					// city and a county become a single string.
					for (int i = 0; i < mapsArealist.size(); i++) {
						address = address + mapsArealist.get(i).get("fdataname");
					}
					tv_lacation.setText(address);
				}
				break;
			default:
				break;
			}
		};
	};

	private void checkaddress(String prvCode, String cityCode, String countyCode) {
		// Matches active address rows whose code equals any of the three codes, ordered by
		// farea_lvl so the joined names follow area level.
		String sql = "select * from TBL_APP_BASEDATA where fdatatype = 'DATA_ADDR' and fdatastate='1' "
				+ "and (fdatacode="
				+ toNumericLiteral(prvCode)
				+ " or fdatacode="
				+ toNumericLiteral(cityCode)
				+ " or  fdatacode=" + toNumericLiteral(countyCode) + ") " + " order by farea_lvl";

		mapsArealist = (ArrayList<HashMap<String, String>>) db.query(sql);
	}

	/**
	 * Each code is parsed as a long and printed back, so only a plain integer reaches the SQL
	 * text; for example " 0123 " becomes "123". Null or non-numeric input becomes the SQL literal
	 * null, which never matches under "=".
	 */
	private static String toNumericLiteral(String code) {
		if (code == null) {
			return "null";
		}
		try {
			return String.valueOf(Long.parseLong(code.trim()));
		} catch (NumberFormatException e) {
			return "null";
		}
	}
}
