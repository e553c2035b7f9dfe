package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身：服务器的消息、公告、意见反馈、推荐好友与申请开店接口（StubServer 的一部分）。
 * <p>
 * 站内消息在用户的 messages 里（{id, title, content, time, read}），公告由 stubs/stubserver/seed-info.json 载入，
 * 收到的意见反馈留在本类；推荐关系是用户的 rcmCd（推荐人的 prsCd），邀请记录在用户的 invites 里；
 * 店铺在用户的 store 里（AUM005 读它）。二维码图 /upload/qr.png 与论坛登录页 forumLogin.do 由本类按状态生成。
 */
class InfoApis {

	static final String SEED_FILE = "stubs/stubserver/seed-info.json";
	private static final int PAGE_SIZE = 10;
	/** HpBBSActicity 给论坛签名用的盐 */
	private static final String FORUM_SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

	private final StubServer s;
	/** 平台公告 {ID, TITLE, CONTENT, LVERIFYTIME, COMEFROM}，新的在前 */
	private final List<JSONObject> news = new ArrayList<JSONObject>();
	/** 收到的意见反馈 {ciNm, appid, content, time} */
	private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();

	InfoApis(StubServer s) throws IOException, JSONException {
		this.s = s;
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
		StubServer.addAll(news, seed.getJSONArray("news"));

		s.apis.put("UM011", this::myMessages);
		s.apis.put("UM012", this::messageDetail);
		s.apis.put("NM001", this::platformNews);
		s.apis.put("201", this::feedback);
		s.apis.put("UM013", this::qrCode);
		s.apis.put("UM014", this::referredFriends);
		s.apis.put("UM054", this::invitations);
		s.apis.put("UM055", this::inviteFriend);
		s.apis.put("LM011", this::applyStore);
		s.mount("/upload/qr.png", this::qrImage);
		s.mount("/mobile/login/forumLogin.do", this::forumLogin);
	}

	/** rows 的第 pageno 页（每页 pagesize 条） */
	private static JSONArray page(List<JSONObject> rows, StubServer.Req r) {
		return new JSONArray(StubServer.page(rows, StubServer.toInt(r.get("pageno"), 1), StubServer.toInt(r.get("pagesize"), PAGE_SIZE)));
	}

