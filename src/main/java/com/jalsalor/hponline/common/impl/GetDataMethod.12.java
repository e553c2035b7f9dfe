package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds one request body, wraps it with fixedParameters under a fixed interface code,
 * sends it with DataInterface.requestWS_NEW and flattens the JSON reply into a map. The result is
 * null when the reply is null or empty, when it cannot be parsed or lacks returnCode, returnMsg or
 * time, or when fixedParameters throws NameNotFoundException, so callers must null-check before
 * reading any key. Only those two exceptions become null; runtime exceptions reach the caller.
 */
public class GetDataMethod {

	/**
	 * 理财计划接口
	 * 
	 * @param context
	 *            上下文
	 * @param txNo
	 * @param pageNo
	 * @return
	 */
	public static HashMap<String, Object> WLYinvested(
			Context context, String txNo,String pageNo) {
		// Interface UM069 pages with a fixed page size of 15. pageNo is sent unchanged, so the
		// caller owns the page counter.
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("txNo", txNo);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM069", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("0.5.3.2.1定期计划", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					// getString throws JSONException when any of these three keys is missing. A
					// reply without them yields null rather than a partial map.
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					// The body is parsed only when returnCode is "1". On any other code the map
					// holds just returnCode, returnMsg and time, and listData is absent.
					if (returnCode.equals("1")) {
						map.put("listData",
								AnalyticalBody(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 理财计划附件接口
	 * @param context
	 * @param plan_id 计划ID
	 * @param cnt_tpl_no 合同编号
	 * @return
	 */
	public static HashMap<String, Object> WLYAttachment(
			Context context, String plan_id,String cnt_tpl_no) {
		// Same reply handling as WLYinvested, under interface IM027. listData is present only when
		// returnCode is "1".
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("plan_id", plan_id);
			mapBody.put("cnt_tpl_no", cnt_tpl_no);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"IM027", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("0.5.3.2.1定期计划附件", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.put("listData",
								AnalyticalBody(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 广告接口
	 * 
	 * @param context
	 *            上下文
	 * @param bustype
	 * @return
	 */
	public static HashMap<String, Object> mainAdvertisement(
			Context context, String bustype) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("bustype", bustype);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"AUM003", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("mainAdvertisement", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						// getJSONArray throws when body is missing or is not an array, and the
						// whole result then becomes null.
						JSONArray jArray = jObject.getJSONArray("body");
						if (jArray != null) {
							// Keys are renamed here: linkType becomes linktype, linkUrl becomes
							// linkurl and content becomes desc. desc is set to "" when content is
							// absent, so every item has all five keys. The list is stored under
							// "listdata" in lowercase, unlike the "listData" key used elsewhere in
							// this class.
							ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String, String>>();
							for (int i = 0; i < jArray.length(); i++) {
								JSONObject jO = (JSONObject) jArray.opt(i);
								HashMap<String, String> itemmap = new HashMap<String, String>();
								itemmap.put("title", jO.getString("title"));
								itemmap.put("url", jO.getString("url"));
								itemmap.put("linktype", jO.getString("linkType"));
								itemmap.put("linkurl", jO.getString("linkUrl"));
								if (jO.has("content")) {
									itemmap.put("desc", jO.getString("content"));
								} else {
									itemmap.put("desc", "");
								}
								listdata.add(itemmap);
							}
							map.put("listdata", listdata);

						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 忘记密码接口
	 * 
	 * @param context
	 *            上下文
	 * @param ciNm
	 * @return
	 */
	public static HashMap<String, String> FrogetPass(
			Context context, String ciNm) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("ciNm", ciNm);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM009", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("0.5.4.3忘记密码", result + "");

				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					// signInfo always holds the same value as returnCode.
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						// putAll runs after the status keys are set. A body field named
						// returnCode, returnMsg, time or signInfo therefore replaces the value
						// stored above.
						map.putAll(AnalyticalBody1(context,
								jObject.getString("body")));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 发送手机验证码接口
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 * @param type
	 * @return
	 */
	public static HashMap<String, String> getVerifyCode_Regiser(
			Context context, String mobile, String type) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mbPhn", mobile);
			mapBody.put("type", type);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM001", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("getVerifyCode_Regiser", result + "");

				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						// The body arrives as a string and is parsed again as an array. Only the
						// first element's ciKey is kept. That ciKey is the same kind of value
						// phoneVerificationSure_new and register_new take as an argument.
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray != null) {
							map.put("ciKey", ((JSONObject) jArray.opt(0))
									.getString("ciKey"));
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 验证注册短信验证码接口(新)
	 * 
	 * @param context
	 *            上下文
	 * @param mobile
	 * @param smsCode
	 * @param ciKey
	 * @return
	 */
	public static HashMap<String, String> phoneVerificationSure_new(
			Context context, String mobile, String smsCode, String ciKey) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mbPhn", mobile);
			mapBody.put("smsCode", smsCode);
			mapBody.put("ciKey", ciKey);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM002", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				// This uses the same log tag as getVerifyCode_Regiser, so log lines from LM001 and
				// LM002 cannot be told apart by tag.
				HLog.d("getVerifyCode_Regiser", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					// Only the status keys are returned. Any body in the reply is ignored.
					map.put("signInfo", jObject.getString("returnCode"));

				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 注册接口(新)
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public static HashMap<String, Object> register_new(
			Context context, String mbPhn, String password, String rcmCd,
			String smsCode, String ciKey) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mbPhn", mbPhn);
			mapBody.put("pwd", password);
			mapBody.put("smsCode", smsCode);
			mapBody.put("ciKey", ciKey);
			mapBody.put("rcmCd", rcmCd);
			// ciType, src, actcode and requrl are fixed for every registration. Only the caller's
			// five values vary between requests.
			mapBody.put("ciType", "1");
			mapBody.put("src", "0");
			mapBody.put("actcode", "");
			mapBody.put("requrl", "");

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM003", mapBody);
			// MVER goes on the outer request map after fixedParameters, not into the body. It
			// carries the Android release string, for example "10".
			mapRequest.put("MVER", Build.VERSION.RELEASE);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("register", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						// The body string is parsed twice. jArray is read here for hpbs, and
						// AnalyticalBody1 parses the same string again for the flat fields.
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray != null) {
							map.putAll(AnalyticalBody1(context,
									jObject.getString("body")));
							// ishpb is expected among the fields AnalyticalBody1 merged in. Any
							// value other than "0" (case-insensitive) fills listData from the
							// first element's hpbs field. "0" stores an explicit null, so the
							// listData key is present either way.
							String ishpb = map.get("ishpb").toString();
							if (!"0".equalsIgnoreCase(ishpb)) {
								map.put("listData",
										AnalyticalBody(
												context,
												((JSONObject) jArray.opt(0))
														.getString("hpbs")));
							} else {
								map.put("listData", null);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 登出接口
	 * 
	 * @param context上下文
	 * @return
	 */
	public static HashMap<String, String> logOff(Context context,
			String curTime, String strtlrid) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The session id comes from the strtlrid argument rather than
			// UskyApplication.sessionId, so the caller decides which session is ended.
			mapBody.put("sessionId", strtlrid);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM008", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			// The reply is logged before the empty check, so a null reply is written to the log as
			// "null".
			HLog.d("logOff", "" + result);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					returnCode.equals("1");
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 绑定信息查询
	 * 
	 * @param context上下文
	 * @return
	 */
	public static HashMap<String, String> ISBbing(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM070", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			HLog.d("ISBbing", "" + result);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(context,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 微信支付
	 * 
	 * @param context上下文
	 * @return
	 */
	public static HashMap<String, String> WenXin(Context context,
			String payMoney, String payUses) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("payMoney", payMoney);
			mapBody.put("payUses", payUses);
			// chanType, payType and openId are fixed. Only payMoney and payUses come from the
			// caller, and both are sent as unchanged strings.
			mapBody.put("chanType", "c");
			mapBody.put("payType", "2");
			mapBody.put("openId", "");
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"FM002", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			HLog.d("WenXin", "" + result);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(context,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}
	/**
	 * 商户信息
	 * 
	 * @param context上下文
	 * @return
	 */
	public static HashMap<String, String> storeInfo(Context context) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"AUM005", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			HLog.d("storeInfo", "storeInfo" + result);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(context,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 商户入驻申请
	 * @param context 上下文
	 * @param storeName 商户名称
	 * @param domainName 商户域名
	 * @param email 邮箱
	 * @param phoneNumber 联系电话
	 * @param idCardJpgStr 身份证照片
	 * @param baseJpgStr 基本信息
	 * @return
	 */
	public static HashMap<String, String> appplynrd(Context context,String storeName,
			String domainName,String email,String phoneNumber,String idCardJpgStr,String baseJpgStr) {
		// LM011 sends both images as the strings passed in. The reply is reduced to the status
		// keys, and any body is ignored.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("storeName", storeName);
			mapBody.put("domainName", domainName);
			mapBody.put("address", "");//地址固定传空
			mapBody.put("email", email);
			mapBody.put("phoneNumber", phoneNumber);
			mapBody.put("idCardJpgStr", idCardJpgStr);
			mapBody.put("baseJpgStr", baseJpgStr);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM011", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			HLog.d("appplynrd", "appplynrd = " + result);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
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
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 可投资列表接口
	 * @param prdTyp
	 * @return
	 */
	public static HashMap<String, Object> HLYlist(
			Context context, String prdTyp) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			// This always requests the first page with 5 entries. No paging parameter is exposed.
			mapBody.put("curPage", "1");
			mapBody.put("pageSize", "5");
			mapBody.put("prdTyp", prdTyp);
			
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"IM028", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("HLYlist\t可投资卷列表接口", "HLYlist" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						JSONArray array1 = jObject.getJSONArray("body");
						// Only the list field of the first body element is parsed. An empty body
						// array leaves listData absent even though returnCode is "1".
						if (array1.length() > 0) {
							map.put("listData",
									AnalyticalBody(context, array1
											.getJSONObject(0)
											.getString("list")));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}
	
	/**
	 * 赎回接口
	 * @param lnNo
	 * @param txNo
	 * @param trsPwd
	 * @return
	 */
	public static HashMap<String, String> HLYRedeem(Context context,String lnNo,String txNo,String trsPwd) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// IM029 combines the stored session id with the caller's lnNo, txNo and trsPwd. On "1"
			// the body fields are merged into the result after the status keys.
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("lnNo", lnNo);
			mapBody.put("txNo", txNo);
			mapBody.put("trsPwd", trsPwd);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"IM029", mapBody);
			String result = DataInterface.requestWS_NEW(context, mapRequest);
			HLog.d("HLYRedeem", "HLYRedeem = " + result);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(context,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}
}
