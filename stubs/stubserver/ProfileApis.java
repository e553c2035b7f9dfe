package stubserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * 替身：服务器的会员资料与安全接口（会员中心、会员信息、登录与交易密码、实名认证、会员等级、数字证书），
 * 由 StubServer 构造时登记。状态都在用户 JSON 上：资料、密码（MD5）、认证位 auhStsBit、等级积分、证书申请与签署；
 * 等级表来自 stubs/stubserver/seed-profile.json。另供数字证书授权书页 viewFddCertAuthApply.do（按其查询串的会话）。
 */
class ProfileApis {
	private static final String SEED_FILE = "stubs/stubserver/seed-profile.json";

	private final StubServer s;
	/** 会员等级表，从低到高 */
	private final JSONArray levels;
	/** 已打开证书授权签署页（CM005）、尚未回报结果（CM006）的用户 ciNm → 该页的签署流水号 transaction_id */
	private final Map<String, String> signing = new HashMap<String, String>();

	ProfileApis(StubServer s) {
		this.s = s;
		try {
			levels = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8))
					.getJSONArray("levels");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad " + SEED_FILE, e);
		}
		s.apis.put("UL001", this::vipLevel);
		s.apis.put("UL002", this::vipRights);
		s.apis.put("UM070", this::bankCardBound);
		s.apis.put("CM004", this::certSignStatus);
		s.apis.put("UM009", this::memberInfo);
		s.apis.put("UM005", this::modifyNickName);
		s.apis.put("UM010", this::saveBasicInfo);
		s.apis.put("UM029", this::saveContactInfo);
		s.apis.put("UM030", this::saveWorkInfo);
		s.apis.put("UM006", r -> modifyPass(r, "pwd", "原登录密码错误", "登录密码修改成功"));
		s.apis.put("UM007", r -> modifyPass(r, "tradePwd", "原交易密码错误", "交易密码修改成功"));
		s.apis.put("UM043", this::setTradePass);
		s.apis.put("UM022", this::verifyRealName);
		s.apis.put("CM001", this::certInfo);
		s.apis.put("CM003", this::applyCert);
		s.apis.put("CM005", this::certSignPage);
		s.apis.put("CM006", this::certSigned);
		s.mount("/mobserver/contract/viewFddCertAuthApply.do", this::authApplyPage);
	}

	/** 会员资料中基本、联系、工作信息的键（UM009 应答即用这些键），保存在用户的 "memberInfo" 上 */
	private static final String[] INFO_KEYS = {"educode", "housingcode", "marriagecode", "linkEd", "linkShengcode",
			"linkShicode", "linkXiancode", "linkStreet", "linkEmail", "linkMobile", "workEd", "workCname", "workCshengcode",
			"workCshicode", "workCxiancode", "workCstreet", "workCphone", "workCduty", "workCyear", "workCmonthlypay",
			"workCnaturecode", "workCclassifycode", "workCsizecode"};
	/** UM010 请求键 → 资料键 */
	private static final String[][] BASIC_KEYS = {{"EduFlg", "educode"}, {"housingcode", "housingcode"},
			{"marriagecode", "marriagecode"}};
	/** UM029 请求键 → 资料键 */
	private static final String[][] CONTACT_KEYS = {{"shengcode", "linkShengcode"}, {"shicode", "linkShicode"},
			{"xiancode", "linkXiancode"}, {"street", "linkStreet"}, {"email", "linkEmail"}, {"mobile", "linkMobile"}};
	/** UM030 请求键 → 资料键 */
	private static final String[][] WORK_KEYS = {{"cname", "workCname"}, {"cshengcode", "workCshengcode"},
			{"cshicode", "workCshicode"}, {"cxiancode", "workCxiancode"}, {"cstreet", "workCstreet"}, {"cphone", "workCphone"},
			{"cduty", "workCduty"}, {"cyear", "workCyear"}, {"cmonthlypay", "workCmonthlypay"},
			{"cnaturecode", "workCnaturecode"}, {"cclassifycode", "workCclassifycode"}, {"csizecode", "workCsizecode"}};

	private static JSONObject info(JSONObject user) throws JSONException {
		JSONObject info = user.optJSONObject("memberInfo");
		if (info == null) {
			info = new JSONObject();
			user.put("memberInfo", info);
		}
		return info;
	}

	/** UM009 会员资料：账号、实名、证件号、昵称与已保存的基本、联系、工作信息（未保存的为空） */
	private JSONObject memberInfo(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		JSONObject info = info(u);
		JSONObject row = new JSONObject().put("basicUserid", u.optString("ciNm")).put("basicUsername", u.optString("ciRelNm"))
				.put("basicIdnum", u.optString("idNo")).put("basicNickname", u.optString("petNm"));
		for (String k : INFO_KEYS) {
			row.put(k, info.optString(k, k.endsWith("Ed") ? "false" : ""));
		}
		return StubServer.ok("成功", row);
	}

	/** UM005 修改昵称 */
	private JSONObject modifyNickName(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		if (r.get("nickname").trim().isEmpty()) {
			return StubServer.fail("-1", "昵称不能为空");
		}
		r.session.user.put("petNm", r.get("nickname").trim());
		return StubServer.ok("昵称修改成功", new JSONArray());
	}

	/** UM010 保存基本信息：教育程度 EduFlg、住房 housingcode 与婚姻情况 marriagecode */
	private JSONObject saveBasicInfo(StubServer.Req r) throws JSONException {
		return saveInfo(r, BASIC_KEYS, null, "基本信息保存成功");
	}

	/** UM029 保存联系信息 */
	private JSONObject saveContactInfo(StubServer.Req r) throws JSONException {
		return saveInfo(r, CONTACT_KEYS, "linkEd", "联系信息保存成功");
	}

	/** UM030 保存工作信息 */
	private JSONObject saveWorkInfo(StubServer.Req r) throws JSONException {
		return saveInfo(r, WORK_KEYS, "workEd", "工作信息保存成功");
	}

	/** 请求带了的键存入资料（未带的，如未重选的地区，保留原值），savedFlag 不为 null 时置为 "true" */
	private JSONObject saveInfo(StubServer.Req r, String[][] keys, String savedFlag, String msg) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject info = info(r.session.user);
		for (String[] k : keys) {
			if (r.body.has(k[0])) {
				info.put(k[1], r.get(k[0]));
			}
		}
		info.putOpt(savedFlag, "true");
		return StubServer.ok(msg, new JSONArray());
	}

	/** UL001 会员等级与积分 */
	private JSONObject vipLevel(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		JSONObject level = level(u);
		return StubServer.ok("成功", new JSONObject().put("levelNo", level.getString("levelNo"))
				.put("levelName", level.getString("levelName")).put("levelInteral", u.optString("levelIntegral", "0"))
				.put("payInteral", u.optString("payIntegral", "0")));
	}

	/** 用户的等级：等级表中等级积分 levelIntegral 已达到的最高一级（UL001、UM067 与免费提现次数都按它） */
	JSONObject level(JSONObject u) throws JSONException {
		int points = StubServer.toInt(u.optString("levelIntegral"), 0);
		JSONObject level = levels.getJSONObject(0);
		for (int i = 1; i < levels.length(); i++) {
			if (levels.getJSONObject(i).getInt("minIntegral") <= points) {
				level = levels.getJSONObject(i);
			}
		}
		return level;
	}

	/** UL002 某等级的权益、下一等级的权益与还差的积分（最高等级没有下一级） */
	private JSONObject vipRights(StubServer.Req r) throws JSONException {
		for (int i = 0; i < levels.length(); i++) {
			JSONObject level = levels.getJSONObject(i);
			if (level.getString("levelNo").equals(r.get("lvlNo"))) {
				JSONObject row = new JSONObject().put("rights", level.getString("rights"));
				if (i + 1 < levels.length()) {
					JSONObject next = levels.getJSONObject(i + 1);
					int span = next.getInt("minIntegral") - StubServer.toInt(r.get("lvlIntegral"), 0);
					row.put("next_rights", next.getString("rights")).put("span_next_integral", String.valueOf(Math.max(0, span)));
				}
				return StubServer.ok("成功", row);
			}
		}
		return StubServer.fail("-1", "会员等级不存在");
	}

	/** UM070 是否已绑定银行卡 */
	private JSONObject bankCardBound(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		boolean bound = "true".equalsIgnoreCase(r.session.user.optString("bbind"));
		return StubServer.ok("成功", new JSONObject().put("isBindBankCard", bound ? "1" : "0"));
	}

	/** CM004 证书签署状态 signSts：0 已申请未签署，1 已签署，2 未申请；cnFlNo 为申请时的合同流水号 */
	private JSONObject certSignStatus(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		String sts = !"1".equals(u.optString("isApplyCert")) ? "2" : "1".equals(u.optString("isSignCertAuth")) ? "1" : "0";
		return StubServer.ok("成功", new JSONObject().put("signSts", sts).put("cnFlNo", u.optString("cnFlNo")));
	}

	/** UM006 / UM007 修改登录或交易密码：oldpwd 须与用户的 MD5 相符（不区分大小写），newpwd 为新密码的 MD5 */
	private JSONObject modifyPass(StubServer.Req r, String key, String wrongOld, String msg) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		if (!u.optString(key).equalsIgnoreCase(r.get("oldpwd"))) {
			return StubServer.fail("-1", wrongOld);
		}
		u.put(key, r.get("newpwd").toLowerCase());
		return StubServer.ok(msg, new JSONArray());
	}

	/** UM043 用短信验证码（104 发出，txn_cd + crd_no）设置交易密码 newpwd（MD5）；验证码用后作废 */
	private JSONObject setTradePass(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		if (!s.smsCodeOk(r.get("txn_cd"), u.optString("mbPhn"), r.get("crd_no"))) {
			return StubServer.fail("-1", "验证码错误或已过期");
		}
		s.smsSent.remove(r.get("txn_cd"));
		u.put("tradePwd", r.get("newpwd").toLowerCase()).put("isSetTradePwd", "1");
		return StubServer.ok("交易密码设置成功", new JSONArray());
	}

	/**
	 * UM022 实名认证：姓名与身份证号（15 位数字，或 18 位且末位校验码相符），号码不得已为他人认证；
	 * 成功后记下姓名、证件号，认证位第 2 位置 1。isact / actmsg 为认证后的活动提示（此处无活动）。
	 */
	private JSONObject verifyRealName(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		String name = r.get("cirelnm").trim();
		String idNo = r.get("idno").trim().toUpperCase();
		if (StubServer.realNamed(u)) {
			return StubServer.fail("-1", "您已完成实名认证，不需要重复认证");
		}
		if (name.isEmpty() || !idNumberOk(idNo)) {
			return StubServer.fail("-1", "身份证号码有误，请核对后重新输入");
		}
		for (JSONObject other : s.users) {
			if (other != u && StubServer.realNamed(other) && idNo.equalsIgnoreCase(other.optString("idNo"))) {
				return StubServer.fail("-1", "该身份证号码已被认证");
			}
		}
		StringBuilder bits = new StringBuilder(u.optString("auhStsBit"));
		while (bits.length() < 4) {
			bits.append('0');
		}
		bits.setCharAt(1, '1');
		u.put("ciRelNm", name).put("idNo", idNo).put("auhStsBit", bits.toString());
		return StubServer.ok("实名认证成功", new JSONObject().put("isact", "0").put("actmsg", ""));
	}

	/** 15 位数字，或 17 位数字加校验码（第 i 位权重 2^(17-i) mod 11，校验码取 "10X98765432"） */
	private static boolean idNumberOk(String id) {
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[0-9X]")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return "10X98765432".charAt(sum % 11) == id.charAt(17);
	}

	/** 无会话或尚未申请证书时的应答，否则为 null */
	private static JSONObject withoutCert(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		if (!"1".equals(r.session.user.optString("isApplyCert"))) {
			return StubServer.fail("-1", "您尚未申请数字证书");
		}
		return null;
	}

	/** CM001 已申请证书的申请日期与客户编号 */
	private JSONObject certInfo(StubServer.Req r) throws JSONException {
		JSONObject refusal = withoutCert(r);
		if (refusal != null) {
			return refusal;
		}
		JSONObject u = r.session.user;
		return StubServer.ok("成功", new JSONObject().put("apl_dt", u.optString("certApplyDate"))
				.put("customer_id", u.optString("fddCustomerId")));
	}

	/** CM003 申请数字证书（须已实名）：记下申请日期、客户编号和授权书的合同流水号 cnFlNo，待首次签署 */
	private JSONObject applyCert(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		if (!StubServer.realNamed(u)) {
			return StubServer.fail("-1", "请先完成实名认证");
		}
		if ("1".equals(u.optString("isApplyCert"))) {
			return StubServer.fail("-1", "您已申请过数字证书");
		}
		Date now = new Date();
		u.put("isApplyCert", "1").put("isSignCertAuth", "0").put("certApplyDate", StubServer.format("yyyy-MM-dd", now))
				.put("fddCustomerId", s.randomHex(16).toUpperCase())
				.put("cnFlNo", "CN" + StubServer.format("yyyyMMdd", now) + s.randomHex(3).toUpperCase());
		return StubServer.ok("数字证书申请成功", new JSONArray());
	}

	/** CM005 授权签署页地址 get_url（stubs/stubserver/files/fdd/authSign.html，带合同流水号、新的签署流水号与回跳地址） */
	private JSONObject certSignPage(StubServer.Req r) throws JSONException {
		JSONObject refusal = withoutCert(r);
		if (refusal != null) {
			return refusal;
		}
		JSONObject u = r.session.user;
		if ("1".equals(u.optString("isSignCertAuth"))) {
			return StubServer.fail("-1", "您已完成首次签署授权");
		}
		if (!u.optString("cnFlNo").equals(r.get("cnFlNo"))) {
			return StubServer.fail("-1", "合同流水号不存在");
		}
		String transactionId = "AUTH" + s.randomHex(6).toUpperCase();
		signing.put(u.getString("ciNm"), transactionId);
		String url;
		try {
			url = s.withBase("{base}/fdd/authSign.html?cnFlNo=" + r.get("cnFlNo") + "&transaction_id=" + transactionId
					+ "&return_url=" + URLEncoder.encode(r.get("returnUrl"), "UTF-8"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return StubServer.ok("成功", new JSONObject().put("get_url", url));
	}

	/** CM006 签署页回跳的结果：transaction_id 为 CM005 发出的那个、result_code 3000 为签署成功，此后证书为已签署 */
	private JSONObject certSigned(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		String transactionId = signing.get(u.getString("ciNm"));
		if (transactionId == null) {
			return StubServer.fail("-1", "没有待签署的授权书");
		}
		if (!transactionId.equals(r.get("transaction_id"))) {
			return StubServer.fail("-1", "签署流水号不存在");
		}
		if (!"3000".equals(r.get("result_code"))) {
			return StubServer.fail("-1", "授权签署未完成：" + r.get("result_desc"));
		}
		signing.remove(u.getString("ciNm"));
		u.put("isSignCertAuth", "1");
		return StubServer.ok("授权签署成功", new JSONArray());
	}

	/** “自动调用数字证书授权”页（DigitalCertificateSignActivity 带 sessionId 打开）：有效会话给出该用户的授权书，否则拒绝 */
	private void authApplyPage(HttpExchange ex) throws IOException {
		String sessionId = StubServer.query(ex.getRequestURI().getRawQuery()).get("sessionId");
		String body = null;
		synchronized (s) {
			StubServer.Session session = s.sessions.get(sessionId);
			if (session != null) {
				JSONObject u = session.user;
				body = "<p>授权人：" + u.optString("ciRelNm") + "，身份证号：" + u.optString("idNo") + "</p><p>合同流水号："
						+ u.optString("cnFlNo") + "</p><p>本人授权平台在本人参与的借款、投资合同上调用本人的数字证书完成电子签署。</p>";
			}
		}
		String html = "<!DOCTYPE html>\n<!-- 替身：数字证书授权书页，按查询串 sessionId 的会话给出。 -->\n"
				+ "<html><head><meta charset=\"utf-8\"><title>数字证书授权书</title></head><body><h3>数字证书授权书</h3>"
				+ (body == null ? "<p>会话无效或已过期，请重新登录后查看授权书。</p>" : body) + "</body></html>";
		StubServer.send(ex, body == null ? 403 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}
}
