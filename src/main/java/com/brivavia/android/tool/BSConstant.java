package com.brivavia.android.tool;

/**
 * 运行期配置：合作方代码、服务地址和密钥在getFingerPrint时写入
 */
public class BSConstant {

    public static String PARTNER_CODE;
    public static String URL;
    public static String SECRET_KEY;
    public static boolean isLite = false;
    public static final String PLATFORM_CODE = "android";

    private BSConstant() {
    }
}
