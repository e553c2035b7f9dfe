package com.garvetor.SuperReal.api;

/**
 * 结果回调，json为服务端返回的结果(ret_code "000000"表示成功)
 */
public interface OnResultListener {
    void onResult(String json);
}
