package com.garvetor.SuperReal.module;

/**
 * 请求参数的公共部分
 */
public class BaseBean {
    public String user_id;
}
