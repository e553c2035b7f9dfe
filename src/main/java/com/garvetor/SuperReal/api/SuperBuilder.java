/*
 * Keeps the SDK's settings in static fields, filled in by the constructor and setters, and then
 * either opens SuperActivity in one of several mode strings or, in idRecognizeAuth, makes a
 * blocking call through NetUtil. Since every field is static, the most recently built builder's
 * key, user id and listener apply to all callers. A builder must be built with a non-empty key
 * before any entry point runs, because isInvalid rejects an empty AUTH_KEY.
 */
package com.garvetor.SuperReal.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.net.NetUtil;
import com.garvetor.SuperReal.ui.SuperActivity;
import com.garvetor.SuperReal.util.Constants;

/**
 * sdk接口调用，详见各方法注释
 */
public class SuperBuilder {

    /**
     * These mode strings are what SuperActivity.getIntent receives from the entry points below.
     */
    public static final String MODE_AUTH = "auth";// 金牌模式
    public static final String MODE_AUTH_SIMPLE = "auth_simple";// 普通模式-连续录制
    public static final String MODE_AUTH_SEPARATE_SIMPLE = "auth_separate_simple";// 普通模式-分开模式
    public static final String MODE_IDENTIFY = "identify";// 快速认证-连续录制

    public static final String MODE_BANK_CARD_RECOGNITION = "bank_card_recognition";// 银行卡识别
    public static final String MODE_ID_RECOGNIZE = "recognize";//身份证识别
    public static final String MODE_QUERY = "query";

    /**
     * These are static, so all builder instances read and overwrite the same values.
     */
    public static boolean SHOW_CONFIRM;
    public static String AUTH_KEY;
    public static String USER_ID;
    public static String ID_NAME;
    public static String ID_NO;
    public static String MOBILE_AUTH;
    public static String INFO_ORDER;
    /**
     * This is chosen once when the class loads. Since isDebug returns false, it starts on the
     * second branch, and the constructor may override it.
     */
    public static String URL_NOTIFY = isDebug() ? "http://192.168.1.8:8090/authserver/sdk/authNotify.htm" : "https://auth.sdkvendor.example/authserver/sdk/authNotify.htm";
    /**
     * The constructor clears both ids, and idRecognizeAuth also clears REQUEST_ID_AUTH after a
     * successful response.
     */
    public static String OID_AUTHORDER;//订单号(验证一次，置null)
    public static String REQUEST_ID_AUTH;//请求号(验证一次，置null)
    public static String linkName;
    public static String link;
    public static OnResultListener mResultListener;
    public static boolean isVoiceEnable = false;

    public SuperBuilder(String userId, String ak, String notifyUrl, OnResultListener l) {
        mResultListener = l;
        AUTH_KEY = ak;
        USER_ID = userId;
        OID_AUTHORDER = null;
        REQUEST_ID_AUTH = null;
        // A null or empty notifyUrl keeps the current value.
        if (!TextUtils.isEmpty(notifyUrl)) {
            URL_NOTIFY = notifyUrl;
        }
        // Each construction passes the value through serverUrl and stores the result. A second
        // builder built with an empty notifyUrl therefore feeds the already rewritten value back
        // in.
        URL_NOTIFY = com.jalsalor.hponline.common.constants.Constants.serverUrl(URL_NOTIFY);
    }

    //请求url
    public static String getAuthUrl() {
        // Both URLs come from Constants.getRequestUrl with a fixed endpoint name.
        return Constants.getRequestUrl("supperauthkeygen");
    }

    public static String getQueryUrl() {
        return Constants.getRequestUrl("orderauthquery");
    }

    /**
     * This is static, so it can be called before any builder exists.
     */
    public static void setOuterNet(boolean outer) {
        Constants.setOuterNet(outer);
    }

    /**
     * 是否使用测试环境，true-测试环境，false-生产环境
     */
    public static boolean isDebug() {
        // It is hard-coded false, so the URL_NOTIFY default always takes the second branch.
        return false;
    }

    /**
     * 可选 如果要保留第一页的身份证信息显示则进入认证页面前进行传入，不传则在认证页面输入并展示。
     *
     * @param name 身份证用户名
     * @param id   身份证号
     */
    public void setIDCard(String name, String id) {
        // These instance setters write static fields that the constructor never clears, so a value
        // stays in place for later builders until it is overwritten.
        ID_NAME = name;
        ID_NO = id;
    }