	private static List<JSONObject> list(JSONObject user, String key) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = user.optJSONArray(key);
		if (a != null) {
			StubServer.addAll(rows, a);
		}
		return rows;
	}

	// ---- 消息 ----

	/** UM011 我的消息：新的在前，MSG_READ_STS 1 = 已读 */
	private JSONObject myMessages(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject m : list(r.session.user, "messages")) {
			rows.add(new JSONObject().put("MSG_NO", m.getString("id")).put("MSG_TTL", m.getString("title"))
					.put("SND_TS", m.getString("time")).put("MSG_READ_STS", m.optString("read", "0")));
		}
		Collections.sort(rows, (a, b) -> b.optString("SND_TS").compareTo(a.optString("SND_TS")));
		return StubServer.ok("成功", page(rows, r));
	}

	/** UM012 消息详情，并记为已读 */
	private JSONObject messageDetail(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		for (JSONObject m : list(r.session.user, "messages")) {
			if (m.getString("id").equals(r.get("msg_no"))) {
				m.put("read", "1");
				return StubServer.ok("成功", new JSONObject().put("MSG_NO", m.getString("id"))
						.put("MSG_TTL", m.getString("title")).put("MSG_CNTT", m.getString("content"))
						.put("SND_TS", m.getString("time")));
			}
		}
		return StubServer.fail("-1", "消息不存在");
	}

	/** NM001 平台公告，分页 */
	private JSONObject platformNews(StubServer.Req r) throws JSONException {
		return StubServer.ok("成功", page(news, r));
	}

	/** 201 意见反馈：loginid 为会话号（可为空），内容不能为空 */
	private JSONObject feedback(StubServer.Req r) throws JSONException {
		String content = r.get("content").trim();
		if (content.isEmpty()) {
			return StubServer.fail("-1", "反馈内容不能为空");
		}
		StubServer.Session session = s.sessions.get(r.get("loginid"));
		feedbacks.add(new JSONObject().put("ciNm", session == null ? "" : session.user.getString("ciNm"))
				.put("appid", r.get("appid")).put("content", content)
				.put("time", StubServer.format("yyyy-MM-dd HH:mm:ss", new Date())));
		return StubServer.ok("感谢您的反馈，我们会尽快处理", new JSONArray());
	}

	// ---- 推荐 ----

	/** UM013 推荐二维码：code 须是会话用户的推荐码，url 为 upload/ 下的二维码图（qrImage） */
	private JSONObject qrCode(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		String code = r.session.user.optString("prsCd");
		if (code.isEmpty() || !code.equals(r.get("code"))) {
			return StubServer.fail("-1", "推荐码不正确");
		}
		return StubServer.ok("成功", new JSONObject().put("url", "qr.png?code=" + code));
	}

	/** 推荐码 code 的推荐链接：好友从邀请页注册 */
	private String referralLink(String code) {
		return s.baseUrl() + "/mobile/microSite/promo/invite.html?code=" + code;
	}

	/** /upload/qr.png 二维码图：?code= 为该推荐码的推荐链接，?store= 为该店铺的 qrCodeLink；没有这个码或店铺时 404 */
	private void qrImage(HttpExchange ex) throws IOException {
		Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
		String code = query.getOrDefault("code", "");
		String storeId = query.getOrDefault("store", "");
		String link = "";
		synchronized (s) {
			for (JSONObject u : s.users) {
				JSONObject store = u.optJSONObject("store");
				if (!code.isEmpty() && code.equals(u.optString("prsCd"))) {
					link = referralLink(code);
				} else if (store != null && !storeId.isEmpty() && storeId.equals(store.optString("storeId"))) {
					link = s.withBase(store.optString("qrCodeLink"));
				}
			}
		}
		if (link.isEmpty()) {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		try {
			BitMatrix qr = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(qr.getWidth(), qr.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < qr.getWidth(); x++) {
				for (int y = 0; y < qr.getHeight(); y++) {
					img.setRGB(x, y, qr.get(x, y) ? 0 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			StubServer.send(ex, 200, "image/png", png.toByteArray());
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}

	/** 以 referrer 的推荐码注册的用户 */
	private List<JSONObject> referred(JSONObject referrer) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		String code = referrer.optString("prsCd");
		for (JSONObject u : s.users) {
			if (!code.isEmpty() && code.equals(u.optString("rcmCd"))) {
				rows.add(u);
			}
		}
		return rows;
	}

	/** UM014 我推荐的好友：昵称、注册时间、是否会员、首投金额与时间、投资总额 */
	private JSONObject referredFriends(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject u : referred(r.session.user)) {
			List<JSONObject> investments = list(u, "investments");
			double total = 0;
			for (JSONObject inv : investments) {
				total += StubServer.toDouble(inv.optString("amount"));
			}
			JSONObject first = investments.isEmpty() ? new JSONObject() : investments.get(0);
			String bit = u.optString("auhStsBit");
			rows.add(new JSONObject().put("nickname", u.optString("petNm").isEmpty() ? u.getString("ciNm") : u.getString("petNm"))
					.put("createtime", u.optString("regTime")).put("isvip", bit.length() > 3 ? bit.substring(3, 4) : "0")
					.put("EFF_BID_AMT", first.optString("amount")).put("BID_DT", first.optString("time"))
					.put("BID_AMT", investments.isEmpty() ? "" : StubServer.money(total)));
		}
		return StubServer.ok("成功", page(rows, r));
	}

	/**
	 * UM054 邀请记录：先是邀请过的好友（其手机号已注册即为已注册），再是未经邀请、用推荐码注册的好友；
	 * status 为空时全部，"1" 时只要已注册的。
	 */
	private JSONObject invitations(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject me = r.session.user;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> friends = referred(me);
		for (JSONObject inv : list(me, "invites")) {
			JSONObject user = s.findUser(inv.getString("MB_PHN"));
			friends.remove(user);
			rows.add(invitationRow(me, inv.getString("ID"), inv.getString("CI_REL_NM"), inv.getString("MB_PHN"),
					inv.getString("SEND_TM"), user));
		}
		for (JSONObject u : friends) {
			rows.add(invitationRow(me, "U" + u.getString("ciNm"), u.optString("ciRelNm"), u.optString("mbPhn"), "", u));
		}
		List<JSONObject> shown = new ArrayList<JSONObject>();
		for (JSONObject row : rows) {
			if (r.get("status").isEmpty() || r.get("status").equals(row.getString("RECOM_STS"))) {
				shown.add(row);
			}
		}
		return StubServer.ok("成功", page(shown, r));
	}

	private static JSONObject invitationRow(JSONObject me, String id, String name, String phone, String sent,
			JSONObject user) throws JSONException {
		return new JSONObject().put("ID", id).put("CI_REL_NM", name).put("MB_PHN", phone).put("SEND_TM", sent)
				.put("RECOM_CI", me.getString("ciNm")).put("RECOM_CD", me.optString("prsCd"))
				.put("RECOM_STS", user == null ? "0" : "1").put("PRS_CD", user == null ? "" : user.optString("prsCd"))
				.put("REG_TM", user == null ? "" : user.optString("regTime")).put("SIGN_TM", "");
	}

	/** UM055 邀请好友（act = add）：姓名与手机号，已注册或已邀请过的手机号不再邀请 */
	private JSONObject inviteFriend(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject me = r.session.user;
		String phone = r.get("MB_PHN");
		if (!"add".equals(r.get("act"))) {
			return StubServer.fail("-1", "不支持的操作");
		}
		if (r.get("CI_REL_NM").trim().isEmpty() || !phone.matches("1\\d{10}")) {
			return StubServer.fail("-1", "请填写好友姓名和正确的手机号码");
		}
		if (s.findUser(phone) != null) {
			return StubServer.fail("-1", "该手机号已注册");
		}
		List<JSONObject> invites = list(me, "invites");
		for (JSONObject inv : invites) {
			if (phone.equals(inv.getString("MB_PHN"))) {
				return StubServer.fail("-1", "您已邀请过该好友");
			}
		}
		JSONObject inv = new JSONObject().put("ID", "I" + s.randomHex(4)).put("CI_REL_NM", r.get("CI_REL_NM").trim())
				.put("MB_PHN", phone).put("SEND_TM", StubServer.format("yyyy-MM-dd HH:mm:ss", new Date()));
		StubServer.list(me, "invites").put(inv);
		return StubServer.ok("邀请已发送", new JSONArray());
	}

	// ---- 论坛 ----

	/**
	 * 论坛登录后的首页 /mobile/login/forumLogin.do（HpBBSActicity 打开）：ciNo 须是在线会话，sign 须是 App 算的
	 * MD5(ciNo + "1" + 盐)，相符时问候该用户；否则拒绝，给出登录链接 goForumLogin.do（App 截下后重新签名）
	 */
	private void forumLogin(HttpExchange ex) throws IOException {
		Map<String, String> query = StubServer.query(ex.getRequestURI().getRawQuery());
		StubServer.Session session;
		synchronized (s) {
			session = s.sessions.get(query.get("ciNo"));
		}
		boolean signed = session != null
				&& StubServer.md5Upper(session.sessionId + "1" + FORUM_SIGN_SALT).equals(query.get("sign"));
		String body = signed ? "<p>欢迎回来，" + session.user.optString("ciNm") + "，您已登录论坛。</p>"
				: "<p>登录信息无效，请<a href=\"/mobile/login/goForumLogin.do\">重新登录</a>。</p>";
		String page = "<!DOCTYPE html>\n<!-- 替身：论坛（投客公社）登录后的首页，按会话号 ciNo 与签名 sign 登录。 -->\n<html>\n"
				+ "<head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>投客公社</title></head>\n"
				+ "<body>\n<h3>投客公社</h3>\n" + body + "\n</body>\n</html>\n";
		StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	// ---- 店铺 ----

	/** 用户的店铺，没有时为未申请开店的（AUM005 答它，LM011 从它申请） */
	static JSONObject store(JSONObject user) throws JSONException {
		JSONObject store = user.optJSONObject("store");
		if (store == null) {
			store = new JSONObject().put("isNrdUser", "0").put("isNrdOwner", "0").put("status", "-1").put("statusDesc", "未申请开店");
			user.put("store", store);
		}
		return store;
	}

	/** LM011 申请开店：未申请（-1）、0 或未通过（20）时可申请，申请后为审核中（10） */
	private JSONObject applyStore(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject store = store(r.session.user);
		String status = store.optString("status");
		if (!"-1".equals(status) && !"0".equals(status) && !"20".equals(status)) {
			return StubServer.fail("-1", store.optString("statusDesc"));
		}
		for (String k : new String[] {"storeName", "domainName", "email", "phoneNumber"}) {
			if (r.get(k).trim().isEmpty()) {
				return StubServer.fail("-1", "请填写完整的开店信息");
			}
		}
		if (r.get("idCardJpgStr").trim().isEmpty() || r.get("baseJpgStr").trim().isEmpty()) {
			return StubServer.fail("-1", "请上传身份证照片");
		}
		for (String k : new String[] {"storeName", "domainName", "email", "phoneNumber"}) {
			store.put(k, r.get(k).trim());
		}
		store.put("status", "10").put("statusDesc", "开店申请审核中");
		return StubServer.ok("申请已提交", new JSONArray());
	}
}
