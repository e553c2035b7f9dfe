/*
 * Shows the signed-in user's account summary and routes taps to the account screens. initView
 * binds the views and listeners and reads the user name and status from the shared
 * UskyApplication.USERINFO. Each onResume and each pull-down of the header starts a background
 * fetch through GetDataMethod.newMyHp, stores the resulting map in mapReturn and sends message 210
 * to dataLoadHandler. refreshItfData, an override of the base class's refresh step, turns
 * mapReturn into balance, income and reminder text and copies the balance and VIP level into the
 * shared USERINFO and VIPINFO. onClick checks verification flags in the user's status string
 * before it opens the recharge and withdrawal screens.
 */
package com.jalsalor.hponline.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.CashManageActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.RechargeActivity;
import com.jalsalor.hponline.activities.vipcenter.cashmanage.WithdrawActivity;
import com.jalsalor.hponline.activities.vipcenter.datereminder.DateReminderActivity;
import com.jalsalor.hponline.activities.vipcenter.investment.MyInvestmenActivity;
import com.jalsalor.hponline.activities.vipcenter.myassignment.MyAssignmentInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myinvest.MyInvestTypeActivity;
import com.jalsalor.hponline.activities.vipcenter.myloan.MyLoanInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.myrecommand.MyRecommandActivity;
import com.jalsalor.hponline.activities.vipcenter.news.NewsActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipLevActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.CommonUtils;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.custom.view.CalendarView;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.hq.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 个人中心
 * 
 */
