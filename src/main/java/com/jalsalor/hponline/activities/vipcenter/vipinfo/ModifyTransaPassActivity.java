package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

/**
 * 修改交易密码（UM007）：原交易密码、新交易密码、确认。
 * 忘记交易密码时转到短信重置（SetTransaPassActivity）。
 */
public class ModifyTransaPassActivity extends ModifyPassActivity {
	private Button btn_forget_pass;

	public ModifyTransaPassActivity() {
		super(R.layout.activity_modify_transa_pass, "修改交易密码",
				"请输入原交易密码", "请输入新交易密码", "请确认新交易密码", "密码6-16位是数字和字母组合");
	}

	@Override
	protected void initView() {
		super.initView();
		btn_forget_pass = (Button) findViewById(R.id.btn_forget_pass);
		btn_forget_pass.setOnClickListener(this);
	}

	@Override
	protected HashMap<String, String> modifyPass(String oldPass, String newPass) {
		return GetDataMethod.modifyTransaPass(ModifyTransaPassActivity.this, Constants.getCurTime(),
				UskyApplication.sessionId, MD5.crypt(oldPass), MD5.crypt(newPass));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_forget_pass) {
			// 忘记交易密码，通过短信验证重新设置
			Intent intent = new Intent(ModifyTransaPassActivity.this, SetTransaPassActivity.class);
			intent.putExtra("tab", "MemberInfo");// 标志跳转来源
			startActivity(intent);
			finish();
		}
	}
}
