/*
 * Sends an argument map to the server and returns the decrypted reply text. Both request methods
 * first return a locally built JSON error when the network is down. Otherwise they serialize the
 * map with Gson, encrypt it with ThreeDes and send it, as SOAP in requestWS or as an HTTP POST
 * through OkHttpClientManager in requestWS_NEW. They then decrypt the reply and hand it to
 * judgeIsLogined, which clears the shared login state in UskyApplication when the reply signals a
 * forced logout.
 */
package com.jalsalor.hponline.common.impl;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.squareup.okhttp.Response;
import com.jalsalor.hponline.activities.base.UskyApplication;
import com.jalsalor.hponline.common.constants.Constants;
import com.jalsalor.hponline.common.util.HLog;
import com.jalsalor.hponline.common.util.NetUtil;
import com.jalsalor.hponline.common.util.ThreeDes;
import com.jalsalor.hponline.entity.UserInfo;
import com.jalsalor.hponline.hq.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import orghp.ksoap2.SoapEnvelope;
import orghp.ksoap2.serialization.SoapObject;
import orghp.ksoap2.serialization.SoapSerializationEnvelope;
import orghp.kxml2.kdom.Element;

public class DataInterface {

	/**@param context 上下文对象
	 * @param args 请求参数
	 * @return 解密后的返回字符串
	 */
	public static String requestWS(Context context, HashMap<String, Object> args)
			 {
		// The offline reply has the same shape as a server reply, with returnCode "2", so callers
		// handle it like any error reply. If building it throws JSONException, execution falls
		// through to the network attempt.
		if (!NetUtil.isNetworkConnected(context)) {
			JSONObject OBJ=new JSONObject();
			try {
				OBJ.put("returnCode", "2");
				OBJ.put("returnMsg", context.getResources().getString(R.string.network_error));
				OBJ.put("time", Constants.getCurTime());
				OBJ.put("signInfo", "");
				OBJ.put("id", "android");
				return NBSJSONObjectInstrumentation.toString(OBJ);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
		}
		
		// Stays empty when sending, decrypting or reading fails, so callers get "" rather than
		// null on error.
		String result = "";
		String url = Constants.serverUrl("https://server.example/appserver/services/impl?wsdl");
		String NameSpace = "http://internal.server.example/"; // 工程命名空间
		String MethodName = "requestWS";
		String SOAP_ACTION = NameSpace + MethodName;
		try {
			Gson gson = new Gson();
			String obj = NBSGsonInstrumentation.toJson(gson, args);
			obj.toString();
			//DES加密
			obj = ThreeDes.encode(obj);
			
			// The encrypted JSON travels as the single "args" property of a SOAP 1.0 request. The
			// header carries one element named after the method.
			SoapObject request = new SoapObject(NameSpace, MethodName);
			request.addProperty("args", obj);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
					SoapEnvelope.VER10);
			envelope.bodyOut = request;
			Element[] heard = new Element[1];
			heard[0] = new Element().createElement(NameSpace, MethodName);
			envelope.headerOut = heard;
			MyAndroidHttpTransport ht = new MyAndroidHttpTransport(url, 40000);
			HLog.d("DATA_URL", url);
			
			ht.call(null, envelope);
			// 接收数据
			if (envelope.getResponse() != null) {
				
				// The first property of the response body holds the encrypted reply. The method
				// returns the decrypted text, not the value returned by judgeIsLogined.
				result = ((SoapObject) envelope.bodyIn).getProperty(0).toString();
				//DES解密
				result = ThreeDes.decode(result);
				//是否被强制下线
				judgeIsLogined(result);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	//判断有没有被强制登出
	private static String judgeIsLogined(String result) {
		// A reply that is not JSON, or lacks returnCode or returnMsg, throws JSONException, which
		// is only printed. In that case no logout happens.
		try {
			JSONObject jObject = NBSJSONObjectInstrumentation.init(result);
			String returnCode = jObject.getString("returnCode");
			String returnMsg = jObject.getString("returnMsg");
			
			// A forced logout is returnCode "999", or "2" with a message containing 重新登录.
			if("999".equals(returnCode) || ("2".equals(returnCode) && returnMsg.contains("重新登录"))){
				// Broadcasts the jump action, then resets the session id, CI_NM and user info and
				// clears all stored preferences, so later screens see a logged-out state.
				Intent intent = new Intent("com.jalsalor.hponline.jump.to.main");
				UskyApplication.instance.sendBroadcast(intent);
				
				UskyApplication.sessionId=null;
				UskyApplication.CI_NM=null;
				UskyApplication.USERINFO=null;
				UskyApplication.USERINFO=new UserInfo();
				UskyApplication.preferences.edit().clear().commit();
				
			}
			result = null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	public static String requestWS_NEW(Context context, HashMap<String, Object> args) {
		if (!NetUtil.isNetworkConnected(context)) {
			JSONObject OBJ=new JSONObject();
			try {
				OBJ.put("returnCode", "2");
				OBJ.put("returnMsg", context.getResources().getString(R.string.network_error));
				OBJ.put("time", Constants.getCurTime());
				OBJ.put("signInfo", "");
				OBJ.put("id", "android");
				return NBSJSONObjectInstrumentation.toString(OBJ);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}

		String result = "";
		// Unlike requestWS, the encrypted string itself is the whole POST body.
		String url = Constants.serverUrl("https://server.example/mobserver/api/call.do");
		try {
			Gson gson = new Gson();
			String obj = NBSGsonInstrumentation.toJson(gson, args);
			obj.toString();
			//DES加密
			obj = ThreeDes.encode(obj);

			Response response = OkHttpClientManager.getInstance()._post(
					url, obj);
			// On a non-success status the body is closed to release the connection, and "" is
			// returned.
			if(!response.isSuccessful()){
				response.body().close();
			} else {
				result = response.body().string();
				//DES解密
				result = ThreeDes.decode(result);
				//是否被强制下线
				judgeIsLogined(result);
			}


		} catch (Exception e) {
			// Exceptions from the POST, including IOException, and from decryption are printed and
			// swallowed, leaving the result as "".
			e.printStackTrace();
		}

		return result;
	}
}
