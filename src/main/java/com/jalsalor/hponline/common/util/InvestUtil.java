package com.jalsalor.hponline.common.util;

import android.app.Dialog;

/**
 * Holds the "input trade password" dialog of an invest. Both methods are safe when no dialog was
 * ever shown.
 */
public class InvestUtil {

	private Dialog inputAlertDialog;

	public InvestUtil() {
	}

	/** 关闭输入交易密码框 */
	public void inputAlertDialogDismiss() {
		if (inputAlertDialog != null && inputAlertDialog.isShowing()) {
			inputAlertDialog.dismiss();
		}
	}

	/** 输入交易密码框是否在显示 */
	public boolean inputDialogIsShow() {
		return inputAlertDialog != null && inputAlertDialog.isShowing();
	}
}
