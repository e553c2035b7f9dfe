package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.ThreeDes;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that build request maps, call the web service, and parse the JSON replies
 * into result maps.
 */
public class GetDataMethod {


	
	/**
	 * 获取标的详情
	 * @param ln_no             标的编号
	 * @param strtlrid          会话ID
	 */
	public static HashMap<String,String> assignment(Context context,String curTime,String ln_no,String strtlrid){
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("appid", UskyApplication.appId);
			mapBody.put("ln_no", ln_no);
			mapBody.put("sessionId", strtlrid);
			HashMap<String, Object> maprequest = fixedParameters(context,"IM008", mapBody);
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("userFeedback", ""+data);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(data);
					String code = jObject.getString("returnCode");
					result.put("returnCode", code);
					result.put("returnMsg", jObject.getString("returnMsg"));
					result.put("time", jObject.getString("time"));
					result.put("signInfo", jObject.getString("returnCode"));
					
					if (code.equals("1")) {
						JSONArray ja = jObject.getJSONArray("body");
						if(ja != null && ja.length() > 0){
							JSONObject jO = ja.getJSONObject(0);
							result.put("SYS_TM", jO.getString("SYS_TM"));
							result.put("LN_NO", jO.getString("LN_NO"));
							result.put("LN_NM", jO.getString("LN_NM"));
							result.put("LN_STS", jO.getString("LN_STS"));
							if (jO.has("LN_STS_DESC")) {
								String LN_STS_DESC = jO.getString("LN_STS_DESC");
								// 状态描述为空时按状态码取本地描述
								if(TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC)){
									LN_STS_DESC =  DataUtil.LN_STS(context, jO.getString("LN_STS"));
								}
								result.put("LN_STS_DESC",LN_STS_DESC);
							}
							result.put("TRF_PRN_AMT", jO.getString("TRF_PRN_AMT"));
							result.put("BID_SCHD", jO.getString("BID_SCHD"));
							result.put("TRF_AMT", jO.getString("TRF_AMT"));
							result.put("OUT_TRF_AMT", jO.getString("OUT_TRF_AMT"));
							result.put("TRF_INT_AMT", jO.getString("TRF_INT_AMT"));
							result.put("TRF_SRV_AMT", jO.getString("TRF_SRV_AMT"));
							result.put("CRED_LN_STS", jO.getString("CRED_LN_STS"));
							result.put("CRED_LN_STS_DESC", jO.getString("CRED_LN_STS_DESC"));
							result.put("IVS_NO", jO.getString("IVS_NO"));
							
							if (jO.has("SRC_LN_NM")) {
								result.put("SRC_LN_NM", jO.getString("SRC_LN_NM"));
							}
							result.put("SRC_LN_NO", jO.getString("SRC_LN_NO"));
							result.put("PAY_METH", jO.getString("PAY_METH"));
							result.put("PAY_METH_DESC", jO.getString("PAY_METH_DESC"));
							result.put("LN_RATE", jO.getString("LN_RATE"));
							result.put("LN_TERM", jO.getString("LN_TERM"));
							if (jO.has("LN_TERM_UNIT")) {
								result.put("LN_TERM_UNIT", jO.getString("LN_TERM_UNIT"));
							}else{
								result.put("LN_TERM_UNIT", "0");
							}
							result.put("LN_TERM_UNIT_DESC", jO.getString("LN_TERM_UNIT_DESC"));
							result.put("LN_END_DT", jO.getString("LN_END_DT"));
							result.put("MEM_BEG_TM", jO.getString("MEM_BEG_TM"));
							result.put("MEM_END_TM", jO.getString("MEM_END_TM"));
							result.put("REMAIN_MI", jO.getString("REMAIN_MI"));
							result.put("EXTS_LN_RATE", jO.getString("EXTS_LN_RATE"));
							result.put("EXTS_END_DT", jO.getString("EXTS_END_DT"));
							result.put("LN_RATE_UP", jO.getString("LN_RATE_UP"));
							result.put("EXTS_DAY", jO.getString("EXTS_DAY"));
							result.put("MEM_MIN_AMT", jO.getString("MEM_MIN_AMT"));
							if (jO.has("OVER_LN_RATE")) {
								result.put("OVER_LN_RATE", jO.getString("OVER_LN_RATE"));
							}
							result.put("OUT_TRF_AMT2", jO.getString("OUT_TRF_AMT2"));
							result.put("OUT_TRF_PRN_AMT2", jO.getString("OUT_TRF_PRN_AMT2"));
							result.put("TRF_OVDINT_AMT", jO.getString("TRF_OVDINT_AMT"));
							result.put("REM_IVS_INT_AMT", jO.getString("REM_IVS_INT_AMT"));
							result.put("OUT_TRF_PRN_AMT", jO.getString("OUT_TRF_PRN_AMT"));
							if (jO.has("SIGN_VENDOR")) {
								result.put("SIGN_VENDOR",jO.getString("SIGN_VENDOR"));	
							}
							if (jO.has("HAS_RED_PACKET")) {
								result.put("HAS_RED_PACKET",jO.getString("HAS_RED_PACKET"));	
							}
							if (jO.has("RED_PACKET_CD")) {
								result.put("RED_PACKET_CD",jO.getString("RED_PACKET_CD"));	
							}
							if (jO.has("SRP_AMT")) {
								result.put("SRP_AMT",jO.getString("SRP_AMT"));	
							}
							if (jO.has("PRD_TYP")) {
								result.put("PRD_TYP",jO.getString("PRD_TYP"));	
							}
						}
				  }
							
				 } catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return result;
		
	}
	
	/**
	 * 申请投资
	 * @param strtlrid          会话ID
	 * @param lnno          
	 * @param bid_amt               
	 * @param mb_phn 
	 * @param userId  
	 * @param lnpwd 
	 * @param useamt 
	 * @param cihpbno 
	 * @param Isnew 
	 * @param allowance_rate 
	 * @param has_red_packet 
	 */
	public static HashMap<String,Object> applyInvest(Context context, String strtlrid,String lnno,String bid_amt,String mb_phn, String userId,String lnpwd,String useamt,String cihpbno,String Isnew,String allowance_rate,String has_red_packet){
		HashMap<String,Object> bigResult = new HashMap<String,Object>();
		HashMap<String,String> result = new HashMap<String,String>();
		List<HashMap<String,String>> result1 = new ArrayList<HashMap<String,String>>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("lnno", lnno);
			mapBody.put("bid_amt", bid_amt);
			mapBody.put("mb_phn", mb_phn);
			mapBody.put("userid", userId);
			mapBody.put("lnpwd", MD5.crypt(lnpwd).toUpperCase());
			mapBody.put("useamt", useamt);
			mapBody.put("cihpbno", cihpbno);
			mapBody.put("isnew", Isnew);
			if (allowance_rate==null||allowance_rate.equalsIgnoreCase("null")) {
				mapBody.put("ALLOWANCE_RATE", "");
			}else {
				mapBody.put("ALLOWANCE_RATE", allowance_rate);
			}
			mapBody.put("has_red_packet", has_red_packet);
			HashMap<String, Object> maprequest = fixedParameters(context,"IM004", mapBody);
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("applyInvest", ""+data);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(data);
					String code = jObject.getString("returnCode");
					bigResult.put("returnCode", code);
					bigResult.put("returnMsg", jObject.getString("returnMsg"));
					bigResult.put("time", jObject.getString("time"));
					bigResult.put("signInfo", jObject.getString("returnCode"));
					if(code.equals("1")){
						bigResult.putAll(AnalyticalBody1(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return bigResult;
	}
	
	
	/**
	 * 获取短信验证码
	 * @param mobile  
	 * @param smstype  
	 * @param userid 
	 * @param strtlrid 
	 * @param type 
	 */
	public static HashMap<String,String> getCaptcha(Context context,String curTime,String mobile, String smstype,String userid, String strtlrid, String type){
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("mobile", mobile);
			mapBody.put("smstype", smstype);
			mapBody.put("userid", userid);
			if (!"2".equalsIgnoreCase(smstype)) {
				mapBody.put("strtlrid", strtlrid);
			}
			mapBody.put("type", type);
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> maprequest = fixedParameters(context,"104", mapBody);
			
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("getCaptcha", ""+data);
				try {
					JSONObject jO = NBSJSONObjectInstrumentation.init(data);
					String code = jO.getString("returnCode");
					result.put("returnCode", code);
					result.put("returnMsg", jO.getString("returnMsg"));
					result.put("time", jO.getString("time"));
					result.put("signInfo", jO.getString("returnCode"));
					if (code.equals("1")) {
							JSONArray jA = NBSJSONArrayInstrumentation.init(jO.getString("body"));
							if(jA != null){
								result.put("TXN_CD", ((JSONObject) jA.opt(0)).getString("TXN_CD"));
							}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return result;
	}
	
	/**
	 * 查询第三方账号绑定情况
	 * @param tuserid  
	 * @param tusertype  
	 */
	public static HashMap<String,String> getBingAccount(Context context,String curTime,String tuserid ,String tusertype ){
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("tuserid", tuserid);
			mapBody.put("tusertype", tusertype);
			HashMap<String, Object> maprequest = fixedParameters(context,"UM020", mapBody);
			
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("getBingAccount", ""+data);
				try {
					JSONObject jO = NBSJSONObjectInstrumentation.init(data);
					String code = jO.getString("returnCode");
					result.put("returnCode", code);
					result.put("returnMsg", jO.getString("returnMsg"));
					result.put("time", jO.getString("time"));
					result.put("signInfo", jO.getString("returnCode"));
					if (code.equals("1")) {
							JSONArray jA = NBSJSONArrayInstrumentation.init(jO.getString("body"));
							if(jA != null){
								 JSONObject jo = (JSONObject) jA.opt(0);
								 result.put("type", jo.getString("type"));
								 if (result.get("type").equals("1")) {
									 result.put("newuserid", jo.getString("newuserid"));
								 }else if (result.get("type").equals("2")) {
									 result.put("userid", jo.getString("userid"));
									 result.put("sessionId", jo.getString("sessionId"));
								 }
							}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return result;
	}
	
		
	/**
	 * 绑定注册
	 * @param userName 
	 * @param password 密码
	 * @param code     短信验证码
	 */
	public static HashMap<String,String> bindRegister(Context context,String curTime, String userName, String password, String recomCode,String  type,String code, String key,String phoneno, String tuserid,String tusertype){
		HLog.d("tuserid",tuserid);
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("loginid", userName);
			mapBody.put("pwd", password);
			mapBody.put("code", code);
			mapBody.put("key", key);
			mapBody.put("mobile", phoneno);
			mapBody.put("rcode", recomCode);
			mapBody.put("type", type);
			mapBody.put("src", "0");
			mapBody.put("tuserid", tuserid);
			mapBody.put("tusertype", tusertype);
			HashMap<String, Object> maprequest = fixedParameters(context,"UM001", mapBody);
			
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("bindRegister", ""+data);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(data);
					String code1 = jObject.getString("returnCode");
					result.put("returnCode", code1);
					result.put("returnMsg", jObject.getString("returnMsg"));
					result.put("time", jObject.getString("time"));
					result.put("signInfo", jObject.getString("returnCode"));
					if (code1.equals("1")) {
						
				   }
				 } catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return result;
		
	}
	
	/**
	 * 校验验证码
	 * @param userid 
	 * @param mobile 
	 * @param crd_no 
	 * @param idno 
	 * @param txn_cd 
	 */
	public static HashMap<String,String> checkCaptcha(Context context,String curTime,String userid , String strtlrid, String mobile, String crd_no, String idno, String txn_cd){
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("userid", userid);
			mapBody.put("mobile", mobile);
			mapBody.put("crd_no", crd_no);
			mapBody.put("idno", idno);
			mapBody.put("txn_cd", txn_cd);
			HashMap<String, Object> maprequest = fixedParameters(context,"UM033", mapBody);
			
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("checkCaptcha", ""+data);
				JSONObject jO = NBSJSONObjectInstrumentation.init(data);
					String code = jO.getString("returnCode");
					result.put("returnCode", code);
					result.put("returnMsg", jO.getString("returnMsg"));
					result.put("time", jO.getString("time"));
					result.put("signInfo", jO.getString("returnCode"));
					if (code.equals("1")) {
							JSONArray jA = NBSJSONArrayInstrumentation.init(jO.getString("body"));
							if(jA != null){
								JSONObject jo = (JSONObject) jA.opt(0);
								result.put("IS_CK_ID", ((JSONObject) jA.opt(0)).getString("IS_CK_ID"));
								result.put("USR_ID", jo.getString("USR_ID"));
							}
					}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return result;
	}

	/**
	 * 获取类型数据
	 */
	public static HashMap<String, String> gettypeData(Context context) {
		HashMap<String, String> result = new HashMap<String, String>();
		HashMap<String, String> mapBody = new HashMap<String, String>();
		mapBody.put("sessionId", UskyApplication.sessionId);
		HashMap<String, Object> maprequest = null;
		try {
			maprequest = fixedParameters(context, "IM018",
					mapBody);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		String data = DataInterface.requestWS(context, maprequest);
		if (data == null || TextUtils.isEmpty(data)) {
			return null;
		} else {
			HLog.d("gettypeData", "" + data);
			try {
				JSONObject jO = NBSJSONObjectInstrumentation.init(data);
				String code = jO.getString("returnCode");
				result.put("returnCode", code);
				result.put("returnMsg", jO.getString("returnMsg"));
				result.put("time", jO.getString("time"));
				result.put("signInfo", jO.getString("returnCode"));
				if (code.equals("1")) {
					result.putAll(AnalyticalBody1(context, jO.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		return result;
	}
	
	public static void behaviorTrack(Context context,String code,String key,String strtlrId){
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("code", code);
			mapBody.put("key", key);
			mapBody.put("sessionId", strtlrId);
			HashMap<String, Object> maprequest = fixedParameters(context,"199", mapBody);
			String data = DataInterface.requestWS(context, maprequest );
		  	HLog.d("behaviorTrack", data);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 计算安全校验
	 * @param context 
	 * @param ln_no
	 * @param ln_amt
	 * @return
	 */
	public static HashMap<String,String> JYdata(Context context,String ln_no,String ln_amt){
		HashMap<String, String> jydata = new HashMap<String, String>();
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				jydata.put("ln_no",ln_no);
				jydata.put("user_id", UskyApplication.sessionId);
				jydata.put("user_name", ThreeDes.decode_var(UskyApplication.preferences.getString("CI_NM", null)));
				jydata.put("ln_amt",ln_amt);
				String imei = PublicUtil.getIMEI(context);
				String id = PublicUtil.SerialNumber();
				String tstamp = sdf.format(curDate);
				String ud=MD5.digest(imei+id+tstamp, "utf-8").toUpperCase();
				String sign= MD5.digest(ud+"<SIGN_SALT>", "utf-8").toUpperCase();
				jydata.put("sign", sign);
			} catch (Exception e) {
			}
	        return jydata;
	}
	
	/**
	 * 人脸识别结果
	 * @param strtlrid          会话ID
	 * @param time
	 * @param state
	 */
	public static HashMap<String,Object> faceResult(Context context, String strtlrid, String time,String state){
		HashMap<String,Object> bigResult = new HashMap<String,Object>();
		List<HashMap<String,String>> result1 = new ArrayList<HashMap<String,String>>();
		HashMap<String,String> result = new HashMap<String,String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("apl_time", time);
			mapBody.put("state", state);
			HashMap<String, Object> maprequest = fixedParameters(context,"RZ001", mapBody);
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("faceResult", ""+data);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(data);
					String code = jObject.getString("returnCode");
					bigResult.put("returnCode", code);
					bigResult.put("returnMsg", jObject.getString("returnMsg"));
					bigResult.put("time", jObject.getString("time"));
					bigResult.put("signInfo", jObject.getString("returnCode"));
					if(code.equals("1")){
						bigResult.put("listData", AnalyticalBody(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return bigResult;
	}
	
	/**
	 * 人脸识别结果详情
	 * @param strtlrid          会话ID
	 * @param ver_no
	 */
	public static HashMap<String,String> faceResultDetail(Context context, String strtlrid,String ver_no){
		HashMap<String, String> result = new HashMap<String, String>();	
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("ver_no", ver_no);
			HashMap<String, Object> maprequest = fixedParameters(context,"RZ002", mapBody);
			String data = DataInterface.requestWS(context, maprequest );
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("faceResultDetail", ""+data);
				try {
					JSONObject jO = NBSJSONObjectInstrumentation.init(data);
					String code = jO.getString("returnCode");
					result.put("returnCode", code);
					result.put("returnMsg", jO.getString("returnMsg"));
					result.put("time", jO.getString("time"));
					result.put("signInfo", jO.getString("returnCode"));
					if(result.get("returnCode").equals("1")){
						result.putAll(AnalyticalBody1(context, jO.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return result;
	}
	
	
	

}
