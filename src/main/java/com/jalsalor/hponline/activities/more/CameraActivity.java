package com.jalsalor.hponline.activities.more;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.hq.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * 拍照（横屏，后置摄像头，取景框为 PreviewBorderView）。
 * extra "type"（如 "bank"）作文件名；拍照保存为 JPEG 后以结果码 99 返回，extra "path" 为文件路径。
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

	/** FaceVerFragmentBank 读取的结果码 */
	public static final int RESULT_PHOTO = 99;
	private static final int REQUEST_CAMERA = 1;
	private static final int SAVED = 1;
	private static final int SAVE_FAILED = -1;

	private SurfaceView camera_surface;
	private SurfaceHolder mHolder;
	private Button btn_take, btn_cancel;
	private Camera mCamera;
	private boolean surfaceReady = false;
	private boolean taking = false;
	private String type;
	private String path;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.camera_take);
		type = getIntent().getStringExtra("type");
		if (TextUtils.isEmpty(type)) {
			type = "photo";
		}
		camera_surface = (SurfaceView) findViewById(R.id.camera_surface);
		btn_take = (Button) findViewById(R.id.btn_take);
		btn_take.setOnClickListener(this);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		mHolder = camera_surface.getHolder();
		mHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFinishing()) {
			return;
		}
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
			return;
		}
		openCamera();
	}

	@Override
	protected void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CAMERA) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				showToast("请允许使用相机");
				finish();
			}
		}
	}

	/**
	 * 打开后置摄像头；打不开时提示并关闭
	 */
	private void openCamera() {
		if (mCamera != null) {
			return;
		}
		try {
			mCamera = Camera.open();
			if (mCamera == null) {
				// 没有后置摄像头时使用第一个摄像头
				mCamera = Camera.open(0);
			}
			mCamera.setDisplayOrientation(0);
			Camera.Parameters params = mCamera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			} else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			}
			params.setPictureFormat(android.graphics.ImageFormat.JPEG);
			mCamera.setParameters(params);
			if (surfaceReady) {
				startPreview();
			}
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
			showToast("无法打开相机");
			finish();
		}
	}

	private void startPreview() {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCamera.release();
			mCamera = null;
		}
		taking = false;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}

	private void takePicture() {
		if (mCamera == null || taking) {
			return;
		}
		taking = true;
		try {
			mCamera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(final byte[] data, Camera camera) {
					savePicture(data);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			taking = false;
			showToast("拍照失败，请重试");
		}
	}

	/**
	 * 在工作线程中保存 JPEG
	 */
	private void savePicture(final byte[] data) {
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				FileOutputStream out = null;
				try {
					File file = new File(Constants.CACHEDIR + "temp/" + type + ".jpg");
					File dir = file.getParentFile();
					if (dir != null && !dir.exists()) {
						dir.mkdirs();
					}
					out = new FileOutputStream(file);
					out.write(data);
					out.flush();
					path = file.getAbsolutePath();
					mHandler.sendEmptyMessage(SAVED);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(SAVE_FAILED);
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case SAVED:
				Intent intent = new Intent();
				intent.putExtra("path", path);
				setResult(RESULT_PHOTO, intent);
				finish();
				break;
			case SAVE_FAILED:
				taking = false;
				showToast("照片保存失败，请重试");
				startPreview();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_take:
			takePicture();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
