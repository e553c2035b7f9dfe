package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.HLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取数据的方法
 * 
 * 
 */
public class GetDataMethod {

	/**
	 * 提前还款
	 */
	public static HashMap<String, String> applyRepay(Context context, String curTime, String strtlrid, String trm,
			String lnno, String payamt, String rtnsts) {
		// Each method sends one request and flattens the JSON reply into maps of strings. The
		// result is null when the reply is null or empty, when it is not valid JSON, when it lacks
		// returnCode, returnMsg or time, or when fixedParameters throws NameNotFoundException.
		HashMap<String, String> map = new HashMap<String, String>();
		try {

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("trm", trm);
			mapBody.put("lnno", lnno);
			mapBody.put("payamt", payamt);
			mapBody.put("rtnsts", rtnsts);
			
			//封装请求参数
			HashMap<String, Object> mapRequest = fixedParameters(context, "BM005", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("applyRepay", result + "");
				try {
					JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
					// getString throws when a key is absent, so a reply missing any header field
					// gives null rather than a partial map.
					String returnCode = jObject_a.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject_a.getString("returnMsg"));
					map.put("time", jObject_a.getString("time"));
					// signInfo carries the returnCode value again, not a separate field of the
					// reply.
					map.put("signInfo", jObject_a.getString("returnCode"));

					// The body is parsed only for returnCode "1". Any other code returns just the
					// four header entries.
					if (returnCode.equals("1")) {
						// body arrives as JSON text inside a string field, so it is parsed a
						// second time here.
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject_a.getString("body"));
						if (jArray != null) {
							JSONObject jo = (JSONObject) jArray.opt(0);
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
	 * 提前结清试算
	 */
	public static HashMap<String, String> earlyRepayBudget(Context context, String curTime, String strtlrid, String lnno, String rtnsts) {
		// Returns the header entries. For returnCode "1" it also returns the fee and amount fields
		// of the first body record, as strings.
		HashMap<String, String> map = new HashMap<String, String>();
		try {

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("lnno", lnno);
			mapBody.put("rtnsts", rtnsts);
			
			//封装请求参数
			HashMap<String, Object> mapRequest = fixedParameters(context, "BM007", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("earlyRepayBudget", result + "");
				try {
					JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject_a.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject_a.getString("returnMsg"));
					map.put("time", jObject_a.getString("time"));
					map.put("signInfo", jObject_a.getString("returnCode"));

					if (returnCode.equals("1")) {
						JSONArray jA = NBSJSONArrayInstrumentation.init(jObject_a.getString("body"));
						if (jA != null) {
							// Only the first record of body is read.
							JSONObject jo = (JSONObject) jA.opt(0);
							// If the record lacks any of these fields, PROJECTCHARGE included,
							// getString throws. The handler below then makes the whole result
							// null.
							map.put("INTEROFFICEFEE", jo.getString("INTEROFFICEFEE"));
							map.put("MUSTINTEREST", jo.getString("MUSTINTEREST"));
							if (jo.getString("PROJECTCHARGE") != null) {
								map.put("PROJECTCHARGE", jo.getString("PROJECTCHARGE"));
							}
							map.put("SCHEMEDESIGN", jo.getString("SCHEMEDESIGN"));
							map.put("LENDINGFEES", jo.getString("LENDINGFEES"));
							map.put("GUARANTEEFEE", jo.getString("GUARANTEEFEE"));
							map.put("MUSTPRINCIPAL", jo.getString("MUSTPRINCIPAL"));
							map.put("LATEFEES", jo.getString("LATEFEES"));
							map.put("INT_AMT", jo.getString("INT_AMT"));
							map.put("BREACHOFCONTRACT", jo.getString("BREACHOFCONTRACT"));
							map.put("PAYAMT", jo.getString("PAYAMT"));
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
	 * 提前领款
	 */
	public static HashMap<String, String> endMyLoan(Context context, String curTime, String strtlrid, String lnno, String jiekje,
			String jiekqx, String jiekll, String jiekqxdw) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {

			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("lnno", lnno);
			mapBody.put("jiekje", jiekje);
			mapBody.put("jiekqx", jiekqx);
			mapBody.put("jiekll", jiekll);
			mapBody.put("jiekqxdw", jiekqxdw);
			// The application date comes from the device clock when the call is made, in
			// yyyy-MM-dd form. It is not taken from curTime or from any other argument.
			mapBody.put("jieksqsj", DateUtils.getCurrentDate("yyyy-MM-dd"));
			
			//封装请求参数
			HashMap<String, Object> mapRequest = fixedParameters(context, "BM009", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("endMyLoan", result + "");
				try {
					JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject_a.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject_a.getString("returnMsg"));
					map.put("time", jObject_a.getString("time"));
					map.put("signInfo", jObject_a.getString("returnCode"));

					if (returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject_a.getString("body"));
						if (jArray != null) {
							JSONObject jo = (JSONObject) jArray.opt(0);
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
	 * 信贷—查询全部债权
	 */
	public static HashMap<String, Object> getMyAssiList(Context context, String curTime, String strtlrid, String pageno, String pagesize,
			String bid_dt, String cred_ln_sts) {
		// Returns the header entries. For returnCode "1" it also returns listData, with one map
		// per record. For any other code listData is absent, so callers must check for the key.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("pageno", pageno);
			mapBody.put("pagesize", pagesize);
			mapBody.put("bid_dt", bid_dt);
			mapBody.put("cred_ln_sts", cred_ln_sts);
			//封装请求参数
			HashMap<String, Object> mapRequest = fixedParameters(context, "IM005", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getMyAssiList", result + "");
				try {
					JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject_a.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject_a.getString("returnMsg"));
					map.put("time", jObject_a.getString("time"));
					map.put("signInfo", jObject_a.getString("returnCode"));

					if (returnCode.equals("1")) {

						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject_a.getString("body"));
						if (jArray != null) {
							// Here body nests the records one level deeper. Its first element is
							// the array of records, not a record.
							JSONArray ja = (JSONArray) jArray.opt(0);
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo_a = (JSONObject) ja.opt(i);

									HashMap<String, String> mapList = new HashMap<String, String>();
									// If any record lacks one of these fields, the whole page is
									// lost, because the JSONException handler sets the result to
									// null.
									mapList.put("LN_TERM",
											((JSONObject) ja.opt(i)).getString("LN_TERM"));
									mapList.put("CRED_CRE_DT",
											((JSONObject) ja.opt(i)).getString("CRED_CRE_DT"));
									mapList.put("CRED_LN_STS_DESC",
											((JSONObject) ja.opt(i)).getString("CRED_LN_STS_DESC"));
									mapList.put("LN_RATE", ((JSONObject) ja.opt(i)).getString("LN_RATE"));
									mapList.put("OUT_TRF_AMT",
											((JSONObject) ja.opt(i)).getString("OUT_TRF_AMT"));
									mapList.put("CRED_LN_STS", ((JSONObject) ja.opt(i)).getString("CRED_LN_STS"));
									mapList.put("LN_NO",
											((JSONObject) ja.opt(i)).getString("LN_NO"));
									mapList.put("LN_NM",
											((JSONObject) ja.opt(i)).getString("LN_NM"));
									mapList.put("PAY_METH_DESC",
											((JSONObject) ja.opt(i)).getString("PAY_METH_DESC"));
									mapList.put("BID_SCHD",
											((JSONObject) ja.opt(i)).getString("BID_SCHD"));
									mapList.put("TRF_AMT",
											((JSONObject) ja.opt(i)).getString("TRF_AMT"));
									listData.add(mapList);
								}
								// An empty record array still gives an empty listData entry rather
								// than no entry.
								map.put("listData", listData);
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
	 * 贷款列表
	 */
	public static HashMap<String, Object> getLoanList(Context context, String curTime, String strtlrid, String apldt, String getsystemtime,
			String lnsts, String startdate, String enddate, String pageno, String pagesize) {
		// In this method a JSONException from anywhere in the try block nulls the result. A
		// NameNotFoundException instead leaves the map empty and non-null, so callers can get a
		// map with no returnCode.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		try {
			
			mapBody.put("sessionId", strtlrid);
			mapBody.put("apldt", apldt);
			mapBody.put("pageno", pageno);
			mapBody.put("pagesize", pagesize);
			mapBody.put("getsystemtime", getsystemtime);
			mapBody.put("lnsts", lnsts);
			mapBody.put("startdate", startdate);
			mapBody.put("enddate", enddate);
			//封装请求参数
			HashMap<String, Object> mapRequest = fixedParameters(context, "BM001", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getLoanList", result + "");
				JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject_a.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject_a.getString("returnMsg"));
				map.put("time", jObject_a.getString("time"));
				map.put("signInfo", jObject_a.getString("returnCode"));

				if (returnCode.equals("1")) {

					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject_a.getString("body"));
					if (jArray != null) {
						// In this reply body is the record array itself, with no extra nesting.
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jo_a = (JSONObject) jArray.opt(i);

							HashMap<String, String> mapList = new HashMap<String, String>();
							mapList.put("CLNTERMUNIT", ((JSONObject) jArray.opt(i)).getString("CLNTERMUNIT"));
							mapList.put("CLnSts", ((JSONObject) jArray.opt(i)).getString("CLnSts"));
							mapList.put("CPayMeth", ((JSONObject) jArray.opt(i)).getString("CPayMeth"));
							mapList.put("LNTERMUNIT", ((JSONObject) jArray.opt(i)).getString("LNTERMUNIT"));
							mapList.put("aplDt", ((JSONObject) jArray.opt(i)).getString("aplDt"));
							mapList.put("aplLnAmt", ((JSONObject) jArray.opt(i)).getString("aplLnAmt"));
							mapList.put("aplLnRrate", ((JSONObject) jArray.opt(i)).getString("aplLnRrate"));
							mapList.put("aplLnTerm", ((JSONObject) jArray.opt(i)).getString("aplLnTerm"));
							mapList.put("cfmFlg", ((JSONObject) jArray.opt(i)).getString("cfmFlg"));
							mapList.put("currCnt", ((JSONObject) jArray.opt(i)).getString("currCnt"));
							mapList.put("lnBal", ((JSONObject) jArray.opt(i)).getString("lnBal"));
							mapList.put("lnNm", ((JSONObject) jArray.opt(i)).getString("lnNm"));
							mapList.put("lnNo", ((JSONObject) jArray.opt(i)).getString("lnNo"));
							mapList.put("lnPrcSTs", ((JSONObject) jArray.opt(i)).getString("lnPrcSTs"));
							mapList.put("lnSts", ((JSONObject) jArray.opt(i)).getString("lnSts"));
							mapList.put("payMeth", ((JSONObject) jArray.opt(i)).getString("payMeth"));
							mapList.put("ttlCnt", ((JSONObject) jArray.opt(i)).getString("ttlCnt"));
							listData.add(mapList);
						}
						map.put("listData", listData);
						// listData is set only on this path. If the body array is missing,
						// execution falls through and returns only the header entries.
						return map;
					}
				}
			} else {
				map = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			map = null;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 用户已投标列表
	 */
	public static HashMap<String, Object> getInvestList(Context context, String curTime, String strtlrid, String ln_sts, String ct_tm_s,
			String ct_tm_e, String pageno, String pagesize, String bid_dt) {
		// Record parsing is handed to AnalyticalBody. listData holds whatever it returns for the
		// body text.
		HashMap<String, Object> map = new HashMap<String, Object>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("pagesize", pagesize);
			mapBody.put("pageno", pageno);
			mapBody.put("ct_tm_e", ct_tm_e);
			mapBody.put("ct_tm_s", ct_tm_s);
			mapBody.put("ln_sts", ln_sts);
			mapBody.put("bid_dt", bid_dt);
			//封装请求参数
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM034", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getInvestList", result + "");
				try {
					JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject_a.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject_a.getString("returnMsg"));
					map.put("time", jObject_a.getString("time"));
					map.put("signInfo", jObject_a.getString("returnCode"));

					if (returnCode.equals("1")) {

						listData = AnalyticalBody(context,jObject_a.getString("body"));
						map.put("listData", listData);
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
	 * 信贷定期定量资金流向查询
	 */
	public static HashMap<String, Object> getFundFlow(Context context, String curTime, String strtlrid, String pageno, String datetype,
			String timestart, String timeend, String recnum, String ip_flg) {
		// Returns the header entries. For returnCode "1" it also returns the totals CTX_AMT and
		// DTX_AMT and listData with one map per transaction.
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> mapBody;
		try {
			
			mapBody = new HashMap<String, String>();
			// htxtyp and txtype are always sent as empty strings, whatever the arguments.
			mapBody.put("htxtyp", "");
			mapBody.put("txtype", "");
			mapBody.put("sessionId", strtlrid);
			// The key sent here is pagno, taken from the pageno argument.
			mapBody.put("pagno", pageno);
			mapBody.put("datetype", datetype);
			mapBody.put("timestart", timestart);
			mapBody.put("timeend", timeend);
			mapBody.put("recnum", recnum);
			mapBody.put("ip_flg", ip_flg);
			//封装请求参数
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM027", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getFundFlow", result + "");
				try {
					JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject_a.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject_a.getString("returnMsg"));
					map.put("time", jObject_a.getString("time"));
					map.put("signInfo", jObject_a.getString("returnCode"));

					if (returnCode.equals("1")) {

						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject_a.getString("body"));
						if (jArray != null) {
							// The first body record holds the totals. Its List field holds the
							// transaction records as JSON text, which is parsed again below.
							JSONObject jo_a = (JSONObject) jArray.opt(0);

							map.put("CTX_AMT", jo_a.getString("CTX_AMT"));
							map.put("DTX_AMT", jo_a.getString("DTX_AMT"));

							JSONArray ja = NBSJSONArrayInstrumentation.init(jo_a.getString("List"));
							if (ja != null) {
								// If any transaction lacks one of these fields, the whole result
								// is discarded through the JSONException handler.
								for (int i = 0; i < ja.length(); i++) {
									HashMap<String, String> mapList = new HashMap<String, String>();
									mapList.put("AC_BAL",
											((JSONObject) ja.opt(i)).getString("AC_BAL"));
									mapList.put("DC_FLG",
											((JSONObject) ja.opt(i)).getString("DC_FLG"));
									mapList.put("FN_TX_NO",
											((JSONObject) ja.opt(i)).getString("FN_TX_NO"));
									mapList.put("RMK", ((JSONObject) ja.opt(i)).getString("RMK"));
									mapList.put("TX_AMT",
											((JSONObject) ja.opt(i)).getString("TX_AMT"));
									mapList.put("TX_DT", ((JSONObject) ja.opt(i)).getString("TX_DT"));
									mapList.put("TX_STS", ((JSONObject) ja.opt(i)).getString("TX_STS"));
									mapList.put("TX_TM", ((JSONObject) ja.opt(i)).getString("TX_TM"));
									mapList.put("TX_TYP", ((JSONObject) ja.opt(i)).getString("TX_TYP"));
									mapList.put("TX_TYPD",
											((JSONObject) ja.opt(i)).getString("TX_TYPD"));
									listData.add(mapList);
								}
								// listData is set only when List parses. An empty List still gives
								// an empty entry.
								map.put("listData", listData);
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
}
