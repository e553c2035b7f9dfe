package com.garvetor.SuperReal.ui;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.garvetor.SuperReal.R;
import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.module.IDBean;
import com.garvetor.SuperReal.net.AsyncTaskManager;

/**
 * 证件页提交已上传文件的任务（正面、反面、银行卡识别，普通模式提交证件照片）共用的部分：
 * 请求为已上传的文件名及调用方参数，子类只给出接口和应答的处理。
 */
abstract class CardUploadTask extends AsyncTask<Void, Void, BaseResponse> {

    static final long RESCAN_DELAY = 2500;

    final CardFragment fragment;
    private final Context context;
    private final String request;

    CardUploadTask(CardFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.mHost.getApplicationContext();
        this.request = toRequest(fragment);
        AsyncTaskManager.getInstance().addAsyncTask(fragment, this);
    }

    /**
     * 证件相关请求：已上传的文件名及调用方参数
     */
    static String toRequest(CardFragment fragment) {
        IDBean bean = new IDBean();
        bean.user_id = SuperBuilder.USER_ID;
        bean.token = fragment.mHost.token;
        bean.photo_get = fragment.fileNameAvatar;
        bean.front_card = fragment.fileNameFront;
        bean.back_card = fragment.fileNameBack;
        bean.url_notify = SuperBuilder.URL_NOTIFY;
        bean.mobile_auth = SuperBuilder.MOBILE_AUTH;
        bean.info_order = SuperBuilder.INFO_ORDER;
        bean.oid_authorder = SuperBuilder.OID_AUTHORDER;
        return new Gson().toJson(bean);
    }

    /**
     * 应答的ret_msg，没有时为通用的识别失败提示
     */
    static String messageOf(Fragment fragment, BaseResponse response) {
        if (!TextUtils.isEmpty(response.ret_msg)) {
            return response.ret_msg;
        }
        return fragment.getString(R.string.super_detect_failed);
    }

    /**
     * 提示后隔 RESCAN_DELAY 重新扫描
     */
    static void tipAndRescan(final CardFragment fragment, String message) {
        fragment.showTipMessage(message);
        fragment.mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.rescan();
            }
        }, RESCAN_DELAY);
    }

    /**
     * 在后台线程提交请求
     */
    abstract BaseResponse submit(Context context, String request);

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return submit(context, request);
    }
}
