package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method here builds a request body, wraps it with fixedParameters under an interface code,
 * sends it and flattens the JSON reply into a map. A null return means one of these: no reply, an
 * empty reply, a reply that failed to parse, a reply missing a key read below, or a
 * NameNotFoundException. Callers must null-check before reading returnCode. Body fields are added
 * only when returnCode is "1".
 */
public class GetDataMethod {

	
	/**
	 * 获取验证码
	 *
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号码
	 * @param dis_no
	 *            地区
	 * @return 返回
	 */
	public static HashMap<String, String> getCaptchaR(Context mContext,
													  String mobile, String dis_no) {
		// The map is created up front so the JSON step can fill it. Every failure path replaces it
		// with null rather than returning a partly filled map.
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mobile", mobile); // 手机号码
			mapBody.put("dis_no", dis_no); // 地区
			// sessionId is read from the static field when the body is built, so a later change to
			// it does not affect this request.
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ003", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			// TextUtils.isEmpty also covers null, so a missing reply and an empty string both give
			// a null return.
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("getCaptchaR", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					// getString throws JSONException when the key is absent. That lands in the
					// catch below and discards everything stored so far, as does a reply that is
					// not valid JSON.
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					if (returnCode.equals("1")) {
						// putAll runs after returnCode and returnMsg are stored, so a body field
						// with either name overwrites the top-level value. A "1" reply with no
						// body key throws JSONException and the method returns null.
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 验证验证码
	 *
	 * @param mContext
	 *            上下文
	 * @param mobile
	 *            手机号码
	 * @param dis_no
	 *            地区
	 * @return 返回
	 */
	public static HashMap<String, String> getCaptchaVer(Context mContext,
														String mobile, String txncd, String smscode, String dis_no) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mobile", mobile); // 手机号码
			mapBody.put("txncd", txncd); // 验证码事物流水
			mapBody.put("smscode", smscode); // 验证码
			mapBody.put("dis_no", dis_no); // 地区
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ004", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("getCaptchaVer", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 提交身份信息
	 *
	 * @return
	 */
	public static HashMap<String, String> getCarInf(Context mContext,
													String xm, String xb, String sfz, String fzjg, String yxq,
													String csny, String xxdz) {

		HashMap<String, String> maps = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("ver_no", Constants.ver_no);
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("xm", xm); // 姓名
			mapBody.put("xb", xb); // 性别
			mapBody.put("sfz", sfz); // 身份证
			mapBody.put("fzjg", fzjg); // 发证机关
			mapBody.put("yxq", yxq); // 有效期
			mapBody.put("csny", csny); // 出生年月
			mapBody.put("xxdz", xxdz); // 详细地址
			// ver_no and DATAID are added here from Constants, not supplied by the caller.
			mapBody.put("dataid", Constants.DATAID);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ005", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				maps = null;
			} else {
				HLog.d("getCaptchaVer", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					maps.put("returnCode", returnCode);
					maps.put("returnMsg", jObject.getString("returnMsg"));
					if ("1".equals(returnCode)) {
						maps.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					maps = null;
					e.printStackTrace();
					System.out.println(e.getMessage());
				}
			}
		} catch (Exception e) {
			maps = null;
			e.printStackTrace();
		}
		return maps;
	}

	/**
	 * 上传图片之前获得
	 *
	 * @return
	 */
	public static HashMap<String, String> getSaveVer(Context mContext,
													 String ret) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("ver_no", Constants.ver_no);
			mapBody.put("sessionId", UskyApplication.sessionId);
			// ret is forwarded unchanged; this method does not check it.
			mapBody.put("ret", ret);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ006", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("getCaptchaVer", "" + result);
				// Only returnCode and returnMsg are kept. The body of this reply is never read,
				// whatever the code.
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 提交银行卡信息
	 *
	 * @return
	 */
	public static HashMap<String, String> getBankEdit(Context mContext,
													  String xm, String yhkh, String khh, String fzhcs,
													  String fzhmc) {

		HashMap<String, String> maps = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			mapBody.put("ver_no", Constants.ver_no);
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("xm", xm); // 姓名
			mapBody.put("yhkh", yhkh);
			mapBody.put("khh", khh);
			mapBody.put("fzhcs", fzhcs);
			mapBody.put("fzhmc", fzhmc);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ008", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				maps = null;
			} else {
				HLog.d("getCaptchaVer", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					maps.put("returnCode", returnCode);
					maps.put("returnMsg", jObject.getString("returnMsg"));
					if ("1".equals(returnCode)) {
						maps.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					maps = null;
					e.printStackTrace();
					System.out.println(e.getMessage());
				}
			}
		} catch (Exception e) {
			maps = null;
			e.printStackTrace();
		}
		return maps;
	}

	/**
	 * 认证类型列表
	 *
	 * @return
	 */
	public static HashMap<String, Object> authenticationType(Context mContext) {
		HashMap<String, Object> map = new HashMap<String, Object>();

		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();

			// This is the only request here that sends no sessionId. DIS_NO goes out as an empty
			// string.
			mapBody.put("DIS_NO", "");
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ007", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("认证类型列表", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					// Reading "time" makes it mandatory here: a reply without it throws and yields
					// null even when returnCode is "1". getCaptchaR, getCaptchaVer, getCarInf,
					// getSaveVer and getBankEdit never read it, so only these later methods depend
					// on it.
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						// The result of AnalyticalBody is stored as a single value under listData,
						// which is why this map holds Objects. The other methods merge the flat
						// fields from AnalyticalBody1 instead.
						map.put("listData", AnalyticalBody(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 获取authkey
	 *
	 * @param mContext
	 * @return
	 */
	public static HashMap<String, String> getauthKey(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ008", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("获取有赞authKey", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 会员等级
	 *
	 * @param mContext
	 * @return
	 */
	public static HashMap<String, String> MembershipGrade(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// Only sessionId is sent, so the reply depends entirely on the current session.
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"UL001", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("MembershipGrade\t" + "会员等级", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	/******************************************************
	 * 验证接口
	 ****************************************************************************/
	/**
	 * 实名验证获取短信验证码
	 *
	 * @return
	 */
	public static HashMap<String, String> VerificationCode(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			// USERINFO must be set before this call. Only NameNotFoundException is caught, so a
			// null USERINFO throws a NullPointerException straight to the caller.
			mapBody.put("mbPhn", UskyApplication.USERINFO.getMb_phn());// 手机
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CAM002", mapBody);
			// The CAM and CM interfaces go through requestWS_NEW, while the RZ and UL ones use
			// requestWS.
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("CertificationStatus\t" + "会员等级", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
   /**
	* 校验短信验证码
	*
	* @return
	*/
	public static HashMap<String, String> CheckVerificationCode(Context mContext,
	 String ciKey, String smsCode) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("ciKey", ciKey); // 密钥
			mapBody.put("smsCode", smsCode);// 验证码
			// Same precondition as VerificationCode: USERINFO must already be set, or the call
			// throws past the catch.
			mapBody.put("mbPhn", UskyApplication.USERINFO.getMb_phn());// 手机
			mapBody.put("sessionId", UskyApplication.sessionId);// sessionId
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CAM003", mapBody);
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("CertificationStatus\t" + "会员等级", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}

		return map;
	}
   /**
	* 提交联系人
	*
	* @return
	*/
	public static HashMap<String, String> PhoneAuthentication(Context mContext,
			String contacts) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);// sessionId
			mapBody.put("ciNm", UskyApplication.CI_NM);// 真实姓名
			// ciNm comes from the static CI_NM and the phone number from USERINFO, so both must be
			// filled before contacts are submitted.
			mapBody.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
			mapBody.put("contacts", contacts);// 联系人
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CAM004", mapBody);
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("PhoneAuthentication\t" + "手机短信验证码确认", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}

		return map;
	}
	/*********************************************
	 * 电子签章
	 ****************************************************************************/
   /**
	* 认证查询证书
	*
	* @return
	*/
	public static HashMap<String, String> getCheckFDD(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CM001", mapBody);
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("getVerifyCodeFDD\t" + "查询证书信息", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
   /**
	* 申请法大大证书
	*
	* @return
	*/
	public static HashMap<String, String> getApplyFDD(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			// Both fields come from USERINFO, which must be set here as well. A null USERINFO
			// throws past the catch.
			mapBody.put("email", UskyApplication.USERINFO.getEmail());
			mapBody.put("mbPhn", UskyApplication.USERINFO.getMb_phn());
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CM003", mapBody);
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("getVerifyCodeFDD\t" + "查询证书信息", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
   /**
	* 检查会员是否签署法大大授权书
	*
	* @return
	*/
	public static HashMap<String, String> checkFDDSign(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CM004", mapBody);
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("checkFDDSign\t" + "检查会员是否签署法大大授权书", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
   /**
	* 签署法大大证书授权
	*
	* @return
	*/
	public static HashMap<String, String> authFddCertSuccess(Context mContext,
			String cnFlNo, String returnUrl) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			// lnNo is always sent as an empty string. Only cnFlNo and returnUrl vary per call.
			mapBody.put("lnNo", "");
			mapBody.put("cnFlNo", cnFlNo);// 合同流水号
			mapBody.put("returnUrl", returnUrl);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CM005", mapBody);
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("authFddCertSuccess\t" + "0.5.4.5签署法大大证书授权", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(mContext,
								jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

}
