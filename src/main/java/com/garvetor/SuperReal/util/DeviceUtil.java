/*
 * Gathers device and app identifiers from one shared enum instance and attaches them to outgoing
 * request data. createRequest takes a JSON request string, adds the transaction code, device
 * fields, root flag and the caller-set risk fields, URL-encodes most values, and wraps the result
 * in a Request for the endpoint URL. putParams writes the same device fields into a plain map,
 * with a fixed photo-upload code and no encoding. Each identifier is cached in a field after the
 * first non-null read. The permission-gated reads are retried on later calls until they return a
 * value.
 */
package com.garvetor.SuperReal.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.garvetor.SuperReal.net.Request;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public enum DeviceUtil {
	INSTANCE;

	/**
	 * Directories checked for an "su" binary by isRootSystem.
	 */
	private static final String kSuSearchPaths[] = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
	private static final String kSystemRootStateDisable = "0";
	private static final String kSystemRootStateEnable = "1";
	/**
	 * Static cache shared by all callers of isRootSystem.
	 */
	private static String systemRootState = "";

	/**
	 * Public fields assigned by callers before createRequest; they are copied into each request as
	 * they stand.
	 */
	public String divid_risk;
	public String checkid_risk;
	public JSONObject device_info;

	private String imei;
	private String imsi;
	private String machine_id;
	private String mac_address;
	private String ssid;
	private String phone_number;
	private String app_name;
	private String app_id;

	/**
	 * Guards the lazy machine id so that concurrent callers compute and store it only once.
	 */
	private Lock mLock = new ReentrantLock();

	public static String isRootSystem(){
		// After a first call has stored "0" or "1", later calls return it without touching the
		// file system.
		if(!"".equals(systemRootState)) return systemRootState;

		try {
			for (String kSuSearchPath : kSuSearchPaths) {
				File f = new File(kSuSearchPath + "su");
				if(f.exists()) {
					systemRootState = kSystemRootStateEnable;
					return systemRootState;
				}
			}
		}catch (Exception e){
			// A failure while probing, such as a file-system error, counts as not rooted.
			systemRootState = kSystemRootStateDisable;
			return systemRootState;
		}
		systemRootState = kSystemRootStateDisable;
		return systemRootState;
	}

	public void putParams(Map<String, String> params, Context context){
		// Unlike createRequest, the transaction code here is always the photo-upload code and the
		// risk fields are not added.
		params.put(Constants.TRANSCODE, Constants.TRANSCODE_PHOTO_UP);
		params.put(Constants.MACHINE, getMachineId(context));
		params.put("flag_chnl", "1");
		params.put("ver_sdk", Constants.VER_SDK);
		params.put("manufacturer", android.os.Build.MANUFACTURER);
		params.put("app_id", getAppId(context));
		params.put("app_name", getAppName(context));
		params.put(Constants.IMEI, getIMEI(context));
		params.put(Constants.IMSI, getIMSI(context));
		params.put("mac_address", getMacAddress(context));
		params.put("wifi_name", getSSID(context));
		params.put("dri_name", android.os.Build.MODEL);
		params.put("and_root", isRootSystem());
	}

	public Request createRequest(Context context, String strRequest, String transcode, String reqType) throws JSONException {
		// Fields added below overwrite any of the same name already in strRequest.
		JSONObject req = new JSONObject(strRequest);
		req.put(Constants.TRANSCODE, transcode);
		req.put(Constants.MACHINE, getMachineId(context));
		req.put("flag_chnl", "1");
		req.put("ver_sdk", Constants.VER_SDK);
		req.put("manufacturer", android.os.Build.MANUFACTURER);
		req.put("app_id", getAppId(context));
		req.put("app_name", getAppName(context));
		req.put(Constants.IMEI, getIMEI(context));
		req.put(Constants.IMSI, getIMSI(context));
		req.put("mac_address", getMacAddress(context));
		req.put("wifi_name", getSSID(context));
		req.put("dri_name", android.os.Build.MODEL);
		req.put("and_root", isRootSystem());

		req.put("divid_risk", divid_risk);
		req.put("checkid_risk", checkid_risk);
		req.put("device_info", device_info);

		// Only existing keys are overwritten in this loop, none added. The encoded value is the
		// string form of each value, so a non-string value becomes an encoded string.
		Iterator<String> it = req.keys();
		while (it.hasNext()) {
			String key = it.next();
			try {
				// These three keys keep their original values; device_info stays a nested JSON
				// object.
				if (!"timer_active".equals(key) && !"photo_active".equals(key) && !"device_info".equals(key)){
					req.put(key, URLEncoder.encode(req.optString(key, ""), "utf-8"));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		strRequest = req instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(req) : req.toString();
		DebugLog.e("strRequest: " + strRequest);
		String url = Constants.getRequestUrl(reqType);
		return new Request(url, strRequest);
	}

	/**
	 * 返回是否授权
	 */
	private boolean isGrantedPermissions(Context context, String permission) {
		// Before Android M, permissions are granted at install time, so no runtime check is
		// needed.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
		}else {
			return true;
		}
	}

	private String getIMEI(Context context) {
		// A null result, from a missing permission or from the telephony service, is not cached,
		// so the read is tried again on the next call.
		if(imei == null && isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE)){
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		}
		return imei;
	}

	private String getIMSI(Context context) {
		if(imsi == null && isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE)){
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
		}
		return imsi;
	}

	private String getMachineId(Context context) {
		try {
			mLock.lock();
			// Computed once and kept for the life of the process, even if later permission grants
			// would give a different source.
			if (machine_id == null) {
				machine_id = getDeviceMachineId(context);
			}
			return machine_id;
		} finally {
			mLock.unlock();
		}
	}

	private String getDeviceMachineId(Context context) {
		String device_id = getIMEI(context);
		String subscriber_id = getIMSI(context);

		StringBuilder builder = new StringBuilder();
		// The id is derived from IMEI followed by IMSI, falling back to the MAC address, and then
		// to the fixed "NotGrant" when none is available.
		builder.append(TextUtils.isEmpty(device_id) ? "" : device_id).append(TextUtils.isEmpty(subscriber_id) ? "" : subscriber_id);
		String tmDevice = builder.toString();
		if (TextUtils.isEmpty(tmDevice)) {
			tmDevice = getMacAddress(context);
		}
		String id;
		if (TextUtils.isEmpty(tmDevice)) {
			id = "NotGrant";
		} else {
			// Both halves come from the string's hashCode h. For h = 1 the high bits are 1 and the
			// low bits are 0x0000000100000001, giving 00000000-0000-0001-0000-000100000001. The
			// same inputs always give the same id.
			UUID deviceUuid = new UUID(tmDevice.hashCode(), ((long) tmDevice.hashCode() << 32) | tmDevice.hashCode());
			id = deviceUuid.toString();
		}
		return id;
	}

	private String getMacAddress(Context context) {
		// The connection info can be null, in which case nothing is cached and the next call asks
		// again.
		if(mac_address == null && isGrantedPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)){
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if(wifiInfo != null) mac_address = wifiInfo.getMacAddress();
		}
		return mac_address;
	}

	private String getSSID(Context context){
		if(ssid == null && isGrantedPermissions(context, Manifest.permission.ACCESS_WIFI_STATE)){
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			if(wifiInfo != null) ssid = wifiInfo.getSSID();
		}
		return ssid;
	}


	/**
	 * Public and not used by putParams or createRequest; it follows the same permission-gated,
	 * cache-on-success pattern.
	 */
	public String getPhoneNumber(Context context) {
		if(phone_number == null && isGrantedPermissions(context, Manifest.permission.READ_PHONE_STATE)){
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			phone_number = tm.getLine1Number();
		}
		return phone_number;
	}
	private String getAppName(Context context) {
		if(app_name == null) {
			ApplicationInfo applicationInfo = context.getApplicationInfo();
			// Cached unconditionally once read, since the label needs no permission.
			app_name = (String) context.getPackageManager().getApplicationLabel(applicationInfo);
		}
		return app_name;
	}

	private String getAppId(Context context) {
		if(app_id == null) {
			app_id = context.getPackageName();
		}
		return app_id;
	}
}
