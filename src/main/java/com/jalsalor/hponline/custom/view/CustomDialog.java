package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalsalor.hponline.hq.R;

/**
 * 提示对话框：标题、消息（居中或居左）、确定/取消按钮。
 * 与 ListDialog 同一写法，但布局在构造时就建好，builder() 只返回自身，
 * 所以不调 builder() 直接 setXxx() 也可以。
 * 按钮点击先关闭对话框，再把按钮 View 交给监听（监听可为 null）。
 * 没设取消按钮时只显示确定按钮（单按钮样式），如强制更新。
 */
public class CustomDialog extends BaseAlertDialog {

	private TextView txt_msg;

	private boolean showTitle = false;
	private boolean showMsg = false;

	public CustomDialog(Context context) {
		super(context, R.layout.view_custom_dialog);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
	}

	public CustomDialog builder() {
		return this;
	}

	/** 空标题显示占位文字 */
	public CustomDialog setTitle(String title) {
		showTitle = true;
		if ("".equals(title)) {
			txt_title.setText("标题");
		} else {
			txt_title.setText(title);
		}
		return this;
	}

	/** 消息居中 */
	public CustomDialog setMsg_center(String msg) {
		showMsg = true;
		txt_msg.setText(msg);
		txt_msg.setGravity(Gravity.CENTER);
		return this;
	}

	/** 消息居左（如多行的更新说明） */
	public CustomDialog setMsg_Left(String msg) {
		showMsg = true;
		txt_msg.setText(msg);
		txt_msg.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		return this;
	}

	public CustomDialog setPositiveButton(String text, View.OnClickListener listener) {
		showPosBtn = true;
		setButton(btn_pos, "".equals(text) ? "确定" : text, listener);
		return this;
	}

	public CustomDialog setNegativeButton(String text, View.OnClickListener listener) {
		showNegBtn = true;
		setButton(btn_neg, "".equals(text) ? "取消" : text, listener);
		return this;
	}

	private void setLayout() {
		if (showTitle) {
			txt_title.setVisibility(View.VISIBLE);
		}
		if (showMsg) {
			txt_msg.setVisibility(View.VISIBLE);
		}

		// 一个按钮都没设：给一个只负责关闭的"确定"
		if (!showPosBtn && !showNegBtn) {
			setButton(btn_pos, "确定", null);
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else {
			setButtonLayout();
		}
	}

	public void show() {
		setLayout();
		dialog.show();
	}

	/** 未显示过时调用也无妨 */
	public void dismiss() {
		dialog.dismiss();
	}
}
