package com.garvetor.SuperReal.util;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 居民身份证号码(GB 11643-1999，18位)与姓名校验
 */
public class IDCard {

    /**
     * 省级行政区划代码(号码前两位)
     */
    private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    /**
     * ISO 7064 MOD 11-2 加权因子与校验码
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 两个及以上汉字，少数民族姓名可用间隔号"·"分隔
     */
    private static final Pattern CHINA_NAME = Pattern.compile("^[\\u4e00-\\u9fa5]+([·•][\\u4e00-\\u9fa5]+)*$");

    private IDCard() {
    }

    /**
     * 校验18位身份证号：地区码、出生日期(不晚于今天)和校验码(末位可为x/X)
     */
    public static boolean isValidate(String idNo) {
        if (idNo == null || idNo.length() != 18) {
            return false;
        }
        String id = idNo.toUpperCase();
        for (int i = 0; i < 17; i++) {
            if (id.charAt(i) < '0' || id.charAt(i) > '9') {
                return false;
            }
        }
        char last = id.charAt(17);
        if (!(last >= '0' && last <= '9') && last != 'X') {
            return false;
        }

        int province = Integer.parseInt(id.substring(0, 2));
        boolean provinceOk = false;
        for (int p : PROVINCES) {
            if (p == province) {
                provinceOk = true;
                break;
            }
        }
        if (!provinceOk) {
            return false;
        }

        if (!isValidBirthday(Integer.parseInt(id.substring(6, 10)), Integer.parseInt(id.substring(10, 12)),
                Integer.parseInt(id.substring(12, 14)))) {
            return false;
        }

        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11] == last;
    }

    private static boolean isValidBirthday(int year, int month, int day) {
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar birthday = Calendar.getInstance();
        birthday.clear();
        birthday.set(year, month - 1, 1);
        if (day > birthday.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        birthday.set(Calendar.DAY_OF_MONTH, day);
        return !birthday.after(Calendar.getInstance());
    }

    public static boolean isChinaName(String name) {
        if (name == null) {
            return false;
        }
        if (!CHINA_NAME.matcher(name).matches()) {
            return false;
        }
        int han = 0;
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') {
                han++;
            }
        }
        return han >= 2;
    }

    /**
     * 分组显示：地区码 出生日期 顺序码及校验码，如"110101 19900307 1234"。
     * 不是18位时原样返回(null返回空串)。
     */
    public static String formatIDCardNumber(String idNo) {
        if (idNo == null) {
            return "";
        }
        if (idNo.length() != 18) {
            return idNo;
        }
        return idNo.substring(0, 6) + " " + idNo.substring(6, 14) + " " + idNo.substring(14);
    }
}
