package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalsalor.hponline.hq.R;

/**
 * 带一个输入框的对话框（如验证登录密码）。布局在构造时建好，builder() 只返回自身。
 * 确定：关闭后回调 onClickListener(1, 输入的原文)；取消：关闭后回调 (0, 输入的原文)，监听可为 null。
 */
public class EditTextViewAlertDialog extends BaseAlertDialog {

	private TextView txt_label;
	private EditText et_content;

	public interface onClickListener {
		public void onClickListener(int which, String contentMsg);
	}

	public EditTextViewAlertDialog(Context context) {
		super(context, R.layout.view_edittext_dialog);
		txt_label = (TextView) view.findViewById(R.id.txt_label);
		et_content = (EditText) view.findViewById(R.id.et_content);
	}

	public EditTextViewAlertDialog builder() {
		return this;
	}

	public EditTextViewAlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/**
	 * @param hint     输入框提示
	 * @param label    输入框前的名称
	 * @param password true 时输入内容显示为圆点
	 */
	public EditTextViewAlertDialog sethintMsg(String hint, String label, boolean password) {
		et_content.setHint(hint);
		txt_label.setText(label);
		if (password) {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else {
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		return this;
	}

	public EditTextViewAlertDialog setPositiveButton(String text, onClickListener listener) {
		showPosBtn = true;
		setButton(btn_pos, text, withContent(listener, 1));
		return this;
	}

	public EditTextViewAlertDialog setNegativeButton(String text, onClickListener listener) {
		showNegBtn = true;
		setButton(btn_neg, text, withContent(listener, 0));
		return this;
	}

	/** 把按钮点击转成 (which, 输入的原文) 回调 */
	private View.OnClickListener withContent(final onClickListener listener, final int which) {
		if (listener == null) {
			return null;
		}
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClickListener(which, et_content.getText().toString());
			}
		};
	}

	public void show() {
		setButtonLayout();
		dialog.show();
	}
}
