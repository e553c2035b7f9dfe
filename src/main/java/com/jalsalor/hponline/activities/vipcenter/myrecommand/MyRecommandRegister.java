package com.jalsalor.hponline.activities.vipcenter.myrecommand;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 好友注册列表：邀请好友（姓名+手机号，UM055）并分页查看已邀请好友的注册情况（UM054）。
 * 分页列表沿用 MyRecommandedAPP，这里只加邀请好友。
 */
public class MyRecommandRegister extends MyRecommandedAPP {

	/** UM054 的 status：空串 = 全部邀请记录 [guess] */
	private static final String LIST_STATUS = "";
	/** UM055 的 act：新增推荐好友 [guess] */
	private static final String ACT_ADD = "add";
	private static final int ADD_FRIEND = 4098;

	private HashMap<String, Object> mapAdd;

	private Button btn_add_friend;
	private EditText et_friend_name, et_friend_phone;

	public MyRecommandRegister() {
		super(R.layout.my_recommand_register, R.layout.my_recommand_register_item, "好友注册列表", LIST_STATUS);
	}

	@Override
	protected void initView() {
		super.initView();
		et_friend_name = (EditText) findViewById(R.id.et_friend_name);
		et_friend_phone = (EditText) findViewById(R.id.et_friend_phone);
		btn_add_friend = (Button) findViewById(R.id.btn_add_friend);
		btn_add_friend.setOnClickListener(this);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case ADD_FRIEND:
				if (mapAdd != null) {
					if ("1".equals(mapAdd.get("returnCode")) || "0".equals(mapAdd.get("returnCode"))) {
						showToast((String) mapAdd.get("returnMsg"));
						et_friend_name.setText("");
						et_friend_phone.setText("");
						// 重新加载第一页，显示新邀请的好友
						loadFirstPage();
					} else {
						showToast((String) mapAdd.get("returnMsg"));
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

	/**
	 * 邀请好友
	 */
	private void addFriend() {
		final String name = et_friend_name.getText().toString().trim();
		final String phone = et_friend_phone.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			showToast("请输入好友姓名");
			et_friend_name.requestFocus();
			return;
		}
		if (!RegularExp.patternPhone(phone)) {
			showToast("请输入正确的手机号码");
			et_friend_phone.requestFocus();
			return;
		}
		if (!NetUtil.isNetworkConnected(context)) {
			showToast(getResources().getString(R.string.network_error));
			return;
		}
		showProgressDialog(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				mapAdd = GetDataMethod.addRecommandFriend(MyRecommandRegister.this, ACT_ADD, "", name,
						UskyApplication.sessionId, UskyApplication.USERINFO.getPrs_cd(), phone);
				mHandler.sendEmptyMessage(ADD_FRIEND);
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_add_friend) {
			addFriend();
		}
	}
}
