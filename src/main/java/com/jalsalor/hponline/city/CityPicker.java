package com.jalsalor.hponline.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.jalsalor.hponline.data.db.DBService;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择：two wheels, province and city, filled from the local base data (DATA_ADDR rows; a
 * city's fparCode is its province's fdataCode).
 */
public class CityPicker extends LinearLayout {

	private static final String ADDR = "DATA_ADDR";

	/** 省：DATA_ADDR rows whose parent is no DATA_ADDR row (the type's own root row excluded) */
	private static final String SQL_PROVINCE = "SELECT fdataCode, fdataName FROM TBL_APP_BASEDATA "
			+ "WHERE fdataType = ? AND fdatastate = '1' AND fparCode <> 'root' "
			+ "AND fparCode NOT IN (SELECT fdataCode FROM TBL_APP_BASEDATA "
			+ "WHERE fdataType = ? AND fparCode <> 'root') ORDER BY fdataCode";

	/** 市：children of a province */
	private static final String SQL_CITY = "SELECT fdataCode, fdataName FROM TBL_APP_BASEDATA "
			+ "WHERE fdataType = ? AND fdatastate = '1' AND fparCode = ? ORDER BY fdataCode";

	private NumberPicker provincePicker;
	private NumberPicker cityPicker;

	private List<String[]> provinces = new ArrayList<String[]>();
	private List<String[]> cities = new ArrayList<String[]>();

	public CityPicker(Context context) {
		this(context, null);
	}

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);

		provincePicker = newPicker(context);
		cityPicker = newPicker(context);
		LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
		addView(provincePicker, lp);
		addView(cityPicker, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		if (isInEditMode()) {
			return;
		}
		provinces = query(SQL_PROVINCE, new String[] { ADDR, ADDR });
		fill(provincePicker, provinces);
		provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				loadCities();
			}
		});
		loadCities();
	}

	private NumberPicker newPicker(Context context) {
		NumberPicker picker = new NumberPicker(context);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		return picker;
	}

	private void loadCities() {
		String[] province = selected(provincePicker, provinces);
		if (province == null) {
			cities = new ArrayList<String[]>();
		} else {
			cities = query(SQL_CITY, new String[] { ADDR, province[0] });
		}
		fill(cityPicker, cities);
	}

	private static void fill(NumberPicker picker, List<String[]> rows) {
		String[] names = new String[rows.isEmpty() ? 1 : rows.size()];
		if (rows.isEmpty()) {
			names[0] = "";
		}
		for (int i = 0; i < rows.size(); i++) {
			names[i] = rows.get(i)[1];
		}
		// The displayed values must fit the range at every step, so clear them first.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		picker.setValue(0);
	}

	private static String[] selected(NumberPicker picker, List<String[]> rows) {
		int i = picker.getValue();
		if (i < 0 || i >= rows.size()) {
			return null;
		}
		return rows.get(i);
	}

	/** Rows of {code, name}. */
	private List<String[]> query(String sql, String[] args) {
		List<String[]> rows = new ArrayList<String[]>();
		SQLiteDatabase db = new DBService(getContext()).openDatabase();
		if (db == null) {
			return rows;
		}
		Cursor cur = null;
		try {
			cur = db.rawQuery(sql, args);
			while (cur.moveToNext()) {
				String name = cur.getString(1);
				rows.add(new String[] { cur.getString(0), name == null ? "" : name });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			db.close();
		}
		return rows;
	}

	/**
	 * 选中的 "省 市"；"" when nothing is available.
	 */
	public String getCity_string() {
		String[] province = selected(provincePicker, provinces);
		String[] city = selected(cityPicker, cities);
		if (province == null) {
			return "";
		}
		if (city == null) {
			return province[1];
		}
		return province[1] + " " + city[1];
	}

	/** 选中省的代码，"" when none */
	public String getProvinceCode() {
		String[] province = selected(provincePicker, provinces);
		return province == null ? "" : province[0];
	}

	/** 选中市的代码，"" when none */
	public String getCityCode() {
		String[] city = selected(cityPicker, cities);
		return city == null ? "" : city[0];
	}
}
