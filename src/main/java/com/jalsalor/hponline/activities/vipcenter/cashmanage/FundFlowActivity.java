/*
 * Lists account fund movements page by page, with pull-to-refresh. A full load resets pageno to 1
 * and runs getData, which fetches on a background thread into mapReturn; refreshItfData reads that
 * result and redraws the list. Pulling the footer fetches the next page on a worker thread and
 * posts it to mHandler, which appends it to listDatas and redraws every row. The radio buttons set
 * the income or expense filter, and the screening activity's result sets the date range. Each of
 * these resets paging and isAllFlag before reloading, so pageno, isAllFlag and listDatas are
 * shared between the UI thread and the workers.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class FundFlowActivity extends NomalBaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView refresh_root;
    private TextView title_two_name;
    private Button btn_back, title_two_ok;
    private LinearLayout container;// 数据列表容器
    private String datetype = "", ip_flg = "";// 时间类型, 收入or支出.
    private String timestart = "", timeend = "";// 自定义时间段 yyyyMMdd
    /**
     * Holds the last requested page. A header refresh, a filter change or a screening result sets
     * it back to 1, and each footer refresh adds 1 before fetching.
     */
    private int pageno = 1;// 从1开始处理加载更多和、下拉刷新
    private int recnum = 10;// 每页记录数,默认10
    private RadioGroup radio_g_change;
    private RadioButton rb_all_fund_flow, rb_expense_flow, rb_input_flow;
    private List<HashMap<String, String>> listDatas;
    /**
     * handleMoreData sets this once fewer than pageno*recnum rows have accumulated. While it is
     * true, a footer refresh only posts GETDATA_ALL.
     */
    private boolean isAllFlag = false;// 标识是否全部加载完毕,默认为false
    /**
     * The getData worker thread writes this and refreshItfData reads it.
     */
    private HashMap<String, Object> mapReturn;
    private LinearLayout list_df;// 没有记录提示

    private static final int GETDATA_ALL = 4098;// 表示已全部加载
    private static final int GET_MORE_DATA = 4097;// 加载更多处理
    private static final int SCREE_ACTIVITY = 3;// 筛选页请求码
    private boolean isChangetext = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.fund_flow);
        list_df = (LinearLayout) findViewById(R.id.list_df);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("资金流水");
        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        title_two_ok = (Button) findViewById(R.id.title_two_ok);
        title_two_ok.setOnClickListener(this);
        title_two_ok.setText("筛选");
        title_two_ok.setVisibility(View.VISIBLE);
        container = (LinearLayout) findViewById(R.id.container);
        radio_g_change = (RadioGroup) findViewById(R.id.radio_g_change);
        radio_g_change.setOnCheckedChangeListener(checkListener);
        rb_all_fund_flow = (RadioButton) findViewById(R.id.rb_all_fund_flow);
        rb_expense_flow = (RadioButton) findViewById(R.id.rb_expense_flow);
        rb_input_flow = (RadioButton) findViewById(R.id.rb_input_flow);
        refresh_root = (PullToRefreshView) findViewById(R.id.refresh_root);
        refresh_root.setOnHeaderRefreshListener(this);
        refresh_root.setOnFooterRefreshListener(this);
    }

    @Override
    protected void initData() {
        getData();
    }

    /**
     * Fetches page pageno with the current filters off the UI thread. It then signals
     * dataLoadHandler with message 210 instead of touching views from the worker.
     */
    private void getData() {
        showProgressDialog(this);
        new Thread(new Runnable() {// 线程开启
            public void run() {
                mapReturn = GetDataMethod.getFundFlow(FundFlowActivity.this, Constants.getCurTime(),
                        UskyApplication.sessionId, pageno + "", datetype, timestart, timeend, recnum + "", ip_flg);
                dataLoadHandler.sendEmptyMessage(210);
            }
        }).start();
    }

    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        CancelProgressDialog();
        // A null mapReturn means the fetch itself failed. A returnCode other than "1" is a refusal
        // from the server, and its returnMsg is shown as it stands.
        if (mapReturn != null) {
            if ("1".equals(mapReturn.get("returnCode"))) { // 成功
                listDatas = (List<HashMap<String, String>>) mapReturn.get("listData");
                addView(listDatas, container);
            } else {// 不成功
                showToast((String) mapReturn.get("returnMsg"));
            }
        } else {// 异常
            showToast(getString(R.string.load_data_error));
        }
        refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
        // Shows the no-record hint when no rows are held, and the list otherwise.
        if (listDatas == null || listDatas.size() == 0) {
            list_df.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
        } else {
            list_df.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }
    }

    private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
        // The container is cleared first because callers pass the whole accumulated list each
        // time, not just the new page. Without this, earlier rows would appear twice.
        lls.removeAllViews();// 清除
        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, String> itemMap = datas.get(i);
            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.my_fund_flow_item_new, null);
            TextView operation_name = (TextView) ll.findViewById(R.id.operation_name);// 流水标题
            TextView operation_amount = (TextView) ll.findViewById(R.id.operation_amount);// 流水金额
            TextView operation_time = (TextView) ll.findViewById(R.id.operation_time);// 操作时间
            TextView operation_detile = (TextView) ll.findViewById(R.id.operation_detile);// 操作描述
            String operateName = itemMap.get("TX_TYPD");
            String operateTime = itemMap.get("TX_TM");
            String operateDetil = itemMap.get("RMK");
            String operateAmount = PublicUtil.keep2Diget(itemMap.get("TX_AMT"));

            String DC_FLG = itemMap.get("DC_FLG"); // 收入支出标识 P产生的金额为支出金额

            // A DC_FLG of "P" in any case marks an expense, shown with a leading "-" in the
            // default color. Every other value, including null, counts as income and is shown with
            // "+" in op_in_color. For example, a DC_FLG of "p" gives a minus sign.
            if ("P".equalsIgnoreCase(DC_FLG)) {
                operation_amount.setText("-" + operateAmount);
            } else {
                operation_amount.setTextColor(getResources().getColor(R.color.op_in_color));
                operation_amount.setText("+" + operateAmount);
            }

            operation_name.setText(operateName);
            operation_time.setText(operateTime);
            operation_detile.setText(operateDetil);
            lls.addView(ll);
            // Only the last row hides its bottom border line.
            if (i == datas.size() - 1) {
                TextView border = (TextView) ll.findViewById(R.id.tv_border);// 最后一项隐藏底部边框
                border.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;
            case R.id.title_two_ok:
                Intent intent = new Intent(this, ScreeingActivity.class);
                // The screening result comes back through onActivityResult under the request code
                // SCREE_ACTIVITY.
                startActivityForResult(intent, SCREE_ACTIVITY);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 处理更多
     */
    private void handleMoreData() {
        addView(listDatas, container);
        refresh_root.onFooterRefreshComplete();
        // This is the short-page test. With recnum 10 and pageno 3, 30 rows are expected; if only
        // 24 have accumulated, the last page was partial and isAllFlag is set. If page 3 is
        // exactly full, 30 < 30 is false, so the next pull fetches page 4, comes back empty, and
        // then 30 < 40 sets the flag.
        if (listDatas.size() < pageno * recnum) {
            isAllFlag = true;
        }
    }

    private RadioGroup.OnCheckedChangeListener checkListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Every radio change restarts from page 1 and clears isAllFlag before refetching.
            // ip_flg becomes empty for all entries, "P" for expense and "I" for income.
            pageno = 1;
            if (rb_all_fund_flow.getId() == checkedId) {
                isChangetext = true;
                ip_flg = "";// 全部
                isAllFlag = false;// 所有的加载完标志
                getData();
            } else if (rb_expense_flow.getId() == checkedId) {
                isChangetext = false;
                ip_flg = "P";// 支出
                isAllFlag = false;// 所有的加载完标志
                getData();
            } else if (rb_input_flow.getId() == checkedId) {
                isChangetext = false;
                ip_flg = "I";// 收入
                isAllFlag = false;// 所有的加载完标志
                getData();
            }
        }
    };

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case GET_MORE_DATA:// 处理更多加载的数据
                    // arg1 carries the page number the worker asked for. If a reset changed pageno
                    // in the meantime, the reply belongs to an old query and is dropped, and only
                    // the footer spinner is stopped.
                    if (msg.arg1 != pageno) {// 页码已重置,丢弃旧结果
                        refresh_root.onFooterRefreshComplete();
                        break;
                    }
                    if (listDatas == null) {
                        listDatas = new ArrayList<HashMap<String, String>>();
                    }
                    // A null page from a failed fetch still goes through handleMoreData. That ends
                    // the spinner, and the short-page test may then set isAllFlag.
                    if (null != msg.obj) {// 不为空
                        listDatas.addAll((List<HashMap<String, String>>) msg.obj);
                    }
                    handleMoreData();
                    break;
                case GETDATA_ALL:// 已全部加载
                    refresh_root.onFooterRefreshComplete();
                    showToast("已全部加载完毕");
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled screening, leaves the current list as it is.
        if (requestCode == SCREE_ACTIVITY && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            HashMap<String, String> callback = (HashMap<String, String>) bundle.getSerializable("callback");
            // 按筛选的时间段从第1页重新加载
            datetype = callback.get("datetype");
            timestart = callback.get("timestart");
            timeend = callback.get("timeend");
            pageno = 1;
            isAllFlag = false;
            getData();
            return;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // With no network, the spinner stops at once and no thread is started.
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            refresh_root.onFooterRefreshComplete();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isAllFlag) {// 尚未全部加载
                    // pageno is advanced on the worker thread and copied into page. The message
                    // can then be compared against any reset that happens meanwhile.
                    pageno = pageno + 1;
                    int page = pageno;
                    HashMap<String, Object> moreMap = GetDataMethod.getFundFlow(FundFlowActivity.this,// 当前上下文
                            Constants.getCurTime(),// 当前时间
                            UskyApplication.sessionId,// 会话标识符
                            page + "",// 当前分页的页数
                            datetype,// 时间类型
                            timestart,// 起始时间
                            timeend,// 结束时间
                            recnum + "",// 每页的记录条数
                            ip_flg);// 查询标识,I:收入;P:支出
                    // 取出数据
                    List<HashMap<String, String>> data = moreMap == null ? null
                            : (List<HashMap<String, String>>) moreMap.get("listData");
                    // A null moreMap becomes null data, which mHandler treats as an empty page.
                    mHandler.obtainMessage(GET_MORE_DATA, page, 0, data).sendToTarget();
                } else {
                    mHandler.sendEmptyMessage(GETDATA_ALL);
                }
            }
        }).start();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            refresh_root.onHeaderRefreshComplete();
            return;
        }
        // A header pull drops all paging state and reloads page 1 through getData.
        pageno = 1;
        isAllFlag = false;// 所有的加载完标志
        getData();// 实际为异步线程开启方式,可由handler异步处理.
    }
}
