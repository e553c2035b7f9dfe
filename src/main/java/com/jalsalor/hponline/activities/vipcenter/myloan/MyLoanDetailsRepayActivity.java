/*
 * Shows a repayable loan's details, loads its outstanding amounts, repaid amounts and extension
 * data from the server, and sends the user on to the repay or extension screens. initData reads
 * the "itemMap" extra and picks which action buttons to show from its lnSts value. It then fills
 * the summary views and starts getDetailInfos. getDetailInfos fetches the details on a worker
 * thread into mapReturn and posts message 210 to the base class's dataLoadHandler, and
 * refreshItfData renders mapReturn. The repay buttons open a dialog whose radio choice sets
 * rtnsts, which is forwarded with the loan map to ApplyRepayActivity. Two header rows expand and
 * collapse detail sections.
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class MyLoanDetailsRepayActivity extends NomalBaseActivity {
    private TextView title_two_name;
    private Button btn_back, btn_apply_repay, btn_apply_extension, btn_apply_repay1;
    /**
     * Holds the latest repay dialog so its two buttons can dismiss it; each showDialog call
     * replaces it with a new one.
     */
    private AlertDialog dialog;
    /**
     * Each flag is true while its section is collapsed. A click on the section's header row flips
     * the flag and swaps the border line, the section's visibility and the arrow image together.
     */
    private boolean mExtendFlag = true;
    private boolean mRepayFlag = true;
    private LinearLayout lin_btn, more_extension_info, more_repay_info;
    //延期信息
    private TextView tv_extension_money, tv_extension_endline, tv_extension_times;
    //借款信息
    private TextView tv_loan_id, tv_loan_status, tv_loan_sum, tv_loan_rate;//借款编号,贷款状态,借款金额,借款利率
    private TextView tv_loan_endline, tv_repay_way, tv_apply_time;//借款期限,还款方式,申请时间
    //待还明细
    private TextView tv_later_repay_principal, tv_later_repay_interest, tv_later_overdue_interest, tv_later_fee;
    //已还明细
    private TextView tv_repayed_principal, tv_repayed_interest, tv_repayed_overdue_interest, tv_repayed_fee;

    /**
     * rtnsts starts as "1" and is set to "1" or "0" by the dialog's radio group. It is passed to
     * ApplyRepayActivity. Each new dialog resets it to match the option that dialog shows.
     */
    private String lnno, rtnsts = "1";// 借款编号,还款类型
    private HashMap<String, String> mapIntent;
    /**
     * Filled by the worker thread in getDetailInfos. refreshItfData treats null as a load failure.
     */
    private HashMap<String, String> mapReturn;

    private ImageView extension_img_arrow, repay_img_arrow;
    private TextView tv_border6, tv_border7;
    private RelativeLayout rel_extension_info, rel_repay_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.myloan_details_repay);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("借款详情");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);

        more_extension_info = (LinearLayout) findViewById(R.id.more_extension_info);
        tv_border6 = (TextView) findViewById(R.id.tv_border6);
        tv_border7 = (TextView) findViewById(R.id.tv_border7);
        rel_extension_info = (RelativeLayout) findViewById(R.id.rel_extension_info);
        rel_extension_info.setOnClickListener(this);

        extension_img_arrow = (ImageView) findViewById(R.id.img_arrow);
        repay_img_arrow = (ImageView) findViewById(R.id.img_arrow1);
        rel_repay_detail = (RelativeLayout) findViewById(R.id.rel_repay_detail);
        rel_repay_detail.setOnClickListener(this);
        more_repay_info = (LinearLayout) findViewById(R.id.more_repay_info);

        lin_btn = (LinearLayout) findViewById(R.id.lin_btn);
        btn_apply_repay = (Button) findViewById(R.id.btn_apply_repay);
        btn_apply_repay.setOnClickListener(this);
        btn_apply_extension = (Button) findViewById(R.id.btn_apply_extension);
        btn_apply_extension.setOnClickListener(this);
        btn_apply_repay1 = (Button) findViewById(R.id.btn_apply_repay1);
        btn_apply_repay1.setOnClickListener(this);

        tv_loan_id = (TextView) findViewById(R.id.tv_loan_id);
        tv_loan_status = (TextView) findViewById(R.id.tv_loan_status);
        tv_loan_sum = (TextView) findViewById(R.id.tv_loan_sum);
        tv_loan_rate = (TextView) findViewById(R.id.tv_loan_rate);
        tv_loan_endline = (TextView) findViewById(R.id.tv_loan_endline);
        tv_repay_way = (TextView) findViewById(R.id.tv_repay_way);
        tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);

        tv_extension_money = (TextView) findViewById(R.id.tv_extension_money);
        tv_extension_endline = (TextView) findViewById(R.id.tv_extension_endline);
        tv_extension_times = (TextView) findViewById(R.id.tv_extension_times);

        tv_later_repay_principal = (TextView) findViewById(R.id.tv_later_repay_principal);
        tv_later_repay_interest = (TextView) findViewById(R.id.tv_later_repay_interest);
        tv_later_overdue_interest = (TextView) findViewById(R.id.tv_later_overdue_interest);
        tv_later_fee = (TextView) findViewById(R.id.tv_later_fee);
        tv_repayed_principal = (TextView) findViewById(R.id.tv_repayed_principal);
        tv_repayed_interest = (TextView) findViewById(R.id.tv_repayed_interest);
        tv_repayed_overdue_interest = (TextView) findViewById(R.id.tv_repayed_overdue_interest);
        tv_repayed_fee = (TextView) findViewById(R.id.tv_repayed_fee);

        getTitle(title_two_name, "借款详情");
    }

    @Override
    protected void initData() {
        super.initData();
        // Here the extra is read in initData rather than initView. lnSts must be present, because
        // the checks below call equals on it directly.
        mapIntent = (HashMap<String, String>) this.getIntent().getSerializableExtra("itemMap");

        // Statuses "10", "11", "12", "90", "98" and "99" hide the whole button row. "06" and "07"
        // show the first repay button and the extension button, and "08" and "09" show only the
        // second repay button. Any other status leaves the layout's default visibility.
        if (mapIntent.get("lnSts").equals("10")
                || mapIntent.get("lnSts").equals("11")
                || mapIntent.get("lnSts").equals("12")
                || mapIntent.get("lnSts").equals("90")
                || mapIntent.get("lnSts").equals("98")
                || mapIntent.get("lnSts").equals("99")) {
            lin_btn.setVisibility(View.GONE);
        }else if(mapIntent.get("lnSts").equals("06") || mapIntent.get("lnSts").equals("07")){
            btn_apply_repay1.setVisibility(View.GONE);
            btn_apply_extension.setVisibility(View.VISIBLE);
            btn_apply_repay.setVisibility(View.VISIBLE);
        }else if(mapIntent.get("lnSts").equals("08") || mapIntent.get("lnSts").equals("09")){
            btn_apply_repay1.setVisibility(View.VISIBLE);
            btn_apply_extension.setVisibility(View.GONE);
            btn_apply_repay.setVisibility(View.GONE);
        }

        tv_loan_id.setText(mapIntent.get("lnNm"));
        tv_loan_status.setText(mapIntent.get("CLnSts"));
        tv_loan_sum.setText(PublicUtil.formatMoney(mapIntent.get("aplLnAmt")));
        tv_loan_rate.setText(mapIntent.get("aplLnRrate") + "％");
        tv_loan_endline.setText(mapIntent.get("aplLnTerm") + mapIntent.get("CLNTERMUNIT"));
        tv_repay_way.setText(mapIntent.get("CPayMeth"));
        tv_apply_time.setText(mapIntent.get("aplDt"));

        // getLoanDetails looks the loan up by lnno, so lnno must be set before getDetailInfos
        // starts the thread.
        lnno = mapIntent.get("lnNo");

        getDetailInfos();

    }

    private void getDetailInfos() {
        // This progress dialog is cancelled at the start of refreshItfData.
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mapReturn = GetDataMethod.getLoanDetails(MyLoanDetailsRepayActivity.this, Constants.getCurTime(), UskyApplication.sessionId, lnno);
                dataLoadHandler.sendEmptyMessage(210);
            }
        }).start();
    }

    /**
     * Renders the details only when returnCode is "1", a stricter test than the end-loan screen,
     * which also accepts "0". Any other code shows a toast with returnMsg and leaves the detail
     * views as the layout drew them.
     */
    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        CancelProgressDialog();
        if(mapReturn != null){
            if ("1".equals(mapReturn.get("returnCode"))) {
                tv_later_repay_principal.setText(PublicUtil.formatMoney(mapReturn.get("SRP_PRN_AMT")));
                tv_later_repay_interest.setText(PublicUtil.formatMoney(mapReturn.get("SRP_INT_AMT")));
                tv_later_overdue_interest.setText(PublicUtil.formatMoney(mapReturn.get("SRP_OVD_INT_AMT")));
                tv_later_fee.setText(PublicUtil.formatMoney(mapReturn.get("RST_PAY_AMT")));
                tv_repayed_principal.setText(PublicUtil.formatMoney(mapReturn.get("MST_PRN_AMT")));
                tv_repayed_interest.setText(PublicUtil.formatMoney(mapReturn.get("MST_INT_AMT")));
                tv_repayed_overdue_interest.setText(PublicUtil.formatMoney(mapReturn.get("MST_OVD_INT_AMT")));
                tv_repayed_fee.setText(PublicUtil.formatMoney(mapReturn.get("PAY_AMT")));

                tv_extension_money.setText(PublicUtil.formatMoney(mapReturn.get("zhanqje")));
                // The extension term is the raw count followed by a unit label from change. For
                // example, a count of "3" with unit code "3" shows as "3月", and an unknown unit
                // code shows the count alone.
                tv_extension_endline.setText(mapReturn.get("zhanqqx") + change(mapReturn.get("zhanqdw")));
                tv_extension_times.setText(mapReturn.get("zhanqcs"));
            }else{
                showToast(mapReturn.get("returnMsg"));
            }
        }else{
            showToast(getString(R.string.load_data_error));
        }
    }

    /**
     * Builds a new dialog on every call, so the radio state is never carried over from an earlier
     * dialog.
     */
    private void showDialog(){
        //创建相对于当前窗口的对话框
        dialog = new AlertDialog.Builder(this).create();

        //加载对话框布局
        View myView = LayoutInflater.from(this).inflate(R.layout.repay_way_dialog,null);
        myView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bidding_detail_buttom_menu_anim));

        //获取窗口对象
        Window window = dialog.getWindow();
        window.getAttributes();
        // show() runs before setContentView so that the dialog's own content is already installed
        // and the custom layout then replaces it; gravity and size are applied to the same window
        // afterwards.
        dialog.show();
        window.setContentView(myView);
        window.setGravity(Gravity.CENTER);//居中显示
        //设置窗口大小
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, 255);

        final RadioGroup rg_b_select = (RadioGroup)myView.findViewById(R.id.rg_b_select);
        final RadioButton rb_nomal = (RadioButton)myView.findViewById(R.id.rb_nomal);
        final RadioButton rb_early = (RadioButton)myView.findViewById(R.id.rb_early);
        rtnsts = rb_early.isChecked() ? "0" : "1";

        Button btn_cancel = (Button)myView.findViewById(R.id.btn_cancel);
        Button btn_positive = (Button)myView.findViewById(R.id.btn_positive);

        // rtnsts changes when a radio button is picked. If the user confirms without picking,
        // the option shown when the dialog opened is sent.
        rg_b_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if(i == rb_nomal.getId()){
                    rtnsts = "1";
                }else if(i == rb_early.getId()){
                    rtnsts = "0";
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Passes the loan map on unchanged under the same "itemMap" key it arrived with, together
        // with the rtnsts current at the moment of confirming.
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dialog.dismiss();

                Bundle bundle = new Bundle();
                bundle.putSerializable("itemMap", mapIntent);
                Intent intent = new Intent(MyLoanDetailsRepayActivity.this, ApplyRepayActivity.class);
                intent.putExtras(bundle);
                intent.putExtra("rtnsts", rtnsts);
                MyLoanDetailsRepayActivity.this.startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_two_back:
                this.finish();
                break;
            // Both repay buttons open the same dialog; for statuses "06" to "09", initData shows
            // only one of them.
            case R.id.btn_apply_repay1:
            case R.id.btn_apply_repay:
                showDialog();
                break;
            // The extension screen is started with no extras, so it receives neither the loan map
            // nor lnno from here.
            case R.id.btn_apply_extension:
                Intent intent1 = new Intent(MyLoanDetailsRepayActivity.this, ApplyExtensionActivity.class);
                MyLoanDetailsRepayActivity.this.startActivity(intent1);
                break;
            // The extension info and repay detail rows each toggle their own section; their flags
            // are independent, so both sections can be open at once.
            case R.id.rel_extension_info:
                if (mExtendFlag == true){
                    mExtendFlag =false;
                    tv_border6.setVisibility(View.GONE);
                    more_extension_info.setVisibility(View.VISIBLE);
                    extension_img_arrow.setBackgroundResource(R.drawable.arrow_down);

                }else{
                    mExtendFlag = true;
                    tv_border6.setVisibility(View.VISIBLE);
                    more_extension_info.setVisibility(View.GONE);
                    extension_img_arrow.setBackgroundResource(R.drawable.arrow);
                }
                break;
            case R.id.rel_repay_detail:
                if (mRepayFlag == true){
                    mRepayFlag =false;
                    tv_border7.setVisibility(View.GONE);
                    more_repay_info.setVisibility(View.VISIBLE);
                    repay_img_arrow.setBackgroundResource(R.drawable.arrow_down);
                }else{
                    mRepayFlag = true;
                    tv_border7.setVisibility(View.VISIBLE);
                    more_repay_info.setVisibility(View.GONE);
                    repay_img_arrow.setBackgroundResource(R.drawable.arrow);
                }

        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Maps a term unit code from "0" to "6" to its Chinese label, for example "0" to "天" and "6"
     * to "年". Null or any other value returns an empty string, so the term is then shown with no
     * unit.
     */
    private String change(String num){
        String result = "";
        if("0".equals(num)){
            result = "天";
        }else if("1".equals(num)){
            result = "周";
        }else if("2".equals(num)){
            result = "半月";
        }else if("3".equals(num)){
            result = "月";
        }else if("4".equals(num)){
            result = "季";
        }else if("5".equals(num)){
            result = "半年";
        }else if("6".equals(num)){
            result = "年";
        }
        return result;

    }
}