    /**
     * 非必传，用户手机号码
     */
    public void setUserPhone(String mobile) {
        MOBILE_AUTH = mobile;
    }

    /**
     * 详细描述
     */
    public void setInfoOrder(String infoOrder) {
        INFO_ORDER = infoOrder;
    }

    /**
     * 设置h5协议名称及对应的url地址；如：注册协议+https://xxx.png
     */
    public void setDemoLink(String name, String link) {
        // The fields are static, so going through this still sets the value shared by every
        // instance.
        this.linkName = name;
        this.link = link;
    }

    /**
     * 设置工程是否是可以播放语音的环境
     */
    public static void setVoiceEnable(Boolean b) {
        // The Boolean argument is auto-unboxed, so passing null throws NullPointerException.
        isVoiceEnable = b;
    }

    /**
     * 非必传，是否需要归档;true--可归档 false--不可归档
     */
    public void isShowConfirm(boolean show) {
        SHOW_CONFIRM = show;
    }

    /**
     * This returns true when ctx is null or AUTH_KEY is empty, which happens when no builder was
     * built or it was built with an empty key.
     */
    private boolean isInvalid(Context ctx) {
        if (ctx == null) {
            Log.e("SuperBuilder", "Context is null!!!");
            return true;
        }
        if (TextUtils.isEmpty(AUTH_KEY)) {
            Log.e("SuperBuilder", "SuperBuilder not init!!!");
            return true;
        }
        return false;
    }

    /**
     * 开启人脸金牌模式,需要进入视频录制页面前调用，详见demo
     */
    public void faceAuth(Context ctx) {
        // When the check fails the entry point just returns, so the caller gets no callback and
        // only a log line.
        if (isInvalid(ctx)) {
            return;
        }
        // The entry points differ only in the mode string they pass.
        ctx.startActivity(SuperActivity.getIntent(ctx, MODE_AUTH));
    }

    /**
     * 开启人脸普通模式-连续录制,需要进入视频录制页面前调用，详见demo
     */
    public void faceAuthSimple(Context ctx) {
        if (isInvalid(ctx)) {
            return;
        }
        ctx.startActivity(SuperActivity.getIntent(ctx, MODE_AUTH_SIMPLE));
    }

    /**
     * 开启人脸普通模式-分开模式,需要进入视频录制页面前调用，详见demo
     */
    public void faceAuthSeparateSimple(Context ctx) {
        if (isInvalid(ctx)) {
            return;
        }
        ctx.startActivity(SuperActivity.getIntent(ctx, MODE_AUTH_SEPARATE_SIMPLE));
    }

    /**
     * 开启人脸快速认证-连续录制,需要进入视频录制页面前调用，详见demo
     */
    public void faceIdentify(Context ctx) {
        if (isInvalid(ctx)) {
            return;
        }
        ctx.startActivity(SuperActivity.getIntent(ctx, MODE_IDENTIFY));
    }

    /**
     * 银行卡识别，详见demo
     */
    public void bankCardRecognition(Context ctx) {
        if (isInvalid(ctx)) {
            return;
        }
        ctx.startActivity(SuperActivity.getIntent(ctx, MODE_BANK_CARD_RECOGNITION));
    }

    /**
     * 识别身份证，详见demo
     */
    public void idRecognize(Context ctx) {
        if (isInvalid(ctx)) {
            return;
        }
        ctx.startActivity(SuperActivity.getIntent(ctx, MODE_ID_RECOGNIZE));
    }

    /**
     * 身份证识别验证
     */
    public String idRecognizeAuth(Context ctx) {
        // An empty string, not JSON, signals that the context or key check failed.
        if (isInvalid(ctx)) {
            return "";
        }
        // This makes a blocking HTTP request on the calling thread, so call it off Android's main
        // thread.
        BaseResponse response = NetUtil.INSTANCE.authID(ctx, REQUEST_ID_AUTH);
        if (response.isSuccess()) {
            // It is cleared only on success, so a failed attempt can be retried with the same
            // value.
            REQUEST_ID_AUTH = null;
        }
        // Both success and failure responses are returned as JSON text.
        return response.toJson();
    }
}
