package fingerprintserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer;

/**
 * 替身：代替 com.brivavia SDK 的设备指纹服务（POST /api/device-fingerprint，测试与本地运行用）。
 * <p>
 * 挂在 App 服务器替身的同一端口上，所以设置 hponline.server 把 SDK 的地址也指到这里。
 * 请求体是 UDRequest.toJson：packageStr（采集项 JSON 的 Base64）、nonceStr、partnerCode、platform、signature。
 * 先用合作方的密钥按 HmacSHA256("nonceStr=..&packageStr=..&partnerCode=..&platform=..") 校验签名，
 * 再由采集项里不随时间变化的设备特征算出 deviceId（同样的特征得到同样的 deviceId），
 * 应答 {code, message, deviceId, expiration(毫秒), traceId, signature}，
 * signature 为合作方密钥的 HmacSHA256("deviceId=..&expiration=..&traceId=..")。
 * 不认识的合作方无密钥可签，应答不带签名；签名不符时应答拒绝（无 deviceId，expiration 为 -1）。
 * 本替身没有任何合作方：合作方代码与密钥由测试自己登记（addPartner）。
 */
public class FingerprintServer {

	public static final String PATH = "/api/device-fingerprint";
	/** 设备指纹的有效期：7 天 */
	public static final long VALIDITY_MILLIS = 7L * 24 * 60 * 60 * 1000;

	/** 参与 deviceId 计算的设备特征（内存余量、开机时长、电量等随时变化的项不参与） */
	private static final String[] DEVICE_FEATURES = {
			"cpuNumber", "cpuABI", "macAddress", "bluetoothAddress", "IMEI", "IMSI", "board", "brand", "hardware",
			"manufacturer", "displayRom", "product", "resolution", "version", "packageName", "sensors"};

	private final Map<String, String> partners = new HashMap<String, String>();
	private final List<String> issued = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();

	private FingerprintServer() {
	}

	/** 挂到 App 服务器替身的端口上 */
	public static FingerprintServer start(StubServer app) {
		FingerprintServer server = new FingerprintServer();
		app.mount(PATH, server::handle);
		return server;
	}

	/** 登记一个合作方及其密钥 */
	public synchronized void addPartner(String partnerCode, String secret) {
		partners.put(partnerCode, secret);
	}

	/** 依次发出的 deviceId（每个被接受的请求一个） */
	public synchronized List<String> issued() {
		return new ArrayList<String>(issued);
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] reply;
		int status = 200;
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				status = 405;
				reply = new byte[0];
			} else {
				reply = answer(new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)))
						.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (JSONException e) {
			status = 400;
			reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		OutputStream os = ex.getResponseBody();
		os.write(reply);
		os.close();
	}

	private synchronized JSONObject answer(JSONObject request) throws JSONException {
		String partnerCode = request.optString("partnerCode", "");
		String secret = partners.get(partnerCode);
		if (secret == null) {
			return new JSONObject().put("code", "1001").put("message", "unknown partner");
		}
		String content = "nonceStr=" + request.optString("nonceStr", "")
				+ "&packageStr=" + request.optString("packageStr", "")
				+ "&partnerCode=" + partnerCode
				+ "&platform=" + request.optString("platform", "");
		if (!hmacSha256(secret, content).equalsIgnoreCase(request.optString("signature", ""))) {
			return signed(secret, "1002", "signature invalid", "", -1);
		}
		JSONObject features;
		try {
			features = new JSONObject(new String(Base64.getDecoder().decode(request.optString("packageStr", "")),
					StandardCharsets.UTF_8));
		} catch (IllegalArgumentException | JSONException e) {
			return signed(secret, "1003", "bad packageStr", "", -1);
		}
		StringBuilder device = new StringBuilder(partnerCode);
		for (String key : DEVICE_FEATURES) {
			device.append('|').append(features.optString(key, ""));
		}
		String deviceId = sha256(device.toString());
		issued.add(deviceId);
		return signed(secret, "0", "success", deviceId, VALIDITY_MILLIS);
	}

	private JSONObject signed(String secret, String code, String message, String deviceId, long expiration)
			throws JSONException {
		byte[] trace = new byte[8];
		random.nextBytes(trace);
		String traceId = hex(trace);
		return new JSONObject().put("code", code).put("message", message).put("deviceId", deviceId)
				.put("expiration", expiration).put("traceId", traceId)
				.put("signature", hmacSha256(secret,
						"deviceId=" + deviceId + "&expiration=" + expiration + "&traceId=" + traceId));
	}

	private static String hmacSha256(String secret, String content) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
			return hex(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String sha256(String s) {
		try {
			return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
