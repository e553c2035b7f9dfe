/*
 * Shows the ID card data from an earlier step in editable fields so the user can correct it,
 * checks the ID number format, and submits all fields to the server on a background thread. The
 * handler closes the progress dialog and, on success, keeps any returned VER_NO and tells the host
 * to go to step 3 with the same argument bundle. A date picker fills the birthday field.
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.DatePickerHelper;
import com.jalsalor.hponline.entity.MyCardInfo;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/***
 * 确定个人认证信息
 */

public class FaceVerFragment3 extends BaseFragment implements View.OnClickListener {
	private View view;
	private EditText edit_name,edit_idcardno,edit_issuing_authority,edit_validity_period,edit_address ;
	private TextView edit_birthday ;
	private Button btn_next ;
	private RadioButton RadioButton_m,RadioButton_w;
	private HashMap<String, String> mapResult;
	private DatePickerHelper datePickerHelper;
	private Bundle bundle;
	private myListenter mylistenter;
	/**
	 * what 1 is the only message; any response with returnCode "1" or "0" counts as success.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				if (null != mapResult) {
					if("1".equals(mapResult.get("returnCode"))||"0".equals(mapResult.get("returnCode"))){
						// VER_NO is overwritten only when the response has it; otherwise the value
						// stored by an earlier step remains.
						if(mapResult.containsKey("VER_NO")){
							Constants.ver_no = mapResult.get("VER_NO");
						}
						// Passes on the bundle this fragment received, not the edited values.
						mylistenter.isNext(3, true, bundle);
					}else{
						showToast(mapResult.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mylistenter = (myListenter)activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view = inflater.inflate(R.layout.face_verification3, container,false);
		btn_next = (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		bundle= getArguments();
		
		// Needs arguments; if "CardInfo" is absent setData gets null and the fields stay empty.
		MyCardInfo mCardInfo = (MyCardInfo) bundle.getSerializable("CardInfo");
		edit_name = (EditText) view.findViewById(R.id.edit_name);
		edit_idcardno = (EditText) view.findViewById(R.id.edit_idcardno);
		edit_issuing_authority = (EditText) view.findViewById(R.id.edit_issuing_authority);
		edit_validity_period = (EditText) view.findViewById(R.id.edit_validity_period);
		edit_birthday = (TextView) view.findViewById(R.id.edit_birthday);
		edit_address = (EditText) view.findViewById(R.id.edit_address);
		RadioButton_m = (RadioButton) view.findViewById(R.id.RadioButton_m);
		RadioButton_w = (RadioButton) view.findViewById(R.id.RadioButton_w);
		edit_birthday.setOnClickListener(this);
		setData(mCardInfo);
		return view;
	}

	/**
	 * Null input leaves the fields unchanged.
	 */
	public void setData(MyCardInfo mCardInfo){
		if (null!=mCardInfo) {
			edit_name.setText(mCardInfo.getName());
			edit_idcardno.setText(mCardInfo.getCardNum());
			edit_issuing_authority.setText(mCardInfo.getIssue());
			edit_validity_period.setText(mCardInfo.getPeriod());
			edit_birthday.setText(mCardInfo.getBirthDay());
			edit_address.setText(mCardInfo.getAddress());
			// Only "女" selects the female button; any other value, including null, selects male.
			if("女".equalsIgnoreCase(mCardInfo.getSex())){
				RadioButton_w.setChecked(true);
			}else{
				RadioButton_m.setChecked(true);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.btn_next:
				// Only the ID number is validated; the other fields are sent as typed, even when
				// empty.
				if(!RegularExp.patternIdcard(edit_idcardno.getText().toString().trim())){
					showToast("身份证号码格式不正确");
				}else{
					getgetCarInf();
				}
				break;
			case R.id.edit_birthday:
				// A new picker on each click writes the chosen date into edit_birthday in the
				// given pattern.
				datePickerHelper = new DatePickerHelper(context, edit_birthday, "yyyy年MM月dd日");
				datePickerHelper.showDialog();
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
	/**认证信息确认*/
	private void getgetCarInf() {
		// Without a network connection only a toast is shown and nothing is sent.
		if (!NetUtil.isNetworkConnected(context))
		{
			showToast("亲，您的网络不给力哦");
		}
		else{
			showProgressDialog(context);
			new Thread(new Runnable() {
				public void run() {
					try {
						// Defaults to "男", so if neither radio button is checked the male value is
						// sent.
						String sex = "男";
						if(RadioButton_w.isChecked()){
							sex = "女";
						}
						// All values are trimmed text from the fields, read on the worker thread
						// just before the request.
						mapResult = GetDataMethod.getCarInf(context,edit_name.getText().toString().trim(),sex,
								edit_idcardno.getText().toString().trim(),
								edit_issuing_authority.getText().toString().trim(),
								edit_validity_period.getText().toString().trim(),
								edit_birthday.getText().toString().trim(),
								edit_address.getText().toString().trim());
						
					} catch (Exception e) {
						mapResult = null;
						e.printStackTrace();
					}
					// Sent even after an exception, so the dialog closes. mapResult is null
					// after an exception.
					mHandler.sendEmptyMessage(1);
				};
			}).start();
		}
	}
	
}
