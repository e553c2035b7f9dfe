package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Service request methods that build a parameter map, send it through the data layer,
 * and parse the JSON reply into result maps.
 */
public class GetDataMethod {


    /**
     * 查看消息详情
     * UM012
     *
     * @param context
     * @param strtlrid
     * @param msg_no
     * @param msg_read_sts
     * @return
     */

    public static HashMap<String, String> getmynewsDitail(Context context, String strtlrid, String msg_no, String msg_read_sts) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("msg_no", msg_no);
            mapBody.put("msg_read_sts", msg_read_sts);


            HashMap<String, Object> mapRequest = fixedParameters(context, "UM012", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("getmynews", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));

                    if ((returnCode.equals("1"))) {//成功
                        map.putAll(AnalyticalBody1(context, jObject.getString("body")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * UM011
     * # 我的消息
     *
     * @param context
     * @param strtlrid
     * @param pageno
     * @param pagesize
     * @return
     */
    public static HashMap<String, Object> getmynews(Context context, String strtlrid, String pageno, String pagesize) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("pagesize", pagesize);
            mapBody.put("pageno", pageno);


            HashMap<String, Object> mapRequest = fixedParameters(context, "UM011", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("getmynews", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));

                    if ((returnCode.equals("1"))) {//成功
                        map.put("listData", AnalyticalBody(context, jObject.getString("body")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * UM036  投资详情
     *
     * @param context
     * @param strtlrid
     * @param tx_no
     * @param ln_no
     * @param z_ln_no
     * @return
     */
    public static HashMap<String, String> InvestmentDetails(Context context, String strtlrid, String tx_no, String ln_no, String z_ln_no) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("tx_no", tx_no);
            mapBody.put("ln_no", ln_no);
            if (TextUtils.isEmpty(z_ln_no)) {
                z_ln_no = ln_no;
            }
            mapBody.put("z_ln_no", z_ln_no);
            HashMap<String, Object> mapRequest = fixedParameters(context, "UM036", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("RechargeWithdrawalRecord", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    if ((returnCode.equals("1"))) {//成功
                        map.putAll(AnalyticalBody1(context, jObject.getString("body")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * UM048  我的理财-充值提现记录
     *
     * @param context
     * @param strtlrid
     * @param txtype
     * @param datetype
     * @param timestart
     * @param timeend
     * @param pagno
     * @param recnum
     * @param ip_flg
     * @return
     */
    public static HashMap<String, Object> RechargeWithdrawalRecord(Context context, String strtlrid, String txtype, String datetype, String timestart, String timeend, String pagno, String recnum, String ip_flg) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("htxtyp", "");
            mapBody.put("txtype", txtype);
            mapBody.put("datetype", datetype);
            mapBody.put("timestart", timestart);
            mapBody.put("timeend", timeend);
            mapBody.put("pagno", pagno);
            mapBody.put("recnum", recnum);
            mapBody.put("ip_flg", ip_flg);


            HashMap<String, Object> mapRequest = fixedParameters(context, "UM048", mapBody);


            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("RechargeWithdrawalRecord", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));

                    if ((returnCode.equals("1"))) {//成功
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            map.put("CTX_AMT", ((JSONObject) jO).getString("CZAMT"));
                            map.put("DTX_AMT", ((JSONObject) jO).getString("TXAMT"));
                            map.put("listData", AnalyticalBody(context, ((JSONObject) jO).getString("List")));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * UM049 更新手势密码时，登录密码验证
     *
     * @param context
     * @param strtlrid
     * @param pwd
     * @return
     */
    public static HashMap<String, String> LoginPassVer(Context context, String strtlrid, String pwd) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("pwd", MD5.crypt(pwd).toUpperCase());


            HashMap<String, Object> mapRequest = fixedParameters(context, "UM049", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("LoginPassVer", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * BM002 贷款申请
     *
     * @param context
     * @param curTime
     * @param strtlrid
     * @param prd_typ
     * @param ci_nm
     * @param prv_cd
     * @param cty_cd
     * @param apl_ln_amt
     * @param ln_term
     * @param ln_term_unit
     * @param mch_phn
     * @param ln_rate
     * @param pay_meth
     * @param org_nm
     * @param ivs_typ
     * @param cfm_flg
     * @param cfd_meth
     * @return
     */
    public static HashMap<String, String> loanApply(Context context, String curTime, String strtlrid, String prd_typ, String ci_nm, String prv_cd, String cty_cd, String apl_ln_amt, String ln_term, String ln_term_unit, String mch_phn, String ln_rate, String pay_meth, String org_nm, String ivs_typ, String cfm_flg, String cfd_meth, String idno) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("prd_typ", prd_typ);
            mapBody.put("ci_nm", ci_nm);
            mapBody.put("prv_cd", prv_cd);
            mapBody.put("cty_cd", cty_cd);
            mapBody.put("apl_ln_amt", apl_ln_amt);
            mapBody.put("ln_term", ln_term);
            mapBody.put("ln_term_unit", ln_term_unit);
            mapBody.put("mch_phn", mch_phn);
            mapBody.put("ln_rate", ln_rate);
            mapBody.put("pay_meth", pay_meth);
            mapBody.put("org_nm", org_nm);
            mapBody.put("ivs_typ", ivs_typ);
            mapBody.put("cfm_flg", cfm_flg);
            mapBody.put("cfd_meth", cfd_meth);
            mapBody.put("idno", idno);

            HashMap<String, Object> mapRequest = fixedParameters(context, "BM002", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("loanApply", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));

                    if ((returnCode.equals("1"))) {//成功

                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            map.put("IS_CK_ID", ((JSONObject) jArray.opt(0)).getString("IS_CK_ID"));
                            map.put("USR_ID", ((JSONObject) jArray.opt(0)).getString("USR_ID"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * # 银行卡鉴权接口
     *
     * @param context
     * @param strtlrid
     * @param acno      银行卡号
     * @param rmamt     鉴权金额
     * @return
     */
    public static HashMap<String, String> BankcardBVer(Context context, String strtlrid, String acno, String rmamt) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("acno", acno);
            mapBody.put("rmamt", rmamt);


            HashMap<String, Object> mapRequest = fixedParameters(context, "UM035", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("BankcardBVer", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    /**
     * # 进件系统	推荐码验证接口
     *
     * @param context
     * @param curTime
     * @param rcmcode 推荐码
     * @return
     */
    public static HashMap<String, String> Verificationrcmcode(Context context, String curTime, String rcmcode) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("rcmcode", rcmcode);//  推荐码
            HashMap<String, Object> mapRequest = fixedParameters(context, "UM045", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("Verificationrcmcode", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * UM044
     * # 进件系统	查询推荐人接口
     *
     * @param context
     * @param curTime
     * @param mobile  手机号码
     * @return
     */
    public static HashMap<String, Object> Verificationrcmmobile(Context context, String curTime, String mobile) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("mobile", mobile);//  手机号码


            HashMap<String, Object> mapRequest = fixedParameters(context, "UM044", mapBody);

            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("Verificationrcmmobile", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));

                    if ((returnCode.equals("1"))) {//成功
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));

                        if (jArray != null) {
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            JSONArray Item = NBSJSONArrayInstrumentation.init(jO.getString("Item"));
                            ArrayList<HashMap<String, String>> maplist = new ArrayList<HashMap<String, String>>();
                            if (Item != null) {
                                for (int i = 0; i < Item.length(); i++) {
                                    HashMap<String, String> mapitem = new HashMap<>();
                                    JSONObject jO1 = (JSONObject) Item.opt(i);
                                    mapitem.put("PRS_CD", jO1.getString("PRS_CD"));
                                    mapitem.put("CI_NM", jO1.getString("CI_NM"));
                                    mapitem.put("REG_TM", jO1.getString("REG_TM"));
                                    mapitem.put("CI_REL_NM", jO1.getString("CI_REL_NM"));

                                    maplist.add(mapitem);
                                }

                                map.put("datalist", maplist);
                            }
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * 意见反馈 (AppCode 201)
     *
     * @param context
     * @param curTime
     * @param loginid
     * @param content
     * @return
     */
    public static HashMap<String, String> userFeedback(Context context, String curTime, String loginid, String content) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("loginid", loginid);
            mapBody.put("appid", UskyApplication.appId);

            mapBody.put("content", content);

            HashMap<String, Object> mapRequest = fixedParameters(context, "201", mapBody);


            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("userFeedback", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * UM041
     * 手机号验证，type 固定为 "1"
     *
     * @param context
     * @param curTime
     * @return
     */
    public static HashMap<String, String> phoneVerification(Context context, String curTime, String mobile) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("appid", UskyApplication.appId);

            mapBody.put("type", "1");
            mapBody.put("mobile", mobile);

            HashMap<String, Object> mapRequest = fixedParameters(context, "UM041", mapBody);


            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("phoneVerification", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("returnCode"));

                    if ((returnCode.equals("1"))) {//成功
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));

                        if (jArray != null) {
                            map.put("TXN_CD", ((JSONObject) jArray.opt(0)).getString("TXN_CD"));
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    /**
     * BM008
     * 获取某一笔贷款的还款计划
     *
     * @param context
     * @param curTime
     * @param strtlrid
     * @param lnno
     * @return
     */
    public static HashMap<String, String> getLoanDetails(Context context, String curTime, String strtlrid, String lnno) {
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("lnno", lnno);
            HashMap<String, Object> mapRequest = fixedParameters(context, "BM008", mapBody);
            String result = DataInterface.requestWS(context, mapRequest);
            if (result != null && !TextUtils.isEmpty(result)) {


                HLog.d("getLoanDetails", result + "");
                try {
                    JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
                    String returnCode = jObject.getString("returnCode");
                    map.put("returnCode", returnCode);
                    map.put("returnMsg", jObject.getString("returnMsg"));
                    map.put("time", jObject.getString("time"));
                    map.put("signInfo", jObject.getString("signInfo"));
                    if ((returnCode.equals("1"))) {//成功
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));

                        if (jArray != null) {
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            map.put("RST_PAY_AMT", jO.getString("RST_PAY_AMT"));
                            map.put("MST_INT_AMT", jO.getString("MST_INT_AMT"));
                            map.put("SRP_OVD_INT_AMT", jO.getString("SRP_OVD_INT_AMT"));
                            map.put("SRP_PRN_AMT", jO.getString("SRP_PRN_AMT"));
                            map.put("PAY_AMT", jO.getString("PAY_AMT"));
                            map.put("SRP_INT_AMT", jO.getString("SRP_INT_AMT"));
                            map.put("MST_OVD_INT_AMT", jO.getString("MST_OVD_INT_AMT"));
                            map.put("MST_PRN_AMT", jO.getString("MST_PRN_AMT"));
                            map.put("zhanqje", jO.getString("zhanqje"));
                            map.put("zhanqqx", jO.getString("zhanqqx"));
                            map.put("zhanqcs", jO.getString("zhanqcs"));
                            map.put("zhanqdw", jO.getString("zhanqdw"));
                        }

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    map = null;
                }
            } else {
                map = null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

}
