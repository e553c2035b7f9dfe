package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

/**
 * 替身（服务器的一部分）：账户领域的接口——注册（199、UM041、LM001、LM002、UM044、UM045、LM003）、新手合拍券（HPB03）、
 * 第三方账号（UM020、UM001）、忘记密码（LM009、UM002）、登出（LM008）、手势密码前的登录密码校验（UM049）。
 * 新用户进入 StubServer 的 users，字段与种子用户相同；注册送的新手合拍券来自 stubs/stubserver/seed-account.json。
 */
class AccountApis {

	static final String SEED_FILE = "stubs/stubserver/seed-account.json";

	private final StubServer s;
	/** 注册时可领的新手合拍券（plNo, hpbMoney, useRuleDec, limitBegin, limitEnd, minInvest, source, validDays） */
	private final JSONArray newUserCoupons;
	/** 新用户 ciNm → 尚未领取的新手合拍券 */
	private final Map<String, List<JSONObject>> unclaimed = new HashMap<String, List<JSONObject>>();
	/** 199 收到的用户行为事件（code, key, sessionId），按到达顺序 */
	private final List<JSONObject> behaviorEvents = new ArrayList<JSONObject>();

	AccountApis(StubServer s) throws IOException, JSONException {
		this.s = s;
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
		newUserCoupons = seed.getJSONArray("newUserCoupons");
		s.apis.put("199", this::behaviorTrack);
		s.apis.put("UM041", this::phoneVerification);
		s.apis.put("LM001", this::sendRegisterCode);
		s.apis.put("LM002", this::checkRegisterCode);
		s.apis.put("UM044", this::referrersByPhone);
		s.apis.put("UM045", this::checkReferrerCode);
		s.apis.put("LM003", this::register);
		s.apis.put("HPB03", this::claimNewUserCoupons);
		s.apis.put("UM020", this::boundAccount);
		s.apis.put("UM001", this::bindRegister);
		s.apis.put("LM009", this::forgetPass);
		s.apis.put("UM002", this::resetPass);
		s.apis.put("LM008", this::logOff);
		s.apis.put("UM049", this::checkLoginPass);
	}

	/** 199 用户行为统计：记下事件；客户端不读应答 */
	private JSONObject behaviorTrack(Req r) throws JSONException {
		behaviorEvents.add(r.body);
		return StubServer.ok("成功", new JSONArray());
	}

	/** UM041 注册第一步：手机号未注册时发出验证码，TXN_CD 即后续的 ciKey */
	private JSONObject phoneVerification(Req r) throws JSONException {
		return sendCode(r.get("mobile"), "TXN_CD");
	}

	/** LM001 重发注册验证码（type "0" 短信、"1" 语音） */
	private JSONObject sendRegisterCode(Req r) throws JSONException {
		return sendCode(r.get("mbPhn"), "ciKey");
	}

	private JSONObject sendCode(String mobile, String keyName) throws JSONException {
		if (!mobile.matches("1\\d{10}")) {
			return StubServer.fail("-1", "手机号码不正确");
		}
		if (s.findUser(mobile) != null) {
			return StubServer.fail("-1", "该手机号已注册，请直接登录");
		}
		return StubServer.ok("验证码已发送", new JSONObject().put(keyName, s.newSmsCode(mobile, "1")));
	}

	/** 注册验证码有效：ciKey 对应发给该手机的验证码，且是发给该手机的最新一条（新码使旧码作废） */
	private boolean registerCodeOk(Req r) {
		String phone = r.get("mbPhn");
		String code = r.get("smsCode");
		return s.smsCodeOk(r.get("ciKey"), phone, code) && code.equals(s.lastSmsCode(phone));
	}

	/** LM002 校验注册验证码 */
	private JSONObject checkRegisterCode(Req r) throws JSONException {
		if (!registerCodeOk(r)) {
			return StubServer.fail("-1", "验证码错误或已失效");
		}
		return StubServer.ok("验证成功", new JSONArray());
	}

	/** UM044 按手机号查推荐人 */
	private JSONObject referrersByPhone(Req r) throws JSONException {
		JSONArray items = new JSONArray();
		for (JSONObject u : s.users) {
			if (u.optString("mbPhn").equals(r.get("mobile"))) {
				items.put(new JSONObject().put("PRS_CD", u.getString("prsCd")).put("CI_NM", u.getString("ciNm"))
						.put("REG_TM", u.optString("regTime")).put("CI_REL_NM", u.optString("ciRelNm")));
			}
		}
		if (items.length() == 0) {
			return StubServer.fail("-1", "推荐人手机号不存在");
		}
		return StubServer.ok("成功", new JSONObject().put("Item", items));
	}

