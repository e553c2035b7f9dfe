package com.jalsalor.hponline.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以嵌套的单选组：RadioButton 可以放在子布局里（系统 RadioGroup 只认直接子 View），
 * 组内任意层级的 RadioButton 互斥，同时只有一个被选中。
 */
public class NestRadioGroup extends LinearLayout {

	private final List<RadioButton> buttons = new ArrayList<RadioButton>();
	/** 清除其它按钮时会回调本监听，用它避免递归 */
	private boolean mProtectFromCheckedChange = false;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mProtectFromCheckedChange || !isChecked) {
				return;
			}
			mProtectFromCheckedChange = true;
			for (RadioButton rb : buttons) {
				if (rb != buttonView && rb.isChecked()) {
					rb.setChecked(false);
				}
			}
			mProtectFromCheckedChange = false;
		}
	};

	public NestRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		collect(this);
	}

	private void collect(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof RadioButton) {
				RadioButton rb = (RadioButton) child;
				buttons.add(rb);
				rb.setOnCheckedChangeListener(childListener);
			} else if (child instanceof ViewGroup) {
				collect((ViewGroup) child);
			}
		}
	}
}
