package com.brivavia.android.entity;

public class UDResponse {

    private final String deviceId;
    private final long expiration;
    private final String traceId;

    public UDResponse(String deviceId, long expiration, String traceId) {
        this.deviceId = deviceId;
        this.expiration = expiration;
        this.traceId = traceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * 有效期(毫秒)，-1表示无效
     */
    public long getExpiration() {
        return expiration;
    }

    public String getTraceId() {
        return traceId;
    }
}
