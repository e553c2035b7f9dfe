/*
 * Holds one lazily created OkHttpClient with fixed connect, read and write timeouts, and sends
 * blocking POST requests whose body is a raw string. Callers obtain the shared instance through
 * getInstance and then call _post. _post builds the request with buildPostRequest and returns the
 * Response unread, so the caller must consume or close its body.
 */
package com.jalsalor.hponline.common.impl;

import com.maa.android.agent.instrumentation.Instrumented;
import com.mato.sdk.instrumentation.OkHttpInstrumentation;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

@Instrumented
public class OkHttpClientManager {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed instance.
     */
    private static volatile OkHttpClientManager mInstance;
    private OkHttpClient mOkHttpClient;

    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient();
        // 设置连接超时
        mOkHttpClient.setConnectTimeout(20, TimeUnit.SECONDS);
        mOkHttpClient.setReadTimeout(15, TimeUnit.SECONDS);
        mOkHttpClient.setWriteTimeout(15, TimeUnit.SECONDS);
    }

    /**
     * 单例获取对象
     *
     * @return
     */
    public static OkHttpClientManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check stops two
        // threads that both saw null from each building a client.
        if (mInstance == null) {
            synchronized (OkHttpClientManager.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpClientManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * okHttp的post请求
     *
     * @param url
     * @param obj
     * @return
     * @throws IOException
     */
    public Response _post(String url, String obj) throws IOException {
        Request request = buildPostRequest(url, obj);
        // execute() blocks the calling thread until headers arrive or a timeout throws
        // IOException.
        Response response = OkHttpInstrumentation.newCall(mOkHttpClient, request).execute();
        return response;
    }

    /**
     * 建立post请求
     *
     * @param url
     * @param obj
     * @return
     */
    private Request buildPostRequest(String url, String obj) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        // With a null media type, OkHttp sends the string's bytes without a Content-Type header.
        RequestBody requestBody = RequestBody.create(null, obj);
        Request request = new Request.Builder().url(url).post(requestBody).build();
        return request;
    }
}
