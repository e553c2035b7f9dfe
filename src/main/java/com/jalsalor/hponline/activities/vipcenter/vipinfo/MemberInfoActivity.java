/*
 * Shows the member-center screen for the logged-in user: nickname, name, VIP level, and the phone,
 * real-name, bank card and certificate statuses, with rows that open the screens for changing them
 * and a logout button. Profile values are copied from the shared UskyApplication.USERINFO and
 * VIPINFO objects into fields when the screen is set up and on each resume. initTextdata turns
 * those values into status texts and the realNameVerified flag, which gates most rows in onClick.
 * Each server query runs on a new thread that stores its result map in a field and posts a message
 * code to mHandler. mHandler then updates the views and shared user state on the main thread.
 */
package com.jalsalor.hponline.activities.vipcenter.vipinfo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.base.NomalBaseActivity;
import com.jalsalor.hponline.activities.base.SysApplication;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.activities.gesturepassword.LockSetupActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.EditTextViewAlertDialog;
import com.jalsalor.hponline.entity.StoreInfo;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 会员信息
 */
public class MemberInfoActivity extends NomalBaseActivity {

    private RelativeLayout rel_modify_login_password, rel_modify_deal_pass, rel_vip_info, rel_card_band, rel_modify_gesture_pass;
    private Button btn_back, btn_quit;
    private TextView title_two_name;
    private CheckBox slideButton1;
    private TextView card_band_status, my_nick_name, tv_member_name, phone_bang_status, vip_band_status, realName_status;
    private RelativeLayout rel_realName_verify, rel_vip_lev, rel_digital_certificate, rel_phone_bang;
    private TextView vip_lev_status, digital_certificate_status;
    private ImageView vip_lev_icon;

    private String userName;
    private String phone = "";
    private String userIds;
    private String CI_NM;
    /**
     * Copied from USERINFO on resume; only the text "true" in any case counts as a bound card.
     * Message 4 updates USERINFO's value but not this field.
     */
    private String bbind;
    /**
     * Status flag string from USERINFO.getAuh_sts_bit, read character by character in
     * initTextdata.
     */
    private String authen;
    /**
     * Read in onClick to choose between the set and modify trade password screens.
     */
    private String IS_TRS;
    /**
     * Set from the third flag character in initTextdata, and read again by onResume to decide
     * whether the card binding must be queried.
     */
    private boolean cardVerified;
    /**
     * Written only by initTextdata; gates the card, certificate, personal info and trade password
     * rows in onClick.
     */
    private boolean realNameVerified = false; // 是否实名认证，默认不认证
    private String ucomplete;
    private String startDay;// 开始时间
    private String endDay;// 结束时间
    private String curTime;
    /**
     * Result maps written by worker threads and read by mHandler; null means the request gave
     * nothing back. FDDSignReturn is also read later by the certificate row click.
     */
    private HashMap<String, String> LoginPassList;
    private HashMap<String, String> vipLMapReturn;
    private HashMap<String, String> FDDSignReturn;
    private HashMap<String, String> IsBingBankCard;
    private HashMap<String, String> mapLogOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        baseSetContentView(R.layout.member_info);
        // Loads the profile fields and may start the VIP level query before any view is looked up;
        // that result only reaches the views through mHandler on the main thread.
        getSavedData();

        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setText("会员中心");

        btn_back = (Button) findViewById(R.id.title_two_back);
        btn_back.setOnClickListener(this);
        slideButton1 = (CheckBox) findViewById(R.id.slideButton1);
        rel_realName_verify = (RelativeLayout) findViewById(R.id.rel_realName_verify);
        rel_realName_verify.setOnClickListener(this);

        // 手机绑定
        rel_phone_bang = (RelativeLayout) findViewById(R.id.rel_phone_bang);

        rel_modify_gesture_pass = (RelativeLayout) findViewById(R.id.rel_modify_gesture_pass);
        rel_modify_gesture_pass.setOnClickListener(this);

        // 会员信息
        rel_vip_info = (RelativeLayout) findViewById(R.id.rel_vip_info);
        rel_vip_info.setOnClickListener(this);

        // 银行卡绑定
        rel_card_band = (RelativeLayout) findViewById(R.id.rel_card_band);

        rel_card_band.setOnClickListener(this);

        // 修改登录密码
        rel_modify_login_password = (RelativeLayout) findViewById(R.id.rel_modify_login_password);

