/*
 * Builds the signed request for each backend call, sends it, and turns the JSON reply into plain
 * maps that screens read. Each public method fills a body map with its fields, then
 * fixedParameters wraps that body with a method code, device and version details, a channel and a
 * signature made from the body's values sorted by key. The wrapped map goes to
 * DataInterface.requestWS or requestWS_NEW, and the returned text is read as a JSON object whose
 * returnCode and returnMsg, and usually time, are copied into the result. Only when returnCode is
 * "1" is the body read, either field by field or through AnalyticalBody (a list of records) and
 * AnalyticalBody1 (one merged record). Shared state comes from UskyApplication statics such as
 * sessionId, signKey, appId and USERINFO, so these must be set before the calls that read them.
 * SyncDatas is the one method that writes to a local SQLite table, page by page, and reports
 * progress through a Handler.
 */
package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.BufferActivity;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.common.util.TextUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.PackageInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import com.jalsalor.hponline.common.util.DateUtils;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.data.db.DBService;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static request helpers: each one assembles the signed parameter map for a service call,
 * sends it through the data interface, and turns the JSON reply into maps for the caller.
 */
public class GetDataMethod {
	/**
	 * 封装固定请求参数
	 * @param context
	 * @param MethodCode :接口编号
	 * @param mapBody :业务参数
	 * @return
	 * @throws PackageManager.NameNotFoundException
	 */
	private static  HashMap<String,Object> fixedParameters(Context context,String MethodCode,HashMap<String,String> mapBody) throws PackageManager.NameNotFoundException{
		// Picks the key that is appended before the second hash of the signature. The key is read
		// at call time, so a login that sets UskyApplication.signKey changes the signatures of
		// later calls. The session key is used only when both the body's sessionId and signKey are
		// non-empty. Bodies with no sessionId entry always fall back to the literal, and that
		// covers getAppId, newLogin, resetPass, getVipLevInfos and the other calls made before a
		// session exists.
		String key;
		if(mapBody.containsKey("sessionId")&&  // 参数包含sessionId字段且已有签名密钥时使用登录后的密钥
			!TextUtils.isEmpty(mapBody.get("sessionId"))&& !TextUtils.isEmpty(UskyApplication.signKey)){
			key=UskyApplication.signKey;
		}else{
			key="DEFAULT_SIGN_KEY_PLACEHOLDER";
		}
		// The wrapper is typed HashMap<String,Object> because it holds the caller's body map
		// itself under "body" next to plain strings. It is returned to the caller, so entries can
		// still be changed after signing, as register_new does when it replaces MVER.
		HashMap<String,Object> mapRequest = new HashMap<String, Object>();
		//请求参数,请求时间
		String	curTime = Constants.getCurTime();
		mapRequest.put("time", curTime);
		//手机唯一标示
		String IMEI=PublicUtil.getIMEI(context);
		mapRequest.put("imei", IMEI);
		//接口编号
		mapRequest.put("MethodCode", MethodCode);
		//业务参数
		mapRequest.put("body", mapBody);
		//签名信息ID
		String	id = PublicUtil.SerialNumber();
		// PublicUtil.SerialNumber is called once for each wrapper built, and its value goes out as
		// "id". JYdata calls it as well, separately, when it builds its own signature.
		mapRequest.put("id", id);
		mapRequest.put("APPID", UskyApplication.appId);
		mapRequest.put("MVER", PublicUtil.getversionCode(context));
		// The wrapper always says MTYPE "1". checkVersion puts its own MTYPE "4" into the body,
		// which leaves this wrapper entry as "1" and adds a second MTYPE inside "body" that
		// becomes part of the signature.
		mapRequest.put("MTYPE", "1"); //类型 ，一直传1
		mapRequest.put("APPVER", PublicUtil.getversionName(context));   //手机客户端版本号
		
		
		//将body参数排序后，拼成字符串
		List<Map.Entry<String, String>> mapsort=new ArrayList<Map.Entry<String, String>>(mapBody.entrySet());
		// Sorts the body entries by key with String.compareTo, which compares UTF-16 code units,
		// so upper-case keys come before lower-case ones. For the keys MTYPE, lnno and sessionId
		// the order is MTYPE, lnno, sessionId. Changing the comparator changes the signature of
		// every request, because the value string below follows this order.
		Collections.sort(mapsort, new Comparator<Map.Entry<String,String>>(){
			@Override
			public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
				return lhs.getKey().toString().compareTo(rhs.getKey());
			}
		});
		// Only the values are joined, with no separator and no key names. For that reason
		// {"a":"12","b":"3"} and {"a":"1","b":"23"} both give "123" and the same signInfo. Adding
		// a body field with an empty value changes nothing in the joined string.
		String ValueString="";
		for(int i=0;i<mapsort.size();i++){
			String v=mapsort.get(i).getValue();
			// A null value, which callers can pass straight from their parameters, becomes the
			// empty string. Without this line, string concatenation would add the four letters
			// "null" to the signed text.
			if(v==null || TextUtils.isEmpty(v))
				v="";
			// After the loop ValueString holds every value in key order. If the result is empty,
			// for example a body whose only value is "", signInfo is sent as an empty string and
			// no hash is made. Otherwise signInfo is the upper-cased MD5 of the joined string,
			// with the chosen key appended, hashed again and upper-cased, so the key takes part
			// only in the second round.
			ValueString=ValueString+v;
		}
		
		//生成签名
		if(TextUtils.isEmpty(ValueString))
			mapRequest.put("signInfo", "");
		else
			mapRequest.put("signInfo",
					   MD5.digest(MD5.digest(ValueString, "utf-8").toUpperCase() +  //将body全部参数合并，中间不加任何分隔    
								  key ,"utf-8").toUpperCase());
		// BufferActivity.black_box is a static that is read each time a request is built, so
		// whatever it holds at that moment goes with the call.
		mapRequest.put("black_box", BufferActivity.black_box);
		// A channel id that TextUtil.isEmptyRoNull reports as unset is replaced by "hpzx", and the
		// log line records which branch was taken. getAppId also sends Constants.ch_id inside the
		// body as it stands, with no fallback.
		if(TextUtil.isEmptyRoNull(Constants.ch_id)){
		    mapRequest.put("chid", "hpzx");
		    Log.d("GLO", "CH_ID : DEF_CH_ID");
		}else{
			mapRequest.put("chid",Constants.ch_id  );
		    Log.d("GLO", "CH_ID : " + Constants.ch_id );
		}
		
