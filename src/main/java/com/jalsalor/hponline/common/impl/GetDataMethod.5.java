package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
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
 * Request helpers that build parameter maps, send them to the web service
 * and parse the JSON replies.
 */
public class GetDataMethod {
	// 投标记录查询
	public static HashMap<String, Object> getBidRecord(Context context,
			String curTime, String strtlrid, String lnno, String pageno,
			String pagesize) {
		// Returns null when the reply is missing or empty, fails to parse, lacks a read field, or
		// the package lookup fails. Otherwise it returns a map with returnCode, returnMsg, time
		// and signInfo, plus listData only when returnCode is "1" and the body holds an array.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> mapList = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			String versionName = packInfo.versionName;
			HashMap<String, String> mapBody = new HashMap<>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("lnno", lnno);
			mapBody.put("pageno", pageno);
			mapBody.put("pagesize", pagesize);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"IM003", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getBidRecord", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					// Any code other than "1" returns just the header fields with no listData key,
					// so callers check returnCode before reading the list.
					if (returnCode.equals("1")) {
				         JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						// A null array ends here with the header fields only, so listData is
						// absent rather than empty.
						if (jArray == null) {
							return map;
						}
						for (int i = 0; i < jArray.length(); i++) {
							// A fresh map per row; reusing one instance would leave every listData
							// entry pointing at the last row read.
							mapList = new HashMap<String, String>();
							// opt(i) stays in range here, so it never yields null; an element that
							// is not a JSON object throws ClassCastException, which this method
							// does not catch.
							JSONObject jo = (JSONObject) jArray.opt(i);
							mapList.put("PET_NM", jo.getString("PET_NM"));
							mapList.put("BID_STS", jo.getString("BID_STS"));
							mapList.put("BID_TYP", jo.getString("BID_TYP"));
							mapList.put("BID_DT", jo.getString("BID_DT"));
							mapList.put("EFF_BID_AMT",
									jo.getString("EFF_BID_AMT"));
							mapList.put("BID_AMT", jo.getString("BID_AMT"));
							listData.add(mapList);
						}
						map.put("listData", listData);
						return map;
					} else {
						return map;
					}
				} catch (JSONException e) {
					// A single missing field in any row lands here, so the whole reply, including
					// rows already read, becomes null rather than a partial list.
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

	// 宅抵投标记录查询
	public static HashMap<String, Object> getBidRecord_ZZ(Context context,
			String curTime, String strtlrid, String lnno, String pageno,
			String pagesize) {
		// Same contract as getBidRecord under transaction "BM006"; the rows use the same keys as
		// getBidRecord's.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> mapList = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			String versionName = packInfo.versionName;
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("lnno", lnno);
			mapBody.put("pageno", pageno);
			// This transaction takes the page size under "recnum" rather than "pagesize".
			mapBody.put("recnum", pagesize);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"BM006", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getBidRecord_ZZ", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(
								jObject.getString("body"));
						if (jArray == null) {
							return map;
						}
						for (int i = 0; i < jArray.length(); i++) {
							mapList = new HashMap<String, String>();
							JSONObject jo = (JSONObject) jArray.opt(i);
							mapList.put("PET_NM", jo.getString("PET_NM"));
							mapList.put("BID_STS", jo.getString("BID_STS"));
							mapList.put("BID_TYP", jo.getString("BID_TYP"));
							mapList.put("BID_DT", jo.getString("BID_DT"));
							mapList.put("EFF_BID_AMT",
									jo.getString("EFF_BID_AMT"));
							// BID_AMT is filled from the reply's BID_TOT_AMT, so these rows keep
							// the same key set as the rows from getBidRecord.
							mapList.put("BID_AMT", jo.getString("BID_TOT_AMT"));
							listData.add(mapList);
						}
						map.put("listData", listData);
						return map;
					} else {
						return map;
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

	// NUM031
	public static HashMap<String, Object> getAssertSum(Context context,
			String curTime, String strtlrid) {
		// Fails with null in the same cases as getBidRecord. With returnCode "1" and a body array,
		// the four amounts are added as daisze, zicze, keyye and dongjje; otherwise only the
		// header fields are present.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONObject jO;
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"NUM031", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getAssertSum", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(
								jObject.getString("body"));
						if (jArray != null) {
							// Only the first element of the body is read; any further elements are
							// ignored.
							jO = (JSONObject) jArray.opt(0);
							map.put("daisze", jO.getString("SRP_PRN_AMT"));
							map.put("zicze", jO.getString("HP_AC_BAL"));
							map.put("keyye", jO.getString("VAL_BAL"));
							map.put("dongjje", jO.getString("FRZ_AMT"));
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
			// Nothing in this method calls PackageManager directly; the catch compiles only
			// because fixedParameters or requestWS declares NameNotFoundException.
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	// 修改工作信息
	public static HashMap<String, String> saveWorkInfos(Context context,
			String curTime, String strtlrid, String cname, String cadd,
			String cstreet, String cphone, String cduty, String cyear,
			String cmonthlypay, String cnature, String cclassify,
			String csize, String cshengcode, String cshicode, String cxiancode,
			String cnaturecode, String cclassifycode, String csizecode) {
		// Returns only the header fields of the reply, or null on a missing or unparsable reply.
		// Code "1" and any other code yield the same map, so the caller tells success by
		// returnCode.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("cname", cname);
			mapBody.put("cadd", cadd);
			mapBody.put("cshengcode", cshengcode);
			mapBody.put("cshicode", cshicode);
			mapBody.put("cxiancode", cxiancode);
			mapBody.put("cstreet", cstreet);
			mapBody.put("cphone", cphone);
			mapBody.put("cduty", cduty);
			mapBody.put("cyear", cyear);
			mapBody.put("cmonthlypay", cmonthlypay);
			mapBody.put("cnature", cnature);
			mapBody.put("cnaturecode", cnaturecode);
			mapBody.put("cclassify", cclassify);
			mapBody.put("cclassifycode", cclassifycode);
			mapBody.put("csize", csize);
			mapBody.put("csizecode", csizecode);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM030", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("saveWorkInfos", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						return map;
					} else {
						return map;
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

	// 修改联系信息
	public static HashMap<String, String> saveContactInfos(Context context,
			String curTime, String strtlrid, String add, String street,
			String mobile, String email, String shengcode, String shicode,
			String xiancode) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// Unlike the other updates, this body also carries the app's version code (MVER) and
			// version name (APPVER), read through PublicUtil, and MTYPE "1".
			mapBody.put("MVER", PublicUtil.getversionCode(context));
			mapBody.put("MTYPE", "1");
			mapBody.put("APPVER", PublicUtil.getversionName(context));
			mapBody.put("sessionId", strtlrid);

			mapBody.put("add", add);
			mapBody.put("shengcode", shengcode);
			mapBody.put("shicode", shicode);
			mapBody.put("xiancode", xiancode);
			mapBody.put("street", street);
			mapBody.put("mobile", mobile);
			mapBody.put("email", email);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM029", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("saveContactInfos", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						return map;
					} else {
						return map;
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

	// 修改基本信息
	public static HashMap<String, String> saveBasicInfos(Context context,
			String CiNo, String CiRelNm, String Sex, String PHOTO,
			String Birthday, String Email, String EduFlg, String PetNM,
			String Occ, String PrvCd, String CtyCd, String ZoneCd, String Addr) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The CiNo argument is sent as the sessionId.
			mapBody.put("sessionId", CiNo);
			mapBody.put("CiRelNm", CiRelNm);
			mapBody.put("Sex", Sex);
			mapBody.put("PHOTO", PHOTO);
			mapBody.put("Birthday", Birthday);
			mapBody.put("Email", Email);
			mapBody.put("EduFlg", EduFlg);
			mapBody.put("PetNM", PetNM);
			mapBody.put("Occ", Occ);
			mapBody.put("PrvCd", PrvCd);
			mapBody.put("CtyCd", CtyCd);
			mapBody.put("ZoneCd", ZoneCd);
			mapBody.put("Addr", Addr);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM010", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("saveBasicInfos", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						return map;
					} else {
						return map;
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

	// 重置密码
	public static HashMap<String, String> resetPass(Context context,
			String curTime, String strtlrid, String pwd, String moblie,
			String crd_no, String txn_cd, String name) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			// The body carries no sessionId; the phone number goes out under "mobile", taken from
			// the moblie argument.
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("pwd", pwd);
			mapBody.put("mobile", moblie);
			mapBody.put("crd_no", crd_no);
			mapBody.put("txn_cd", txn_cd);
			mapBody.put("name", name);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM002", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("resetPass", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						return map;
					} else {
						return map;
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

	// UM054推荐好友列表查询
	public static HashMap<String, Object> getRecommandRegistList(
			Context context, String strtlrid, String pageno, String status) {
		// Same contract as getBidRecord under "UM054"; each row carries ten fields, ID through
		// SEND_TM.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> mapList = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("pageno", pageno);
			mapBody.put("status", status);
			// Page size is fixed at 10 regardless of caller, and there is no parameter to change
			// it.
			mapBody.put("pagesize", "10");
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM054", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getRecommandRegistList", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(
								jObject.getString("body"));
						if (jArray == null) {
							return map;
						}
						for (int i = 0; i < jArray.length(); i++) {
							mapList = new HashMap<String, String>();
							JSONObject jo = (JSONObject) jArray.opt(i);
							mapList.put("ID", jo.getString("ID"));
							mapList.put("CI_REL_NM", jo.getString("CI_REL_NM"));
							mapList.put("RECOM_CI", jo.getString("RECOM_CI"));
							mapList.put("RECOM_STS", jo.getString("RECOM_STS"));
							mapList.put("PRS_CD", jo.getString("PRS_CD"));
							mapList.put("RECOM_CD", jo.getString("RECOM_CD"));
							mapList.put("MB_PHN", jo.getString("MB_PHN"));
							mapList.put("REG_TM", jo.getString("REG_TM"));
							mapList.put("SIGN_TM", jo.getString("SIGN_TM"));
							mapList.put("SEND_TM", jo.getString("SEND_TM"));
							listData.add(mapList);
						}
						map.put("listData", listData);
						return map;
					} else {
						return map;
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

	// UM055添加推荐好友
	public static HashMap<String, Object> addRecommandFriend(Context context,
			String act, String ID, String CI_REL_NM, String strtlrid,
			String RECOM_CD, String MB_PHN) {
		// Only the header fields are read; no body is parsed, even when returnCode is "1".
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("act", act);
			mapBody.put("ID", ID);
			mapBody.put("CI_REL_NM", CI_REL_NM);
			mapBody.put("sessionId", strtlrid);
			mapBody.put("RECOM_CD", RECOM_CD);
			mapBody.put("MB_PHN", MB_PHN);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM055", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			// Logged before the null check, so a missing reply logs the text "null".
			HLog.d("addRecommandFriend", "" + result);
			if (result != null && !TextUtils.isEmpty(result)) {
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

}
