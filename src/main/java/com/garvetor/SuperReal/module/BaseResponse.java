package com.garvetor.SuperReal.module;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * 服务端应答。json为空、null或无法解析时ret_code为null，isSuccess为false。
 */
public class BaseResponse implements Serializable {

    public static final String CODE_SUCCESS = "000000";

    public String ret_code;
    public String ret_msg;

    /**
     * 应答原文(能解析时为规范化后的JSON)
     */
    protected transient String json;
    private transient JSONObject jsonObject;

    public BaseResponse(String json) {
        this.json = json;
        if (json != null && json.length() > 0) {
            try {
                jsonObject = new JSONObject(json);
                this.json = jsonObject.toString();
                ret_code = jsonObject.optString("ret_code", null);
                ret_msg = jsonObject.optString("ret_msg", null);
            } catch (JSONException e) {
                jsonObject = null;
            }
        }
    }

    /**
     * fmt为单引号的伪JSON，其中'%s'替换为arg(按JSON字符串转义)，如
     * {'ret_code':'700002','ret_msg':'%s'}
     */
    public static BaseResponse createResponse(String fmt, String arg) {
        String json = fmt.replace("'%s'", JSONObject.quote(arg == null ? "" : arg));
        return new BaseResponse(json);
    }

    public boolean isSuccess() {
        return CODE_SUCCESS.equals(ret_code);
    }

    /**
     * 应答中的字符串字段，没有时为null
     */
    public String optString(String key) {
        if (jsonObject == null || jsonObject.isNull(key)) {
            return null;
        }
        return jsonObject.optString(key, null);
    }

    /**
     * 交给调用方的结果JSON；应答无法解析时为应答原文
     */
    public String toJson() {
        if (jsonObject != null) {
            return json;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("ret_code", ret_code);
            obj.put("ret_msg", ret_msg != null ? ret_msg : json);
        } catch (JSONException e) {
            // keys are not null
        }
        return obj.toString();
    }
}
