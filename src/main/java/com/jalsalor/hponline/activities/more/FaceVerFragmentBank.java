/*
 * Captures a bank card photo and uploads it. Tapping layout_z opens CameraActivity with type
 * "bank" for request 1. When that returns result code 99 with a path extra, the file is decoded
 * into image_bank and its path is kept in pathz. The next button uploads that file on a worker
 * thread and posts message 1 on success, or -1 with a failure text. mhanHandler then restores the
 * button and either calls isNext(41, …) on the host activity or toasts the text.
 */
package com.jalsalor.hponline.activities.more;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseFragment;
import com.jalsalor.hponline.common.util.FileUtils;
import com.jalsalor.hponline.common.util.UploadProxy;
import com.jalsalor.hponline.hq.R;

import java.io.File;
import java.io.FileInputStream;

public class FaceVerFragmentBank extends BaseFragment implements View.OnClickListener{
	private myListenter mylistenter;
	private View view;
	private Button btn_next;
	private LinearLayout layout_z;
	private ImageView image_bank;
	/**
	 * Set only after the file at the returned path has been opened and decoded without an
	 * exception.
	 */
	private String pathz;
	private UploadProxy uploadProxy;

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
		view=inflater.inflate(R.layout.face_verification_bank, container, false);
		btn_next=(Button)view.findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);
		
		layout_z=(LinearLayout) view.findViewById(R.id.layout_z);
		layout_z.setOnClickListener(this);
		image_bank=(ImageView) view.findViewById(R.id.image_bank);
		
		
		uploadProxy = new UploadProxy();
		uploadProxy.setOnloadFileLister(new UploadProxy.onLoadFileLister() {
			@Override
			public void fileSizeLister(int FileSize) {
			}
		});
		return view;
	}
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.layout_z:
			Intent intent = new Intent(context,CameraActivity.class);
			intent.putExtra("type", "bank");
			startActivityForResult(intent, 1);
		break;
		case R.id.btn_next:
			// There is no network check before the upload; any failure is reported through message
			// -1.
			showProgressDialog(context);
			btn_next.setBackgroundResource(R.drawable.cancel_bg_clicked);
			btn_next.setText("银行卡上传中");
			new Thread(new Runnable() {
				public void run() {
					
					// pathz is set only after a photo has been loaded in onActivityResult; until
					// then it is null and the upload fails.
					boolean re1 = pathz != null && uploadProxy.uploadFile(pathz, "5", "02", FileUtils.getFileName(pathz), "bank");
					if (re1) {
						mhanHandler.sendEmptyMessage(1);
					} else {
						// The failure text travels in msg.obj, and the -1 branch shows it through
						// toString.
						Message msg = new Message();
						msg.what = -1;
						msg.obj = "银行卡上传失败";
						mhanHandler.sendMessage(msg);
					}
				}
			}).start();
		break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Both handled ids dismiss the dialog and restore the button; any other id is ignored and
	 * leaves the dialog open.
	 */
	private Handler mhanHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				CancelProgressDialog();
				btn_next.setText("下一步");
				btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				showToast(msg.obj.toString());
				break;
			case 1:
				CancelProgressDialog();
				btn_next.setText("下一步");
				btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				mylistenter.isNext(41, true, null);
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Bitmap bitmap;
		switch (requestCode) {
		case 1:
			// CameraActivity reports success with result code 99 rather than RESULT_OK. In that
			// case data must be non-null and carry a path extra.
			if (resultCode == 99) {
				String path = data.getExtras().getString("path");
				
				File file = new File(path);
				// If opening or decoding throws, pathz keeps its earlier value, so a photo from a
				// previous capture can still be the one uploaded.
				try {
					FileInputStream inStream = new FileInputStream(file);// FileNotFoundException
					bitmap = NBSBitmapFactoryInstrumentation.decodeStream(inStream);
					image_bank.setImageBitmap(bitmap);
					pathz = path;
					inStream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Gives the next button its active look once any photo path has been stored.
				if (pathz!=null) {
					btn_next.setBackgroundResource(R.drawable.invest_imme_selector);
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
