// Stand-in for the ShareSDK platform base class (one subclass per sign-in / sharing service).
// No network and no client apps: a platform is authorised only when a user id was put into its PlatformDb
// (as a finished authorisation would leave it); share() only keeps its arguments; showUser() keeps its argument
// and, with no authorised user, reports the failed authorisation to the listener (onError), since nothing here
// can authorise. Otherwise no callback is fired by this class; a test may fire one on getPlatformActionListener().
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {

	/** 获取用户资料 */
	public static final int ACTION_USER_INFOR = 8;
	/** 分享类型：网页 */
	public static final int SHARE_WEBPAGE = 4;

	private final PlatformDb db = new PlatformDb();
	private volatile PlatformActionListener listener;
	private volatile ShareParams lastShareParams;
	private volatile String lastShowUserAccount;

	/** 分享参数 */
	public static class ShareParams {
		private int shareType;
		private String url;
		private String title;
		private String text;
		private Bitmap imageData;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public int getShareType() {
			return shareType;
		}

		public String getUrl() {
			return url;
		}

		public String getTitle() {
			return title;
		}

		public String getText() {
			return text;
		}

		public Bitmap getImageData() {
			return imageData;
		}
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	public PlatformActionListener getPlatformActionListener() {
		return listener;
	}

	public void share(ShareParams sp) {
		lastShareParams = sp;
	}

	public ShareParams getLastShareParams() {
		return lastShareParams;
	}

	public boolean isValid() {
		return db.getUserId() != null && db.getUserId().length() > 0;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void SSOSetting(boolean disableSSO) {
	}

	public void showUser(String account) {
		lastShowUserAccount = account;
		if (!isValid() && listener != null) {
			listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no authorised user"));
		}
	}

	public String getLastShowUserAccount() {
		return lastShowUserAccount;
	}
}
