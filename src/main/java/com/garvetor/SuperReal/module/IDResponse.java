package com.garvetor.SuperReal.module;

import java.io.Serializable;

/**
 * 身份证识别结果：正面识别得到姓名、号码，反面识别得到有效期
 */
public class IDResponse extends BaseResponse implements Serializable {
    public String id_name;
    public String id_no;
    public String start_card;

    public IDResponse(String json) {
        super(json);
        id_name = optString("id_name");
        id_no = optString("id_no");
        start_card = optString("start_card");
    }
}
