/*
 * A collection of static helpers: px conversion, number and currency formatting, device and app
 * information, a query string for address rows, serial numbers, a repayment split, screen size,
 * and conversion of lists to JSON and of URLs to maps. The class holds no mutable state, and each
 * formatting method builds its own formatter per call. InterestUtil formats its schedule amounts
 * through formatMoney(Double).
 */
package com.jalsalor.hponline.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublicUtil {

	/**
	 * 预设颜色数组
	 */
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(254, 133, 65), Color.rgb(106, 172, 181),
            Color.rgb(255, 208, 140)
    };
    
    /**
     * 把dip转换为px
     * @param context
     * @param dipValue
     * @return
     */
    public static int dip2px(Context context, int dipValue) {
        float f = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel. Example: density 1.5 and 15
		// dip give 22.5 + 0.5 = 23 px.
		return (int) (dipValue * f + 0.5F);
    }

	/**
	 * 保留double型小数位 0.00
	 * 
	 */
	public static double keep2DigetForDouble(double money) {
		// Formats to two decimals and parses the text back to a double, for example 3.14159
		// becomes "3.14" and then 3.14. Locale.US keeps '.' as the decimal mark, so Double.valueOf
		// can read the text.
		return Double.valueOf(new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US)).format(money));

	}

	/**
	 * 保留两位小数点 0.00
	 * 
	 */
	public static String keep2Diget(String money) {
		if (TextUtils.isEmpty(money)) {
			return "0.00";
		}
		String decimal = "0.00";
		try {
			// No locale is given, so the device's default separators apply. Example: "1234567.891"
			// becomes "1,234,567.89". Text that cannot be parsed falls back to "0.00".
			decimal = new DecimalFormat("###,###,##0.00").format(Double
					.parseDouble(money));
		} catch (Exception e) {
			
		}
		return decimal;

	}

	/**
	 * 保留一位小数位 0.0
	 * 
	 */
	public static String keep1Diget(String money) {

		if (TextUtils.isEmpty(money)) {
			return "0.0";
		}
		String decimal = "0.0";
		try {
			// Same as keep2Diget but with one decimal. Example: "1234.56" becomes "1,234.6", and
			// text that cannot be parsed gives "0.0".
			decimal = new DecimalFormat("###,###,##0.0").format(Double
					.parseDouble(money));
		} catch (Exception e) {
		}

		return decimal;

	}
    /**
     * 获取手机设备号
     * @param con
     * @return
     */
	public static String getIMEI(Context con) {
		TelephonyManager tm = (TelephonyManager) con
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to ANDROID_ID when the telephony id is null or empty.
		String deviceId = tm.getDeviceId();
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(con.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
		return deviceId;
	}

    public static String getMODEl() {
        return Build.MODEL;
    }

    public static String getMANUFACTURER() {
        return Build.MANUFACTURER;
    }

    public static boolean isSamsung() {

        System.out.println(getMODEl());
        System.out.println(getMANUFACTURER());
        // Prints the model and manufacturer on every call, then compares the manufacturer with a
        // fixed name, ignoring case.
        return "samsung".equalsIgnoreCase(getMANUFACTURER());
    }

	/**
	 * 获取分辨率
	 * @param context
	 * @return
     */
	public static int getwidthPixels(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		// The DisplayMetrics created on the previous line is replaced at once by the resources'
		// metrics.
		dm = context.getResources().getDisplayMetrics();
		int widthDefault = dm.widthPixels;
		return widthDefault;
	}
	public static int getheightPixels(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		dm = context.getResources().getDisplayMetrics();

		int heightDefault = dm.heightPixels;
		return heightDefault;
	}

	/**
	 * 获取apk版本号
	 * @param context
	 * @return
     */
	public static String getversionCode(Context context) {
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			// The numeric versionCode is returned as text, and the result stays "" if the lookup
			// throws.
			version = packInfo.versionCode + "";
		} catch (Exception e) {
		}

		return version;
	}

	/**
	 * 获取apk版本名
	 * @param context
	 * @return
     */
	public static String getversionName(Context context) {
		// "V2.0" is returned only when the package lookup throws.
		String version = "V2.0";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (Exception e) {
            e.printStackTrace();
		}

		return version;
	}

	/**
	 * 获取当前机器型号
	 */
	public static String getModel(Context context) {
		// The context is not used here or in getBrand and getPVersion.
		String model = "";
		try {
			model = Build.MODEL;
		} catch (Exception e) {
		}

		return model;
	}

	/**
	 * 获取当前手机的品牌
	 * 
	 * @return 当前版本的品牌类型
	 */
	public static String getBrand(Context context) {
		String brand = "";
		try {
			brand = Build.BRAND;
		} catch (Exception e) {
		}
		return brand;
	}

	/***
	 * 手机Android 系统版本
	 * @return
     */
	public static String getPVersion(Context context) {
		String version = "";
		try {
			version = android.os.Build.VERSION.RELEASE;
		} catch (Exception e) {
		}

		return version;
	}

	/**
	 * 格式化价格
	 * 
	 * @param money
	 * @return
	 */
	public static String formatMoney(String money) {

		String moneyformat = "";
		if (!TextUtils.isEmpty(money)) {
			// Currency format for Locale.CHINA: a yuan symbol, grouping and two decimals, for
			// example "1234.5" becomes "¥1,234.50". Non-numeric text throws NumberFormatException,
			// which is not caught.
			NumberFormat format = NumberFormat
					.getCurrencyInstance(Locale.CHINA);

			moneyformat = format.format(Double.parseDouble(money));
		}
		return moneyformat;
	}

	/**
	 * 格式化价格
	 * 
	 * @param money
	 * @return
	 */
	public static String formatMoney(Double money) {

		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);

		return format.format(money);
	}

	/**
	 * 格式化价格,去掉$
	 * 
	 * @param money
	 * @return
	 */
	public static String formatMoneynohas$(String money) {

		String moneyformat = "";

		if (!TextUtils.isEmpty(money)) {
			// Default-locale number format with no currency symbol, which keeps at most three
			// decimals. Example: "1234.5678" becomes "1,234.568".
			NumberFormat format = NumberFormat.getNumberInstance();

			moneyformat = format.format(Double.parseDouble(money));
		}
		return moneyformat;
	}

	/**
	 * 格式化价格,去掉$,转成double值
	 *
	 * @param moneystr
	 * @return
	 */
	public static double formatMoneyValue(String moneystr) {

		double moneyvule = 0;
		try {
			// Plain numbers are parsed first. If that fails, the text is parsed as Locale.CHINA
			// currency, such as "¥1,234.50". If both fail, the error is printed and 0 is returned.
			moneyvule = Double.valueOf(moneystr);
		} catch (Exception e) {

			NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINA);
			try {
				moneyvule = format.parse(moneystr).doubleValue();
			} catch (ParseException e1) {
				e1.printStackTrace();
			}

		}
		return moneyvule;
	}

	/**
	 * 格式化货值
	 * @param money
	 * @return
     */
	public static String formatPaymentStandard(String money) {

		String moneys = "";
		try {
			double dmoney = Double.parseDouble(money);
			// Divides by 10000 and turns the double into text. Example: "25000" gives "2.5" and
			// "10000" gives "1.0". Invalid input gives "".
			moneys = (dmoney / 10000) + "";
		} catch (Exception e) {
		}

		return moneys;

	}

	/**
	 * 生成区地址
	 * @param addrCode code码
	 * @return
     */
	public static String querySQL(String addrCode) {

		// 转义单引号，防止SQL注入
		String code = addrCode == null ? null : addrCode.replace("'", "''");

		String sql = "SELECT fdataID, fdataType, fdataCode, fparCode, fdataState, fdataName, flastTime, fdesc FROM tbl_app_basedata WHERE fdataType = 'DATA_ADDR' and fdatastate='1' AND fparCode = '"
				+ code + "'";

		return sql;
	}

	/**
	 * 生成流水号：由“ANDROID”、yyyyMMdd格式的当前日期和8位随机数拼接而成。
	 * 
	 * @return
	 */
	public static String SerialNumber() {

		String serialnumber = "ANDROID";

		serialnumber = serialnumber + DateUtils.getCurrentDate("yyyyMMdd");

		serialnumber = serialnumber + getRandom();

		return serialnumber;

	}

	/**
	 * 获取8位随机数
	 * @return 8位随机数
     */
	public static String getRandom() {
		String randomstr = "";
		// Appends eight digits from 0 to 9 as text, so leading zeros are kept.
		Random random = new Random();
		for(int i=0;i<8;i++){
			randomstr+=random.nextInt(10);
		}
		return randomstr;

	}

	/**
	 * 计算本期偿还了多少
	 * @param money
	 * @param TRF_INT_AMT
	 * @param TRF_OVDINT_AMT
	 * @param REM_IVS_INT_AMT
	 * @param TRF_SRV_AMT
	 * @param TRF_PRN_AMT
	 * @return
     */
	public static HashMap<String, String> Calculations(double money, double TRF_INT_AMT, double TRF_OVDINT_AMT, double REM_IVS_INT_AMT, double TRF_SRV_AMT, double TRF_PRN_AMT, double OUT_TRF_PRN_AMT, double OUT_TRF_AMT2) {


		HashMap<String, String> returndata = new HashMap<String, String>();

		double d = TRF_PRN_AMT - OUT_TRF_PRN_AMT;

		// The ratio of net income (interest + overdue interest - service fee) to principal. A
		// principal of 0 makes this Infinity or NaN.
		double fcsy = (TRF_INT_AMT + TRF_OVDINT_AMT - TRF_SRV_AMT) / TRF_PRN_AMT;

		// Splits money into a principal share and an interest share. Example: money 110, interest
		// 10, overdue 0, fee 0 and principal 100 give fcsy 0.1. Then 110 / 1.1 = 100, so
		// cad_double is 100.00 and cad becomes 110 - 100 = 10.
		double cad = money / (1 + fcsy);


		double cad_double = PublicUtil.keep2DigetForDouble(cad);

		cad = money - cad_double;

		// Interest is capped at REM_IVS_INT_AMT, and the principal absorbs the rest. Continuing
		// the example, a cap of 8 gives interest 8 and principal 102.
		if (REM_IVS_INT_AMT < cad) {
			cad = REM_IVS_INT_AMT;
			cad_double = money - cad;
		}

		// When money equals OUT_TRF_AMT2, interest is always set to REM_IVS_INT_AMT, whatever the
		// earlier steps gave.
		if (money == OUT_TRF_AMT2) {
			cad = REM_IVS_INT_AMT;
			cad_double = money - cad;

		}

		// The values are stored as Double text, for example "10.0".
		returndata.put("interest", PublicUtil.keep2DigetForDouble(cad) + "");// 利息
		returndata.put("investment", PublicUtil.keep2DigetForDouble(cad_double) + "");// 本金

		return returndata;

	}

	/**
	 * 获取当前屏幕的长宽比
	 * @param context
	 * @return
     */
	public static float getScreenRate(Context context) {
		Point P = getScreenMetrics(context);
		float H = P.y;
		float W = P.x;
		// Height divided by width, for example 1920 / 1080 ≈ 1.78.
		return (H / W);
	}

	/**
	 * 获取当前屏幕的分辨率
	 * @param context
	 * @return
     */
	public static Point getScreenMetrics(Context context){
		DisplayMetrics dm =context.getResources().getDisplayMetrics();
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		return new Point(w_screen, h_screen);
	}

	/**
	 * 将列表转成json字符串
	 * @param list
	 * @return
     */
	public static String listToJson(ArrayList<HashMap<String,String>> list){
		JSONArray jsonarr = new JSONArray();

		for (int i=0;i<list.size();i++){
			  // Each map becomes one JSON object with string keys and values, so a list with one
			  // map {a=1} yields [{"a":"1"}].
			  JSONObject json = new JSONObject(list.get(i));
			jsonarr.put(json);


		}
		return jsonarr instanceof JSONArray ? NBSJSONArrayInstrumentation.toString(jsonarr) : jsonarr.toString();
	}

	public static HashMap<String, String> urlToMap(String url) {
		HashMap<String, String> map;
		if (url == null) {
			map = null;
		} else {
			// Everything after the first '?' is read. If there is no '?', indexOf returns -1, so
			// the whole string is read. Example: "p?x=1&y&z=a=b" gives {x=1, y="", z="a=b"},
			// because each pair is split at its first '=' only. A repeated key keeps its last
			// value.
			String[] list = url.substring(url.indexOf("?") + 1).split("&");
			map = new HashMap<String, String>();
			for (int i = 0; i < list.length; i++) {
				int index = list[i].indexOf("=");
				if (index == -1) {
					map.put(list[i], "");
				} else {
					map.put(list[i].substring(0, index), list[i].substring(index + 1));
				}

			}

		}
		return map;
	}

}