	/** UM045 校验推荐码 */
	private JSONObject checkReferrerCode(Req r) throws JSONException {
		if (referrer(r.get("rcmcode")) == null) {
			return StubServer.fail("-1", "推荐码不存在");
		}
		return StubServer.ok("推荐码有效", new JSONArray());
	}

	/** 推荐码（prsCd，不分大小写）对应的用户 */
	private JSONObject referrer(String code) {
		for (JSONObject u : s.users) {
			if (!code.isEmpty() && code.equalsIgnoreCase(u.optString("prsCd"))) {
				return u;
			}
		}
		return null;
	}

	/** LM003 注册并登录：验证码失效时 -201（客户端回到验证码页）；应答带新手合拍券 hpbs */
	private JSONObject register(Req r) throws JSONException {
		String phone = r.get("mbPhn");
		if (s.findUser(phone) != null) {
			return StubServer.fail("-1", "该手机号已注册，请直接登录");
		}
		if (!registerCodeOk(r)) {
			return StubServer.fail("-201", "验证码已失效，请重新获取");
		}
		JSONObject referrer = referrer(r.get("rcmCd"));
		if (!r.get("rcmCd").isEmpty() && referrer == null) {
			return StubServer.fail("-1", "推荐码不存在");
		}
		JSONObject u = newUser("hp" + phone, phone, r.get("pwd"), referrer);
		List<JSONObject> coupons = new ArrayList<JSONObject>();
		for (int i = 0; i < newUserCoupons.length(); i++) {
			coupons.add(newUserCoupons.getJSONObject(i));
		}
		unclaimed.put(u.getString("ciNm"), coupons);
		JSONObject row = login(u);
		row.put("ishpb", coupons.isEmpty() ? "0" : "1");
		row.put("hpbs", new JSONArray(coupons));
		return StubServer.ok("注册成功", row);
	}

	/** 新用户：字段与种子用户相同，推荐码 prsCd 新发，rcmCd 为推荐人的 prsCd */
	private JSONObject newUser(String ciNm, String phone, String pwd, JSONObject referrer) throws JSONException {
		String prsCd;
		do {
			prsCd = String.format("R%05d", s.random.nextInt(100000));
		} while (referrer(prsCd) != null);
		JSONObject u = new JSONObject();
		u.put("ciNm", ciNm).put("mbPhn", phone).put("pwd", pwd).put("ciType", "1").put("ciRelNm", "").put("petNm", "")
				.put("idNo", "").put("auhStsBit", "1000").put("busLmt", "0").put("sex", "").put("ciSts", "1")
				.put("email", "").put("prsCd", prsCd).put("rcmCd", referrer == null ? "" : referrer.getString("prsCd"))
				.put("availBal", "0.00").put("taccountid", "").put("taccounttype", "").put("bbind", "false")
				.put("ucomplete", "0").put("vlv", "0").put("isSetTradePwd", "0").put("tradePwd", "")
				.put("isApplyCert", "0").put("isSignCertAuth", "0").put("nrdStoreId", "-1")
				.put("regTime", StubServer.format("yyyy-MM-dd HH:mm:ss", new Date()))
				.put("coupons", new JSONArray()).put("messages", new JSONArray()).put("flows", new JSONArray());
		s.users.add(u);
		return u;
	}

	/** 以用户已存的密码走一次 LM006，返回含 sessionId、signKey 的用户行 */
	private JSONObject login(JSONObject user) throws JSONException {
		Req login = new Req();
		login.body = new JSONObject().put("ciNm", user.getString("ciNm")).put("pwd", user.getString("pwd"));
		return s.apis.get("LM006").call(login).getJSONArray("body").getJSONObject(0);
	}

	/** HPB03 领取新手合拍券：plnos 为 "plNo1;plNo2;"，领到的券进入用户的 coupons（未使用） */
	private JSONObject claimNewUserCoupons(Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		JSONObject u = r.session.user;
		List<JSONObject> offer = unclaimed.get(u.getString("ciNm"));
		if (offer == null || offer.isEmpty()) {
			return StubServer.fail("10", "您已领取过新手合拍券");
		}
		List<JSONObject> chosen = new ArrayList<JSONObject>();
		for (String plNo : r.get("plnos").split(";")) {
			if (plNo.isEmpty()) {
				continue;
			}
			JSONObject c = null;
			for (JSONObject o : offer) {
				if (o.getString("plNo").equals(plNo)) {
					c = o;
				}
			}
			if (c == null) {
				return StubServer.fail("-1", "合拍券不存在：" + plNo);
			}
			chosen.add(c);
		}
		if (chosen.isEmpty()) {
			return StubServer.fail("-1", "请选择要领取的合拍券");
		}
		int limit = claimLimit();
		if (chosen.size() > limit) {
			return StubServer.fail("-1", "最多可领取" + limit + "张合拍券");
		}
		JSONArray coupons = u.getJSONArray("coupons");
		unclaimed.remove(u.getString("ciNm")); // 只领一次：未选的不再可领
		for (JSONObject c : chosen) {
			coupons.put(PortfolioApis.newCoupon(s, c.getString("hpbMoney"), c));
		}
		return StubServer.ok("领取成功", new JSONArray());
	}

