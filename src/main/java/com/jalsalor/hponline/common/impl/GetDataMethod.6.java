package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Request helpers that post a service call, parse the JSON reply into maps,
// and return those maps to the caller.
public class GetDataMethod {

	

	/**
	 * 提取推荐好友列表
	 * @param context
	 * @param time
	 * @param sessionId
	 * @param pageno	页码
	 * @return 返回推荐好友列表 HashMap<String,Object>
	 * 		   参数    
	 * 		   String returnCode;   	  返回码,"1"表示成功 ,其它表示失败
	 * 		   String returnMsg;          返回码对应的返回信息
	 *         String time;
	 * 		   String signInfo;           取自returnCode
				List<HashMap<String,String>> listData 	集合中的子元素为HashMap<String,Strng>
				  nickname 		会员昵称                          String
				  createtime                                 String
				  isvip                                      String
				  EFF_BID_AMT  	预计月储蓄金额                      String
				  BID_DT                                     String
				  BID_AMT                                    String
	 * 
	 */
	public static HashMap<String, Object> getRecommandFriends(Context context, String time, String sessionId, String pageno){
		HashMap<String, Object> map = null;
		try {
			// map is created inside the try, and every failure path below sets it back to null. A
			// non-null result therefore always holds at least the parsed header fields.
			map = new HashMap<String, Object>();
			HashMap<String, Object> resultMap = new HashMap<String, Object>();
			List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", sessionId);
			mapBody.put("pageno", pageno);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM014", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			// The log runs before the null check, so a null reply is written as the text "null".
			HLog.d("getRecommandFriends", result + "");
			// A null or empty reply returns null, the same as a parse failure, so callers cannot
			// tell the two apart from the return value.
			if(result != null && !TextUtils.isEmpty(result)){
				
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					// getString throws when returnCode, returnMsg or time is absent, and the catch
					// below then returns null instead of a partial map.
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					// signInfo is a copy of returnCode, not a separate field of the reply; the
					// other methods here store it the same way.
					map.put("signInfo", jObject.getString("returnCode"));
					
					// Only code "1" leads to body parsing. With any other code the map holds just
					// the four header fields, and returnMsg carries the reason.
					if(returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						// This branch returns the map with the four header fields but no listData
						// key, so callers reading listData after a "1" code must allow for its
						// absence.
						if (jArray == null) {
							return map;
						}
						// One element missing any of the six keys throws JSONException, which sets
						// the whole result to null, so a single bad row discards every row and the
						// header fields too.
						for (int i = 0; i < jArray.length(); i++) {
							HashMap<String, String> mapList = new HashMap<String, String>();
							JSONObject jo = (JSONObject) jArray.opt(i);
							mapList.put("nickname", jo.getString("nickname"));
							mapList.put("createtime", jo.getString("createtime"));
							mapList.put("isvip", jo.getString("isvip"));
							mapList.put("EFF_BID_AMT", jo.getString("EFF_BID_AMT"));
							mapList.put("BID_DT", jo.getString("BID_DT"));
							mapList.put("BID_AMT", jo.getString("BID_AMT"));
							listData.add(mapList);
						}
						
						map.put("listData", listData);
						
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	
	
	
	public static HashMap<String, String> getQRUrl(Context context, String time, String sessionId, String code){
		
		// Sends UM013 with the session and code. On code "1" the result holds the header fields
		// plus url, and on failure it is null as in the other methods.
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", sessionId);
			mapBody.put("code", code);
			
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM013", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			HLog.d("getQRUrl", result + "");
			if(result != null && !TextUtils.isEmpty(result)){
				
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray == null) {
							return map;
						}
						
						// Only the url of the first element is kept; any further elements are
						// ignored.
						JSONObject jo = (JSONObject) jArray.opt(0);
						String url = jo.getString("url");
						map.put("url", url);
						
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		
		
		return map;
	}


	/**
	 * 查询银行卡绑定信息
	 * @param context
	 * @param time
	 * @param sessionId
	 * @return
	 */
	public static HashMap<String, Object> getCardBandList(Context context, String time, String sessionId){
		HashMap<String, Object> map = null;
		try {
			map = new HashMap<String, Object>();
			HashMap<String, Object> resultMap = new HashMap<String, Object>();
			List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", sessionId);
			
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM024", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("getCardBandList", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray == null) {
							return map;
						}
						
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jo = (JSONObject) jArray.opt(i);
							HashMap<String, String> mapList = new HashMap<String, String>();
							mapList.put("BCH_IMG", jo.getString("BCH_IMG"));
							// The server's bchNo is stored under BCH_NO, while every other key
							// keeps the server's own spelling, so readers of the row must use
							// BCH_NO.
							mapList.put("BCH_NO", jo.getString("bchNo"));
							mapList.put("CBCHNM", jo.getString("CBCHNM"));
							mapList.put("CVerSts", jo.getString("CVerSts"));
							mapList.put("STSB", jo.getString("STSB"));
							mapList.put("acNm", jo.getString("acNm"));
							mapList.put("acNo", jo.getString("acNo"));
							mapList.put("acSts", jo.getString("acSts"));
							mapList.put("bchCd", jo.getString("bchCd"));
							mapList.put("bcnNm", jo.getString("bcnNm"));
							mapList.put("ciNo", jo.getString("ciNo"));
							mapList.put("ctyCd", jo.getString("ctyCd"));
							mapList.put("prvCd", jo.getString("prvCd"));
							mapList.put("subBchNm", jo.getString("subBchNm"));
							mapList.put("verSts", jo.getString("verSts"));
							listData.add(mapList);
						}
						
						map.put("listData", listData);
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 查询绑卡基本信息，用来判断是否验证成功
	 * 
	 * @param context
	 * @param acno
	 * @return
	 */
	public static HashMap<String, String> getCardVerify(Context context,String acno) {
		HashMap<String, String> mapList = null;
		try {
			mapList = new HashMap<String, String>();
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The session comes from the application-wide UskyApplication.sessionId, not a
			// parameter, so whatever value it holds at call time is what gets sent.
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("acno", acno);
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM039", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			// Only the header is read from this reply. Per the method's doc, callers judge whether
			// verification succeeded from returnCode.
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getCardBandList", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					mapList.put("returnCode", returnCode);
					mapList.put("returnMsg", jObject.getString("returnMsg"));
					mapList.put("time", jObject.getString("time"));
					mapList.put("signInfo", jObject.getString("returnCode"));
				} catch (JSONException e) {
					mapList = null;
					e.printStackTrace();
				}
			} else {
				mapList = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			mapList = null;
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapList;
	}
	/**
	 * 银行卡验证
	 * @param context
	 * @param time
	 * @param acno
	 * @param ouAmt
	 * @return
	 */
	public static HashMap<String, String> getCardVerifyLine(Context context,String time,String acno,String ouAmt){
		HashMap<String, String> mapList = null;
		try {
			mapList = new HashMap<String, String>();
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// As in getCardVerify, the session is read from UskyApplication.sessionId rather than
			// passed in.
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("acno", acno);
			// The amount is sent under the key money, not under the parameter's name.
			mapBody.put("money", ouAmt);
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM047", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("getCardBandList", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					mapList.put("returnCode", returnCode);
					mapList.put("returnMsg", jObject.getString("returnMsg"));
					// putAll runs after returnCode and returnMsg are stored, so a body field with
					// either name replaces them. The body is merged whatever the code, and this
					// reply never carries time or signInfo keys.
					mapList.putAll(AnalyticalBody1(context, jObject.getString("body")));
				} catch (JSONException e) {
					mapList = null;
					e.printStackTrace();
				}
			} else {
				mapList = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			mapList = null;
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapList;
	}

	/**
	 * 修改登录密码
	 * @param context
	 * @param time
	 * @param sessionId
	 * @param oldpwd
	 * @param newpwd
	 * @return	错误原因 子元素为HashMap<String,String>
	 */
	public static HashMap<String, String> modifyLoginPass(Context context, String time, String sessionId, String oldpwd, String newpwd){
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("oldpwd", oldpwd);
			mapBody.put("newpwd", newpwd);
			mapBody.put("sessionId", sessionId);
			
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM006", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			// Success or failure is reported only through returnCode and returnMsg, and the reply
			// body is not read.
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("getCardBandList", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	
	
	/**
	 * 修改交易密码
	 * @param context
	 * @param time
	 * @param sessionId
	 * @param oldpwd
	 * @param newpwd
	 * @return	错误原因 子元素为HashMap<String,String>
	 */
	public static HashMap<String, String> modifyTransaPass(Context context, String time, String sessionId, String oldpwd, String newpwd){
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("oldpwd", oldpwd);
			mapBody.put("newpwd", newpwd);
			mapBody.put("sessionId", sessionId);
			
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM007", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("getCardBandList", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	
	
	/**
	 * 设置交易密码
	 * @param context
	 * @param time
	 * @param sessionId
	 * @param newpwd	交易密码
	 * @param mobile
	 * @param crdNo
	 * @param txnCd
	 * @param name
	 * @return	错误原因 子元素为HashMap<String,String>
	 */
	public static HashMap<String, String> SetTransaPass(Context context, String time, String sessionId, String newpwd,String mobile,String crdNo,String txnCd,String name){
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("newpwd", newpwd);
			mapBody.put("sessionId", sessionId);
			mapBody.put("mobile", mobile);
			// Body keys use snake case (crd_no, txn_cd) even though the parameters are camel case;
			// the service reads the snake-case names.
			mapBody.put("crd_no", crdNo);
			mapBody.put("txn_cd", txnCd);
			mapBody.put("name", name);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM043", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("getCardBandList", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	
	
	/**
	 * 交易密码验证
	 * @param context
	 * @param time
	 * @param userid
	 * @param mobile
	 * @param crd_no
	 * @param idno
	 * @param txn_cd
	 * @param sessionId
	 * @return	错误原因 子元素为HashMap<String,String>
	 */
	public static HashMap<String, String> TransaPassVerification(Context context, String time, String userid, String mobile, String crd_no, String idno, String txn_cd,String sessionId){
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("userid", userid);
			mapBody.put("crd_no", crd_no);
			mapBody.put("mobile", mobile);
			mapBody.put("idno", idno);
			mapBody.put("txn_cd", txn_cd);
			mapBody.put("sessionId", sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM033", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("getCardBandList", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	

	
	
	/**
	 * 修改昵称
	 * @param context
	 * @param time
	 * @param sessionId
	 * @param newNickName
	 * @return	错误原因 子元素为HashMap<String,String>
	 */
	public static HashMap<String, String> modifyNickName(Context context, String time,String sessionId, String newNickName){
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("nickname", newNickName);
			mapBody.put("sessionId", sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM005", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			// Only the header is returned; the new nickname is not echoed back in the result.
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("modifyNickName", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	
	
	
	/**
	 * 查询用户信息
	 * @param context
	 * @param sessionId
	 * @return
	 */
	public static HashMap<String, String> getMemInfo(Context context, String sessionId){
		HashMap<String, String> map = null;
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM009", mapBody);
			// The reply is stored as flat strings: header first, then the body fields when the
			// code is "1".
			String result = DataInterface.requestWS(context, mapRequest);
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("getMemInfo", result + "");
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));

					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					
					if(returnCode.equals("1")) {
						// Body fields go into the same flat map after the header, so a body key
						// named returnCode, returnMsg, time or signInfo overwrites the header
						// value.
						map.putAll(AnalyticalBody1(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	
	
	/**
	 * 获取会员基本等级信息
	 * @param context
	 * @param sessionId
	 * @return	错误原因 子元素为HashMap<String,String>
	 */
	public static HashMap<String, String> getVipLevBaseInfo(Context context, String sessionId){
		HashMap<String, String> map = null;
		
		try {
			map = new HashMap<String, String>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", sessionId);
			// Unlike the other calls, this one uses the UL001 service code, and its body is parsed
			// as an array even though only one record is used.
			HashMap<String, Object> mapRequest = fixedParameters(context,"UL001", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if(result != null && !TextUtils.isEmpty(result)){
				HLog.d("getVipLevBaseInfo: ", result + "");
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
							// Only the first array element is read, and an empty array gives null
							// here, leaving just the header fields in the result.
							JSONObject jsonObj = (JSONObject) jArray.opt(0);
							if (jsonObj != null) {

								// camelCase reply names are stored under upper-case keys, so
								// callers read LEVEL_NO, LEVEL_NAME, LEVEL_INTERAL and
								// PAY_INTERAL, not the reply names.
								map.put("LEVEL_NO", jsonObj.getString("levelNo"));
								map.put("LEVEL_NAME", jsonObj.getString("levelName"));
								map.put("LEVEL_INTERAL", jsonObj.getString("levelInteral"));
								map.put("PAY_INTERAL", jsonObj.getString("payInteral"));
							}
						}
					}
				} catch (JSONException e) {
					map = null;
					e.printStackTrace();
				}
			}else{
				map = null;
			}

		} catch (PackageManager.NameNotFoundException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}
	
	
	


	
	
}
