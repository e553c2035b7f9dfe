// Stand-in for the ShareSDK per-platform store of authorisation data. Nothing authorises here: the user id stays
// null unless a caller puts one (as a finished authorisation would), which makes the platform valid.
package cn.sharesdk.framework;

public class PlatformDb {

	private volatile String userId;

	public String getUserId() {
		return userId;
	}

	public void putUserId(String userId) {
		this.userId = userId;
	}
}
