/*
 * Collects a loan request (name, amount, term with its unit, rate, phone, region and address),
 * validates it and submits it to the server on a worker thread. initView loads the term-unit
 * choices from the local base-data table and fills in the defaults. onClick handles the back
 * button, the unit and sex pickers, the region field, the city dialog's two buttons and the submit
 * button. Picker choices and validated input are kept in fields that loanApply passes to
 * GetDataMethod.loanApply. The result lands in mapLoanList, and message 1 hands it to mHandler on
 * the main thread.
 */
package com.jalsalor.hponline.activities.more;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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

public class BorrowIntentionActivity extends NomalBaseActivity {
    private Button btn_back;
    private Button btn_submit;
    private TextView location_msg;
    private TextView text_sex;
    private TextView text_unit;
    private TextView title_two_name;
    private String curTime;
    private EditText et_name;
    private EditText et_money;
    private EditText et_end_line;
    private EditText phone_no_msg;
    private EditText et_detail_address;
    private EditText et_jkll;
    /**
     * Term-unit rows in query order. unit_list holds their display names at the same indexes, so
     * one picker position selects both the label and its code.
     */
    private List<HashMap<String,String>> unit_listdata;
    private CityPicker citypicker;//城市选择
    /**
     * The city dialog currently open; it is replaced on each showDialog call and closed by its
     * cancel and confirm buttons.
     */
    private AlertDialog dlg = null;
    private List<String> unit_list;
    private List<String> sexlist;	//性别列表
    private HashMap<String,String> mapLoanList; //借款意向返回值
    private String strtlrid; //登录会话标识
    /**
     * A fixed product type sent with every request; nothing on this screen changes it.
     */
    private String prd_typ="1"; //产品类别
    private String apl_ln_amt;	//申请金额
    private String ln_term;	//借款期限
    private String ln_rate;	//借款利率
    private String pay_meth;
    private String idno;
    private String ci_nm;	//借款人姓名
    private String mch_phn;	//个人手机号码
    private String ln_term_unit;	//融资月限单位
    private String prv_cd; //省编码
    private String cty_cd; //市编码
    /**
     * Message 1 is posted after loanApply returns or fails. Code "0" shows the message and closes
     * the screen; any other code only shows the message, and a failure shows load_data_error.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mapLoanList == null) {
                        showToast(getString(R.string.load_data_error));
                    } else if (mapLoanList.get("returnCode").equals("0")){
                        showToast(mapLoanList.get("returnMsg"));
                        finish();
                    }else{
                        showToast(mapLoanList.get("returnMsg"));
                    }
                    break;

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.borrow_intention);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("借款意向");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        text_unit = (TextView) findViewById(R.id.text_unit);
        location_msg = (TextView) findViewById(R.id.location_msg);
        text_sex = (TextView) findViewById(R.id.text_sex);
        et_name = (EditText) findViewById(R.id.et_name);
        et_money = (EditText) findViewById(R.id.et_money);
        et_end_line = (EditText) findViewById(R.id.et_end_line);
        phone_no_msg = (EditText) findViewById(R.id.phone_no_msg);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        et_jkll = (EditText) findViewById(R.id.et_jkll);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        text_unit.setOnClickListener(this);
        text_sex.setOnClickListener(this);
        location_msg.setOnClickListener(this);
        //获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate =  new Date(System.currentTimeMillis());
        // Captured once when the view is built, as 14 digits from year to second, and sent by
        // loanApply. A screen left open keeps this first value.
        curTime = sdf.format(curDate);
        DBService db = new DBService(this);
        // Only active rows (fdatastate '1') of type DATA_QXDW are loaded as term units.
        String sql = "SELECT fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc FROM tbl_app_basedata WHERE fdataType = 'DATA_QXDW' AND fparCode = 'DATA_QXDW' and fdatastate='1'";
        unit_listdata = db.query(sql);
        unit_list = new ArrayList<String>();
        for (int i=0;i<unit_listdata.size();i++){
            HashMap<String, String> unitmap = unit_listdata.get(i);
            unit_list.add(unitmap.get("fdataname"));
        }
        // With no matching rows, the unit label stays unset and ln_term_unit stays null, which
        // sends the submit check to its 1-12 fallback range.
        if (unit_listdata.size()>0){
            text_unit.setText(unit_list.get(0));
            ln_term_unit = unit_listdata.get(0).get("fdatacode");
        }
        sexlist = new ArrayList<String>();
        sexlist.add("男");
        sexlist.add("女");
        // Defaults to the first entry; the chosen sex is kept only in this label's text.
        text_sex.setText(sexlist.get(0));
        try {
            // Any exception while reading the session id leaves strtlrid null, and the request is
            // still built later.
            strtlrid = UskyApplication.sessionId;
        }catch (Exception e){

        }
        getTitle(title_two_name,"借款意向");
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()){
            case R.id.title_two_back:
                finish();
                break;
            case R.id.text_unit:
                showUnitDialog(unit_list);
                break;
            case R.id.location_msg:
                showDialog();
                break;
            case R.id.text_sex:
                showSexDialog(sexlist);
                break;
            case R.id.btn_submit:
                // Required fields are checked in screen order and only the first empty one is
                // reported. Each early return closes the click trace before leaving.
                if (et_name.getText().toString().equals("")){
                    showToast("请输入姓名！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (et_money.getText().toString().trim().equals("")){
                    showToast("请输入借款金额！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (et_end_line.getText().toString().trim().equals("")){
                    showToast("请输入借款期限！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (et_jkll.getText().toString().trim().equals("")){
                    showToast("请输入借款利率！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (phone_no_msg.getText().toString().trim().equals("")){
                    showToast("请输入手机号码！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The region counts as filled only after the city dialog's confirm button has
                // written its text, which also sets the province and city codes.
                if (location_msg.getText().toString().trim().equals("")){
                    showToast("请选择所在地区！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (et_detail_address.getText().toString().trim().equals("")){
                    showToast("请输入详细地址！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // Trimmed copies are stored in fields because loanApply's worker thread reads them
                // later.
                apl_ln_amt = et_money.getText().toString().trim();//申请金额
                ln_term = et_end_line.getText().toString().trim();//融资月限
                ci_nm = et_name.getText().toString().trim();//姓名
                mch_phn = phone_no_msg.getText().toString().trim();//手机号
                ln_rate = et_jkll.getText().toString().trim();//利率
                if (!RegularExp.patternNubmer(apl_ln_amt)){
                    showToast("请输入正确的借款金额！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!RegularExp.patternNubmer(ln_term)){
                    showToast("请输入正确的借款期限！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!RegularExp.patternPhone(mch_phn)){
                    showToast("请输入正确的手机号码！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (!RegularExp.patternFloat(ln_rate)){
                    showToast("请输入正确的利率！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The rate must lie between 1 and 100 inclusive, so 0.5 and 100.5 fail while 1 and
                // 100 pass.
                if ((Double.valueOf(ln_rate)<1)||((Double.valueOf(ln_rate)>100))){
                    showToast("利率请输入1-100的数值！");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // The amount must be between 10000 and 10000000 inclusive and a whole multiple of
                // 1000. For example, 15500 leaves a remainder of 500 and is rejected, while 15000
                // leaves 0 and passes.
                if (Double.valueOf(apl_ln_amt)<10000){
                    showToast("借款金额必须大于1万!");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
               if (Double.valueOf(apl_ln_amt)>10000000){
                   showToast("借贷金额要小于1000万");
                   NBSEventTraceEngine.onClickEventExit();
                   return;
               }
               if  (Double.valueOf(apl_ln_amt)%1000!=0){
                   showToast("金额必须为1000的整数倍！");
                   NBSEventTraceEngine.onClickEventExit();
                   return;
               }
                // The allowed term depends on the unit code: "0" allows 2 to 30, "2" allows 2 to
                // 36, "4" allows 1 to 3, and any other code, null included, allows 1 to 12.
                if ("0".equalsIgnoreCase(ln_term_unit)){
                    if (Integer.valueOf(ln_term)<2 || Integer.valueOf(ln_term)>30){
                        showToast("借款期限必须大于1天且小于等于30天");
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
                        showToast("借款期限必须小于等于3年");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }else {
                    if (Integer.valueOf(ln_term)<1 || Integer.valueOf(ln_term)>12) {
                        showToast("您输入的范围只能是1-12");
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                }

                //提交借款
                loanApply();
                break;
            // The city dialog's buttons use this activity as their listener, so their ids are
            // handled alongside the screen's own views.
            case R.id.cancel_btn:
                dlg.cancel();
                break;
            case R.id.confirm_btn:
                // Copies the picker's text and its province and city codes into the fields that
                // the submit check and loanApply read.
                location_msg.setText(citypicker.getCity_string());
                prv_cd = citypicker.getProvinceCode();
                cty_cd = citypicker.getCityCode();
                dlg.cancel();
                break;

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //借款申请
    private void loanApply(){
       // With no connection, only a toast is shown; no progress dialog or request starts.
       if (!NetUtil.isNetworkConnected(this)){
           showToast("亲，您的网络不给力哦");
       }else{
           showProgressDialog(this);
           new Thread(){
               @Override
               public void run() {
                   try {
                       // Any exception from the request leaves mapLoanList null, which the handler
                       // reports as load_data_error.
                       mapLoanList = GetDataMethod.loanApply(context,curTime,strtlrid,prd_typ,ci_nm,prv_cd,cty_cd,
                               apl_ln_amt,ln_term,ln_term_unit,mch_phn,ln_rate,pay_meth,"","","",
                               "",idno);
                   } catch (Exception e) {
                       e.printStackTrace();
                       mapLoanList = null;
                   }
                   // Sent even after a failure, so the dialog closes and the handler reports it.
                   mHandler.sendEmptyMessage(1);
                   CancelProgressDialog();
               }
           }.start();
       }
    }

    private void showDialog() {

        dlg = new android.app.AlertDialog.Builder(this).create();
        View localview = this.getLayoutInflater().inflate(R.layout.choose_city_dialog, null);
        // 设置动画
        Animation localAnimation = AnimationUtils.loadAnimation(this,
                R.anim.bidding_detail_buttom_menu_anim);
        localview.setAnimation(localAnimation);
        dlg.setCanceledOnTouchOutside(true);
        // The window content is set after show, because an AlertDialog installs its own content
        // when first shown and would replace a layout set earlier.
        dlg.show();
        final Window localWindow = dlg.getWindow();
        localWindow.getAttributes();
        localWindow.setContentView(localview);
        // Clearing these flags lets the dialog window take focus and receive the soft keyboard,
        // which SOFT_INPUT_STATE_VISIBLE then asks to show.
        localWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        localWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        localWindow.setGravity(Gravity.BOTTOM);
        final RelativeLayout investrlt = (RelativeLayout) localview.findViewById(R.id.investrlt);
        // The height is read in a posted runnable because a view reports 0 before its first
        // layout. The window is then sized to full width and that height.
        investrlt.post(new Runnable() {
            @Override
            public void run() {
                int height = investrlt.getHeight();
                localWindow
                        .setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            }
        });
        // citypicker is reassigned on each open, so the confirm button reads the picker of the
        // dialog now on screen.
        citypicker = (CityPicker)localview.findViewById(R.id.citypicker);
        Button cancel_btn = (Button) localview.findViewById(R.id.cancel_btn);
        Button confirm_btn = (Button) localview.findViewById(R.id.confirm_btn);
        cancel_btn.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
    }
    //选择期限单位
    public void showUnitDialog(final List<String> unitlist) {
        try {
            AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
            builder.setTitle(Html.fromHtml("<font color='black'>选择单位</font>"));
            builder.setAdapter(new MyMKPoiInfoAdapter(BorrowIntentionActivity.this, unitlist), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    text_unit.setText(unitlist.get(which));
                    // The index which is used for both unitlist and unit_listdata, so the caller
                    // must pass unit_list, which was built in the same order.
                    ln_term_unit = unit_listdata.get(which).get("fdatacode");
                }
            });
            builder.create().show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    //选择性别
    public void showSexDialog(final List<String> sexlist) {
        try {
            AlertDialog.Builder builder = new HuzAlertDialog.Builder(this);
            builder.setTitle(Html.fromHtml("<font color='black'>选择性别</font>"));
            builder.setAdapter(new MyMKPoiInfoAdapter(BorrowIntentionActivity.this, sexlist), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the label text changes here; the choice is not stored in any field.
                    text_sex.setText(sexlist.get(which));
                }
            });
            builder.create().show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