public class VipCenterActivity extends TableBaseActivity implements
        View.OnClickListener, CalendarView.OnItemClickListener, PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /*****************************
     * 事项提醒
     *****************************/
    private Button title_two_Remind,title_two_ok;
    private TextView title_two_name;
    
    /*****************************
     * "我的合拍"页面
     *****************************/
    private RelativeLayout rel_money_manage;
    private RelativeLayout rel_my_loan_money, rel_investments;// 我的借款,我的投资券
    private RelativeLayout  rel_my_invest;
    private RelativeLayout rel_my_recommand;

    // VIP等级
    private ImageView vip_lev_icon;
    private TextView tv_kyinvestments;
    private TextView tv_vip_name, tv_vip_isrealname;
    private RelativeLayout lin_user_name;

    // 可用余额
    private TextView tv_availuable_money;
    private TextView tv_timenotice;
    private RelativeLayout rel_vip_timenotice;

    /**
     * Result of the latest fetch, written on the worker thread in getMyHpInfos and read in
     * refreshItfData, which treats null as a failed load.
     */
    private HashMap<String, String> mapReturn;

    // 当月记录
    private PullToRefreshView refresh_root;
    // 月份选择，充值，提现
    private Button btn_last_month, btn_next_month,btn_recharge,btn_withdrawals;
    // 累计收益，每日收益
    private TextView asset_balance, tv_mrsy;
    private ImageView tip_sy;
    //时间记录
    private String startDay, endDay, curTime;

    private String userid = null;// 存取ci_nm
    private String userName = null;// 存名字
    private boolean isLoginFlag = false;
    
    /**
     * Set in onRestart to the fourth character of the status string; the recharge and withdrawal
     * checks read the second and third characters from USERINFO directly.
     */
    private char vipVerify;//认证状态位
    private String AUH_STS_BIT;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * 初始化界面
     */
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_vip);

        // Must run before tv_vip_name.setText further down, which shows the userName loaded here.
        getSavedData();

        title_two_name = (TextView)findViewById(R.id.title_two_name);
        title_two_name.setText("我的合拍");
        // 资金管理
        rel_money_manage = (RelativeLayout) findViewById(R.id.rel_money_manage);
        rel_money_manage.setOnClickListener(this);
        // 我的借款
        rel_my_loan_money = (RelativeLayout) findViewById(R.id.rel_my_loan_money);
        rel_my_loan_money.setOnClickListener(this);

        rel_my_invest = (RelativeLayout) findViewById(R.id.rel_my_invest);
        rel_my_invest.setOnClickListener(this);

        // 我的推荐
        rel_my_recommand = (RelativeLayout) findViewById(R.id.rel_my_recommand);
        rel_my_recommand.setOnClickListener(this);
        // 债权转让
        findViewById(R.id.rel_loan_transfer).setOnClickListener(this);


        tv_vip_isrealname = (TextView) findViewById(R.id.tv_vip_isrealname);
        tv_timenotice = (TextView) findViewById(R.id.tv_timenotice);
        asset_balance = (TextView) findViewById(R.id.asset_balance);
        tv_availuable_money = (TextView) findViewById(R.id.tv_availuable_money);
        tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
        rel_vip_timenotice = (RelativeLayout) findViewById(R.id.rel_vip_timenotice);

        lin_user_name = (RelativeLayout) findViewById(R.id.lin_user_name);
        // 消息提醒 
        title_two_Remind = (Button)findViewById(R.id.title_two_Remind);
        title_two_Remind.setVisibility(View.VISIBLE);
        title_two_Remind.setOnClickListener(this);
        title_two_ok = (Button)findViewById(R.id.title_two_ok);
        // The title-bar recharge button is hidden here, although its click case still opens
        // RechargeActivity; the visible recharge path is btn_recharge.
        title_two_ok.setVisibility(View.GONE);
        title_two_ok.setText("充值");

        tip_sy = (ImageView) findViewById(R.id.tip_sy);
        tv_mrsy = (TextView) findViewById(R.id.tv_mrsy);
        tip_sy.setOnClickListener(this);

        vip_lev_icon = (ImageView) findViewById(R.id.vip_lev_icon);

        title_two_ok.setOnClickListener(this);
        lin_user_name.setOnClickListener(this);
        rel_vip_timenotice.setOnClickListener(this);

        // 我的投资券
        rel_investments = (RelativeLayout) findViewById(R.id.rel_investments);
        rel_investments.setOnClickListener(this);

        tv_vip_name.setText(userName);

        refresh_root = (PullToRefreshView)findViewById(R.id.refresh_root);
        refresh_root.setEnablePullTorefresh(true);
        refresh_root.setOnHeaderRefreshListener(this);
        // Only the header pull is enabled; loading more is switched off, matching the empty
        // onFooterRefresh.
        refresh_root.setEnablePullLoadMoreDataStatus(false);

        // 月份选择
        btn_last_month = (Button) findViewById(R.id.btn_last_month);
        btn_next_month = (Button) findViewById(R.id.btn_next_month);
        btn_last_month.setOnClickListener(this);
        btn_next_month.setOnClickListener(this);
        setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
        
        btn_recharge=(Button) findViewById(R.id.btn_recharge);
        btn_withdrawals=(Button) findViewById(R.id.btn_withdrawals);
        btn_recharge.setOnClickListener(this);
        btn_withdrawals.setOnClickListener(this);
        tv_kyinvestments=(TextView) findViewById(R.id.tv_kyinvestments);
        
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the summary is reloaded after any child screen,
        // such as recharge or withdrawal, closes.
        getMyHpInfos();
    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /**
     * 在后台线程查询"我的合拍"信息
     */
    private void getMyHpInfos() {
        showProgressDialog(VipCenterActivity.this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The network call runs on this worker thread, off the UI thread, and uses the
                // activity's context.
                mapReturn = GetDataMethod
                        .newMyHp(VipCenterActivity.this.context);
                // Message 210 is sent only after mapReturn has been assigned, so it signals that
                // the new result is in place.
                dataLoadHandler.sendEmptyMessage(210);
                CancelProgressDialog();
            }
        }).start();
    }

    /**
     * 刷新UI
     */
    @Override
    protected void refreshItfData() {
        super.refreshItfData();
        try {
            if (mapReturn != null) {
                // "1" is the success code; any other code shows the server's returnMsg as a toast.
                if ("1".equals(mapReturn.get("returnCode"))) {
                    // 下一查收日
                    String IvsBrMstRtinDt = (mapReturn.get("latestMstRtnDt"))
                            + "";
                    // Adding "" above turns a missing value into the text "null", so both the
                    // empty case and the "null" case are filtered out, and the reminder then keeps
                    // its earlier text.
                    if (!TextUtils.isEmpty(IvsBrMstRtinDt)
                            && !IvsBrMstRtinDt.equalsIgnoreCase("null"))
                        tv_timenotice.setText("下一个查收日 " + IvsBrMstRtinDt);
                    // 账户余额
                    String balance = mapReturn.get("availBal");// 账户余额
                    // A missing, empty or "null" balance is shown as 0 and is also stored as "0"
                    // in the shared USERINFO.
                    if (TextUtils.isEmpty(balance)
                            || "null".equalsIgnoreCase(balance))
                        balance = "0";
                    UskyApplication.USERINFO.setBalance(balance);
                    tv_availuable_money
                            .setText(PublicUtil.formatMoney(balance));
                    // 累计收益
                    String IvsCredereOverdueInterest = mapReturn
                            .get("accumulateRevenue");// 累计收益
                    if (TextUtils.isEmpty(IvsCredereOverdueInterest)
                            || "null".equalsIgnoreCase(IvsCredereOverdueInterest))
                        IvsCredereOverdueInterest = "0";
                    asset_balance.setText(PublicUtil
                            .formatMoney(IvsCredereOverdueInterest));
                    // 每日收益
                    String DAILYREVENUE = mapReturn.get("dailyRevenue");// 每日收益
                    // dailyRevenue falls back to 0 only when it is missing or empty.
                    if (DAILYREVENUE == null
                            || TextUtils.isEmpty(DAILYREVENUE))
                        DAILYREVENUE = "0";
                    tv_mrsy.setText(PublicUtil.formatMoney(DAILYREVENUE));

                    // VIP等级
                    UskyApplication.VIPINFO.setVipLev(mapReturn.get("memLvlNo"));
                    UskyApplication.VIPINFO.setVipLevName(mapReturn
                            .get("memLvlNm"));

                } else {
                    showToast(mapReturn.get("returnMsg"));
                }
            } else {
                showToast(getResources().getString(R.string.load_data_error));
            }

            // The coupon count is shown whenever a map came back, even when returnCode is not "1".
            if (mapReturn != null)
                tv_kyinvestments.setText("可用"+mapReturn.get("unusedInvestCouponCnt")+"张");
            // Runs on both the success path and the error path, so the pulled header closes and
            // shows the update time unless an exception is thrown first; exceptions are only
            // printed.
            refresh_root.onHeaderRefreshComplete("更新于:" + new Date().toLocaleString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取存储到本地的数据
     */
    private void getSavedData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        curTime = sdf.format(curDate);
        // 获取开始时间和结束时间
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMM");
        // startDay is always the first of the month: yyyyMM followed by 01.
        startDay = sdf1.format(curDate) + "01";
        // Setting the day to 1 and rolling the day back by one wraps within the same month to its
        // last day. For a 30-day month, day 1 rolls to 30, so endDay is yyyyMM followed by 30.
        // Unlike add, roll never changes the month.
        cal.set(cal.DATE, 1);
        cal.roll(cal.DATE, -1);
        endDay = sdf1.format(curDate) + cal.get(cal.DATE);

        try {
            // On any exception here the trace is printed, and the fields not yet read keep their
            // old values.
            userName = UskyApplication.USERINFO.getPet_nm();
            userid = UskyApplication.USERINFO.getCi_nm();
            AUH_STS_BIT = UskyApplication.USERINFO.getAuh_sts_bit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every case ends with break rather than return, so onClickEventExit at the end always
        // pairs with this enter call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The base class handles its own views first; ids that match no case below pass through
        // with no action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_user_name:
                Intent intent4 = new Intent(this, MemberInfoActivity.class);
                startActivity(intent4);
                break;
    
            case R.id.tip_sy:
                showConfirmDialog(
                                "计算所有待收项目每日收益，各项目累积收益还款时转至账户", null, null, null);
                break;

            case R.id.btn_recharge:
                // isFastDoubleClick drops a second tap that comes too quickly, so a double tap
                // opens only one screen.
                if (CommonUtils.isFastDoubleClick()) {
                    break;
                }
                // 实名认证否
                String auhstsbit = UskyApplication.USERINFO.getAuh_sts_bit();
                boolean s = false;
        		// The second character of the status string is the real-name flag. "0100" passes,
        		// while "0000" or a string shorter than two characters shows a prompt whose
        		// confirm button opens VipVerifyActivity0 instead.
        		if(auhstsbit != null && auhstsbit.length() > 1 && auhstsbit.charAt(1)=='1'){
        			s = true;
        		}
                if (!s) {
                    showConfirmDialog("您还没有进行实名认证！", null, "确定", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            Intent intent = new Intent(context, VipVerifyActivity0.class);
                            intent.putExtra("tab", "MemberInfo");
                            context.startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    break;
                }
                BaiDuUtil.onEventAdd(context, "recharge", "充值");
                Intent intent = new Intent(this, RechargeActivity.class);
                intent.putExtra("tab", "MemberInfo");
                startActivity(intent);
                break;
                
            case R.id.btn_withdrawals:
                if (CommonUtils.isFastDoubleClick()) {
                    break;
                }
                BaiDuUtil.onEventAdd(context, "drawing", "提现");
                boolean b = false;
                String authen = UskyApplication.USERINFO.getAuh_sts_bit();
                // The third character marks bank card verification; length > 2 keeps substring(2,
                // 3) in range.
                if (!TextUtils.isEmpty(authen)) {
                    int length = authen.length();
                    if (length > 2 && authen.substring(2, 3).equals("1"))
                        b = true;
                }
                // Withdrawal is blocked only when both checks fail: a level of 1 or lower and no
                // bank card bit. A level above 1, or a status such as "0010", lets the user
                // through to WithdrawActivity.
                if (VipLevActivity.getVipLevInt(UskyApplication.VIPINFO.getVipLev()) <= 1 && !b) {
                    showToast("请先完成银行卡认证再提现");
                    break;
                }
                Intent intent5 = new Intent(this, WithdrawActivity.class);
                startActivity(intent5);
                break;

            // 消息提醒
            case R.id.title_two_Remind :
                Intent intentNews = new Intent(this,NewsActivity.class);
                startActivity(intentNews);
                break;
                
            // 投资日历
            case R.id.rel_vip_timenotice:
                BaiDuUtil.onEventAdd(context, "investCalendar", "投资日历");
                Intent intent11 = new Intent(this, DateReminderActivity.class);
                startActivity(intent11);
                break;

         // 资金管理
		 case R.id.rel_money_manage:
		     BaiDuUtil.onEventAdd(context, "fundsMng", "资金管理");
		     Intent intentcash_m = new Intent(this, CashManageActivity.class);
		     startActivity(intentcash_m);
		     break;
		
		     // 我的借款
		 case R.id.rel_my_loan_money:
		     Intent intent2 = new Intent(this, MyLoanInfoActivity.class);
		     startActivity(intent2);
		     break;
		                
		 case R.id.rel_my_invest:
		      BaiDuUtil.onEventAdd(context, "myInvests", "我的投资");
		      Intent intent55 = new Intent(this, MyInvestTypeActivity.class);
		      startActivity(intent55);
		      break;


            // 上月、下月：投资日历打开该月
            case R.id.btn_last_month:
            case R.id.btn_next_month:
                Intent intentMonth = new Intent(this, DateReminderActivity.class);
                // Both month buttons open the investment calendar with a month extra of -1 for the
                // previous month and 1 for the next month.
                intentMonth.putExtra("month", v.getId() == R.id.btn_last_month ? -1 : 1);
                startActivity(intentMonth);
                break;

            case R.id.rel_loan_transfer:
                // 我的转让
                Intent intent6 = new Intent(this, MyAssignmentInfoActivity.class);
                startActivity(intent6);
                break;

            // 我的推荐
            case R.id.rel_my_recommand:
                BaiDuUtil.onEventAdd(context, "myRecommend", "我的推荐");
                Intent intent7 = new Intent(this, MyRecommandActivity.class);
                startActivity(intent7);
                break;

            // 我的投资券
            case R.id.rel_investments:
            BaiDuUtil.onEventAdd(context, "myVolume", "我的投资卷");
            Intent intent8 = new Intent(this, MyInvestmenActivity.class);
            startActivity(intent8);
            break;
    
            //充值
        	case R.id.title_two_ok:
        	    // Opens the same screen with the same tab extra as btn_recharge, but goes straight
        	    // there without the real-name or double-tap checks.
        	    BaiDuUtil.onEventAdd(context, "recharge", "充值");
        	    Intent intentRecharge = new Intent(this, RechargeActivity.class);
        	    intentRecharge.putExtra("tab", "MemberInfo");
        	    startActivity(intentRecharge);
        	    break;
    
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
                // Pulling the header reloads through the same path as onResume, including the
                // progress dialog.
                getMyHpInfos();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 获取本地存取数据
        getSavedData();
        // Shows the userName reloaded just above, so a name changed on another screen appears when
        // the user comes back.
        tv_vip_name.setText(userName);
        // charAt(3) needs AUH_STS_BIT to hold at least four characters.
        vipVerify = AUH_STS_BIT.charAt(3);
    }
}
