package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.hq.R;

/**
 * 带一个输入框的对话框（如验证登录密码）。布局在构造时建好，builder() 只返回自身。
 * 确定：关闭后回调 onClickListener(1, 输入的原文)；取消：关闭后回调 (0, 输入的原文)，监听可为 null。
 */
public class EditTextViewAlertDialog {

	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_label;
	private EditText et_content;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	private Display display;

	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public interface onClickListener {
		public void onClickListener(int which, String contentMsg);
	}

	public EditTextViewAlertDialog(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_edittext_dialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_label = (TextView) view.findViewById(R.id.txt_label);
		et_content = (EditText) view.findViewById(R.id.et_content);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		img_line = view.findViewById(R.id.img_line);

		// 定义Dialog布局和参数
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(view);

		// 调整dialog背景大小：屏宽的 85%
		lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
				(int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT));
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

	public EditTextViewAlertDialog setPositiveButton(String text, final onClickListener listener) {
		showPosBtn = true;
		btn_pos.setText(text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				if (listener != null) {
					listener.onClickListener(1, et_content.getText().toString());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return this;
	}

	public EditTextViewAlertDialog setNegativeButton(String text, final onClickListener listener) {
		showNegBtn = true;
		btn_neg.setText(text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				if (listener != null) {
					listener.onClickListener(0, et_content.getText().toString());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return this;
	}

	private void setLayout() {
		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		} else if (showPosBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		} else if (showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}
	}

	public void show() {
		setLayout();
		dialog.show();
	}
}
