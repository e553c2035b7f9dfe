/*
 * Drives the home screen. Background threads fetch the first investment listing, the ad banner,
 * the store profile and the user profile. Each thread stores its reply in a field and posts a
 * message code to mHandler, which renders that reply on the main thread. onCreate prepares the
 * session-derived id and the timestamp sent with list requests. initView binds and scales the
 * views and decides whether the store panel shows, and onResume re-checks login state and reloads
 * the list and ads. Only the first row of listData is shown, and taps on it open a detail screen
 * or, after login and eligibility checks, the investment screen with fields copied from that row.
 */
package com.jalsalor.hponline.activities.base;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsalor.hponline.activities.investment.InvestmentActivity;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.main.BiddingDetailActivity;
import com.jalsalor.hponline.activities.main.CreditorTransDetailActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.MemberInfoActivity;
import com.jalsalor.hponline.adapter.AdPageAdapter;
import com.jalsalor.hponline.adapter.AdPageChangeListener;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.BaiDuUtil;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.InvestUtil;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.custom.view.MyThread;
import com.jalsalor.hponline.custom.view.PullToRefreshView;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.custom.view.ScrollViewExtend;
import com.jalsalor.hponline.data.db.DBService;
import com.jalsalor.hponline.entity.StoreInfo;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.io.FileNotFoundException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 主页面
 *
 */
