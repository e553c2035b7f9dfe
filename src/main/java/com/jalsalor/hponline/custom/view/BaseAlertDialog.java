package com.jalsalor.hponline.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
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
 * CustomDialog 和 EditTextViewAlertDialog 共用的部分：布局在构造时建好（背景宽为屏宽的 85%），
 * 按钮点击先关闭对话框再交给监听，显示时按设了哪些按钮排按钮。
 * 布局须含 lLayout_bg、txt_title、btn_neg、btn_pos、img_line。
 */
abstract class BaseAlertDialog {

	protected Dialog dialog;
	protected View view;
	private LinearLayout lLayout_bg;
	protected TextView txt_title;
	protected Button btn_neg;
	protected Button btn_pos;
	private View img_line;
	private Display display;

	protected boolean showPosBtn = false;
	protected boolean showNegBtn = false;

	protected BaseAlertDialog(Context context, int layoutId) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();

		// 获取Dialog布局
		view = LayoutInflater.from(context).inflate(layoutId, null);

		// 获取自定义Dialog布局中的控件
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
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

	/** 设置按钮文字，点击先关闭对话框，再把按钮 View 交给监听（监听可为 null） */
	protected void setButton(Button btn, String text, final View.OnClickListener listener) {
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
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
	}

	/** 两个按钮都设了：左取消右确定，中间分隔线；只设一个：单按钮样式 */
	protected void setButtonLayout() {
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
}
