/*
 * Holds the SDK's static request settings: the server base URL, request-type names that
 * getRequestUrl turns into endpoint URLs, JSON field names, and transaction codes sent as the
 * transcode field. The class cannot be instantiated. SERVER_URL is its only non-final field and
 * starts at the release address.
 */
package com.garvetor.SuperReal.util;

public class Constants {

	/**
	 * Throws even when called through reflection, so no instance can ever exist.
	 */
	private Constants() {
		throw new AssertionError();
	}

	/**
	 * Sent as "ver_sdk" in every request DeviceUtil builds.
	 */
	public static final String VER_SDK = "1.4";
	public static final boolean  IS_DEBUG = false;

	private static final String DEBUG_URL = "http://192.168.1.8:8090/authserver/sdk/";
	private static final String DEBUG_OUT_URL = "http://203.0.113.46:8090/authserver/sdk/";
	private static final String RELEASE_URL = "https://auth.example/authserver/sdk/";

	/**
	 * Read on each getRequestUrl call, so assigning it redirects every later request.
	 */
	public static String SERVER_URL = RELEASE_URL;

	public static void setOuterNet(boolean outerNet) {
	}

	public static String getRequestUrl(String reqType) {
		// For example, getRequestUrl("photoup") gives SERVER_URL + "photoup.htm?", ready for a
		// query string to be appended. The app's server setting moves the host.
		return com.jalsalor.hponline.common.constants.Constants.serverUrl(SERVER_URL) + reqType + ".htm?";
	}

	/**
	 * Request types are appended to the base URL to form the endpoint path.
	 */
	public static final String SIMPLE_AUTH_SEPARATE = "sectionalchargesimpleauth";
	public static final String SIMPLE_AUTH_PHOTO = "simplesuperauthphoto";
	public static final String SIMPLE_AUTH_USER = "identityauthquery";
	public static final String AUTH_QUERY = "orderauthquery";
	public static final String AUTH_KEY = "supperauthkeygen";
	public static final String AUTH_ID = "identityauthsdk";

	public static final String SIMPLE_AUTH = "simplesuperrealauth";
	public static final String SUPER_AUTH = "superrealauth";
	public static final String PHOTO_UP = "photoup";
	public static final String INFO_PRE = "idcardinfopre";
	public static final String INFO_BACK = "idcardinfoOcr";
	public static final String BANK_CARD = "bankcardinfoOcr";
	public static final String IDENTIFY = "livingfaceauth";
	/**
	 * JSON keys for the transaction code and the device identifiers that DeviceUtil fills in.
	 */
	public static final String TRANSCODE = "transcode";
	public static final String MACHINE = "id_machine";
	public static final String IMEI = "imei_mob";
	public static final String IMSI = "imsi_mob";

	/**
	 * Sent under the transcode key; createRequest takes a code and a request type as separate
	 * arguments.
	 */
	public static final String TRANSCODE_PHOTO_UP = "1000";
	public static final String TRANSCODE_INFO_PRE = "1009";
	public static final String TRANSCODE_INFO_BACK = "1010";
	public static final String TRANSCODE_IDENTIFY = "1011";  //活体检测接口
	public static final String TRANSCODE_SIMPLE_AUTH = "1012";  //简单人像鉴权
	public static final String TRANSCODE_SIMPLE_PHOTO = "1013";  //简单人像照片上传
	public static final String TRANSCODE_SUPER_AUTH = "1008";   //超真理鉴权

	/**
	 * Same value as TRANSCODE_SIMPLE_AUTH.
	 */
	public static final String TRANSCODE_SIMPLE_AUTH_SEPARATE = "1012";  //简单鉴定
	public static final String TRANSCODE_SIMPLE_AUTH_USER = "1016";  //简单鉴定查询
	public static final String TRANSCODE_BANK_CARD = "3006";//银行卡OCR

	public static final String TRANSCODE_AUTH_ID = "1022";


}
