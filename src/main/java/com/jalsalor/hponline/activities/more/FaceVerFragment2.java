/*
 * Runs the face recognition step: fetches an auth key and notify URL from the server on a
 * background thread, then starts the SuperBuilder face check with the name and ID number passed in
 * from the previous step. The SDK reports a JSON string to showResult, which shows a message and,
 * when the check is accepted or pending, advances the host to step 4.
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

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;
import com.garvetor.SuperReal.api.OnResultListener;
import com.garvetor.SuperReal.api.SuperBuilder;

import java.util.HashMap;

import org.json.JSONObject;

/***
 * 
 * 人脸识别认证
 * 
 */

public class FaceVerFragment2 extends BaseFragment implements View.OnClickListener {
	private View view;
	private Button btn_next;
	/**
	 * Set from the arguments in onCreateView; they stay null if no arguments were passed.
	 */
	private String name,idno,urlNotify;
	private Bundle bundle;
	private HashMap<String, String> mapResult;
	private myListenter mylistenter;
	private String type;
	private SuperBuilder mSuperBuilder;
	/**
	 * The SDK user id is the session id read when this fragment object is created.
	 */
	private String mUserId = UskyApplication.sessionId;;
	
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
		view = inflater.inflate(R.layout.face_verification2, container,false);
		bundle= getArguments();
		if (null!=bundle) {
			name = bundle.getString("name");
			idno = bundle.getString("idno");
			type = bundle.getString("type");
		}
		btn_next= (Button) view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		return view;
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			case R.id.btn_next:
				getauthKey();
				break;
				
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	private Handler mhanHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// 请求返回
				case 1:
					CancelProgressDialog();
					if (null != mapResult) {
						if("1".equals(mapResult.get("returnCode"))||"0".equals(mapResult.get("returnCode"))){
							// Must be stored before faceAuth, because the builder is constructed
							// with urlNotify.
							urlNotify =mapResult.get("notifyFace_Url");
							faceAuth(mapResult.get("auth_key"));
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
	
	private void getauthKey() {
		if (!NetUtil.isNetworkConnected(context))
		{
			showToast("亲，您的网络不给力哦");
		}
		else{
			showProgressDialog(context);
			new Thread(new Runnable() {
				public void run() {
					try {
						mapResult = GetDataMethod.getauthKey(context);
						
					} catch (Exception e) {
						e.printStackTrace();
						mapResult = null;
					}
					// Sent even after an exception, so the dialog still closes. mapResult is
					// then null.
					mhanHandler.sendEmptyMessage(1);
				};
			}).start();
		}
	}

	/**
	 * Builds a new SuperBuilder on each call, passing the user id, key and notify URL, then sets
	 * the identity data and starts the face check.
	 */
	public void faceAuth(String auth_key) {
		mSuperBuilder = new SuperBuilder(mUserId,auth_key, urlNotify,
				new OnResultListener() {

					@Override
					public void onResult(final String result) {
						showResult(result);
					}
				});
		mSuperBuilder.setIDCard(name,idno);
		mSuperBuilder.isShowConfirm(true);
		String userPhone = "";
		// An empty phone number is passed to the SDK.
		mSuperBuilder.setUserPhone(userPhone);
		// The flow type from the arguments is sent as the info order.
		String infoOrder = type;
		mSuperBuilder.setInfoOrder(infoOrder);
		try {
			// If starting the check throws, only a retry toast is shown and the flow stays on this
			// step.
			mSuperBuilder.faceAuth(context);

		} catch (Exception e) {
			e.printStackTrace();
			showToast("人脸识别启动失败，请稍后重试");
		}
	}
	
	private void showResult(String result) {
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
			String result_auth = jsonObject.optString("result_auth");
			// ret_code "000000" is success; any other code shows ret_msg.
			if (!"000000".equals(jsonObject.optString("ret_code"))) {
				String msg = jsonObject.optString("ret_msg");
				showToast(msg);
			} else {
				// On success, "C" shows a pending message and any other result_auth shows ret_msg.
				if ("C".equalsIgnoreCase(result_auth)) {
					showToast("审核中！");
				} else {
					String msg = jsonObject.optString("ret_msg");
					showToast(msg);
				}
			}

			// Advances when the code is "000000" and result_auth is non-empty and not "F"; for
			// example "C" advances, while "" or "F" stays here.
			if ("000000".equals(jsonObject.optString("ret_code"))
					&& result_auth.length() > 0
					&& !"F".equalsIgnoreCase(result_auth)) {
				
				mylistenter.isNext(4, true,null);
			}

		} catch (Exception e) {
			e.printStackTrace();
			// Input that is not valid JSON is shown as the raw string.
			showToast(result);
		}
	}
}
