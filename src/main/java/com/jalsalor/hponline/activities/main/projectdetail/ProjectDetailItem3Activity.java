/*
 * Shows a project's bid records as a list that can be refreshed by pulling down and extended by
 * pulling up. Each pull calls getdata, which fetches one page on a worker thread into the shared
 * mapReturn field; refreshItfData then reads that field, merges the page into listdata and
 * rebuilds every row through addView. The pageno and isAllFlag fields carry the paging state
 * between the pull callbacks and refreshItfData. The "tab" intent extra chooses between two
 * services, and each service uses its own record keys.
 */
package com.jalsalor.hponline.activities.main.projectdetail;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.BaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 项目详情投标记录
 * @management <code>ProjectDetailItem3Activity</code>
 * @title 项目详情投标记录
 */
public class ProjectDetailItem3Activity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView pullToRefreshView;
    private HashMap<String, Object> mapReturn;
    /**
     * Holds every record loaded so far, across pages; addView redraws the whole list from it.
     */
    private List<HashMap<String,String>> listdata=new ArrayList<HashMap<String,String>>();
    /**
     * The page number is 1-based. Page 1 stands for a fresh load that replaces the list; higher
     * pages add to it.
     */
    private int pageno=1;
    /**
     * The page size is sent only to the bid-record service; the "wly" request carries no page
     * size.
     */
    private int pagesize=15;
    /**
     * Becomes true once a page comes back empty, and stops further footer loads until a header
     * refresh clears it.
     */
    private boolean isAllFlag =false;
    private String proId;
    private String tab;
    private LinearLayout list_df,container;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.project_detail_item3);
        list_df = (LinearLayout)findViewById(R.id.list_df);
        container = (LinearLayout) findViewById(R.id.container);
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);
        container = (LinearLayout) findViewById(R.id.container);
        // Kept hidden until the first response reaches refreshItfData, which makes it visible, or until getdata finds no network.
        pullToRefreshView.setVisibility(View.GONE);
        setTitleProgress((ProgressBar)findViewById(R.id.title_progress));
    }

    @Override
    protected void initData() {
        super.initData();
        proId = getIntent().getStringExtra("proId");
        tab = getIntent().getStringExtra("tab");
        getdata();
    }

    /**
     * Without a network, the list is only revealed and the user is told of the error, and no
     * request is made.
     */
    private void getdata() {
        if (!NetUtil.isNetworkConnected(context)) {
            showToast(getResources().getString(R.string.network_error));
            pullToRefreshView.setVisibility(View.VISIBLE);
        } else {
            showProgressDialog(this);
            // The request runs off the UI thread. Its result goes into mapReturn, and then message
            // 210 is posted to dataLoadHandler, so views are touched only on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null tab, as the host activity passes for this page, fails this
                    // case-insensitive test and falls through to getBidRecord.
                    if ("wly".equalsIgnoreCase(tab)) {
                        mapReturn = GetDataMethod.WLYInvestedRecord(context, pageno + "", proId);
                    } else {
                        mapReturn = GetDataMethod.getBidRecord(context, Constants.getCurTime(), UskyApplication.sessionId, proId, pageno + "", pagesize + "");
                    }
                    dataLoadHandler.sendEmptyMessage(210);
                }
            }).start();
        }
    }

    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        CancelProgressDialog();
        pullToRefreshView.setVisibility(View.VISIBLE);
        if (mapReturn != null) {
            // A returnCode of "1" marks success; any other code shows returnMsg as a toast.
            if ("1".equals(mapReturn.get("returnCode"))) {// 表示正常
                List<HashMap<String,String>> data= (List<HashMap<String, String>>) mapReturn.get("listData");
                if(data != null && data.size()!=0){
                    // Only a fresh load (page 1) clears what was loaded before; later pages are
                    // appended.
                    if(pageno==1){
                        if(listdata!=null){
                            listdata.clear();
                        }
                    }
                    listdata.addAll(data);
                    addView(listdata,container);
                }else{
                    // An empty page turns off load-more. On page 1 it also clears old rows, so a
                    // refresh that returns nothing shows the empty view.
                    pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
                    isAllFlag =true;
                    if(pageno==1){
                        listdata.clear();
                        container.removeAllViews();
                    }
                }
                // list_df is shown in place of the container whenever no records are held.
                if (listdata.size() > 0) {
                    list_df.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                } else {
                    list_df.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
            } else {
                showToast((String) mapReturn.get("returnMsg"));
                // On a service error, rows already loaded stay visible; the empty view appears
                // only if nothing was loaded before.
                if(listdata==null || listdata.size()==0){
                    list_df.setVisibility(View.VISIBLE);
                    container.setVisibility(View.GONE);
                }
            }
        } else {
            showToast(getString(R.string.load_data_error));
        }

        // Ends whichever pull started this load: the header for page 1, the footer otherwise.
        if(pageno == 1){
            pullToRefreshView.onHeaderRefreshComplete();
        }else{
            pullToRefreshView.onFooterRefreshComplete();
            // A failed footer load undoes the increment made in onFooterRefresh. For example,
            // pageno goes from 2 to 3 on the pull, the call fails, and pageno returns to 2 so the
            // next pull asks for page 3 again.
            if (mapReturn == null || !"1".equals(mapReturn.get("returnCode"))) {
                pageno--;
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
            // Restarts paging from the first page and turns load-more back on, since an earlier
            // empty page may have disabled it.
            pageno=1;
            isAllFlag = false;
            pullToRefreshView.setEnablePullLoadMoreDataStatus(true);
            getdata();
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onFooterRefreshComplete();
        } else {
            // pageno is raised before the check, but a request is sent only while more pages may
            // exist.
            pageno++;
            if(!isAllFlag){
                getdata();
            }
        }
    }

    /**
     * Clears the layout first and then adds one inflated row per record, so the same list can be
     * passed in again after every page without creating duplicate rows.
     */
    private void addView(List<HashMap<String, String>> datas, LinearLayout lls) {
        lls.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            HashMap<String, String> itemMap = datas.get(i);
            LinearLayout ll = (LinearLayout) this.getLayoutInflater().inflate(
                    R.layout.bid_record_item, null);
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            TextView tv_investor_name = (TextView)ll.findViewById(R.id.tv_investor_name);
            TextView tv_invest_time = (TextView)ll.findViewById(R.id.tv_invest_time);
            TextView tv_invest_money = (TextView)ll.findViewById(R.id.tv_invest_money);
            TextView tv_invest_way = (TextView)ll.findViewById(R.id.tv_invest_way);

            // The two services use different key names for the same four fields: name, time,
            // amount and way.
            if ("wly".equalsIgnoreCase(tab)) {
                tv_investor_name.setText(TextUtil.setreplace0(itemMap.get("ci_nm")));
                // Times arrive as "yyyy-MM-dd HH:mm:ss" and are shown as "MM-dd HH:mm", which
                // drops the year and the seconds.
                tv_invest_time.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", itemMap.get("ivs_time")));
                tv_invest_money.setText(PublicUtil.keep2Diget(itemMap.get("ivs_amt")));
                tv_invest_way.setText(itemMap.get("ivs_source"));
            } else {
                tv_investor_name.setText(TextUtil.setreplace0(itemMap.get("PET_NM")));
                tv_invest_time.setText(DateUtils.changeDateFormat("yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm", itemMap.get("BID_DT")));
                tv_invest_money.setText(PublicUtil.keep2Diget(itemMap.get("BID_AMT")));
                tv_invest_way.setText(itemMap.get("BID_TYP"));
            }

            // Adds a one-pixel full-width divider after each row, the last row included.
            View dark_greyview = new View(context);
            ViewGroup.LayoutParams lps =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            dark_greyview.setLayoutParams(lps);
            dark_greyview.setBackgroundColor(getResources().getColor(R.color.light_gray));


            lls.addView(ll);
            lls.addView(dark_greyview);
        }

    }


}
