/*
 * Lists the agreement documents stored for one kind of investment and opens the chosen one in
 * MyWebViewActicity. initView reads the transaction map and two flags from the Intent and picks
 * fdatatype from the flags. getHTdata then loads the matching active rows from TBL_APP_BASEDATA,
 * and addView builds one clickable row per record. Each click builds a URL from the row's
 * fdatacode and, depending on the flags, values from JYdata.
 */
package com.jalsalor.hponline.activities.investment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class AgreementActivity extends BaseActivity {

	private TextView title_two_name;
	private Button title_two_back;
	private LinearLayout container;
	/**
	 * Replaced in initView by the "JYdata" Intent extra, which is null when the caller sent none.
	 */
	private HashMap<String, String> JYdata = new HashMap<String, String>();
	private DBService db;
	private ArrayList<HashMap<String, String>> listdata;
	private boolean assignment = false;// true代表债权转让，false代表一般投资
	/**
	 * Query selector for getHTdata; initView must set it before that call.
	 */
	private String fdatatype;
	/**
	 * Selects the PLAN_SGN document set and the encrypted-parameter URL form.
	 */
	private boolean isWLY=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.agreement);
		JYdata = (HashMap<String, String>) getIntent().getSerializableExtra(
				"JYdata");
		assignment = getIntent().getBooleanExtra("assignment", false);
		isWLY = getIntent().getBooleanExtra("isWLY", false);
		container = (LinearLayout) findViewById(R.id.container);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("投资协议");
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);

		// assignment wins over isWLY: with both true the type is ZZHT, and isWLY then only changes
		// the URL built on click.
		if (assignment) {
			fdatatype = "ZZHT";
		} else {
			if(isWLY){
				fdatatype = "PLAN_SGN";
			}else{
				fdatatype = "LNDR_SGN";
				
			}
		}
		db = new DBService(context);
		// Runs after fdatatype is chosen, because the query text is built from it.
		listdata = getHTdata(context);

		addView(container);
	}

	private void addView(LinearLayout layout) {
		// Clears earlier rows so a repeated call does not list each document twice.
		layout.removeAllViews();
		int size = listdata.size();
		for (int i = 0; i < size; i++) {
			final HashMap<String, String> itemMap = listdata.get(i);
			LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
					R.layout.bank_info_item, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			ll.setLayoutParams(params);
			ll.setBackgroundColor(getResources().getColor(R.color.white));

			TextView tv_country_name = (TextView) ll
					.findViewById(R.id.banks_info);
			tv_country_name.setText(itemMap.get("fdataname"));
			ImageView img_isselected = (ImageView) ll
					.findViewById(R.id.img_isselected);
			img_isselected.setVisibility(View.GONE);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context,
							MyWebViewActicity.class);
					intent.putExtra("name",itemMap.get("fdataname"));
					// An fdatacode ending in .html is opened as is, with no parameters; this check
					// comes before isWLY, so such rows skip the encrypted payload too.
					if(itemMap.get("fdatacode").endsWith(".html")){
						intent.putExtra("url",
								itemMap.get("fdatacode"));
					}else if(isWLY){
						// The fields go to JSON, then through ThreeDes.encode, then URL encoding,
						// and the result is sent as the p parameter.
						HashMap<String ,String > fromWlyData =	new HashMap<String ,String> ();
						fromWlyData.put("cnTplNo", "CN3021");
						fromWlyData.put("ciNo", UskyApplication.sessionId);
						fromWlyData.put("planId", JYdata.get("ln_no"));
						fromWlyData.put("lnAmt", JYdata.get("ln_amt"));
						Gson mGson = new Gson();
						String req ="";
						req  = NBSGsonInstrumentation.toJson(mGson, fromWlyData).toString();
						try {
							req = ThreeDes.encode(req);
							req = URLEncoder.encode(req, "UTF-8");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// Parameters are joined with &, so fdatacode must already carry a query
						// part; the trailing current time in milliseconds makes each click's URL
						// distinct.
						intent.putExtra("url",
								itemMap.get("fdatacode")+"&p="+req+"&"+System.currentTimeMillis());
						intent.putExtra("desc",
								"wly");
					}else{
						// The JYdata values are URL encoded. A missing key shows
						// up as the text "null".
						intent.putExtra("url",
								itemMap.get("fdatacode")+"&ln_no="+encodeParam(JYdata.get("ln_no"))+"&user_id="+encodeParam(JYdata.get("user_id"))+"&ln_amt="+encodeParam(JYdata.get("ln_amt"))+"&sign="+encodeParam(JYdata.get("sign"))+"&user_name="+encodeParam(JYdata.get("user_name"))+"&"+System.currentTimeMillis());
								
					}
					
					context.startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			layout.addView(ll);
		}
	}

	/**
	 * UTF-8 is supported on every Java platform, so the fallback that returns the raw text is not
	 * reached in practice.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/**
	 * Returns the rows whose fdatatype equals the current field and whose fdatastate is '1';
	 * addView reads fdatacode and fdataname from each map.
	 */
	private ArrayList<HashMap<String, String>> getHTdata(Context context) {
		db = new DBService(context);
		ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
		String sql = "SELECT fdatacode,fdataname, fdesc,fdataid from  TBL_APP_BASEDATA WHERE fdatatype = '"
				+ fdatatype + "' and fdatastate='1'";
		listdata = (ArrayList<HashMap<String, String>>) db.query(sql);
		return listdata;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		// Only the title back button is handled here; super.onClick has already run for every id.
		case R.id.title_two_back:
			finish();
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
