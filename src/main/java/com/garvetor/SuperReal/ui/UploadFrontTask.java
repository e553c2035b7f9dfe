package com.garvetor.SuperReal.ui;

import android.content.Context;
import android.text.TextUtils;

import com.garvetor.SuperReal.R;
import com.garvetor.SuperReal.api.SuperBuilder;
import com.garvetor.SuperReal.module.BaseResponse;
import com.garvetor.SuperReal.module.IDResponse;
import com.garvetor.SuperReal.net.NetUtil;

/**
 * 身份证正面识别(idcardinfopre)。成功后记录姓名、号码并显示正面，转去扫描反面；
 * 失败则提示后重新扫描，连续失败5次退出。
 * auth模式下调用方已给出身份证号时，识别出的号码必须与之相同。
 */
class UploadFrontTask extends CardUploadTask {

    private static final int MAX_FAILED = 5;

    UploadFrontTask(CardFragment fragment) {
        super(fragment);
    }

    @Override
    BaseResponse submit(Context context, String request) {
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
