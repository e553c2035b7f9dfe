package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.jalsalor.hponline.hq.R;

/**
 * 提示对话框：标题、消息（居中或居左）、确定/取消按钮。
 * 与 ListDialog 同一写法，但布局在构造时就建好，builder() 只返回自身，
 * 所以不调 builder() 直接 setXxx() 也可以。
 * 按钮点击先关闭对话框，再把按钮 View 交给监听（监听可为 null）。
 * 没设取消按钮时只显示确定按钮（单按钮样式），如强制更新。
 */
public class CustomDialog {

	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private TextView txt_msg;
	private Button btn_neg;
	private Button btn_pos;
	private View img_line;
	private Display display;

	private boolean showTitle = false;
	private boolean showMsg = false;
	private boolean showPosBtn = false;
	private boolean showNegBtn = false;

	public CustomDialog(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		// 获取Dialog布局
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_custom_dialog, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		txt_msg = (TextView) view.findViewById(R.id.txt_msg);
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

	public CustomDialog setPositiveButton(String text, final View.OnClickListener listener) {
		showPosBtn = true;
		btn_pos.setText("".equals(text) ? "确定" : text);
		btn_pos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return this;
	}

	public CustomDialog setNegativeButton(String text, final View.OnClickListener listener) {
		showNegBtn = true;
		btn_neg.setText("".equals(text) ? "取消" : text);
		btn_neg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				if (listener != null) {
					listener.onClick(v);
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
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
			btn_pos.setText("确定");
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
			btn_pos.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					dialog.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		if (showPosBtn && showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
			img_line.setVisibility(View.VISIBLE);
		}

		if (showPosBtn && !showNegBtn) {
			btn_pos.setVisibility(View.VISIBLE);
			btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
		}

		if (!showPosBtn && showNegBtn) {
			btn_neg.setVisibility(View.VISIBLE);
			btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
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
