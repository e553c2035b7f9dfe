package com.jalsalor.hponline.custom.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期选择：弹出 DatePickerDialog，选定后按 pattern 把日期写进目标 TextView。
 * 目标里已有符合 pattern 的日期时，对话框从该日期开始，否则从今天开始。
 */
public class DatePickerHelper {

	private final Context context;
	private final TextView target;
	private final String pattern;

	/** 默认格式 yyyy-MM-dd（MakeCustomTimeActivity 用 DateUtils 按此格式解析） */
	public DatePickerHelper(Context context, TextView target) {
		this(context, target, "yyyy-MM-dd");
	}

	public DatePickerHelper(Context context, TextView target, String pattern) {
		this.context = context;
		this.target = target;
		this.pattern = pattern;
	}

	public void showDialog() {
		showDialog(null);
	}

	public void showDialog(String title) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		Calendar c = Calendar.getInstance();
		String text = target.getText().toString().trim();
		if (!TextUtils.isEmpty(text)) {
			try {
				c.setTime(format.parse(text));
			} catch (ParseException e) {
				// 不是日期（如提示文字），从今天开始
			}
		}
		DatePickerDialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Calendar chosen = Calendar.getInstance();
						chosen.set(year, monthOfYear, dayOfMonth);
						target.setText(format.format(chosen.getTime()));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		if (title != null) {
			dialog.setTitle(title);
		}
		dialog.show();
	}
}
