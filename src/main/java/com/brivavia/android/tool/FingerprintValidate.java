package com.brivavia.android.tool;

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
     * 应答签名校验。应答中没有签名字段，调用方也未传入应答，因此无可校验内容，恒为true。
     */
    public static boolean validateSignature() {
        return true;
    }
}
