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
import com.garvetor.SuperReal.module.IDResponse;
import com.garvetor.SuperReal.net.AsyncTaskManager;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 身份证正面识别(idcardinfopre)。成功后记录姓名、号码并显示正面，转去扫描反面；
 * 失败则提示后重新扫描，连续失败5次退出。
 * auth模式下调用方已给出身份证号时，识别出的号码必须与之相同。
 */
class UploadFrontTask extends AsyncTask<Void, Void, BaseResponse> {

    static final long RESCAN_DELAY = 2500;
    private static final int MAX_FAILED = 5;

    final CardFragment fragment;
    private final Context context;
    private final String request;

    UploadFrontTask(CardFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.mHost.getApplicationContext();
        this.request = toRequest(fragment);
        AsyncTaskManager.getInstance().addAsyncTask(this);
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

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return NetUtil.INSTANCE.uploadFront(context, request);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mHandler.removeCallbacks(fragment.longTimeTask);
        if (response.isSuccess()) {
            IDResponse idResponse = new IDResponse(response.toJson());
            if (SuperBuilder.MODE_AUTH.equals(fragment.mode) && !TextUtils.isEmpty(SuperBuilder.ID_NO)
                    && !SuperBuilder.ID_NO.equalsIgnoreCase(idResponse.id_no)) {
                fragment.showExitDialog(fragment.getString(R.string.super_tip_unmatched_id_no));
                return;
            }
            fragment.mIDResponse = idResponse;
            fragment.onIDCardResult();
            fragment.showFloatFront();
        } else {
            fragment.ocrFrontFailedCount++;
            String message = messageOf(fragment, response);
            if (fragment.ocrFrontFailedCount >= MAX_FAILED) {
                fragment.showExitDialog(message);
            } else {
                fragment.showTipMessage(message);
                fragment.mHandler.postDelayed(new RescanRunnable(this), RESCAN_DELAY);
            }
        }
    }
}
