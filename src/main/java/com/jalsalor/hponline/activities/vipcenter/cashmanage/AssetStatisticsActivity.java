/*
 * Shows a breakdown of the user's asset amounts. On every onResume it checks connectivity, shows a
 * progress dialog, fetches the statistics map into mapReturn on a background thread, and then
 * sends code 210 to the base class's dataLoadHandler. refreshItfData reads mapReturn and, when
 * returnCode is "1", formats each amount field into its TextView; otherwise it shows the server
 * message or a generic load error.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

public class AssetStatisticsActivity extends NomalBaseActivity
{
    private Button btn_back;
    private TextView title_two_name,tv_total_assets,tv_main_assets
    ,tv_kyje,tv_djje,tv_dsbj,tv_wly_assets
    ,tv_sdje,tv_ytje,tv_sy,tv_dssy_assets,tv_zzdf;
    /**
     * Latest statistics response. Every amount is read with toString(), so each expected key must
     * be present and non-null.
     */
    private HashMap<String, Object> mapReturn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView()
    {
        super.initView();
        baseSetContentView(R.layout.asset_statistics);
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("资产统计");
        btn_back = (Button) findViewById(R.id.title_two_back);

        tv_total_assets = (TextView) findViewById(R.id.tv_total_assets);
        tv_main_assets = (TextView) findViewById(R.id.tv_main_assets);
        tv_kyje = (TextView) findViewById(R.id.tv_kyje);
        tv_djje = (TextView) findViewById(R.id.tv_djje);
        tv_dsbj = (TextView) findViewById(R.id.tv_dsbj);
        tv_wly_assets = (TextView) findViewById(R.id.tv_wly_assets);
        tv_sdje = (TextView) findViewById(R.id.tv_sdje);
        tv_ytje = (TextView) findViewById(R.id.tv_ytje);
        tv_sy = (TextView) findViewById(R.id.tv_sy);
        tv_dssy_assets = (TextView) findViewById(R.id.tv_dssy_assets);
        tv_zzdf = (TextView) findViewById(R.id.tv_zzdf);

        // Taps reach onClick below, which forwards to the base class before handling the back
        // button.
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        super.initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Fetching here rather than in initView reloads the figures each time the screen comes
        // back to the foreground.
        getAssertSum();
    }

    public void onClick(View v)
    {
    	NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch(v.getId())
        {
        case R.id.title_two_back:
            finish();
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
                    // Blocking call made off the main thread; its result is read only in
                    // refreshItfData.
                    mapReturn = GetDataMethod.Assetsstatistics(context);
                    // Sent before the dialog is cancelled, handing the result to the base class
                    // handler with code 210.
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
                // Only "1" is treated as success here.
                if("1".equals(mapReturn.get("returnCode")))
                {
                	// If any key below is missing, get() returns null and toString() throws. The
                	// catch block swallows that, so views set before it keep their new text and
                	// the rest stay unchanged.
                	tv_total_assets.setText(PublicUtil.formatMoney(mapReturn.get("totAmt").toString()));
                	tv_main_assets.setText(PublicUtil.formatMoney(mapReturn.get("masterTotAmt").toString()));
                	tv_kyje.setText(PublicUtil.formatMoney(mapReturn.get("remainAmt").toString()));
                	tv_djje.setText(PublicUtil.formatMoney(mapReturn.get("frzAmt").toString()));
                	tv_dsbj.setText(PublicUtil.formatMoney(mapReturn.get("masterInvestAmt").toString()));
                	tv_wly_assets.setText(PublicUtil.formatMoney(mapReturn.get("subTotAmt").toString()));
                	tv_sdje.setText(PublicUtil.formatMoney(mapReturn.get("subFrzAmt").toString()));
                	
                	String subInvestAmt = mapReturn.get("subInvestAmt").toString();
                	// A leading minus is dropped so this amount shows as positive, e.g. "-1200.50"
                	// becomes "1200.50" before formatting.
                	if(subInvestAmt.startsWith("-")){
                		subInvestAmt = subInvestAmt.substring(1);
                	}
                	tv_ytje.setText(PublicUtil.formatMoney(subInvestAmt));
                	
                	tv_sy.setText(PublicUtil.formatMoney(mapReturn.get("interest").toString()));
                	tv_dssy_assets.setText(PublicUtil.formatMoney(mapReturn.get("srpIntAmt").toString()));
                	tv_zzdf.setText(PublicUtil.formatMoney(mapReturn.get("transferIntAmt").toString()));
                	
                }else
                {
                    // The message is cast to String, so a returnMsg of another type would throw
                    // and be caught below.
                    showToast((String) mapReturn.get("returnMsg"));
                }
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
    
    
}
