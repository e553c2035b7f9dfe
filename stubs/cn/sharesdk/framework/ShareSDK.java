// Stand-in for the ShareSDK entry point. No network: initSDK does nothing, getPlatform hands out one
// instance per known platform name (null for an unknown name).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSDK {

	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();

	private ShareSDK() {
	}

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return getPlatform(name);
	}

	public static synchronized Platform getPlatform(String name) {
		Platform p = PLATFORMS.get(name);
		if (p == null) {
			if (Wechat.NAME.equals(name)) {
				p = new Wechat();
			} else if (WechatMoments.NAME.equals(name)) {
				p = new WechatMoments();
			} else if (SinaWeibo.NAME.equals(name)) {
				p = new SinaWeibo();
			} else {
				return null;
			}
			PLATFORMS.put(name, p);
		}
		return p;
	}
}
