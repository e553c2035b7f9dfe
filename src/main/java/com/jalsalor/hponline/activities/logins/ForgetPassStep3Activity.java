/*
 * Final step of password recovery: the user types a new password twice on a custom on-screen
 * keyboard, and the reset request uses the data that step 2 put in the intent. confirm validates
 * both fields, then resetPass runs on a worker thread and posts message 4097 to mHandler. On
 * success, mHandler closes this screen and the earlier recovery screens.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.KeyboardUtil;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class ForgetPassStep3Activity extends BaseActivity implements View.OnTouchListener{
    private Button title_two_back,confirm;
    private EditText et_new_pass,et_new_pass_confirm;
    /**
     * confirm sets pass and confirmPass before starting the worker thread, which then reads
     * confirmPass.
     */
    private String userId,pass,confirmPass;
    private HashMap<String, String> mapResult;
    private TextView title_two_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.forget_pass_step3);
        title_two_back=(Button) findViewById(R.id.title_two_back);
        title_two_back.setOnClickListener(this);
        title_two_name=(TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("重置密码");
        et_new_pass=(EditText) findViewById(R.id.et_new_pass);
        et_new_pass_confirm=(EditText) findViewById(R.id.et_new_pass_confirm);
        confirm=(Button) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        
        et_new_pass.setOnTouchListener(this);//新密码，点击事件
    	et_new_pass_confirm.setOnTouchListener(this);//密码，点击事件
    	// The system keyboard is hidden so that password input goes through the custom keyboard
    	// opened in onTouch.
    	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(et_new_pass.getWindowToken(),0);
    }
	
	@Override
    protected void initData() {
        super.initData();
        userId=getIntent().getStringExtra("userId");
    }
	
	/**
	 * 重置密码
	 */
	private void confirm(){
		pass=et_new_pass.getText().toString().trim();
		confirmPass=et_new_pass_confirm.getText().toString().trim();
    	if (pass==null||"".equals(pass)) {
			showToast("请输入新密码");
			et_new_pass.requestFocus();
			return;
		}
    	if (confirmPass==null||"".equals(confirmPass)) {
    		showToast("请确认新密码");
			et_new_pass_confirm.requestFocus();
    		return;
    	}
    	// The toast states the expected format when the pattern check fails.
    	if (!RegularExp.patternPassword(pass)) {
			showToast("密码格式错误，必须为6-16位字母+数字");
    		return;
		}
    	// Equality is checked after the format test, so a mismatch is reported only for a password
    	// in a valid format.
    	if (!pass.equals(confirmPass)) {
			showToast("两次输入的密码不一致");
    		return;
		}
    	//请求网络
		showProgressDialog(this);
    	new Thread(new Runnable() {
			@Override
			public void run() {
				Intent intent=getIntent();
				String name=intent.getStringExtra("name");
				String txn=intent.getStringExtra("txn");
				String mobile=intent.getStringExtra("mobile");
				String code=intent.getStringExtra("code");
				// confirmPass equals pass at this point, so hashing either gives the same value;
				// only the MD5.crypt result is sent, together with a fresh timestamp from
				// Constants.getCurTime.
				mapResult=GetDataMethod.resetPass(ForgetPassStep3Activity.this, Constants.getCurTime(), userId, MD5.crypt(confirmPass), mobile, code,txn,name);
				mHandler.sendEmptyMessage(4097);
			}
    	}).start();
	}
	
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
        case R.id.title_two_back:
            finish();
            break;
        case R.id.confirm:
        	confirm();
        	
        	break;
        default:
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CancelProgressDialog();
            switch (msg.what) {
            case 4097:
            	if (mapResult!=null) {
					// As in step 2, return codes "1" and "0" count as success; this screen, step 2
					// and step 1 (when its instance is set) are then finished.
					if ("1".equals(mapResult.get("returnCode"))||"0".equals(mapResult.get("returnCode"))) {
						showToast(mapResult.get("returnMsg"));
						finish();
						ForgetPassStep2Activity.instance.finish();
						if (ForgetPassStep1Activity.instance!=null) {
							ForgetPassStep1Activity.instance.finish();
						}
					}else {
						showToast(mapResult.get("returnMsg"));
					}
				}else {
					showToast(getString(R.string.load_data_error));
				}
            	break;
            default:
                break;
            }
        };
    };

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(et_new_pass.getWindowToken(),0);
    	//自定义键盘
    	KeyboardUtil kcode=new KeyboardUtil(this, context, (EditText)v);
		kcode.showKeyboard();
		// Returning false lets the field also handle the touch itself.
		return false;
	}
}
