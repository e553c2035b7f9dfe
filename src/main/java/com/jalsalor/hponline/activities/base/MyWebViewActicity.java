/*
 * Shows a titled WebView page whose address, title and mode flag desc come from the launching
 * Intent. onCreate builds the address, and initView sets up the title bar and the WebView. It then
 * loads the page and installs a client that handles every link itself: tel: links open a call
 * dialog, #login and #reg open native screens, and other links load in place. In nrd mode,
 * finished addresses carrying #btn1 to #btn5 trigger a QR-code dialog, WeChat sharing, a
 * store-info request or a call dialog. The store-info request runs on a worker thread and passes
 * its result to the handler through STOREReturn.
 */
package com.jalsalor.hponline.activities.base;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.WebviewInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.activities.logins.LoginActivity;
import com.jalsalor.hponline.activities.logins.RegisterActivity;
import com.jalsalor.hponline.activities.main.ApplyNRDActivity;
import com.jalsalor.hponline.activities.vipcenter.vipinfo.VipVerifyActivity0;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.impl.GetDataMethod;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import com.jalsalor.hponline.custom.view.RemoteImageView;
import com.jalsalor.hponline.custom.view.ShareWindow;
import com.jalsalor.hponline.entity.StoreInfo;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;
import com.jalsalor.hponline.services.CountDownService;

import java.util.HashMap;

/** 带title的webview activity */
@Instrumented
public class MyWebViewActicity extends BaseActivity {

    private WebView webview;
    /**
     * Guards initView so it shows the progress dialog only when none is marked as showing;
     * onPageFinished and onReceivedError reset it.
     */
    private boolean isProgressing = false;
    /**
     * Back-press counter for the nrd and hpzx modes: at 1 the next press only warns, at 2 it exits
     * the app; a worker thread resets it to 1 after five seconds.
     */
    private int back = 1;
    private String name;// 名称
    /**
     * Static, so every instance shares it; shouldOverrideUrlLoading overwrites it with the latest
     * followed link, and the share button sends that link.
     */
    private static String url;// 网址
    /**
     * Mode flag from the Intent, compared ignoring case with nrd, hpzx, CFCA and wly to switch
     * features on.
     */
    private String desc;// 用于立即分享的判断

    private RelativeLayout title;
    private Button title_two_back;
    private Button title_two_ok;
    private TextView title_two_name;

    /**
     * Result map written by the worker thread in getstoreinfo and read by handler after the STORE
     * message; null means the request returned no data.
     */
    private HashMap<String, String> STOREReturn;
    /**
     * Message code posted by the worker thread and matched in handler.
     */
    private final int STORE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();// 获取Intent对象
        name = intent.getStringExtra("name");// 获取Intent对象中附加的数据
        url = Constants.serverUrl(intent.getStringExtra("url"));// 获取Intent对象中附加的数据
        desc = intent.getStringExtra("desc");

