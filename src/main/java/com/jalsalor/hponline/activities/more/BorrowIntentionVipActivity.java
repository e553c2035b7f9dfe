/*
 * Collects a loan application from the signed-in user: amount, term and term unit, rate, region,
 * address, repayment method and whether collateral is needed. initView fills the term-unit and
 * repayment-method choices from active rows of the local base-data table and caches session and
 * user fields. onClick routes every click and validates the form before loanApply sends it on a
 * background thread. That worker stores the reply in mapLoanList and posts message 1 to mHandler,
 * which closes the screen when returnCode is "0". Choosing a repayment method reloads the
 * term-unit choices through getdataunit, so unit_listdata, unit_list and ln_term_unit change
 * together.
 */
package com.jalsalor.hponline.activities.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.adapter.MyMKPoiInfoAdapter;
import com.jalsalor.hponline.city.CityPicker;
import com.jalsalor.hponline.common.constants.RegularExp;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.custom.view.HuzAlertDialog;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * VIP用户借款申请Activity.
 */
public class BorrowIntentionVipActivity extends NomalBaseActivity {
	
	/**
	 * Local database helper created in initView; getdataunit reuses it, so it must exist before
	 * any repayment method is picked.
	 */
	private DBService db;
	
	/**选择城市对话框*/
	private AlertDialog dlg=null;	
	/**标题*/
	private TextView title_two_name;
	/**返回、提交按钮*/
	private Button btn_back,btn_submit;
	/**所在地区、期限单位、还款方式*/
	private TextView location_msg,text_unit,text_hkfs;
	/**选择所在地区*/
	private CityPicker citypicker;
	
	/**个人借款额*/
	private EditText et_jkje;
	/**个人借款期限限制*/
	private EditText et_end_line;
	/**个人借款利率*/
	private EditText et_jkll;
	/**详细地址*/
	private EditText et_detail_address;

	/**是否需要抵押*/
	private RadioGroup need_rg;
	
	/**是否需要抵押*/
	private RadioButton rb;
	
	/**
	 * Each row map is read with the lowercase keys "fdataname" and "fdatacode". A position in
	 * unit_list or bank_list holds the display name of the row at the same position in
	 * unit_listdata or bank_listdata, so a dialog index works for both lists.
	 */
	private List<HashMap<String, String>> unit_listdata;
	private List<HashMap<String, String>> bank_listdata;
	private List<String> unit_list;
	private List<String> bank_list;

	
	/**产品类型*/
	private String prd_typ = "2";
	/**手机*/
	private String mch_phn;
	/**所在省份、城市代码*/
	private String prv_cd,cty_cd;
	/**是否需要抵押*/
	private String isneed = "0";
	
	
	/**
	 * Copied from the input fields in onClick, then read by the worker thread in loanApply; a
	 * submit only happens after every check on them passes.
	 */
	private String strtlrid,apl_ln_amt,ln_term;
	private String ln_rate;

	private String ci_nm;
	private String idno;
	
