package com.jalsalor.hponline.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavia.android.entity.FingerprintException;
import com.brivavia.android.fingerprint.BRIVAVIA;
import com.brivavia.android.fingerprint.FingerCallBack;
import com.brivavia.android.function.FingerPrintData;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 启动页：取得设备指纹，取得并保存APPID（101），同步基础数据到本地数据库（103），然后进入首页 MainTabActivity。
 */
public class BufferActivity extends Activity {
	// 设备指纹，每个请求都会上送
	public static String black_box = "";
	// 基础数据每页条数
	private static final int PAGE_SIZE = 100;

	private TextView tv_status;

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:// 基础数据已存一页，arg1 为下一页页码
				tv_status.setText(getString(R.string.buffer_sync_page, msg.arg1 - 1));
				break;
			case 1:// 提示信息
				Toast.makeText(BufferActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			case 2:// 同步结束，进入首页
				startActivity(new Intent(BufferActivity.this, MainTabActivity.class));
				finish();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buffer);
		tv_status = (TextView) findViewById(R.id.tv_status);
		// 先取设备指纹（写入 black_box，随之后的每个请求上送），取得与否都继续启动
		BRIVAVIA.getInstance().getFingerPrint(this, new FingerCallBack() {
			@Override
			public void onSuccess(FingerPrintData data) {
				black_box = data.getFingerPrint();
				startSync();
			}

			@Override
			public void onFailed(FingerprintException e) {
				startSync();
			}
		}, vendorKey("UD_PARTNER_CODE"));
	}

	/** 申请 APPID（101）、同步基础数据（103），然后进入首页 */
	private void startSync() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (obtainAppId()) {
					GetDataMethod.SyncDatas(BufferActivity.this, Constants.getCurTime(), UskyApplication.appId, PAGE_SIZE, 1, handler);
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}

	/** 清单 meta-data 里的第三方密钥，未配置时为空串 */
	private String vendorKey(String name) {
		try {
			Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
			return metaData == null ? "" : metaData.getString(name, "");
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 没有APPID时向服务器申请并保存（加密存放，UskyApplication 启动时读回）
	 * @return 是否持有APPID
	 */
	private boolean obtainAppId() {
		if (UskyApplication.appId != null && UskyApplication.appId.length() > 0) {
			return true;
		}
		HashMap<String, String> map = GetDataMethod.getAppId(this, Constants.getCurTime(), "");
		if (map == null) {
			handler.obtainMessage(1, getString(R.string.network_error)).sendToTarget();
			return false;
		}
		String appid = map.get("appid");
		if (!"1".equals(map.get("returnCode")) || appid == null || appid.length() == 0) {
			handler.obtainMessage(1, map.get("returnMsg")).sendToTarget();
			return false;
		}
		try {
			UskyApplication.appidPreferences.edit().putString("appid", ThreeDes.encode_var(appid)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		UskyApplication.appId = appid;
		return true;
	}
}
