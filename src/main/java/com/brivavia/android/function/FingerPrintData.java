package com.brivavia.android.function;

/**
 * 最近一次得到的设备指纹
 */
public class FingerPrintData {

    private String fingerPrint;
    private String traceId;

    private static class SingletonHolder {
        public static final FingerPrintData instance = new FingerPrintData();
    }

    public static FingerPrintData getInstance() {
        return SingletonHolder.instance;
    }

    private FingerPrintData() {
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String deviceId) {
        this.fingerPrint = deviceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }
}
