/*
 * Shows the user's referral code and its QR image, and opens the share, reward-rule, help and
 * referral-list screens. initView reads the code from the logged-in user info, and initData first
 * loads the share text from the local database. If a code exists, it then asks the server for the
 * QR image path on a worker thread. That result lands in mapReturn, and message 210 leads to
 * refreshItfData, which loads the image. Sharing sends the stored text followed by the referral
 * code.
 */
package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.MyWebViewActicity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.custom.view.ShareDailog;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的推荐
 */
public class MyRecommandActivity extends NomalBaseActivity {

	private Button title_two_back;
	private TextView title_two_name;

	/** 我的邀请好友 */
	private RelativeLayout rel_my_recommand_friends;
	/** 邀请好友注册 */
	private RelativeLayout rel_my_recommand_regist;

	/** 分享给好友赚红包 */
	private RelativeLayout rel_share_friends;
	/** 二维码 */
	private RemoteImageView img_qr;
	/** 二维码编号 */
	private TextView tv_recommand_code;
	/** 帮助 */
	private ImageView img_rcode_ques;
	/** 奖励规则 */
	private TextView tv_gz;
	/** 推荐码 */
	private String recomCode;

	/**
	 * Written by the worker thread in geturl and read back in refreshItfData.
	 */
	private HashMap<String, String> mapReturn;

	private RelativeLayout rel_app_dwon;
	
	private String url;
	private String sharemsg = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.my_recommand);
		// The code must be read before tv_recommand_code is filled a few lines below; otherwise
		// the label would stay empty.
		getRecomCode();
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("我的推荐");
		rel_my_recommand_friends = (RelativeLayout) findViewById(R.id.rel_my_recommand_friends);
		rel_my_recommand_friends.setOnClickListener(this);
		rel_my_recommand_regist = (RelativeLayout) findViewById(R.id.rel_my_recommand_registe);
		rel_my_recommand_regist.setOnClickListener(this);
		rel_share_friends = (RelativeLayout) findViewById(R.id.rel_share_friends);
		rel_share_friends.setOnClickListener(this);
		img_qr = (RemoteImageView) findViewById(R.id.img_qr);
		tv_recommand_code = (TextView) findViewById(R.id.tv_recommand_code);
		tv_recommand_code.setText(recomCode);
		img_rcode_ques = (ImageView) findViewById(R.id.img_rcode_ques);
		img_rcode_ques.setOnClickListener(this);
		tv_gz = (TextView) findViewById(R.id.tv_gz);
		tv_gz.setOnClickListener(this);

		rel_app_dwon = (RelativeLayout) findViewById(R.id.rel_app_dwon);
		rel_app_dwon.setOnClickListener(this);
	}

	// 获取推荐码
	private void getRecomCode() {
		try {
			// Any exception here, such as missing user info, leaves recomCode null, and initData
			// then shows the "try later" toast instead of requesting the QR image.
			recomCode = UskyApplication.USERINFO.getPrs_cd();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void initData() {
		super.initData();
		//获取分享文案
		getsharemsg();
		// The QR request is skipped when the code is null or empty, so the server is only ever
		// asked with a real code.
		if (TextUtils.isEmpty(recomCode)) {
			showToast("推荐码稍后生成，请过会再来");
		}else{
			//获取二维码信息
			geturl();
		}
	}
	
	private void geturl() {
		showProgressDialog(MyRecommandActivity.this);
		// The QR lookup runs off the UI thread, and the progress dialog stays open until
		// refreshItfData closes it.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 获取二维码地址
				mapReturn = GetDataMethod.getQRUrl(MyRecommandActivity.this,
						Constants.getCurTime(), UskyApplication.sessionId, recomCode);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();

	}


	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {

			if ("1".equals(mapReturn.get("returnCode"))) {
				url = mapReturn.get("url");
				// The server returns only a path, so it is appended to the fixed upload base to
				// form the image address.
				img_qr.setImageUrl("https://mobi.loanapp.example/upload/"+url);

			} else {
				showToast(mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));

		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rel_share_friends:
			// 点击分享赚钱好友
			ShareDailog morePopWindow = new ShareDailog(MyRecommandActivity.this,sharemsg+"我的推荐码"+recomCode);
			morePopWindow.showPopupWindow(rel_share_friends);
			break;
		case R.id.tv_gz:
			// 推荐有奖规则
			Intent intent = new Intent(context, MyWebViewActicity.class);
			intent.putExtra("name", "奖励规则");
			
			// The rule page is opened with a fixed address whose id parameter is left empty.
			intent.putExtra("url", "http://m.loanapp.example/wxhb/xnhb/recommendFriend.html?1=1&id=");
			intent.putExtra("desc", "");
			context.startActivity(intent);
			break;
		case R.id.img_rcode_ques:
			// 点击推荐码帮助按钮
			showConfirmDialog(getResources().getString(R.string.rcode_ques),
					null, null, null);
			break;
		case R.id.rel_my_recommand_friends:
			// 推荐有奖好友
			Intent intent1 = new Intent(MyRecommandActivity.this,
					MyRecommandedFriends.class);
			startActivity(intent1);
			break;
		case R.id.rel_my_recommand_registe:
			// 好友注册列表
			Intent intent2 = new Intent(MyRecommandActivity.this,
					MyRecommandRegister.class);
			startActivity(intent2);
			break;
		case R.id.rel_app_dwon:
			// 下载app有奖好友
			Intent intent3 = new Intent(MyRecommandActivity.this,
					MyRecommandedAPP.class);
			startActivity(intent3);
			break;
		case R.id.title_two_back:
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	private void getsharemsg() {
		// The share text is read synchronously on the calling thread from rows of type SHARE_APP
		// whose state is '1'.
		String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdatatype = 'SHARE_APP' and fdatastate='1'";
		DBService sb = new DBService(context);
		ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>) sb
				.query(sql);
		// Only the first matching row's fdesc is used; with no rows, sharemsg keeps its empty
		// default.
		if (null != list && list.size()>0) {
			sharemsg = list.get(0).get("fdesc");
		}

	}

}
