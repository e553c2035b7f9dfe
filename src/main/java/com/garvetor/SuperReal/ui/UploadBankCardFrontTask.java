package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.garvetor.SuperReal.module.BankCardResponse;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.net.AsyncTaskManager;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 银行卡识别(bankcardinfoOcr)。成功后显示卡面并返回结果，失败则提示后重扫。
 */
class UploadBankCardFrontTask extends AsyncTask<Void, Void, BaseResponse> {

    final CardFragment fragment;
    private final Context context;
    private final String request;

    UploadBankCardFrontTask(CardFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.mHost.getApplicationContext();
        this.request = UploadFrontTask.toRequest(fragment);
        AsyncTaskManager.getInstance().addAsyncTask(this);
    }

    @Override
    protected BaseResponse doInBackground(Void... voids) {
        return NetUtil.INSTANCE.uploadBankCardFront(context, request);
    }

    @Override
    protected void onPostExecute(BaseResponse response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mHandler.removeCallbacks(fragment.longTimeTask);
        if (response.isSuccess()) {
            fragment.onIDCardResult();
            fragment.showBankCardInfo(new BankCardResponse(response.toJson()));
        } else {
            fragment.showTipMessage(UploadFrontTask.messageOf(fragment, response));
            fragment.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragment.rescan();
                }
            }, UploadFrontTask.RESCAN_DELAY);
        }
    }
}
