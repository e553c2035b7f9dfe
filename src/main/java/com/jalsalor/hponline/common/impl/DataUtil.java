package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalsalor.hponline.data.db.DBService;

/**
 * 本地基础数据（TBL_APP_BASEDATA）中代码到名称的转换。
 */
public class DataUtil {

	private static final String SQL_NAME = "SELECT fdataName FROM TBL_APP_BASEDATA "
			+ "WHERE fdataType = ? AND fparCode = ? AND fdataCode = ?";

	/**
	 * 借款状态名称。"" when the code is null or not in the table.
	 */
	public static String LN_STS(Context context, String lnStsCode) {
		return queryName(context, "LN_STS", lnStsCode);
	}

	/**
	 * 期限单位名称（天/月）。"" when the code is null or not in the table.
	 */
	public static String DATA_QXDW(Context context, String termUnitCode) {
		return queryName(context, "DATA_QXDW", termUnitCode);
	}

	private static String queryName(Context context, String type, String code) {
		if (code == null) {
			return "";
		}
		SQLiteDatabase db = new DBService(context).openDatabase();
		if (db == null) {
			return "";
		}
		Cursor cur = null;
		try {
			cur = db.rawQuery(SQL_NAME, new String[] { type, type, code });
			if (cur.moveToFirst()) {
				String name = cur.getString(0);
				return name == null ? "" : name;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			db.close();
		}
		return "";
	}
}
