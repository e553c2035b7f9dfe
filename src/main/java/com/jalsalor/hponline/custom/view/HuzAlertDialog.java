package com.jalsalor.hponline.custom.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 浅色主题的 AlertDialog，用作列表选择框（调用方用黑色标题，所以底色必须是浅色）。
 * 调用方只用 Builder，它就是一个带该主题的 AlertDialog.Builder。
 */
public class HuzAlertDialog extends AlertDialog {

	/** 浅色对话框主题 */
	@SuppressWarnings("deprecation")
	private static final int THEME = AlertDialog.THEME_HOLO_LIGHT;

	protected HuzAlertDialog(Context context) {
		super(context, THEME);
	}

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context, THEME);
		}
	}
}
