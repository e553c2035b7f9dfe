// Stand-in for the ShareSDK per-platform store of authorisation data. Nothing is ever authorised here,
// so there is no user id.
package cn.sharesdk.framework;

public class PlatformDb {

	public String getUserId() {
		return null;
	}
}
