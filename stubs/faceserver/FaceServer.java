/*
 * 替身：人脸 SDK 调用的两个厂商服务（这里拿不到），挂在 App 服务器替身上（StubServer.mount），
 * 所以服务器设置 hponline.server 同样改动它们的地址。
 * - com.garvetor.SuperReal 的认证服务 authserver/sdk/<接口>.htm（util.Constants.getRequestUrl）：
 *   supperauthkeygen 用商户 auth_key 换 token；photoup 收下照片并给出文件名；idcardinfopre / idcardinfoOcr
 *   读出身份证正反面（读出的是镜头前那张证件，由 showCard 放上去）；superrealauth 核对提交的姓名、号码与读出的证件，
 *   相符为待人工审核 C，不符为 F。JSON 接口的请求与应答用 SDK 自己的 SDKEncrypt / SDKDecrypt 加解密，
 *   密钥由商户 auth_key 派生。只认测试用 registerMerchant 开户时发出的 auth_key。
 * - com.torrenex.sdk 的授权服务 api/permission（com.android.volley.extra.RequestBuilder）：总是拒绝
 *   （permission = 0）；活体成功后的上报 api/living 同样以未授权拒绝（success false，permission = 0）。
 */
package faceserver;

import android.util.Base64;

import com.garvetor.SuperReal.security.SDKDecrypt;
import com.garvetor.SuperReal.security.SDKEncrypt;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import stubserver.Multipart;
import stubserver.StubServer;

public class FaceServer {

	private static final String OK = "000000";

	/** 一次认证会话（一个 token）：上传的照片与读出的证件 */
	private static class Session {
		String userId;
		final Map<String, byte[]> photos = new HashMap<String, byte[]>();
		String idName, idNo;
		final List<JSONObject> auths = new ArrayList<JSONObject>();
	}

	private final Set<String> authKeys = new HashSet<String>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	/** 镜头前的身份证：姓名、号码、有效期 */
	private String cardName, cardNo, cardValidity;
	private int permissionRequests;

	private FaceServer() {
	}

	/** 挂到 App 服务器替身上 */
	public static FaceServer start(StubServer app) {
		FaceServer f = new FaceServer();
		app.mount("/authserver/sdk/", f::handleSdk);
		app.mount("/api/", f::handleLicence);
		return f;
	}

	/** 登记一个商户，返回厂商发给它的 auth_key（随机） */
	public synchronized String registerMerchant() {
		String key = newId();
		authKeys.add(key);
		return key;
	}

	/** 把一张身份证放到镜头前：此后上传的证件照片读出的就是它 */
	public synchronized void showCard(String name, String idNo, String validity) {
		cardName = name;
		cardNo = idNo;
		cardValidity = validity;
	}

	/** 收到的授权查询次数 */
	public synchronized int permissionRequests() {
		return permissionRequests;
	}

