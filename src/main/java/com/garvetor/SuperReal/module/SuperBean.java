/*
 * A data holder built on BaseBean, with public string fields for the token, identity, contact,
 * order details, notify URL and capture timing and photos.
 */
package com.garvetor.SuperReal.module;

public class SuperBean extends BaseBean {
    public String token;
    public String id_name;
    public String id_no;
    public String mobile_auth;
    public String info_order;
    public String url_notify;
    public String flag_oper;

    public String timer_living;
    public String photo_active;
    public String photo_living;
    public String timer_active;
    public String second_living;
}
