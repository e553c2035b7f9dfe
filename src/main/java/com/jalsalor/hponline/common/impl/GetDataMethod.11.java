package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.MD5;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataMethod {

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

}
