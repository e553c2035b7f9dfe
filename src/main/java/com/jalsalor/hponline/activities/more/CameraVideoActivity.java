/*
 * Records a video from the front camera, or the default camera when there is no front camera, into
 * a fixed cache file and returns its path to the calling screen. onResume opens and configures the
 * camera, and surfaceCreated starts the preview and prepares a MediaRecorder on that camera. The
 * first press of the record button starts recording, and the second stops it, sets the result and
 * closes the screen. onPause releases the recorder before the camera, and camParams, filled when
 * the camera opens, is reused to switch the torch on and off.
 */
package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.LogicUtils;
import com.jalsalor.hponline.hq.R;

import java.io.File;
import java.util.List;

/**
 * 录像界面
 */
public class CameraVideoActivity extends BaseActivity implements MediaRecorder.OnInfoListener,
		MediaRecorder.OnErrorListener,SurfaceHolder.Callback {


	private MediaRecorder mRecorder = null; // 录像
	private SurfaceHolder mHolder = null;
	private Camera mCamera = null;
	private String mOutputFileName; // 录像后的文件名
	private Button mStartBtn, btn_sgd,mPlaycencel;
	private TextView tip;
	private RelativeLayout linear;
	private SurfaceView sufaceview; // 显示预览图的控件

	private LogicUtils logicUtils = new LogicUtils();

	private boolean videoTab = false;

	private int width,height;
	
	private Intent intent;
	
	private String msg;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playvideo);
		
		// The caller's "msg" extra is shown as the on-screen hint.
		msg = getIntent().getStringExtra("msg");
	
		mStartBtn = (Button) findViewById(R.id.pd_start_stop_recode);
		btn_sgd = (Button) findViewById(R.id.btn_sgd);
		mPlaycencel = (Button) findViewById(R.id.pd_cencal);
		linear = (RelativeLayout) findViewById(R.id.pd_linear);
		sufaceview = (SurfaceView) findViewById(R.id.pd_surfaceView);
		tip = (TextView) findViewById(R.id.tip);
		tip.setText(msg);
		
		mStartBtn.setOnClickListener(this);
		mPlaycencel.setOnClickListener(this);
		btn_sgd.setOnClickListener(this);
		
		// The tag holds the torch state the button asked for last: "0" means off and "1" means on.
		btn_sgd.setTag("0");
		
		mHolder = sufaceview.getHolder();// 预览显示在surfaceView上
		mHolder.addCallback(this);
		// Push-buffer surfaces are needed for camera preview on older Android releases and are
		// ignored on newer ones.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// The launching intent is reused as the result intent that carries "videoPath" back.
		intent = getIntent();
		
		width = 240;
		height = 320;
	}


	@Override
    protected void onResume() {
        super.onResume();
        if (initCamera() == false) {
            finish();
        } else if (mHolder.getSurface() != null && mHolder.getSurface().isValid()) {
            // The preview surface survived the pause, so surfaceCreated will not run again.
            surfaceCreated(mHolder);
        }
    }
	 
    @Override
    protected void onPause() {
        super.onPause();
        releaseRecorder();
        releaseCamera();
    }
    
    private void releaseCamera() {
        if (null != mCamera) {
            try {
				// initRecorder unlocks the camera for the recorder, and reconnect takes it back
				// before release; a failure here is ignored so release still runs.
				mCamera.reconnect();
			} catch (Exception e) {
			}
            mCamera.release();
            mCamera = null;
        }
    }

    private void releaseRecorder() {
        if (null != mRecorder) {
            mRecorder.release();
            mRecorder = null;
        }
    }
    
    private boolean initCamera() {
        try {
        	// Camera.open() with no index opens the first back camera and returns null if there is
        	// none; the next call then throws, and the catch returns false, so onResume finishes
        	// the screen.
        	int CammeraIndex = FindFrontCamera();
			if (CammeraIndex != -1) {
				// 优先使用前置摄像头
				mCamera = Camera.open(CammeraIndex);
			}else {
				mCamera = Camera.open();
			}
			mCamera.setDisplayOrientation(90);
			// The parameters are kept in a field because openLight and offLight change and reapply
			// them later.
			camParams = mCamera.getParameters();
			camParams.set("orientation", "portrait");
			mCamera.setParameters(camParams);
            mCamera.lock();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {

	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			// A preview failure is swallowed, so the recorder is still prepared.
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch (Exception e) {

		}
		initRecorder();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		  switch (v.getId()) {
		case R.id.btn_sgd:
			if("0".equals(btn_sgd.getTag())){
				openLight();
				btn_sgd.setTag("1");
			}else{
				offLight();
				btn_sgd.setTag("0");
			}
			break;
		case R.id.pd_start_stop_recode:
			// videoTab is true while recording. A second press stops recording, puts the file path
			// in the result intent and closes with RESULT_OK, or RESULT_CANCELED if no file was kept.
			if (videoTab) {
				videoTab = false;
				intent.putExtra("videoPath", mOutputFileName);// 录像文件的名字传回值
				// The path is put in the intent before stopping; a failed stop deletes the file,
				// and the result is then RESULT_CANCELED.
				boolean recorded = stopRecording();
				// This blocks a further press before finish takes effect.
				mStartBtn.setClickable(false);
				mStartBtn.setBackgroundResource(R.drawable.video_start);
				setResult(recorded ? RESULT_OK : RESULT_CANCELED, intent);
				finish();
			} else {
				// If prepare failed, mRecorder is null and the press does nothing.
				if (null != mCamera && null != mRecorder) {
	            	mCamera.stopPreview();

	            	videoTab = true;
	                beginRecording();
	                mStartBtn.setBackgroundResource(R.drawable.video_end);
	            }
			}
			break;
		case R.id.pd_cencal:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 初始化摄像机和录制的类参数
	 */
	private void initRecorder() {
		// This runs only while no recorder exists, so a recorder released in onPause or after a
		// failed prepare is rebuilt on the next surfaceCreated.
		if (null == mRecorder) {
			// The file name never changes, so each new recorder deletes and overwrites the
			// previous recording.
			mOutputFileName = Constants.CACHEDIR + "media.mp4";// 录像文件名字

			File outFile = new File(mOutputFileName);
			if (outFile.exists()) {
				outFile.delete();
			}
			try {
				// The camera must be unlocked before MediaRecorder.setCamera can use it.
				mCamera.unlock();
				mRecorder = new MediaRecorder();
				
				mRecorder.setCamera(mCamera);
				// MediaRecorder requires this order: sources first, then the output format, then
				// the encoders, and prepare last.
				mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
				mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
				mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
				mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				mRecorder.setPreviewDisplay(mHolder.getSurface());// 预览的视频图像是显示在SurfaceView
				mRecorder.setOutputFile(mOutputFileName);
				// Players rotate the video by 270 degrees for the front camera, or by the sensor
				// orientation of the back camera.
				int hint = 270;
				if (FindFrontCamera() == -1 && Camera.getNumberOfCameras() > 0) {
					Camera.CameraInfo info = new Camera.CameraInfo();
					Camera.getCameraInfo(0, info);
					hint = info.orientation;
				}
				mRecorder.setOrientationHint(hint);
				mRecorder.prepare();
			} catch (Exception e) {
				e.printStackTrace();
				// After a failure mRecorder stays null, so the start button is ignored.
				releaseRecorder();
			}
		}
	}

	/**
	 * 开启录像
	 */
	private void beginRecording() {
		// The caller has checked that mRecorder is non-null and prepared.
		mRecorder.setOnInfoListener(this);
		mRecorder.setOnErrorListener(this);
		mRecorder.start();
	}

	/**
	 * 停止录像
	 */
	private boolean stopRecording() {
		if (null != mRecorder) {
			// Listeners are cleared first so no callback arrives during or after stop.
			// MediaRecorder.stop throws if no valid data was recorded; the unusable file is then deleted.
			mRecorder.setOnErrorListener(null);
			mRecorder.setOnInfoListener(null);
			try {
				mRecorder.stop();
				return true;
			} catch (Exception e) {
				new File(mOutputFileName).delete();
			}
		}
		return false;
	}
	
	/**
	 * Returns the index of the first front-facing camera, or -1 if there is none; initRecorder
	 * calls it again to choose the orientation hint.
	 */
	private int FindFrontCamera() {
		Camera.CameraInfo CamInfo = new Camera.CameraInfo();//该对象包含Camera的方向信息  
		int cameraCount = Camera.getNumberOfCameras();//得到摄像头的个数  
		for(int i = 0; i < cameraCount; i++){
			Camera.getCameraInfo(i, CamInfo);//得到每一个摄像头的信息  
			if(CamInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
				return i;
			}
		}
		return -1;
	}
	
	/** 
	 * 打开闪光灯
	 */
	private Camera.Parameters camParams;
	/**
	 * This depends on camParams from initCamera; if the torch mode is unsupported it returns
	 * without changing anything, while the button tag still becomes "1".
	 */
	public synchronized void openLight() {
		if (null != mCamera) {
			List<String> flashModes = camParams.getSupportedFlashModes();
			if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
				return;
			}
			camParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);// 设置相机的flash模式
            mCamera.setParameters(camParams);// 设置camera参数
        }
    }

    /** 
     * 关闭闪光灯
     */
    public synchronized void offLight() {
        if (null != mCamera) {
        	// Only a null flash-mode list stops the OFF mode from being applied.
        	if (camParams.getSupportedFlashModes() == null) {
        		return;
        	}
        	camParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);// 设置相机的flash模式
            mCamera.setParameters(camParams);// 设置camera参数
        }
    }
}
