/*
 * Lets the user enter a community nickname and checks it when the set button is pressed. The
 * nickname must not be empty, must fit the allowed length and must not contain a reserved word.
 * Each failed check shows a toast and returns early, closing the click trace first so every enter
 * call is paired with an exit.
 */
package com.jalsalor.hponline.activities.more;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.MyToast;
import com.jalsalor.hponline.hq.R;

/**
 * @Title: BBSActivity.java
 * @Package com.jalsalor.hponline.activities.more
 * @Description: 社区昵称设定界面
 */
public class BBSActivity extends BaseActivity {

	private Button title_two_back;// 返回
	private TextView title_two_name;// 题目
	private EditText et_nikename;
	private Button set_nikename;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_hpbbs_nike);
		
		title_two_back = (Button) findViewById(R.id.title_two_back);
		title_two_back.setOnClickListener(this);
		title_two_name = (TextView) findViewById(R.id.title_two_name);
		title_two_name.setText("合拍社区");
		
		et_nikename=(EditText) findViewById(R.id.et_nikename);
		
		set_nikename=(Button) findViewById(R.id.set_nikename);
		set_nikename.setOnClickListener(this);
		
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.title_two_back:
			finish();
			break;
		case R.id.set_nikename:
			String strNickName = et_nikename.getText().toString();
			int nikeLength = TextUtil.getLength(strNickName);
			// A length of -1 from TextUtil.getLength is treated as no nickname entered.
			if(-1==nikeLength) {
				MyToast.showToast(context, "请填写昵称");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			// Rejects lengths 1 and 2 and anything over 15, so 3 to 15 pass; a length of 0 is not
			// caught by this check.
			if((nikeLength > 0 && nikeLength < 3) || nikeLength > 15) {
				MyToast.showToast(context, "昵称长度为3-15位,请重新输入");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			if(!checkNickLegal(strNickName)) {
				MyToast.showToast(context, "昵称含有敏感词，请重新填写");
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 检查昵称是否含有敏感词
	 * @param nick
	 * @return true: 不含有敏感词; false: 含有敏感词
	 */
	private boolean checkNickLegal(String nick) {
		boolean bNickIsLegal = true;
		String[] notAllowList = { "管理员", "版主", "合拍", "会员", "官方" };
		// A plain, case-sensitive substring match against five reserved words, anywhere in the
		// nick. For example, any nick containing 官方 returns false, and the loop stops at the first
		// match.
		for (String str : notAllowList) {
			if (nick.contains(str)) {
				bNickIsLegal = false;
				break;
			}
		}
		return bNickIsLegal;
	}
}
