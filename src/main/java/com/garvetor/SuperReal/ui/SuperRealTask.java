package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.module.SuperBean;
import com.garvetor.SuperReal.net.AsyncTaskManager;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 用活体照片提交鉴权，接口按模式：auth superrealauth，identify livingfaceauth，
 * auth_simple simplesuperrealauth，auth_separate_simple sectionalchargesimpleauth。
 * 应答作为结果返回调用方。
 */
class SuperRealTask extends AsyncTask<Void, Void, BaseResponse> {

    /** 姓名+人像校验 */
    private static final String FLAG_NAME_FACE_CHECK = "0";

    final LiveFragment fragment;
    private final Context context;
    private final String mode;
    private final String request;

    SuperRealTask(LiveFragment fragment, String key) {
        this(fragment, fragment.mMode, livingRequest(fragment, key));
    }

    /**
     * @param mode    决定调用的接口
     * @param request 鉴权请求
     */
    SuperRealTask(LiveFragment fragment, String mode, String request) {
        this.fragment = fragment;
        this.context = fragment.mHost.getApplicationContext();
        this.mode = mode;
        this.request = request;
        AsyncTaskManager.getInstance().addAsyncTask(fragment, this);
    }

    /**
     * 带活体照片的鉴权请求；分开模式未选校验方式时为姓名+人像校验
     */
    private static String livingRequest(LiveFragment fragment, String key) {
        SuperBean bean = newBean(fragment);
        bean.photo_living = key;
        if (SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE.equals(fragment.mMode) && bean.flag_oper == null) {
            bean.flag_oper = FLAG_NAME_FACE_CHECK;
        }
        return fragment.toJson(bean);
    }

    /**
     * 鉴权请求的公共参数；timer_living为从开始到现在的毫秒数，second_living为已进行的活体轮数
     */
    static SuperBean newBean(LiveFragment fragment) {
        SuperBean bean = new SuperBean();
        bean.user_id = SuperBuilder.USER_ID;
        bean.token = fragment.mHost.token;
        bean.id_name = SuperBuilder.ID_NAME;
        bean.id_no = SuperBuilder.ID_NO;
        bean.mobile_auth = SuperBuilder.MOBILE_AUTH;
        bean.info_order = SuperBuilder.INFO_ORDER;
        bean.url_notify = SuperBuilder.URL_NOTIFY;
        bean.flag_oper = fragment.flagOper;
        if (fragment.mLiveBegin > 0) {
            bean.timer_living = String.valueOf(System.currentTimeMillis() - fragment.mLiveBegin);
        }
        bean.second_living = String.valueOf(fragment.mLiveTimes);
        return bean;
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        if (SuperBuilder.MODE_IDENTIFY.equals(mode)) {
            return NetUtil.INSTANCE.superIdentify(context, request);
        } else if (SuperBuilder.MODE_AUTH_SIMPLE.equals(mode)) {
            return NetUtil.INSTANCE.simpleAuth(context, request);
        } else if (SuperBuilder.MODE_AUTH_SEPARATE_SIMPLE.equals(mode)) {
            return NetUtil.INSTANCE.simpleAuthSeparate(context, request);
        }
        return NetUtil.INSTANCE.superAuth(context, request);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        fragment.mHost.toggleLoading(false);
        if (response.isSuccess()) {
            fragment.mHost.onFinish(response.toJson());
        } else {
            fragment.onFail(response.toJson());
        }
    }
}
