/*
 * Funds screen that shows total, available, frozen and pending-collection amounts, draws them in a
 * circular progress view, and opens the recharge, withdraw, fund flow, record and asset statistics
 * screens. initView reads a local database row to decide whether the recharge entry is visible.
 * initData starts one background fetch into mapReturn and hands it to the base class's
 * dataLoadHandler with code 210. refreshItfData turns the response into text and into progress
 * segments whose maximum is the total. Withdraw and recharge taps are gated on characters of the
 * user's auh_sts_bit string, and withdraw also on VIP level.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipLevActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.CircleProgressBarView;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.hq.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *资金管理
 */
public class CashManageActivity extends NomalBaseActivity
{
    private HashMap<String, Object> mapReturn;
    private TextView title_two_name,total_assets,available_balance,collect_total
                    ,total_freezing;
    private RelativeLayout rel_recharge,rel_withdraw,rel_fund_flow,rel_record,rel_investments,
    rel_asset_statistics;
    private Button btn_back;
    private CircleProgressBarView batView;
    /**
     * Circle maximum, taken from the zicze total of a successful response.
     */
    private double max;
    /**
     * Segment list for batView; each entry maps "Progress" to an amount string and "Color" to a
     * color int written as a string.
     */
    private ArrayList<HashMap<String, String>> progressdata = new ArrayList<HashMap<String, String>>();
    /**
     * Set by getsharemsg, so it must be computed before initView applies the recharge row
     * visibility.
     */
    private boolean isshowrel_recharge = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        super.initView();
        baseSetContentView(R.layout.cash_manage);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("资金管理");
        btn_back = (Button)findViewById(R.id.title_two_back);
        batView = (CircleProgressBarView)findViewById(R.id.circleProgressBarView2);
        total_assets  = (TextView)findViewById(R.id.total_assets);
        available_balance = (TextView)findViewById(R.id.available_balance);
        total_freezing = (TextView)findViewById(R.id.total_freezing);
        collect_total = (TextView)findViewById(R.id.collect_total);
        btn_back.setOnClickListener(this);
        rel_recharge = (RelativeLayout)findViewById(R.id.rel_recharge);
        rel_recharge.setOnClickListener(this);
        rel_withdraw = (RelativeLayout)findViewById(R.id.rel_withdraw);
        rel_withdraw.setOnClickListener(this);
        rel_fund_flow = (RelativeLayout)findViewById(R.id.rel_fund_flow);
        rel_fund_flow.setOnClickListener(this);
        rel_record = (RelativeLayout)findViewById(R.id.rel_record);
        rel_record.setOnClickListener(this);
        rel_investments = (RelativeLayout)findViewById(R.id.rel_investments);
        rel_investments.setOnClickListener(this);
        rel_asset_statistics = (RelativeLayout)findViewById(R.id.rel_asset_statistics);
        rel_asset_statistics.setOnClickListener(this);
        // Has to run before the visibility check below, because it is what sets
        // isshowrel_recharge.
        getsharemsg();
        if(isshowrel_recharge){
        	rel_recharge.setVisibility(View.VISIBLE);
        }else {
        	rel_recharge.setVisibility(View.GONE);
		}
    }

    @Override
    protected void initData()
    {
        super.initData();
        // Loads once when the screen is created, not on every resume.
        getAssertSum();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    public void onClick(View v)
    {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch(v.getId())
        {
        case R.id.rel_asset_statistics://资产统计
        	Intent intent5 = new Intent(this, AssetStatisticsActivity.class);
        	startActivity(intent5);
        	break;
        case R.id.rel_fund_flow:
        	Intent intent4 = new Intent(this, FundFlowActivity.class);
        	startActivity(intent4);
        	break;
        case R.id.rel_withdraw: 
        	
        	BaiDuUtil.onEventAdd(context,  "drawing", "提现");
        	// Withdraw is allowed when the third character of this string is "1" or the VIP level
        	// is above 1. For example, "011" sets flag true, while "01" is too short and leaves it
        	// false.
        	String authen = UskyApplication.USERINFO.getAuh_sts_bit();	
        	boolean flag = false;
			if(!TextUtils.isEmpty(authen)){
				int length = authen.length();
				if(length>2){
					if(authen.substring(2, 3).equals("1")){
						flag = true;
					}
				}
			}
        	// Levels of 1 or below need the bank-card flag to proceed.
        	if( VipLevActivity.getVipLevInt(UskyApplication.VIPINFO.getVipLev()) <= 1  && !flag){
        		showToast("请先完成银行卡认证再提现");
        	}else {
        		Intent intent3 = new Intent(this, WithdrawActivity.class);
            	startActivity(intent3);
			}
            break;
        case R.id.rel_recharge:
        	BaiDuUtil.onEventAdd(context,  "recharge", "充值");
			String auhstsbit = UskyApplication.USERINFO.getAuh_sts_bit();
			boolean s = false;
			// Recharge needs the second character to be '1'. For example, "01..." passes, while
			// "00...", null or a one-character value opens the confirm dialog instead.
			if (auhstsbit != null && auhstsbit.length() > 1 && auhstsbit.charAt(1) == '1') {
				s = true;
			}
        	if(!s){
    			// The dialog's confirm action opens VipVerifyActivity0 on the MemberInfo tab
    			// instead of recharging.
    			showConfirmDialog("您还没有进行实名认证！",
                        null, "确定", null, new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                            	NBSEventTraceEngine.onClickEventEnter(v, this);
                                Intent it = new Intent(context, VipVerifyActivity0.class);// 个人资料
                                it.putExtra("tab", "MemberInfo");// 个人资料
                                context.startActivity(it);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                // The early return skips the exit call at the end of onClick, so it is made here
                // to keep the trace enter and exit paired.
                NBSEventTraceEngine.onClickEventExit();
                return;
        	}
        	Intent intent2 = new Intent(this, RechargeActivity.class);
        	intent2.putExtra("tab", "MemberInfo");
            startActivity(intent2);
            break;
        case R.id.title_two_back:
            finish();
            break;
        case R.id.rel_record:
        	Intent intent = new Intent(this, RechargeWithdrawalRecordActivity.class);
            startActivity(intent);
        	break;
        		
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    private void getAssertSum()
    {
        if(!NetUtil.isNetworkConnected(context))
        {
            showToast(getResources().getString(R.string.network_error));
        }
        else
        {
            showProgressDialog(context);
            new Thread(new Runnable()
            {
                public void run()
                {
                    // Sends the current time from Constants and the app session id with the
                    // request.
                    mapReturn = GetDataMethod.getAssertSum(context, Constants.getCurTime(), UskyApplication.sessionId);
                    dataLoadHandler.sendEmptyMessage(210);
                    CancelProgressDialog();
                }
            }).start();
        }
    }
   
    protected void refreshItfData()
    {
        super.refreshItfData();
        try
        {
            if(mapReturn != null)
            {
                if("1".equals(mapReturn.get("returnCode")))
                {
                    // A missing key makes toString() throw. The catch below swallows it, so the
                    // views and segments set before that point stay and the rest are skipped.
                    total_assets.setText(PublicUtil.formatMoney(mapReturn.get("zicze").toString()));
                    available_balance.setText(PublicUtil.formatMoney(mapReturn.get("keyye").toString()));
                    total_freezing.setText(PublicUtil.formatMoney(mapReturn.get("dongjje").toString()));
                    collect_total.setText(PublicUtil.formatMoney(mapReturn.get("daisze").toString()));
                    
                    
                    // Three segments are added in order (available, frozen, pending collection),
                    // each with its own color resource; the total is not a segment and becomes the
                    // max instead.
                    HashMap<String,String> map = new HashMap<String, String>();
                    map.put("Progress", mapReturn.get("keyye").toString()+"");
                    map.put("Color", getResources().getColor(R.color.funds_orange)+"");
                    progressdata.add(map);
                    
                    HashMap<String,String> map1 = new HashMap<String, String>();
                    map1.put("Progress",mapReturn.get("dongjje").toString()+ "");
                    map1.put("Color", getResources().getColor(R.color.funds_yellow)+"");
                    progressdata.add(map1);
                    
                    HashMap<String,String> map2 = new HashMap<String, String>();
                    map2.put("Progress",mapReturn.get("daisze").toString()+ "");
                    map2.put("Color", getResources().getColor(R.color.funds_blue)+"");
                    progressdata.add(map2);
                    // With zicze "1000" and keyye "600", the available segment covers 600 of a
                    // 1000 maximum. A non-numeric total makes Double.valueOf throw, which the
                    // catch below handles.
                    max = Double.valueOf(mapReturn.get("zicze").toString());
                }
                else
                {
                    showToast((String) mapReturn.get("returnMsg"));
                }
                // Runs on both the success and the failure branch, so the view is redrawn with
                // whatever max and list are current.
                batView.setMax(max);
                batView.setProgressandColor(progressdata);
            }
            else
            {
                showToast(getResources().getString(R.string.load_data_error));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void getsharemsg()
    {
        // Any active row of data type LL_CZ in the local base-data table enables recharge; the row
        // contents are not used.
        String sql = "SELECT * FROM TBL_APP_BASEDATA WHERE fdatatype = 'LL_CZ' and fdatastate='1'";
        DBService sb = new DBService(context);
        // A null or empty result leaves isshowrel_recharge false, which hides the recharge row.
        ArrayList<HashMap<String, String>> list = (ArrayList<HashMap<String, String>>)sb.query(sql);
        if(list != null && list.size() > 0)
        {
            isshowrel_recharge = true;
        }
    }
    
}
