/*
 * Second step of password recovery: the user enters a text or voice verification code, plus an ID
 * card number when the account status requires it, before setting a new password. initView reads
 * the account map and an earlier captcha response from the intent, starts a 60-second resend
 * countdown and fixes one request time. getCaptcha and checkCaptcha call GetDataMethod on worker
 * threads, store the results in mapCode and mapInvestList, and post message 1 or 3 to mHandler,
 * which acts on the main thread.
 */
package com.jalsalor.hponline.activities.logins;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.VoiceClickSpan;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public class ForgetPassStep2Activity extends BaseActivity {
	private HashMap<String, String> mapInfos;
    private HashMap<String, String> mapInvestList;
    /**
     * Latest captcha response; it starts as the response passed in the intent, and its TXN_CD is
     * required before verification and is sent on to the check and to step 3.
     */
    private HashMap<String, String> mapCode;
    private TimeCount time;
    private String phoneNo,userId;
    private EditText et_phone_no,et_id_card,et_verify_code;
    private LinearLayout ln_voice;
    private RelativeLayout rel_id_card;
    private TextView voice_validate,title_two_name;
    private Button next_step,btn_get_code,title_two_back;
    /**
     * Assigned only in TimeCount.onFinish; its lock state records whether the pending request was
     * for a voice code (locked) or a text code.
     */
    private VoiceClickSpan vs;
    /**
     * Request time in yyyyMMddHHmmss form, set once in initView and reused by both network calls.
     */
    private String curTime;
    /**
     * Set in onCreate so that ForgetPassStep3Activity can finish this screen after a successful
     * reset.
     */
    public static ForgetPassStep2Activity instance=null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance=this;
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from updating the views of a destroyed activity.
		if (time!=null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.forget_pass_step2);
        mapInfos=(HashMap<String, String>) getIntent().getSerializableExtra("infos");
        // The earlier captcha response arrives under the extra name mapInvestList but is stored in
        // mapCode.
        mapCode=(HashMap<String, String>) getIntent().getSerializableExtra("mapInvestList");
        title_two_back=(Button) findViewById(R.id.title_two_back);
        title_two_back.setOnClickListener(this);
        btn_get_code=(Button) findViewById(R.id.btn_get_code);
        btn_get_code.setOnClickListener(this);
        title_two_name=(TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("忘记密码");
        rel_id_card=(RelativeLayout) findViewById(R.id.rel_id_card);
        et_phone_no=(EditText) findViewById(R.id.et_phone_no);
        et_id_card=(EditText) findViewById(R.id.et_id_card);
    	et_verify_code=(EditText) findViewById(R.id.et_verify_code);
    	ln_voice=(LinearLayout) findViewById(R.id.ln_voice);
    	voice_validate=(TextView) findViewById(R.id.voice_validate);
    	next_step=(Button) findViewById(R.id.next_step);
    	next_step.setOnClickListener(this);
	    // 60 000 ms in 1 000 ms ticks: the code button stays disabled, showing the seconds left,
	    // until the countdown ends.
	    time = new TimeCount(60000, 1000);
        time.start();
        SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMddHHmmss");
		Date   curDate  =   new    Date(System.currentTimeMillis());  
		curTime = sdf.format(curDate);//获取当前时间
		// The second character of auhStsBit decides the ID card row: "1" shows it, anything else
		// hides it. The value needs at least two characters for substring(1, 2), and without the
		// key the row keeps its layout visibility.
		if (mapInfos!=null&&mapInfos.containsKey("auhStsBit")) {
			String stas=mapInfos.get("auhStsBit").substring(1, 2);
			if ("1".equals(stas)) {
				rel_id_card.setVisibility(View.VISIBLE);
			}else {
				rel_id_card.setVisibility(View.GONE);
			}
		}
		
    }
	
	@Override
    protected void initData() {
        super.initData();
        phoneNo=mapInfos.get("mbPhn");
        userId=mapInfos.get("ciNo");
        et_phone_no.setText(TextUtil.setreplace(phoneNo));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;
            case R.id.btn_get_code:
                // Type "0" asks for a text code; the voice link uses "1".
                getCaptcha("0");
                break;
            case R.id.next_step:
            	// The ID card is validated only when its row is visible, as decided in initView.
            	if (rel_id_card.isShown()) {
            		//传身份证号
            		String idcard=et_id_card.getText().toString().trim();
            		if (idcard.equals("")) {
						showToast("请输入身份证号码！");
						// Each early return closes the click trace so that every onClickEventEnter
						// has a matching exit.
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
            		if (!RegularExp.patternIdcard(idcard)) {
						showToast("身份证格式不正确,请重新输入");
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
				}
            	if (et_verify_code.getText().toString().trim().equals("")) {
					showToast("请输入验证码！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
            	// A response without TXN_CD means fetching the code failed, so verification is not
            	// sent; the server message is shown when a response exists.
            	if (mapCode==null||!mapCode.containsKey("TXN_CD")||TextUtils.isEmpty(mapCode.get("TXN_CD"))) {//为空就是获取数据失败
            		showToast(mapCode!=null?mapCode.get("returnMsg"):getString(R.string.load_data_error));
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
            	
            	checkCaptcha();
                
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    //获取验证码
  	private void getCaptcha(final String codeType){
  		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(this);
			// The lock tells the handler which kind of code was requested. vs is first assigned
			// when the countdown ends, which is also when btn_get_code becomes clickable.
			if (codeType.equals("0")) {
				vs.unlock();
			}else {
				vs.setLock();
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						mapCode=GetDataMethod.getCaptcha(ForgetPassStep2Activity.this,curTime, phoneNo,"2",mapInfos.get("ciNm"),mapInfos.get("ciNo"),codeType);
					} catch (Exception e) {
						// Clearing mapCode makes the handler report a load error and blocks the
						// next-step check until a code is fetched again.
						mapCode=null;
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(1);
				}
			}).start();
		}
  	}
  	
  	//校验验证码
  	private void checkCaptcha(){
  		if (!NetUtil.isNetworkConnected(this)) {
			showToast("亲，您的网络不给力哦");
		} else {
			showProgressDialog(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The input fields are read on this worker thread; an exception leaves
						// mapInvestList at its earlier value and message 3 is still posted.
						mapInvestList=GetDataMethod.checkCaptcha(ForgetPassStep2Activity.this, curTime, mapInfos.get("ciNm"), mapInfos.get("ciNo"), mapInfos.get("mbPhn"), et_verify_code.getText().toString().trim(), et_id_card.getText().toString().trim(),mapCode.get("TXN_CD"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					mHandler.sendEmptyMessage(3);
				}
			}).start();
		}
  	}
    
  	
  	/* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // 参数依次为总时长,和计时的时间间隔
        }
 
        @Override
        public void onFinish() {// 计时完毕时触发
        	btn_get_code.setText("获取验证码");
        	btn_get_code.setClickable(true);
        	btn_get_code.setBackgroundResource(R.drawable.quit_btn_selector);
        	ln_voice.setVisibility(View.VISIBLE);
        	
        	
        	// A new span is built at every expiry; its callback asks for a voice code with type
        	// "1".
        	vs=new VoiceClickSpan(new VoiceClickSpan.onExternalListener() {
				@Override
				public void onCalling() {
					getCaptcha("1");
				}
			});
			vs.setVoiceTextView(voice_validate, context);
			
        }
 
        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
        	btn_get_code.setClickable(false);
        	// Integer division gives whole seconds, e.g. 42 500 ms shows 42.
        	btn_get_code.setText(millisUntilFinished / 1000 + "秒重新发送");
        	btn_get_code.setBackgroundResource(R.drawable.cancel_bg_clicked);
        }
    }
    
  	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			CancelProgressDialog();
			switch (msg.what) {
			case 1:
				//获取验证码
				if (mapCode!=null) {
					showToast(mapCode.get("returnMsg"));
					// Return codes "1" and "0" both count as success: the countdown restarts, and
					// the voice row is hidden only when it is showing and vs is unlocked, meaning
					// a text code was requested.
					if ("1".equals(mapCode.get("returnCode"))||"0".equals(mapCode.get("returnCode"))) {
						if (ln_voice.getVisibility()==View.VISIBLE&&!vs.isLock()) {
							ln_voice.setVisibility(View.INVISIBLE);
						}
						time.start();
					}else {
						vs.setVoiceTextView(voice_validate, context);
						showToast(mapCode.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			case 3:
				//校验验证码是否一致
				if (mapInvestList!=null) {
					if ("1".equals(mapInvestList.get("returnCode"))||"0".equals(mapInvestList.get("returnCode"))) {
						// Step 3 gets the user id, name, phone, entered code and TXN_CD for its
						// reset request; this screen stays open and step 3 later closes it through
						// instance.
						Intent it=new Intent(ForgetPassStep2Activity.this,ForgetPassStep3Activity.class);
						it.putExtra("userId", userId);
						it.putExtra("name", getIntent().getStringExtra("name"));
						it.putExtra("mobile", phoneNo);
						it.putExtra("code", et_verify_code.getText().toString().trim());
						it.putExtra("txn", mapCode.get("TXN_CD"));
						startActivity(it);
					}else {
						showToast(mapInvestList.get("returnMsg"));
					}
				}else{
					showToast(getString(R.string.load_data_error));
				}
				break;
			default:
				break;
			}
		}
	};
}
