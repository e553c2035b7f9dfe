/*
 * Shows the projects of a plan page by page inside a pull-to-refresh view. The "tab" extra "2"
 * selects the invested-projects call, shows add_amt and a project count; any other value uses the
 * plan-project call and ln_amt. A header pull resets pageNo to 1 and re-enables load-more, and a
 * footer pull advances pageNo. Both then call getData, which fills mapReturn on a worker thread.
 * refreshItfData merges listData into dataList, clearing it on page 1, hands the page back on
 * failure and rebuilds every row through addView.
 */
package com.jalsalor.hponline.activities.main.wlyprojectdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * @ClassName: WlyProjectDetailItem1Activity
 * @Description: 计划详情 项目列表 / 已投项目
 */

public class WlyProjectDetailItem1Activity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener{

    /**
     * tab "2" means invested mode; it is compared without regard to case.
     */
    private String plan_id,tab;
    private PullToRefreshView pullToRefreshView;
    /**
     * 1-based page to request. It is raised before a load-more and lowered again when that load
     * fails, so a retry asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Values are Object because it carries the listData list and p_num besides string fields.
     */
    private HashMap<String, Object> mapReturn;
    /**
     * Accumulates rows across pages; addView redraws the list from it.
     */
    private List<HashMap<String, String>> dataList=new ArrayList<HashMap<String,String>>();
    private TextView tv_ytxm,tv_many;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.wlyproject_detail_item1);
        plan_id = getIntent().getStringExtra("plan_id");
        tab = getIntent().getStringExtra("tab");
        tv_ytxm = (TextView) findViewById(R.id.tv_ytxm);
        tv_many = (TextView) findViewById(R.id.tv_many);
        container = (LinearLayout) findViewById(R.id.container);
        setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        // Invested mode shows the project-count line and renames the amount column header.
        if("2".equalsIgnoreCase(tab)){
            tv_ytxm.setVisibility(View.VISIBLE);
            tv_many.setText("投资金额");
        }else{
            tv_ytxm.setVisibility(View.GONE);
        }
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void addView(LinearLayout lls) {
        // Every call clears the container and inflates a row for each entry, so all loaded pages
        // are redrawn on every load rather than appended.
        lls.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            HashMap<String, String> itemMap = dataList.get(i);
            LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.wlyp_item, null);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView tv_name = (TextView) ll.findViewById(R.id.tv_name);
            TextView tv_je = (TextView) ll.findViewById(R.id.tv_je);
            tv_name.setText(itemMap.get("ln_nm"));
            if("2".equalsIgnoreCase(tab)){
                double add_amt=0;
                try {
                    // A missing or non-numeric amount throws, is ignored, and leaves the value 0
                    // for display.
                    add_amt=Double.valueOf(itemMap.get("add_amt"));
                } catch (Exception e) {
                }
                tv_je.setText(PublicUtil.keep2DigetForDouble(add_amt)+"");
            }else{
                double ln_amt=0;
                try {
                    ln_amt=Double.valueOf(itemMap.get("ln_amt"));
                } catch (Exception e) {
                }
                tv_je.setText(PublicUtil.keep2DigetForDouble(ln_amt)+"");
            }
            // A 2-pixel-high view with the dotted-line background follows each row as a separator.
            TextView tv_border = new TextView(this);
            tv_border.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 2));
            tv_border.setBackgroundResource(R.drawable.dotted_line);
            lls.addView(ll);
            lls.addView(tv_border);
        }
    }

    private void getData() {
        if (!NetUtil.isNetworkConnected(context)) {//没网络
            showToast("亲，您的网络不给力哦");
            // No request runs when offline, so both loading states are ended here and the
            // page number taken by load-more is given back.
            if (pageNo > 1) {
                pageNo--;
            }
            pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            pullToRefreshView.onFooterRefreshComplete();
        } else {
            showProgressDialog(context);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        if("2".equalsIgnoreCase(tab)){
                            // pageNo is read here on the worker thread and sent as a string.
                            mapReturn = GetDataMethod.WLYProjectInvested(context,pageNo+"",plan_id);
                        }else{
                            mapReturn = GetDataMethod.WLYProjectplan(context,pageNo+"",plan_id);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        mapReturn = null;
                    }
                    // Sent even when the call threw. In that case mapReturn is cleared so the
                    // failure is reported.
                    dataLoadHandler.sendEmptyMessage(210);
                }

            }).start();
        }
    }
    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        try {
            CancelProgressDialog();
            if (mapReturn != null) {
                if ("1".equals(mapReturn.get("returnCode"))) {
                    // listData is taken as present whenever returnCode is "1".
                    List<HashMap<String, String>> datas=(List)mapReturn.get("listData");
                    // Fewer than 15 rows is treated as the last page: 14 rows turns load-more off
                    // until a header pull turns it back on, while 15 leaves it enabled.
                    if(datas.size() < 15){
                        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    }
                    // Page 1 replaces earlier rows; later pages append to them.
                    if(pageNo == 1 && dataList!=null){
                        dataList.clear();
                    }
                    dataList.addAll(datas);
                    if("2".equalsIgnoreCase(tab)){
                        tv_ytxm.setText("已投项目："+mapReturn.get("p_num").toString());
                    }
                    addView(container);
                }else if(!"0".equals(mapReturn.get("returnCode"))){
                    if (pageNo > 1) {
                        pageNo--;
                    }
                    showToast((String)mapReturn.get("returnMsg"));
                }
            } else {
                if (pageNo > 1) {
                    pageNo--;
                }
                showToast(getString(R.string.load_data_error));
            }
            // Both loading indicators end whatever the outcome, and the header is stamped with the
            // current time.
            pullToRefreshView.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
            pullToRefreshView.onFooterRefreshComplete();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advanced before the request; a failed load in getData or refreshItfData lowers it again.
        pageNo+=1;
        getData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A fresh load starts at page 1, so refreshItfData clears the old rows before adding new
        // ones.
        pageNo=1;
        pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
        getData();
    }


}
