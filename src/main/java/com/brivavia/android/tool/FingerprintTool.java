package com.brivavia.android.tool;

import android.util.Base64;

import com.brivavia.android.entity.UDRequest;
import com.brivavia.android.entity.UDResponse;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class FingerprintTool {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private FingerprintTool() {
    }

    /**
     * 小写十六进制MD5；null按空串计算
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return hex(digest.digest((text == null ? "" : text).getBytes(UTF8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * 采集数据打包：JSON对象的UTF-8字节做Base64(NO_WRAP)
     */
    public static String getPackageStr(Map<String, String> features) {
        JSONObject json = new JSONObject(features);
        return Base64.encodeToString(json.toString().getBytes(UTF8), Base64.NO_WRAP);
    }

    /**
     * 请求签名：HmacSHA256(secretKey, "nonceStr=..&packageStr=..&partnerCode=..&platform=..")，小写十六进制
     */
    public static String getSignature(String secretKey, UDRequest request) {
        return hmacSha256(secretKey, "nonceStr=" + nullToEmpty(request.getNonceStr())
                + "&packageStr=" + nullToEmpty(request.getPackageStr())
                + "&partnerCode=" + nullToEmpty(request.getPartnerCode())
                + "&platform=" + nullToEmpty(request.getPlatform()));
    }

    /**
     * 应答签名：HmacSHA256(secretKey, "deviceId=..&expiration=..&traceId=..")，小写十六进制
     */
    public static String getSignature(String secretKey, UDResponse response) {
        return hmacSha256(secretKey, "deviceId=" + nullToEmpty(response.getDeviceId())
                + "&expiration=" + response.getExpiration()
                + "&traceId=" + nullToEmpty(response.getTraceId()));
    }

    private static String hmacSha256(String secretKey, String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(nullToEmpty(secretKey).getBytes(UTF8), "HmacSHA256"));
            return hex(mac.doFinal(content.getBytes(UTF8)));
        } catch (Exception e) {
            BSLog.e("signature failed");
            return "";
        }
    }

    /**
     * 读取deviceId、expiration(毫秒，缺少时为-1)、traceId；json为null时返回null
     */
    public static UDResponse jsonToUDResponse(JSONObject json) {
        if (json == null) {
            return null;
        }
        String deviceId = json.isNull("deviceId") ? null : json.optString("deviceId", null);
        String traceId = json.isNull("traceId") ? null : json.optString("traceId", null);
        long expiration = json.optLong("expiration", -1);
        return new UDResponse(deviceId, expiration, traceId);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
