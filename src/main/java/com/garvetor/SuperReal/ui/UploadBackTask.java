package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.module.IDResponse;
import com.garvetor.SuperReal.net.AsyncTaskManager;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 身份证反面识别(idcardinfoOcr)。成功后补全有效期并进入下一步；
 * 失败第3次和第5次弹框(showTipsDialog：第3次确认后重扫，第5次退出)，其余提示后重扫。
 */
class UploadBackTask extends AsyncTask<Void, Void, BaseResponse> {

    final CardFragment fragment;
    private final Context context;
    private final String request;

    UploadBackTask(CardFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.mHost.getApplicationContext();
        this.request = UploadFrontTask.toRequest(fragment);
        AsyncTaskManager.getInstance().addAsyncTask(this);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return NetUtil.INSTANCE.uploadBack(context, request);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mHandler.removeCallbacks(fragment.longTimeTask);
        if (response.isSuccess()) {
            IDResponse back = new IDResponse(response.toJson());
            if (fragment.mIDResponse == null) {
                fragment.mIDResponse = back;
            } else {
                fragment.mIDResponse.start_card = back.start_card;
            }
            fragment.onIDCardResult();
            fragment.showFloatBack();
        } else {
            fragment.ocrBackFailedCount++;
            String message = UploadFrontTask.messageOf(fragment, response);
            if (fragment.ocrBackFailedCount == 3 || fragment.ocrBackFailedCount >= 5) {
                fragment.showTipsDialog(message);
            } else {
                fragment.showTipMessage(message);
                fragment.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fragment.rescan();
                    }
                }, UploadFrontTask.RESCAN_DELAY);
            }
        }
    }
}
