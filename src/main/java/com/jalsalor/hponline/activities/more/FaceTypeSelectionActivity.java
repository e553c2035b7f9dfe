/*
 * Loads the list of verification types on a background thread and shows them in a ListView.
 * Tapping an entry stores its DIS_DESC in a static field for FaceRecognitionActivity and opens
 * that screen with the entry's DIS_NO as the "type" extra. The worker thread stores the response
 * in mapResult and sends message 1 to mHandler. The handler closes the progress dialog, then
 * either gives the adapter the list or shows an error toast.
 */
package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.adapter.FaceTypeSelectionAdapter;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.List;

/**
 * 认证类型选择界面
 * 
 */
public class FaceTypeSelectionActivity extends BaseActivity {

	private Button title_two_back;
	private TextView title_two_name;
	private ListView listview;
	private FaceTypeSelectionAdapter adapter;
	/**
	 * Holds the description of the most recently tapped type and stays after this screen closes,
	 * until another tap replaces it.
	 */
	public static String DIS_DESC;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.face_type_selection);

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setVisibility(View.VISIBLE);
		title_two_back.setOnClickListener(this);

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("类型选择");

		listview = (ListView) findViewById(R.id.listview);
		// list is still null here, because data only arrives later through adapter.setDatalist in
		// the handler.
		adapter = new FaceTypeSelectionAdapter(context, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				NBSEventTraceEngine.onItemClickEnter(view, position, this);
				// The entry is read from the list installed by the handler, which matches the rows
				// the adapter shows.
				DIS_DESC = list.get(position).get("DIS_DESC");
				Intent intent = new Intent(FaceTypeSelectionActivity.this.context, FaceRecognitionActivity.class);
				intent.putExtra("type", list.get(position).get("DIS_NO"));
				startActivity(intent);
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	    
		getgetCarInf();
		
	}

	private List<HashMap<String, String>> list;
	private HashMap<String, Object> mapResult;

	/**
	 * The handler is built during field setup on the main thread, so handleMessage runs on the UI
	 * thread and can touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			CancelProgressDialog();
			switch (msg.what) {

			case 1:
				if (mapResult != null) {
					// Return codes "1" and "0" both count as success; any other code shows
					// returnMsg.
					if ("1".equals(mapResult.get("returnCode"))
							|| "0".equals(mapResult.get("returnCode"))) {
						list = (List<HashMap<String, String>>) mapResult
								.get("listData");
						
						// A success response without "listData" leaves the list unchanged.
						if(list!= null){
							adapter.setDatalist(list);
						}
						
						
					} else {
						showToast(mapResult.get("returnMsg").toString());
					}
				} else {
					// mapResult is null when the request threw, because the exception is only
					// logged.
					showToast(getString(R.string.load_data_error));
				}
			}
		}
	};
	
	
    /**
     * 加载认证类型列表
     */
    private void getgetCarInf() {
        // With no network nothing is requested and the list stays empty.
        if (!NetUtil.isNetworkConnected(context)) {
            showToast("亲，您的网络不给力哦");
        }else {
            showProgressDialog(context);
            new Thread(new Runnable() {
                public void run() {

                        try {
                            mapResult = GetDataMethod.authenticationType(context);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    // The message is sent even after an exception, so the progress dialog is
                    // always closed.
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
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
