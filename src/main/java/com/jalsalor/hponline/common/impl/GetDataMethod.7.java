package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.common.util.HLog;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers that query the web service for loan, repayment and guarantee details
 * and parse the JSON replies.
 */
public class GetDataMethod {
	/**
	 * Asks service UL002 for the rights of the given level and points. Returns null when the reply
	 * is missing or empty, is not valid JSON, or lacks returnCode, returnMsg or time. It also
	 * returns null when a PackageManager.NameNotFoundException is raised while the request is
	 * built or sent. For any returnCode other than "1", the map holds only the header entries.
	 */
	public static HashMap<String, String> getVipLevInfos(Context context, String lvNo, String lvIntegral){
		HashMap<String, String> map = new HashMap<String, String>();
		try{
		  HashMap<String, String> mapBody = new HashMap<String, String>();
	      mapBody.put("lvlNo",lvNo);
	      mapBody.put("lvlIntegral",lvIntegral);
	      HashMap<String, Object> mapRequest = fixedParameters(context,"UL002", mapBody);// 封装-
	      String result = DataInterface.requestWS(context, mapRequest);
		  	   
			if (result != null && !TextUtils.isEmpty(result)) {
				String returnCode = "";
				HLog.d("getVipLevInfos: ", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));

					if (returnCode.equals("1")) {// 成功-
						// getString yields the body as JSON text even when it arrives as an array,
						// so it is parsed again here. A missing body key throws, and the whole
						// result becomes null.
						JSONArray jArray = NBSJSONArrayInstrumentation.init(
								jObject.getString("body"));
						if (jArray != null) {
							
							// opt returns null for an empty array, so an empty body leaves the
							// LEVEL_ keys out of the map entirely rather than setting them to "".
							JSONObject jsonObj = (JSONObject) jArray.opt(0);
							if (jsonObj!=null) {
								//当前等级权益
								if (jsonObj.has("rights")) {
									// Absent fields map to "", so once a first element exists
									// callers can read all three LEVEL_ keys without a null check.
									map.put("LEVEL_RIGHTS",jsonObj.getString("rights"));
								}else{
									map.put("LEVEL_RIGHTS", "");
								}
							
							if (jsonObj.has("next_rights")) {
								map.put("LEVEL_NEXT_RIGHTS",jsonObj.getString("next_rights"));
							}else{
								map.put("LEVEL_NEXT_RIGHTS", "");
							}

							if (jsonObj.has("span_next_integral")) {
								map.put("LEVEL_NEXT_INTEGRAL",jsonObj.getString("span_next_integral"));
							}else{
								map.put("LEVEL_NEXT_INTEGRAL", "");
							}
							
							}
						}
						

					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any JSONException discards what was already collected, so callers see null
					// rather than a partial map.
					map = null;
				}

			} else {
				map = null;
			}
		}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
		}
		
		return map;
	}
	
	
	/**
	 * Queries IM017 for a loan's details and merges the body fields straight into the result map.
	 * curTime is not sent. Returns null under the same conditions as getVipLevInfos.
	 */
	public static HashMap<String, String> getProDetails(Context context, String curTime,String strtlrid, String lnno){
		HashMap<String, String> map = new HashMap<String, String>();
	      try{
	    	  HashMap<String, String> mapBody = new HashMap<String, String>();
		      mapBody.put("sessionId",strtlrid);
		      mapBody.put("lnno",lnno);
		      HashMap<String, Object> mapRequest = fixedParameters(context,"IM017", mapBody);// 封装-
		      String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				String returnCode = "";
				HLog.d("getProDetails", "" +result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {// 成功-
						// Body fields share the map with the header entries and are added after
						// them. A body field named returnCode, returnMsg, time or signInfo
						// therefore replaces the header value.
						map.putAll(AnalyticalBody1(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}

			} else {
				map = null;
			}
	      }catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
	      }
			return map;
	}

	/**
	 * Queries IM002 and splits the first body element into mapBorrowInfo, mapInfoByPayer and
	 * listData. Every field read with getString is required: one missing field makes the whole
	 * result null.
	 */
	public static HashMap<String, Object> getProDetails_old(Context context, String curTime,String strtlrid, String lnno) {
		HashMap<String, Object> map = new HashMap<String, Object>();

	      try{
	    	  HashMap<String, String> mapBody = new HashMap<String, String>();
		      mapBody.put("sessionId",strtlrid);
		      mapBody.put("lnno",lnno);
		      HashMap<String, Object> mapRequest = fixedParameters(context,"IM002", mapBody);// 封装-
		      String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				String returnCode = "";
				HLog.d("getProDetails", "" + result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));

					if (returnCode.equals("1")) {// 成功-
						// getJSONArray requires body to be a real JSON array. A string or missing
						// body throws and makes the result null.
						JSONArray arryArray = jObject.getJSONArray("body");
						// An empty body array leaves only the header entries in the map.
						if (arryArray != null && arryArray.length() > 0) {
							JSONObject jobj = arryArray.getJSONObject(0);
							
							JSONObject jBorrowInfo = NBSJSONObjectInstrumentation.init(
									jobj.getString("BORROWINFO"));// 借款标信息
							HashMap<String, String> mapBorrowInfo = new HashMap<String, String>();
							mapBorrowInfo.put("LN_TERM",
									jBorrowInfo.getString("LN_TERM"));
							mapBorrowInfo.put("MIN_BID_AMT",
									jBorrowInfo.getString("MIN_BID_AMT"));
							mapBorrowInfo.put("CI_NM",
									jBorrowInfo.getString("CI_NM"));
							mapBorrowInfo.put("CI_NO",
									jBorrowInfo.getString("CI_NO"));

							mapBorrowInfo.put("IVS_TYP",
									jBorrowInfo.getString("IVS_TYP"));
							mapBorrowInfo.put("FLL_CM_TM",
									jBorrowInfo.getString("FLL_CM_TM"));
							mapBorrowInfo.put("IVS_TYP_DESC",
									jBorrowInfo.getString("IVS_TYP_DESC"));
							mapBorrowInfo.put("SpanSeconds",
									jBorrowInfo.getString("SpanSeconds"));
							mapBorrowInfo.put("LN_RATE",
									jBorrowInfo.getString("LN_RATE"));
							mapBorrowInfo.put("ORG_NM",
									jBorrowInfo.getString("ORG_NM"));
							mapBorrowInfo.put("LN_NO",
									jBorrowInfo.getString("LN_NO"));
							mapBorrowInfo.put("LN_AMT",
									jBorrowInfo.getString("LN_AMT"));
							mapBorrowInfo.put("LN_NM",
									jBorrowInfo.getString("LN_NM"));
							mapBorrowInfo.put("LN_STS_DESC",
									jBorrowInfo.getString("LN_STS_DESC"));
							mapBorrowInfo.put("PAY_METH",
									jBorrowInfo.getString("PAY_METH"));
							mapBorrowInfo.put("RSK_METH_DESC",
									jBorrowInfo.getString("RSK_METH_DESC"));
							mapBorrowInfo.put("BID_SCHD",
									jBorrowInfo.getString("BID_SCHD"));
							mapBorrowInfo.put("LN_STS",
									jBorrowInfo.getString("LN_STS"));

							
							
							String LN_STS_DESC=jBorrowInfo.getString("LN_STS_DESC");
							// getString returns a JSON null as the text "null". Both that and an
							// empty value fall back to the description DataUtil derives from
							// LN_STS, which overwrites the value stored above.
							if(TextUtils.isEmpty(LN_STS_DESC)||"null".equalsIgnoreCase(LN_STS_DESC)){
								LN_STS_DESC=DataUtil.LN_STS(context,jBorrowInfo.getString("LN_STS"));
							}
							mapBorrowInfo.put("LN_STS_DESC",LN_STS_DESC);

							
							
							mapBorrowInfo.put("CAN_BID_BAL",
									jBorrowInfo.getString("CAN_BID_BAL"));
							mapBorrowInfo.put("MEM_BEG_TM",
									jBorrowInfo.getString("MEM_BEG_TM"));
							mapBorrowInfo.put("MEM_END_TM",
									jBorrowInfo.getString("MEM_END_TM"));
							mapBorrowInfo.put("RSK_METH",
									jBorrowInfo.getString("RSK_METH"));

							mapBorrowInfo.put("PAYER_CI_NO",
									jBorrowInfo.getString("PAYER_CI_NO"));
							mapBorrowInfo.put("PAY_METH_DESC",jBorrowInfo.getString("PAY_METH_DESC"));

					
							// FEE_RATE and SIGN_VENDOR are left out of the map when absent.
							// HAS_RED_PACKET and RED_PACKET_CD below default to "" instead.
							if (jBorrowInfo.has("FEE_RATE")) {
								mapBorrowInfo.put("FEE_RATE",jBorrowInfo.getString("FEE_RATE"));
							}
					
							if  (jBorrowInfo.has("SIGN_VENDOR")) {
								mapBorrowInfo.put("SIGN_VENDOR",jBorrowInfo.getString("SIGN_VENDOR"));
							}
							mapBorrowInfo.put("LN_TERM_UNIT", jBorrowInfo.getString("LN_TERM_UNIT"));
							String LN_TERM_UNIT_DESC=jBorrowInfo.getString("LN_TERM_UNIT_DESC");
							// Same "null"-text fallback as LN_STS_DESC, this time using the
							// LN_TERM_UNIT code.
							if(TextUtils.isEmpty(LN_TERM_UNIT_DESC)||"null".equalsIgnoreCase(LN_TERM_UNIT_DESC)){
								LN_TERM_UNIT_DESC=DataUtil.DATA_QXDW(context,jBorrowInfo.getString("LN_TERM_UNIT"));
							}
							mapBorrowInfo.put("LN_TERM_UNIT_DESC",LN_TERM_UNIT_DESC);

							mapBorrowInfo.put("SECTION",jBorrowInfo.getString("SECTION"));
							
							if (jBorrowInfo.has("HAS_RED_PACKET")) {
								mapBorrowInfo.put("HAS_RED_PACKET",jBorrowInfo.getString("HAS_RED_PACKET"));
							}else{
								mapBorrowInfo.put("HAS_RED_PACKET","");
							}
							if  (jBorrowInfo.has("RED_PACKET_CD")) {
								mapBorrowInfo.put("RED_PACKET_CD", jBorrowInfo.getString("RED_PACKET_CD"));
							}else{
								mapBorrowInfo.put("RED_PACKET_CD","");
							}

							map.put("mapBorrowInfo", mapBorrowInfo);

							
							
							JSONObject jInfoByPayer = NBSJSONObjectInstrumentation.init(
									jobj.getString("INFOBYPAYER"));// 交易信息

							HashMap<String, String> mapInfoByPayer = new HashMap<String, String>();
							mapInfoByPayer.put("MS_JIR_AMT",
									jInfoByPayer.getString("MS_JIR_AMT"));
							mapInfoByPayer.put("LN_COUNT",
									jInfoByPayer.getString("LN_COUNT"));
							mapInfoByPayer.put("YUQI_AMT",
									jInfoByPayer.getString("YUQI_AMT"));
							mapInfoByPayer.put("MS_JIR_TOTAL",jInfoByPayer.getString("MS_JIR_TOTAL"));
							mapInfoByPayer.put("YUQI_TOTAL", jInfoByPayer.getString("YUQI_TOTAL"));
							mapInfoByPayer.put("IS_YUQI", jInfoByPayer .getString("IS_YUQI"));
						
							mapInfoByPayer.put("CI_NM",
									jInfoByPayer.getString("CI_NM"));
							mapInfoByPayer.put("PAYERCAPITALCALL",
									jInfoByPayer.getString("PAYERCAPITALCALL"));
							mapInfoByPayer.put("PAYERCAPITAINTERESTL",
									jInfoByPayer.getString("PAYERCAPITAINTERESTL"));
							// LN_MAN_QUAL, LN_USE and PAY_COME are optional and have no entry when
							// absent, so readers must allow for a missing key.
							if  (jInfoByPayer.has("LN_MAN_QUAL")) {
									mapInfoByPayer.put("LN_MAN_QUAL",jInfoByPayer.getString("LN_MAN_QUAL"));
									}
							if(jInfoByPayer.has("LN_USE")){
								mapInfoByPayer.put("LN_USE",jInfoByPayer.getString("LN_USE"));
							}
							if (jInfoByPayer.has("PAY_COME")) {
								mapInfoByPayer.put("PAY_COME",jInfoByPayer.getString("PAY_COME"));
								
							}

							map.put("mapInfoByPayer", mapInfoByPayer);
							
							


							// json string转换jsonarray
							JSONArray ja = NBSJSONArrayInstrumentation.init(
									jobj.getString("LNTPAYPLAN"));

							List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
							HashMap<String, String> mapList = new HashMap<String, String>();
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = (JSONObject) ja.opt(i);
									// A fresh map per plan row keeps rows from sharing one
									// instance. The map made before the loop is never added to the
									// list.
									mapList= new HashMap<String, String>();
									mapList.put("TRM", jo.getString("TRM"));
									mapList.put("MSTRTNDT",
											jo.getString("MSTRTNDT"));
									mapList.put("MSTINTAMT",
											jo.getString("MSTINTAMT"));
									mapList.put("MSTPRNAMT",
											jo.getString("MSTPRNAMT"));
									mapList.put("MSTOVRINTAMT",
											jo.getString("MSTOVRINTAMT"));
									listData.add(mapList);
								}
								// An empty LNTPAYPLAN array still stores an empty list under
								// listData.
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
	      }catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				map = null;
	      }
			return map;

	}
	
	/**
	 * 借款标项目详情
	 * @param strtlrid
	 * @param lnno
	 * @param payercino
	 * @return
	 */
	public static HashMap<String, Object> getprojectDetails(Context context,
              String  strtlrid, String lnno, String payercino) {
    HashMap<String, Object> map = new HashMap<String, Object>();
     		try{
     		  HashMap<String, String> mapBody = new HashMap<String, String>();
     	      mapBody.put("sessionId",strtlrid);
     	      mapBody.put("lnno",lnno);
     	      mapBody.put("payercino",payercino);
     	      // IM013 takes the session, the loan number and the payer's customer number. The body
     	      // must be a JSON array, and only its first element is read.
     	      HashMap<String, Object> mapRequest = fixedParameters(context,"IM013", mapBody);// 封装-
     	      String result = DataInterface.requestWS(context, mapRequest);
     	   
    if (result != null && !TextUtils.isEmpty(result)) {
      String returnCode = "";
      HLog.d("getprojectDetails  借款标项目详情", ""+result);
      try {
        JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
  
        returnCode = jObject.getString("returnCode");
        map.put("returnCode", returnCode);
        map.put("returnMsg", jObject.getString("returnMsg"));
        map.put("time", jObject.getString("time"));
        map.put("signInfo", jObject.getString("returnCode"));
        if (returnCode.equals("1")) {// 成功-

          JSONArray jsonbody = jObject.getJSONArray("body");
          if (jsonbody != null && jsonbody.length() > 0) {

            JSONObject jobj = jsonbody.getJSONObject(0);
            // Each section is stored only when present, so callers must expect any of projectDtl,
            // payerTxnDtl and qualList to be missing even when returnCode is "1".
            if (jobj.has("projectDtl")) {
              map.put("projectDtl", AnalyticalBody1(context, jobj.getString("projectDtl")));
            }
            if (jobj.has("payerTxnDtl")) {
              map.put("payerTxnDtl", AnalyticalBody1(context, jobj.getString("payerTxnDtl")));
            }
            if (jobj.has("qualList")) {
              map.put("qualList", AnalyticalBody(context, jobj.getString("qualList")));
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
     }catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
     
     }
    return map;
	}

	
	/**
	 * 项目详情，担保机构信息
	 * @param lnno
	 * @return
	 */
     public static HashMap<String, String> getGuaranteeInfo(Context context, String lnno) {
	HashMap<String, String> map = new HashMap<String, String>();
 	try{
 		  HashMap<String, String> mapBody = new HashMap<String, String>();
     	      mapBody.put("lnno",lnno);
     	      // IM014 is sent with only the loan number, without a session.
     	      HashMap<String, Object> mapRequest = fixedParameters(context,"IM014", mapBody);// 封装-
     	      String result = DataInterface.requestWS(context, mapRequest);
	  	   
	    if (result != null && !TextUtils.isEmpty(result)) {
	      String returnCode = "";
	      HLog.d("getGuaranteeInfo  借款标担保信息",""+result);
	      try {
	        JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
	  
	        returnCode = jObject.getString("returnCode");
	        map.put("returnCode", returnCode);
	        map.put("returnMsg", jObject.getString("returnMsg"));
	        map.put("time", jObject.getString("time"));
	        map.put("signInfo", jObject.getString("returnCode"));
	        if (returnCode.equals("1")) {// 借款标担保信息-
	        	// As in getProDetails, body fields are merged into the same map as the header
	        	// entries and take precedence over them on a name clash.
	        	map.putAll(AnalyticalBody1(context, jObject.getString("body")));
	        }
	      } catch (JSONException e) {
	        e.printStackTrace();
	        map = null;
	      }
	  
	    } else {
	      map = null;
	    }
 	}catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			map = null;
 	}
    return map;
     }
     
     /**
      * 担保机构详情
      * @param lnno
      * @param orgno
      * @return
      */
     public static HashMap<String, Object> getGuaranteeDetails(Context context, String lnno,String orgno) {
    	 HashMap<String, Object> map = new HashMap<String, Object>();
     	try{
     		  HashMap<String, String> mapBody = new HashMap<String, String>();
    	      mapBody.put("lnno",lnno);
    	      mapBody.put("orgno", orgno);
    	      // IM015 needs both the loan number and the guarantee organisation number.
    	      HashMap<String, Object> mapRequest = fixedParameters(context,"IM015", mapBody);// 封装-
    	      String result = DataInterface.requestWS(context, mapRequest);
    	   
	    if (result != null && !TextUtils.isEmpty(result)) {
	      String returnCode = "";
	      HLog.d("getGuaranteeInfo  借款标担保信息",""+result);
	      try {
	        JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
	  
	        returnCode = jObject.getString("returnCode");
	        map.put("returnCode", returnCode);
	        map.put("returnMsg", jObject.getString("returnMsg"));
	        map.put("time", jObject.getString("time"));
	        map.put("signInfo", jObject.getString("returnCode"));
	        if (returnCode.equals("1")) {
	            if (returnCode.equals("1")) {// 借款标担保信息-
	                
	                // The body must be a JSON array here. A string body throws and yields null,
	                // and an empty array leaves only the header entries.
	                JSONArray jsonbody = jObject.getJSONArray("body");
	                if (jsonbody != null && jsonbody.length() > 0) {
              
                    JSONObject jobj = jsonbody.getJSONObject(0);
          	       // assuDtl and assuQualList are each stored only when the first element carries
          	       // them.
          	       if (jobj.has("assuDtl")) {
          	    	 map.put("assuDtl", AnalyticalBody1(context, jobj.getString("assuDtl")));
          	        }
          	       
          	        if (jobj.has("assuQualList")) {
          	        	map.put("assuQualList", AnalyticalBody(context, jobj.getString("assuQualList")));
          	        }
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
      * 还款计划
      * @param strtlrid
      * @param lnno
      * @param payercino
      * @return
      */
    public static HashMap<String, Object> getRepaymentPlan(Context context, String strtlrid,
      String lnno, String payercino) {
    HashMap<String, Object> map = new HashMap<String, Object>();
     
    	try{
    		  HashMap<String, String> mapBody = new HashMap<String, String>();
    	      mapBody.put("lnno",lnno);
    	      mapBody.put("payercino", payercino);
    	      mapBody.put("sessionId",strtlrid);
    	      // IM016 is sent with the loan number, payer customer number and session.
    	      HashMap<String, Object> mapRequest = fixedParameters(context,"IM016", mapBody);// 封装-
    	      String result = DataInterface.requestWS(context, mapRequest);
    	   
    if (result != null && !TextUtils.isEmpty(result)) {
      String returnCode = "";
      HLog.d("getRepaymentPlan  借款标还款计划",""+result);
      try {
        JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
  
        returnCode = jObject.getString("returnCode");
        map.put("returnCode", returnCode);
        map.put("returnMsg", jObject.getString("returnMsg"));
        map.put("time", jObject.getString("time"));
        map.put("signInfo", jObject.getString("returnCode"));
        if (returnCode.equals("1")) {
        	// listData is stored only when returnCode is "1", so callers must check returnCode
        	// before reading it. It holds whatever AnalyticalBody builds from the body text.
        	map.put("listData", AnalyticalBody(context, jObject.getString("body")));
		}
      } catch (JSONException e) {
        e.printStackTrace();
        map = null;
      }
  
    } else {
      map = null;
    }
    	}catch (PackageManager.NameNotFoundException e) {
  		e.printStackTrace();
  		map = null;
  	}
    return map;
    }
     
     
}
