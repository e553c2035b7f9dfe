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
		String key;
		if(mapBody.containsKey("sessionId")&&  // 参数包含sessionId字段且已有签名密钥时使用登录后的密钥
			!TextUtils.isEmpty(mapBody.get("sessionId"))&& !TextUtils.isEmpty(UskyApplication.signKey)){
			key=UskyApplication.signKey;
		}else{
			key="DEFAULT_SIGN_KEY_PLACEHOLDER";
		}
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
		mapRequest.put("id", id);
		mapRequest.put("APPID", UskyApplication.appId);
		mapRequest.put("MVER", PublicUtil.getversionCode(context));
		mapRequest.put("MTYPE", "1"); //类型 ，一直传1
		mapRequest.put("APPVER", PublicUtil.getversionName(context));   //手机客户端版本号
		
		
		//将body参数排序后，拼成字符串
		List<Map.Entry<String, String>> mapsort=new ArrayList<Map.Entry<String, String>>(mapBody.entrySet());
		Collections.sort(mapsort, new Comparator<Map.Entry<String,String>>(){
			@Override
			public int compare(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
				return lhs.getKey().toString().compareTo(rhs.getKey());
			}
		});
		String ValueString="";
		for(int i=0;i<mapsort.size();i++){
			String v=mapsort.get(i).getValue();
			if(v==null || TextUtils.isEmpty(v))
				v="";
			ValueString=ValueString+v;
		}
		
		//生成签名
		if(TextUtils.isEmpty(ValueString))
			mapRequest.put("signInfo", "");
		else
			mapRequest.put("signInfo",
					   MD5.digest(MD5.digest(ValueString, "utf-8").toUpperCase() +  //将body全部参数合并，中间不加任何分隔    
								  key ,"utf-8").toUpperCase());
		mapRequest.put("black_box", BufferActivity.black_box);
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
		if(TextUtils.isEmpty(body) || body==null)
			return null;
		List<HashMap<String,String>> list;
		if(body.startsWith("[")){   //开闭合中括号
			list = new ArrayList<HashMap<String,String>>();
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

			HashMap<String, String> itemmap = new HashMap<String, String>() ;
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
		HashMap<String, Object> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("lnno", lnno);
			mapBody.put("sessionId", UskyApplication.sessionId);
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
					JSONArray obj=jObject.getJSONArray("body");
					if(obj!=null && obj.length()>0){
						JSONObject obj1=obj.getJSONObject(0);
						//是否成功
						map.put("HAS_RED_PACKET", obj1.getString("HAS_RED_PACKET"));
						if(obj1.has("OPEN_PACKET_AMT"))
							map.put("OPEN_PACKET_AMT", obj1.getString("OPEN_PACKET_AMT"));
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
		HashMap<String, String> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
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
		HashMap<String, Object> map = null;
		try {
			HashMap<String, String> mapBody = new HashMap<String, String>();
			mapBody.put("sessionId", strtlrid);
			mapBody.put("status", status);
			mapBody.put("pageno", pageno);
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
						if("0".equalsIgnoreCase(status)){
							//可用投资券需求特殊处理
							JSONArray jArray = jObject.getJSONArray("body");
							ArrayList<HashMap<String, String>> listdata = new ArrayList<HashMap<String,String>>() ;
							if(jArray != null){
								for(int i =0;i<jArray.length();i++){
									HashMap<String, String> itemmap ;
									JSONObject jO = (JSONObject) jArray.opt(i);
									if("8".equalsIgnoreCase(jO.getString("hpbSts")))
										continue;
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
							return map;
							}
						}else{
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
}
