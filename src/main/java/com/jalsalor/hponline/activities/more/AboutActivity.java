/*
 * Shows an about screen whose text and two running totals come from the server. initView binds the
 * views and keeps the main layout hidden. initData fetches a map on a worker thread and posts
 * message 4352. mHandler then, on the main thread, either fills the views through init or shows a
 * toast. mapReturn is written by the worker and read by the handler only after that message, so
 * the views are updated only on the main thread.
 */
package com.jalsalor.hponline.activities.more;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * @Title: AboutActivity.java
 * @Package com.jalsalor.hponline.activities.more
 * @Description: 关于合拍
 */
public class AboutActivity extends BaseActivity {
	private Button title_two_back;// 返回
	private TextView title_two_name;// 题目

	private TextView tv_content; // 简介的内容
	private TextView tv_deal_sum; // 累计成交
	private TextView tv_profit_sum; // 累计收益
	private HashMap<String, String> mapReturn;
	private LinearLayout lin_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_about);

		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("关于合拍");
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_deal_sum = (TextView) findViewById(R.id.tv_deal_sum);
		tv_profit_sum = (TextView) findViewById(R.id.tv_profit_sum);
		lin_main = (LinearLayout) findViewById(R.id.lin_main);
		// Stays hidden until init runs, so a failed or rejected load never shows empty
		// placeholders.
		lin_main.setVisibility(View.GONE);
		getTitle(title_two_name,"关于合拍");
	}
	private void init() {
		// Needs mapReturn to be non-null and the views from initView to be bound; the handler
		// checks the first before calling.
		tv_content.setText(mapReturn.get("content"));
		/** 字体显示的大小 *****/
		tv_deal_sum.setText(Html.fromHtml(getString(
				R.string.deal_sum, mapReturn.get("sumtrading"))));
		tv_profit_sum.setText(Html.fromHtml(getString(
				R.string.profit_sum, mapReturn.get("sumincome"))));
		lin_main.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		new Thread(new Runnable() {

			@Override
			public void run() {
				mapReturn = GetDataMethod.aboutContent(
						AboutActivity.this, Constants.getCurTime());
				mHandler.sendEmptyMessage(4352);

			}
		}).start();

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 4352:
				// Return codes "1" and "0" both count as success. Any other code shows the
				// server's returnMsg, and a null map shows load_data_error.
				if (mapReturn != null) {
					if ("1".equals(mapReturn.get("returnCode"))
							|| "0".equals(mapReturn.get("returnCode"))) {
						init();
					} else {
						showToast(mapReturn.get("returnMsg"));

					}
				} else {
					showToast(getString(R.string.load_data_error));
				}

				break;

			default:
				break;
			}
		}
	};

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
}