		//上送终端型号
		mapRequest.put("PMODEL", PublicUtil.getModel(context));
		//上送系统供应商
		mapRequest.put("PBRAND",PublicUtil.getBrand(context) );
		//上送系统版本号
		mapRequest.put("PVERSION", PublicUtil.getPVersion(context));
		// Logs only the method code and the body's key names, so the values stay out of this line
		// even though the caller's own log of the reply may contain them.
		HLog.d("GLO", MethodCode +" [body] : "+mapBody.keySet());
		return mapRequest;
	}
	
	 
	
	/**
	 * 解析BODY
	 * @param body
	 * @return
	 * @throws JSONException
	 */
	private static List<HashMap<String,String>> AnalyticalBody(Context context,String body) throws JSONException{
		// Turns a JSON array of objects into a list with one string map per element. It returns
		// null for null or empty text, since TextUtils.isEmpty treats null as empty, and also for
		// any text that does not start with '['. Callers that store the result under listData must
		// therefore expect null.
		if(TextUtils.isEmpty(body) || body==null)
			return null;
		List<HashMap<String,String>> list;
		// The check does not trim first, so text that begins with a space or with '{' is treated
		// as "not a list" and the method returns null.
		if(body.startsWith("[")){   //开闭合中括号
			list = new ArrayList<HashMap<String,String>>();
			// "[]" gives an empty list rather than null. An element that is not a JSON object
			// makes getJSONObject throw JSONException, so one bad element makes the caller discard
			// the whole reply.
			JSONArray jArray = NBSJSONArrayInstrumentation.init(body);  //[{},{},{}]
			if(jArray != null) {
			for(int i =0;i<jArray.length();i++){
				HashMap<String, String> itemmap = new HashMap<String, String>() ;
				//转JSONObject
				JSONObject objitem = jArray.getJSONObject(i);
				//遍历，添加
				Iterator<String> keys=objitem.keys();
				while(keys.hasNext()){
					String keystr=keys.next();
					// Copies every key with getString, which turns numbers and nested objects into
					// their JSON text and turns a JSON null into the text "null". That is why the
					// description checks below also compare against "null".
					itemmap.put(keystr, objitem.getString(keystr));
				}
				//组装新的字段
				if(objitem.has("LN_STS") && objitem.has("LN_STS_DESC")){
					String LN_STS_DESC=objitem.getString("LN_STS_DESC");
					if(TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC))
						LN_STS_DESC=DataUtil.LN_STS(context,objitem.getString("LN_STS"));
					itemmap.put("LN_STS_DESC", LN_STS_DESC);
				}
				//组装新的字段
				if(objitem.has("LN_TERM_UNIT") && objitem.has("LN_TERM_UNIT_DESC")){
					String LN_TERM_UNIT_DESC=objitem.getString("LN_TERM_UNIT_DESC");
					if(TextUtils.isEmpty(LN_TERM_UNIT_DESC) || "null".equalsIgnoreCase(LN_TERM_UNIT_DESC))
						LN_TERM_UNIT_DESC=DataUtil.DATA_QXDW(context,objitem.getString("LN_TERM_UNIT"));
					itemmap.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC);
				}
				list.add(itemmap);
				}
				// The return inside the array branch is the only way to get a list back. Every
				// other path reaches the null below.
				return list;
			}
		}
		list = null;
		return list;
	} 
	/**
	 * 解析没有带[]的BODy
	 * @param body
	 * @return
	 * @throws JSONException
	 */
	private static HashMap<String,String> AnalyticalBody1(Context context,String body) throws JSONException{

			// Flattens a reply body into one string map. For an array, each element writes into
			// the same map, so [{"a":"1"},{"a":"2","b":"3"}] gives {a=2, b=3}, and later elements
			// overwrite keys set by earlier ones. Any other text is parsed as one object. The
			// result is never null, and an empty array gives an empty map.
			HashMap<String, String> itemmap = new HashMap<String, String>() ;
			// There is no null guard before startsWith, so body must be non-null. Every caller
			// passes the result of getString, which throws rather than returning null.
			if(body.startsWith("[")){
				JSONArray jArray = NBSJSONArrayInstrumentation.init(body);
				if(jArray != null) {
					for(int i =0;i<jArray.length();i++){
						//转JSONObject
						JSONObject objitem = jArray.getJSONObject(i);
						//遍历，添加
						Iterator<String> keys=objitem.keys();
						while(keys.hasNext()){
							String keystr=keys.next();
							itemmap.put(keystr, objitem.getString(keystr));
						}
						//组装新的字段
						if(objitem.has("LN_STS") && objitem.has("LN_STS_DESC")){
							String LN_STS_DESC=objitem.getString("LN_STS_DESC");
							if(TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC))
								LN_STS_DESC=DataUtil.LN_STS(context,objitem.getString("LN_STS"));
							itemmap.put("LN_STS_DESC", LN_STS_DESC);
						}
						//组装新的字段
						if(objitem.has("LN_TERM_UNIT") && objitem.has("LN_TERM_UNIT_DESC")){
							String LN_TERM_UNIT_DESC=objitem.getString("LN_TERM_UNIT_DESC");
							if(TextUtils.isEmpty(LN_TERM_UNIT_DESC) || "null".equalsIgnoreCase(LN_TERM_UNIT_DESC))
								LN_TERM_UNIT_DESC=DataUtil.DATA_QXDW(context,objitem.getString("LN_TERM_UNIT"));
							itemmap.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC);
						}
					}
				}
			}else{
				//创建JSONObject类似于{}
				JSONObject obj = NBSJSONObjectInstrumentation.init(body);
				//遍历，添加
				Iterator<String> keys=obj.keys();
				while(keys.hasNext()){
					String keystr=keys.next();
					itemmap.put(keystr, obj.getString(keystr));
				}
				//组装新的字段
				if(obj.has("LN_STS") && obj.has("LN_STS_DESC")){
					String LN_STS_DESC=obj.getString("LN_STS_DESC");
					if(TextUtils.isEmpty(LN_STS_DESC) || "null".equalsIgnoreCase(LN_STS_DESC))
						LN_STS_DESC=DataUtil.LN_STS(context,obj.getString("LN_STS"));
					itemmap.put("LN_STS_DESC", LN_STS_DESC);
				}
				//组装新的字段
				if(obj.has("LN_TERM_UNIT") && obj.has("LN_TERM_UNIT_DESC")){
					String LN_TERM_UNIT_DESC=obj.getString("LN_TERM_UNIT_DESC");
					if(TextUtils.isEmpty(LN_TERM_UNIT_DESC) || "null".equalsIgnoreCase(LN_TERM_UNIT_DESC))
						LN_TERM_UNIT_DESC=DataUtil.DATA_QXDW(context,obj.getString("LN_TERM_UNIT"));
					itemmap.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC);
				}
			
			}
		// Callers merge this map into their result with putAll, so a body field named returnCode,
		// returnMsg or time overwrites the status value already copied from the top of the reply.
		return itemmap;
	} 


	
	//领取红包
	/**
	 * @param context
	 * @param lnno 借款标编号
	 * @return
	 */
	public static HashMap<String, Object> OpenHB(
			Context context,
			String lnno) {
		// The map starts as null and is created only when a non-empty reply arrives. An empty
		// reply and a parse failure therefore both give the caller null.
		HashMap<String, Object> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("lnno", lnno);
			mapBody.put("sessionId", UskyApplication.sessionId);
			// Reads the name from UskyApplication.USERINFO, which must already be set. Only
			// NameNotFoundException is caught around this block, so a null USERINFO escapes to the
			// caller as an exception.
			mapBody.put("cinm", UskyApplication.USERINFO.getCi_nm());
			HashMap<String, Object> mapRequest = fixedParameters(context,"RM001",mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				HLog.d("openhb", "领取红包"+result);
				map = new HashMap<String, Object>();
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					// "body" must be a JSON array here, because getJSONArray throws for any other
					// type. When it throws, the catch below sets the result to null, even though
					// returnCode and returnMsg were already copied.
					JSONArray obj=jObject.getJSONArray("body");
					if(obj!=null && obj.length()>0){
						// Only the first element of the body array is read. HAS_RED_PACKET is
						// required, while OPEN_PACKET_AMT is copied only when the element has it.
						JSONObject obj1=obj.getJSONObject(0);
						//是否成功
						map.put("HAS_RED_PACKET", obj1.getString("HAS_RED_PACKET"));
						if(obj1.has("OPEN_PACKET_AMT"))
							map.put("OPEN_PACKET_AMT", obj1.getString("OPEN_PACKET_AMT"));
						// The ranking list and packet details are read only for returnCode "1".
						// PACKETDTL goes through AnalyticalBody, so it is null unless its text is
						// an array, and PACKETINFO is flattened into one map. For any other code
						// the caller still receives HAS_RED_PACKET.
						if(returnCode.equals("1")){
							//土豪排行
							map.put("listData", AnalyticalBody(context,obj1.getString("PACKETDTL")));
							//红包信息
							map.put("PACKETINFO", AnalyticalBody1(context,obj1.getString("PACKETINFO")));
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
	 * 红包领取
	 * @param sysIPNo
	 * @return
	 */
	public static HashMap<String, String> ReceiveHPBMore(
			Context context,String strtlrid, String sysIPNo) {
		// Like OpenHB, the map stays null until a non-empty reply arrives. Only the three status
		// fields are copied and the body is never read, so the caller has to judge the claim by
		// returnCode alone.
		HashMap<String, String> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The identifier list is sent as one string under "plnos", so the whole string,
			// whatever separators it holds, becomes a single value in the signature.
			mapBody.put("plnos", sysIPNo);
			mapBody.put("sessionId", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context,"HPB03",mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				map = new HashMap<String, String>();
				HLog.d("ReceiveHPB\t用户领取合拍币", ""+result);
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
			}

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * 投资券列表接口
	 * @param context
	 * @param strtlrid
	 * @param status  可使用0.已使用1已过期2.
	 * @return
	 */
	public static HashMap<String, Object> InvestmentSecurities(
			Context context,String strtlrid,String status,String pageno) {
		// Lists coupons for the session, one page at a time. Status "0" is parsed field by field
		// and filtered, while other statuses keep every field through AnalyticalBody.
		HashMap<String, Object> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("status", status);
			mapBody.put("pageno", pageno);
			// The page size is fixed at 10 in the body, so callers choose only the page number.
			mapBody.put("pagesize", "10");
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM052",mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				map = new HashMap<String, Object>();
				HLog.d("InvestmentSecurities 投资券列表接口", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if(returnCode.equals("1")){
						// Status "0" is matched without regard to case and takes the hand-built
						// path. A non-empty reply with returnCode "1" then always leaves listData
						// set, though possibly to an empty list.
						if("0".equalsIgnoreCase(status)){
							//可用投资券需求特殊处理
							JSONArray jArray = jObject.getJSONArray("body");
							ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String,String>>() ;
							if(jArray != null){
								for(int i =0;i<jArray.length();i++){
									HashMap<String, String> itemmap ;
									JSONObject jO = (JSONObject) jArray.opt(i);
									// Coupons whose hpbSts is "8" are dropped, so a page of 10
									// records can produce fewer than 10 rows. A short page does
									// not mean the list has ended.
									if("8".equalsIgnoreCase(jO.getString("hpbSts")))
										continue;
									// Each of the thirteen fields is read with getString, so a
									// coupon that lacks any of them throws JSONException and the
									// whole result becomes null, not just that row.
									itemmap=new HashMap<>();
									//券号
									itemmap.put("ciHpbNo", jO.getString("ciHpbNo"));
									//金额
									itemmap.put("valBal", jO.getString("valBal"));
									//天数
									itemmap.put("hpbValidays", jO.getString("hpbValidays"));
									//规则
									itemmap.put("useRuleDec", jO.getString("useRuleDec"));
									//来源
									itemmap.put("source", jO.getString("source"));
									//开始日期
									itemmap.put("begTs", jO.getString("begTs"));
									//结束日期
									itemmap.put("useTs", jO.getString("useTs"));
									//使用金额
									itemmap.put("useAmt", jO.getString("useAmt"));
									//投资金额
									itemmap.put("lnNm", jO.getString("lnNm"));
									//使用码
									itemmap.put("useSts", jO.getString("useSts"));
									//狀態碼
									itemmap.put("hpbSts", jO.getString("hpbSts"));
									//优惠劵使用区间最小投资金额
									itemmap.put("limitBegin", jO.getString("limitBegin"));
									//优惠劵使用区间最大投资金额
									itemmap.put("limitEnd", jO.getString("limitEnd"));
									listdata.add(itemmap);
								}
								map.put("listData", listdata);
							// Returning here has the same effect as falling through to the final
							// return, because the map is already complete.
							return map;
							}
						}else{
							// Statuses other than "0" keep every field the server sends, under its
							// own key, and listData may be null when the body is not an array.
							map.put("listData", AnalyticalBody(context, jObject.getString("body")));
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
	 * 可投资券列表
	 * @param context
	 * @param strtlrid
	 * @param lnno
	 * @return
	 */
	public static HashMap<String, Object> CanInvestmentSecurities(
			Context context,String strtlrid,String lnno) {
		// Asks which coupons apply to one loan, identified by lnno, and stores the AnalyticalBody
		// list under listData. Like the methods above, the map is created only after a non-empty
		// reply.
		HashMap<String, Object> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("lnno", lnno);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM053",mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				map = new HashMap<String, Object>();
				HLog.d("CanInvestmentSecurities\t可投资卷列表接口", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					if(returnCode.equals("1")){
						map.put("listData", AnalyticalBody(context, jObject.getString("body")));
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
	 * 债权直通接口
	 * 
	 * 获取记录
	 * @param context
	 * @param strtlrid
	 * @param acno
	 * @param money
	 * @param type
	 * @return
	 */
	public static HashMap<String, String> RecordInterface(
			Context context,String strtlrid,String acno,
			String money,String type) {
		// The signInfo entry in the result is a copy of returnCode, not the reply's own signInfo
		// field, and most methods below follow the same pattern. Only getLoanDetails and getAppId
		// copy the reply's real signInfo.
		HashMap<String, String> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("acno", acno);
			mapBody.put("money", money);
			mapBody.put("type", type);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM051",mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				map = new HashMap<String, String>();
				HLog.d("getmynews", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if(returnCode.equals("1")){
						// The flattened body is merged into the same map as the status fields, so
						// the caller reads body values directly by their server key names.
						map.putAll(AnalyticalBody1(context,jObject.getString("body")));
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
	 * 身份查询
	 * @param context
	 * @param strtlrid
	 * @return
	 */
	public static HashMap<String, String> IentityJudge(
			Context context,String strtlrid) {
		// Sends only the session, under method UM050. On success the flattened body is merged in
		// next to the status fields, so identity fields are read by their server names.
		HashMap<String, String> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM050",mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if (result != null && !TextUtils.isEmpty(result)) {
				map = new HashMap<String, String>();
				HLog.d("IentityJudge", ""+result);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if(returnCode.equals("1")){
						map.putAll(AnalyticalBody1(context,jObject.getString("body")));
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
	 * 债转标投资
	 * @param context
	 * @param strtlrid
	 * @param lnno
	 * @param bid_amt
	 * @param pwd
	 * @param useamt
	 * @param cihpbno
	 * @return
	 */
	public static HashMap<String, Object> debteQuityInvestment(
			Context context,String strtlrid,String lnno,String bid_amt,String pwd,String useamt,String cihpbno) {
		HashMap<String, Object> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("lnno", lnno);
			mapBody.put("bid_amt", bid_amt);
			// The password is hashed with MD5.crypt and upper-cased before it goes into the body,
			// so it is the hash that is sent and that takes part in the signature.
			mapBody.put("pwd", MD5.crypt(pwd).toUpperCase());
			mapBody.put("useamt", useamt);
			mapBody.put("cihpbno", cihpbno);
			HashMap<String, Object> mapRequest = fixedParameters(context,"IM012",mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			if(result != null && !TextUtils.isEmpty(result)) {
				map = new HashMap<String, Object>();
				HLog.d("债转标投资 debteQuityInvestment",""+result);
				try{
					JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);  //操作结果
					map.put("returnMsg", jObject.getString("returnMsg"));
					map.put("time", jObject.getString("time"));
					map.put("signInfo", jObject.getString("returnCode"));
					if (returnCode.equals("1")) {
						map.putAll(AnalyticalBody1(context, jObject.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					map = null;
				}
			}
		}catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
			map = null;
		}
		return map;			
	}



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
        // This method starts with a non-null map, unlike the ones above. The else branch below is
        // what turns an empty reply into null.
        HashMap<String, String> map = new HashMap<>();
        try {
            HashMap<String, String> mapBody = new HashMap<>();
            mapBody.put("sessionId", strtlrid);
            mapBody.put("msg_no", msg_no);
            // The read status is sent exactly as the caller gives it. The reply's body is merged
            // only when returnCode is "1".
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
        // Message pages use the caller's page size. listData holds the AnalyticalBody result and
        // can be null when the body is not an array.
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
            // An empty z_ln_no is replaced by ln_no, so ln_no "L1" with z_ln_no "" sends "L1"
            // under both keys. This affects the signature, because the value now appears twice in
            // the joined string.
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
                    // No time entry is copied here, so callers get only returnCode, returnMsg and
                    // the merged body fields.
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
            // htxtyp is always empty. An empty value adds nothing to the signed string, but its
            // key still goes out in the body.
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
                        // The body is an array whose first element carries the totals and the
                        // record list. CZAMT and TXAMT are stored under CTX_AMT and DTX_AMT, the
                        // same keys getFundFlow uses, and that element's List text becomes
                        // listData.
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
                        if (jArray != null) {
                            // The body is expected to hold at least one element. Any of CZAMT,
                            // TXAMT or List missing from it throws JSONException, and the whole
                            // result becomes null.
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            map.put("CTX_AMT", jO.getString("CZAMT"));
                            map.put("DTX_AMT", jO.getString("TXAMT"));
                            map.put("listData", AnalyticalBody(context, jO.getString("List")));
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
            // The login password is hashed with MD5.crypt and upper-cased before sending. Only the
            // status fields come back, so success means returnCode "1".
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
            // All sixteen fields plus the session go into the signed body. Any of them left null
            // by the caller is signed as an empty string but still sent under its key.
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

                        // On success the first element of the body array supplies IS_CK_ID and
                        // USR_ID. Both are required, and a missing one turns the whole result into
                        // null.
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


            // The card number and test amount go out under method UM035. Only the status fields
            // come back.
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
            // The body holds no sessionId, so fixedParameters signs this request with the fixed
            // key, whatever session is active.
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
                            // Item is a second array nested, as text, inside the first body
                            // element. Each of its entries contributes four required fields, and
                            // the list is stored under the lower-case key "datalist", not
                            // "listData".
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
            // The app id is also put into the body here, so it is signed as well as being sent as
            // the wrapper's APPID. With no sessionId, the fixed key is used.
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

            // The type is fixed at "1". On success the first body element's TXN_CD is copied,
            // which later calls such as resetPass and SetTransaPass take back as txn_cd.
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
                    // Unlike most methods, this copies the reply's own signInfo field. A reply
                    // without that field throws JSONException, and the whole result becomes null.
                    map.put("signInfo", jObject.getString("signInfo"));
                    if ((returnCode.equals("1"))) {//成功
                        JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));

                        if (jArray != null) {
                            JSONObject jO = (JSONObject) jArray.opt(0);
                            // Twelve amount and extension fields are read from the first body
                            // element, all of them required, so a missing one discards the entire
                            // reply.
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


	/**
	 * 提前还款
	 */
	public static HashMap<String, String> applyRepay(Context context, String curTime, String strtlrid, String trm,
			String lnno, String payamt, String rtnsts) {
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
					String returnCode = jObject_a.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg", jObject_a.getString("returnMsg"));
					map.put("time", jObject_a.getString("time"));
					map.put("signInfo", jObject_a.getString("returnCode"));

					// On success nothing from the body is copied. The caller sees only returnCode,
					// returnMsg, time and signInfo.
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
	 * 提前结清试算
	 */
	public static HashMap<String, String> earlyRepayBudget(Context context, String curTime, String strtlrid, String lnno, String rtnsts) {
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
							JSONObject jo = (JSONObject) jA.opt(0);
							// Eleven fee and amount fields come from the first body element.
							// getString throws when a key is absent, so PROJECTCHARGE is required
							// just like the rest, even with the check around it.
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
			// The application date is the device's current date formatted as yyyy-MM-dd at call
			// time, and it enters the signature together with the loan fields.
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
							// The body is an array whose first element is itself an array of
							// records, which explains the JSONArray cast. Each record supplies
							// eleven required fields.
							JSONArray ja = (JSONArray) jArray.opt(0);
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo_a = (JSONObject) ja.opt(i);

									HashMap<String, String> mapList = new HashMap<String, String>();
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
								// listData is set only when the inner array exists. Otherwise the
								// caller gets the status fields with no listData key.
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
				// Parsing has no inner try block here. A JSONException reaches the outer catch,
				// which sets the result to null, while a NameNotFoundException is only printed and
				// the empty map is returned.
				JSONObject jObject_a = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject_a.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject_a.getString("returnMsg"));
				map.put("time", jObject_a.getString("time"));
				map.put("signInfo", jObject_a.getString("returnCode"));

				if (returnCode.equals("1")) {

					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject_a.getString("body"));
					if (jArray != null) {
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject jo_a = (JSONObject) jArray.opt(i);

							HashMap<String, String> mapList = new HashMap<String, String>();
							// Seventeen fields per record are copied under the server's own
							// mixed-case names, such as CLnSts and lnPrcSTs, and each one is
							// required.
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
						// This early return gives the same map the final return would give. It is
						// kept distinct from the null produced by an empty reply.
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

						// The result replaces the pre-built empty list and may be null when the
						// body is not an array. Callers have to check listData for null, not only
						// for size.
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
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> mapBody;
		try {
			
			mapBody = new HashMap<String, String>();
			// Both type filters are sent empty, and the page number goes out under the key
			// "pagno". The caller's pageno parameter only supplies the value.
			mapBody.put("htxtyp", "");
			mapBody.put("txtype", "");
			mapBody.put("sessionId", strtlrid);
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
							JSONObject jo_a = (JSONObject) jArray.opt(0);

							// The totals use the server names CTX_AMT and DTX_AMT directly, which
							// matches the keys RechargeWithdrawalRecord produces from CZAMT and
							// TXAMT.
							map.put("CTX_AMT", jo_a.getString("CTX_AMT"));
							map.put("DTX_AMT", jo_a.getString("DTX_AMT"));

							JSONArray ja = NBSJSONArrayInstrumentation.init(jo_a.getString("List"));
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									HashMap<String, String> mapList = new HashMap<String, String>();
									// Ten required fields are copied from each record in the first
									// element's List array.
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
	 * @functionName:申请提现
	 */
	public static HashMap<String, String> applyWithDraw(Context context, String curTime, String strtlrid,String withdrawalamount,
			String feeamt,String acsts,String acno,String trspwd,String prvcd,String ctycd,String bchno,String bchnm,
			String mbphn,String crdno,String isFree,String payIntegral) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("withdrawalamount", withdrawalamount);
			mapBody.put("feeamt", feeamt);
			mapBody.put("acsts", acsts);
			mapBody.put("acno", acno);
			// The transaction password is sent exactly as the caller passes it. No hashing is
			// applied in this method.
			mapBody.put("trspwd", trspwd);
			mapBody.put("prvcd", prvcd);
			mapBody.put("ctycd", ctycd);
			mapBody.put("bchno", bchno);
			mapBody.put("bchnm", bchnm);
			mapBody.put("crdno", crdno);
			mapBody.put("mbphn", mbphn);
			mapBody.put("isFree", isFree);
			mapBody.put("payIntegral", payIntegral );
			

			HashMap<String, Object> mapRequest = fixedParameters(context, "UM026", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			// An empty reply returns null at once. From here on, failures also return null
			// directly instead of clearing the map.
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("applyWithDraw", result + "");
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg", jObject.getString("returnMsg"));
				map.put("time", jObject.getString("time"));
				map.put("signInfo", jObject.getString("returnCode"));
				// The body is parsed when returnCode is "1", but none of its fields are copied
				// into the result.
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
			

			// Unbinding sends the session and card number under UM028 and reports only the status
			// fields.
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

			// The ten card and branch fields are signed together with the session. Null parameters
			// are signed as empty strings.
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
				if (returnCode.equals("1")) {
					JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
					if (jArray != null) {
						// Each item contributes ID, TITLE, CONTENT, LVERIFYTIME and COMEFROM, all
						// required.
						for (int i = 0; i < jArray.length(); i++){
							HashMap<String, String> mapList = new HashMap<String, String>();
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
			// The body's IMEI key is upper-case, while the wrapper's is lower-case "imei", so both
			// entries are sent and the body copy is signed.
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
						// Six fields are renamed to lower-case keys, such as ID to "id" and
						// CREATETIME to "createtime", and every one of them is required.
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
			mapBody.put("MVER", PublicUtil.getversionCode(context));
			// MVER and MTYPE sit inside the signed body here, separate from the wrapper's own MVER
			// and MTYPE "1" that fixedParameters adds.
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
						// VERMSG first receives the raw JSON text of the array through getString,
						// and the readable text built below then overwrites it.
						map.put("DOWNURL", jo.getString("DOWNURL"));
						map.put("VERMSG", jo.getString("VERMSG"));
						map.put("MVER", jo.getString("MVER"));
						map.put("MTIME", jo.getString("MTIME"));
						map.put("UPTYPE", jo.getString("UPTYPE"));
						 String VERMSG = "";
						 // VERMSG must be an array. For VERNAME "2.1", entries {SORT 1, MSG "a"}
						 // and {SORT 2, MSG "b"}, and VERSIZE "12", the result is
						 // "2.1新特性:\n1.a\n2.b\n安装包大小:12MB".
						 JSONArray msgarray = jo.getJSONArray("VERMSG");
						 if (msgarray != null) {
						 VERMSG = VERMSG +jo.getString("VERNAME")+ "新特性:\n";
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
				// The body is read for returnCode "0" as well as "1", so isact and actmsg reach
				// the caller on that code too.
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
			// This "key" body field is an ordinary signed value. It is not the signing key chosen
			// in fixedParameters.
			mapBody.put("key", key);
			

			HashMap<String, Object> mapRequest = fixedParameters(context, "UM021", mapBody);

			String result = DataInterface.requestWS(context, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("verifyPhoneNo", result + "");
			try {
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
			mapBody.put("userid", userid);
			mapBody.put("get_amt", get_amt);
			mapBody.put("ac_no", ac_no);
			mapBody.put("smstype", smstype);
			mapBody.put("mobile", mobile);
			mapBody.put("type", type);
			mapBody.put("sessionId", strtlrid);
			// Method code "104" is shared with getCaptcha, which builds its body differently. Here
			// ac_no and get_amt are always sent.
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

	// 投标记录查询
	public static HashMap<String, Object> getBidRecord(Context context,
			String curTime, String strtlrid, String lnno, String pageno,
			String pagesize) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> mapList = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			// Only getPackageInfo can raise NameNotFoundException here, and the catch turns that
			// into a null result.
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
					if (returnCode.equals("1")) {
				         JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						// The caller receives the status fields without listData when the parsed
						// array is null.
						if (jArray == null) {
							return map;
						}
						for (int i = 0; i < jArray.length(); i++) {
							mapList = new HashMap<String, String>();
							JSONObject jo = (JSONObject) jArray.opt(i);
							// Six required fields come from each bid record.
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
			// The page size goes out under "recnum" rather than "pagesize".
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
							// BID_TOT_AMT is stored as BID_AMT, so this list has the same keys as
							// getBidRecord's and both can feed one adapter.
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
							jO = (JSONObject) jArray.opt(0);
							// Four amounts are renamed to pinyin-style keys: SRP_PRN_AMT becomes
							// daisze, HP_AC_BAL becomes zicze, VAL_BAL becomes keyye and FRZ_AMT
							// becomes dongjje.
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
			// Sixteen work fields plus the session go into the signed body.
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
					// Both branches return the same map. Success is read from returnCode by the
					// caller.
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
			// The version fields are copied into the body as well, so they are signed here, unlike
			// the wrapper copies that fixedParameters adds.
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
			String Occ, String PrvCd, String CtyCd, String ZoneCd, String Addr,
			String housingcode, String marriagecode) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The CiNo argument is what goes out as sessionId. The fifteen profile fields,
			// including the PHOTO text, are all joined into the signed string.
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
			mapBody.put("housingcode", housingcode);
			mapBody.put("marriagecode", marriagecode);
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
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// There is no sessionId, so the fixed key signs this call. The password is sent as
			// given.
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
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, String> mapList = new HashMap<String, String>();
		List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("pageno", pageno);
			mapBody.put("status", status);
			// The page size is fixed at 10.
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
							// Ten required fields come from each referral record.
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
			// The reply is logged before the null check, so an empty reply still leaves a log
			// line.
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
		// The map is created at the start of the try. A null result therefore means an empty reply
		// or a parse failure, never an unbuilt map.
		HashMap<String, Object> map = null;
		try {
			map = new HashMap<String, Object>();
			HashMap<String, Object> resultMap = new HashMap<String, Object>();
			List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
			
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", sessionId);
			mapBody.put("pageno", pageno);
			HashMap<String, Object> mapRequest = fixedParameters(context,
					"UM014", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
			HLog.d("getRecommandFriends", result + "");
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
						for (int i = 0; i < jArray.length(); i++) {
							HashMap<String, String> mapList = new HashMap<String, String>();
							JSONObject jo = (JSONObject) jArray.opt(i);
							// Six required fields come from each friend record, and all of them
							// are listed in the Javadoc above.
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
	
	
	
	/**
	 * Sends UM013 with the session and a code, and adds the first body element's url to the status
	 * fields. A null parsed array returns the status fields alone.
	 */
	public static HashMap<String, String> getQRUrl(Context context, String time, String sessionId, String code){
		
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
							// The server's bchNo field is stored under BCH_NO. The other fourteen
							// fields keep their server names.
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
			// The session comes from UskyApplication.sessionId, not from a parameter, so the
			// caller must already be logged in.
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("acno", acno);
			HashMap<String, Object> mapRequest = fixedParameters(context, "UM039", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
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
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("acno", acno);
			// The amount goes out under "money". The body is flattened without checking
			// returnCode, so a failed reply's body fields are merged too.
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
			// Both passwords are sent as given. The empty success branch means callers see only
			// the status fields.
			mapBody.put("oldpwd", oldpwd);
			mapBody.put("newpwd", newpwd);
			mapBody.put("sessionId", sessionId);
			
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM006", mapBody);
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
			
			// Changes the trade password through UM007 with the same body shape and result
			// handling as modifyLoginPass.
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
			// crdNo and txnCd are sent under crd_no and txn_cd. txn_cd is the code returned by an
			// earlier verification-code call.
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
			// Uses code UM033, the same as checkCaptcha. This version adds sessionId, so it is
			// signed with the session key while checkCaptcha uses the fixed key.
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
			// The new nickname and the session go under UM005, and only the status fields are
			// returned.
			mapBody.put("nickname", newNickName);
			mapBody.put("sessionId", sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(context,"UM005", mapBody);
			String result = DataInterface.requestWS(context, mapRequest);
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
						// On success the profile body is flattened into the result under its
						// server key names.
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
							JSONObject jsonObj = (JSONObject) jArray.opt(0);
							// opt(0) returns null for an empty array, and this check lets such a
							// reply return only the status fields.
							if (jsonObj != null) {

								// Four camel-case fields are renamed to upper-case keys, such as
								// levelNo to LEVEL_NO.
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

	/**
	 * Sends UL002 with a level number and integral. There is no sessionId, so the fixed key signs
	 * it.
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
						JSONArray jArray = NBSJSONArrayInstrumentation.init(
								jObject.getString("body"));
						if (jArray != null) {
							
							JSONObject jsonObj = (JSONObject) jArray.opt(0);
							if (jsonObj!=null) {
								//当前等级权益
								if (jsonObj.has("rights")) {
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
	 * Fetches IM017 details for one loan and merges the flattened body into the status map.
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
	 * Fetches IM002 details and splits the first body element into three parts: mapBorrowInfo,
	 * mapInfoByPayer and listData from LNTPAYPLAN.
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
						JSONArray arryArray = jObject.getJSONArray("body");
						if (arryArray != null && arryArray.length() > 0) {
							JSONObject jobj = arryArray.getJSONObject(0);
							
							// BORROWINFO holds a JSON object encoded as text, so it is parsed
							// again before its fields are read.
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

							
							
							// The raw description stored just above is replaced here. An empty or
							// "null" value falls back to DataUtil.LN_STS's text for LN_STS.
							String LN_STS_DESC=jBorrowInfo.getString("LN_STS_DESC");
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

					
							// FEE_RATE and SIGN_VENDOR are copied only when present. Most other
							// borrow fields are required.
							if (jBorrowInfo.has("FEE_RATE")) {
								mapBorrowInfo.put("FEE_RATE",jBorrowInfo.getString("FEE_RATE"));
							}
					
							if  (jBorrowInfo.has("SIGN_VENDOR")) {
								mapBorrowInfo.put("SIGN_VENDOR",jBorrowInfo.getString("SIGN_VENDOR"));
							}
							mapBorrowInfo.put("LN_TERM_UNIT", jBorrowInfo.getString("LN_TERM_UNIT"));
							String LN_TERM_UNIT_DESC=jBorrowInfo.getString("LN_TERM_UNIT_DESC");
							if(TextUtils.isEmpty(LN_TERM_UNIT_DESC)||"null".equalsIgnoreCase(LN_TERM_UNIT_DESC)){
								LN_TERM_UNIT_DESC=DataUtil.DATA_QXDW(context,jBorrowInfo.getString("LN_TERM_UNIT"));
							}
							mapBorrowInfo.put("LN_TERM_UNIT_DESC",LN_TERM_UNIT_DESC);

							mapBorrowInfo.put("SECTION",jBorrowInfo.getString("SECTION"));
							
							// The red-packet fields default to "" when missing, so callers can
							// read them without a null check.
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

							
							
							// INFOBYPAYER is a second object encoded as text. Nine of its fields
							// are required and three are optional.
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
							// A fresh map is made for each plan row. Five fields are read per
							// term.
							HashMap<String, String> mapList = new HashMap<String, String>();
							if (ja != null) {
								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = (JSONObject) ja.opt(i);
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

          // The body must be an array. Only its first element is read, for three optional parts.
          JSONArray jsonbody = jObject.getJSONArray("body");
          if (jsonbody != null && jsonbody.length() > 0) {

            JSONObject jobj = jsonbody.getJSONObject(0);
            if (jobj.has("projectDtl")) {
              // projectDtl and payerTxnDtl are flattened into maps, while qualList becomes a list.
              // A missing part leaves its key out of the result.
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
     	      // There is no sessionId, so the fixed key signs this guarantee query.
     	      mapBody.put("lnno",lnno);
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
	                
	                JSONArray jsonbody = jObject.getJSONArray("body");
	                if (jsonbody != null && jsonbody.length() > 0) {
              
                    JSONObject jobj = jsonbody.getJSONObject(0);
          	       // assuDtl is flattened and assuQualList is listed. Each is stored only when the
          	       // first element has it.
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
        	// listData holds the plan rows as AnalyticalBody produces them, or null for a
        	// non-array body.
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


	/**
	 * 待投项目列表查询接口
	 * @param curTime 当前时间，二次请求时用到
	 * @param pageno 页码
	 * @param strtlrid 会话ID
	 * @param type 查询类型
	 */
	public static HashMap<String, Object> getInvestList(Context context, String curTime, String pageno, String strtlrid, String type){
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();			
			mapBody.put("pageno", pageno);  //页码			
			// This overload calls IM001, with a fixed page size of 10, while the nine-parameter
			// getInvestList calls UM034.
			mapBody.put("pagesize", "10");       //每页数量
			mapBody.put("sessionId", strtlrid); // 会话ID
			mapBody.put("type", type);        //查询类型
			requestMap = fixedParameters(context, "IM001", mapBody);

			String json = DataInterface.requestWS(context, requestMap);
			if (json != null && !TextUtils.isEmpty(json)){	
				HLog.d("getInvestList", json + "");
				try {
					JSONObject jo = NBSJSONObjectInstrumentation.init(json);
					// The local named signInfo actually holds returnCode, and the result's
					// signInfo entry copies it.
					String signInfo = jo.getString("returnCode");					
					map.put("returnCode", jo.getString("returnCode"));
					map.put("returnMsg", jo.getString("returnMsg"));				
					map.put("time", jo.getString("time"));			
					map.put("signInfo", jo.getString("returnCode"));			
					if (signInfo.equals("1")){
						map.put("listData", AnalyticalBody(context, jo.getString("body")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}else{
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return map;
		
	}
	
	/**
	 * 取得APPID接口
	 * @param curTime 当前时间，二次请求时用到
	 * @param phoneNo 手机号
	 */
	public static HashMap<String, String> getAppId(Context context, String curTime, String phoneNo){
		HashMap<String, String> map = new HashMap<String, String>();
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			String imei = PublicUtil.getIMEI(context);
			// The body holds no sessionId, so the call is signed with the fixed key. ch_id goes
			// out as it stands, with no fallback.
			mapBody.put("IMEI", imei);
			mapBody.put("MVER", PublicUtil.getversionCode(context));
			mapBody.put("MTYPE", "1");
			mapBody.put("APPVER", PublicUtil.getversionName(context));
			mapBody.put("ch_id", Constants.ch_id);
			requestMap = fixedParameters(context, "101", mapBody);

		
			String json = DataInterface.requestWS(context, requestMap);
			if (json != null && !TextUtils.isEmpty(json)){				
				HLog.d("getAppId", "getAppId : " + json);
				try {
					JSONObject jo = NBSJSONObjectInstrumentation.init(json);
					// Unlike most methods, this copies the reply's own id and signInfo fields.
					map.put("id", jo.getString("id"));
					map.put("returnCode", jo.getString("returnCode"));
					map.put("returnMsg", jo.getString("returnMsg"));				
					map.put("time", jo.getString("time"));			
					map.put("signInfo", jo.getString("signInfo"));
					JSONArray ja = NBSJSONArrayInstrumentation.init(jo.getString("body"));
					System.out.println("ja = ----------------" + ja.length());
					if (ja != null && ja.length() > 0){
						// The app id comes from the first body element, and only when the array is
						// non-empty.
						map.put("appid", ((JSONObject)ja.opt(0)).getString("appid"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}else{
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return map;
		
	}
	
	/**
	 * 数据同步接口
	 * @param curTime 当前时间，二次请求时用到
	 * @param appid 
	 * @param pagesize
	 * @param pageno 起始页码
	 */
	public static void SyncDatas(Context context, String curTime, String appid, int pagesize,int pageno, Handler handler){
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		// Walks method 103 page by page and mirrors each returned record into TBL_APP_BASEDATA. It
		// blocks the calling thread until every page is handled, and progress goes to the handler.
		DBService db = new DBService(context);
		SQLiteDatabase dbs = db.openDatabase();
		long s = System.currentTimeMillis();
		// 取本地基础数据的最后更新时间，没有则从默认时间开始同步
		String lastTime = "2000-01-01 00:00:00";
		// max(flasttime) makes the sync incremental, so only records changed after the newest
		// stored time are requested. A missing or empty value falls back to the default start
		// time.
		List<HashMap<String, String>> maps = db.query("select max(flasttime) as lasttime from TBL_APP_BASEDATA", dbs);
		if (maps != null && maps.size() > 0) {
			lastTime = maps.get(0).get("lasttime");
			if (TextUtils.isEmpty(lastTime)) {
				lastTime = "2000-01-01 00:00:00";
			}
		}
		System.out.println("lastTime = " + lastTime);
		
		boolean flag = true;
		while (flag) {
			
			try {
				HashMap<String, String> mapBody = new HashMap<String, String>();
				mapBody.put("APPID", appid);
				// LASTTIME stays fixed across pages. Paging advances only through pageno.
				mapBody.put("pagesize",(String.valueOf(pagesize))+"");
				mapBody.put("pageno", (String.valueOf(pageno))+"");
				mapBody.put("LASTTIME", lastTime);
				mapBody.put("DATATYPE", "");
				System.out.println("lastTime------ = " + lastTime);
				requestMap = fixedParameters(context, "103", mapBody);
				String json = DataInterface.requestWS(context, requestMap);
				HLog.d("SyncDatas", "  result  ="+json);
				// An empty reply breaks out at once, without a progress message. The database is
				// closed after the loop.
				if(TextUtils.isEmpty(json)){
					
					break;
				}
				JSONObject jo = NBSJSONObjectInstrumentation.init(json);
				
				String signInfo = jo.getString("returnCode");
				// A body that is not an array throws JSONException, which ends the loop. Pages
				// already written stay in the table.
				JSONArray jsonArray = jo.getJSONArray("body");
				
				//判断是否还有下一页，
				if(!"1".equals(signInfo) || jsonArray.length()<pagesize){
					flag =false;
				}
				// pageno is incremented before the message is sent, so after page 1 the handler
				// receives arg1 = 2.
				pageno ++;
				if (jsonArray != null) {
					long s1 = System.currentTimeMillis();
					List<String> sqls = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// 循环解析，生成数据库语句
						JSONObject jsonObject2 = (JSONObject) jsonArray.opt(i);
						
						String DATATYPE = jsonObject2.getString("DATATYPE");
						String PARCODE = jsonObject2.getString("PARCODE");
						String DESC = jsonObject2.getString("DESC");
						String DATANAME = jsonObject2.getString("DATANAME");
						String DATASTATE = jsonObject2.getString("DATASTATE");
						String DATACODE = jsonObject2.getString("DATACODE");
						String DATAID = jsonObject2.getString("DATAID");
						String LVL = jsonObject2.getString("LVL");
						String DEFAULT = jsonObject2.getString("DEFAULT");
						String LASTTIME = jsonObject2.getString(("LASTTIME").toUpperCase());
						
						String BANKTYPE = jsonObject2.getString("BANKTYPE");
						String ADDBANK = jsonObject2.getString("ADDBANK");
						
						String sql = "";
						// DATASTATE "2" deletes by DATAID. Every value goes through
						// DatabaseUtils.sqlEscapeString, which quotes it, so a'b becomes 'a''b'.
						if ("2".equals(DATASTATE)) {// 删除数据
							sql = "delete from TBL_APP_BASEDATA where fdataid = "+ DatabaseUtils.sqlEscapeString(DATAID);
						}else{
							// One lookup per record decides between insert and update, on the same
							// open connection.
							List<HashMap<String, String>> list = db.query("select * from TBL_APP_BASEDATA where fdataid = " + DatabaseUtils.sqlEscapeString(DATAID), dbs);
							if (list == null || list.size() == 0) {
								sql = "insert into TBL_APP_BASEDATA(fdatatype,fparcode,fdesc,fdataname,fdatastate,fdatacode,fdataid,flasttime,farea_lvl,fdefault,faddbank,fbanktype) values("
										+ DatabaseUtils.sqlEscapeString(DATATYPE)
										+ ","
										+ DatabaseUtils.sqlEscapeString(PARCODE)
										+ ","
										+ DatabaseUtils.sqlEscapeString(DESC)
										+ ","
										+ DatabaseUtils.sqlEscapeString(DATANAME)
										+ ","
										+ DatabaseUtils.sqlEscapeString(DATASTATE)
										+ ","
										+ DatabaseUtils.sqlEscapeString(DATACODE)
										+ ","
										+ DatabaseUtils.sqlEscapeString(DATAID)
										+ ","
										+ DatabaseUtils.sqlEscapeString(LASTTIME)
										+ ","
										+ DatabaseUtils.sqlEscapeString(LVL)
										+ ","
										+ DatabaseUtils.sqlEscapeString(DEFAULT)
										+ ","
										+ DatabaseUtils.sqlEscapeString(ADDBANK)
										+ ","
										+ DatabaseUtils.sqlEscapeString(BANKTYPE)
										+ ")";
							}else{
								sql = "update TBL_APP_BASEDATA set "
									  + "fdatatype ="
									  + DatabaseUtils.sqlEscapeString(DATATYPE)
									  + ","
									  + "fparcode = "
									  + DatabaseUtils.sqlEscapeString(PARCODE)
									  + ","
									  + "fdesc = "
									  + DatabaseUtils.sqlEscapeString(DESC)
									  + ","
									  + "fdataname = "
									  + DatabaseUtils.sqlEscapeString(DATANAME)
									  + ","
									  + "fdatastate = "
									  + DatabaseUtils.sqlEscapeString(DATASTATE)
									  + ","
									  + "fdatacode = "
									  + DatabaseUtils.sqlEscapeString(DATACODE)
									  + ","
									  + "flasttime = "
									  + DatabaseUtils.sqlEscapeString(LASTTIME)
									  + ","
									  + "farea_lvl = "
									  + DatabaseUtils.sqlEscapeString(LVL)
									  + ","
									  + "fdefault = "
									  + DatabaseUtils.sqlEscapeString(DEFAULT)
									  + ","
									  + "faddbank = "
									  + DatabaseUtils.sqlEscapeString(ADDBANK)
									  + ","
									  + "fbanktype = "
									  + DatabaseUtils.sqlEscapeString(BANKTYPE)
									  + " where fdataid = " + DatabaseUtils.sqlEscapeString(DATAID);
							}
						}
						
						
						// The statements are collected and then applied through one db.update call
						// per page.
						sqls.add(sql);
						
					}
					
					long s2 = System.currentTimeMillis();
					HLog.d("time",String.valueOf((s2-s1)/1000)+"内存处理完成时间");
					db.update(sqls, dbs);
					// Each page sends what 100 and arg2 100. arg1 is the next page number.
					Message msg = new Message();
					msg.what = 100;
					msg.arg1 = pageno;
					msg.arg2 = 100;
					handler.sendMessage(msg);
					
					// On the last page the database is closed here, and again after the loop.
					if(!flag && dbs!=null){
						dbs.close();
						
					}
				}
			} catch (JSONException e) {
				// JSON and package errors stop the loop. Earlier pages are kept.
				e.printStackTrace();
				flag = false;
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				flag = false;
			}
			
			long e = System.currentTimeMillis();
			// The logged time is measured from the start of the method, so it grows across pages.
			HLog.d("time",String.valueOf((e-s)/1000)+"接口完成时间");
		}
		if(dbs!=null){
			dbs.close();
			
		}


	}

	/**
	 * 主界面我的借款列表
	 * @param curTime 当前时间，二次请求时用到
	 * @param pageno 页码
	 * @param pagesize 每页数量
	 */
	public static HashMap<String, Object> mainlist(Context context, String curTime, String pageno, String pagesize){
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();			
			mapBody.put("pageno", pageno);  //页码			
			mapBody.put("pagesize", pagesize);       //每页数量
			mapBody.put("sessionId", UskyApplication.sessionId);

			requestMap = fixedParameters(context, "IM010", mapBody);
		
			String json = DataInterface.requestWS(context, requestMap);
			if (json != null && !TextUtils.isEmpty(json)){
				HLog.d("mainlist*********", json + "");
				try {
					JSONObject jo = NBSJSONObjectInstrumentation.init(json);
					String signInfo = jo.getString("returnCode");
					map.put("returnCode", signInfo);
					map.put("returnMsg", jo.getString("returnMsg"));				
					map.put("time", jo.getString("time"));			
					map.put("signInfo", jo.getString("returnCode"));	
					// A non-"1" code returns with the status fields only.
					if (!signInfo.equals("1")){
						return map;
					}
					JSONArray ja = jo.getJSONArray("body");

					if (ja != null && ja.length() > 0){
						List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
						// 只取第一条
						for (int i = 0; i < (ja.length() > 1 ? 1 : ja.length()); i++) {
							JSONObject jo1 = (JSONObject) ja.opt(i);
							HashMap<String, String> listDataMap = new HashMap<String, String>();
							
							// When ISNEW is "1", BID_SCHD is used if present and BD_PRC otherwise.
							// For other values BD_PRC is used.
							listDataMap.put("BD_PRC", jo1.getString("ISNEW").equalsIgnoreCase("1") ? 
									(jo1.has("BID_SCHD") ? jo1.getString("BID_SCHD") : jo1.getString("BD_PRC")) 
									: jo1.getString("BD_PRC") );
							// ALLOWANCE_RATE and MEM_MAX_AMT are required only when ISNEW is not
							// "1".
							if(!"1".equalsIgnoreCase(jo1.getString("ISNEW"))){//存量贷款
								listDataMap.put("ALLOWANCE_RATE", jo1.getString("ALLOWANCE_RATE"));
								listDataMap.put("MEM_MAX_AMT", jo1.getString("MEM_MAX_AMT"));
							}
							listDataMap.put("LN_AMT", jo1.getString("LN_AMT"));
							listDataMap.put("LN_NM", jo1.getString("LN_NM"));
							listDataMap.put("LN_NO", jo1.getString("LN_NO"));
							listDataMap.put("LN_RATE", jo1.getString("LN_RATE"));
							listDataMap.put("LN_STS", jo1.getString("LN_STS"));
							// LN_STS_DESC is optional. An empty or "null" value is replaced by
							// DataUtil.LN_STS's text.
							String LN_STS_DESC = "";
							if(jo1.has("LN_STS_DESC")){
								LN_STS_DESC = jo1.getString("LN_STS_DESC");
							}
							if(TextUtils.isEmpty(LN_STS_DESC) || LN_STS_DESC.equalsIgnoreCase("null")){
								LN_STS_DESC = DataUtil.LN_STS(context, jo1.getString("LN_STS"));
							}
							listDataMap.put("LN_STS_DESC", LN_STS_DESC);
							listDataMap.put("LN_TERM", jo1.getString("LN_TERM"));
							listDataMap.put("LN_TERM_UNIT", jo1.getString("LN_TERM_UNIT"));
							listDataMap.put("MEM_BEG_TM", jo1.getString("MEM_BEG_TM"));
							listDataMap.put("MEM_END_TM", jo1.getString("MEM_END_TM"));
							listDataMap.put("CUR_TIME", jo1.getString("CUR_TIME"));
							listDataMap.put("PAY_METH", jo1.getString("PAY_METH"));
							listDataMap.put("PRD_TYP", jo1.getString("PRD_TYP"));
							listDataMap.put("QITJE", jo1.getString("QITJE"));
							listDataMap.put("JIEKBKTYE", jo1.getString("JIEKBKTYE"));
							listDataMap.put("SpanSeconds", jo1.getString("SpanSeconds"));
							listDataMap.put("CAN_BID_BAL", jo1.getString("CAN_BID_BAL"));
							listDataMap.put("SHAREURL", jo1.getString("SHAREURL"));
							listDataMap.put("SHARETITLE", jo1.getString("SHARETITLE"));
							listDataMap.put("SHAREDESC", jo1.getString("SHAREDESC"));
							listDataMap.put("KSTS", jo1.getString("KSTS"));
							listDataMap.put("ISNEW", jo1.getString("ISNEW"));
							if(jo1.has("SIGN_VENDOR")){
								listDataMap.put("SIGN_VENDOR", jo1.getString("SIGN_VENDOR"));
							}
							//根据时间单位编码获取时间单位描述
							String LN_TERM_UNIT_DESC = DataUtil.DATA_QXDW(context, jo1.getString("LN_TERM_UNIT"));
							listDataMap.put("LN_TERM_UNIT_DESC", LN_TERM_UNIT_DESC);
							
							// 红包信息
							if (jo1.has("HAS_RED_PACKET")) {
								listDataMap.put("HAS_RED_PACKET", jo1.getString("HAS_RED_PACKET"));
							} else {
								listDataMap.put("HAS_RED_PACKET", "");
							}
							if (jo1.has("RED_PACKET_CD")) {
								listDataMap.put("RED_PACKET_CD", jo1.getString("RED_PACKET_CD"));
							} else {
								listDataMap.put("RED_PACKET_CD", "");
							}
							
							// When TRF_AMT is present, all eight transfer fields become required.
							if(jo1.has("TRF_AMT")){
								listDataMap.put("TRF_AMT", jo1.getString("TRF_AMT"));
								listDataMap.put("TRF_PRN_AMT", jo1.getString("TRF_PRN_AMT"));
								listDataMap.put("TRF_INT_AMT", jo1.getString("TRF_INT_AMT"));
								listDataMap.put("TRF_SRV_AMT", jo1.getString("TRF_SRV_AMT"));
								listDataMap.put("REM_IVS_INT_AMT", jo1.getString("REM_IVS_INT_AMT"));
								listDataMap.put("TRF_OVDINT_AMT", jo1.getString("TRF_OVDINT_AMT"));
								
								listDataMap.put("OUT_TRF_AMT", jo1.getString("OUT_TRF_AMT"));
								listDataMap.put("OUT_TRF_PRN_AMT", jo1.getString("OUT_TRF_PRN_AMT"));
							}
							
							// These five fields are copied only when present.
							if(jo1.has("OUT_TRF_AMT2")){
								listDataMap.put("OUT_TRF_AMT2", jo1.getString("OUT_TRF_AMT2"));
							}
							if(jo1.has("OUT_TRF_PRN_AMT2")){
								listDataMap.put("OUT_TRF_PRN_AMT2", jo1.getString("OUT_TRF_PRN_AMT2"));
							}
							if(jo1.has("IS_NEW_PRO_DTL")){
								listDataMap.put("IS_NEW_PRO_DTL", jo1.getString("IS_NEW_PRO_DTL"));
							}
							if(jo1.has("NRD_MARK")){
								listDataMap.put("NRD_MARK", jo1.getString("NRD_MARK"));
							}
							
							if(jo1.has("SUP_RATE")){
								listDataMap.put("SUP_RATE", jo1.getString("SUP_RATE"));
							}
							listData.add(listDataMap);
						}
						map.put("listData", listData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}else{
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		return map;
		
	}	
	
	/**
	 * 日期提醒列表
	 * @param curTime 当前时间，二次请求时用到
	 * @param starttime 开始时间
	 * @param endtime 结束时间
	 */
	public static HashMap<String, Object> dateReminder(Context context, String curTime, String starttime, String endtime){
		HashMap<String, Object> map = new HashMap<String, Object>();
		HashMap<String, Object> requestMap = new HashMap<String, Object>();
		
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();			
			// The session comes from UskyApplication.sessionId.
			mapBody.put("sessionId", UskyApplication.sessionId);  //会话ID			
			mapBody.put("starttime", starttime);       //开始时间
			mapBody.put("endtime", endtime);       //结束时间
			requestMap = fixedParameters(context, "UM015", mapBody);
		
			String json = DataInterface.requestWS(context, requestMap);
			if (json != null && !TextUtils.isEmpty(json)){				
				HLog.d("dateReminder*********", json + "");
				try {
					JSONObject jo = NBSJSONObjectInstrumentation.init(json);
					String signInfo = jo.getString("returnCode");
					map.put("returnCode", signInfo);
					map.put("returnMsg", jo.getString("returnMsg"));				
					map.put("time", jo.getString("time"));			
					map.put("signInfo", jo.getString("returnCode"));	
					if (!signInfo.equals("1")){
						return map;
					}
					JSONArray ja = NBSJSONArrayInstrumentation.init(jo.getString("body"));

					if (ja != null){
						List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
						// Seven required fields come from each reminder record.
						for (int i = 0; i < ja.length(); i++) {
							JSONObject jo1 = (JSONObject) ja.opt(i);
							HashMap<String, String> listDataMap = new HashMap<String, String>();
							listDataMap.put("BMST_RTN_DT", jo1.getString("BMST_RTN_DT"));
							listDataMap.put("UTYPE", jo1.getString("UTYPE"));
							listDataMap.put("OVD_STS", jo1.getString("OVD_STS"));
							listDataMap.put("LN_RATE", jo1.getString("LN_RATE"));
							listDataMap.put("LN_NO", jo1.getString("LN_NO"));
							listDataMap.put("LN_AMT", jo1.getString("LN_AMT"));
							listDataMap.put("LN_NM", jo1.getString("LN_NM"));
							listData.add(listDataMap);
						}
						map.put("listData", listData);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			}else{
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return map;
		
	}



	
	/**
	 * 获取标的详情
	 * @param ln_no             标的编号
	 * @param strtlrid          会话ID
	 */
	public static HashMap<String,String> assignment(Context context,String curTime,String ln_no,String strtlrid){
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// The app id is sent inside the signed body.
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
							// A missing LN_STS_DESC key leaves no description. An empty or "null"
							// value falls back to local text.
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
							// LN_TERM_UNIT defaults to "0" when absent, but LN_TERM_UNIT_DESC is
							// still required.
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
							// These optional fields are copied only when present.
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
			// The loan password is hashed with MD5.crypt and upper-cased before sending.
			mapBody.put("lnpwd", MD5.crypt(lnpwd).toUpperCase());
			mapBody.put("useamt", useamt);
			mapBody.put("cihpbno", cihpbno);
			mapBody.put("isnew", Isnew);
			// null or the text "null", in any case such as "NULL", becomes "", which keeps it out
			// of the signed value string.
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
						// The flattened body is merged into the Object map next to the status
						// fields.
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
			// strtlrid is added only when smstype is not "2". sessionId is always taken from
			// UskyApplication.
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
								// TXN_CD comes from the first body element.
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
			// There is no sessionId, so the fixed key signs this lookup.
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
								 // type "1" adds newuserid, and type "2" adds userid and
								 // sessionId. Other types add only type.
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
			// src is fixed at "0". The password goes out as given.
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
			// Uses code UM033 with no sessionId, so it is signed with the fixed key.
			HashMap<String, Object> maprequest = fixedParameters(context,"UM033", mapBody);
			
			String data = DataInterface.requestWS(context, maprequest);
			if(data==null || TextUtils.isEmpty(data)){
				return null;
			}else{
				HLog.d("checkCaptcha", ""+data);
				// Any failure here, parse errors included, reaches the Exception catch and returns
				// null.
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
		// If fixedParameters throws, maprequest stays null and is still passed to requestWS.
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
	
	/**
	 * Fire-and-forget call to method 199. The reply is only logged and exceptions are swallowed,
	 * so the caller gets no signal.
	 */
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
		// Builds a signature map locally, with no network call.
		HashMap<String, String> jydata = new HashMap<String, String>();
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date curDate = new Date(System.currentTimeMillis());
				jydata.put("ln_no",ln_no);
				jydata.put("user_id", UskyApplication.sessionId);
				// user_name is the CI_NM preference decoded with ThreeDes.decode_var.
				jydata.put("user_name", ThreeDes.decode_var(UskyApplication.preferences.getString("CI_NM", null)));
				jydata.put("ln_amt",ln_amt);
				String imei = PublicUtil.getIMEI(context);
				String id = PublicUtil.SerialNumber();
				// The timestamp has fourteen digits, in the form yyyyMMddHHmmss.
				String tstamp = sdf.format(curDate);
				// The sign is upper(MD5(upper(MD5(imei+id+tstamp)) + fixed suffix)). Only the sign
				// is stored, not its inputs.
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
			// time is sent under "apl_time".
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
						// listData comes from AnalyticalBody and can be null.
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
					// returnCode is read back from the map, which holds the same value as code.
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
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			// No time entry is copied here.
			mapBody.put("mobile", mobile); // 手机号码
			mapBody.put("dis_no", dis_no); // 地区
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ003", mapBody);
			String result = DataInterface.requestWS(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				map = null;
			} else {
				HLog.d("getCaptchaR", "" + result);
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
			// txncd pairs the code with the earlier send.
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

			// ver_no and DATAID come from Constants statics that must be set first.
			mapBody.put("ver_no", Constants.ver_no);
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("xm", xm); // 姓名
			mapBody.put("xb", xb); // 性别
			mapBody.put("sfz", sfz); // 身份证
			mapBody.put("fzjg", fzjg); // 发证机关
			mapBody.put("yxq", yxq); // 有效期
			mapBody.put("csny", csny); // 出生年月
			mapBody.put("xxdz", xxdz); // 详细地址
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
			// Only the status fields are returned.
			mapBody.put("ret", ret);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"RZ006", mapBody);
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
			// RZ008 is the code getauthKey also uses, with a different body.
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

			// The only value is "", so fixedParameters sends an empty signInfo.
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
					map.put("time", jObject.getString("time"));
					if (returnCode.equals("1")) {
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
			// On success the flattened body is merged into the result.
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
			mapBody.put("sessionId", UskyApplication.sessionId);
			// Uses UL001 like getVipLevBaseInfo, but keeps the server's own key names.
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
	 * 通讯录认证状态（authStatus："-1" 无需认证，"1" 已认证，其它未认证）
	 *
	 * @return
	 */
	public static HashMap<String, String> CertificationStatus(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CAM001", mapBody);
			// Any exception returns null.
			String result = DataInterface.requestWS_NEW(mContext, mapRequest);
			if (result == null || TextUtils.isEmpty(result)) {
				return null;
			}
			HLog.d("CertificationStatus", "" + result);
			JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
			String returnCode = jObject.getString("returnCode");
			map.put("returnCode", returnCode);
			map.put("returnMsg", jObject.getString("returnMsg"));
			if (returnCode.equals("1")) {
				map.putAll(AnalyticalBody1(mContext, jObject.getString("body")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return map;
	}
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
			// USERINFO must be non-null.
			mapBody.put("mbPhn", UskyApplication.USERINFO.getMb_phn());// 手机
			HashMap<String, Object> mapRequest = fixedParameters(mContext,
					"CAM002", mapBody);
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
			// ciKey and smsCode are signed in key order.
			mapBody.put("ciKey", ciKey); // 密钥
			mapBody.put("smsCode", smsCode);// 验证码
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
			// The contacts text is one body value, and the whole of it joins the signature string.
			mapBody.put("ciNm", UskyApplication.CI_NM);// 真实姓名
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
			// Queries certificate status under CM001.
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
			// email and mbPhn come from USERINFO.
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
			// Checks authorisation under CM004.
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
			// lnNo is always "".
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


	/**
	 * 签署法大大证书授权
	 * @return 返回结果，失败时为null
	 */
	public static HashMap<String, String> authSuccess(Context mContext, String transaction_id, String timestamp, String result_code, String msg_digest, String viewpdf_url, String download_url,String result_desc) {
		HashMap<String, String> map = new HashMap<String, String>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId",UskyApplication.sessionId);
			mapBody.put("transaction_id",transaction_id);
			mapBody.put("timestamp",timestamp);
			mapBody.put("result_code",result_code);
			mapBody.put("msg_digest",msg_digest);
			mapBody.put("viewpdf_url",viewpdf_url);
			mapBody.put("download_url",download_url);
			mapBody.put("result_desc",result_desc);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"CM006",mapBody);
			// Only building and sending happen inside the try. Parsing follows separately.
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("authSuccess\t0.5.4.5签署法大大证书授权",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg",jObject.getString("returnMsg"));
				map.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					String body = jObject.getString("body");
					map.putAll(AnalyticalBody1(mContext, body));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return map;
	}
	
	/**
	 * 0.5.2.1用户登录
	 * @param ciNm  账号
	 * @param pwd  密码
	 * @return 返回结果，失败时为null
	 */
	public static HashMap<String, String> newLogin(Context mContext, String ciNm, String pwd) {
		HashMap<String, String> map = new HashMap<String, String>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			// The password is sent as given. There is no sessionId, so the fixed key is used.
			mapBody.put("pwd",pwd);
			mapBody.put("ciNm",ciNm);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"LM006",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("0.5.2.1用户登录",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg",jObject.getString("returnMsg"));
				map.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					String body = jObject.getString("body");
					map.putAll(AnalyticalBody1(mContext, body));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return map;
	}
	

	/**
	 * 0.5.2.2	获取登录用户信息
	 * @return 返回结果，失败时为null
	 */
	public static HashMap<String, String> newUserInfo(Context mContext) {
		HashMap<String, String> map = new HashMap<String, String>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId",UskyApplication.sessionId);
			// Fetches the profile under LM007.
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"LM007",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("0.5.2.2获取登录用户信息",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				map.put("returnCode", returnCode);
				map.put("returnMsg",jObject.getString("returnMsg"));
				map.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					String body = jObject.getString("body");
					map.putAll(AnalyticalBody1(mContext, body));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return map;
	}




		/**
		 * 个人账户  我的合拍
		 * @return 返回结果，失败时为null
		 */
		public static HashMap<String, String> newMyHp(Context mContext) {
			HashMap<String, String> map = new HashMap<String, String>();
			String responseData;
			try {
				HashMap<String,String> mapBody = new HashMap<String, String>();
				mapBody.put("sessionId",UskyApplication.sessionId);
				// Fetches the account summary under UM067.
				HashMap<String, Object> mapRequest = fixedParameters(mContext,"UM067",mapBody);
				responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return null;
			}
			if(responseData != null && !TextUtils.isEmpty(responseData)) {
				HLog.d("0.5.3.1我的合拍",""+responseData);
				try {
					JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
					String returnCode = jObject.getString("returnCode");
					map.put("returnCode", returnCode);
					map.put("returnMsg",jObject.getString("returnMsg"));
					map.put("time",jObject.getString("time"));
					if(returnCode.equals("1")) {//成功返回数据
						String body = jObject.getString("body");
						map.putAll(AnalyticalBody1(mContext, body));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			} else {
				return null;
			}
			return map;
		}




    /**
     * 获取提现次数接口 UM056
     * @return 返回结果，失败时为null
     */
    public static HashMap<String, String> newTakeWithdrw(Context mContext,String levelNo) {
        HashMap<String, String> map = new HashMap<String, String>();
        String responseData;
        try {
            HashMap<String,String> mapBody = new HashMap<String, String>();
            mapBody.put("sessionId",UskyApplication.sessionId);
            mapBody.put("levelNo",levelNo);
            HashMap<String, Object> mapRequest = fixedParameters(mContext,"UM056",mapBody);
            // Uses requestWS, not requestWS_NEW.
            responseData = DataInterface.requestWS(mContext,mapRequest);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        if(responseData != null && !TextUtils.isEmpty(responseData)) {
            HLog.d("00.5.3.1获取提现次数",""+responseData);
            try {
                JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
                String returnCode = jObject.getString("returnCode");
                map.put("returnCode", returnCode);
                map.put("returnMsg",jObject.getString("returnMsg"));
                map.put("time",jObject.getString("time"));
                if(returnCode.equals("1")) {//成功返回数据
                    String body = jObject.getString("body");
                    map.putAll(AnalyticalBody1(mContext, body));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
        return map;
    }


	/**
	 * UM031  查询我的资产
	 * @return getAssertSum，失败时为null
	 */
	public static  HashMap<String,String> getBanlan(Context mContext){
		HashMap<String, String> getAssertSum = new HashMap<String, String>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId",UskyApplication.sessionId);
			// Flattens UM031 under its own names, unlike getAssertSum's renamed keys.
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"UM031",mapBody);
			responseData = DataInterface.requestWS(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && ! TextUtils.isEmpty(responseData)) {
			HLog.d("getAssertSum",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getAssertSum.put("returnCode", returnCode);
				getAssertSum.put("returnMsg",jObject.getString("returnMsg"));
				getAssertSum.put("time",jObject.getString("time"));
				getAssertSum.put("signInfo",jObject.getString("returnCode"));
				if(returnCode.equals("1")) {//成功返回数据
					String body = jObject.getString("body");
					getAssertSum.putAll(AnalyticalBody1(mContext, body));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return getAssertSum;
	}

	/**
	 * 获得稳利赢项目列表
	 * @param pageNo 页码
	 * @return 列表数据放在listData中，失败时为null
	 */
	public static HashMap<String, Object> WLYlist(Context mContext,String pageNo) {
		// Stays null on an empty reply.
		HashMap<String, Object> getWLYlist = null;
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("pageNo",pageNo);
			mapBody.put("pageSize","10");
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"IM020",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			getWLYlist = new HashMap<String, Object>();
			HLog.d("稳利赢列表",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getWLYlist.put("returnCode", returnCode);
				getWLYlist.put("returnMsg",jObject.getString("returnMsg"));
				getWLYlist.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					getWLYlist.put("listData",AnalyticalBody(mContext, jObject.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		// A still-null map means an empty reply.
		return getWLYlist;
	}

	/**
	 * 获得稳利赢项目详情
	 * @param Plan_id  项目id
	 * @return 返回结果，失败时为null
	 */
	public static HashMap<String, String> WLYDetails(Context mContext,String Plan_id) {
		HashMap<String, String> getWLYDetails = new HashMap<String, String>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			// There is no sessionId, so the fixed key is used.
			mapBody.put("plan_id",Plan_id);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"IM021",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("0.5.4.3稳利赢项目详情WLYDetails",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getWLYDetails.put("returnCode", returnCode);
				getWLYDetails.put("returnMsg",jObject.getString("returnMsg"));
				getWLYDetails.put("time",jObject.getString("time"));
				getWLYDetails.put("signInfo",jObject.getString("returnCode"));
				if(returnCode.equals("1")) {//成功返回数据
					getWLYDetails.putAll(AnalyticalBody1(mContext, jObject.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return getWLYDetails;
	}


	/**
	 * The IM022 sibling of WLYDetails, with the same result shape.
	 */
	public static HashMap<String, String> WLYProjectDetails(Context mContext,String Plan_id) {
		HashMap<String, String> getWLYDetails = new HashMap<String, String>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("plan_id",Plan_id);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"IM022",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("0.5.4.3稳利赢项目详情WLYProjectDetails",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getWLYDetails.put("returnCode", returnCode);
				getWLYDetails.put("returnMsg",jObject.getString("returnMsg"));
				getWLYDetails.put("time",jObject.getString("time"));
				getWLYDetails.put("signInfo",jObject.getString("returnCode"));
				if(returnCode.equals("1")) {//成功返回数据
					getWLYDetails.putAll(AnalyticalBody1(mContext, jObject.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return getWLYDetails;
	}

	
	/**
	 * 根据稳利赢项目计划Id查询项目信息
	 * @param pageNo pageNo
	 * @param plan_id 
	 * @return list
	 */
	public static  HashMap<String, Object> WLYProjectplan(Context mContext,String pageNo,String plan_id ){
		HashMap<String, Object> getWLYProjectlist = null;
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("plan_id",plan_id);
			mapBody.put("pageNo",pageNo);
			// The page size is fixed at 15.
			mapBody.put("pageSize","15");
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"IM023",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			getWLYProjectlist = new HashMap<String, Object>();
			HLog.d("4稳利赢计划项目",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getWLYProjectlist.put("returnCode", returnCode);
				getWLYProjectlist.put("returnMsg",jObject.getString("returnMsg"));
				getWLYProjectlist.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					getWLYProjectlist.put("listData",AnalyticalBody(mContext, jObject.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return getWLYProjectlist;
	}

	
	/**
	 * 查询稳利赢已投项目列表
	 * @param plan_id
	 * @return list
	 */
	public static  HashMap<String, Object> WLYProjectInvested(Context mContext,String pageNo,String plan_id ){
		HashMap<String, Object> getWLYProjectInvested = new HashMap<String, Object>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("plan_id", plan_id);
			mapBody.put("pageNo", pageNo);
			mapBody.put("pageSize", "15");
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"IM024",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("0.5.4.5稳利赢已投项目",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getWLYProjectInvested.put("returnCode", returnCode);
				getWLYProjectInvested.put("returnMsg",jObject.getString("returnMsg"));
				getWLYProjectInvested.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					// Two-stage parse. A missing p_list passes null to AnalyticalBody, which
					// returns null.
					HashMap<String, String> tempmap = AnalyticalBody1(mContext, jObject.getString("body"));
					getWLYProjectInvested.put("listData", AnalyticalBody(mContext,tempmap.get("p_list")));
					getWLYProjectInvested.put("p_num",tempmap.get("p_num"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return getWLYProjectInvested;
	}

	
	/**
	 * 根据稳利赢项目计划Id查询出借记录列表
	 * @param plan_id
	 * @return list
	 */
	public static  HashMap<String, Object> WLYInvestedRecord(Context mContext,String pageNo, String plan_id){
		HashMap<String, Object> getWLYInvestedRecord = new HashMap<String, Object>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			// Uses IM025 with a page size of 15.
			mapBody.put("plan_id",plan_id);
			mapBody.put("pageNo",pageNo);
			mapBody.put("pageSize","15");
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"IM025",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("0.5.4.5稳利赢已投项目",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getWLYInvestedRecord.put("returnCode", returnCode);
				getWLYInvestedRecord.put("returnMsg",jObject.getString("returnMsg"));
				getWLYInvestedRecord.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					getWLYInvestedRecord.put("listData",AnalyticalBody(mContext, jObject.getString("body")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return getWLYInvestedRecord;
	}
	
	
	/**
	 * 申请投资稳利赢项目
	 * @param plan_id  项目Id
	 * @param lnpwd  密码，提交前做MD5加密
	 * @return 返回结果，失败时为null
	 */
	public static  HashMap<String, Object> WLYapplyInvest(Context mContext,String plan_id, String ln_amt,
			String lnpwd, String useamt,String cihpbno){
		HashMap<String, Object> getWLYapplyInvest = new HashMap<String, Object>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId",UskyApplication.sessionId);
			mapBody.put("plan_id",plan_id);
			mapBody.put("ln_amt",ln_amt);
			// The password is MD5-hashed and upper-cased before sending.
			mapBody.put("pwd",MD5.crypt(lnpwd).toUpperCase());//md5加密
			mapBody.put("use_amt",useamt);
			mapBody.put("cihpb_no",cihpbno);
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"IM026",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("WLYapplyInvest",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				getWLYapplyInvest.put("returnCode", returnCode);
				getWLYapplyInvest.put("returnMsg",jObject.getString("returnMsg"));
				getWLYapplyInvest.put("time",jObject.getString("time"));
				getWLYapplyInvest.put("signInfo",jObject.getString("returnCode"));
				if(returnCode.equals("1")){
					String body = jObject.getString("body");
					getWLYapplyInvest.putAll(AnalyticalBody1(mContext, body));
				}
			}catch(JSONException e){
				e.printStackTrace();
				return null;
			}
		}else {
			return null;
		}
		return getWLYapplyInvest;
	}
	
	
	/**
	 * 资产统计
	 * @return 账户信息，失败时为null
	 */
	
	public static  HashMap<String, Object> Assetsstatistics(Context mContext){
		HashMap<String, Object> mapAssetsstatistics = new HashMap<String, Object>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId",UskyApplication.sessionId);
			// Asset totals are merged from FM001.
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"FM001",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData) ) {
			HLog.d("  资产统计  Assetsstatistics",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				mapAssetsstatistics.put("returnCode", returnCode);
				mapAssetsstatistics.put("returnMsg",jObject.getString("returnMsg"));
				mapAssetsstatistics.put("time",jObject.getString("time"));
				mapAssetsstatistics.put("signInfo",jObject.getString("returnCode"));
				if(returnCode.equals("1")) {//成功返回数据
					String body = jObject.getString("body");
					mapAssetsstatistics.putAll(AnalyticalBody1(mContext, body));
				}
			}catch(JSONException e){
				e.printStackTrace();
				return null;
			}
		}else {
			return null;
		}
		return mapAssetsstatistics;
	}
	
	
	/**
	 * 0.5.3.2.1 查询定期计划列表
	 * @return 列表数据放在listData中，失败时为null
	 */
	public static  HashMap<String, Object> WLYRegularplan(Context mContext,String planStatus,String beginTm,String endTm,String pageNo){
		HashMap<String, Object> RegularplanDetails = new HashMap<String, Object>();
		String responseData;
		try {
			HashMap<String,String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId",UskyApplication.sessionId);
			// The page size is fixed at 15.
			mapBody.put("planStatus",planStatus);
			mapBody.put("beginTm",beginTm);
			mapBody.put("endTm",endTm);
            mapBody.put("pageNo", pageNo);
            mapBody.put("pageSize", "15");
			HashMap<String, Object> mapRequest = fixedParameters(mContext,"UM068",mapBody);
			responseData = DataInterface.requestWS_NEW(mContext,mapRequest);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		if(responseData != null && !TextUtils.isEmpty(responseData)) {
			HLog.d("0.5.3.2.1定期计划",""+responseData);
			try {
				JSONObject jObject = NBSJSONObjectInstrumentation.init(responseData);
				String returnCode = jObject.getString("returnCode");
				RegularplanDetails.put("returnCode", returnCode);
				RegularplanDetails.put("returnMsg",jObject.getString("returnMsg"));
				RegularplanDetails.put("time",jObject.getString("time"));
				if(returnCode.equals("1")) {//成功返回数据
					RegularplanDetails.put("listData",AnalyticalBody(mContext, jObject.getString("body")));
				}
			}catch(JSONException e){
				e.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
		return RegularplanDetails;
	}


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
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			// Uses UM069 with a page size of 15.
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
	 * 理财计划附件接口
	 * @param context
	 * @param plan_id 计划ID
	 * @param cnt_tpl_no 合同编号
	 * @return
	 */
	public static HashMap<String, Object> WLYAttachment(
			Context context, String plan_id,String cnt_tpl_no) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			// Uses IM027 for attachments.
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
						// linkType, linkUrl and content are renamed, desc defaults to "", and the
						// list is stored under "listdata".
						JSONArray jArray = jObject.getJSONArray("body");
						if (jArray != null) {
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
			// There is no sessionId, so the fixed key is used.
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
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray != null) {
							// ciKey comes from the first element and feeds the later verification.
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
			// ciKey ties the code to the earlier send.
			mapBody.put("ciKey", ciKey);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM002", mapBody);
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
			mapBody.put("ciType", "1");
			mapBody.put("src", "0");
			mapBody.put("actcode", "");
			mapBody.put("requrl", "");

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM003", mapBody);
			// After signing, MVER is replaced by the OS version string. MVER is not in the body,
			// so the signature does not change.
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
						JSONArray jArray = NBSJSONArrayInstrumentation.init(jObject.getString("body"));
						if (jArray != null) {
							map.putAll(AnalyticalBody1(context,
									jObject.getString("body")));
							// Any ishpb other than "0" parses hpbs as the list, and "0" stores
							// null.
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
			mapBody.put("sessionId", strtlrid);

			HashMap<String, Object> mapRequest = fixedParameters(context,
					"LM008", mapBody);
			// The reply is logged before the null check.
			String result = DataInterface.requestWS_NEW(context, mapRequest);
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
			// Uses UM070 for binding info.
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
			// chanType "c", payType "2" and an empty openId are fixed.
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
			// Uses AUM005 for store info.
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
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("storeName", storeName);
			mapBody.put("domainName", domainName);
			// The image strings join the signed value string.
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

			// Always the first page, five rows.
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
						// The first body element's list becomes listData.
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
			mapBody.put("sessionId", UskyApplication.sessionId);
			mapBody.put("lnNo", lnNo);
			mapBody.put("txNo", txNo);
			// trsPwd is sent as given.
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
