/*
 * Confirms a completed recharge and offers the next step. initView reads tab, idCard and money
 * from the launching Intent and shows the amount. It then picks the buttons: when IsApplyCert is
 * non-empty and not "0", only a confirm button shows; otherwise the set-certificate and skip
 * buttons show. onClick opens either the certificate screen or the main tab screen, then finishes
 * this one.
 */
package com.jalsalor.hponline.activities.vipcenter.cashmanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.MainTabActivity;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.DigitalCertificateActivity;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.hq.R;

public class RechargeVerifySuccessActivity extends NomalBaseActivity {


    private TextView title_two_name;//标题
    private Button btn_back,set_szzs,skip,sure;
    private TextView tv_tipsusess,tip,hd_tip;
    private Context context;
    private String tab ,idCard,money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
    }
    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.recharge_verify_success);
        tab = getIntent().getStringExtra("tab");
        idCard =getIntent().getStringExtra("idCard");
        money =getIntent().getStringExtra("money");
        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("充值成功");
        btn_back =(Button)findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        tv_tipsusess = (TextView)findViewById(R.id.tv_tipsusess);
        set_szzs = (Button)findViewById(R.id.set_szzs);
        set_szzs.setOnClickListener(this);
        skip  = (Button)findViewById(R.id.skip);
        skip.setOnClickListener(this);
        sure = (Button) findViewById(R.id.sure);
        tip = (TextView)findViewById(R.id.tip);
        hd_tip = (TextView)findViewById(R.id.hd_tip);
        // Only a tab of "MemberInfo", in any case, keeps the back button and hides tip. Any other
        // value, including null, hides the back button and turns off slide-to-finish, so the user
        // leaves through the buttons below.
        if("MemberInfo".equalsIgnoreCase(tab)){
            tip.setVisibility(View.GONE);
        }else{
            btn_back.setVisibility(View.GONE);
            setSildingFinishLayout(false);
        }
            // sure gets its click listener only in this branch; in the other branch it is hidden.
            if(!TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert())&&
                    !"0".equalsIgnoreCase(UskyApplication.USERINFO.getIsApplyCert())){
                set_szzs.setVisibility(View.GONE);//设置数字证书
                skip.setVisibility(View.GONE);//暂不设置
                sure.setVisibility(View.VISIBLE);//确定
                sure.setOnClickListener(this);
            }else{
                sure.setVisibility(View.GONE);//确定
                set_szzs.setVisibility(View.VISIBLE);//设置数字证书
                skip.setVisibility(View.VISIBLE);//暂不设置
        }
        getTitle(title_two_name, "充值成功");
        tv_tipsusess.setText("您成功充值"+PublicUtil.formatMoneynohas$(money)+"元！");
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.set_szzs:// 设置数字证书
                // Apply set to true and the incoming tab are passed on to the certificate screen.
                // This screen finishes so that going back does not return to it.
                Intent intent = new Intent(context, DigitalCertificateActivity.class);
                intent.putExtra("Apply", true);
                intent.putExtra("tab",tab);
                startActivity(intent);
                finish();
                break;
            case R.id.skip:
                // skip and sure both start a fresh MainTabActivity and finish this screen.
                Intent intent1 = new Intent(context, MainTabActivity.class);//跳过
                startActivity(intent1);
                finish();
                break;
            case R.id.sure:
                Intent intent2 = new Intent(context, MainTabActivity.class);//确定
                startActivity(intent2);
                finish();
                break;
            case R.id.title_two_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
