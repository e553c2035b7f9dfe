package com.garvetor.SuperReal.module;

/**
 * 身份证识别相关请求参数，字段为上传后服务端返回的文件名等
 */
public class IDBean extends BaseBean {
    public String photo_get;
    public String front_card;
    public String back_card;
    public String url_notify;
    public String token;
    public String mobile_auth;
    public String info_order;
    public String oid_authorder;
}
