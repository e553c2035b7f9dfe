package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 会员信息：查询会员资料（UM009），修改昵称（UM005），
 * 进入基本信息 / 联系信息 / 工作信息，保存后返回时重新查询。
 */
public class MembershipInfoActivity extends NomalBaseActivity {
	private static final int REQUEST_BASIC = 101;
	private static final int REQUEST_CONTACT = 102;
	private static final int REQUEST_WORK = 103;

	private Button title_two_back, btn_modify_nickname;
	private TextView title_two_name, tv_user_id, tv_real_name, tv_id_card;
	private EditText et_nickname;
	private RelativeLayout rel_basic_info, rel_contact_info, rel_work_info;
	private HashMap<String, String> mapMemberInfos;// 会员资料，传给三个子页面
	private HashMap<String, String> mapNickName;
	private String nickName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		super.initView();
		baseSetContentView(R.layout.activity_membership_info);
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("会员信息");
		tv_user_id = (TextView) findViewById(R.id.tv_user_id);
		tv_real_name = (TextView) findViewById(R.id.tv_real_name);
		tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		btn_modify_nickname = (Button) findViewById(R.id.btn_modify_nickname);
		btn_modify_nickname.setOnClickListener(this);
		rel_basic_info = (RelativeLayout) findViewById(R.id.rel_basic_info);
		rel_basic_info.setOnClickListener(this);
		rel_contact_info = (RelativeLayout) findViewById(R.id.rel_contact_info);
		rel_contact_info.setOnClickListener(this);
		rel_work_info = (RelativeLayout) findViewById(R.id.rel_work_info);
		rel_work_info.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		getMemInfo();
	}

	/**
	 * 查询会员资料
	 */
	private void getMemInfo() {
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, String> map = GetDataMethod.getMemInfo(MembershipInfoActivity.this, UskyApplication.sessionId);
				mHandler.obtainMessage(4097, map).sendToTarget();
			}
		}).start();
	}

	/**
	 * 修改昵称
	 */
	private void modifyNickName() {
		nickName = et_nickname.getText().toString().trim();
		if ("".equals(nickName)) {
			showToast("请输入昵称");
			et_nickname.requestFocus();
			return;
		}
		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapNickName = GetDataMethod.modifyNickName(MembershipInfoActivity.this, Constants.getCurTime(),
						UskyApplication.sessionId, nickName);
				mHandler.sendEmptyMessage(4098);
			}
		}).start();
	}

	/**
	 * 打开子页面；资料尚未取得时重新查询
	 */
	private void openInfo(Class<?> cls, int requestCode) {
		if (mapMemberInfos == null) {
			showToast(getString(R.string.load_data_error));
			getMemInfo();
			return;
		}
		Intent intent = new Intent(MembershipInfoActivity.this, cls);
		intent.putExtra("mapMemberInfos", mapMemberInfos);
		startActivityForResult(intent, requestCode);
	}

	private void showInfos() {
		tv_user_id.setText(mapMemberInfos.get("basicUserid"));
		tv_real_name.setText(mapMemberInfos.get("basicUsername"));
		tv_id_card.setText(mapMemberInfos.get("basicIdnum"));
		et_nickname.setText(mapMemberInfos.get("basicNickname"));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.btn_modify_nickname:
			modifyNickName();
			break;
		case R.id.rel_basic_info:
			openInfo(BasicInfoActivity.class, REQUEST_BASIC);
			break;
		case R.id.rel_contact_info:
			openInfo(ContactInfoActivity.class, REQUEST_CONTACT);
			break;
		case R.id.rel_work_info:
			openInfo(WorkInfoActivity.class, REQUEST_WORK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 子页面保存成功后返回 RESULT_OK，重新查询资料
		if (resultCode == RESULT_OK && (requestCode == REQUEST_BASIC || requestCode == REQUEST_CONTACT
				|| requestCode == REQUEST_WORK)) {
			getMemInfo();
		}
	}

	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 4097:// 会员资料
				HashMap<String, String> map = (HashMap<String, String>) msg.obj;
				if (map != null) {
					if ("1".equals(map.get("returnCode"))) {
						mapMemberInfos = map;
						showInfos();
					} else {
						showToast(map.get("returnMsg"));
					}
				} else {
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 4098:// 修改昵称
				if (mapNickName != null) {
					showToast(mapNickName.get("returnMsg"));
					if ("1".equals(mapNickName.get("returnCode")) || "0".equals(mapNickName.get("returnCode"))) {
						// 会员中心在 onResume 时读取 pet_nm
						UskyApplication.USERINFO.setPet_nm(nickName);
						if (mapMemberInfos != null) {
							mapMemberInfos.put("basicNickname", nickName);
						}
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
}