	/** user_id 的各次鉴权结果（superrealauth 的应答），按时间先后 */
	public synchronized List<JSONObject> auths(String userId) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Session s : sessions.values()) {
			if (s.userId.equals(userId)) {
				list.addAll(s.auths);
			}
		}
		return list;
	}

	// =====================================================================================
	// authserver/sdk
	// =====================================================================================

	private void handleSdk(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String type = path.substring(path.lastIndexOf('/') + 1).replace(".htm", "");
		try {
			JSONObject reply;
			synchronized (this) {
				if ("supperauthkeygen".equals(type)) {
					reply = keygen(StubServer.query(ex.getRequestURI().getRawQuery()));
				} else if ("photoup".equals(type)) {
					reply = photoup(Multipart.parse(ex));
				} else {
					reply = sealed(type, new JSONObject(new String(StubServer.readAll(ex.getRequestBody()),
							StandardCharsets.UTF_8)));
				}
			}
			StubServer.send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | GeneralSecurityException e) {
			StubServer.send(ex, 400, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** auth_key 换 token */
	private JSONObject keygen(Map<String, String> q) throws JSONException {
		if (!authKeys.contains(q.get("auth_key"))) {
			return result("100001", "商户auth_key无效");
		}
		Session s = new Session();
		s.userId = String.valueOf(q.get("user_id"));
		String token = newId();
		sessions.put(token, s);
		return result(OK, "成功").put("token", token);
	}

	private JSONObject photoup(Map<String, Multipart.Part> parts) throws JSONException {
		Session s = session(parts.containsKey("token") ? parts.get("token").text() : null);
		Multipart.Part photo = parts.get("buf_photo");
		if (s == null) {
			return result("100003", "token无效");
		}
		if (photo == null || photo.data.length == 0) {
			return result("100004", "照片为空");
		}
		String name = "P" + newId() + ".jpg";
		s.photos.put(name, photo.data);
		return result(OK, "上传成功").put("file_name", name);
	}

	/** 加密的 JSON 接口：按登记的 auth_key 解开，处理，用同一组密钥加密应答 */
	private JSONObject sealed(String type, JSONObject body) throws JSONException, GeneralSecurityException {
		byte[] nonce = Base64.decode(body.optString("nonce"), Base64.NO_WRAP);
		for (String key : authKeys) {
			byte[] aesKey = SDKEncrypt.aesKey(key, nonce);
			byte[] hmacKey = SDKEncrypt.hmacKey(key, nonce);
			String plain = SDKDecrypt.decryptSimple(body.optString("payload", null), hmacKey, aesKey, nonce);
			if (plain != null) {
				JSONObject reply = call(type, decoded(new JSONObject(plain)));
				return new JSONObject().put("payload", SDKEncrypt.seal(reply.toString(), hmacKey, aesKey, nonce));
			}
		}
		return result("100002", "请求无法解密");
	}

	private JSONObject call(String type, JSONObject req) throws JSONException {
		Session s = session(req.optString("token"));
		if (s == null) {
			return result("100003", "token无效");
		}
		if ("idcardinfopre".equals(type)) {
			if (!s.photos.containsKey(req.optString("front_card")) || !s.photos.containsKey(req.optString("photo_get"))) {
				return result("200002", "证件照片不存在");
			}
			if (cardNo == null) {
				return result("200001", "未识别到身份证，请重新拍摄");
			}
			s.idName = cardName;
			s.idNo = cardNo;
			return result(OK, "识别成功").put("id_name", cardName).put("id_no", cardNo);
		} else if ("idcardinfoOcr".equals(type)) {
			if (!s.photos.containsKey(req.optString("back_card")) || cardValidity == null) {
				return result("200003", "未识别到身份证反面，请重新拍摄");
			}
			return result(OK, "识别成功").put("start_card", cardValidity);
		} else if ("superrealauth".equals(type)) {
			if (!s.photos.containsKey(req.optString("photo_living"))) {
				return result("300001", "活体照片不存在");
			}
			boolean same = req.optString("id_no").equalsIgnoreCase(String.valueOf(s.idNo))
					&& req.optString("id_name").equals(s.idName);
			JSONObject reply = result(OK, same ? "已提交，等待人工审核" : "证件信息与身份证不符")
					.put("result_auth", same ? "C" : "F").put("id_name", req.optString("id_name"))
					.put("id_no", req.optString("id_no"));
			s.auths.add(reply);
			return reply;
		}
		return result("100404", "不支持的接口：" + type);
	}

	/** DeviceUtil.createRequest 把值都 URL 编码了（timer_active、photo_active、device_info 除外） */
	private static JSONObject decoded(JSONObject req) throws JSONException {
		JSONObject out = new JSONObject();
		Iterator<String> it = req.keys();
		while (it.hasNext()) {
			String k = it.next();
			Object v = req.get(k);
			out.put(k, v instanceof String ? StubServer.urlDecode((String) v) : v);
		}
		return out;
	}

	// =====================================================================================
	// torrenex 授权服务
	// =====================================================================================

	private void handleLicence(HttpExchange ex) throws IOException {
		StubServer.readAll(ex.getRequestBody());
		// 查询授权得到“无权限”；其它请求（活体上报）因未授权而不受理
		boolean query = ex.getRequestURI().getPath().endsWith("/permission");
		if (query) {
			synchronized (this) {
				permissionRequests++;
			}
		}
		StubServer.send(ex, 200, "application/json; charset=utf-8",
				("{\"success\":" + query + ",\"data\":{\"permission\":0}}").getBytes(StandardCharsets.UTF_8));
	}

	// =====================================================================================

	private Session session(String token) {
		return token == null ? null : sessions.get(token);
	}

	private static JSONObject result(String code, String msg) throws JSONException {
		return new JSONObject().put("ret_code", code).put("ret_msg", msg);
	}

	private static String newId() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
