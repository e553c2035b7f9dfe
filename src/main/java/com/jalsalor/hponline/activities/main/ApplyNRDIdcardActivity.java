/*
 * Lets the user supply an ID-card photo, either captured by the camera into tempFile or picked
 * from the gallery, shows a downsampled copy, and compresses it to a JPEG string on a worker
 * thread. The photo_type extra chooses both the prompt and the static field of ApplyNRDActivity
 * that receives the string: "szsfz" (any case) goes to baseJpgStr, anything else to idCardJpgStr.
 * onActivityResult decodes the image, beginCompress numbers it, the worker publishes only if its
 * number is still the latest, and the handler re-enables btn_next. PHOTO_REQUEST and photoSeq are
 * shared with the workers and are written only while holding the activity's monitor.
 */
package com.jalsalor.hponline.activities.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.FileUtils;
import com.jalsalor.hponline.hq.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyNRDIdcardActivity extends NomalBaseActivity implements View.OnClickListener{

	private TextView title_two_name;
	private Button btn_back;
	private String photo_type;
	private TextView tv_notice_context;
	private Button btn_load,btn_next;
	private ImageView image_idcard;
	/**
	 * Named from the clock once, when the activity is constructed, so every capture in this
	 * instance writes to the same file on external storage.
	 */
	File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());
	Uri imageUri;
	/**
	 * Currently shown downsampled bitmap; replaced on each decode and recycled either in
	 * beginCompress or when btn_next finishes.
	 */
	private Bitmap photos = null;
	//Popuwindow
	private PopupWindow popup;
	Button photo_btn;
	Button xc;
	Button cancel;
	/**
	 * False while a new image is being compressed. The worker thread sets it back to
	 * true, and btn_next refuses to finish until then.
	 */
	private volatile boolean PHOTO_REQUEST = true;
	/** Counts decoded images; only the worker for the latest one publishes its result. */
	private int photoSeq = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.apply_nrd_idcard);
		
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("拍照");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		
		photo_type = getIntent().getStringExtra("photo_type");
		tv_notice_context = (TextView) findViewById(R.id.tv_notice_context);
		
		btn_load = (Button) findViewById(R.id.btn_load);
		btn_next = (Button) findViewById(R.id.btn_next);
		image_idcard = (ImageView) findViewById(R.id.image_idcard);
		
		btn_load.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
		if("szsfz".equalsIgnoreCase(photo_type)){
			tv_notice_context.setText("请上传手持身份证照片");
			image_idcard.setImageResource(R.drawable.idcard_sl2);
		}else{
			tv_notice_context.setText("请上传身份证正面照片");
			image_idcard.setImageResource(R.drawable.idcard_sl1);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_load:
			// The first tap builds the popup; later taps dismiss the existing one. Either way it
			// is then shown at the bottom of the screen.
			getPopupWindow();
			popup.showAtLocation(btn_load, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_next:
			// The compressed string is already in ApplyNRDActivity's static fields, so the bitmap
			// is recycled and only RESULT_OK is returned, with no data.
			if(PHOTO_REQUEST){
				try{
					if(photos != null){
						photos.recycle();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				setResult(RESULT_OK);
				finish();
			}else{
				showToast("图片正在压缩，请稍等");
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	private void initPoputWindow() {
		
		View poputWindow = getLayoutInflater().inflate(R.layout.photo_popuwindow, null, false);
        popup = new PopupWindow(poputWindow, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        
        photo_btn=(Button)poputWindow.findViewById(R.id.photo);
        xc=(Button)poputWindow.findViewById(R.id.xc);
        cancel=(Button)poputWindow.findViewById(R.id.cancel);
        
        photo_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				popup.dismiss(); 
				Constants.isContractBack = true;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
				// SDK 24 起 file:// 不能交给相机，经 FileProvider 给出 content://
				imageUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", tempFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				intent.putExtra("return-data", true);
				// Request 1 is decoded from imageUri in onActivityResult, since the full image is
				// written to EXTRA_OUTPUT.
				startActivityForResult(intent, 1); 
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        
        xc.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				popup.dismiss(); 
				Constants.isContractBack = true;
				Intent intent = new Intent(Intent.ACTION_PICK,null); 
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); 
				// Request 2: the picked image's URI comes back through data.getData().
				startActivityForResult(intent, 2); 
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        
        cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				popup.dismiss(); 
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}
	
	private void getPopupWindow() {
		if (null != popup) {
			popup.dismiss();
			return;
		} else {
			initPoputWindow();
		}
	}
	private String getPhotoFileName() { 
		Date date = new Date(System.currentTimeMillis()); 
		// The quoted 'IMG' is literal text, so names are IMG_ followed by date and time digits,
		// plus ".png".
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss"); 
		return dateFormat.format(date) + ".png"; 
	}
	
	/**
	 * Opening through the content resolver lets the FileProvider URI and gallery URIs decode the
	 * same way. The stream is closed even if decoding throws, and the result may be null when the
	 * data is not a decodable image.
	 */
	private Bitmap decodeUri(Uri uri, BitmapFactory.Options options) throws IOException {
		InputStream in = context.getContentResolver().openInputStream(uri);
		try {
			return NBSBitmapFactoryInstrumentation.decodeStream(in, null, options);
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Marks a newly decoded image as compressing and returns its number. The previous image is
	 * recycled now that the new one is shown, unless its compression is still running.
	 */
	private synchronized int beginCompress(Bitmap old) {
		// PHOTO_REQUEST true means no worker is still compressing old, so recycling it cannot free
		// pixels that compressImage is reading.
		if (old != null && PHOTO_REQUEST) {
			old.recycle();
		}
		PHOTO_REQUEST = false;
		// Example: image A gets 1; if B is decoded before A's worker finishes, B gets 2, A's
		// worker later sees 1 != 2 and discards its result.
		return ++photoSeq;
	}

	/**
	 * Compresses the image just shown on a worker thread. Only the worker for the latest image
	 * publishes its JPEG; it re-enables btn_next through the handler.
	 */
	private void compressInBackground(Bitmap old, final Bitmap bmp) {
		final int seq = beginCompress(old);
		new Thread(new Runnable(){
			@Override
			public void run() {
				// Runs outside the lock so a long compression does not block the UI thread's next
				// beginCompress.
				String jpg = FileUtils.getImageBinary1(FileUtils.compressImage(bmp));
				synchronized(ApplyNRDIdcardActivity.this){
					// A newer image has been decoded; its own worker publishes.
					if(seq != photoSeq){
						return;
					}
					if("szsfz".equalsIgnoreCase(photo_type)){
						ApplyNRDActivity.baseJpgStr = jpg;
					}else{
						ApplyNRDActivity.idCardJpgStr = jpg;
					}
					PHOTO_REQUEST = true;
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 拍照返回
		case 1:
			Constants.isContractBack = true;
			// A cancelled capture leaves the current image and state as they are.
			if(resultCode != RESULT_OK){
				break;
			}
			try{
				// Disabled before decoding so the user cannot finish while the new image is
				// pending; only the handler restores it.
				btn_next.setEnabled(false);
				btn_next.setText("正在压缩图片...");
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// Decodes at a quarter of the width and height, so a 4000x3000 photo becomes
				// 1000x750, about a sixteenth of the memory.
				bitmapOptions.inSampleSize = 4;
				// Kept so beginCompress can recycle the replaced bitmap after the ImageView has
				// switched to the new one.
				final Bitmap old = photos;
				photos = decodeUri(imageUri, bitmapOptions);
				if(photos != null){
					image_idcard.setImageBitmap(photos);
					btn_load.setText("重新上传");
					compressInBackground(old, photos);
				}else{
					return;
				}
			}catch(Exception e){
				showToast("拍照失败，您可以尝试从图库种取出相片");
			}
			
			break;
		case 2:
			if(data != null){
				try{
					btn_next.setEnabled(false);
					btn_next.setText("正在压缩图片...");
					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = 4;
					final Bitmap old = photos;
					// Same decode and compress path as request 1, but reading the URI the gallery
					// returned.
					photos = decodeUri(data.getData(), bitmapOptions);
					if(photos != null){
						image_idcard.setImageBitmap(photos);
						btn_load.setText("重新上传");
						compressInBackground(old, photos);
					}
				}catch(Exception e){
					showToast("从图册获取照片失败！");
				}
				
			}
			
			break;
		case 3:
			Constants.isContractBack = true;
			// Request 3 reads a bitmap from the "data" extra rather than from a file URI.
			setPicToView(data);
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	 /**
	  * Encodes the bitmap from the "data" extra synchronously on the UI thread, without the
	  * worker, sequence number or PHOTO_REQUEST, and stores it in the field that photo_type
	  * selects.
	  */
	 private void setPicToView(Intent picdata) { 
		 setopenlock(true);
	     Bundle bundle = picdata.getExtras(); 
	     if(bundle != null){
	    	 Bitmap photo = bundle.getParcelable("data"); 
	    	 if(photo !=null){
	    		 image_idcard.setImageBitmap(photo);
	    		 btn_load.setText("重新上传");
	     	}
		     String iosteam = FileUtils.getImageBinary(photo);
		     if("szsfz".equalsIgnoreCase(photo_type)){
				 ApplyNRDActivity.baseJpgStr = iosteam;
			 }else{
				 ApplyNRDActivity.idCardJpgStr = iosteam;
			 }
	     }
	}
	 
	 /**
	  * Created on the UI thread while the activity is constructed, so its messages run on the main
	  * looper where btn_next may be touched.
	  */
	 Handler handler = new Handler(){
		 @Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Only a finished compression re-enables the button. A newer image decoded in
					// the meantime keeps it disabled.
					if(PHOTO_REQUEST){
						btn_next.setEnabled(true);
						btn_next.setText("确定");
					}
					break;

				default:
					break;
				}
			}
	 };
	 
}
