// Stand-in for the Xiaomi push SDK client. No push service here: it only keeps the last arguments
// (for tests to look at), accepts nulls and never throws.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

	public static volatile String registeredAppId;
	public static volatile String registeredAppKey;
	/** 最后一次设置的别名，可为 null */
	public static volatile String alias;

	private MiPushClient() {
	}

	public static void registerPush(Context context, String appId, String appKey) {
		registeredAppId = appId;
		registeredAppKey = appKey;
	}

	public static void setAlias(Context context, String alias, String category) {
		MiPushClient.alias = alias;
	}
}
