package com.garvetor.SuperReal.ui;

import android.content.Context;

import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 普通模式提交证件照片(simplesuperauthphoto)。成功后进入活体检测；
 * 网络超时(700002)可重试，其他失败返回结果。
 */
class SuperPhotoTask extends CardUploadTask {

    private static final String CODE_NETWORK = "700002";

    SuperPhotoTask(CardFragment fragment) {
        super(fragment);
    }

    @Override
    BaseResponse submit(Context context, String request) {
        return NetUtil.INSTANCE.superPhoto(context, request);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mHost.toggleLoading(false);
        if (response.isSuccess()) {
            fragment.mHost.showLive(SuperBuilder.MODE_AUTH_SIMPLE);
        } else if (CODE_NETWORK.equals(response.ret_code)) {
            fragment.showRetry();
        } else {
            fragment.mHost.onFinish(response.toJson());
        }
    }
}
