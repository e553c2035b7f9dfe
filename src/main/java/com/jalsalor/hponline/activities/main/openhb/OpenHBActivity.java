/*
 * Shows the red-packet screen for one loan. It takes ln_no from the launching intent and calls
 * GetDataMethod.OpenHB on a worker thread, which stores the result in mapReturn and posts message
 * 210 to dataLoadHandler. refreshItfData then reads that shared map on the UI thread, so it only
 * has something to show after a fetch has finished. It fills the status text, the packet totals
 * and one inflated row per claim record. Pull-down refetches from page 1, and the confirm button
 * either forwards the stored investment map to InvestmentActivity or sends a user without a
 * session to LoginActivity.
 */
package com.jalsalor.hponline.activities.main.openhb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenHBActivity extends NomalBaseActivity implements
        PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private TextView tv_open;
    private TextView tv_open_je;
    private TextView tv_open_ylq;
    private TextView tv_open_ay;
    private TextView tv_open_tip;
    /**
     * The key passed to GetDataMethod.OpenHB; initView takes it from selectInvestmap's LN_NO entry
     * when that map is present and non-empty, otherwise from the plain "ln_no" extra.
     */
    private String ln_no;
    private TextView title_two_name;
    private Button btn_back;
    private Button btn_confirm;
    private LinearLayout container;
    private LinearLayout list_df;
    /**
     * Written by the worker thread in getdata and read by refreshItfData and initTextview on the
     * UI thread.
     */
    private HashMap<String, Object> mapReturn;
    private LinearLayout lin_btn;

    /**
     * Holds every record received since the last page-1 load; addView always redraws from this
     * whole list, not just the latest page.
     */
    private List<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
    private int pageno = 1;
    private int pagesize = 15;
    /**
     * Set once a successful response carries no records; onFooterRefresh then stops asking for
     * more.
     */
    private boolean isAllFlag = false;
    private PullToRefreshView pullToRefreshView;

    private HashMap<String, String> selectInvestmap = new HashMap<String, String>();

    /**
     * Replaced with the PACKETINFO entry of every successful response before initTextview reads
     * the CD, TAMT, TCOUNT, LCOUNT and LAMT values.
     */
    private HashMap<String, String> PACKETINFO = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.open_hb);
        // The serialized map from the caller wins over the "ln_no" extra, and it is also the map
        // the confirm button later forwards.
        selectInvestmap = (HashMap<String, String>) getIntent().getSerializableExtra("selectInvestmap");
        if (selectInvestmap != null && !selectInvestmap.isEmpty()) {
            ln_no = selectInvestmap.get("LN_NO");
        } else {
            ln_no = getIntent().getStringExtra("ln_no");
        }
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("拆红包");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        list_df = (LinearLayout) findViewById(R.id.list_df);
        container = (LinearLayout) findViewById(R.id.container);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // This method registers only the header listener and turns pull-up loading off.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);

        container = (LinearLayout) findViewById(R.id.container);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_open = (TextView) findViewById(R.id.tv_open);
        tv_open_je = (TextView) findViewById(R.id.tv_open_je);
        tv_open_ylq = (TextView) findViewById(R.id.tv_open_ylq);
        tv_open_ay = (TextView) findViewById(R.id.tv_open_ay);

        tv_open_tip = (TextView) findViewById(R.id.tv_open_tip);

        btn_confirm.setOnClickListener(this);

        lin_btn = (LinearLayout) findViewById(R.id.lin_btn);
    }

    @Override
    protected void initData() {
        super.initData();
        getdata();
    }

    private void getdata() {
        // When offline, the method shows a toast and returns without a request or a progress
        // dialog.
        if (!NetUtil.isNetworkConnected(context)) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            showProgressDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network call runs off the UI thread, and the view updates wait for the
                    // 210 message.
                    mapReturn = GetDataMethod.OpenHB(context, ln_no);

                    dataLoadHandler.sendEmptyMessage(210);
                }
            }).start();

        }

    }

    @SuppressWarnings("unchecked")
    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        // Dismisses the dialog that getdata opened before starting the thread.
        CancelProgressDialog();
        pullToRefreshView.setVisibility(View.VISIBLE);
        if (mapReturn != null) {
            // 刷新界面
            if ("1".equals(mapReturn.get("returnCode"))) {

                List<HashMap<String, String>> data = (List<HashMap<String, String>>) mapReturn.get("listData");

                PACKETINFO = (HashMap<String, String>) mapReturn.get("PACKETINFO");
                initTextview();

                // An empty page marks the end of the data and leaves the rows already shown as
                // they are.
                if (data == null || data.size() == 0) {
                    isAllFlag = true;
                } else {
                    // On page 1 the old rows are cleared first, so a pull-down refresh replaces
                    // the list instead of adding the same records a second time.
                    if (pageno == 1) {
                        if (listdata != null) {
                            listdata.clear();
                        }
                    }
                    listdata.addAll(data);

                    /**
                     * 此处动态生成布局
                     */
                    addView(listdata, container);
                }
                if (listdata.size() > 0) {
                    /**
                     * 有数据
                     */
                    list_df.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                } else {
                    /**
                     * 无数据
                     */
                    list_df.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
            } else {
                showToast((String) mapReturn.get("returnMsg"));

                // On failure the rows already loaded stay visible; the empty placeholder appears
                // only when nothing has been loaded.
                if (listdata == null || listdata.size() == 0) {
                    list_df.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
            }
        } else {
            showToast(getString(R.string.load_data_error));
        }

        // Stops whichever refresh indicator matches the current page: the header for page 1 and
        // the footer for later pages.
        if (pageno == 1) {
            pullToRefreshView.onHeaderRefreshComplete();
        } else {
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Maps HAS_RED_PACKET to the status line: "1" shows the minimum investment CD and the invest
     * button, "2" shows that the packets are gone, "3" or "4" shows OPEN_PACKET_AMT, and any other
     * value shows that no packet was set. The totals below are filled only when PACKETINFO has
     * entries.
     */
    private void initTextview() {
        /**
         * 判断红包状态
         */

        String HAS_RED_PACKET = mapReturn.get("HAS_RED_PACKET").toString();
        // The tip and the button are hidden first, so the button ends up visible only in the "1"
        // branch.
        tv_open_tip.setVisibility(View.GONE);
        lin_btn.setVisibility(View.GONE);
        if ("1".equalsIgnoreCase(HAS_RED_PACKET)) {
            tv_open.setText("投资满" + PACKETINFO.get("CD").toString() + "元可参与抢红包！");
            lin_btn.setVisibility(View.VISIBLE);
        } else if ("2".equalsIgnoreCase(HAS_RED_PACKET)) {
            tv_open.setText("您来晚了，红包已抢光！");
        } else if ("3".equalsIgnoreCase(HAS_RED_PACKET) || "4".equalsIgnoreCase(HAS_RED_PACKET)) {
            tv_open.setText("您抢到" + mapReturn.get("OPEN_PACKET_AMT").toString() + "元");
        } else {

            tv_open.setText("借款人没有设置红包");
        }

        if (!PACKETINFO.isEmpty()) {

            tv_open_je.setText("总金额:" + PACKETINFO.get("TAMT") + "元");

            String s = PACKETINFO.get("TCOUNT");
            // A missing or non-numeric TCOUNT falls back to 0 instead of throwing; LCOUNT below is
            // handled the same way.
            int inttcount = 0;
            try {
                inttcount = Integer.valueOf(s);
            } catch (Exception e) {

            }

            int intlcount = 0;
            try {
                intlcount = Integer.valueOf(PACKETINFO.get("LCOUNT"));
            } catch (Exception e) {

            }

            // Claimed count is TCOUNT minus LCOUNT. For example, TCOUNT "10" and LCOUNT "3" show
            // 已领取:7/10, and if LCOUNT fails to parse the line shows 10/10.
            tv_open_ylq.setText("已领取:" + String.valueOf(inttcount - intlcount) + "/" + inttcount);

            tv_open_ay.setText("剩" + PACKETINFO.get("LAMT") + "元");
        }
    }

    @Override
    public void onClick(View view) {
        // Opens the click trace. Every way out of this method, including both early returns, calls
        // onClickEventExit to close it.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_two_back:
                finish();
                break;
            case R.id.btn_confirm:
                //百度统计 投资
                BaiDuUtil.onEventAdd(OpenHBActivity.this, "invest", "投资");
                // The button does nothing when no investment map was passed in.
                if (selectInvestmap != null) {
                    // A null or empty sessionId counts as not logged in.
                    if (UskyApplication.sessionId != null
                            && !UskyApplication.sessionId.equals("")) {
                        // Stops here when checkInvestment rejects the map's QITJE value, so
                        // InvestmentActivity is not opened.
                        if(!checkInvestment(selectInvestmap.get("QITJE"),null)){
                            NBSEventTraceEngine.onClickEventExit();
                            return;
                        }
                        Intent intent = new Intent(context,
                                InvestmentActivity.class);
                        intent.putExtra("selectInvestmap", selectInvestmap);
                        // The presence of an ISZZ key, whatever its value, switches
                        // InvestmentActivity to the assignment options with decimal amounts
                        // allowed.
                        if(selectInvestmap.containsKey("ISZZ")){
                            intent.putExtra("isunitW", false);
                            intent.putExtra("isDecimal", true);
                            intent.putExtra("isMultiple", false);
                            intent.putExtra("assignment", true);
                        }else{
                            intent.putExtra("isunitW",false);
                        }
                        startActivity(intent);
                        // Finishing after the launch removes this screen from the back stack.
                        finish();
                    } else {
                        showToast("您还没登录，请登录...");
                        Intent intenta = new Intent(context, LoginActivity.class);
                        context.startActivity(intenta);
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }

                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onHeaderRefreshComplete();
        } else {
            // A pull-down resets paging and clears isAllFlag, so refreshItfData clears listdata
            // before adding the new records.
            pageno = 1;
            isAllFlag = false;
            getdata();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onFooterRefreshComplete();
        } else {
            // pageno advances before the isAllFlag check, and once everything is loaded no request
            // is made.
            pageno++;
            if (!isAllFlag) {
                getdata();
            }
        }
    }

    /**
     * Rebuilds the container from scratch: it removes all children, then adds one openhb_item row
     * and a 1-pixel light-gray divider for each entry, so n entries give 2n children. The row
     * shows the name through TextUtil.setreplace0, CDATE reformatted with the same input and
     * output pattern, and AMT through PublicUtil.keep2Diget.
     */
    private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {

        lls.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, String> itemMap = datas.get(i);
            // Inflating with a null parent drops the item layout's own root parameters, so
            // explicit LayoutParams are set just below.
            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.openhb_item, null);
            ll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView tv_investor_name = (TextView) ll
                    .findViewById(R.id.tv_investor_name);
            TextView tv_invest_time = (TextView) ll
                    .findViewById(R.id.tv_invest_time);
            TextView tv_invest_money = (TextView) ll
                    .findViewById(R.id.tv_invest_money);
            tv_investor_name
                    .setText(TextUtil.setreplace0(itemMap.get("CI_NAME")));
            tv_invest_time.setText(DateUtils.changeDateFormat(
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss", itemMap
                            .get("CDATE")));
            tv_invest_money.setText(PublicUtil.keep2Diget(itemMap.get("AMT")));

            View dark_greyview = new View(context);
            LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);// 两个参数分别是宽度和高度
            dark_greyview.setLayoutParams(lps);
            dark_greyview.setBackgroundColor(getResources().getColor(R.color.light_gray));
            lls.addView(ll);
            lls.addView(dark_greyview);
        }

    }

}
