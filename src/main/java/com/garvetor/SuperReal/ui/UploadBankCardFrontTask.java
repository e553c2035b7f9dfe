package com.garvetor.SuperReal.ui;

import android.content.Context;

import com.garvetor.SuperReal.module.BankCardResponse;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 银行卡识别(bankcardinfoOcr)。成功后显示卡面并返回结果，失败则提示后重扫。
 */
class UploadBankCardFrontTask extends CardUploadTask {

    UploadBankCardFrontTask(CardFragment fragment) {
        super(fragment);
    }

    @Override
    BaseResponse submit(Context context, String request) {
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
            tipAndRescan(fragment, messageOf(fragment, response));
        }
    }
}
