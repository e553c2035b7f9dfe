package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.PublicUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: GetDataMethod
 * @Description:数据操作类 里面所有方法必须static
 */

public class GetDataMethod {
    
	/**
	 * @functionName:申请提现
	 */
	public static HashMap<String, String> applyWithDraw(Context context, String curTime, String strtlrid,String withdrawalamount,
			String feeamt,String acsts,String acno,String trspwd,String prvcd,String ctycd,String bchno,String bchnm,
			String mbphn,String crdno,String isFree,String payIntegral) {
		// Every method here follows one pattern: put the fields into a body map, wrap it with
		// fixedParameters under a transaction code, send it with DataInterface.requestWS, then
		// copy the reply's header fields into the returned map. The result is null when the reply
		// is null or empty, when the JSON cannot be parsed, or when
		// PackageManager.NameNotFoundException is thrown.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("withdrawalamount", withdrawalamount);
			mapBody.put("feeamt", feeamt);
			mapBody.put("acsts", acsts);
			mapBody.put("acno", acno);
			mapBody.put("trspwd", trspwd);
			mapBody.put("prvcd", prvcd);
			mapBody.put("ctycd", ctycd);
			mapBody.put("bchno", bchno);
			mapBody.put("bchnm", bchnm);
			mapBody.put("crdno", crdno);
			mapBody.put("mbphn", mbphn);
			mapBody.put("isFree", isFree);
			mapBody.put("payIntegral", payIntegral );
			

			// "UM026" is the transaction code the request is sent under. Each method uses its own
			// code, so it must stay paired with this body layout.
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM026", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("applyWithDraw", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				// getString throws JSONException rather than returning null. A reply missing
				// returnCode, returnMsg or time therefore makes the whole call return null, even
				// when the request succeeded.
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// The body is parsed only when returnCode is "1". For any other code the caller
				// gets just the four header entries.
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jo = (JSONObject) jArray.opt(0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	
	/**
	 * @functionName:解绑银行卡
	 */
	public static HashMap<String, String> disBandCards(Context context, String curTime, String strtlrid,String acno) {
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> datamap = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("acno", acno);
			

			HashMap<String, Object> mapRequest = fixedParameters(context, "UM028", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("disBandCards", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jo = (JSONObject) jArray.opt(0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	
	
	/**
	 * @functionName:绑定银行卡
	 */
	public static HashMap<String, String> bandCards(Context context, String curTime, String strtlrid,String bch_no,
			String subbchnm,String acno,String acnm,String bcnnm,String prvcd,String ctycd,String stsb,String mb_phn,String crd_no) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("bch_no", bch_no);
			mapBody.put("subbchnm", subbchnm);
			mapBody.put("acno", acno);
			mapBody.put("prvcd", prvcd);
			mapBody.put("ctycd", ctycd);
			mapBody.put("acnm", acnm);
			mapBody.put("bcnnm", bcnnm);
			mapBody.put("stsb", stsb);
			mapBody.put("mb_phn", mb_phn);
			mapBody.put("crd_no", crd_no);

			HashMap<String, Object> mapRequest = fixedParameters(context, "UM023", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("bandCards", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jo = (JSONObject) jArray.opt(0);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	/**
	 * 获取全部信息列表
	 */
	public static HashMap<String, Object> getInfos(Context context, String curTime, String pageno, String pagesize) {
		// The map holds Object values because "listData" is a List of per-row maps, while the
		// header entries are Strings.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> datamap = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("pagesize", pagesize);
			mapBody.put("pageno", pageno);

			HashMap<String, Object> mapRequest = fixedParameters(context, "NM001", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null ||TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getInfos", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// "listData" is added only when returnCode is "1" and the body parses. Callers
				// must handle the key being absent. An empty body array yields an empty list.
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++){
							HashMap<String, String> mapList = new HashMap<String, String>();
							// Every row must carry all five keys. A single row missing one throws
							// JSONException, and the whole page is lost as null, not just that
							// row.
							JSONObject jo = (JSONObject) jArray.opt(i);
							mapList.put("ID", jo.getString("ID"));
							mapList.put("TITLE", jo.getString("TITLE"));
							mapList.put("CONTENT", jo.getString("CONTENT"));
							mapList.put("LVERIFYTIME", jo.getString("LVERIFYTIME"));
							mapList.put("COMEFROM", jo.getString("COMEFROM"));
							listData.add(mapList);
						}
						map.put("listData", listData);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * 获取关于内容
	 */
	public static HashMap<String, String> aboutContent(Context context, String curTime) {
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, String> datamap = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The device IMEI is the only body field for NM002.
			String imei = PublicUtil.getIMEI(context);
			mapBody.put("IMEI", imei);

			HashMap<String, Object> mapRequest = fixedParameters(context, "NM002", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("aboutContent", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						// the body holds a nested array; the record is its first element
						JSONObject jo = (JSONObject) ((JSONArray) jArray.opt(0)).opt(0);
						// Unlike the other methods, keys are stored in lower case here, such as
						// "id" and "content". Callers must use these names, not the upper-case
						// JSON names.
						map.put("id", jo.getString("ID"));
						map.put("content", jo.getString("CONTENT"));
						map.put("createtime", jo.getString("CREATETIME"));
						map.put("linkcontent", jo.getString("LINKCONTENT"));
						map.put("sumtrading", jo.getString("SUMTRADING"));
						map.put("sumincome", jo.getString("SUMINCOME"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}

	/**
	 * 105 检查版本更新
	 */
	public static HashMap<String, String> checkVersion(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			String imei = PublicUtil.getIMEI(context);
			mapBody.put("IMEI", imei);
			// The installed version code is sent as MVER, and the reply's MVER is the server's
			// version, so the two can be compared.
			mapBody.put("MVER", PublicUtil.getversionCode(context));
			mapBody.put("MTYPE", "4");

			HashMap<String, Object> mapRequest = fixedParameters(context, "105", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("checkVersion", "" + result);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jo = (JSONObject) jArray.opt(0);
						map.put("DOWNURL", jo.getString("DOWNURL"));
						// This raw value is only a placeholder. It is overwritten further down by
						// the formatted release notes, so only the formatted text reaches the
						// caller.
						map.put("VERMSG", jo.getString("VERMSG"));
						map.put("MVER", jo.getString("MVER"));
						map.put("MTIME", jo.getString("MTIME"));
						map.put("UPTYPE", jo.getString("UPTYPE"));
						 String VERMSG = "";
						 // getJSONArray throws if VERMSG is not a JSON array. Then the whole
						 // version check returns null, not just the notes.
						 JSONArray msgarray = jo.getJSONArray("VERMSG");
						 if (msgarray != null) {
						 // Builds the notes as the version name, a heading line, one "SORT.MSG"
						 // line per entry, then the package size. Example: VERNAME "2.1", entries
						 // {1,"a"} and {2,"b"}, VERSIZE "5" give "2.1新特性:\n1.a\n2.b\n安装包大小:5MB".
						 VERMSG = VERMSG +jo.getString("VERNAME")+ "新特性:\n";
						 // Entries are listed in array order. SORT is printed as given and never
						 // used for ordering.
						 for (int i = 0; i < msgarray.length(); i++) {
						 JSONObject msgobj = msgarray.getJSONObject(i);
						 VERMSG = VERMSG + msgobj.getString("SORT") + "." +
						 msgobj.getString("MSG") + "\n";
						 }
						 }
						 VERMSG = VERMSG + "安装包大小:" + jo.getString("VERSIZE")
						 + "MB";
						 map.put("VERMSG", VERMSG);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	
	/**
	 * 实名验证
	 */
	public static HashMap<String, String> verifyRealName(Context context, String curTime, String strtlrid,String cirelnm,String idtype,String idno,
			String prvcd,String ctycd,String zonecd,String addr) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("cirelnm", cirelnm);
			mapBody.put("idtype", idtype);
			mapBody.put("idno", idno);
			mapBody.put("prvcd", prvcd);
			mapBody.put("ctycd", ctycd);
			mapBody.put("zonecd", zonecd);
			mapBody.put("addr", addr);

			HashMap<String, Object> mapRequest = fixedParameters(context, "UM022", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("verifyRealName", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// Return code "0" also has its body parsed. So isact and actmsg are present for
				// "0" as well as "1", and a "0" reply without them makes the call return null.
				if (returnCode.equals("1") || returnCode.equals("0")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jo = (JSONObject) jArray.opt(0);
						map.put("isact", jo.getString("isact"));
						map.put("actmsg", jo.getString("actmsg"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	
	/**
	 * 电话号码验证
	 */
	public static HashMap<String, String> verifyPhoneNo(Context context, String strtlrid, String mobile, String type, String code, String key) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("mobile", mobile);
			mapBody.put("type", type);
			mapBody.put("code", code);
			mapBody.put("key", key);
			

			HashMap<String, Object> mapRequest = fixedParameters(context, "UM021", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("verifyPhoneNo", result + "");
			try {
				// Only the header is read. Any body the server sends for UM021 is ignored, so
				// success must be judged from returnCode alone.
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
	/**
	 * 104 获取验证码
	 */
    public static HashMap<String, String> getVerifyCode(Context context,String curTime,String strtlrid, String mobile,String smstype,String userid,String ac_no,String get_amt,String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The same body also carries the account number and amount, which lets the code
			// request for transaction 104 be tied to a specific withdrawal.
			mapBody.put("userid", userid);
			mapBody.put("get_amt", get_amt);
			mapBody.put("ac_no", ac_no);
			mapBody.put("smstype", smstype);
			mapBody.put("mobile", mobile);
			mapBody.put("type", type);
			mapBody.put("sessionId", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context, "104", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("getVerifyCode", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// TXN_CD is the only body field returned. It is present only when returnCode is
				// "1".
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						JSONObject jo = (JSONObject) jArray.opt(0);
						map.put("TXN_CD", jo.getString("TXN_CD"));
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
	
}
