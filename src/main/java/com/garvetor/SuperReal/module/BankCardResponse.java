package com.garvetor.SuperReal.module;

/**
 * 银行卡识别结果
 */
public class BankCardResponse extends BaseResponse {

    public BankCardResponse(String json) {
        super(json);
    }
}