public class MainActivity extends TableBaseActivity implements
        PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    /**
     * The lin_products card: it is clickable and its top margin is rescaled in initView.
     */
    private LinearLayout container;
    /**
     * Rows from the last successful list reply; only index 0 is ever rendered or acted on, and a
     * new reply replaces the list rather than extending it.
     */
    private List<HashMap<String, String>> listData;

    /**
     * Raw list reply written by the worker in getInvestList and read by handleResult; message 3
     * also reads it and expects returnCode and returnMsg keys.
     */
    private HashMap<String, Object> mapInvestList;
    private LinearLayout lin_products0;
    /**
     * Ad reply written by the worker in mainAdvertisement and read when message 4102 arrives.
     */
    private HashMap<String, Object> mapADList;
    private DBService db;
    private AlarmManager alarmManager = null;
    // 控制页数
    private int pageno = 1;
    // 设置是否加载结束
    private boolean isAllFlag = false;
    // 用户信息接口返回参数
    private HashMap<String, String> mapHpInfos;
    /**
     * Store reply written by the worker in getstoreinfo and read when message 4103 arrives.
     */
    private HashMap<String, String> STOREReturn;
    private SharedPreferences sharedpreferences;
    /**
     * Session value from the app preferences after ThreeDes.decode_var; it seeds unDecryUID.
     */
    private String strtlrid;
    /**
     * Appended as the id parameter of every ad link, so it has to be set (onCreate does this)
     * before initViewPager builds the links.
     */
    private String unDecryUID;
    /**
     * Fourteen-digit yyyyMMddHHmmss stamp computed once in onCreate and sent with every list
     * request, so it stays the same for the life of this activity.
     */
    private String curTime;

    /**
     * Holds the dot indicators under the banner; initViewPager empties and rebuilds it.
     */
    private LinearLayout viewgroup;
    int unit = 0;

    private int screenWidth, screenHeight;
    private PullToRefreshView pullToRefreshView;
    private Button btn_invest;
    private TextView tv_name, tv_detail, tv_rate, tv_term, tv_amount, tv_ktje,
            tv_progress, title_amount;

    private ProgressBar pb;

    /**
     * Factor used only to scale top margins in initView, derived from the screen width.
     */
    private float width_rate;
    private LinearLayout lin_shuju;
    private RelativeLayout lin_progress;
    /**
     * Banner height shared by the placeholder image and the pager so both take the same space.
     */
    private float adViewPager_height;

    private RelativeLayout layout_nrd;
    private ImageView iv_image, title_two_logo, image_hb;
    private Button title_two_back, title_two_ok, title_two_login;
    private TextView title_two_name;
    private ViewPager adViewPager;
    /**
     * One dot per ad image, same order as imageViews; index 0 starts red, the rest dark.
     */
    private ImageView[] dotViews;
    private ArrayList<ImageView> imageViews;
    private ImageView imageView;
    /**
     * Rotation thread given mHandler and the banner images; its ticks arrive as message 1 with the
     * page index in obj.
     */
    private MyThread myThread;
    private ScrollViewExtend main_scrollview;
    /**
     * Mirrors the banner touch state and is pushed into myThread on every touch event.
     */
    private boolean isContinue = true;
    /**
     * Its input dialog is closed by message 3 when an investment reply allows it.
     */
    private InvestUtil investUtil = new InvestUtil();
    /**
     * Single reusable map handed to InvestmentActivity; reSetItemdata clears and refills it on
     * each invest tap.
     */
    private HashMap<String, String> selectInvestmap = new HashMap<String, String>();
    private RemoteImageView nrd_head;
    private TextView nrd_name, nrd_desc, invest_icon;
    private RatingBar nrd_rank;
    private static final Random random = new Random(System.currentTimeMillis());
    /**
     * Created on the main thread, so every worker's sendEmptyMessage is handled here; each case
     * reads the field its worker wrote just before sending. Every message first cancels the
     * progress dialog, banner ticks included.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            CancelProgressDialog();
            switch (msg.what) {

                // Sent by the getInvestList worker once mapInvestList holds the reply.
                case 4099:
                    System.out.println("GET_INVEST_LIST*********************");
                    handleResult();
                    break;

                // Renders through handleMoreData, which also closes the footer spinner and may
                // mark the list as fully loaded.
                case 4100:
                    handleMoreData();
                    break;

                // 加载下一页当加载完毕后，进行一个Toast提示信息告诉用户所有加载完毕，上拉不再有反应，
                case 4101:
                    pullToRefreshView.onFooterRefreshComplete();
                    showToast("已全部加载完毕");
                    break;

                case 4102:
                    // A null ad reply does nothing here, with no error toast, unlike the other
                    // replies.
                    if (mapADList != null) {
                        if ("1".equals(mapADList.get("returnCode"))) {
                            // 请求成功
                            ArrayList<HashMap<String, String>> listDatas = (ArrayList<HashMap<String, String>>) mapADList
                                    .get("listdata");
                            // A missing or empty listdata keeps the placeholder iv_image visible,
                            // since only initViewPager hides it.
                            if (listDatas != null && listDatas.size() != 0) {
                                try {
                                    initViewPager(listDatas);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            showToast((String) mapADList.get("returnMsg"));
                        }
                    }
                    break;
                // Sent by getMyHpInfos; returnCode "0" or "1" counts as success, anything else
                // shows returnMsg as a short toast.
                case 100:

                    if (mapHpInfos.get("returnCode").equals("0")
                            || mapHpInfos.get("returnCode").equals("1")) {
                        try {
                            UserInfo user = new UserInfo();
                            // Replaces the app-wide USERINFO with the object built from this
                            // reply.
                            UskyApplication.USERINFO = user
                                    .setUserInfo(mapHpInfos);
                            SharedPreferences.Editor editor = UskyApplication.preferences.edit();
                            // ciNm is stored under CI_NM after passing through
                            // ThreeDes.encode_var; commit writes synchronously on the main thread.
                            String CI_NM = ThreeDes.encode_var(mapHpInfos
                                    .get("ciNm"));
                            editor.putString("CI_NM", CI_NM);
                            editor.commit();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(
                                context,
                                String.valueOf(mapHpInfos.get("returnMsg")),
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:

                    // The cast unboxes msg.obj, so the sender must put an Integer page index
                    // there.
                    int i = (Integer) (msg.obj);
                    adViewPager.setCurrentItem(i);

                    break;
                case 222:
                    // toggleSoftInput with no show flags and HIDE_NOT_ALWAYS flips the keyboard:
                    // it shows it if hidden and hides it if shown.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;

                // Reads mapInvestList as an investment reply; returnCode "0" or "1" closes
                // investUtil's input dialog and reloads both the list and the user profile.
                case 3:
                    if (mapInvestList != null) {
                        if (mapInvestList.get("returnCode").equals("0")
                                || mapInvestList.get("returnCode").equals("1")) {
                            investUtil.inputAlertDialogDismiss();
                            getInvestList();
                            getMyHpInfos();

                        } else {
                            // On a failing code the dialog stays open only when returnMsg contains
                            // 交易密码; any other failure closes it and reloads as on success.
                            if (!mapInvestList.get("returnMsg").toString()
                                    .contains("交易密码")) {

                                investUtil.inputAlertDialogDismiss();
                                getInvestList();
                                getMyHpInfos();

                            }
                        }
                        // returnMsg is shown for every non-null reply, success included.
                        showToast(""
                                + mapInvestList.get("returnMsg"));
                    } else {
                        showToast(getString(R.string.load_data_error));
                    }
                    break;
                // 店铺信息
                case 4103:
                    // Sent by getstoreinfo; success means returnCode "1", a failing code shows
                    // returnMsg and a null reply shows the generic load error.
                    if (STOREReturn != null) {
                        if ("1".equals(STOREReturn.get("returnCode"))) {
                            StoreInfo storeInfo = new StoreInfo();
                            UskyApplication.STOREINFO = storeInfo
                                    .setStoreInfo(STOREReturn);
                            // init_nrd reads UskyApplication.STOREINFO, so it must run after the
                            // assignment above.
                            init_nrd();

                        } else {
                            showToast(STOREReturn.get("returnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(
                                R.string.load_data_error));
                    }
                    break;
            }
        }
    };

    /**
     * Prepares state for the loaders: the session-derived unDecryUID used in ad links, the
     * reminder preferences, the database service and the fixed request timestamp.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取系统服务AlarmManager
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        sharedpreferences = getSharedPreferences("hepai_remind", MODE_PRIVATE);
        try {

            // Any exception from reading or decoding jumps to the catch, skipping the empty-string
            // default below and leaving unDecryUID null.
            strtlrid = ThreeDes.decode_var(UskyApplication.preferences
                    .getString("SESSIONID", null)); // 获取解密后的strtlrid
            if (!TextUtil.isEmptyRoNull(strtlrid)) {
                // unDecryUID is still null when onCreate runs, so this always copies strtlrid
                // whenever that is non-empty.
                if (unDecryUID == null || TextUtils.isEmpty(unDecryUID)) {
                    unDecryUID = strtlrid;
                }
            }
            // Falls back to "" so the ad links built later end in id= rather than carrying no
            // value.
            if (TextUtil.isEmptyRoNull(unDecryUID)) {
                unDecryUID = "";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        db = new DBService(this);

        // Formatted in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());
        curTime = sdf.format(curDate);
    }

    /**
     * Renders the reply from getInvestList. A returnCode of "1" replaces listData with the reply's
     * listData and fills the card from its first row, any other code shows returnMsg, and a null
     * reply shows a server error toast. The header spinner is closed in every case and stamped
     * with the current local time.
     */
    private void handleResult() {
        if (mapInvestList != null) {
            if ("1".equals(mapInvestList.get("returnCode"))) {
                // The old list object is emptied before the field is repointed; if the new reply
                // has no rows, listData ends up null or empty and taps on the card do nothing.
                if (listData != null) {
                    listData.clear();
                }
                listData = (List<HashMap<String, String>>) mapInvestList
                        .get("listData");

                // With no rows the card keeps whatever texts the last render left on it.
                if (listData != null && listData.size() != 0) {

                    initTextData();

                    // 渲染
                }
            } else {
                showToast((String) mapInvestList.get("returnMsg"));
            }
        } else {
            showToast("访问服务器异常");
        }
        // 下拉刷新完成 设置刷新的图标向上取消 进行一个小的提示信息
        pullToRefreshView.onHeaderRefreshComplete("更新于:"
                + new java.util.Date().toLocaleString());
    }

    /**
     * Re-renders row 0 and closes the footer spinner; listData must be non-null here. When fewer
     * than pageno * 5 rows are loaded the list is marked complete, e.g. page 2 with 7 rows: 7 <
     * 10, so isAllFlag becomes true.
     */
    private void handleMoreData() {

        initTextData();
        // 上拉加载完成
        pullToRefreshView.onFooterRefreshComplete();

        if (listData.size() < pageno * 5) {
            isAllFlag = true;
        }

    }

    /**
     * Binds and scales the layout; every findViewById below depends on setContentView running
     * first. It also sets the title bar, the store panel and the login icon from the current
     * session.
     */
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_main);
        image_hb = (ImageView) findViewById(R.id.image_hb);

        screenHeight = PublicUtil.getheightPixels(context); // 屏幕的高度 px
        screenWidth = getWindowManager().getDefaultDisplay().getWidth(); // 屏幕的宽度 px

        System.out.println("screenHeight = ----" + screenHeight);
        iv_image = (ImageView) findViewById(R.id.iv_image);

        width_rate = (float) (screenWidth * 1.0 / 720);
        // Banner height follows the width, e.g. a 1080 px screen gives 1080 / 2.12, about 509 px.
        adViewPager_height = screenWidth / (float) 2.12;

        // The placeholder gets the same height as the pager that later replaces it.
        iv_image.getLayoutParams().height = (int) adViewPager_height;

        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_back.setVisibility(View.GONE);
        title_two_back.setOnClickListener(this);
        title_two_ok = (Button) findViewById(R.id.title_two_ok);
        title_two_ok.setOnClickListener(this);

        title_two_name = (TextView) findViewById(R.id.title_two_name);
        title_two_name.setVisibility(View.GONE);
        title_amount = (TextView) findViewById(R.id.title_amount);
        title_amount.setVisibility(View.GONE);

        title_two_login = (Button) findViewById(R.id.title_two_login);
        title_two_logo = (ImageView) findViewById(R.id.title_two_logo);
        title_two_logo.setVisibility(View.VISIBLE);
        title_two_login.setVisibility(View.VISIBLE);
        title_two_login.setOnClickListener(this);

        main_scrollview = (ScrollViewExtend) findViewById(R.id.main_scrollview);

        nrd_head = (RemoteImageView) findViewById(R.id.nrd_head);

        nrd_name = (TextView) findViewById(R.id.nrd_name);
        nrd_desc = (TextView) findViewById(R.id.nrd_desc);
        nrd_rank = (RatingBar) findViewById(R.id.nrd_rank);
        layout_nrd = (RelativeLayout) findViewById(R.id.layout_nrd);
        // Logged in means sessionId is non-null and non-empty; that decides the store panel and
        // the login button image.
        if (UskyApplication.sessionId != null
                && !UskyApplication.sessionId.equals("")) {

            // An empty or "-1" nrdStoreId hides the panel but still fetches store info when
            // STOREINFO or its isNrdOwner value is missing. Otherwise the panel shows and is
            // filled from cached STOREINFO, or fetched when there is no storeId yet.
            if (TextUtils.isEmpty(UskyApplication.nrdStoreId)
                    || "-1".equalsIgnoreCase(UskyApplication.nrdStoreId)) {
                layout_nrd.setVisibility(View.GONE);
                if (UskyApplication.STOREINFO == null
                        || TextUtils.isEmpty(UskyApplication.STOREINFO
                        .getIsNrdOwner())) {
                    getstoreinfo();
                }
            } else {
                layout_nrd.setVisibility(View.VISIBLE);

                if (UskyApplication.STOREINFO == null
                        || TextUtils.isEmpty(UskyApplication.STOREINFO
                        .getStoreId())) {
                    getstoreinfo();
                } else {
                    init_nrd();
                }
            }

            title_two_login.setBackgroundResource(R.drawable.login);

        } else {
            title_two_login.setBackgroundResource(R.drawable.not_login);
            layout_nrd.setVisibility(View.GONE);

        }
        pullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        // Footer pulls are disabled; only the header pull, registered above, triggers a reload.
        pullToRefreshView.setEnablePullLoadMoreDataStatus(false);
        lin_products0 = (LinearLayout) findViewById(R.id.lin_products0);
        container = (LinearLayout) findViewById(R.id.lin_products);
        lin_shuju = (LinearLayout) findViewById(R.id.lin_shuju);
        lin_progress = (RelativeLayout) findViewById(R.id.lin_progress);
        container.setOnClickListener(this);
        lin_products0.setOnClickListener(this);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container
                .getLayoutParams();

        // Recomputed and then damped by band: within 0.2 of 1 it is multiplied by 0.9, at 1.2 or
        // more it is halved, and below 0.7 it is multiplied by 0.9; values from 0.7 to about 0.8
        // stay as they are. E.g. 1080 px gives 1.5 and then 0.75, 720 px gives exactly 1 and is
        // untouched, 480 px gives 0.667 and then 0.6.
        width_rate = (float) (screenWidth * 1.0 / 720);

        if (width_rate != 1.0f) {
            if (Math.abs(width_rate - 1.0f) < 0.2) {
                width_rate = width_rate * 0.90f;
            } else if (width_rate >= 1.2) {
                width_rate = width_rate * 0.5f;
            } else if (width_rate < 0.7) {
                width_rate = width_rate * 0.90f;
            }

        }

        // Only the top margin is scaled and the other three are set to 0, e.g. a top margin of 40
        // on a 1080 px screen becomes 30.
        lp.setMargins(0, (int) (lp.topMargin * width_rate), 0, 0);

        LinearLayout.LayoutParams lp_shuju = (LinearLayout.LayoutParams) lin_shuju
                .getLayoutParams();
        lp_shuju.setMargins(0, (int) (lp_shuju.topMargin * width_rate), 0, 0);

        // lin_progress
        LinearLayout.LayoutParams lp_progress = (LinearLayout.LayoutParams) lin_progress
                .getLayoutParams();
        lp_progress.setMargins(0, (int) (lp_progress.topMargin * width_rate), 0, 0);

        // titleProgress
        setTitleProgress((ProgressBar) findViewById(R.id.title_progress));
        invest_icon = (TextView) findViewById(R.id.invest_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        tv_rate = (TextView) findViewById(R.id.tv_rate);
        tv_term = (TextView) findViewById(R.id.tv_term);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        tv_ktje = (TextView) findViewById(R.id.tv_ktje);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        pb = (ProgressBar) findViewById(R.id.pb);

        btn_invest = (Button) findViewById(R.id.btn_invest);
        btn_invest.setOnClickListener(this);
    }

    /**
     * Fills the store panel from UskyApplication.STOREINFO, which must be non-null. level becomes
     * the star count: "3" gives 3 stars, while a non-numeric level fails the parse and leaves 0.
     */
    private void init_nrd() {
        nrd_head.setDefaultImage(R.drawable.vip);
        nrd_head.setImageUrl(UskyApplication.STOREINFO.getImgUrl());
        nrd_name.setText(UskyApplication.STOREINFO.getStoreName());
        nrd_desc.setText(UskyApplication.STOREINFO.getSelfInfo());
        String level = UskyApplication.STOREINFO.getLevel();
        if (level != null && !TextUtils.isEmpty(level)) {
            int num = 0;
            try {
                num = Integer.valueOf(level);
            } catch (Exception e) {
            }
            nrd_rank.setNumStars(num);
        } else {
            nrd_rank.setNumStars(0);
        }
    }

    /**
     * Lets the base class handle the click first, then routes by view id; both card layouts and
     * the invest button act on row 0 of listData only.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.lin_products0:
            case R.id.lin_products:
                // Nothing happens until a list load has produced at least one row.
                if (listData != null && listData.size() >= 1) {
                    Intent intent;
                    // PRD_TYP "3" opens CreditorTransDetailActivity with four separate extras and
                    // returns; other types pass the whole row as the serializable itemMap to
                    // BiddingDetailActivity.
                    if ("3".equalsIgnoreCase(listData.get(0).get("PRD_TYP"))) {
                        // 债权转让
                        intent = new Intent(this, CreditorTransDetailActivity.class);
                        intent.putExtra("ln_no", listData.get(0).get("LN_NO"));
                        intent.putExtra("KSTS", listData.get(0).get("KSTS"));
                        intent.putExtra("SpanSeconds", listData.get(0).get("SpanSeconds"));
                        intent.putExtra("IS_NEW_PRO_DTL", listData.get(0).get("IS_NEW_PRO_DTL"));
                        startActivity(intent);
                        return;
                    } else {
                        intent = new Intent(this, BiddingDetailActivity.class);
                        // 传递参数操作
                        Bundle extras = new Bundle();
                        extras.putSerializable("itemMap", listData.get(0));
                        intent.putExtras(extras);
                    }
                    startActivity(intent);
                }
                break;

            case R.id.btn_invest:
                // The event is recorded before any check, so it counts even when the purchase
                // stops early.
                BaiDuUtil.onEventAdd(MainActivity.this, "invest", "投资");
                if (listData != null && listData.size() >= 1) {
                    // The row is copied into selectInvestmap first, because the status check, the
                    // eligibility check and the extras all read that copy.
                    reSetItemdata(listData.get(0));
                    // Only LN_STS "04" goes on; any other status ignores the tap, matching the
                    // inactive button background set in initTextData.
                    if (!"04".equalsIgnoreCase(selectInvestmap.get("LN_STS"))) {
                        return;
                    }
                    // The empty branch lets logged-in users continue; logged-out users are sent to
                    // LoginActivity instead.
                    if (UskyApplication.sessionId != null
                            && !UskyApplication.sessionId.equals("")) {

                    } else {
                        showToast("您还没登录，请登录...");
                        Intent intents = new Intent(context, LoginActivity.class);
                        context.startActivity(intents);
                        return;
                    }
                    // 判断是否可以投资
                    if (!checkInvestment(selectInvestmap.get("QITJE"),
                            selectInvestmap.get("SIGN_VENDOR"))) {
                        return;
                    }
                    Intent intent = new Intent(context, InvestmentActivity.class);

                    intent.putExtra("selectInvestmap", selectInvestmap);

                    // Both branches set isDecimal true and isMultiple false; PRD_TYP "3" also sets
                    // assignment true and isunitW false.
                    if ("3".equalsIgnoreCase(listData.get(0).get("PRD_TYP"))) {
                        // 债权转让
                        intent.putExtra("isDecimal", true);
                        intent.putExtra("isMultiple", false);
                        intent.putExtra("assignment", true);
                        intent.putExtra("isunitW", false);
                    } else {
                        intent.putExtra("isDecimal", true);
                        intent.putExtra("isMultiple", false);
                    }

                    startActivity(intent);
                }
                break;
            case R.id.title_two_login:

                // The title button opens the member screen when logged in and the login screen
                // otherwise.
                if (UskyApplication.sessionId != null
                        && !UskyApplication.sessionId.equals("")) {
                    Intent intent = new Intent(context, MemberInfoActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.title_amount:
                Intent int1 = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(int1);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the banner from the ad rows: one RemoteImageView per row, a matching dot, the
     * adapter, the page listener and a touch listener that pauses rotation while dragging. It
     * hides the placeholder and runs again on each successful ad load, replacing the images and
     * dots each time.
     */
    private void initViewPager(ArrayList<HashMap<String, String>> listad)
            throws FileNotFoundException {
        adViewPager = (ViewPager) findViewById(R.id.ad_pager);
        adViewPager.getLayoutParams().height = (int) adViewPager_height;
        iv_image.setVisibility(View.GONE);
        viewgroup = (LinearLayout) findViewById(R.id.viewgroup);
        imageViews = new ArrayList<ImageView>();
        if (imageViews.size() == 0) {
            for (int i = 0; i < listad.size(); i++) {
                final HashMap<String, String> mapad = listad.get(i);

                RemoteImageView imageView = new RemoteImageView(this);

                imageView.setDefaultImage(R.drawable.default_scrolling);
                imageView.setImageUrl(mapad.get("url"));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);

                // A missing linkurl becomes "" so the contains check below cannot throw.
                String linkUrl = mapad.get("linkurl") == null ? "" : mapad.get("linkurl");
                // Links containing "1=1" get the parameters after "&", others after "?&"; e.g.
                // with unDecryUID U, link X becomes X?&chid=1&id=U, and X?1=1 becomes
                // X?1=1&chid=1&id=U.
                if (linkUrl.contains("1=1")) {
                    linkUrl = linkUrl + "&" + "chid" + "=" + "1" + "&" + "id"
                            + "=" + unDecryUID;
                } else {

                    linkUrl = linkUrl + "?" + "&" + "chid" + "=" + "1" + "&"
                            + "id" + "=" + unDecryUID;
                }

                // The anonymous listener can only capture a final local, hence this copy.
                final String linkUrl1 = linkUrl;
                imageView.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View v) {

                        // The test uses the raw linkurl, so an ad without one stays inert even
                        // though linkUrl1 holds a parameter string.
                        if (!TextUtils.isEmpty(mapad.get("linkurl"))) {
                            Intent intent = new Intent(context,
                                    MyWebViewActicity.class);
                            intent.putExtra("name", mapad.get("title"));
                            intent.putExtra("url", linkUrl1);
                            intent.putExtra("desc", mapad.get("desc"));
                            context.startActivity(intent);
                        }
                    }
                });

            }
        }

        dotViews = new ImageView[imageViews.size()];
        // Old dots are removed before the new ones are added, so reloading the ads does not double
        // them.
        viewgroup.removeAllViews();
        for (int i = 0; i < imageViews.size(); i++) {
            imageView = new ImageView(this);
            // The int constructor takes raw pixels, so each dot is 10 by 10 px with 5 px on each
            // side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(5, 0, 5, 0);
            imageView.setLayoutParams(layoutParams);
            dotViews[i] = imageView;
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.drawable.red_dot);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.dark_dot);
            }
            viewgroup.addView(dotViews[i]);
        }
        // Only the first successful ad load starts the rotation thread; later loads reuse it, and
        // onDestroy interrupts it.
        if (myThread == null) {
            myThread = new MyThread(mHandler, imageViews);
            myThread.start();
        }

        adViewPager.setAdapter(new AdPageAdapter(imageViews));
        adViewPager.setOnPageChangeListener(new AdPageChangeListener(dotViews,
                myThread));
        // DOWN and MOVE stop the scroll view from intercepting, so horizontal drags reach the
        // pager; MOVE also pauses rotation, while UP and any other action, such as CANCEL, resume
        // it. Returning false leaves the pager to handle the event as usual.
        adViewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        main_scrollview
                                .requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        main_scrollview
                                .requestDisallowInterceptTouchEvent(false);
                        isContinue = true;
                        myThread.setisContinue(isContinue);

                        break;
                    case MotionEvent.ACTION_MOVE:
                        main_scrollview
                                .requestDisallowInterceptTouchEvent(true);
                        isContinue = false;
                        myThread.setisContinue(isContinue);
                        break;
                    default:
                        isContinue = true;
                        myThread.setisContinue(isContinue);
                        break;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        super.initData();
        Thread thread = new Thread();
        thread.start();

    }

    /**
     * Runs on every return to the screen: it refreshes the store panel and login icon from the
     * current session, then reloads the list and the ads, so each return issues both requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("mian-----onResume-----");

        if (UskyApplication.sessionId != null
                && !UskyApplication.sessionId.equals("")) {
            // Unlike initView, an empty or "-1" nrdStoreId here only hides the panel and fetches
            // nothing.
            if (!TextUtils.isEmpty(UskyApplication.nrdStoreId)
                    && !"-1".equalsIgnoreCase(UskyApplication.nrdStoreId)) {
                layout_nrd.setVisibility(View.VISIBLE);

                if (UskyApplication.STOREINFO == null
                        || TextUtils.isEmpty(UskyApplication.STOREINFO
                        .getStoreId())) {
                    getstoreinfo();

                } else {
                    init_nrd();
                }
            } else {
                layout_nrd.setVisibility(View.GONE);
            }
            title_two_login.setBackgroundResource(R.drawable.login);
        } else {
            title_two_login.setBackgroundResource(R.drawable.not_login);
            layout_nrd.setVisibility(View.GONE);

        }
        getInvestList();
        mainAdvertisement();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Interrupts the rotation thread started in initViewPager and clears the field.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myThread != null) {
            myThread.interrupt();
            myThread = null;
        }
    }

    /**
     * Offline, only a toast is shown; online, the list is fetched on a new thread with curTime and
     * the fixed arguments "1" and "2", and the result reaches the views through message 4099.
     */
    private void getInvestList() {
        boolean isNetWork = NetUtil.isNetworkConnected(this);
        if (!isNetWork) {
            showToast("亲，您的网络不给力哦");
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The field is written before the message is sent, so handleResult reads this
                    // reply.
                    mapInvestList = GetDataMethod.mainlist(MainActivity.this,
                            curTime, "1", "2");
                    mHandler.sendEmptyMessage(4099);

                }
            }).start();
        }
    }

    /**
     * Fills the card from row 0; listData must be non-null. It sets the badge and detail line from
     * ISNEW, overridden by a non-empty NRD_MARK. It then sets the rate line, the term and amount
     * by product type, the remaining amount, the progress and the button state.
     */
    private void initTextData() {
        if (listData.size() > 0) {
            HashMap<String, String> itemMap = listData.get(0);
            // 标的类型标识
            String ISNEW = itemMap.get("ISNEW");
            // Blue is the default detail colour; ISNEW "1", "2" and any unlisted value switch it
            // to gray, while "0" and "3" keep blue.
            tv_detail.setTextColor(getResources().getColor(R.color.funds_blue));

            // 今日时间
            String cur_time = itemMap.get("CUR_TIME");
            // 结束时间
            String end_time = itemMap.get("MEM_END_TM");

            // ISNEW "1" and any unlisted value hide the badge, while "2", "3" and "0" show it with
            // different labels; the remaining time comes from DateUtils.daysBetween on CUR_TIME
            // and MEM_END_TM.
            if ("1".equalsIgnoreCase(ISNEW)) {
                invest_icon.setVisibility(View.GONE);
                tv_detail.setText("剩余时间："
                        + DateUtils.daysBetween(cur_time, end_time));
                tv_detail.setTextColor(getResources().getColor(R.color.gray));
            } else if ("2".equalsIgnoreCase(ISNEW)) {
                // 手机专享

                invest_icon.setVisibility(View.VISIBLE);
                invest_icon.setText("手机\n专享");

                tv_detail.setText("剩余时间："
                        + DateUtils.daysBetween(cur_time, end_time));
                tv_detail.setTextColor(getResources().getColor(R.color.gray));
            } else if ("3".equalsIgnoreCase(ISNEW)) {
                // 手机首投专享
                invest_icon.setVisibility(View.VISIBLE);
                invest_icon.setText("手机\n首投");

                tv_detail.setText("手机首投专享额外补贴收益");
            } else if ("0".equalsIgnoreCase(ISNEW)) {
                // 新手

                invest_icon.setVisibility(View.VISIBLE);
                invest_icon.setText("新手\n专享");
                // For ISNEW "0" the limit shown is MEM_MAX_AMT, falling back to CAN_BID_BAL when
                // that is empty.
                if (TextUtils.isEmpty(itemMap.get("MEM_MAX_AMT"))) {
                    tv_detail.setText("每笔投资最高限额 "
                            + itemMap.get("CAN_BID_BAL") + "元");
                } else {
                    tv_detail.setText("每笔投资最高限额 "
                            + itemMap.get("MEM_MAX_AMT") + "元");
                }
            } else {
                invest_icon.setVisibility(View.GONE);
                tv_detail.setText("剩余时间："
                        + DateUtils.daysBetween(cur_time, end_time));
                tv_detail.setTextColor(getResources().getColor(R.color.gray));
            }

            // A non-empty NRD_MARK takes priority over every ISNEW case, replacing both the badge
            // label and the detail text.
            if (itemMap.containsKey("NRD_MARK")) {
                String NRD_MARK = itemMap.get("NRD_MARK");
                if (!TextUtils.isEmpty(NRD_MARK)) {
                    invest_icon.setVisibility(View.VISIBLE);
                    invest_icon.setText("店主\n推荐");

                    tv_detail.setText(NRD_MARK);
                }
            }

            tv_name.setText((itemMap.get("LN_NM")));

            SpannableStringBuilder suidler = new SpannableStringBuilder();

            float tc_size = 2f; // 字号
            // The rate line starts with LN_RATE kept to two decimals. An ALLOWANCE_RATE and a
            // SUP_RATE other than "0" follow, each after a plus sign, all in the same size and
            // colour. E.g. all three set gives three pieces with two plus signs; SUP_RATE "0"
            // gives two.
            suidler.append(TextUtil.setNumColorAndSize3("%",
                    PublicUtil.keep2Diget(itemMap.get("LN_RATE")), tc_size,
                    0xFFFF814D));

            if (!TextUtils.isEmpty(itemMap.get("ALLOWANCE_RATE"))) {
                suidler.append("+");
                suidler.append(TextUtil.setNumColorAndSize3("%",
                        itemMap.get("ALLOWANCE_RATE"), tc_size, 0xFFFF814D));
            }

            if ((itemMap.containsKey("SUP_RATE"))) {
                if (!TextUtils.isEmpty(itemMap.get("SUP_RATE"))
                        && !"0".equalsIgnoreCase(itemMap.get("SUP_RATE"))) {
                    suidler.append("+");
                    suidler.append(TextUtil.setNumColorAndSize3("%",
                            itemMap.get("SUP_RATE"), tc_size, 0xFFFF814D));
                }
            }

            tv_rate.setText(suidler);

            // For PRD_TYP "3" the term is LN_TERM parsed as an integer and raised to at least 0,
            // so "-3" shows 0, "12" shows 12, and a non-number shows 0. The amount comes from
            // TRF_AMT through formatPaymentStandard and keep2Diget; other types show LN_AMT and
            // LN_TERM as given.
            if ("3".equalsIgnoreCase(itemMap.get("PRD_TYP"))) {

                // 债权转让的时候

                int Z_LN_TERM = 0;

                try {
                    Z_LN_TERM = Integer.valueOf(itemMap.get("LN_TERM"));

                    if (Z_LN_TERM < 0) {

                        Z_LN_TERM = 0;
                    }
                } catch (Exception e) {
                }

                tv_term.setText(TextUtil.setNumColorAndSize1(
                        itemMap.get("LN_TERM_UNIT_DESC"), Z_LN_TERM + "", tc_size, 0xFF1E1E1E));
                tv_amount.setText(TextUtil.setNumColorAndSize1("万元",
                        PublicUtil.keep2Diget(PublicUtil.formatPaymentStandard(itemMap.get("TRF_AMT"))), tc_size,
                        0xFF1E1E1E));
            } else {
                tv_amount.setText(TextUtil.setNumColorAndSize3("万元",
                        itemMap.get("LN_AMT"), tc_size, 0xFF1E1E1E));
                tv_term.setText(TextUtil.setNumColorAndSize3(
                        itemMap.get("LN_TERM_UNIT_DESC"), itemMap.get("LN_TERM"),
                        tc_size, 0xFF1E1E1E));
            }

            // The remaining investable amount comes from JIEKBKTYE through PublicUtil.formatMoney.
            tv_ktje.setText("剩余可投:" + PublicUtil.formatMoney(itemMap
                    .get("JIEKBKTYE")));

            // BD_PRC is parsed as a float: the bar gets the truncated integer and the label keeps
            // the float, e.g. "66.7" gives bar 66 and label 66.7%, and "80" gives label 80.0%. An
            // empty value shows 0, and a non-numeric one throws, uncaught here.
            float progress = 0f;
            if (!TextUtils.isEmpty(itemMap.get("BD_PRC"))) {
                progress = Float.valueOf(itemMap.get("BD_PRC"));
            }

            pb.setProgress((int) progress);
            tv_progress.setText(progress + "%");

            // The background follows the same LN_STS "04" rule that onClick uses to allow
            // investing, and the label comes straight from LN_STS_DESC.
            if (!"04".equalsIgnoreCase(itemMap.get("LN_STS"))) {
                btn_invest.setBackgroundResource(R.drawable.cancel_bg_clicked);
            } else {
                btn_invest.setBackgroundResource(R.drawable.invest_imme_selector);
            }

            btn_invest.setText(itemMap.get("LN_STS_DESC"));

            // The red packet icon shows only for HAS_RED_PACKET "1".
            if ("1".equalsIgnoreCase(itemMap.get("HAS_RED_PACKET"))) {
                image_hb.setVisibility(View.VISIBLE);
            } else {
                image_hb.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Only the offline case is handled, by closing the footer; when connected nothing happens, and
     * footer pulls are disabled in initView.
     */
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onFooterRefreshComplete();
        }
    }

    /**
     * Resets paging state and reloads the list and the store info; the header spinner closes when
     * handleResult runs, or right away when offline.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        if (!NetUtil.isNetworkConnected(this)) {
            showToast("亲，您的网络不给力！");
            pullToRefreshView.onHeaderRefreshComplete();
        } else {
            pageno = 1;
            isAllFlag = false;
            getInvestList();
            // 刷新nrd
            getstoreinfo();
        }

    }

    /**
     * 获取首页广告
     */
    private void mainAdvertisement() {
        // Fetches ads on a worker with argument "1" and posts 4102; unlike getInvestList there is
        // no network check first.
        new Thread(new Runnable() {

            @Override
            public void run() {
                mapADList = GetDataMethod.mainAdvertisement(MainActivity.this,
                        "1");
                mHandler.sendEmptyMessage(4102);
            }
        }).start();
    }

    /**
     * 获取个人中心里用户信息
     */
    private void getMyHpInfos() {
        // Loads the profile on a worker and posts 100; message 3 calls this after an investment
        // reply.
        new Thread(new Runnable() {
            public void run() {
                mapHpInfos = GetDataMethod.newUserInfo(context);
                mHandler.sendEmptyMessage(100);
            }
        }).start();
    }

    /**
     * 获取店铺信息
     */
    private void getstoreinfo() {
        // Offline shows a toast without a dialog. Online, the progress dialog shown here is
        // cancelled by whichever message mHandler handles next, which may be a different reply or
        // a banner tick.
        boolean isNetWork = NetUtil.isNetworkConnected(this);
        if (!isNetWork) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            showProgressDialog(this);
            new Thread(new Runnable() {
                public void run() {
                    STOREReturn = GetDataMethod.storeInfo(context);
                    mHandler.sendEmptyMessage(4103);
                }
            }).start();
        }
    }

    /**
     * Clears and refills the shared selectInvestmap from a row, so no keys survive from an earlier
     * tap; keys missing from the row are stored with null values.
     */
    private void reSetItemdata(HashMap<String, String> itemMap) {
        selectInvestmap.clear();
        selectInvestmap.put("LN_NO", itemMap.get("LN_NO"));
        selectInvestmap.put("LN_STS", itemMap.get("LN_STS"));
        selectInvestmap.put("KSTS", itemMap.get("KSTS"));
        selectInvestmap.put("LN_RATE", itemMap.get("LN_RATE"));
        selectInvestmap.put("LN_TERM", itemMap.get("LN_TERM"));
        selectInvestmap.put("QITJE", itemMap.get("QITJE"));
        selectInvestmap.put("LN_AMT", itemMap.get("LN_AMT"));
        selectInvestmap.put("BD_PRC", itemMap.get("BD_PRC"));
        selectInvestmap.put("LN_TERM_UNIT", itemMap.get("LN_TERM_UNIT"));
        selectInvestmap.put("LN_TERM_UNIT_DESC",
                itemMap.get("LN_TERM_UNIT_DESC"));
        selectInvestmap.put("PAY_METH", itemMap.get("PAY_METH"));
        selectInvestmap.put("LN_NM", itemMap.get("LN_NM"));
        selectInvestmap.put("JIEKBKTYE", itemMap.get("JIEKBKTYE"));
        selectInvestmap.put("MEM_BEG_TM", itemMap.get("MEM_BEG_TM"));
        selectInvestmap.put("MEM_END_TM", itemMap.get("MEM_END_TM"));
        selectInvestmap.put("MEM_MAX_AMT", itemMap.get("MEM_MAX_AMT"));
        selectInvestmap.put("ISNEW", itemMap.get("ISNEW"));
        selectInvestmap.put("PRD_TYP", itemMap.get("PRD_TYP"));
        // Exactly one extra rate is copied: SUP_RATE when non-empty and not "0", else
        // ALLOWANCE_RATE, even if that is empty.
        if (itemMap.containsKey("SUP_RATE")
                && !TextUtils.isEmpty(itemMap.get("SUP_RATE"))
                && !"0".equalsIgnoreCase(itemMap.get("SUP_RATE"))) {
            selectInvestmap.put("SUP_RATE", itemMap.get("SUP_RATE"));
        } else {
            selectInvestmap.put("ALLOWANCE_RATE",
                    itemMap.get("ALLOWANCE_RATE"));
        }

        // Stored under the lowercase key has_red_packet, unlike the uppercase key it is read from.
        selectInvestmap.put("has_red_packet", itemMap.get("HAS_RED_PACKET"));
        selectInvestmap.put("IS_NEW_PRO_DTL", itemMap.get("IS_NEW_PRO_DTL"));
        selectInvestmap.put("SIGN_VENDOR", itemMap.get("SIGN_VENDOR"));

        // For PRD_TYP "3", LN_AMT and JIEKBKTYE are overwritten with TRF_AMT and OUT_TRF_AMT2, so
        // this block must stay after the general copies above.
        if ("3".equalsIgnoreCase(itemMap.get("PRD_TYP"))) {
            // 债权转让的时候，需要赋值一些其他的好参数

            selectInvestmap.put("LN_AMT", itemMap.get("TRF_AMT"));
            selectInvestmap.put("TRF_SRV_AMT", itemMap.get("TRF_SRV_AMT"));
            selectInvestmap.put("TRF_INT_AMT", itemMap.get("TRF_INT_AMT"));
            selectInvestmap.put("TRF_PRN_AMT", itemMap.get("TRF_PRN_AMT"));

            selectInvestmap.put("JIEKBKTYE", itemMap.get("OUT_TRF_AMT2"));
            selectInvestmap.put("OUT_TRF_PRN_AMT2", itemMap.get("OUT_TRF_PRN_AMT2"));

            selectInvestmap.put("TRF_OVDINT_AMT", itemMap.get("TRF_OVDINT_AMT"));
            selectInvestmap.put("REM_IVS_INT_AMT",
                    itemMap.get("REM_IVS_INT_AMT"));
        }

    }

}
