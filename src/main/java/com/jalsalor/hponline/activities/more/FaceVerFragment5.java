/*
 * Records a face video and uploads it. Tapping layout_ver starts CameraVideoActivity for request
 * 4, passing the msg text parsed from FaceTypeSelectionActivity.DIS_DESC. When that returns OK, a
 * thumbnail of the file at Constants.CACHEDIR + "media.mp4" is shown, and only then does the next
 * button get its click listener. Pressing next uploads the video on a worker thread, stores
 * success in resultuploadFile and posts message 1. mHandler then restores the button and either
 * calls isNext(5, …) on the host activity or reports the failure.
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.FileUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.UploadProxy;
import com.jalsalor.hponline.hq.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerFragment5 extends BaseFragment implements View.OnClickListener{
	private myListenter mylistenter;
	private View view;
	private Button btn_next;
	private RelativeLayout layout_ver;
	private ImageView image_idcard_z;
	private TextView tv_tip1;
	private LinearLayout layout_tip;
	/**
	 * Set by takeMedia; onActivityResult treats a non-null value as proof that a recording was
	 * requested.
	 */
	private Uri videoUri;	
	private UploadProxy uploadProxy;
	private String videopath;
	/**
	 * Written by the upload thread and read by mHandler after message 1.
	 */
	private boolean resultuploadFile = false;
	/**
	 * Prompt forwarded to the camera screen; it stays null when DIS_DESC is empty. Inside
	 * mHandler.handleMessage, the parameter named msg hides this field.
	 */
	private String msg;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mylistenter=(myListenter) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		view=inflater.inflate(R.layout.face_verification5, container, false);
		layout_ver=(RelativeLayout) view.findViewById(R.id.layout_ver);
		layout_ver.setOnClickListener(this);
		
		image_idcard_z=(ImageView) view.findViewById(R.id.image_idcard_z);
		
		// No click listener is attached here. onActivityResult adds it after a successful
		// recording, so taps before then do nothing.
		btn_next=(Button)view.findViewById(R.id.btn_next);
		tv_tip1=(TextView)view.findViewById(R.id.tv_tip1);
		layout_tip=(LinearLayout)view.findViewById(R.id.layout_tip);
		tv_tip1.setText(Html.fromHtml(getResources().getString(R.string.face_vadio)));
		uploadProxy = new UploadProxy();
		uploadProxy.setOnloadFileLister(new UploadProxy.onLoadFileLister() {
			@Override
			public void fileSizeLister(int FileSize) {
			}
		});
		
		// DIS_DESC is a static JSON string holding a msg text and a msgs array of objects with an
		// item field. Each item becomes one black 14sp line in layout_tip. A parse error stops the
		// loop but keeps the lines already added.
		if (FaceTypeSelectionActivity.DIS_DESC != null
				&& !TextUtils.isEmpty(FaceTypeSelectionActivity.DIS_DESC)) {
			JSONObject obj;
			try {
				obj = NBSJSONObjectInstrumentation.init(FaceTypeSelectionActivity.DIS_DESC);
				 msg= obj.getString("msg");
				 JSONArray array = obj.getJSONArray("msgs");
				 for (int i = 0; i < array.length(); i++) {
				       JSONObject objf = array.getJSONObject(i);
				       TextView tv=new TextView(context);
				       tv.setTextSize(14);
				       tv.setTextColor(Color.BLACK);
				       tv.setText(objf.getString("item"));
				       layout_tip.addView(tv);
				 }
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
    	}
		return view;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_next:
			getSaveVer();
			break;
		case R.id.layout_ver:
			takeMedia();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	    
	private void takeMedia() {
		String state = Environment.getExternalStorageState();        
		// The path and Uri are set before the storage check, so they are set even when storage is
		// not mounted and the recorder never starts.
		videopath = Constants.CACHEDIR + "media.mp4";
		String urls = "file:///" + videopath;
		videoUri = Uri.parse(urls);	
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(context, CameraVideoActivity.class);
			intent.putExtra("msg", msg);
			startActivityForResult(intent, 4);
		} else {
			showToast("sdcard不可用");		
		}
	}
		
	@Override	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {	
		case 4:			
			if (resultCode == Activity.RESULT_OK && videoUri != null)  {
				// The thumbnail is read from videopath rather than from the returned Intent, so
				// the displayed image depends on a file existing at that path.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videopath, 3);
				image_idcard_z.setImageBitmap(bitmap);
				btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
	        	btn_next.setOnClickListener(this);
			}			
			break;		
		default:
			break;
		}
	}

	private void getSaveVer() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(context);
			btn_next.setBackgroundResource(R.drawable.cancel_bg_clicked);
			btn_next.setText("上传资料中...");

			new  Thread(new Runnable() {
				public void run() {
					try {
						// Constants.DATAID is set to the current millisecond time, as a string,
						// before the upload begins.
						Constants.DATAID=System.currentTimeMillis()+"";
						// If this throws, resultuploadFile is false.
						resultuploadFile = uploadProxy.uploadFile(videopath, "4", "01", FileUtils.getFileName(videopath), "sp");
					} catch (Exception e) {
						resultuploadFile = false;
						e.printStackTrace();
					}
					// Posted after both success and exception, so the dialog is always dismissed.
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Dismisses the dialog for any message; only id 1 updates the button and the flow.
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				btn_next.setText("下一步");
				if (resultuploadFile) {
					mylistenter.isNext(5, true, null);	
				}else{
					showToast("上传文件失败");
				}	
				break;
			}
		};
	};
	
}
