/*
 * Lets the user choose a start date and an end date and returns them to the calling activity. Each
 * calendar icon opens a date picker that writes into its own TextView. The query button checks
 * that both dates are filled and that DateUtils.getAfterDays accepts the pair, then finishes with
 * RESULT_OK and the dates as the startTime and endTime extras. Back and cancel finish without
 * setting a result.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.custom.view.DatePickerHelper;
import com.jalsalor.hponline.hq.R;

public class MakeCustomTimeActivity extends NomalBaseActivity {
    private Button btn_back;
    private TextView title_two_name;
    private ImageView img_chose_time1, img_chose_time2;
    private TextView tv_begin_time, tv_end_time;//开始时间和结束时间
    private Button btn_query, btn_cancel;//查询和取消按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.make_custom_time);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("自定义时间");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);

        //日期选择
        img_chose_time1 = (ImageView) findViewById(R.id.img_chose_time1);
        img_chose_time1.setOnClickListener(this);
        img_chose_time2 = (ImageView) findViewById(R.id.img_chose_time2);
        img_chose_time2.setOnClickListener(this);

        tv_begin_time = (TextView) findViewById(R.id.tv_begin_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        btn_query = (Button) findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.img_chose_time1:
                // DatePickerHelper is given the target TextView, and at query time the chosen date
                // is read back from that view's text.
                new DatePickerHelper(MakeCustomTimeActivity.this, tv_begin_time).showDialog("请选择日期");
                break;

            case R.id.img_chose_time2:
                new DatePickerHelper(MakeCustomTimeActivity.this, tv_end_time).showDialog("请选择日期");
                break;
            case R.id.btn_query:

                String startTime = tv_begin_time.getText().toString().trim();
                String endTime = tv_end_time.getText().toString().trim();
                // An unfilled field gives an empty string after trim, which stops the query with a
                // prompt.
                if (startTime == null || "".equals(startTime)) {
                    showToast("请选择开始时间");
                    // Each early return calls onClickEventExit itself, so every onClickEventEnter
                    // stays paired with an exit.
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (endTime == null || "".equals(endTime)) {
                    showToast("请选择结束时间");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }

                // If getAfterDays returns false, the range is rejected and the activity stays
                // open.
                boolean isWhat = DateUtils.getAfterDays(startTime, endTime);
                if (isWhat == false) {
                    showToast("结束时间必须大于开始时间");
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                } else {
                    // The class set on this Intent launches nothing. setResult only hands the
                    // extras back to the activity that started this one for a result.
                    Intent intent = new Intent(MakeCustomTimeActivity.this, FundFlowActivity.class);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }

        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
