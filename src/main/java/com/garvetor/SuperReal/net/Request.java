/*
 * Holds a request's target URL and body, along with the key and nonce bytes that NetUtil uses to
 * decrypt the reply.
 */
package com.garvetor.SuperReal.net;

import java.io.Serializable;

public class Request implements Serializable {
    public byte[] hmacKey;
    public byte[] aesKey;
    public byte[] nonce;
    public String url;
    public String body;

    public Request(String url, String body) {
        this.url = url;
        this.body = body;
    }
}
