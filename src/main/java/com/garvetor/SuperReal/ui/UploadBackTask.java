package com.garvetor.SuperReal.ui;

import android.content.Context;

import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.module.IDResponse;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 身份证反面识别(idcardinfoOcr)。成功后补全有效期并进入下一步；
 * 失败第3次和第5次弹框(showTipsDialog：第3次确认后重扫，第5次退出)，其余提示后重扫。
 */
class UploadBackTask extends CardUploadTask {

    UploadBackTask(CardFragment fragment) {
        super(fragment);
    }

    @Override
    BaseResponse submit(Context context, String request) {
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
            String message = messageOf(fragment, response);
            if (fragment.ocrBackFailedCount == 3 || fragment.ocrBackFailedCount >= 5) {
                fragment.showTipsDialog(message);
            } else {
                tipAndRescan(fragment, message);
            }
        }
    }
}
