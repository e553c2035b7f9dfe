package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.net.AsyncTaskManager;

/**
 * 活体通过后上传最佳人脸(photoup)，得到文件名后提交鉴权(SuperRealTask)；上传失败则返回结果。
 */
class SendLivingTask extends AsyncTask<Void, Void, BaseResponse> {

    final LiveFragment fragment;
    private final Bitmap bitmap;
    private final Context context;
    private final String token;

    SendLivingTask(LiveFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
        this.context = fragment.mHost.getApplicationContext();
        this.token = fragment.mHost.token;
        fragment.isLiveSucceed = true;
        AsyncTaskManager.getInstance().addAsyncTask(fragment, this);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return SendBitmapTask.upload(context, bitmap, token);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        String key = response.optString(SendBitmapTask.FIELD_FILE_NAME);
        if (response.isSuccess() && !TextUtils.isEmpty(key)) {
            fragment.superReal(key);
        } else {
            fragment.mHost.toggleLoading(false);
            fragment.onFail(response.toJson());
        }
    }
}
