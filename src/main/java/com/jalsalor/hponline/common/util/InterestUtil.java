/*
 * Loan arithmetic for two models. The first is equal installments: payPerMonth gives the
 * installment, and its five-argument overload splits that installment into principal and interest
 * for each period. The second is flat interest: the same interest is charged every month and the
 * whole principal is repaid in the last period. The schedule methods return lists of maps keyed
 * "Periods", "Principal" and "Interest", with amounts formatted by PublicUtil.formatMoney.
 */
package com.jalsalor.hponline.common.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 计算利息工具类
 */
public class InterestUtil {
    //保留两位小数
    protected static final DecimalFormat myformat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

    /**
     * 按比例计算：pays * (payment / pay)，保留两位小数
     */
    public static String userDEBXSY(double payment, double pay, double pays) {
        // Scales pays by the ratio payment / pay. Example: 50 / 200 = 0.25, and 1000 * 0.25 gives
        // "250.00". If pay is 0 the division gives Infinity or NaN, which is then formatted.
        double ll = payment / pay;
        return myformat.format(pays * ll);
    }

    /**
     * 贷款还款额 等额还款
     * <p/>
     * payment：贷款本金。
     * ret：年利率。
     * num：（贷款月数）。
     *
     * @param unit 年利率拆分的期数
     */
    public static double payPerMonth(double payment, double ret, int num, int unit) {
        double date = ret / (double) unit;
        // Standard annuity formula. Example: payment 12000, ret 0.12 and unit 12 give a rate of
        // 0.01. Then 1.01^12 ≈ 1.126825, so pay = 120 * 1.126825 / 0.126825 ≈ 1066.19. A ret of 0
        // gives 0/0, which is NaN.
        double pay = payment * date * Math.pow(1 + date, num) / (Math.pow(1 + date, num) - 1);
        return pay;
    }

    /**
     * 贷款还款额 等额还款的利息以及每月整体的返还金额
     * <p/>
     * payment：贷款本金。
     * ret：年利率。
     * num：（贷款月数）。
     */
    public static ArrayList<HashMap<String, String>> payPerMonth(double payment, double ret, int num, int unit, double pay) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();

        double date = ret / (double) unit;
        double remaining = payment;
        for (int i = 0; i < num; i++) {
            HashMap<String, String> datamap = new HashMap<String, String>();
            // Interest is charged on the remaining balance, and the rest of the installment
            // reduces that balance. Example: the first row is 12000 * 0.01 = 120 interest and
            // 1066.19 - 120 = 946.19 principal. The balance left after the last row is not
            // returned.
            double lx = remaining * date;
            remaining = remaining - (pay - lx);
            datamap.put("Periods", (i + 1) + "");
            datamap.put("Principal", PublicUtil.formatMoney(pay - lx));
            datamap.put("Interest", PublicUtil.formatMoney(lx));
            result.add(datamap);
        }

        return result;
    }

    /**
     * 等本等息的利息
     *
     * @param payment    本金
     * @param ret        年利率
     * @param num        月期限
     */
    public static double debt_service(double payment, double ret, int num) {
        // The rate is always divided by 12, regardless of any period count. Example: 12000 at 0.12
        // gives 120 per month, so 6 months gives 720.
        double date = ret / 12;
        double yslx = date * payment;

        System.out.println("yslx = " + yslx);
        return num * yslx;
    }

    /**
     * 等本等息的利息
     *
     * @param payment    本金
     * @param ret        年利率
     * @param num        月期限
     */
    public static ArrayList<HashMap<String, String>> debt_servicelist(double payment, double ret, int num) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        double date = ret / 12;
        double yslx = date * payment;
        HashMap<String, String> datamap = null;
        // When num is 1, only the final row is produced. When num is 0, tt is -1, the loop is
        // skipped, and a single row with period "0" is still added.
        int tt = num - 1;
        //前num-1期只还利息
        for (int i = 0; i < tt; i++) {
            datamap = new HashMap<String, String>();
            datamap.put("Periods", (i + 1) + "");
            datamap.put("Principal", PublicUtil.formatMoney(0.00));
            datamap.put("Interest", PublicUtil.formatMoney(yslx));
            result.add(datamap);
        }
        datamap = new HashMap<String, String>();
        //把本金和利息放在最后一个月一起还款
        datamap.put("Periods", num + "");
        datamap.put("Principal", PublicUtil.formatMoney(payment));
        datamap.put("Interest", PublicUtil.formatMoney(yslx));
        result.add(datamap);

        return result;
    }
}