        // In nrd mode with cached store info, the store's isNrdOwner value is appended as a query
        // parameter. Example: a? becomes a?isNrdOwner=1, a?x=2 becomes a?x=2&isNrdOwner=1, and a
        // becomes a?isNrdOwner=1.
        if ("nrd".equalsIgnoreCase(desc) && UskyApplication.STOREINFO != null) {
            if (url.endsWith("?")) {
                url += "isNrdOwner=" + UskyApplication.STOREINFO.getIsNrdOwner();
            } else {
                url += (url.contains("?") ? "&" : "?") + "isNrdOwner=" + UskyApplication.STOREINFO.getIsNrdOwner();
            }
        }
        System.out.println("url = " + url);
        HLog.d("GLO", "url = " + url);
        initView();
    }

    @Override
    protected void initView() {
        baseSetContentView(R.layout.mywebview);
        // Shows the loading dialog, which onPageFinished or onReceivedError dismisses.
        if (!isProgressing) {
            isProgressing = true;
            showProgressDialog(this);
        }

        title = (RelativeLayout) findViewById(com.garvetor.SuperReal.R.id.title);
        title_two_back = (Button) findViewById(R.id.title_two_back);
        title_two_ok = (Button) findViewById(R.id.title_two_ok);
        title_two_name = (TextView) findViewById(R.id.title_two_name);

        title_two_ok.setOnClickListener(this);
        title_two_back.setOnClickListener(this);
        title_two_back.setVisibility(View.VISIBLE);
        title_two_name.setText(name);

        // The nrd and hpzx modes hide the back button and turn off swipe-to-finish, so leaving
        // goes through the double back press in onKeyDown; ShareSDK is initialised here, before
        // share is ever called.
        if ("nrd".equalsIgnoreCase(desc) || "hpzx".equalsIgnoreCase(desc)) {
            title_two_back.setVisibility(View.GONE);
            setSildingFinishLayout(false);
            ShareSDK.initSDK(context);
        }

        webview = (WebView) findViewById(R.id.webView);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // CFCA and wly pages are scaled to the screen width, swipe-to-finish is turned off, and
        // the title is padded on the left by the back_w dimension.
        if ("CFCA".equalsIgnoreCase(desc) || "wly".equalsIgnoreCase(desc)) {// CFCA
            webview.getSettings().setUseWideViewPort(true);// 适应屏幕
            webview.getSettings().setLoadWithOverviewMode(true);// 适应屏幕
            setSildingFinishLayout(false);// 关闭侧滑
            title_two_name.setPadding(
                    getResources().getDimensionPixelSize(R.dimen.back_w), 0, 0, 0);
        }
        webview.getSettings().setSavePassword(false);
        WebviewInstrumentation.loadUrl(webview, url);
        webview.setWebViewClient(new WebViewClient() {

            // Returns true for every link, so the WebView never follows a link by itself; each
            // branch below decides whether to load the link, open a native screen, or both. Any
            // navigation also turns swipe-to-finish off.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);

                setSildingFinishLayout(false);

                HLog.e("GLO", "setWebViewClient: " + url);

                // On the about-us page the link is loaded at once, before the checks below.
                if (isAboutUs(name)) {
                    WebviewInstrumentation.loadUrl(view, url);
                }

                // A link containing #reg opens registration and closes this screen. This is a
                // plain if, not an else-if, so the tel, #login and fallback checks below still run
                // for the same link.
                if (url.equalsIgnoreCase("#reg") || url.contains("#reg")) {
                    Intent intent = new Intent(MyWebViewActicity.this,
                            RegisterActivity.class);
                    startActivity(intent);
                    finish();
                    WebviewInstrumentation.loadUrl(view, url);
                }

                // For tel:123 the number is 123, the text after the first tel:; the call is placed
                // only if the user confirms the dialog.
                if (url.startsWith("tel:")) {
                    int index = url.indexOf("tel:");
                    final String phone = url.substring(index
                            + "tel:".length());
                    showConfirmDialog("确定拨打客服电话:" + phone,
                            getResources().getString(R.string.prompt), "确定", "取消",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    NBSEventTraceEngine.onClickEventEnter(v, this);
                                    callPhone(phone);
                                    NBSEventTraceEngine.onClickEventExit();
                                }
                            });
                } else if (url.equalsIgnoreCase("#login") || url.contains("#login")) {
                    Intent intent = new Intent(MyWebViewActicity.this,
                            LoginActivity.class);
                    startActivity(intent);
                    finish();
                    WebviewInstrumentation.loadUrl(view, url);
                } else {
                    // Any link containing friends reveals the share button in the title bar.
                    if (url.contains("friends")) {
                        title_two_ok.setText("分享");
                        title_two_ok.setVisibility(View.VISIBLE);
                    }
                    // Reaching authFddCertSuccess.do without a return_url parameter ends the
                    // screen with RESULT_OK, passing the full link to the caller in the data
                    // extra.
                    if (url.contains("authFddCertSuccess.do") && !url.contains("return_url")) {
                        Intent intent = new Intent();
                        intent.putExtra("data", url); //Activity返回给Activity的信息
                        setResult(RESULT_OK, intent);
                        MyWebViewActicity.this.finish();
                    }
                    // Stores the followed link in the shared static url, which the share window
                    // reads.
                    MyWebViewActicity.url = url;
                    WebviewInstrumentation.loadUrl(view, url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            // In nrd mode the page signals button taps through fragments on the finished address,
            // and each fragment maps to one native action. The progress dialog is dismissed in
            // every mode.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                HLog.e("GLO", "onPageFinished: " + url);
                if ("nrd".equalsIgnoreCase(desc)) {
                    // #btn5 offers to call the fixed service number. This check stands alone, so
                    // the chain below still runs for the same address.
                    if (url.contains("#btn5")) {
                        showConfirmDialog("确定拨打客服电话:4000000000",
                                getResources().getString(R.string.prompt), "确定", "取消",
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        NBSEventTraceEngine.onClickEventEnter(v, this);
                                        callPhone("4000000000");
                                        NBSEventTraceEngine.onClickEventExit();
                                    }
                                });
                    }
                    // #btn4 without a session id opens login. With a session, it goes on only for
                    // a store whose isNrdOwner is "0". The user must then be verified, meaning the
                    // character at index 1 of the auth status string is '1' (so "01" counts as
                    // verified), before the store info is fetched.
                    if (url.contains("#btn4")
                            && (UskyApplication.sessionId == null || UskyApplication.sessionId
                            .equals(""))) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    } else if (UskyApplication.STOREINFO != null
                            && "0".equalsIgnoreCase(UskyApplication.STOREINFO
                            .getIsNrdOwner()) && url.contains("#btn4")) {
                        boolean isAuthed = false;
                        if (UskyApplication.USERINFO.getAuh_sts_bit().charAt(
                                1) == '1') {
                            isAuthed = true;
                        }
                        if (!isAuthed) {// 没有实名认证
                            // On confirm, an unverified user is sent to the MemberInfo tab of the
                            // verification screen.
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
                        } else {
                            getstoreinfo();
                        }
                    } else if (url.contains("#btn1")) {
                        showDialog();
                    } else if (url.contains("#btn2")) {
                        share(Wechat.NAME);
                    } else if (url.contains("#btn3")) {
                        share(WechatMoments.NAME);
                    }
                }
                CancelProgressDialog();
                isProgressing = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error also dismisses the dialog, so the screen is not left blocked.
                CancelProgressDialog();
                isProgressing = false;
            }
        });

    }

    /**
     * Back first steps through the WebView history. With no history, the nrd and hpzx modes need
     * two down presses within five seconds to exit. The first press shows a toast and raises back
     * to 2; a press while back is 2 stops the countdown service and exits the whole app. All other
     * keys and modes get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack();
        } else if (("nrd".equalsIgnoreCase(desc) || "hpzx"
                .equalsIgnoreCase(desc)) && keyCode == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (back < 2) {
                Toast.makeText(this, "再按一次就退出咯", Toast.LENGTH_SHORT).show();
                back++;
                // Resets the counter after five seconds, so a later press only warns again.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Thread.sleep(5000);
                            back = 1;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            } else {

                CountDownService.isRun = false;// 停止service
                // Unless the IS_SET preference is true, leaving clears all shared preferences and
                // resets the cached user, session id and CI_NM.
                if (!UskyApplication.preferences.getBoolean("IS_SET", false)) {// 离开应用，清空用户数据
                    UskyApplication.preferences.edit().clear().commit();
                    UskyApplication.USERINFO = null;
                    UskyApplication.USERINFO = new UserInfo();
                    UskyApplication.sessionId = null;
                    UskyApplication.CI_NM = null;
                }
                SysApplication.getInstance().exit();
            }
        } else
            result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_two_back:
                finish();
                break;

            // Opens the share popup, anchored to the title bar, with the latest followed link, the
            // title and desc.
            case R.id.title_two_ok:// 分享
                ShareWindow morePopWindow = new ShareWindow(MyWebViewActicity.this,
                        url, name, desc);
                morePopWindow.showPopupWindow(title);
                break;

            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * True only when tab passes the TextUtil.isEmptyRoNull check and equals the aboutUs string
     * resource, ignoring case.
     */
    private boolean isAboutUs(String tab) {
        if (!TextUtil.isEmptyRoNull(tab)) {
            if (tab.equalsIgnoreCase(getResources().getString(R.string.aboutUs))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The platform and share parameters most recently built by share; no other method uses these
     * fields.
     */
    private Platform plat = null;

    private Platform.ShareParams sp = null;

    /**
     * 分享到指定平台
     * <p/>
     * WechatMoments微信朋友圈 Wechat微信好友
     */
    private void share(String shareTo) {
        // Both targets get the same webpage share: the store's QR-code link, WeChat title and text
        // from STOREINFO, and the app icon as the image. Any other target name does nothing.
        if (WechatMoments.NAME.equalsIgnoreCase(shareTo)) {
            plat = ShareSDK.getPlatform(context, shareTo);//微信朋友圈
            plat.setPlatformActionListener(new myPlatformActionListener());
            sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(UskyApplication.STOREINFO.getQrCodeLink());
            sp.setTitle(UskyApplication.STOREINFO.getWxTitle());
            sp.setText(UskyApplication.STOREINFO.getWxContext());
            sp.setImageData(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                    R.drawable.icon));
            plat.share(sp);
        } else if (Wechat.NAME.equalsIgnoreCase(shareTo)) {
            plat = ShareSDK.getPlatform(context, shareTo);//微信好友
            plat.setPlatformActionListener(new myPlatformActionListener());
            sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(UskyApplication.STOREINFO.getQrCodeLink());
            sp.setTitle(UskyApplication.STOREINFO.getWxTitle());
            sp.setText(UskyApplication.STOREINFO.getWxContext());
            sp.setImageData(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                    R.drawable.icon));
            plat.share(sp);
        }
    }

    /**
     * Logs each share result. On error it also shows a toast when the exception's simple class
     * name marks the WeChat client as missing or unsupported, or when status is 9.
     */
    private class myPlatformActionListener implements PlatformActionListener {

        @Override
        public void onCancel(Platform platform, int action) {
            // 取消
            HLog.e("GLO", "SHARE : onCancel");
        }

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> res) {
            // 成功
            HLog.e("GLO", "SHARE : onComplete");
        }

        @Override
        public void onError(Platform platform, int status, Throwable throwable) {
            String expName = throwable.getClass().getSimpleName();
            if ("WechatClientNotExistException".equals(expName)
                    || "WechatTimelineNotSupportedException".equals(expName)
                    || "WechatFavoriteNotSupportedException".equals(expName)
                    || status == 9) {
                showToast(context.getResources().getString(R.string.wechat_client_inavailable));
            }
            HLog.e("GLO", "SHARE : onError--" + throwable.getMessage());
            HLog.e("GLO", "SHARE : onError Platform--" + platform.toString());
            HLog.e("GLO", "SHARE : onError arg1--" + status);
        }
    }

    /**
     * Shows the store's QR-code image in a centred dialog that closes on an outside touch; the
     * content view is set on the dialog's window after show is called.
     */
    private void showDialog() {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        final LayoutInflater factory = getLayoutInflater();
        View localView = factory.inflate(R.layout.share_ewm, null);
        dlg.setCanceledOnTouchOutside(true);
        dlg.show();
        Window localWindow = dlg.getWindow();
        localWindow.getAttributes();
        localWindow.setContentView(localView);
        localWindow.setGravity(Gravity.CENTER);
        RemoteImageView imageView = (RemoteImageView) localView
                .findViewById(R.id.iv);
        imageView.setImageUrl(UskyApplication.STOREINFO.getQrCodePic());
        imageView.setDefaultImage(R.drawable.default_scrolling);
    }

    /**
     * Without a network only a toast is shown. Otherwise a worker thread stores the result map in
     * STOREReturn and posts STORE, so the result is handled by handler.
     */
    private void getstoreinfo() {
        boolean isNetWork = NetUtil.isNetworkConnected(this);
        if (!isNetWork) {
            showToast(getResources().getString(R.string.network_error));
        } else {
            showProgressDialog(this);
            new Thread(new Runnable() {

                @Override
                public void run() {
                    STOREReturn = GetDataMethod.storeInfo(context);
                    handler.sendEmptyMessage(STORE);
                }
            }).start();
        }
    }

    /**
     * Created with the activity, so it handles STORE on the main thread. With returnCode "1" it
     * replaces the cached STOREINFO with the parsed map; status "-1", "0" or "20" then opens the
     * application screen, and any other status shows its description. Other return codes show
     * returnMsg, and a null map shows a load-error toast.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STORE:
                    if (STOREReturn != null) {
                        if ("1".equals(STOREReturn.get("returnCode"))) {
                            StoreInfo storeInfo = new StoreInfo();
                            UskyApplication.STOREINFO = storeInfo
                                    .setStoreInfo(STOREReturn);
                            if ("-1".equalsIgnoreCase(UskyApplication.STOREINFO
                                    .getStatus())
                                    || "0".equalsIgnoreCase(UskyApplication.STOREINFO
                                    .getStatus())
                                    || "20".equalsIgnoreCase(UskyApplication.STOREINFO
                                    .getStatus())) {
                                Intent intent = new Intent(context,
                                        ApplyNRDActivity.class);
                                startActivity(intent);
                            } else {
                                showToast(UskyApplication.STOREINFO
                                        .getStatusDesc());
                            }
                        } else {
                            showToast(STOREReturn.get("returnMsg"));
                        }
                    } else {
                        showToast(getResources().getString(
                                R.string.load_data_error));
                    }
                    break;

                default:
                    break;
            }
        }
    };

}
