/*
 * Lists the user's bound bank cards, lets them add a card, switch the list into edit mode and open
 * verification for a card. Each time the screen resumes or a started activity returns,
 * getBandCardInfos fetches the list on a worker thread, stores it in mapReturn and posts message
 * 210 to the inherited dataLoadHandler. refreshItfData, the base-class hook override, rebuilds the
 * adapter from mapReturn and runs comperVerSts, whose isVerSts flag gates item clicks, the edit
 * button and the notice text. mHandler is handed to the adapter and, on message 0x1100, drops the
 * row at arg1 using the static mapDisband result.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.adapter.BankCardBandAdapter;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.custom.view.MyListView;
import com.jalsalor.hponline.hq.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 银行卡绑定业务类
 */
public class BankCardBandInfoActivity extends NomalBaseActivity {
	
	/**
	 * Set to the newest instance in onCreate and passed as the adapter's context in
	 * refreshItfData.
	 */
	public static BankCardBandInfoActivity instance = null;
	/**
	 * Removal result read by mHandler on message 0x1100; this class never assigns it beyond the
	 * null initializer, so a still-null value there shows the load-error toast.
	 */
	public static HashMap<String, String> mapDisband = null;
	
	private Button btn_back, title_two_ok;
	private TextView title_two_name, notice;
	private MyListView container;
	private RelativeLayout rel_add_card;
	/**
	 * Written by the worker thread in getBandCardInfos and read on the UI thread in
	 * refreshItfData; keys used are returnCode, returnMsg and listData.
	 */
	private HashMap<String, Object> mapReturn;
	private BankCardBandAdapter adpter;
	/**
	 * One map per card; the keys read here are acSts and verSts. Rows are replaced on each reload
	 * and removed one at a time by mHandler.
	 */
	private List<HashMap<String, String>> listData;
	
