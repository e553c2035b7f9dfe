/*
 * Activity that shows a guarantee agency's profile, guarantee statistics, credit quota, progress
 * and qualification images for one loan. initView reads the caller's map (extra "mapReturn") and
 * the loan number "lnno", binds every view and calls getData. getData fetches the agency details
 * on a worker thread into the shared field mapReturn and then posts a message to dataLoadHandler.
 * refreshItfData reads mapReturn, keeps the profile and attachment list in assuDtl and
 * assuQualList, and calls initdata. initdata fills the views from those two fields and from the
 * caller's map.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.EllipsizingTextView;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

/**   
 * @Title: ProjrctGuaranteeAgency.java
 * @Description: 担保机构详情
 */
public class ProjrctGuaranteeAgency extends BaseActivity {

	private Button btn_back;
	private TextView title_two_name;
	private String lnno;
	private String orgno;
	/**
	 * Written by the worker thread in getData and read in refreshItfData; it stays null when the
	 * request throws before the first result.
	 */
	private HashMap<String, Object> mapReturn;
	private RemoteImageView image_companyicon;
	private TextView tv_companyname;
	private TextView tv_website,tv_founding_time,tv_working_time,tv_address,tv_phone;
	private Button btn_morepic;
	private TextView tv_success;
	private TextView tv_moneya,tv_payoff,tv_repaymenting,tv_overdue,tv_daic,tv_wdb,tv_money;
	/**
	 * Map passed in by the caller; it supplies ORG_NO for the request plus the guarantee
	 * statistics, CREDIT_QUOTA and SCHD shown in initdata.
	 */
	private HashMap<String, String> mapdata;
	/**
	 * Agency profile taken from the response key "assuDtl", read by initdata for the basic-info
	 * and introduction rows.
	 */
	private HashMap<String, String> assuDtl;
	private TextView tv_imagename0,tv_imagename1,tv_imagename2;
	private RemoteImageView image0,image1,image2;
	/**
	 * Qualification attachments from the response, each with ATT_PATH and ATT_NAME; also handed on
	 * when the more-pictures button is tapped.
	 */
	private ArrayList<HashMap<String, String>> assuQualList;
	/**
	 * Row and section containers whose visibility initdata sets; layout_jbxx's visibility is
	 * derived from the six rows zczj, gswz, cltime, hztime, gsdz and lxdh.
	 */
	private LinearLayout layout_jbxx,layout_zczj,layout_cltime,layout_hztime,layout_gswz,layout_gsdz,layout_lxdh,layout_gsjj,layout_zzwj,layout_dbjl,layout_sxed;
	private RelativeLayout layout_image0,layout_image1,layout_image2;
	private ProgressBar pb;
	private TextView tv_progress,tv_sxed;
	private EllipsizingTextView tv_brief;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		
		Intent intent = getIntent();
		// Unchecked cast of the caller's extra; the caller must supply it, because the ORG_NO
		// lookup just below dereferences mapdata.
		mapdata = (HashMap<String, String>) intent.getSerializableExtra("mapReturn");
		lnno = intent.getStringExtra("lnno");
		orgno = mapdata.get("ORG_NO");
		// The layout is set before any findViewById call, since lookups on an uninflated layout
		// would return null.
		baseSetContentView(R.layout.project_guarantee_agency);
		
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("担保机构详情");
		image_companyicon = (RemoteImageView) findViewById(R.id.image_companyicon);
		tv_companyname = (TextView) findViewById(R.id.tv_companyname);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_website = (TextView) findViewById(R.id.tv_website);
		tv_founding_time = (TextView) findViewById(R.id.tv_founding_time);
		tv_working_time = (TextView) findViewById(R.id.tv_working_time);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_imagename0= (TextView) findViewById(R.id.tv_imagename0);
		tv_imagename1= (TextView) findViewById(R.id.tv_imagename1);
		tv_imagename2 = (TextView) findViewById(R.id.tv_imagename2);
		image0 = (RemoteImageView) findViewById(R.id.image0);
		image1 = (RemoteImageView) findViewById(R.id.image1);
		image2 = (RemoteImageView) findViewById(R.id.image2);
		btn_morepic = (Button) findViewById(R.id.btn_morepic);
		tv_success = (TextView) findViewById(R.id.tv_success);
		tv_moneya = (TextView) findViewById(R.id.tv_moneya);
		tv_payoff = (TextView) findViewById(R.id.tv_payoff);
		tv_repaymenting = (TextView) findViewById(R.id.tv_repaymenting);
		tv_overdue = (TextView) findViewById(R.id.tv_overdue);
		tv_daic = (TextView) findViewById(R.id.tv_daic);
		tv_wdb = (TextView) findViewById(R.id.tv_wdb);
		tv_brief = (EllipsizingTextView) findViewById(R.id.tv_brief);
		layout_jbxx = (LinearLayout) findViewById(R.id.layout_jbxx);
		layout_zczj = (LinearLayout) findViewById(R.id.layout_zczj);
		layout_cltime = (LinearLayout) findViewById(R.id.layout_cltime);
		layout_hztime = (LinearLayout) findViewById(R.id.layout_hztime);
		layout_gswz = (LinearLayout) findViewById(R.id.layout_gswz);
		layout_gsdz = (LinearLayout) findViewById(R.id.layout_gsdz);
		layout_lxdh = (LinearLayout) findViewById(R.id.layout_lxdh);
		layout_gsjj = (LinearLayout) findViewById(R.id.layout_gsjj);
		layout_zzwj = (LinearLayout) findViewById(R.id.layout_zzwj);
		layout_dbjl = (LinearLayout) findViewById(R.id.layout_dbjl);
		layout_sxed = (LinearLayout) findViewById(R.id.layout_sxed);
		layout_image0 = (RelativeLayout) findViewById(R.id.layout_image0);
		layout_image1 = (RelativeLayout) findViewById(R.id.layout_image1);
		layout_image2 = (RelativeLayout) findViewById(R.id.layout_image2);
		pb = (ProgressBar) findViewById(R.id.pb);
		tv_progress = (TextView) findViewById(R.id.tv_progress);
		tv_sxed = (TextView) findViewById(R.id.tv_sxed);
		
