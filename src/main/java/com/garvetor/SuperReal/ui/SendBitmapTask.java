package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.torrenex.sdk.FVSdk;
import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.net.AsyncTaskManager;
import com.garvetor.SuperReal.net.NetUtil;
import com.garvetor.SuperReal.util.DebugLog;
import com.garvetor.SuperReal.util.DeviceUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 上传一张图片(photoup)，服务端返回保存的文件名(file_name)。
 * 证件页：正面(非银行卡模式时连同人像bmAvatar)上传后识别正面，反面上传后识别反面；
 * 活体页：记录到jsonBitmap，键为动作序号。
 */
class SendBitmapTask extends AsyncTask<Void, Void, BaseResponse> {

    static final String FIELD_FILE_NAME = "file_name";
    private static final int JPEG_QUALITY = 90;

    private final CardFragment cardFragment;
    private final LiveFragment liveFragment;
    private final Bitmap bitmap;
    private final String fileName;
    private final FVSdk.FVLivingType livingType;
    private final Context context;
    private final String token;
    private final Bitmap avatar;
    private String avatarName;

    SendBitmapTask(CardFragment fragment, Bitmap bitmap, String fileName) {
        this.cardFragment = fragment;
        this.liveFragment = null;
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.livingType = null;
        this.context = fragment.mHost.getApplicationContext();
        this.token = fragment.mHost.token;
        if ("front".equals(fileName) && !SuperBuilder.MODE_BANK_CARD_RECOGNITION.equals(fragment.mode)) {
            avatar = fragment.mHost.bmAvatar;
        } else {
            avatar = null;
        }
        AsyncTaskManager.getInstance().addAsyncTask(fragment, this);
    }

    SendBitmapTask(LiveFragment fragment, Bitmap bitmap, FVSdk.FVLivingType livingType) {
        this.cardFragment = null;
        this.liveFragment = fragment;
        this.bitmap = bitmap;
        this.fileName = null;
        this.livingType = livingType;
        this.context = fragment.mHost.getApplicationContext();
        this.token = fragment.mHost.token;
        this.avatar = null;
        AsyncTaskManager.getInstance().addAsyncTask(fragment, this);
    }

    /**
     * 以JPEG上传，附带设备参数、user_id和token
     */
    static BaseResponse upload(Context context, Bitmap bitmap, String token) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        Map<String, String> params = new HashMap<String, String>();
        DeviceUtil.INSTANCE.putParams(params, context);
        if (SuperBuilder.USER_ID != null) {
            params.put("user_id", SuperBuilder.USER_ID);
        }
        if (token != null) {
            params.put("token", token);
        }
        return NetUtil.INSTANCE.sendFile(out.toByteArray(), params);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        BaseResponse response = upload(context, bitmap, token);
        if (response.isSuccess() && avatar != null && !avatar.isRecycled()) {
            BaseResponse avatarResponse = upload(context, avatar, token);
            if (avatarResponse.isSuccess()) {
                avatarName = avatarResponse.optString(FIELD_FILE_NAME);
            } else {
                response = avatarResponse;
            }
        }
        return response;
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (cardFragment != null) {
            onCardResult(response);
        } else {
            onLiveResult(response);
        }
    }

    private void onCardResult(BaseResponse response) {
        final CardFragment fragment = cardFragment;
        if (!fragment.isAdded()) {
            return;
        }
        String name = response.optString(FIELD_FILE_NAME);
        if (!response.isSuccess() || TextUtils.isEmpty(name)) {
            fragment.mHandler.removeCallbacks(fragment.longTimeTask);
            CardUploadTask.tipAndRescan(fragment, CardUploadTask.messageOf(fragment, response));
            return;
        }
        if ("front".equals(fileName)) {
            fragment.fileNameFront = name;
            fragment.bmFront = bitmap;
            if (SuperBuilder.MODE_BANK_CARD_RECOGNITION.equals(fragment.mode)) {
                fragment.uploadBankCardFront();
            } else {
                fragment.fileNameAvatar = avatarName;
                fragment.uploadFront();
            }
        } else {
            fragment.fileNameBack = name;
            fragment.bmBack = bitmap;
            fragment.uploadBack();
        }
    }

    private void onLiveResult(BaseResponse response) {
        String name = response.optString(FIELD_FILE_NAME);
        if (response.isSuccess() && !TextUtils.isEmpty(name)) {
            try {
                liveFragment.jsonBitmap.put(String.valueOf(livingType.ordinal()), name);
            } catch (JSONException e) {
                DebugLog.e("jsonBitmap : " + e.getMessage());
            }
        } else {
            DebugLog.e("send living bitmap failed : " + response.toJson());
        }
    }
}
