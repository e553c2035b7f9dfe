package com.jalsalor.hponline.activities.more.phoneListAuthentication;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提交通讯录：读取手机联系人（姓名、号码），转成 JSON 后提交（CAM004）。
 * 由 AddressErifPhoneActivity 在短信验证通过后打开，无 extras，无返回值。
 */
public class AddressBookCommitActivity extends BaseActivity {

	private static final int COMMIT = 1;
	private static final int REQUEST_CONTACTS = 1;

	private Button title_two_back, btn_commit;
	private TextView title_two_name, tv_contacts_count;
	private HashMap<String, String> mapResult;
	private int contactsCount = 0;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case COMMIT:
				tv_contacts_count.setText("共读取联系人" + contactsCount + "个");
				if (contactsCount == 0) {
					showToast("未读取到联系人");
					break;
				}
				if (mapResult != null) {
					if ("1".equals(mapResult.get("returnCode")) || "0".equals(mapResult.get("returnCode"))) {
						showToast(mapResult.get("returnMsg"));
						finish();
					} else {
						showToast(mapResult.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.address_book_commit);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("提交通讯录");
		tv_contacts_count = (TextView) findViewById(R.id.tv_contacts_count);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(this);
	}

	/**
	 * 有读取联系人权限时提交，否则先申请权限
	 */
	private void checkAndCommit() {
		if (Build.VERSION.SDK_INT >= 23
				&& checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, REQUEST_CONTACTS);
			return;
		}
		commit();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CONTACTS) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				commit();
			} else {
				showToast("请允许读取通讯录后再提交");
			}
		}
	}

	private void commit() {
		if (!NetUtil.isNetworkConnected(context)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(context);
		new Thread(new Runnable() {
			public void run() {
				mapResult = null;
				try {
					ArrayList<HashMap<String, String>> contacts = readContacts();
					contactsCount = contacts.size();
					if (contactsCount > 0) {
						mapResult = GetDataMethod.PhoneAuthentication(context, PublicUtil.listToJson(contacts));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(COMMIT);
			}
		}).start();
	}

	/**
	 * 读取联系人：每个号码一项，键 name（姓名）、phone（号码，去掉空格和横线）
	 */
	private ArrayList<HashMap<String, String>> readContacts() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String name = cursor.getString(0);
					String phone = cursor.getString(1);
					if (TextUtils.isEmpty(phone)) {
						continue;
					}
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", name == null ? "" : name);
					map.put("phone", phone.replace(" ", "").replace("-", ""));
					list.add(map);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_commit:
			checkAndCommit();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
