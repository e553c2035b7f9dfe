/*
 * Shows the head photo from the "CardInfo" argument and offers two actions. One is a face
 * comparison through SuperReal's SuperBuilder, whose JSON callback becomes a toast. The other is a
 * save step: a worker thread uploads a cached head image, calls GetDataMethod.getSaveVer, stores
 * the reply in mapResult and posts message 99. The handler then restores the button and either
 * tells the host activity to advance with step 4 or shows an error. The host activity must
 * implement myListenter, because onAttach casts it.
 */
package com.jalsalor.hponline.activities.more;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.UploadProxy;
import com.jalsalor.hponline.entity.MyCardInfo;
import com.jalsalor.hponline.hq.R;
import com.garvetor.SuperReal.api.OnResultListener;
import com.garvetor.SuperReal.api.SuperBuilder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class FaceVerFragment4 extends BaseFragment implements View.OnClickListener{
	private myListenter mylistenter;
	private View view;
	
	private Button btn_next,btn_verification;
	private LinearLayout layou_tx;
	private ImageView image_idcard_tx,iamge_result;
	private Bitmap bitmap;
	private TextView tip_result,tip_result0;
	private RelativeLayout layout_tip;
	/**
	 * Passed unchanged to GetDataMethod.getSaveVer; no code shown here changes it from "0".
	 */
	private String strCode = "0";
	private boolean initRecog = true;
	private MyCardInfo cardInfo;
	public static int HTJC_RESULT = -1;
	/**
	 * The server reply, read by the handler under the keys returnCode and returnMsg.
	 */
	private HashMap<String, String> mapResult;
	File tempFile = new File(Environment.getExternalStorageDirectory(),
			getPhotoFileName());

	String m_Info = "";


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mylistenter=(myListenter) activity;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.face_verification4, container, false);
		
		// The argument must hold a MyCardInfo whose head image bytes are not null, because the
		// decode below reads their length.
		cardInfo =(MyCardInfo)getArguments().getSerializable("CardInfo");
		btn_next=(Button) view.findViewById(R.id.btn_next2);
		btn_next.setOnClickListener(this);
		btn_verification=(Button) view.findViewById(R.id.btn_verification);
		btn_verification.setOnClickListener(this);
		
		layou_tx=(LinearLayout) view.findViewById(R.id.layou_tx);
		layou_tx.setOnClickListener(this);
		
		image_idcard_tx=(ImageView) view.findViewById(R.id.image_idcard_tx);
		byte[] bitmapdata = cardInfo.getHeadImgbyte();
		// Decodes the whole array, from offset 0 to its length, and keeps the bitmap in the field
		// so it stays referenced while displayed.
		bitmap= NBSBitmapFactoryInstrumentation.decodeByteArray(bitmapdata, 0,
				bitmapdata.length);
		image_idcard_tx.setImageBitmap(bitmap);
		
		tip_result=(TextView) view.findViewById(R.id.tip_result);
		tip_result0=(TextView) view.findViewById(R.id.tip_result0);
		layout_tip=(RelativeLayout) view.findViewById(R.id.layout_tip);
		iamge_result=(ImageView) view.findViewById(R.id.iamge_result);
		
		
		return view;
	}
    /**
     * 人脸比对
     */
	private void faceIdentify(String authKey) {
		// The listener gets the comparison result as a JSON string and passes it straight to
		// showFaceIdentifyResult. The user id is the fixed text "userId", and the key comes from
		// the caller.
		SuperBuilder builder = new SuperBuilder("userId", authKey, null, new OnResultListener() {

			@Override
			public void onResult(String result) {
				HLog.e("SuperReal", "faceIdentify result : " + result);
				//result 比对结果
				showFaceIdentifyResult(result);
			}

		});

		// An empty order string is set before faceIdentify starts the SDK flow with the fragment's
		// context.
		String infoOrder = "";
		builder.setInfoOrder(infoOrder);
		builder.faceIdentify(context);
	}
	
	private void showFaceIdentifyResult(String result) {
		try{
			// A ret_code other than "000000" shows ret_msg. The success code shows result_auth and
			// be_idcard together, and optString yields an empty string for a missing key. If
			// result is not valid JSON, the parse throws and the raw result text is shown instead.
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			if(!"000000".equals(json.optString("ret_code"))){
				String message = json.optString("ret_msg");
				showToast(message);
			}else{
				String ret = json.optString("result_auth");
				String be_idcard = json.optString("be_idcard");
				showToast("人脸验证结果: " + ret  + "\n相似度:" + be_idcard);
			}
		}catch(Exception e){
			e.printStackTrace();
			showToast(result);
		}
	}

	@Override
	public void onClick(View v) {
		// The enter and exit trace calls bracket the switch, so every click is traced, including
		// ids the switch ignores.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_next2:
			getSaveVer();
			break;
		case R.id.btn_verification:
			faceIdentify("authKey");
			break;
		default:
			break;
		} 
		NBSEventTraceEngine.onClickEventExit();
	}
	
	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		// The quoted 'IMG' is literal, so the name is IMG_ followed by yyyyMMdd_HHmmss and .jpg.
		// Because the resolution is one second, two calls within the same second produce the same
		// name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}
	 
	private void getSaveVer() {
		// Without a connection only a toast appears: no dialog or thread starts, and the button
		// keeps its normal look.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
		} else {
			// The dialog and the busy button state are set on the UI thread before the thread
			// starts, and the handler undoes both.
			showProgressDialog(context);
			btn_next.setBackgroundResource(R.drawable.cancel_bg_clicked);
			btn_next.setText("上传资料中...");

			new  Thread(new Runnable() {
				public void run() {
					try {
						
						// Uploads the head image from the cache directory's temp folder first. Its
						// return value is not used, so only the getSaveVer reply decides the
						// outcome.
						String headpath=Constants.CACHEDIR+"temp/headbit1.jpg";
						new UploadProxy().uploadFile(headpath, "3", "01", "headbit1.jpg", "rltp");
						
						// Written on the worker thread and read in the handler after message 99.
						// If this call throws, mapResult is null.
						mapResult = GetDataMethod.getSaveVer(context, strCode);
					} catch (Exception e) {
						mapResult = null;
						e.printStackTrace();
					}
					// Sent after both success and exception, so the handler always runs and
					// dismisses the dialog.
					handler.sendEmptyMessage(99);
				}
			}).start();
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Dismisses the dialog for any message, even though only 99 is handled.
			CancelProgressDialog();
			switch (msg.what) {
			case 99:
				btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_next.setText("下一步");
				if (mapResult != null) {
					// A returnCode of "1" or "0" counts as success and advances to step 4. Any
					// other code, including a missing one, shows returnMsg.
					if ("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))) {
						mylistenter.isNext(4, true, null);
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
}
