package com.jalsalor.hponline.custom.view;

import android.app.Activity;

import cn.sharesdk.framework.Platform;

/**
 * 纯文字分享弹窗：与 ShareWindow 相同的弹窗与目标，但只分享一段文字。
 * msg 为 null 时（如未配置分享语）分享空文字。
 */
public class ShareDailog extends ShareWindow {

	/** 文字分享类型，值同 ShareSDK 的 Platform.SHARE_TEXT */
	private static final int SHARE_TEXT = 1;

	private final String msg;

	public ShareDailog(Activity activity, String msg) {
		super(activity, null, null, msg);
		this.msg = msg == null ? "" : msg;
	}

	@Override
	protected Platform.ShareParams buildShareParams() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(SHARE_TEXT);
		sp.setText(msg);
		return sp;
	}
}
