package com.jalsalor.hponline.common.impl;

import orghp.ksoap2.transport.HttpTransportSE;

/**
 * WebService 请求的传输层，连接与读取超时同为 timeout 毫秒
 */
public class MyAndroidHttpTransport extends HttpTransportSE {

	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
