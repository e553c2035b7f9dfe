package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 筛选时间段：全部 / 最近一周 / 最近一月 / 最近三个月 / 自定义（MakeCustomTimeActivity）。
 * 以 RESULT_OK 返回 "callback"：datetype、timestart、timeend（自定义时为 yyyyMMdd，其余为空）。
 */
public class ScreeingActivity extends NomalBaseActivity {
	private static final int CUSTOM_TIME = 1100;// 自定义时间请求码

	private Button title_two_back;
	private TextView title_two_name;
	private TextView tv_all_time, tv_last_week, tv_last_month, tv_last_three_month, tv_custom_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_screeing);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("筛选");
		tv_all_time = (TextView) findViewById(R.id.tv_all_time);
		tv_all_time.setOnClickListener(this);
		tv_last_week = (TextView) findViewById(R.id.tv_last_week);
		tv_last_week.setOnClickListener(this);
		tv_last_month = (TextView) findViewById(R.id.tv_last_month);
		tv_last_month.setOnClickListener(this);
		tv_last_three_month = (TextView) findViewById(R.id.tv_last_three_month);
		tv_last_three_month.setOnClickListener(this);
		tv_custom_time = (TextView) findViewById(R.id.tv_custom_time);
		tv_custom_time.setOnClickListener(this);
	}

	/**
	 * 返回筛选条件并关闭
	 */
	private void back(String datetype, String timestart, String timeend) {
		HashMap<String, String> callback = new HashMap<String, String>();
		callback.put("datetype", datetype);
		callback.put("timestart", timestart);
		callback.put("timeend", timeend);
		Intent intent = new Intent();
		intent.putExtra("callback", callback);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.tv_all_time:
			back("", "", "");
			break;
		case R.id.tv_last_week:
			back("1", "", "");
			break;
		case R.id.tv_last_month:
			back("2", "", "");
			break;
		case R.id.tv_last_three_month:
			back("3", "", "");
			break;
		case R.id.tv_custom_time:
			Intent intent = new Intent(ScreeingActivity.this, MakeCustomTimeActivity.class);
			startActivityForResult(intent, CUSTOM_TIME);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CUSTOM_TIME && resultCode == RESULT_OK && data != null) {
			// yyyy-MM-dd 去掉分隔符
			String startTime = data.getStringExtra("startTime").replace("-", "");
			String endTime = data.getStringExtra("endTime").replace("-", "");
			back("4", startTime, endTime);
		}
	}
}