	/** 注册时可领的合拍券张数：基础数据 REG_TZQ_OPEN 的代码 */
	private int claimLimit() throws JSONException {
		List<JSONObject> rows = s.baseRows("REG_TZQ_OPEN");
		return rows.isEmpty() ? 0 : Integer.parseInt(rows.get(0).getString("DATACODE"));
	}

	/** 已与第三方账号（tusertype, tuserid）绑定的用户 */
	private JSONObject boundUser(String tuserid, String tusertype) {
		for (JSONObject u : s.users) {
			if (!tuserid.isEmpty() && tuserid.equals(u.optString("taccountid"))
					&& tusertype.equals(u.optString("taccounttype"))) {
				return u;
			}
		}
		return null;
	}

	/** UM020 第三方账号绑定情况：未绑定 type "1"（newuserid 为建议的账户名），已绑定 type "2" 并登录 */
	private JSONObject boundAccount(Req r) throws JSONException {
		JSONObject u = boundUser(r.get("tuserid"), r.get("tusertype"));
		if (u == null) {
			return StubServer.ok("未绑定", new JSONObject().put("type", "1").put("newuserid", "wb" + r.get("tuserid")));
		}
		JSONObject row = login(u);
		return StubServer.ok("已绑定", new JSONObject().put("type", "2").put("userid", u.getString("ciNm"))
				.put("sessionId", row.getString("sessionId")));
	}

	/** UM001 注册新账户并绑定第三方账号：key 为 104 的 TXN_CD，code 为发到 mobile 的验证码 */
	private JSONObject bindRegister(Req r) throws JSONException {
		String phone = r.get("mobile");
		if (s.findUser(r.get("loginid")) != null) {
			return StubServer.fail("-1", "该账户名已被使用");
		}
		if (s.findUser(phone) != null) {
			return StubServer.fail("-1", "该手机号已注册，请直接登录");
		}
		if (!s.smsCodeOk(r.get("key"), phone, r.get("code"))) {
			return StubServer.fail("-1", "验证码错误或已失效");
		}
		if (boundUser(r.get("tuserid"), r.get("tusertype")) != null) {
			return StubServer.fail("-1", "该第三方账号已绑定");
		}
		JSONObject referrer = referrer(r.get("rcode"));
		if (!r.get("rcode").isEmpty() && referrer == null) {
			return StubServer.fail("-1", "推荐码不存在");
		}
		JSONObject u = newUser(r.get("loginid"), phone, r.get("pwd"), referrer);
		u.put("ciType", r.get("type")).put("taccountid", r.get("tuserid")).put("taccounttype", r.get("tusertype"));
		return StubServer.ok("绑定成功", new JSONArray());
	}

	/** LM009 忘记密码：按用户名或手机号查账户 */
	private JSONObject forgetPass(Req r) throws JSONException {
		JSONObject u = s.findUser(r.get("ciNm"));
		if (u == null) {
			return StubServer.fail("-1", "用户不存在");
		}
		return StubServer.ok("成功", new JSONObject().put("ciNm", u.getString("ciNm")).put("ciNo", u.optString("ciNo"))
				.put("mbPhn", u.getString("mbPhn")).put("auhStsBit", u.getString("auhStsBit")));
	}

	/** UM002 用短信验证码重设登录密码；验证码用后作废 */
	private JSONObject resetPass(Req r) throws JSONException {
		JSONObject u = s.findUser(r.get("mobile"));
		if (u == null || !u.getString("ciNm").equals(r.get("name"))) {
			return StubServer.fail("-1", "用户不存在");
		}
		if (!s.smsCodeOk(r.get("txn_cd"), r.get("mobile"), r.get("crd_no"))) {
			return StubServer.fail("-1", "验证码错误或已过期");
		}
		s.smsSent.remove(r.get("txn_cd"));
		u.put("pwd", r.get("pwd"));
		return StubServer.ok("密码重置成功，请使用新密码登录", new JSONArray());
	}

	/** LM008 登出：结束会话 */
	private JSONObject logOff(Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		s.sessions.remove(r.session.sessionId);
		return StubServer.ok("注销成功", new JSONArray());
	}

	/** UM049 校验登录密码（pwd 为 MD5，不分大小写） */
	private JSONObject checkLoginPass(Req r) throws JSONException {
		if (r.session == null) {
			return StubServer.notLoggedIn();
		}
		if (!r.session.user.getString("pwd").equalsIgnoreCase(r.get("pwd"))) {
			return StubServer.fail("-1", "登录密码错误");
		}
		return StubServer.ok("验证成功", new JSONArray());
	}
}
