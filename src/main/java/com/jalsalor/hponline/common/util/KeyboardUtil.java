package com.jalsalor.hponline.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import java.lang.ref.WeakReference;

/**
 * 自定义安全键盘：a keypad (digits, letters, shift, delete, done) shown at the bottom of the
 * window that types into one EditText instead of the system input method. Callers make a new
 * instance on every touch, so the keypad on screen is shared: showing one replaces the previous
 * one, and hideKeyboard() of any instance hides it.
 */
public class KeyboardUtil {

	private static final String[] ROWS = { "1234567890", "qwertyuiop", "asdfghjkl", "zxcvbnm" };

	private static WeakReference<PopupWindow> showing;

	private final Activity activity;
	private final Context context;
	private final EditText target;
	private boolean upper = false;
	private LinearLayout keypad;

	public KeyboardUtil(Activity act, Context ctx, EditText target) {
		this.activity = act;
		this.context = ctx != null ? ctx : act;
		this.target = target;
		// The keypad replaces the system input method on this field.
		target.setShowSoftInputOnFocus(false);
	}

	/** 显示键盘 */
	public void showKeyboard() {
		PopupWindow current = current();
		if (current != null && current.isShowing() && current.getContentView() == keypad) {
			return;
		}
		hideKeyboard();
		View anchor = activity.getWindow().getDecorView();
		keypad = buildKeypad();
		PopupWindow popup = new PopupWindow(keypad, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popup.setOutsideTouchable(false);
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		showing = new WeakReference<PopupWindow>(popup);
	}

	/** 隐藏键盘 */
	public void hideKeyboard() {
		PopupWindow current = current();
		if (current != null && current.isShowing()) {
			try {
				current.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		showing = null;
	}

	private static PopupWindow current() {
		return showing == null ? null : showing.get();
	}

	private LinearLayout buildKeypad() {
		LinearLayout pad = new LinearLayout(context);
		pad.setOrientation(LinearLayout.VERTICAL);
		pad.setBackgroundColor(Color.rgb(0xd2, 0xd5, 0xdb));
		int p = PublicUtil.dip2px(context, 3);
		pad.setPadding(p, p, p, p);
		for (int r = 0; r < ROWS.length; r++) {
			LinearLayout row = newRow(pad);
			if (r == ROWS.length - 1) {
				addKey(row, "⇧", 1.5f, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						upper = !upper;
						relabel(keypad);
					}
				});
			}
			for (final char c : ROWS[r].toCharArray()) {
				Button key = addKey(row, String.valueOf(c), 1f, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						insert(((Button) v).getText().toString());
					}
				});
				key.setTag(c);
			}
			if (r == ROWS.length - 1) {
				addKey(row, "删除", 1.5f, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						delete();
					}
				});
			}
		}
		LinearLayout last = newRow(pad);
		addKey(last, "完成", 1f, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
			}
		});
		return pad;
	}

	private LinearLayout newRow(LinearLayout pad) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		pad.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				PublicUtil.dip2px(context, 46)));
		return row;
	}

	private Button addKey(LinearLayout row, String label, float weight, View.OnClickListener l) {
		Button key = new Button(context);
		key.setText(label);
		key.setAllCaps(false);
		key.setPadding(0, 0, 0, 0);
		key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		key.setOnClickListener(l);
		row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight));
		return key;
	}

	/** Letter keys follow the shift state. */
	private void relabel(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				relabel((ViewGroup) child);
			} else if (child instanceof Button && child.getTag() instanceof Character) {
				char c = (Character) child.getTag();
				((Button) child).setText(String.valueOf(upper ? Character.toUpperCase(c) : c));
			}
		}
	}

	private void insert(String text) {
		Editable editable = target.getText();
		int start = Math.max(target.getSelectionStart(), 0);
		int end = Math.max(target.getSelectionEnd(), 0);
		editable.replace(Math.min(start, end), Math.max(start, end), text);
	}

	private void delete() {
		Editable editable = target.getText();
		int start = Math.max(target.getSelectionStart(), 0);
		int end = Math.max(target.getSelectionEnd(), 0);
		if (start != end) {
			editable.delete(Math.min(start, end), Math.max(start, end));
		} else if (start > 0) {
			editable.delete(start - 1, start);
		}
	}
}