        rel_modify_login_password.setOnClickListener(this);

        // 修改交易密码
        rel_modify_deal_pass = (RelativeLayout) findViewById(R.id.rel_modify_deal_pass);

        rel_modify_deal_pass.setOnClickListener(this);

        rel_phone_bang.setOnClickListener(this);

        // 注销
        btn_quit = (Button) findViewById(R.id.btn_quit);
        btn_quit.setOnClickListener(this);

        card_band_status = (TextView) findViewById(R.id.card_band_status);// 银行卡绑定状态
        my_nick_name = (TextView) findViewById(R.id.my_nick_name);
        tv_member_name = (TextView) findViewById(R.id.tv_member_name);
        phone_bang_status = (TextView) findViewById(R.id.phone_bang_status);
        vip_band_status = (TextView) findViewById(R.id.vip_band_status);
        realName_status = (TextView) findViewById(R.id.realName_status);
        rel_vip_lev = (RelativeLayout) findViewById(R.id.rel_vip_lev);
        rel_vip_lev.setOnClickListener(this);
        vip_lev_status = (TextView) findViewById(R.id.vip_lev_status);
        vip_lev_icon = (ImageView) findViewById(R.id.vip_lev_icon);

        rel_digital_certificate = (RelativeLayout) findViewById(R.id.rel_digital_certificate);
        rel_digital_certificate.setOnClickListener(this);
        // The certificate row starts as applied when isApplyCert is non-empty and not "0".
        // onResume repeats this check and refines the text from the server.
        digital_certificate_status = (TextView) findViewById(R.id.digital_certificate_status);
        // 登录显示
        if (!TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert())
                && !"0".equalsIgnoreCase(UskyApplication.USERINFO.getIsApplyCert())) {
            digital_certificate_status.setText("已申请");
        } else {
            digital_certificate_status.setText("未申请");
        }

        // The switch turns the gesture lock on or off, stores the choice under IS_SET, and shows
        // or hides the row for changing the gesture password. onResume calls setChecked with the
        // stored value, which runs this listener only when that differs from the current check
        // state.
        slideButton1.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean state) {
                // commit writes synchronously. Logout later clears all preferences, which resets
                // this setting to its default of false when read.
                UskyApplication.preferences.edit().putBoolean("IS_SET", state).commit();
                if (state) {
                    rel_modify_gesture_pass.setVisibility(View.VISIBLE);

                } else {
                    rel_modify_gesture_pass.setVisibility(View.GONE);
                }
            }
        });
    }

    // 查询会员等级信息
    private void getvl() {
        // Runs the VIP level query on a worker thread; the map goes to vipLMapReturn and message 2
        // applies it. Called only from getSavedData, when the cached level or its points are
        // empty.
        showProgressDialog(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                vipLMapReturn = GetDataMethod.getVipLevBaseInfo(context, UskyApplication.sessionId);
                mHandler.sendEmptyMessage(2);
                CancelProgressDialog();
            }
        }).start();
    }

    // 检查数字证书签署状态
    private void checkFDDSign() {
        // Called from onResume only when a certificate has been applied for; the result lands in
        // FDDSignReturn for message 3.
        showProgressDialog(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                FDDSignReturn = GetDataMethod.checkFDDSign(context);
                mHandler.sendEmptyMessage(3);
                CancelProgressDialog();
            }
        }).start();
    }

    // 判断是否绑定银行卡
    private void Bbing() {
        // Called from onResume when the card is not verified; the map goes to IsBingBankCard and
        // message 4 rewrites the binding status.
        showProgressDialog(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                IsBingBankCard = GetDataMethod.ISBbing(context);
                mHandler.sendEmptyMessage(4);
                CancelProgressDialog();
            }
        }).start();
    }

    /**
     * 页面数据加载
     */
    private void initTextdata() {
        // Runs on every resume. It recomputes both verification flags from authen each time, so
        // they follow the latest USERINFO.
        my_nick_name.setText(userName);
        tv_member_name.setText(CI_NM);

        // 初始化会员等级图标和名称
        int intLv = VipLevActivity.getVipLevIcID(UskyApplication.VIPINFO.getVipLev());
        if (-1 != intLv)
            vip_lev_icon.setImageDrawable(getResources().getDrawable(intLv));
        vip_lev_status.setText(UskyApplication.VIPINFO.getVipLevName());

        // All three flags start false, so a null or empty authen leaves every status as not done.
        boolean phoneBound = false;// 是否手机绑定
        realNameVerified = false;
        cardVerified = false; // 是否银行卡认证

        if (!TextUtils.isEmpty(authen)) {
            // The flag string is read by position: first character phone bound, second real-name
            // verified, third bank card verified, each set only when it is "1". For example "110"
            // means phone bound and real-name verified, card not verified. A position missing
            // from a shorter value counts as not set.
            int length = authen.length();
            if (length > 0) {
                if (authen.substring(0, 1).equals("1")) {
                    phoneBound = true;
                }
                if (length > 1 && authen.substring(1, 2).equals("1")) {
                    realNameVerified = true;
                }
                if (length > 2 && authen.substring(2, 3).equals("1")) {
                    cardVerified = true;
                }
            }
        }
        // When the phone is bound but no number is cached, the placeholder text is stored into
        // phone as well as shown. Otherwise the number goes through TextUtil.setreplace before
        // display. When the phone is not bound, phone is overwritten with the not-bound text.
        if (phoneBound) {
            if (TextUtils.isEmpty(phone)) {
                phone = "未获取到数据";
                phone_bang_status.setText(phone);
            } else {
                phone_bang_status.setText(TextUtil.setreplace(phone));
            }

        } else {
            phone = "未绑定";
            phone_bang_status.setText(phone);
        }

        if (realNameVerified) {
            realName_status.setText("已实名认证");
        } else {
            realName_status.setText("未实名认证");
        }

        // The VIP info row always shows an empty status.
        vip_band_status.setText("");

        // A verified card takes precedence over the binding flag. Otherwise bbind is compared as
        // text, so null or "false" shows not bound.
        if (cardVerified) {
            card_band_status.setText("已认证");
        } else {
            if ("true".equalsIgnoreCase(bbind)) {
                card_band_status.setText("已绑定");
            } else {
                card_band_status.setText("未绑定");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Fields are reloaded on every resume so that changes made on screens opened from here
            // show up on return. An exception is only printed, and the fields after the failing
            // read keep their previous values.
            phone = UskyApplication.USERINFO.getMb_phn();
            userName = UskyApplication.USERINFO.getPet_nm();
            userIds = UskyApplication.sessionId;
            authen = UskyApplication.USERINFO.getAuh_sts_bit();
            CI_NM = UskyApplication.USERINFO.getCi_nm();
            bbind = UskyApplication.USERINFO.getBbind();
            ucomplete = UskyApplication.USERINFO.getUcomplete();
            IS_TRS = UskyApplication.USERINFO.getIs_trs();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run before the cardVerified check below, because initTextdata is what sets that
        // flag.
        initTextdata();

        // Restores the saved switch state; see the listener set in initView.
        boolean isSeted = UskyApplication.preferences.getBoolean("IS_SET", false);
        slideButton1.setChecked(isSeted);
        // With a certificate applied for, the server signing state is fetched. Message 3 then
        // replaces 已申请 with 未签署, 已签署 or 未申请.
        if (!TextUtils.isEmpty(UskyApplication.USERINFO.getIsApplyCert())
                && !"0".equalsIgnoreCase(UskyApplication.USERINFO.getIsApplyCert())) {
            digital_certificate_status.setText("已申请");
            checkFDDSign();
        } else {
            digital_certificate_status.setText("未申请");
        }
        // A verified card needs no query. Otherwise Bbing refreshes the bound or unbound text and
        // USERINFO.bbind.
        if (cardVerified) {
            card_band_status.setText("已认证");
        } else {
            Bbing();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private String getCurTime() {
        // Gives fourteen digits, year down to second, in the default time zone; sent as the
        // timestamp with the logout request.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = sdf.format(curDate);
        return str;
    }

    /**
     * 获取已保存的数据
     */
    private void getSavedData() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        curTime = sdf.format(curDate);

        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMM");
        // startDay is the first day of the current month in yyyyMMdd form.
        startDay = sdf1.format(curDate) + "01";
        // Setting the day to 1 and rolling it back by one wraps within the month without changing
        // it, so the day becomes the month's last. For example, in a 30-day month day 1 rolls to
        // 30. endDay is therefore yyyyMM followed by a two-digit day from 28 to 31.
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);

        endDay = sdf1.format(curDate) + cal.get(Calendar.DATE);

        try {
            // Reads the same fields as onResume except bbind, ucomplete and IS_TRS. The VIP level
            // is fetched only when TextUtil.isEmptyRoNull reports the cached level or points as
            // empty, so a filled VIPINFO avoids the network call.
            phone = UskyApplication.USERINFO.getMb_phn();
            userName = UskyApplication.USERINFO.getPet_nm();
            userIds = UskyApplication.sessionId;
            authen = UskyApplication.USERINFO.getAuh_sts_bit();
            CI_NM = UskyApplication.USERINFO.getCi_nm();

            if (TextUtil.isEmptyRoNull(UskyApplication.VIPINFO.getVipLev())
                    || TextUtil.isEmptyRoNull(UskyApplication.VIPINFO.getVipLevIntegral())) {
                getvl();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void logOff() {
        // Unlike the other requests this shows no progress dialog. The current timestamp and
        // session id are sent, and message 4097 handles the answer.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mapLogOff = GetDataMethod.logOff(MemberInfoActivity.this, getCurTime(), UskyApplication.sessionId);
                mHandler.sendEmptyMessage(4097);
            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        // Every case leaves through break, never return, so the matching onClickEventExit at the
        // end runs for each click.
        NBSEventTraceEngine.onClickEventEnter(view, MemberInfoActivity.this);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rel_realName_verify: { // 实名认证
                // realNameVerified comes from the second character of authen, as set by
                // initTextdata on the last resume.
                if (realNameVerified) {
                    showToast("您已完成实名认证，不需要重复认证");
                    break;
                }
                Intent intent = new Intent(MemberInfoActivity.this, VipVerifyActivity0.class);
                intent.putExtra("tab", "MemberInfo"); // 标志跳转来源
                startActivity(intent);
                break;
            }

            case R.id.rel_card_band:
                // The card binding, certificate and personal info rows share one rule. Without
                // real-name verification, a confirm dialog offers a jump to VipVerifyActivity0,
                // tagged with tab MemberInfo, instead of the target screen.
                if (realNameVerified) {
                    Intent intentKind = new Intent(MemberInfoActivity.this, BankCardBandInfoActivity.class);
                    startActivity(intentKind);
                } else {
                    showConfirmDialog("您尚未实名认证，请认证后再绑定银行卡", null, "立即认证", "取消", new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            Intent intent = new Intent(context, VipVerifyActivity0.class);
                            intent.putExtra("tab", "MemberInfo"); // 标志跳转来源
                            startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                break;

            case R.id.rel_digital_certificate: // 数字证书
                if (realNameVerified) {
                    // FDDSignReturn stays null until a signing-state query has returned a map. In
                    // that case, and for any signSts other than "0", the certificate screen opens.
                    // Only signSts "0" opens the signing screen, passing the contract number
                    // cnFlNo.
                    if (FDDSignReturn != null) {
                        if ("0".equalsIgnoreCase(FDDSignReturn.get("signSts"))) {
                            Intent toDigitalCertificateSign = new Intent(MemberInfoActivity.this,
                                    DigitalCertificateSignActivity.class);
                            toDigitalCertificateSign.putExtra("tab", "MemberInfo"); // 标志跳转来源
                            toDigitalCertificateSign.putExtra("cnFlNo", FDDSignReturn.get("cnFlNo"));

                            startActivity(toDigitalCertificateSign);
                        } else {
                            Intent toDigitalCertificate = new Intent(MemberInfoActivity.this,
                                    DigitalCertificateActivity.class);
                            toDigitalCertificate.putExtra("tab", "MemberInfo"); // 标志跳转来源

                            startActivity(toDigitalCertificate);
                        }
                    } else {
                        Intent toDigitalCertificate = new Intent(MemberInfoActivity.this,
                                DigitalCertificateActivity.class);
                        toDigitalCertificate.putExtra("tab", "MemberInfo"); // 标志跳转来源

                        startActivity(toDigitalCertificate);
                    }

                } else {
                    showConfirmDialog("您尚未实名认证，请认证后再申请数字证书", null, "立即认证", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            Intent intent = new Intent(context, VipVerifyActivity0.class);
                            intent.putExtra("tab", "MemberInfo"); // 标志跳转来源
                            startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }

                break;
            case R.id.rel_vip_info:
                if (realNameVerified) {
                    Intent intent1 = new Intent(MemberInfoActivity.this, MembershipInfoActivity.class);
                    startActivity(intent1);
                } else {
                    showConfirmDialog("您尚未实名认证，请认证后再修改个人信息", null, "立即认证", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            Intent intent = new Intent(context, VipVerifyActivity0.class);
                            intent.putExtra("tab", "MemberInfo"); // 标志跳转来源
                            startActivity(intent);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                break;
            case R.id.rel_vip_lev: // 跳转到会员等级

                // The level screen opens without any verification check.
                final Intent toVipLev = new Intent(MemberInfoActivity.this, VipLevActivity.class);
                context.startActivity(toVipLev);

                break;
            case R.id.rel_modify_login_password:
                Intent intent2 = new Intent(MemberInfoActivity.this, ModifyLoginPassActivity.class);
                startActivity(intent2);
                break;
            case R.id.rel_modify_deal_pass:
                if (!realNameVerified) {
                    showToast("请先实名认证");
                    break;
                }
                // IS_TRS equal to "0" in any case opens SetTransaPassActivity. Any other value,
                // including null because equalsIgnoreCase(null) is false, opens
                // ModifyTransaPassActivity.
                if (!"0".equalsIgnoreCase(IS_TRS)) {
                    Intent intent3 = new Intent(MemberInfoActivity.this, ModifyTransaPassActivity.class);
                    startActivity(intent3);
                } else {
                    Intent intent3 = new Intent(MemberInfoActivity.this, SetTransaPassActivity.class);
                    intent3.putExtra("tab", "MemberInfo");// 标志跳转来源
                    startActivity(intent3);
                }
                break;
            case R.id.btn_quit:
                // The logout event is recorded through BaiDuUtil before the request thread starts.
                BaiDuUtil.onEventAdd(context, "logout", "用户注销");
                logOff();
                break;
            case R.id.rel_modify_gesture_pass:

                // Changing the gesture password first asks for the login password. The entered
                // text goes to applyLoginPassVer, and only a passed check in message 1 opens
                // LockSetupActivity.
                new EditTextViewAlertDialog(context).builder().setTitle("请输入登录密码验证").sethintMsg("请输入登录密码", "登录密码", true)
                        .setPositiveButton("确定", new EditTextViewAlertDialog.onClickListener() {

                            @Override
                            public void onClickListener(int which, String contentMsg) {
                                applyLoginPassVer(contentMsg);
                            }

                        }).setNegativeButton("取消", null).show();

                break;
            case R.id.title_two_back:
                finish();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 提交登录密码检验
     */
    private void applyLoginPassVer(final String password) {
        // With no network the check is not sent and only a toast is shown, so no progress dialog
        // is opened.
        if (!NetUtil.isNetworkConnected(MemberInfoActivity.this)) {
            showToast("亲，您的网络不给力哦");
        } else {
            showProgressDialog(MemberInfoActivity.this);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Any exception becomes a null map, which message 1 reports as a load error.
                    // The message is sent either way, so the dialog is always dismissed.
                    try {
                        LoginPassList = GetDataMethod.LoginPassVer(context, UskyApplication.sessionId, password);
                    } catch (Exception e) {
                        LoginPassList = null;
                        e.printStackTrace();
                    }
                    mHandler.sendEmptyMessage(1);
                }
            }).start();
        }
    }

    /**
     * Created by the field initializer when the activity object is built, so it uses the main
     * thread's looper. It handles the codes posted by the worker threads: 1 password check, 2 VIP
     * level, 3 certificate state, 4 card binding, 4097 logout. Each case reads the map its thread
     * wrote.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is dismissed for every message, including logout, which never
            // showed one.
            CancelProgressDialog();

            switch (msg.what) {
                case 1:// 验证登录密码
                    if (null != LoginPassList) {
                        // A returnCode of "1" or "0" counts as passed; any other code shows the
                        // server's returnMsg.
                        if ("1".equals(LoginPassList.get("returnCode")) || "0".equals(LoginPassList.get("returnCode"))) {

                            Intent intent = new Intent(context, LockSetupActivity.class);
                            intent.putExtra("tab", "MemberInfoActivity");
                            startActivity(intent);
                        } else {
                            showToast(LoginPassList.get("returnMsg"));
                        }
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                case 2: // 会员等级
                    if (null != vipLMapReturn) {
                        // Only returnCode "1" updates VIPINFO; other codes are dropped without a
                        // message. The values are cached globally, so getSavedData skips the query
                        // next time.
                        if ("1".equals(vipLMapReturn.get("returnCode"))) {
                            UskyApplication.VIPINFO.setVipLev(vipLMapReturn.get("LEVEL_NO"));
                            UskyApplication.VIPINFO.setVipLevName(vipLMapReturn.get("LEVEL_NAME"));
                            UskyApplication.VIPINFO.setVipLevIntegral(vipLMapReturn.get("LEVEL_INTERAL"));
                            UskyApplication.VIPINFO.setVipLevPayIntegral(vipLMapReturn.get("PAY_INTERAL"));

                            int intLv = VipLevActivity.getVipLevIcID(UskyApplication.VIPINFO.getVipLev());
                            if (-1 != intLv)
                                vip_lev_icon.setImageDrawable(getResources().getDrawable(intLv));
                            vip_lev_status.setText(UskyApplication.VIPINFO.getVipLevName());
                        }
                    } else {
                        showToast(getResources().getString(R.string.load_data_error));
                    }
                    break;
                case 3:// 数字证书
                    if (null != FDDSignReturn) {
                        // signSts "2" also resets isApplyCert to "0", so the next onResume shows
                        // 未申请 and no longer queries the signing state. Values other than 0, 1 and
                        // 2 leave the text at 已申请.
                        if ("1".equals(FDDSignReturn.get("returnCode"))) {
                            UskyApplication.USERINFO.setIsSignCertAuth(FDDSignReturn.get("signSts"));
                            if ("0".equalsIgnoreCase(FDDSignReturn.get("signSts"))) {
                                digital_certificate_status.setText("未签署");
                            } else if ("1".equalsIgnoreCase(FDDSignReturn.get("signSts"))) {
                                digital_certificate_status.setText("已签署");
                            } else if ("2".equalsIgnoreCase(FDDSignReturn.get("signSts"))) {
                                digital_certificate_status.setText("未申请");
                                UskyApplication.USERINFO.setIsApplyCert("0");
                            }
                        } else {
                            showToast(FDDSignReturn.get("returnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(R.string.load_data_error));
                    }
                    break;

                case 4:// 判断用户是否绑定银行卡
                    if (null != IsBingBankCard) {
                        if ("1".equals(IsBingBankCard.get("returnCode"))) {
                            // The server flag "1" is stored as the text "true" and any other value
                            // as "false", matching the "true" test that initTextdata applies to
                            // bbind.
                            if ("1".equalsIgnoreCase(IsBingBankCard.get("isBindBankCard"))) {
                                UskyApplication.USERINFO.setBbind("true");
                            } else {
                                UskyApplication.USERINFO.setBbind("false");
                            }
                            if ("true".equalsIgnoreCase(UskyApplication.USERINFO.getBbind())) {
                                card_band_status.setText("已绑定");
                            } else {
                                card_band_status.setText("未绑定");
                            }

                        } else {
                            showToast(IsBingBankCard.get("returnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(R.string.load_data_error));
                    }
                    break;

                case 4097:// 注销
                    // A null map does nothing, and no message is shown.
                    if (null != mapLogOff) {
                        // On success all session state is dropped. The session id and CI_NM are
                        // nulled and every preference is cleared, including IS_SET. USERINFO and
                        // STOREINFO are replaced with empty objects, and every activity is
                        // finished through SysApplication. LoginActivity then opens with backTab
                        // 1.
                        if ("1".equals(mapLogOff.get("returnCode")) || "0".equals(mapLogOff.get("returnCode"))) {
                            showToast(mapLogOff.get("returnMsg"));
                            UskyApplication.sessionId = null;
                            UskyApplication.CI_NM = null;
                            UskyApplication.preferences.edit().clear().commit();
                            UskyApplication.USERINFO = null;
                            UskyApplication.USERINFO = new UserInfo();
                            UskyApplication.STOREINFO = null;
                            UskyApplication.STOREINFO = new StoreInfo();
                            SysApplication.getInstance().finshAllActivity();
                            Intent intent = new Intent(MemberInfoActivity.this, LoginActivity.class);
                            intent.putExtra("backTab", 1);
                            startActivity(intent);
                        } else {
                            showToast(mapLogOff.get("returnMsg"));
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the profile fields, and the VIP level when its cache is empty. onResume follows
        // and redraws the rest, so only the nickname is set here.
        getSavedData();
        my_nick_name.setText(userName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK calls refreshItfData; any other result is ignored.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            refreshItfData();
        }
    }

}
