package com.jalsalor.hponline.activities.main.projectdetail;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 项目详情各页（详情、安全保障、还款计划）共用的加载：取 extras 中的 proId、payercino，
 * 子线程调用接口，returnCode 为 "1" 时交给 showData，否则提示。
 */
public abstract class ProjectDetailPageActivity<M extends HashMap<String, ?>> extends BaseActivity {

	protected String proId, payercino;
	protected M mapReturn;

	/**
	 * 调用本页接口（在子线程中）
	 */
	protected abstract M loadData();

	/**
	 * 显示接口返回的数据（returnCode 为 "1"）
	 */
	protected abstract void showData(M map);

	@Override
	protected void initData() {
		super.initData();
		proId = getIntent().getStringExtra("proId");
		payercino = getIntent().getStringExtra("payercino");
		getdata();
	}

	private void getdata() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					mapReturn = loadData();
					dataLoadHandler.sendEmptyMessage(210);
				}
			}).start();
		}
	}

	@Override
	protected void refreshItfData() {
		super.refreshItfData();
		CancelProgressDialog();
		if (mapReturn != null) {
			if ("1".equals(mapReturn.get("returnCode"))) {
				showData(mapReturn);
			} else {
				showToast((String) mapReturn.get("returnMsg"));
			}
		} else {
			showToast(getString(R.string.load_data_error));
		}
	}
}
