/*
 * Lists the agreement documents attached to a plan and opens one in a web view when its row is
 * tapped. initView reads the plan id, bid amount and isHQ flag from the intent and calls getData,
 * which fetches the attachment list on a worker thread into JYdata and posts message 210 to
 * dataLoadHandler. refreshItfData reads JYdata, stores the rows in listdata and rebuilds the
 * container through addView. Each row's click handler builds an encoded parameter string from the
 * row together with the activity's plan id, amount and session id.
 */
package com.jalsalor.hponline.activities.vipcenter.myinvest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.hq.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WLYAgreementActivity extends BaseActivity {
	private String plan_id;// 项目id
	private String ln_amt;//投标金额
	private LinearLayout container;
	/**
	 * Replaced by the worker thread's result; set to null if the fetch throws, which
	 * refreshItfData reports as a load error.
	 */
	private HashMap<String, Object> JYdata=new HashMap<String, Object>();
	private TextView title_two_name;
	private TextView title_two_back; 
	private ArrayList<HashMap<String, String>> listdata;
	/**
	 * Chooses the attachment type sent to the server; false unless the caller passes the "isHQ"
	 * extra.
	 */
	private boolean isHQ=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.agreement);
		plan_id=getIntent().getStringExtra("planId");
		ln_amt=getIntent().getStringExtra("ln_amt");
		isHQ=getIntent().getBooleanExtra("isHQ", false);
		
		container=(LinearLayout)findViewById(R.id.container);
		title_two_name=(TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("投资协议");
		title_two_back=(Button)findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		getData();
	}
	/**
	 * 添加item
	 * @param container
	 */
	private void addView(LinearLayout container) {
		// Each load rebuilds the whole list, so old rows are dropped first.
		container.removeAllViews();
		for (int i = 0,size=listdata.size(); i < size; i++) {
			// Final so the click listener below can read this row's values after the loop has
			// moved on.
			final HashMap<String, String> itemMap=listdata.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.bank_info_item, null);
			ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			ll.setBackgroundColor(getResources().getColor(R.color.white));
			TextView tv_country_name = (TextView)ll.findViewById(R.id.banks_info);
			tv_country_name.setText(itemMap.get("cN_TPL_NM"));
			ImageView Img_isSelected = (ImageView)ll.findViewById(R.id.img_isselected);
			// The shared row layout's selection mark is hidden so only the document name shows.
			Img_isSelected.setVisibility(View.GONE);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context,MyWebViewActicity.class);
					intent.putExtra("name", itemMap.get("cN_TPL_NM"));
					Map<String, String> map = new HashMap<String, String>();
					// A row carrying a non-empty file number sends cnFlNo; otherwise the template
					// number is sent as cnTplNo, so exactly one of the two keys is in the payload.
					if(itemMap.containsKey("cN_FL_NO")&&!TextUtils.isEmpty(itemMap.get("cN_FL_NO")))
						map.put("cnFlNo",itemMap.get("cN_FL_NO"));
					else 
						map.put("cnTplNo",itemMap.get("cN_TPL_NO"));
					map.put("ciNo", UskyApplication.sessionId);
					map.put("planId", plan_id);
					map.put("lnAmt", ln_amt);
					Gson gson = new Gson();
					// The map is serialized to JSON, then 3DES-encoded and URL-encoded below so
					// the result can sit in a query string.
					String jsondata = NBSGsonInstrumentation.toJson(gson, map).toString();
					try {
						jsondata = ThreeDes.encode(jsondata);
						jsondata = URLEncoder.encode(jsondata, "UTF-8");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The parameter is appended with "&", so the row's view path is expected to
					// already contain a query string.
					intent.putExtra("url", itemMap.get("vIEW_CN_FL_PATH")+"&p="+jsondata);
			        intent.putExtra("desc", "wly");
			        WLYAgreementActivity.this.context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			container.addView(ll);
		}
	}
	private void  getData(){
		if(!NetUtil.isNetworkConnected(context)){
			showToast("亲，您的网络不给力哦");
		}else{
			showProgressDialog(context);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The isHQ flag selects the "CN3031" attachment type; otherwise an empty
						// type is sent.
						if(isHQ){
							JYdata=GetDataMethod.WLYAttachment(context, plan_id, "CN3031");
						}else {
							JYdata=GetDataMethod.WLYAttachment(context, plan_id, "");
						}
					} catch (Exception e) {
						e.printStackTrace();
						JYdata=null;
					}
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}
	@SuppressWarnings("unchecked")
	protected void refreshItfData(){
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if(JYdata!=null){
				// Code "1" stores the rows and redraws, "0" shows nothing, and any other code
				// shows returnMsg.
				if("1".equals(JYdata.get("returnCode"))){
					listdata=(ArrayList<HashMap<String, String>>) JYdata.get("listData");
					addView(container);
				}else if("0".equals(JYdata.get("returnCode"))){
				
				}else{
					showToast((String) JYdata.get("returnMsg"));
				}
			}else{
				showToast(getString(R.string.load_data_error));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		switch(view.getId()){
		case R.id.title_two_back:
			finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
