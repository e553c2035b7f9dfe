package com.brivavia.android.tool;

import com.brivavia.android.entity.UDResponse;

import org.json.JSONObject;

public class FingerprintValidate {

    private FingerprintValidate() {
    }

    /**
     * 缓存的指纹是否仍在有效期内：now < lastTime + exp(均为毫秒)；无法解析时为false
     */
    public static boolean validateExpTime(String exp, String lastTime) {
        try {
            long expTime = Long.parseLong(exp);
            long last = Long.parseLong(lastTime);
            return System.currentTimeMillis() < last + expTime;
        } catch (NumberFormatException e) {
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * 应答签名校验：应答的signature须等于用SECRET_KEY对其deviceId、expiration、traceId算出的签名；
     * 没有应答、没有签名或无法计算签名时为false
     */
    public static boolean validateSignature(JSONObject reply) {
        UDResponse response = FingerprintTool.jsonToUDResponse(reply);
        if (response == null) {
            return false;
        }
        String expected = FingerprintTool.getSignature(BSConstant.SECRET_KEY, response);
        return !expected.equals("") && expected.equalsIgnoreCase(reply.optString("signature", ""));
    }
}
