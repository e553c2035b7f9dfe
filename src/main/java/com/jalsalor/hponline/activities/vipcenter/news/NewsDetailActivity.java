/*
 * Shows one notification. It reads the list row's map from the intent and shows the send time at
 * once, then fetches the detail on a worker thread, replacing itemMap with the response. On
 * message 4097 the handler checks returnCode and fills the title and HTML content from that
 * response.
 */
package com.jalsalor.hponline.activities.vipcenter.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 通知详情
 * @ClassName: NewsDetailActivity 
 */
public class NewsDetailActivity extends NomalBaseActivity{
	
	private HashMap<String, String> itemMap;
	private Button btn_back;
	private TextView title_two_name,tv_title,tv_time,tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.news_detail);
		// Expects the "data" extra; SND_TS is shown from the list row before any fetch.
		itemMap =(HashMap<String, String>) getIntent().getSerializableExtra("data");
		title_two_name = (TextView) findViewById(R.id.title_two_name); 
		title_two_name.setText("通知详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView)findViewById(R.id.tv_title);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_time.setText("通知时间：" + itemMap.get("SND_TS"));
		getTitle(title_two_name,"通知详情");
		getInfos();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				if(itemMap!=null){
					// Accepts "1" or "0" as success, matching the list screen.
					if("1".equals(itemMap.get("returnCode"))||"0".equals(itemMap.get("returnCode"))){
						initTextview();
					}else{
						showToast(itemMap.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void initTextview(){
		tv_title.setText(itemMap.get("MSG_TTL"));
		// The content goes through TextUtil.ToDBC first, then Html.fromHtml turns its markup into
		// styled text.
		tv_content.setText((Html.fromHtml(TextUtil.ToDBC(itemMap.get("MSG_CNTT")))));
	}
	
	private void getInfos() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// MSG_NO and MSG_READ_STS are read from the list row before itemMap is
					// overwritten. After that, itemMap is the detail response, and the title,
					// content and returnCode all come from it.
					itemMap = GetDataMethod.getmynewsDitail(context,UskyApplication.sessionId,itemMap.get("MSG_NO"),itemMap.get("MSG_READ_STS"));
					mHandler.sendEmptyMessage(4097);
				}
			}).start();
		}
	}
	
}
