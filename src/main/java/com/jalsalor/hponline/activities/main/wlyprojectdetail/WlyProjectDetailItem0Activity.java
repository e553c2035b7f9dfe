/*
 * Shows the product introduction for one plan. initView reads plan_id and the ISHQ flag from the
 * launching Intent and binds the views. When the device is online, getData fetches the plan
 * details into mapReturn on a worker thread. refreshItfData then checks returnCode and, on "1",
 * initview copies the fields into the views. ISHQ changes two labels, reveals three extra rows and
 * decides which fields fill the exit-rule and return-time rows, while the fee list is decoded from
 * a JSON array string.
 */
package com.jalsalor.hponline.activities.main.wlyprojectdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: WlyProjectDetailItem0Activity
 * @Description: 计划详情 产品简介
 */

public class WlyProjectDetailItem0Activity extends BaseActivity {
    private String plan_id;
    private TextView tv_name, tv_js, tv_backtime, tv_backtype,
            tv_fee, tv_isback, tv_isback_rule, tv_jhqx, tv_drsx, tv_bzms,tv_backtime0;
    private LinearLayout layout_jhqx, layout_drsx, layout_bzms;
    /**
     * Written by the worker thread in getData and read on refresh. It starts as an empty map and
     * is replaced by the call's result, or by null when the call throws.
     */
    private HashMap<String, String> mapReturn = new HashMap<String, String>();
    /**
     * Read from the "ISHQ" Intent extra, defaulting to false when absent. It chooses the labels,
     * the extra rows and the fields used in initview.
     */
    private boolean ISHQ = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.wlyproject_detail_item0);
        Intent intent=getIntent();
        plan_id = intent.getStringExtra("plan_id");
        ISHQ = intent.getBooleanExtra("ISHQ",false);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_js = (TextView) findViewById(R.id.tv_js);
        tv_backtime = (TextView) findViewById(R.id.tv_backtime);
        tv_backtype = (TextView) findViewById(R.id.tv_backtype);
        tv_isback = (TextView) findViewById(R.id.tv_isback);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_isback_rule = (TextView) findViewById(R.id.tv_isback_rule);
        setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
        layout_jhqx = (LinearLayout) findViewById(R.id.layout_jhqx);
        layout_drsx = (LinearLayout) findViewById(R.id.layout_drsx);
        layout_bzms = (LinearLayout) findViewById(R.id.layout_bzms);
        tv_jhqx = (TextView) findViewById(R.id.tv_jhqx);
        tv_drsx = (TextView) findViewById(R.id.tv_drsx);
        tv_bzms = (TextView) findViewById(R.id.tv_bzms);
        tv_backtime0 = (TextView) findViewById(R.id.tv_backtime0);
        // Only ISHQ mode changes these labels and shows the three extra rows; otherwise the
        // layout's own content stands.
        if(ISHQ){
            tv_isback_rule.setText("退出规则：");
            tv_backtime0.setText("预期利率：");
            layout_jhqx.setVisibility(View.VISIBLE);
            layout_drsx.setVisibility(View.VISIBLE);
            layout_bzms.setVisibility(View.VISIBLE);
        }
        getData();
    }
    private void getData() {
        // Offline, no request is made and no progress dialog opens, so the views keep their layout
        // content.
        if (!NetUtil.isNetworkConnected(this)) {//没网络
            showToast("亲，您的网络不给力哦");
        } else {
            showProgressDialog(this);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // If this call throws, mapReturn is set to null so the load-error message
                        // is shown.
                        mapReturn = GetDataMethod.WLYProjectDetails(context,plan_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mapReturn = null;
                    }
                    dataLoadHandler.sendEmptyMessage(210);
                }

            }).start();
        }
    }
    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        try {
            // Closed first so the dialog goes away for success, error code and null result alike.
            CancelProgressDialog();
            if (mapReturn != null) {
                // Only returnCode "1" fills the views; any other code shows the server's returnMsg
                // from the same map.
                if ("1".equals(mapReturn.get("returnCode"))) {
                    initview();
                }else {
                    showToast(mapReturn.get("returnMsg"));
                }
            } else {
                showToast(getString(R.string.load_data_error));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    private void initview() {
        if (ISHQ) {
            // exitRul separates lines with "|"; each becomes <br> so Html.fromHtml breaks there,
            // e.g. "a|b" becomes "a<br>b" and shows on two lines.
            String exitRul = mapReturn.get("exitRul").replace("|", "<br>");
            tv_isback.setText(Html.fromHtml(exitRul));
            tv_backtime.setText("年化" + mapReturn.get("rate") + "%(每一笔投资以加入计划时利率为准)");
            tv_drsx.setText(mapReturn.get("limit_ivsamt"));
            // term and term_unit are joined with no space, e.g. "30" and a day unit give "30"
            // followed directly by the unit, both at the start and inside the note.
            tv_jhqx.setText(mapReturn.get("term") + mapReturn.get("term_unit") + "(最短持有1天，最长投资期限为" + mapReturn.get("term") + mapReturn.get("term_unit") + "以投资者实际期限内申请退出日为持有计划的最终退出日期)");
            tv_bzms.setText(mapReturn.get("securit_pattern"));
        } else {
            tv_isback.setText(Html.fromHtml(mapReturn.get("ahead_exit_way")));
            tv_backtime.setText(mapReturn.get("exit_date"));
        }
        tv_name.setText(mapReturn.get("plan_name"));
        tv_js.setText(Html.fromHtml(mapReturn.get("plan_desc")));
        tv_backtype.setText(mapReturn.get("expire_exit_way"));
        // Lets links inside the HTML of tv_isback and tv_js be clicked.
        tv_isback.setMovementMethod(LinkMovementMethod.getInstance());
        tv_js.setMovementMethod(LinkMovementMethod.getInstance());
        // fee_arr holds a JSON array of objects with fee_typ_desc and fee_rate; each becomes one
        // line "desc:rate%", e.g. desc "A", rate "0.5" gives "A:0.5%" plus a newline. An empty or
        // null value skips parsing and is set as it is.
        String fee_arr=mapReturn.get("fee_arr");
        try {
            if(!TextUtils.isEmpty(fee_arr)){
                JSONArray farr=new JSONArray(fee_arr);
                // Cleared after parsing so the raw JSON text is replaced by the built lines; if an
                // entry fails mid-loop, the lines built so far are shown.
                fee_arr="";
                for(int i=0;i<farr.length();i++){
                    JSONObject obj=farr.getJSONObject(i);
                    fee_arr+=obj.getString("fee_typ_desc")+":"+obj.getString("fee_rate")+"%\n";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tv_fee.setText(fee_arr);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only a default branch exists, so clicks are handled by the base class alone.
        switch (v.getId()) {
            default:
                break;

        }
    }

}
