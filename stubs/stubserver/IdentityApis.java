package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身的身份认证接口：视频认证（RZ001–RZ004、RZ007、RZ008）与认证资料的文件上传（FileUpLoadServlet），
 * 通讯录认证（CAM001–CAM004）。认证记录、上传的文件、提交的通讯录都保存在本类；认证类型与已有记录来自
 * stubs/stubserver/seed-identity.json。视频认证不发放厂商 auth_key：RZ008 取密钥时答复服务未开通。
 */
class IdentityApis {

	static final String SEED_FILE = "stubs/stubserver/seed-identity.json";
	/** UploadProxy 的上传地址 */
	static final String UPLOAD_PATH = "/appserver/servlet/FileUpLoadServlet";
	/** 认证文件的下载地址：详情页拼成 upload// + 文件路径 */
	static final String FILES_PATH = "/upload//";

	private final StubServer s;
	private final List<JSONObject> types = new ArrayList<JSONObject>();
	/** 认证记录 VER_NO → {VER_NO, DIS_NO, owner, STATE, TIME, FDESC, IMGS[], VIDEO, BANKIMAGS[], YHKH, KHH, FZHCS, FZHMC} */
	private final Map<String, JSONObject> records = new LinkedHashMap<String, JSONObject>();
	/** 上传的认证文件：路径（VER_NO/文件名）→ 内容 */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** 通讯录认证时已验证手机的用户（ciNm），提交通讯录后清除 */
	private final Set<String> phoneChecked = new HashSet<String>();
	/** 用户（ciNm）提交的通讯录 */
	private final Map<String, JSONArray> contacts = new HashMap<String, JSONArray>();

	IdentityApis(StubServer s) throws JSONException, IOException {
		this.s = s;
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
		StubServer.addAll(types, seed.getJSONArray("types"));
		JSONArray rows = seed.getJSONArray("records");
		for (int i = 0; i < rows.length(); i++) {
			records.put(rows.getJSONObject(i).getString("VER_NO"), rows.getJSONObject(i));
		}
		JSONObject seedFiles = seed.getJSONObject("files");
		Iterator<String> it = seedFiles.keys();
		while (it.hasNext()) {
			String path = it.next();
			files.put(path, Files.readAllBytes(Paths.get(StubServer.FILES_DIR, seedFiles.getString(path))));
		}

		s.apis.put("RZ001", this::faceResult);
		s.apis.put("RZ002", this::faceResultDetail);
		s.apis.put("RZ003", this::sendCode);
		s.apis.put("RZ004", this::checkCode);
		s.apis.put("RZ007", this::authenticationType);
		s.apis.put("RZ008", this::authKeyOrBank);
		s.apis.put("CAM001", this::contactsStatus);
		s.apis.put("CAM002", this::contactsSendCode);
		s.apis.put("CAM003", this::contactsCheckCode);
		s.apis.put("CAM004", this::contactsCommit);
		s.mount(UPLOAD_PATH, this::upload);
		s.mount(FILES_PATH, this::download);
	}

	// =====================================================================================
	// 视频认证
	// =====================================================================================