	/**
	 * Formatted once in initView as yyyyMMddHHmmss, so every submit from this screen instance
	 * sends the time the screen opened, not the time of the tap.
	 */
	private String curTime;
	private HashMap<String, String> mapLoanList;
	/**
	 * Codes of the chosen term unit and repayment method. They start as the first loaded row and
	 * change on each dialog pick.
	 */
	private String ln_term_unit;
	private String pay_meth;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

    }

	@Override
	protected void initView() {
		
		super.initView();
		baseSetContentView(R.layout.borrow_apply);	
		
		title_two_name =(TextView)findViewById(R.id.title_two_name);
		title_two_name.setText("借款申请");
		
		btn_back = (Button) findViewById(R.id.title_two_back);
		btn_back.setOnClickListener(this);
		location_msg =(TextView)findViewById(R.id.location_msg);
		location_msg.setOnClickListener(this);
		text_unit =(TextView)findViewById(R.id.text_unit);
		text_unit.setOnClickListener(this);
		text_hkfs=(TextView)findViewById(R.id.text_hkfs);
		text_hkfs.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		
		et_jkje = (EditText) findViewById(R.id.et_jkje);
		et_end_line=(EditText) findViewById(R.id.et_end_line);
		et_jkll=(EditText) findViewById(R.id.et_jkll);
		et_detail_address = (EditText) findViewById(R.id.et_detail_address);	

		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss"); 
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间      
		curTime = formatter.format(curDate);   

		db = new DBService(this);
		String sql= "SELECT " +
			"fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc " +
			"FROM tbl_app_basedata WHERE fdataType = 'DATA_QXDW' AND fparCode = 'DATA_QXDW' " +
			"and fdatastate='1'";
		unit_listdata = db.query(sql);
		
		unit_list = new ArrayList<String>();
		// Names are kept in query order. The first row, if any, becomes the default, so a submit
		// has a unit code even if the picker is never opened. With no rows ln_term_unit stays
		// null, and the term check then falls to its last branch.
		for (int i = 0; i < unit_listdata.size(); i++) {
			HashMap<String, String> unitmap = unit_listdata.get(i);
			unit_list.add(unitmap.get("fdataname"));
		}
		if (unit_listdata.size() > 0) {
			text_unit.setText(unit_list.get(0));
			ln_term_unit = unit_listdata.get(0).get("fdatacode");
		}

		String banksql= "SELECT " +
			"fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc " +
			"FROM tbl_app_basedata WHERE fdataType = 'DATA_HKFS' AND fparCode = 'DATA_HKFS' " +
			"and fdatastate='1'";
		bank_listdata = db.query(banksql);
		
		bank_list = new ArrayList<String>();
		for (int i = 0; i < bank_listdata.size(); i++) {
			HashMap<String, String> unitmap = bank_listdata.get(i);
			bank_list.add(unitmap.get("fdataname"));
		}
		if (bank_listdata.size() > 0) {
			 text_hkfs.setText(bank_list.get(0));
			pay_meth = bank_listdata.get(0).get("fdatacode");
		}		
		need_rg=(RadioGroup)findViewById(R.id.need_rg);
		getTitle(title_two_name, "借款申请"); 
		// Reads run inside a try, so a failure leaves the remaining fields null instead of
		// stopping the screen from opening.
		try{
		strtlrid=UskyApplication.sessionId;
	    ci_nm=UskyApplication.USERINFO.getCi_nm();
	    mch_phn=UskyApplication.USERINFO.getMb_phn();
	    idno=UskyApplication.USERINFO.getIdno();
		}catch (Exception e){
				
		}
	}

	/* (non-Javadoc)
	 * @see com.jalsalor.hponline.activities.base.NomalBaseActivity#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each path out of this method, including every early return in the submit branch, calls
		// onClickEventExit once, so each enter is matched by one exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		
		switch (v.getId()) {
			case R.id.title_two_back:
				finish();
				break;
			case R.id.btn_submit:
				// Checks run in a fixed order: empty fields, then number format, then ranges. The
				// first failure shows one toast and stops the submit.
				apl_ln_amt = et_jkje.getText().toString().trim();// 借款金额
				if (TextUtils.isEmpty(apl_ln_amt)) {
					showToast("请输入借款金额！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				ln_term=et_end_line.getText().toString().trim(); //借款期限
				if(TextUtils.isEmpty(ln_term)) {
					showToast("请输入借款期限！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				ln_rate = et_jkll.getText().toString().trim();
				if (TextUtils.isEmpty(ln_rate)) {
					showToast("请输入借款利率！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if(location_msg.getText().toString().trim().equals("")){
					showToast("请选择所在地区！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if(et_detail_address.getText().toString().trim().equals("")){
					showToast("请输入详细地址！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!RegularExp.patternFloat(apl_ln_amt)) {
					showToast("请输入正确的金额！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!RegularExp.patternFloat(ln_rate)) {
					showToast("请输入正确的借款利率！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (!RegularExp.patternNubmer(ln_term)) {
					showToast("请输入正确的借款期限！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Rate must lie in the range 1 to 100 inclusive; for example 0.5 and 120 fail,
				// while 1 and 100 pass.
				if((Double.valueOf(ln_rate)<1)||Double.valueOf(ln_rate)>100){
					showToast("利率请输入1-100的数值！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				// Amount must be between 10000 and 10000000 and a multiple of 1000. For example,
				// 25000 passes, 25500 fails the modulo test because 25500 % 1000 = 500, and 9000
				// fails the lower bound.
				if (Double.valueOf(apl_ln_amt) < 10000) {
					showToast("借款金额必须大于1万！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (Double.valueOf(apl_ln_amt) > 10000000){
					showToast("借款金额必须小于1000万!");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				if (Double.valueOf(apl_ln_amt)%1000 != 0){
					showToast("借款金额必须为1000的整数倍！");
					NBSEventTraceEngine.onClickEventExit();
					return;
				}
				 // The allowed term depends on the unit code: "0" needs at least 3, "2" needs 2 to
				 // 36, and "4" needs 1 to 3. Any other code, including null, needs 1 to 12. For
				 // example, 40 with unit "2" fails.
				 if ("0".equalsIgnoreCase(ln_term_unit)){
					 if (Integer.valueOf(ln_term)<3)
					 {
						 showToast("借款期限必须大于2天");
						 NBSEventTraceEngine.onClickEventExit();
						 return;
					 }
				  }else if ("2".equalsIgnoreCase(ln_term_unit)){
					  if (Integer.valueOf(ln_term)<2 || Integer.valueOf(ln_term)>36){
						  showToast("借款期限必须大于等于2个月小于等于36个月");
						  NBSEventTraceEngine.onClickEventExit();
						  return;
					  }
				  }else if ("4".equalsIgnoreCase(ln_term_unit)){
					  if (Integer.valueOf(ln_term)<1 || Integer.valueOf(ln_term)>3){
						  showToast(" 借款期限必须小于等于3年");
						  NBSEventTraceEngine.onClickEventExit();
						  return;
					  }
				  }else {
					  if (Integer.valueOf(ln_term)<1 || Integer.valueOf(ln_term)>12){
						  showToast("您输入的范围只能是1-12");
						  NBSEventTraceEngine.onClickEventExit();
						  return;
					  }
				  }
				 // Only the labels 不需要 and 需要 change isneed. Any other label keeps the previous
				 // value, which is "0" at start.
				 rb=(RadioButton)findViewById(need_rg.getCheckedRadioButtonId()); 
				 String need = rb.getText().toString();

				 if (need.equals("不需要")){
					 isneed = "0";
				 }else if (need.equals("需要")){
					 isneed = "1";
				 }
				loanApply();
				break;
			// These are the buttons of the city dialog built in showDialog and share this
			// listener, so dlg and citypicker already exist when these ids arrive.
			case R.id.cancel_btn:
				dlg.cancel();
				break;
			case R.id.confirm_btn:
				// prv_cd and cty_cd are set only here, so a submit sends the last confirmed
				// province and city. The submit check on location_msg depends on this text being
				// set.
				location_msg.setText(citypicker.getCity_string());
				prv_cd=citypicker.getProvinceCode();
				cty_cd=citypicker.getCityCode();
				
				dlg.cancel();
				break;
			case R.id.location_msg:	
				showDialog();
				break;
			case R.id.text_unit:
				showUnitDialog(unit_list);
				break;
			case R.id.text_hkfs:// 还款方式
				showBankDialog(bank_list);
				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**提交借款申请*/
	private void loanApply(){
		// When offline this returns before the progress dialog is shown, so nothing is left to
		// cancel.
		if(!NetUtil.isNetworkConnected(this)){
			showToast("亲，您的网络不给力哦");
			return;
		}
		    showProgressDialog(this);
			new Thread() {
				public void run() { 
					try {	     				
						// Passes the cached fields in the order GetDataMethod.loanApply takes
						// them; this screen sends an empty string at four positions.
						mapLoanList = GetDataMethod.loanApply(context,curTime,strtlrid,prd_typ,ci_nm,prv_cd,cty_cd,apl_ln_amt,ln_term,ln_term_unit,mch_phn,ln_rate,pay_meth,"","",isneed,"", idno);
					} catch (Exception e) {
						e.printStackTrace();
						mapLoanList = null;
					}
					// mapLoanList is assigned before this message is posted, null after a failure.
					// The handler reads it on the main thread.
					mHandler.sendEmptyMessage(1);
					CancelProgressDialog();
				}		 				
			}.start();
		}
			
		/**
		 * Created while the activity is built, so it runs on the main thread; only what == 1 is
		 * handled. A null map shows the generic load error. A returnCode of "0" shows the server
		 * message and closes the screen, and any other code shows the message and keeps the form
		 * for another try.
		 */
		private Handler mHandler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) { 							
					case 1:
						if (mapLoanList == null) {
							showToast(getString(R.string.load_data_error));
						} else if(mapLoanList.get("returnCode").equals("0")){
							showToast(mapLoanList.get("returnMsg")); 
							finish();
						}else{
							showToast(mapLoanList.get("returnMsg"));
						}
						break;
				}
			}
		};
	
	
	/*选择所在城市窗口*/
	private void showDialog(){
		
		// Each call builds a new dialog and CityPicker and replaces dlg and citypicker, so confirm
		// reads the picker from the dialog shown most recently.
		dlg = new AlertDialog.Builder(this).create();
		final View dialogView =getLayoutInflater().inflate(R.layout.choose_city_dialog, null);
	    //把动画设置到内容视图上
	    dialogView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bidding_detail_buttom_menu_anim));
	    dlg.setCanceledOnTouchOutside(true);
	    // The dialog is shown before its window gets the custom content. Clearing the focus flags
	    // lets the soft keyboard open inside the dialog.
	    dlg.show();
	    final Window window=dlg.getWindow();
	    window.getAttributes();
	    window.setContentView(dialogView);
	    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
	    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	    window.setGravity(Gravity.BOTTOM);
	    final RelativeLayout investrlt =(RelativeLayout) dialogView.findViewById(R.id.investrlt);
	  	// The height is known only after layout, so the posted runnable sizes the window to full
	  	// width and the content's height once layout has run; gravity keeps it at the bottom.
	  	investrlt.post(new Runnable(){
	      	 
	  			@Override
	  			public void run() {
	  				int popHeight = investrlt.getHeight();
	  				window.setLayout(LayoutParams.MATCH_PARENT, popHeight);
	  			}
	      	 });
	  	
	    citypicker = (CityPicker) dialogView.findViewById(R.id.citypicker);
	    Button cancel_btn=(Button)dialogView.findViewById(R.id.cancel_btn);
	    Button confirm_btn=(Button) dialogView.findViewById(R.id.confirm_btn);
	    cancel_btn.setOnClickListener(this);
	    confirm_btn.setOnClickListener(this);
	   }
	
	/**
	 * The label comes from the list passed in, and the code comes from unit_listdata at the same
	 * index. Both lists come from one query, so index which names the same row in each.
	 */
	@SuppressWarnings("unchecked")
	public void showUnitDialog(final List<String> unitlist){

			try {
				AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
				builder.setTitle(Html.fromHtml("<font color='black'>选择借款期限单位</font>"));
				MyMKPoiInfoAdapter Adapter = new MyMKPoiInfoAdapter(
						BorrowIntentionVipActivity.this, unitlist);
				builder.setAdapter(Adapter,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								text_unit.setText(unitlist.get(which));
								ln_term_unit = unit_listdata.get(which).get("fdatacode");
							}
						});
						
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	
	/**
	 * Picking a method also reloads the term units. Codes "13" or "10" exclude unit "0", codes
	 * "14" or "15" keep only unit "0", and any other code loads every active unit. In each case
	 * the first remaining unit becomes selected and replaces any earlier unit pick.
	 */
	@SuppressWarnings("unchecked")
	public void showBankDialog(final List<String> banklist){

			try {
				AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
				builder.setTitle(Html.fromHtml("<font color='black'>选择还款方式</font>"));
				MyMKPoiInfoAdapter Adapter = new MyMKPoiInfoAdapter(
						BorrowIntentionVipActivity.this, banklist);
				builder.setAdapter(Adapter,new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								text_hkfs.setText(banklist.get(which));
								pay_meth = bank_listdata.get(which).get("fdatacode");
								// 还款方式决定可选的期限单位
								if (pay_meth.equalsIgnoreCase("13") || pay_meth.equalsIgnoreCase("10"))
								{
									getdataunit(1,"0");
								}else if (pay_meth.equalsIgnoreCase("14") || pay_meth.equalsIgnoreCase("15"))
								{
									getdataunit(0,"0");
								}else
								{
									getdataunit(3,"");
								}
							}
						});
						
				AlertDialog dialog = builder.create();
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}
	
	/**
	 * 重新加载期限单位列表：mode为0时只取该单位，为1时排除该单位，其他取全部。
	 *
	 * @param mode 过滤方式
	 * @param limu 期限单位代码
	 */
	private void getdataunit(int mode, String limu) {
		String sql= "SELECT " +
			"fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc " +
			"FROM tbl_app_basedata WHERE fdataType = 'DATA_QXDW' AND fparCode = 'DATA_QXDW' " +
			"and fdatastate='1'";
		// Mode 0 keeps only code limu, mode 1 excludes it, and any other mode adds no filter. For
		// example, getdataunit(1,"0") returns every active unit except code "0".
		if (mode==0){
			sql=sql+"and fdatacode = '"+ limu +"'";
		}else if (mode==1){
			sql=sql+"and fdatacode != '"+ limu +"'";
			
		}

		// If the filter leaves no rows, unit_list becomes empty while text_unit and ln_term_unit
		// keep their previous values.
		unit_listdata =db.query(sql);
		unit_list = new ArrayList<String>();
		for (int i = 0; i < unit_listdata.size(); i++) {
			HashMap<String, String> unitmap = unit_listdata.get(i);
			unit_list.add(unitmap.get("fdataname"));
		}
		if (unit_listdata.size() > 0) {
			text_unit.setText(unit_list.get(0));
			ln_term_unit = unit_listdata.get(0).get("fdatacode");
		}
	}

}