		// The company icon is hidden unconditionally; nothing later makes it visible again.
		image_companyicon.setVisibility(View.GONE);
		btn_morepic.setOnClickListener(this);
		
		// Called last so every view field is bound before a result can reach initdata.
		getData();
	}
	
	/**
	 * Each profile row is shown only when its key is present with a non-empty value, otherwise
	 * hidden. It runs only after a response whose returnCode is "1".
	 */
	private void initdata() {
		if (assuDtl != null) {
			tv_companyname.setText(assuDtl.get("ORG_NM"));
			if (assuDtl.containsKey("REG_FUNDS") && !TextUtils.isEmpty(assuDtl.get("REG_FUNDS"))) {
				layout_zczj.setVisibility(View.VISIBLE);
				// For example, REG_FUNDS "500" is displayed as "500万元".
				tv_money.setText(assuDtl.get("REG_FUNDS") + "万元");
			}else{
				layout_zczj.setVisibility(View.GONE);
			}
			if (assuDtl.containsKey("WEBSITE") && !TextUtils.isEmpty(assuDtl.get("WEBSITE"))) {
				layout_gswz.setVisibility(View.VISIBLE);
				tv_website.setText(assuDtl.get("WEBSITE"));
			}else{
				layout_gswz.setVisibility(View.GONE);
			}
			if (assuDtl.containsKey("REG_TIME") && !TextUtils.isEmpty(assuDtl.get("REG_TIME"))) {
				layout_cltime.setVisibility(View.VISIBLE);
				tv_founding_time.setText(assuDtl.get("REG_TIME"));
			}else{
				layout_cltime.setVisibility(View.GONE);
			}
			if (assuDtl.containsKey("CPA_TIME") && !TextUtils.isEmpty(assuDtl.get("CPA_TIME"))) {
				layout_hztime.setVisibility(View.VISIBLE);
				tv_working_time.setText(assuDtl.get("CPA_TIME"));
			}else{
				layout_hztime.setVisibility(View.GONE);
			}
			if (assuDtl.containsKey("Address") && !TextUtils.isEmpty(assuDtl.get("Address"))) {
				layout_gsdz.setVisibility(View.VISIBLE);
				tv_address.setText(assuDtl.get("Address"));
			}else{
				layout_gsdz.setVisibility(View.GONE);
			}
			if (assuDtl.containsKey("Tel") && !TextUtils.isEmpty(assuDtl.get("Tel"))) {
				layout_lxdh.setVisibility(View.VISIBLE);
				tv_phone.setText(assuDtl.get("Tel"));
			}else{
				layout_lxdh.setVisibility(View.GONE);
			}
			// The section's visibility depends only on the visibility of the rows set above.
			if (layout_zczj.getVisibility() == View.VISIBLE || layout_gswz.getVisibility() == View.VISIBLE
					|| layout_cltime.getVisibility() == View.VISIBLE || layout_hztime.getVisibility() == View.VISIBLE
					|| layout_gsdz.getVisibility() == View.VISIBLE || layout_lxdh.getVisibility() == View.VISIBLE) {
				layout_jbxx.setVisibility(View.VISIBLE);
			}else{
				layout_jbxx.setVisibility(View.GONE);
			}
			// The introduction row is not part of the layout_jbxx check above, so it can show
			// while the basic-info section is hidden.
			if (assuDtl.containsKey("COMPANY_INFO") && !TextUtils.isEmpty(assuDtl.get("COMPANY_INFO"))) {
				layout_gsjj.setVisibility(View.VISIBLE);
				tv_brief.setText(assuDtl.get("COMPANY_INFO"));
			}else{
				layout_gsjj.setVisibility(View.GONE);
			}
		}
		if (mapdata != null) {
			
			// The statistics block is hidden when none of the seven keys exists or when every one
			// is empty. Otherwise all seven values are written, including empty ones; layout_dbjl
			// is only ever hidden here, so its visible state comes from the layout.
			if (mapdata.containsKey("ORG_TOTAL_AMT") || mapdata.containsKey("ORG_STS_A")
					|| mapdata.containsKey("ORG_NUM") || mapdata.containsKey("ORG_STS_B")
					|| mapdata.containsKey("ORG_STS_C") || mapdata.containsKey("ORG_STS_D") || mapdata.containsKey("ORG_STS_E")) {
				if (TextUtils.isEmpty(mapdata.get("ORG_TOTAL_AMT"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_A"))
						&& TextUtils.isEmpty(mapdata.get("ORG_NUM"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_B"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_C"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_D"))
						&& TextUtils.isEmpty(mapdata.get("ORG_STS_E"))) {
					layout_dbjl.setVisibility(View.GONE);
				}else{
					// Only the total amount goes through PublicUtil.formatMoney; the counts are
					// shown as received.
					tv_moneya.setText(PublicUtil.formatMoney(mapdata.get("ORG_TOTAL_AMT")));
					tv_payoff.setText(mapdata.get("ORG_STS_A"));
					tv_success.setText(mapdata.get("ORG_NUM"));
					tv_repaymenting.setText(mapdata.get("ORG_STS_B"));
					tv_overdue.setText(mapdata.get("ORG_STS_C"));
					tv_daic.setText(mapdata.get("ORG_STS_D"));
					tv_wdb.setText(mapdata.get("ORG_STS_E"));
				}
			}else{
				layout_dbjl.setVisibility(View.GONE);
			}
			// Same present-and-non-empty rule as the profile rows; for example, "200" is shown as
			// "200万元".
			if (mapdata.containsKey("CREDIT_QUOTA") && !TextUtils.isEmpty(mapdata.get("CREDIT_QUOTA"))) {
				layout_sxed.setVisibility(View.VISIBLE);
				tv_sxed.setText(mapdata.get("CREDIT_QUOTA")+ "万元");
			}else{
				layout_sxed.setVisibility(View.GONE);
			}
			
			// A missing or empty SCHD becomes "0". A non-numeric value makes Float.valueOf throw
			// NumberFormatException, which the catch in refreshItfData absorbs after the views set
			// so far.
			String SCHD = mapdata.get("SCHD");
			if (TextUtils.isEmpty(SCHD)) {
				SCHD = "0";
			}
			float progress = Float.valueOf(SCHD);
			// The bar takes the truncated integer while the label keeps the float text; for
			// example, "67.5" gives bar 67 and "67.5%", and "80" gives "80.0%".
			pb .setProgress((int) progress);
			tv_progress.setText(progress + "%");
			
		}
		// At most three attachments are previewed, and any extra ones are reached through
		// btn_morepic. An empty list matches no branch and leaves every slot untouched, while a
		// null list hides the whole section.
		if (assuQualList != null) {
			int size = assuQualList.size();
			if (size == 1) {
				// The image URL is the fixed upload prefix followed by the attachment's ATT_PATH.
				image0.setImageUrl("https://files.example/upload/" + assuQualList.get(0).get("ATT_PATH"));
				tv_imagename0.setText(assuQualList.get(0).get("ATT_NAME"));
				// INVISIBLE rather than GONE keeps the unused slots' space, so the filled slot
				// keeps its position.
				layout_image1.setVisibility(View.INVISIBLE);
				layout_image2.setVisibility(View.INVISIBLE);
			}else if (size == 2) {
				image0.setImageUrl("https://files.example/upload/" + assuQualList.get(0).get("ATT_PATH"));
				tv_imagename0.setText(assuQualList.get(0).get("ATT_NAME"));
				image1.setImageUrl("https://files.example/upload/" + assuQualList.get(1).get("ATT_PATH"));
				tv_imagename1.setText(assuQualList.get(1).get("ATT_NAME"));
				layout_image2.setVisibility(View.INVISIBLE);
			}else if (size > 2) {
				image0.setImageUrl("https://files.example/upload/" + assuQualList.get(0).get("ATT_PATH"));
				tv_imagename0.setText(assuQualList.get(0).get("ATT_NAME"));
				image1.setImageUrl("https://files.example/upload/" + assuQualList.get(1).get("ATT_PATH"));
				tv_imagename1.setText(assuQualList.get(1).get("ATT_NAME"));
				image2.setImageUrl("https://files.example/upload/" + assuQualList.get(2).get("ATT_PATH"));
				tv_imagename2.setText(assuQualList.get(2).get("ATT_NAME"));
			}
		}else{
			layout_zzwj.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取后台数据
	 */
	private void getData() {
		// Without a connection only a toast is shown; no request is made and the screen stays
		// unfilled.
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(context);
			// The network call runs off the UI thread, and its result is passed back only through
			// mapReturn.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						mapReturn = GetDataMethod.getGuaranteeDetails(context,lnno, orgno);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The message is sent whether or not the request succeeded, so
					// refreshItfData's handling, which closes the progress dialog, is reached on
					// both paths.
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		try {
			CancelProgressDialog();
			if (mapReturn != null) {
				if ("1".equals(mapReturn.get("returnCode"))) {
					// Unchecked casts: the response must carry a String map under "assuDtl" and a
					// list of String maps under "assuQualList", or a ClassCastException escapes
					// this method.
					assuDtl = (HashMap<String, String>) mapReturn.get("assuDtl");
					assuQualList = (ArrayList<HashMap<String, String>>) mapReturn.get("assuQualList");
					initdata();
				} else {
					showToast((String) mapReturn.get("returnMsg"));
				}
			} else {
				showToast(getString(R.string.load_data_error));
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The trace engine's enter and exit calls bracket all click handling, so any new case must
		// return through the exit call below.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_morepic:
			Intent intent = new Intent(context, ProjectDetailFileActivity.class);
			// Passes the current list as is; it is null if no successful response has arrived yet.
			intent.putExtra("qualList", assuQualList);
			startActivity(intent);
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
