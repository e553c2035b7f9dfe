package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 修改登录密码（UM006）：原密码、新密码、确认新密码
 */
public class ModifyLoginPassActivity extends ModifyPassActivity {

	public ModifyLoginPassActivity() {
		super(R.layout.activity_modify_login_pass, "修改登录密码",
				"请输入原登录密码", "请输入新密码", "请确认新密码", "密码格式错误，必须为6-16位字母+数字");
	}

	@Override
	protected HashMap<String, String> modifyPass(String oldPass, String newPass) {
		return GetDataMethod.modifyLoginPass(ModifyLoginPassActivity.this, Constants.getCurTime(),
				UskyApplication.sessionId, MD5.crypt(oldPass), MD5.crypt(newPass));
	}
}