	/**
	 * True when any card has verSts "3"; it blocks every item click, hides the edit button and
	 * swaps the notice text.
	 */
	private boolean isVerSts = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.bank_cards_band_info);
		
		// 标题
		title_two_name = (TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("绑定银行卡");
		// 返回
		btn_back = (Button)findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		// 编辑按钮
		title_two_ok = (Button)findViewById(R.id.title_two_ok);
		title_two_ok.setText("编辑");
		// onClick reads this tag, not the button text, to decide which way to toggle, so both must
		// change together.
		title_two_ok.setTag("edit");
		// Hidden until refreshItfData finds no card with verSts "3".
		title_two_ok.setVisibility(View.GONE);
		title_two_ok.setOnClickListener(this);
		// 添加银行卡
		rel_add_card = (RelativeLayout)findViewById(R.id.rel_add_card);
		rel_add_card.setOnClickListener(this);
		// 限定绑定银行卡张数文本
		notice = (TextView)findViewById(R.id.notice);
		// 银行卡列表
		container = (MyListView)findViewById(R.id.container);
		getTitle(title_two_name, "绑定银行卡");
		
		// 设置listview绑定事件
		container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				NBSEventTraceEngine.onItemClickEnter(arg1, arg2, this);
				if (isVerSts) {
					showToast("不能同时认证多张银行卡");
				}
				else {
					// arg2 indexes listData directly. Active cards branch on verSts: 5, 4 or 1
					// open CardVerifyActivity, 2 means failed, 0 means pending.
					HashMap<String, String> mapdata = listData.get(arg2);
					// acSts 用来控制当前帐户是不是已经被删除掉
					if (!"2".equalsIgnoreCase(mapdata.get("acSts"))) {
						// 判断卡验证的状态
						if ("5".equalsIgnoreCase(mapdata.get("verSts"))
								|| "4".equalsIgnoreCase(mapdata.get("verSts"))
								|| "1".equalsIgnoreCase(mapdata.get("verSts"))) {
							Intent card_detail = new Intent(BankCardBandInfoActivity.this, CardVerifyActivity.class);
							Bundle money = new Bundle();
							// Passed under the key "items", the same key CarVerifyManualActivity
							// reads its card map from.
							money.putSerializable("items", (Serializable)listData.get(arg2));
							card_detail.putExtras(money);
							startActivity(card_detail);
						}
						else if ("2".equalsIgnoreCase(mapdata.get("verSts"))) {
							showToast("此卡验证失败，不能再次验证，请选择其他银行卡");
						}
						else if ("0".equalsIgnoreCase(mapdata.get("verSts"))) {
							showToast("认证审核中，请耐心等待");
						}
						else {
							// Any other verSts lands here, including "3" and a missing value,
							// since a null never equals a literal.
							showToast("此卡已认证");
						}
					}
					else {
						showToast("此卡已被删除，不能操作");
					}
				}
				NBSEventTraceEngine.onItemClickExit();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes the list pick up changes made in the screens this one
		// starts.
		getBandCardInfos();
	}
	
	/**
	 * 取得银行卡绑定信息
	 */
	private void getBandCardInfos() {
		// Dismissed again at the top of refreshItfData.
		showProgressDialog(BankCardBandInfoActivity.this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.getCardBandList(BankCardBandInfoActivity.this, Constants.getCurTime(), UskyApplication.sessionId);
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}
	
	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {//获取json串成功
			// Only "1" counts as success here; with "1" but no listData nothing on screen changes.
			if ("1".equals(mapReturn.get("returnCode"))) {
				// 数据源
				listData = (List<HashMap<String, String>>)mapReturn.get("listData");
				if (listData != null) {
					// A new adapter replaces the old one on every reload.
					adpter = new BankCardBandAdapter(instance, listData, mHandler);
					container.setAdapter(adpter);
					// The add-card row appears only for an empty list; one or more cards hide it,
					// and mHandler applies the same rule after a removal.
					if (listData.size() >= 1) {
						rel_add_card.setVisibility(View.GONE);
					}
					else {
						rel_add_card.setVisibility(View.VISIBLE);
					}
					// Needs listData assigned first, because it loops over it.
					comperVerSts();
					if (isVerSts) {
						// The edit button shows only while no card is verified; a verified card is
						// changed through customer service.
						title_two_ok.setVisibility(View.GONE);
						notice.setText("银行卡已认证成功,如需更换,请联系客服400-000-0000");
					}
					else {
						title_two_ok.setVisibility(View.VISIBLE);
						notice.setText("每位用户只能绑定一张有效的银行卡");
					}
				}
			}
			else {
				showToast((String)mapReturn.get("returnMsg"));
			}
		}
		else {//获取json串失败
			showToast(this.getString(R.string.load_data_error));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the request or result code, so returning from AddCardActivity (request
		// 1001) refreshes the list.
		getBandCardInfos();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
			
		case R.id.rel_add_card:
			Intent bandcard = new Intent(this, AddCardActivity.class);
			startActivityForResult(bandcard, 1001);
			break;
			
		case R.id.title_two_ok://切换列表的编辑状态
			if ("edit".equalsIgnoreCase(title_two_ok.getTag().toString())) {
				// A non-null listData means refreshItfData built adpter from it, so adpter is
				// usable inside this guard.
				if (listData != null && listData.size() > 0) {
					adpter.setData(listData, true);
					adpter.notifyDataSetChanged();
				}
				title_two_ok.setText("完成");
				title_two_ok.setTag("finish");
			}
			else {
				if (listData != null && listData.size() > 0) {
					adpter.setData(listData, false);
					adpter.notifyDataSetChanged();
				}
				title_two_ok.setText("编辑");
				title_two_ok.setTag("edit");
			}
			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	//取得卡验证状态
	private void comperVerSts() {
		// Stops at the first card with verSts "3". An empty list leaves isVerSts false.
		isVerSts = false;
		// For verSts values 0, 3, 1 the loop stops at index 1 with isVerSts true; for 1, 4 it ends
		// false.
		for (int i = 0; i < listData.size(); i++) {
			if ("3".equalsIgnoreCase(listData.get(i).get("verSts"))) {
				isVerSts = true;
				break;
			}
		}
	}
	
	// 删除银行卡用
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x1100:
				CancelProgressDialog();
				if (mapDisband != null) {
					// Both "1" and "0" count as success here, unlike the load path, which accepts
					// only "1".
					if ("1".equals(mapDisband.get("returnCode")) || "0".equals(mapDisband.get("returnCode"))) {
						showToast(mapDisband.get("returnMsg"));
						listData.remove(msg.arg1);
						// Re-sets the data with the flag true, so the list stays in edit mode
						// after a removal.
						adpter.setData(listData, true);
						adpter.notifyDataSetChanged();
						if (listData.size() >= 1) {
							rel_add_card.setVisibility(View.GONE);
						}
						else {
							rel_add_card.setVisibility(View.VISIBLE);
						}
					}
					else {
						showToast(mapDisband.get("returnMsg"));
					}
				}
				else {
					showToast(getString(R.string.load_data_error));
				}
				break;

			default:
				break;
			}
		};
	};
}
