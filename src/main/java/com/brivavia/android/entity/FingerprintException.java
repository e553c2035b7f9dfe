package com.brivavia.android.entity;

/**
 * 指纹获取失败，type为错误类别(如"Network Error")
 */
public class FingerprintException extends Exception {

    private final String type;

    public FingerprintException(String msg) {
        super(msg);
        this.type = null;
    }

    public FingerprintException(String type, String msg) {
        super(msg);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
