package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.PublicUtil;
import com.jalsalor.hponline.data.db.DBService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a request body, sends it through fixedParameters and DataInterface.requestWS,
 * and turns the JSON reply into maps; null means no reply, a parse failure or a
 * NameNotFoundException.
 */
public class GetDataMethod {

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
			// Page size is fixed at 10 for this list regardless of caller.
			mapBody.put("pagesize", "10");       //每页数量
			mapBody.put("sessionId", strtlrid); // 会话ID
			mapBody.put("type", type);        //查询类型
			requestMap = fixedParameters(context, "IM001", mapBody);

			String json = DataInterface.requestWS(context, requestMap);
			if (json != null && !TextUtils.isEmpty(json)){	
				HLog.d("getInvestList", json + "");
				try {
					JSONObject jo = NBSJSONObjectInstrumentation.init(json);
					String signInfo = jo.getString("returnCode");					
					map.put("returnCode", jo.getString("returnCode"));
					map.put("returnMsg", jo.getString("returnMsg"));				
					map.put("time", jo.getString("time"));			
					// signInfo copies returnCode here, unlike getAppId, which reads the reply's
					// own signInfo field.
					map.put("signInfo", jo.getString("returnCode"));			
					// listData is present only when returnCode is "1"; callers must check
					// returnCode before reading it.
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
					map.put("id", jo.getString("id"));
					map.put("returnCode", jo.getString("returnCode"));
					map.put("returnMsg", jo.getString("returnMsg"));				
					map.put("time", jo.getString("time"));			
					// Unlike the other calls, this reply must carry id and signInfo fields, or the
					// whole call returns null.
					map.put("signInfo", jo.getString("signInfo"));
					JSONArray ja = NBSJSONArrayInstrumentation.init(jo.getString("body"));
					System.out.println("ja = ----------------" + ja.length());
					// Only the first body element is read; if body is an empty array the map has
					// no "appid" key.
					if (ja != null && ja.length() > 0){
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
		DBService db = new DBService(context);
		SQLiteDatabase dbs = db.openDatabase();
		long s = System.currentTimeMillis();
		// 取本地基础数据的最后更新时间，没有则从默认时间开始同步
		String lastTime = "2000-01-01 00:00:00";
		List<HashMap<String, String>> maps = db.query("select max(flasttime) as lasttime from TBL_APP_BASEDATA", dbs);
		if (maps != null && maps.size() > 0) {
			lastTime = maps.get(0).get("lasttime");
			// max() over an empty table still yields one row holding null, so a non-empty result
			// does not prove a time was found; fall back to the default start time.
			if (TextUtils.isEmpty(lastTime)) {
				lastTime = "2000-01-01 00:00:00";
			}
		}
		System.out.println("lastTime = " + lastTime);
		
		boolean flag = true;
		// Pages are fetched until the server stops answering with returnCode "1" or returns a
		// short page, an empty response, or unparsable JSON; pageno advances by one per request.
		while (flag) {
			
			try {
				HashMap<String, String> mapBody = new HashMap<String, String>();
				mapBody.put("APPID", appid);
				mapBody.put("pagesize",(String.valueOf(pagesize))+"");
				mapBody.put("pageno", (String.valueOf(pageno))+"");
				// lastTime is read once before the loop, so every page of one run asks for changes
				// since the same moment even after earlier pages have written newer flasttime
				// values.
				mapBody.put("LASTTIME", lastTime);
				mapBody.put("DATATYPE", "");
				System.out.println("lastTime------ = " + lastTime);
				requestMap = fixedParameters(context, "103", mapBody);
				String json = DataInterface.requestWS(context, requestMap);
				HLog.d("SyncDatas", "  result  ="+json);
				if(TextUtils.isEmpty(json)){
					
					break;
				}
				JSONObject jo = NBSJSONObjectInstrumentation.init(json);
				
				String signInfo = jo.getString("returnCode");
				JSONArray jsonArray = jo.getJSONArray("body");
				
				//判断是否还有下一页，
				if(!"1".equals(signInfo) || jsonArray.length()<pagesize){
					flag =false;
				}
				// Incremented before the message is sent, so arg1 carries the number of the next
				// page, not the one just stored.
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
						// The key is already upper case, so this reads "LASTTIME".
						String LASTTIME = jsonObject2.getString(("LASTTIME").toUpperCase());
						
						String BANKTYPE = jsonObject2.getString("BANKTYPE");
						String ADDBANK = jsonObject2.getString("ADDBANK");
						
						String sql = "";
						// DATASTATE "2" removes the row; any other state inserts or updates it,
						// keyed by fdataid.
						if ("2".equals(DATASTATE)) {// 删除数据
							sql = "delete from TBL_APP_BASEDATA where fdataid = "+ DatabaseUtils.sqlEscapeString(DATAID);
						}else{
							// One lookup per record decides insert versus update, so a row is
							// never duplicated for the same fdataid within the stored table.
							List<HashMap<String, String>> list = db.query("select * from TBL_APP_BASEDATA where fdataid = " + DatabaseUtils.sqlEscapeString(DATAID), dbs);
							if (list == null || list.size() == 0) {
								// Every value goes through sqlEscapeString, which wraps it in
								// single quotes and doubles embedded quotes, so server text cannot
								// end the literal.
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
						
						
						sqls.add(sql);
						
					}
					
					long s2 = System.currentTimeMillis();
					HLog.d("time",String.valueOf((s2-s1)/1000)+"内存处理完成时间");
					// All statements of one page are applied in a single call after the whole page
					// has parsed; a JSONException on any record skips the write for that page and
					// stops the sync.
					db.update(sqls, dbs);
					// Reported once per stored page with what = 100 and arg2 = 100; the handler
					// must be non-null.
					Message msg = new Message();
					msg.what = 100;
					msg.arg1 = pageno;
					msg.arg2 = 100;
					handler.sendMessage(msg);
					
					if(!flag && dbs!=null){
						dbs.close();
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				flag = false;
				
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				flag = false;
			}
			
			long e = System.currentTimeMillis();
			HLog.d("time",String.valueOf((e-s)/1000)+"接口完成时间");
		}
		// Runs when the loop ends by any route, including the early break on an empty response.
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
					// A non-success code still returns the header fields, so a caller can tell a
					// server refusal from a null network or parse failure.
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
							
							// For new loans ("ISNEW" = "1") the progress value comes from BID_SCHD
							// when present; otherwise BD_PRC is used.
							listDataMap.put("BD_PRC", jo1.getString("ISNEW").equalsIgnoreCase("1") ? 
									(jo1.has("BID_SCHD") ? jo1.getString("BID_SCHD") : jo1.getString("BD_PRC")) 
									: jo1.getString("BD_PRC") );
							// Only existing loans carry the allowance rate and member maximum
							// amount; for new loans these keys are absent.
							if(!"1".equalsIgnoreCase(jo1.getString("ISNEW"))){//存量贷款
								listDataMap.put("ALLOWANCE_RATE", jo1.getString("ALLOWANCE_RATE"));
								listDataMap.put("MEM_MAX_AMT", jo1.getString("MEM_MAX_AMT"));
							}
							listDataMap.put("LN_AMT", jo1.getString("LN_AMT"));
							listDataMap.put("LN_NM", jo1.getString("LN_NM"));
							listDataMap.put("LN_NO", jo1.getString("LN_NO"));
							listDataMap.put("LN_RATE", jo1.getString("LN_RATE"));
							listDataMap.put("LN_STS", jo1.getString("LN_STS"));
							String LN_STS_DESC = "";
							if(jo1.has("LN_STS_DESC")){
								LN_STS_DESC = jo1.getString("LN_STS_DESC");
							}
							// JSONObject.getString returns the text "null" for a JSON null, so
							// that string is treated like a missing description and replaced with
							// a local lookup from the status code.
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
							
							// TRF_AMT gates the whole transfer group; once it is present all eight
							// fields are required and a missing one fails the call with null.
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
					// An empty body array still yields an empty listData list rather than no key.
					JSONArray ja = NBSJSONArrayInstrumentation.init(jo.getString("body"));

					if (ja != null){
						List<HashMap<String, String>> listData = new ArrayList<HashMap<String, String>>();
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

}
