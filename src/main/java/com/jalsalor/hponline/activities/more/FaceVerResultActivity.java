package com.jalsalor.hponline.activities.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;
import java.util.List;

/**
 * 视频认证结果列表（RZ001），点击一条进入 FaceVerResultDetailActivity（"ver_no", "type"）。
 */
public class FaceVerResultActivity extends NomalBaseActivity {

	private TextView title_two_name;
	private Button btn_back;
	private LinearLayout container, list_df;
	private HashMap<String, Object> mapReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.face_ver_result);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("视频认证结果");
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		container = (LinearLayout) findViewById(R.id.container);
		list_df = (LinearLayout) findViewById(R.id.list_df);
	}

	@Override
	protected void initData() {
		super.initData();
		getDatas();
	}

	/**
	 * 查询全部认证记录（申请时间、状态不限）
	 */
	private void getDatas() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapReturn = GetDataMethod.faceResult(context, UskyApplication.sessionId, "", "");
				dataLoadHandler.sendEmptyMessage(210);
			}
		}).start();
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		List<HashMap<String, String>> listData = null;
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				listData = (List<HashMap<String, String>>) mapReturn.get("listData");
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
		container.removeAllViews();
		if (listData == null || listData.size() == 0) {
			list_df.setVisibility(View.VISIBLE);
			container.setVisibility(View.GONE);
			return;
		}
		list_df.setVisibility(View.GONE);
		container.setVisibility(View.VISIBLE);
		for (int i = 0; i < listData.size(); i++) {
			final HashMap<String, String> item = listData.get(i);
			View ll = getLayoutInflater().inflate(R.layout.face_ver_result_item, null);
			TextView tv_type = (TextView) ll.findViewById(R.id.tv_type);
			TextView tv_time = (TextView) ll.findViewById(R.id.tv_time);
			TextView tv_state = (TextView) ll.findViewById(R.id.tv_state);
			tv_type.setText(item.get("DIS_NAME"));
			tv_time.setText(item.get("TIME"));
			tv_state.setText(getstate(item.get("STATE")));
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Intent intent = new Intent(context, FaceVerResultDetailActivity.class);
					intent.putExtra("ver_no", item.get("VER_NO"));
					intent.putExtra("type", item.get("DIS_NO"));
					startActivity(intent);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			container.addView(ll);
			if (i != listData.size() - 1) {
				TextView tv_border = new TextView(this);
				tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				tv_border.setBackgroundColor(getResources().getColor(R.color.line_border));
				container.addView(tv_border);
			}
		}
	}

	/**
	 * 认证状态，与详情页的状态码相同
	 */
	private String getstate(String state) {
		if ("0".equals(state)) {
			return "未认证";
		} else if ("1".equals(state)) {
			return "人工审核通过";
		} else if ("2".equals(state)) {
			return "人工审核不通过";
		} else if ("3".equals(state)) {
			return "系统审核通过";
		} else if ("4".equals(state)) {
			return "系统审核不通过";
		}
		return "未知";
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
}
