package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;

import com.jalsalor.hponline.hq.R;

/**
 * 加载中对话框（转圈 + "加载中"）。点对话框外不会关闭，返回键可以。
 * cancel()/dismiss() 可在工作线程调用：Dialog 会转到创建它的线程执行。
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.view_progress_dialog);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
