/*
 * Shows one announcement that LatestNewsActivity passes as a HashMap in the "data" extra. It fills
 * the title from TITLE and the content from CONTENT, rendered as HTML, and shows LVERIFYTIME in
 * two views.
 */
package com.jalsalor.hponline.activities.more;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class LatestNewsDetailActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_content;
	private HashMap<String, String> itemMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.news_detail);

		// The data extra must be present, because its TITLE, LVERIFYTIME and CONTENT keys are read
		// directly below.
		itemMap = (HashMap<String, String>) getIntent().getSerializableExtra(
				"data");

		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("公告详情");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);

		
		tv_title.setText(itemMap.get("TITLE"));
		// This view shows the time after a label; tv_news_time shows the bare value.
		tv_time.setText("发布时间" + itemMap.get("LVERIFYTIME"));
		// TextUtils.concat prepends four spaces while keeping the spans that Html.fromHtml
		// produced.
		tv_content.setText(TextUtils.concat("    ", Html.fromHtml(itemMap.get("CONTENT"))));
	
		tv_news_time=(TextView)findViewById(R.id.tv_news_time);
		tv_news_time.setText(itemMap.get("LVERIFYTIME"));
	}
	private TextView tv_news_time;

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
