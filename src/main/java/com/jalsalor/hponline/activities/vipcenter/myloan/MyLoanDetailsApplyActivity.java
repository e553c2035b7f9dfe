/*
 * Shows one loan's details from the map passed in the intent and lets the user end that loan
 * through a background request. initView reads the "itemMap" extra and binds the views. initData
 * fills the text views and copies the fields the request needs. The end button calls endLoan,
 * which runs GetDataMethod.endMyLoan on a new thread, stores the result in mapReturn and posts
 * message 4097 to mHandler. mHandler dismisses the progress dialog, shows the returned message and
 * closes the screen when returnCode is "1" or "0".
 */
package com.jalsalor.hponline.activities.vipcenter.myloan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class MyLoanDetailsApplyActivity extends NomalBaseActivity {
    private TextView title_two_name;
    private Button btn_back, btn_end;
    private TextView tv_loan_id,tv_loan_status,tv_loan_sum,tv_loan_rate;//借款编号,贷款状态,借款金额,借款利率
    private TextView tv_loan_endline,tv_repay_way,tv_apply_time;//借款期限,还款方式,申请时间

    /**
     * Loan row received under the "itemMap" extra. initData reads it without a null check, so the
     * starting intent must carry this extra.
     */
    private HashMap<String, String> mapIntent;
    /**
     * Written by the worker thread in endLoan and read by mHandler after message 4097 arrives.
     * Null means the call returned nothing and leads to the load-error toast.
     */
    private HashMap<String, String> mapReturn;

    private String lnno,jiekje,jiekqx,jiekll,jiekqxdw;//借款编号,借款金额，借款期限,借款利率,借款期限单位

    /**
     * Handles the result of endLoan on the handler's thread, so the views are never touched from
     * the worker. Both "1" and "0" count as success and finish the activity. Any other returnCode
     * only toasts returnMsg and keeps the screen open, so the user can tap end again.
     */
    private Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4097:
                    CancelProgressDialog();
                    if(mapReturn != null){
                        if("1".equals(mapReturn.get("returnCode")) || "0".equals(mapReturn.get("returnCode"))){
                            showToast(mapReturn.get("returnMsg"));
                            finish();
                        }else{
                            showToast(mapReturn.get("returnMsg"));
                        }
                    }else{
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // The extra is read before the layout is set; every later use of mapIntent in initData
        // depends on this assignment.
        mapIntent = (HashMap<String, String>) this.getIntent().getSerializableExtra("itemMap");
        baseSetContentView(R.layout.myloan_details_apply);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("借款详情");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);

        tv_loan_id = (TextView) findViewById(R.id.tv_loan_id);
        tv_loan_status = (TextView) findViewById(R.id.tv_loan_status);
        tv_loan_sum = (TextView) findViewById(R.id.tv_loan_sum);
        tv_loan_rate = (TextView) findViewById(R.id.tv_loan_rate);
        tv_loan_endline = (TextView) findViewById(R.id.tv_loan_endline);
        tv_repay_way = (TextView) findViewById(R.id.tv_repay_way);
        tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);

        btn_end = (Button) findViewById(R.id.btn_end);
        btn_end.setOnClickListener(this);

        getTitle(title_two_name, "借款详情");
    }

    @Override
    protected void initData() {
        super.initData();
        tv_loan_id.setText(mapIntent.get("lnNm"));
        tv_loan_status.setText(mapIntent.get("CLnSts"));
        tv_loan_sum.setText(PublicUtil.formatMoney(mapIntent.get("aplLnAmt")));
        // String concatenation turns a missing key into the text "null" followed by the suffix;
        // the term line below behaves the same way.
        tv_loan_rate.setText(mapIntent.get("aplLnRrate") + "％");
        tv_loan_endline.setText(mapIntent.get("aplLnTerm") + mapIntent.get("CLNTERMUNIT"));
        tv_repay_way.setText(mapIntent.get("CPayMeth"));
        tv_apply_time.setText(mapIntent.get("aplDt"));

        // These values are what endLoan sends, read under the list's keys shown above.
        lnno = mapIntent.get("lnNo");
        jiekje = mapIntent.get("aplLnAmt");
        jiekqx = mapIntent.get("aplLnTerm");
        jiekll = mapIntent.get("aplLnRrate");
        jiekqxdw = mapIntent.get("LNTERMUNIT");
    }

    private void endLoan(){
        // Connectivity is checked before the progress dialog is shown, so an offline tap only
        // shows a toast and leaves no dialog to cancel.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.network_error));
            return;
        }

        // The dialog stays up until mHandler cancels it on message 4097.
        showProgressDialog(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The network call runs off the UI thread. It sends the current time, the session
                // id held by UskyApplication and the five values copied in initData.
                mapReturn = GetDataMethod.endMyLoan(MyLoanDetailsApplyActivity.this, Constants.getCurTime(), UskyApplication.sessionId, lnno, jiekje, jiekqx, jiekll,jiekqxdw);
                mHandler.sendEmptyMessage(4097);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // The enter and exit trace calls bracket the whole handler, so the exit call must stay
        // after the switch.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_two_back:
                this.finish();
                break;
            case R.id.btn_end:
                endLoan();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