	/** RZ007 认证类型（DIS_NO 为空时全部） */
	private JSONObject authenticationType(StubServer.Req r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject t : types) {
			if (r.get("DIS_NO").isEmpty() || r.get("DIS_NO").equals(t.getString("DIS_NO"))) {
				list.put(t);
			}
		}
		return StubServer.ok("成功", list);
	}

	/** RZ003 发验证码到本人手机 */
	private JSONObject sendCode(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		if (!r.get("mobile").equals(r.session.user.optString("mbPhn"))) {
			return StubServer.fail("-1", "请使用本人绑定的手机号");
		}
		if (type(r.get("dis_no")) == null) {
			return StubServer.fail("-1", "认证类型不存在");
		}
		return StubServer.ok("验证码已发送", new JSONObject().put("TXN_CD", s.newSmsCode(r.get("mobile"), "RZ")));
	}

	/** RZ004 校验验证码，开一条认证记录（实名用户） */
	private JSONObject checkCode(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject user = r.session.user;
		if (!s.smsCodeOk(r.get("txncd"), user.optString("mbPhn"), r.get("smscode"))) {
			return StubServer.fail("-1", "验证码错误或已过期");
		}
		if (type(r.get("dis_no")) == null) {
			return StubServer.fail("-1", "认证类型不存在");
		}
		if (!StubServer.realNamed(user)) {
			return StubServer.fail("-1", "请先完成实名认证");
		}
		String verNo = "RZ" + StubServer.format("yyyyMMddHHmmss", new Date()) + String.format("%03d", records.size());
		JSONObject record = new JSONObject().put("VER_NO", verNo).put("DIS_NO", r.get("dis_no"))
				.put("owner", user.getString("ciNm")).put("STATE", "0")
				.put("TIME", StubServer.format("yyyy-MM-dd HH:mm:ss", new Date())).put("FDESC", "")
				.put("IMGS", new JSONArray()).put("VIDEO", "").put("BANKIMAGS", new JSONArray());
		records.put(verNo, record);
		return StubServer.ok("验证成功", new JSONObject().put("VER_NO", verNo).put("CIRELNM", user.optString("ciRelNm"))
				.put("IDNO", user.optString("idNo")));
	}

	/** RZ008：带银行卡信息时保存（getBankEdit），否则是取厂商 auth_key（getauthKey），本服务未开通 */
	private JSONObject authKeyOrBank(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		if (!r.body.has("yhkh")) {
			return StubServer.fail("-1", "视频认证服务暂未开通，请稍后再试");
		}
		JSONObject record = ownRecord(r);
		if (record == null || !"3".equals(record.getString("DIS_NO"))) {
			return StubServer.fail("-1", "认证记录不存在");
		}
		if (!r.get("xm").equals(r.session.user.optString("ciRelNm"))) {
			return StubServer.fail("-1", "开户名须与实名信息一致");
		}
		if (!r.get("yhkh").matches("\\d{12,19}")) {
			return StubServer.fail("-1", "银行卡号不正确");
		}
		record.put("YHKH", r.get("yhkh")).put("KHH", r.get("khh")).put("FZHCS", r.get("fzhcs"))
				.put("FZHMC", r.get("fzhmc"));
		return StubServer.ok("银行卡信息已保存", new JSONObject().put("VER_NO", record.getString("VER_NO")));
	}

	/** RZ001 我的认证记录，新的在前（可按状态 state、申请日期 apl_time 过滤） */
	private JSONObject faceResult(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject rec : records.values()) {
			if (rec.getString("owner").equals(r.session.user.getString("ciNm"))
					&& (r.get("state").isEmpty() || r.get("state").equals(rec.getString("STATE")))
					&& rec.getString("TIME").startsWith(r.get("apl_time"))) {
				list.add(new JSONObject().put("VER_NO", rec.getString("VER_NO")).put("DIS_NO", rec.getString("DIS_NO"))
						.put("DIS_NAME", type(rec.getString("DIS_NO")).getString("DIS_NAME"))
						.put("STATE", rec.getString("STATE")).put("TIME", rec.getString("TIME")));
			}
		}
		Collections.reverse(list);
		return StubServer.ok("成功", new JSONArray(list));
	}

	/** RZ002 认证详情：证件信息来自实名资料，文件为上传的路径 */
	private JSONObject faceResultDetail(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject rec = ownRecord(r);
		if (rec == null) {
			return StubServer.fail("-1", "认证记录不存在");
		}
		JSONObject user = r.session.user;
		String idNo = user.optString("idNo");
		JSONObject row = new JSONObject();
		row.put("NAME", user.optString("ciRelNm")).put("SFZ", idNo);
		// 身份证第 17 位为偶数是女性（详情页 XB "1" 显示女）；出生日期为第 7–14 位
		row.put("XB", idNo.length() == 18 ? String.valueOf(1 - (idNo.charAt(16) - '0') % 2) : "");
		row.put("CSNY", idNo.length() == 18 ? idNo.substring(6, 10) + "-" + idNo.substring(10, 12) + "-" + idNo.substring(12, 14) : "");
		row.put("YXQ", "").put("FZJG", "").put("XXDZ", "");
		for (String k : new String[] {"STATE", "TIME", "FDESC", "VIDEO", "YHKH", "KHH", "FZHCS", "FZHMC"}) {
			row.put(k, rec.optString(k, ""));
		}
		row.put("IMGS", join(rec.getJSONArray("IMGS"))).put("BANKIMAGS", join(rec.getJSONArray("BANKIMAGS")));
		row.put("DIS_NAME", type(rec.getString("DIS_NO")).getString("DIS_NAME"));
		return StubServer.ok("成功", row);
	}

	/**
	 * 认证资料上传（UploadProxy）：一段 file1，filename 属性是 JSON {USERID 会话, SERVERTYPE, SERVERID, FILENAME,
	 * REMARK, VER_NO, DATAID}。SERVERTYPE 3 头像、4 视频、5 银行卡照片，存到该用户的认证记录下。应答 {flag}，"1" 成功。
	 */
	private void upload(HttpExchange ex) throws IOException {
		String flag = "-1";
		try {
			Multipart.Part part = Multipart.parse(ex).get("file1");
			String meta = part == null ? "" : String.valueOf(part.fileName);
			JSONObject m = new JSONObject(meta.substring(Math.max(0, meta.indexOf('{'))));
			synchronized (s) {
				StubServer.Session session = s.sessions.get(m.optString("USERID"));
				JSONObject rec = records.get(m.optString("VER_NO"));
				String type = m.optString("SERVERTYPE");
				String key = "3".equals(type) ? "IMGS" : "5".equals(type) ? "BANKIMAGS" : "4".equals(type) ? "VIDEO" : null;
				if (session != null && rec != null && key != null && part.data.length > 0
						&& rec.getString("owner").equals(session.user.getString("ciNm"))) {
					String path = rec.getString("VER_NO") + "/" + m.optString("FILENAME").replaceAll("[^\\w.]", "_");
					files.put(path, part.data);
					if ("VIDEO".equals(key)) {
						rec.put(key, path);
					} else if (!join(rec.getJSONArray(key)).contains(path)) {
						rec.getJSONArray(key).put(path);
					}
					flag = "1";
				}
			}
		} catch (JSONException e) {
			flag = "-1";
		}
		StubServer.send(ex, 200, "application/json", ("{\"flag\":\"" + flag + "\"}").getBytes(StandardCharsets.UTF_8));
	}

	/** 认证文件下载 */
	private void download(HttpExchange ex) throws IOException {
		byte[] data;
		synchronized (s) {
			data = files.get(ex.getRequestURI().getPath().substring(FILES_PATH.length()));
		}
		if (data == null) {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			StubServer.send(ex, 200, "application/octet-stream", data);
		}
	}

	private JSONObject type(String disNo) throws JSONException {
		for (JSONObject t : types) {
			if (t.getString("DIS_NO").equals(disNo)) {
				return t;
			}
		}
		return null;
	}

	/** 请求 ver_no 对应的、属于会话用户的认证记录 */
	private JSONObject ownRecord(StubServer.Req r) throws JSONException {
		JSONObject rec = records.get(r.get("ver_no"));
		return rec != null && rec.getString("owner").equals(r.session.user.getString("ciNm")) ? rec : null;
	}

	private static String join(JSONArray a) throws JSONException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < a.length(); i++) {
			sb.append(i == 0 ? "" : ",").append(a.getString(i));
		}
		return sb.toString();
	}

	// =====================================================================================
	// 通讯录认证
	// =====================================================================================

	/** CAM001 通讯录认证状态 authStatus："1" 已提交过通讯录，"0" 未认证 */
	private JSONObject contactsStatus(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		boolean done = contacts.containsKey(r.session.user.getString("ciNm"));
		return StubServer.ok("成功", new JSONObject().put("authStatus", done ? "1" : "0"));
	}

	/** CAM002 发验证码到本人手机，返回 ciKey */
	private JSONObject contactsSendCode(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		if (!r.get("mbPhn").equals(r.session.user.optString("mbPhn"))) {
			return StubServer.fail("-1", "请使用本人绑定的手机号");
		}
		return StubServer.ok("验证码已发送", new JSONObject().put("ciKey", s.newSmsCode(r.get("mbPhn"), "CAM")));
	}

	/** CAM003 校验验证码 */
	private JSONObject contactsCheckCode(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		if (!s.smsCodeOk(r.get("ciKey"), r.session.user.optString("mbPhn"), r.get("smsCode"))) {
			return StubServer.fail("-1", "验证码错误或已过期");
		}
		phoneChecked.add(r.session.user.getString("ciNm"));
		return StubServer.ok("验证成功", new JSONArray());
	}

	/** CAM004 提交通讯录（JSON 数组 [{name, phone}]），须先通过 CAM003 */
	private JSONObject contactsCommit(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		String ciNm = r.session.user.getString("ciNm");
		if (!phoneChecked.contains(ciNm)) {
			return StubServer.fail("-1", "请先验证手机号");
		}
		JSONArray list = new JSONArray(r.get("contacts").isEmpty() ? "[]" : r.get("contacts"));
		JSONArray kept = new JSONArray();
		for (int i = 0; i < list.length(); i++) {
			JSONObject c = list.getJSONObject(i);
			if (c.optString("phone").matches("\\+?\\d{5,20}")) {
				kept.put(new JSONObject().put("name", c.optString("name")).put("phone", c.optString("phone")));
			}
		}
		if (kept.length() == 0) {
			return StubServer.fail("-1", "通讯录中没有有效的联系人");
		}
		contacts.put(ciNm, kept);
		phoneChecked.remove(ciNm);
		return StubServer.ok("通讯录认证成功，共提交" + kept.length() + "位联系人",
				new JSONObject().put("count", String.valueOf(kept.length())));
	}
}
