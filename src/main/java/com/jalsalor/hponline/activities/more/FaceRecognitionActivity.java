/*
 * Shows the instructions for the verification type chosen on the selection screen, then opens
 * FaceVerificationActivity with that type. The instructions come from the static
 * FaceTypeSelectionActivity.DIS_DESC string, set when a list item is tapped, and are not sent as
 * an extra. Each entry of its "msgs" array becomes one TextView in layout_tip, and the notice
 * label is hidden when there is no description.
 */
package com.jalsalor.hponline.activities.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.hq.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频认证说明界面
 * 
 */
public class FaceRecognitionActivity extends BaseActivity {

	/**
	 * Field initializers run in textual order, so the three codes below are 0, 1 and 2, and the
	 * counter ends at 3.
	 */
	private int permissionRequestCode = 0;
	/**
	 * READ_PHONE_STATE权限申请请求码
	 */
	private final int READ_PHONE_STATE_PERMISSION_REQUEST_CODE = permissionRequestCode++;
	private final int CAMERA_REQUEST_CODE = permissionRequestCode++;
	//存储权限申请请求码
	private final int WRITE_EXTERNAL_STORAGE_PERMISSION_REQUEST_CODE = permissionRequestCode++;
	
	
	private View btn_next;
	private Button title_two_back;
	private TextView title_two_name;
	private String type;//判断是哪一个类型跳进来的，那么就具有不同的人脸接口

	private TextView tv_notice;
	private LinearLayout layout_tip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.face_recognition);

		layout_tip = (LinearLayout) findViewById(R.id.layout_tip);

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setVisibility(View.VISIBLE);
		title_two_back.setOnClickListener(this);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("视频认证");

		btn_next = findViewById(R.id.btn_next);
		btn_next.setOnClickListener(this);

		// The "type" extra is passed on unchanged when the next button is pressed.
		type = getIntent().getStringExtra("type");
		
		tv_notice = (TextView) findViewById(R.id.tv_notice);
		// Only a non-empty description is parsed; otherwise the notice label is hidden and no
		// lines are added.
		if (!(null == FaceTypeSelectionActivity.DIS_DESC)&&!TextUtils.isEmpty(FaceTypeSelectionActivity.DIS_DESC)) {
			try {
				// The text must be a JSON object with a "msgs" array whose entries each hold an
				// "item" string; malformed data throws JSONException, which stops adding lines but
				// keeps the ones already added.
				JSONArray jsonArray = NBSJSONObjectInstrumentation.init(FaceTypeSelectionActivity.DIS_DESC).getJSONArray("msgs");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject objf = jsonArray.getJSONObject(i);
					Context context = FaceRecognitionActivity.this.context;
					TextView tv = new TextView(context);
					tv.setTextSize(13);
					tv.setTextColor(getResources().getColor(R.color.dark_gray));
					String value = String.valueOf(objf.getString("item"));
					StringBuilder sBuilder = new StringBuilder(value);
					// The trailing newline adds a blank gap under each instruction line.
					sBuilder.append("\n");
					tv.setText(sBuilder.toString());
					layout_tip.addView(tv);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			tv_notice.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_next:
			Intent intent = new Intent(context,
					FaceVerificationActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			break;
		case R.id.title_two_back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
