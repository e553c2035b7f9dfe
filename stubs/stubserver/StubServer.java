package stubserver;

import com.jalsalor.hponline.common.util.ThreeDes;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身：代替 App 唯一的后台服务器（测试与本地运行用）。
 * <p>
 * 真服务器有两个入口，本类在 127.0.0.1 上都提供：
 * <ul>
 * <li>SOAP {@code requestWS}：POST /appserver/services/impl（DataInterface.requestWS，参数 args 为 3DES 密文，
 * 应答为 {@code <return>密文</return>} 的 document-literal 信封）；</li>
 * <li>POST /mobserver/api/call.do（DataInterface.requestWS_NEW，请求体与应答体都是裸 3DES 密文）。</li>
 * </ul>
 * 密文用 ThreeDes.decode/encode 解开与加密，内容是 GetDataMethod.fixedParameters 组装的 JSON：按 MethodCode 分派，
 * 先按 fixedParameters 的规则校验 signInfo（body 值按键名排序拼接，MD5 两次，密钥为默认密钥或登录会话的 signKey）。
 * 应答的 returnCode/returnMsg/time/body 形状照 GetDataMethod 各解析方法读取的字段给出；body 总是 JSON 数组。
 * 数据来自内存状态（用户、会话、余额、项目、基础数据、版本……），启动时由 stubs/stubserver/seed.json（相对工作目录）载入；
 * 其它 GET 路径返回 stubs/stubserver/files/ 下的同路径文件（图片、H5 页面）。
 * 新接口在构造函数里登记一行，再写一个处理方法即可；一个业务领域的接口可放在本包的单独类里（构造时向 apis 登记，
 * 用本类包内可见的状态与工具方法），在本类构造函数里 new 一次。
 */
public class StubServer {

	/** 未登录或无会话时 fixedParameters 使用的签名密钥 */
	static final String DEFAULT_SIGN_KEY = "DEFAULT_SIGN_KEY_PLACEHOLDER";
	static final String SEED_FILE = "stubs/stubserver/seed.json";
	static final String FILES_DIR = "stubs/stubserver/files";

	private static final String SOAP_NS = "http://internal.server.example/";
	/** SOAP 请求里的 args 元素（ksoap2 写成 {@code <args i:type="d:string">密文</args>}） */
	private static final Pattern SOAP_ARGS = Pattern.compile("<(?:\\w+:)?args(?:\\s[^>]*)?>([^<]*)</(?:\\w+:)?args>");

	/** 处理一个接口：返回 {returnCode, returnMsg, body} 的应答（不含 time、id、signInfo，由 reply 补齐） */
	interface Api {
		JSONObject call(Req r) throws JSONException;
	}

	/** 一次请求：整包、业务参数 body、会话（可能为 null） */
	static class Req {
		JSONObject request;
		JSONObject body;
		Session session;

		String get(String key) {
			return body.optString(key, "");
		}
	}

	static class Session {
		String sessionId;
		String signKey;
		JSONObject user;
	}

	private final HttpServer server;
	private final ExecutorService executor;
	final Map<String, Api> apis = new HashMap<String, Api>();
	final SecureRandom random = new SecureRandom();
	private final long startMillis = System.currentTimeMillis();

	// ---- 状态 ----
	final JSONObject seed;
	final List<JSONObject> users = new ArrayList<JSONObject>();
	final Map<String, Session> sessions = new HashMap<String, Session>();
	final List<JSONObject> projects = new ArrayList<JSONObject>();
	final List<JSONObject> baseData = new ArrayList<JSONObject>();
	private final List<JSONObject> versions = new ArrayList<JSONObject>();
	private final List<JSONObject> ads = new ArrayList<JSONObject>();
	/** IMEI → 已分配的 APPID */
	private final Map<String, String> appIds = new HashMap<String, String>();
	/** 已“发出”的短信验证码：TXN_CD → {mobile, smstype, code, ac_no, get_amt} */
	final Map<String, JSONObject> smsSent = new LinkedHashMap<String, JSONObject>();
	/** MethodCode → 该接口最近一次请求上送的设备指纹 black_box */
	private final Map<String, String> blackBoxes = new HashMap<String, String>();
	/** mount 在服务启动前登记的其它 HTTP 入口 */
	private final Map<String, HttpHandler> contexts = new LinkedHashMap<String, HttpHandler>();
	/** “我的投资”一块：资金区的待收本息、投资区的还款计划与到期日按它的回款计划算 */
	PortfolioApis portfolio;
	/** 会员等级按等级积分算 */
	ProfileApis profile;

	private StubServer(int port) throws IOException, JSONException {
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
		loadSeed();

		apis.put("101", this::getAppId);
		apis.put("103", this::syncDatas);
		apis.put("104", this::sendSms);
		apis.put("105", this::checkVersion);
		apis.put("IM010", this::mainlist);
		apis.put("IM018", this::gettypeData);
		apis.put("AUM003", this::mainAdvertisement);
		apis.put("AUM005", this::storeInfo);
		apis.put("LM006", this::newLogin);
		apis.put("LM007", this::newUserInfo);
		apis.put("UM067", this::newMyHp);
		apis.put("UM033", this::checkSms);
		new AccountApis(this);
		new IdentityApis(this);
		profile = new ProfileApis(this);
		portfolio = new PortfolioApis(this);
		new MoneyApis(this);
		new InvestApis(this);
		new InfoApis(this);

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/appserver/services/impl", this::handleSoap);
		server.createContext("/mobserver/api/call.do", this::handleCallDo);
		server.createContext("/", this::handleFile);
		for (Map.Entry<String, HttpHandler> c : contexts.entrySet()) {
			server.createContext(c.getKey(), c.getValue());
		}
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.start();
	}

	/** 在 127.0.0.1 的 port 端口（0 = 任一空闲端口）启动 */
	public static StubServer start(int port) {
		try {
			return new StubServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad " + SEED_FILE, e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** 在本服务上另开一个 HTTP 入口（如文件上传、另一个服务的替身），服务启动前后都可登记 */
	public synchronized void mount(String path, HttpHandler handler) {
		if (server == null) {
			contexts.put(path, handler);
		} else {
			server.createContext(path, handler);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	// =====================================================================================
	// 传输
	// =====================================================================================

	private void handleSoap(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain; charset=utf-8", new byte[0]);
				return;
			}
			Matcher m = SOAP_ARGS.matcher(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			if (!m.find()) {
				send(ex, 500, "text/xml; charset=utf-8", soapFault("no args").getBytes(StandardCharsets.UTF_8));
				return;
			}
			String reply = process(xmlUnescape(m.group(1)));
			String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
					+ "<ns2:requestWSResponse xmlns:ns2=\"" + SOAP_NS + "\"><return>" + xmlEscape(reply) + "</return>"
					+ "</ns2:requestWSResponse></S:Body></S:Envelope>";
			send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/xml; charset=utf-8", soapFault(String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
		}
	}

	private void handleCallDo(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 405, "text/plain; charset=utf-8", new byte[0]);
				return;
			}
			String reply = process(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			send(ex, 200, "text/plain; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** 其它 GET：files/ 下同路径的文件 */
	private void handleFile(HttpExchange ex) throws IOException {
		Path root = Paths.get(FILES_DIR).toAbsolutePath().normalize();
		Path file = root.resolve(ex.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
		if (Files.isDirectory(file)) { // 目录给其 index.html（如论坛首页 /）
			file = file.resolve("index.html");
		}
		if (!"GET".equals(ex.getRequestMethod()) || !file.startsWith(root) || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, contentType(file.getFileName().toString()), Files.readAllBytes(file));
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".gif")) return "image/gif";
		if (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".do") || n.endsWith(".action")) return "text/html; charset=utf-8";
		if (n.endsWith(".css")) return "text/css; charset=utf-8";
		if (n.endsWith(".js")) return "application/javascript; charset=utf-8";
		return "application/octet-stream";
	}

	/** 解密、验签、分派，返回加密后的应答 */
	private String process(String cipher) throws Exception {
		JSONObject request = new JSONObject(ThreeDes.decode(cipher));
		JSONObject reply;
		synchronized (this) {
			reply = dispatch(request);
		}
		return ThreeDes.encode(reply.toString());
	}

	private JSONObject dispatch(JSONObject request) throws JSONException {
		Req r = new Req();
		r.request = request;
		blackBoxes.put(request.optString("MethodCode", ""), request.optString("black_box", ""));
		r.body = request.optJSONObject("body");
		if (r.body == null) {
			r.body = new JSONObject();
		}
		String sessionId = r.get("sessionId");
		String key = DEFAULT_SIGN_KEY;
		if (!sessionId.isEmpty()) {
			r.session = sessions.get(sessionId);
			if (r.session != null) {
				key = r.session.signKey;
			}
		}
		if (!sign(r.body, key).equals(request.optString("signInfo", ""))) {
			if (!sessionId.isEmpty() && r.session == null) {
				// 会话不存在（已退出或服务重启），客户端用的是旧的 signKey
				return reply(request, fail("999", "登录已失效，请重新登录"), key);
			}
			return reply(request, fail("-100", "签名校验失败"), key);
		}
		Api api = apis.get(request.optString("MethodCode", ""));
		if (api == null) {
			return reply(request, fail("-101", "接口不存在：" + request.optString("MethodCode", "")), key);
		}
		return reply(request, api.call(r), key);
	}

	/** fixedParameters 的签名：body 值按键名排序拼接，为空时签名为空串 */
	static String sign(JSONObject body, String key) {
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = body.keys();
		while (it.hasNext()) {
			keys.add(it.next());
		}
		Collections.sort(keys);
		StringBuilder values = new StringBuilder();
		for (String k : keys) {
			values.append(body.isNull(k) ? "" : body.optString(k, ""));
		}
		if (values.length() == 0) {
			return "";
		}
		return md5Upper(md5Upper(values.toString()) + key);
	}

	static String md5Upper(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 补齐 time、id、signInfo（签名按应答 body 文本计算），body 缺省为空数组 */
	private JSONObject reply(JSONObject request, JSONObject res, String key) throws JSONException {
		if (!res.has("body")) {
			res.put("body", new JSONArray());
		}
		res.put("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		res.put("id", request.optString("id", ""));
		JSONObject signed = new JSONObject();
		signed.put("body", res.get("body").toString());
		res.put("signInfo", sign(signed, key));
		return res;
	}

	static JSONObject ok(String msg, JSONArray body) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("returnCode", "1");
		o.put("returnMsg", msg);
		o.put("body", body);
		return o;
	}

	static JSONObject ok(String msg, JSONObject row) throws JSONException {
		return ok(msg, new JSONArray().put(row));
	}

	static JSONObject fail(String code, String msg) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("returnCode", code);
		o.put("returnMsg", msg);
		o.put("body", new JSONArray());
		return o;
	}

	/** 需要登录的接口：无会话时的应答 */
	static JSONObject notLoggedIn() throws JSONException {
		return fail("999", "登录已失效，请重新登录");
	}

	// =====================================================================================
	// 接口
	// =====================================================================================

	/** 101 取得 APPID：每个 IMEI 分配一个 */
	private JSONObject getAppId(Req r) throws JSONException {
		String imei = r.get("IMEI");
		String appid = appIds.get(imei);
		if (appid == null) {
			appid = "APP" + String.format("%06d", appIds.size() + 1);
			appIds.put(imei, appid);
		}
		return ok("成功", new JSONObject().put("appid", appid));
	}

	/** 103 基础数据同步：LASTTIME 之后变更的行，按 DATAID 分页 */
	private JSONObject syncDatas(Req r) throws JSONException {
		String lastTime = r.get("LASTTIME");
		String dataType = r.get("DATATYPE");
		int pageSize = toInt(r.get("pagesize"), 100);
		int pageNo = toInt(r.get("pageno"), 1);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : baseData) {
			if (row.getString("LASTTIME").compareTo(lastTime) > 0
					&& (dataType.isEmpty() || dataType.equals(row.getString("DATATYPE")))) {
				rows.add(row);
			}
		}
		return ok("成功", new JSONArray(page(rows, pageNo, pageSize)));
	}

	/**
	 * 105 版本检查：同 MTYPE 的最新版本高于客户端 MVER 时返回 "1" 和版本信息；
	 * 客户端跳过的版本里有强制更新（UPTYPE 1）时这次也是强制更新
	 */
	private JSONObject checkVersion(Req r) throws JSONException {
		int clientVer = toInt(r.get("MVER"), 0);
		JSONObject latest = null;
		boolean forced = false;
		for (JSONObject v : versions) {
			if (v.getString("MTYPE").equals(r.get("MTYPE"))
					&& (latest == null || toInt(v.getString("MVER"), 0) > toInt(latest.getString("MVER"), 0))) {
				latest = v;
			}
			forced |= v.getString("MTYPE").equals(r.get("MTYPE")) && toInt(v.getString("MVER"), 0) > clientVer
					&& "1".equals(v.getString("UPTYPE"));
		}
		if (latest == null || toInt(latest.getString("MVER"), 0) <= clientVer) {
			return fail("0", "您的应用为最新版本");
		}
		JSONObject row = new JSONObject();
		for (String k : new String[] {"DOWNURL", "MVER", "MTIME", "UPTYPE", "VERNAME", "VERSIZE"}) {
			row.put(k, withBase(latest.getString(k)));
		}
		row.put("UPTYPE", forced ? "1" : "0");
		row.put("VERMSG", latest.getJSONArray("VERMSG"));
		return ok("发现新版本", row);
	}

	/** IM010 首页推荐项目：推荐的排前，其后为可投、未开始、其它 */
	private JSONObject mainlist(Req r) throws JSONException {
		List<JSONObject> sorted = new ArrayList<JSONObject>(projects);
		Collections.sort(sorted, (a, b) -> Integer.compare(homeRank(a), homeRank(b)));
		int pageSize = toInt(r.get("pagesize"), 2);
		int pageNo = toInt(r.get("pageno"), 1);
		JSONArray page = new JSONArray();
		for (JSONObject p : page(sorted, pageNo, pageSize)) {
			page.put(projectRow(p));
		}
		if (page.length() == 0) {
			return fail("0", "暂无项目");
		}
		return ok("成功", page);
	}

	private int homeRank(JSONObject p) {
		if (p.optBoolean("featured")) return 0;
		String sts = status(p);
		return "04".equals(sts) ? 1 : "03".equals(sts) ? 2 : 3;
	}

	/** IM018 各项目类别的可投项目数：{类别代码: 数量}，含全部 LNDR_TYPE / LNDR_TYPE_NRD 代码 */
	private JSONObject gettypeData(Req r) throws JSONException {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (JSONObject row : baseData) {
			String t = row.getString("DATATYPE");
			if (("LNDR_TYPE".equals(t) || "LNDR_TYPE_NRD".equals(t)) && "1".equals(row.getString("DATASTATE"))) {
				counts.put(row.getString("DATACODE").trim(), 0);
			}
		}
		for (JSONObject p : projects) {
			String type = p.getString("type");
			if ("04".equals(status(p)) && counts.containsKey(type)) {
				counts.put(type, counts.get(type) + 1);
			}
		}
		JSONObject row = new JSONObject();
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			row.put(e.getKey(), String.valueOf(e.getValue()));
		}
		return ok("成功", row);
	}

	/** AUM003 广告：按业务类型 bustype */
	private JSONObject mainAdvertisement(Req r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject ad : ads) {
			if (ad.getString("bustype").equals(r.get("bustype"))) {
				JSONObject item = new JSONObject();
				for (String k : new String[] {"title", "url", "linkType", "linkUrl", "content"}) {
					if (ad.has(k)) {
						item.put(k, withBase(ad.getString(k)));
					}
				}
				list.put(item);
			}
		}
		return ok("成功", list);
	}

	/** AUM005 店铺信息 */
	private JSONObject storeInfo(Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject store = InfoApis.store(r.session.user);
		JSONObject row = new JSONObject();
		for (String k : new String[] {"imgUrl", "level", "storeName", "isNrdUser", "selfInfo", "storeId", "isNrdOwner",
				"qrCodeLink", "qrCodePic", "wxContext", "wxTitle", "status", "statusDesc"}) {
			row.put(k, withBase(store.optString(k, "")));
		}
		return ok("成功", row);
	}

	/** LM006 登录：账号为用户名或手机号，pwd 为客户端 MD5（不区分大小写） */
	private JSONObject newLogin(Req r) throws JSONException {
		JSONObject user = findUser(r.get("ciNm"));
		if (user == null || !user.getString("pwd").equalsIgnoreCase(r.get("pwd"))) {
			return fail("-1", "用户名或密码错误");
		}
		Session s = new Session();
		s.sessionId = randomHex(16);
		s.signKey = randomHex(8);
		s.user = user;
		sessions.put(s.sessionId, s);
		JSONObject row = userRow(user);
		row.put("sessionId", s.sessionId);
		row.put("signKey", s.signKey);
		row.put("nrdStoreId", user.optString("nrdStoreId", "-1"));
		return ok("登录成功", row);
	}

	/** 104 发送短信验证码：手机号为空时发到会话用户的手机 */
	private JSONObject sendSms(Req r) throws JSONException {
		String mobile = r.get("mobile");
		if (mobile.isEmpty() && r.session != null) {
			mobile = r.session.user.optString("mbPhn");
		}
		if (!mobile.matches("1\\d{10}")) {
			return fail("-1", "手机号码不正确");
		}
		String txnCd = newSmsCode(mobile, r.get("smstype"));
		smsSent.get(txnCd).put("ac_no", r.get("ac_no")).put("get_amt", r.get("get_amt"));
		return ok("验证码已发送", new JSONObject().put("TXN_CD", txnCd));
	}

	/** UM033 校验短信验证码（crd_no 为验证码）；用户已实名时身份证号 idno 也须相符 */
	private JSONObject checkSms(Req r) throws JSONException {
		JSONObject user = r.session != null ? r.session.user : findUser(r.get("mobile"));
		if (user == null) {
			return fail("-1", "用户不存在");
		}
		if (!smsCodeOk(r.get("txn_cd"), user.optString("mbPhn"), r.get("crd_no"))) {
			return fail("-1", "验证码错误或已过期");
		}
		boolean checkId = realNamed(user);
		if (checkId && !user.optString("idNo").equalsIgnoreCase(r.get("idno"))) {
			return fail("-1", "身份证号码与实名信息不符");
		}
		return ok("验证成功", new JSONObject().put("IS_CK_ID", checkId ? "1" : "0").put("USR_ID", user.getString("ciNm")));
	}

	/** LM007 登录用户信息；未登录时没有任何认证位 */
	private JSONObject newUserInfo(Req r) throws JSONException {
		if (r.session == null) {
			return ok("成功", new JSONObject().put("auhStsBit", "0000"));
		}
		return ok("成功", userRow(r.session.user));
	}

	/** UM067 我的账户概要 */
	private JSONObject newMyHp(Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		int unused = 0;
		JSONArray coupons = u.optJSONArray("coupons");
		for (int i = 0; coupons != null && i < coupons.length(); i++) {
			if ("0".equals(coupons.getJSONObject(i).optString("status"))) {
				unused++;
			}
		}
		JSONObject row = new JSONObject();
		row.put("availBal", u.getString("availBal"));
		JSONObject earnings = portfolio.earnings(u);
		row.put("accumulateRevenue", earnings.getString("accumulateRevenue"));
		row.put("dailyRevenue", earnings.getString("dailyRevenue"));
		row.put("latestMstRtnDt", earnings.getString("latestMstRtnDt"));
		JSONObject level = profile.level(u);
		row.put("memLvlNo", level.getString("levelNo"));
		row.put("memLvlNm", level.getString("levelName"));
		row.put("unusedInvestCouponCnt", String.valueOf(unused));
		return ok("成功", row);
	}

	// =====================================================================================
	// 状态与行
	// =====================================================================================

	private void loadSeed() throws JSONException {
		String baseTime = seed.getString("baseDataTime");
		JSONArray rows = seed.getJSONArray("baseData");
		for (int i = 0; i < rows.length(); i++) {
			JSONObject s = rows.getJSONObject(i);
			JSONObject row = new JSONObject();
			row.put("DATAID", s.optString("DATAID", String.valueOf(i + 1)));
			row.put("DATATYPE", s.getString("DATATYPE"));
			row.put("PARCODE", s.optString("PARCODE", s.getString("DATATYPE")));
			row.put("DATACODE", s.getString("DATACODE"));
			row.put("DATANAME", s.getString("DATANAME"));
			row.put("DESC", s.optString("DESC", ""));
			row.put("DATASTATE", s.optString("DATASTATE", "1"));
			row.put("LVL", s.optString("LVL", ""));
			row.put("DEFAULT", s.optString("DEFAULT", ""));
			row.put("LASTTIME", s.optString("LASTTIME", baseTime));
			row.put("BANKTYPE", s.optString("BANKTYPE", ""));
			row.put("ADDBANK", s.optString("ADDBANK", ""));
			baseData.add(row);
		}
		addAll(users, seed.getJSONArray("users"));
		addAll(projects, seed.getJSONArray("projects"));
		addAll(versions, seed.getJSONArray("versions"));
		addAll(ads, seed.getJSONArray("ads"));
		for (JSONObject p : projects) {
			p.put("MEM_BEG_TM", format("yyyy-MM-dd HH:mm:ss", days(p.getInt("begDays"))));
			p.put("MEM_END_TM", format("yyyy-MM-dd HH:mm:ss", days(p.getInt("endDays"))));
		}
	}

	static void addAll(List<JSONObject> to, JSONArray from) throws JSONException {
		for (int i = 0; i < from.length(); i++) {
			to.add(from.getJSONObject(i));
		}
	}

	/** 项目当前状态：03/04 随时间与余额变为 03（未开始）、04（投标中）、05（满标） */
	String status(JSONObject p) {
		String sts = p.optString("LN_STS");
		if (!"03".equals(sts) && !"04".equals(sts)) {
			return sts;
		}
		if (System.currentTimeMillis() < days(p.optInt("begDays")).getTime()) {
			return "03";
		}
		return canBid(p) > 0 ? "04" : "05";
	}

	/** 剩余可投金额（元）= 借款金额（万元）× 10000 − 已投 */
	static double canBid(JSONObject p) {
		return Math.max(0, toDouble(p.optString("LN_AMT")) * 10000 - raised(p, null));
	}

	/** 项目的已投金额（元）：投标记录 bids 之和，ciNm 不为 null 时只算该用户的 */
	static double raised(JSONObject p, String ciNm) {
		double sum = 0;
		JSONArray bids = p.optJSONArray("bids");
		for (int i = 0; bids != null && i < bids.length(); i++) {
			JSONObject b = bids.optJSONObject(i);
			sum += ciNm == null || ciNm.equals(b.optString("ciNm")) ? toDouble(b.optString("amount")) : 0;
		}
		return sum;
	}

	/** IM010/IM001 的项目行 */
	JSONObject projectRow(JSONObject p) throws JSONException {
		JSONObject row = new JSONObject();
		for (String k : new String[] {"LN_NO", "LN_NM", "ISNEW", "PRD_TYP", "LN_AMT", "LN_RATE", "ALLOWANCE_RATE", "SUP_RATE",
				"MEM_MAX_AMT", "LN_TERM", "LN_TERM_UNIT", "PAY_METH", "QITJE", "MEM_BEG_TM", "MEM_END_TM", "SIGN_VENDOR",
				"HAS_RED_PACKET", "RED_PACKET_CD", "IS_NEW_PRO_DTL", "SHAREURL", "SHARETITLE", "SHAREDESC"}) {
			if (p.has(k)) {
				row.put(k, withBase(p.getString(k)));
			}
		}
		String sts = status(p);
		double total = toDouble(p.optString("LN_AMT")) * 10000;
		double left = canBid(p);
		String progress = money(total <= 0 ? 0 : (total - left) * 100 / total);
		row.put("LN_STS", sts);
		row.put("LN_STS_DESC", baseName("LN_STS", sts));
		row.put("LN_TERM_UNIT_DESC", baseName("DATA_QXDW", p.optString("LN_TERM_UNIT")));
		row.put("BD_PRC", progress);
		row.put("BID_SCHD", progress);
		row.put("CAN_BID_BAL", money(left));
		row.put("JIEKBKTYE", money(left));
		row.put("MIN_BID_AMT", p.optString("QITJE"));
		row.put("KSTS", "04".equals(sts) ? "1" : "0");
		row.put("CUR_TIME", format("yyyy-MM-dd HH:mm:ss", new Date()));
		long span = (days(p.optInt("begDays")).getTime() - System.currentTimeMillis()) / 1000;
		row.put("SpanSeconds", String.valueOf(Math.max(0, span)));
		JSONObject trf = p.optJSONObject("transfer");
		if (trf != null) {
			Iterator<String> it = trf.keys();
			while (it.hasNext()) {
				String k = it.next();
				row.put(k, trf.getString(k));
			}
			transferAmounts(trf, left, row);
		}
		return row;
	}

	/** 债权转让：剩余可投份额 = 已卖出后的余额，其中本金按转让本金的比例，其余为剩余利息 */
	private static void transferAmounts(JSONObject trf, double left, JSONObject row) throws JSONException {
		double total = toDouble(trf.optString("TRF_AMT"));
		double principal = total <= 0 ? 0 : toDouble(trf.optString("TRF_PRN_AMT")) * left / total;
		row.put("OUT_TRF_AMT", money(left));
		row.put("OUT_TRF_AMT2", money(left));
		row.put("OUT_TRF_PRN_AMT", money(principal));
		row.put("OUT_TRF_PRN_AMT2", money(principal));
		row.put("REM_IVS_INT_AMT", money(left - principal));
	}

	/** LM006/LM007 的用户信息键（UserInfo.setUserInfo 读取的） */
	static JSONObject userRow(JSONObject u) throws JSONException {
		JSONObject row = new JSONObject();
		for (String k : new String[] {"ciType", "idNo", "ciNm", "ciRelNm", "petNm", "auhStsBit", "busLmt", "sex", "ciSts",
				"mbPhn", "email", "prsCd", "rcmCd", "taccountid", "taccounttype", "bbind", "ucomplete", "vlv",
				"isSetTradePwd", "isApplyCert", "isSignCertAuth"}) {
			row.put(k, u.optString(k, ""));
		}
		row.put("valBal", u.getString("availBal"));
		return row;
	}

	/** 用户（或项目）JSON 上名为 key 的数组，没有时建一个空的 */
	static JSONArray list(JSONObject user, String key) throws JSONException {
		JSONArray a = user.optJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			user.put(key, a);
		}
		return a;
	}

	/** rows 的第 pageNo 页：页号从 1 起（小于 1 按第 1 页），每页 size 条 */
	static <T> List<T> page(List<T> rows, int pageNo, int size) {
		int from = (Math.max(1, pageNo) - 1) * size;
		return size <= 0 || from >= rows.size() ? new ArrayList<T>() : rows.subList(from, Math.min(rows.size(), from + size));
	}

	/** 编号为 lnNo 的项目，没有时为 null */
	JSONObject project(String lnNo) {
		for (JSONObject p : projects) {
			if (p.optString("LN_NO").equals(lnNo)) {
				return p;
			}
		}
		return null;
	}

	/** 用户名或手机号对应的用户 */
	JSONObject findUser(String account) {
		for (JSONObject u : users) {
			if (!account.isEmpty() && (account.equals(u.optString("ciNm")) || account.equals(u.optString("mbPhn")))) {
				return u;
			}
		}
		return null;
	}

	/** auhStsBit 第 2 位：已实名 */
	static boolean realNamed(JSONObject user) {
		return user.optString("auhStsBit").length() > 1 && user.optString("auhStsBit").charAt(1) == '1';
	}

	/** “发出”一条 6 位随机验证码，返回它的 TXN_CD */
	String newSmsCode(String mobile, String smstype) throws JSONException {
		String txnCd = randomHex(8);
		JSONObject sms = new JSONObject().put("mobile", mobile).put("smstype", smstype)
				.put("code", String.format("%06d", random.nextInt(1000000)));
		smsSent.put(txnCd, sms);
		return txnCd;
	}

	/** TXN_CD 对应的验证码是发给 mobile 的 code */
	boolean smsCodeOk(String txnCd, String mobile, String code) {
		JSONObject sms = smsSent.get(txnCd);
		return sms != null && sms.optString("mobile").equals(mobile) && sms.optString("code").equals(code);
	}

	/** 最近一次 methodCode 请求上送的 black_box，没有过这个请求时为 null */
	public synchronized String lastBlackBox(String methodCode) {
		return blackBoxes.get(methodCode);
	}

	/** 最近一次发到 mobile 的验证码（测试读它，代替收短信），没有时为 null */
	public synchronized String lastSmsCode(String mobile) {
		String code = null;
		for (JSONObject sms : smsSent.values()) {
			if (sms.optString("mobile").equals(mobile)) {
				code = sms.optString("code");
			}
		}
		return code;
	}

	/**
	 * 记一笔资金变动：可用余额 availBal 加 delta（负数为支出），并在用户的 flows 里添一条资金流水
	 * {time, amount, desc, balance}；余额不足时不动并返回 false。
	 */
	boolean moveBalance(JSONObject user, double delta, String desc) throws JSONException {
		return moveBalance(user, delta, desc, null);
	}

	/** 同上，type 为流水的类型（资金流水的标题，如“充值”；null 时不记，标题用 desc） */
	boolean moveBalance(JSONObject user, double delta, String desc, String type) throws JSONException {
		double balance = toDouble(user.optString("availBal")) + delta;
		if (balance < -0.005) {
			return false;
		}
		user.put("availBal", money(balance));
		list(user, "flows").put(new JSONObject().put("time", format("yyyy-MM-dd HH:mm:ss", new Date())).put("amount", money(delta))
				.put("desc", desc).put("balance", money(balance)).putOpt("type", type));
		return true;
	}

	/** 类型为 type 的有效基础数据行（DATASTATE 为 1），按 seed 中的顺序 */
	List<JSONObject> baseRows(String type) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : baseData) {
			if (type.equals(row.getString("DATATYPE")) && "1".equals(row.getString("DATASTATE"))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** 基础数据的名称（DATANAME），找不到时为代码本身 */
	String baseName(String type, String code) throws JSONException {
		for (JSONObject row : baseRows(type)) {
			if (code.equals(row.getString("DATACODE"))) {
				return row.getString("DATANAME");
			}
		}
		return code;
	}

	String withBase(String s) {
		return s.replace("{base}", baseUrl());
	}

	Date days(int n) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(startMillis);
		c.add(Calendar.DATE, n);
		return c.getTime();
	}

	/** from 到 to 的日历天数（按本地日期数，跨夏令时切换也不少一天） */
	static int daysBetween(Date from, Date to) {
		ZoneId zone = ZoneId.systemDefault();
		return (int) ChronoUnit.DAYS.between(from.toInstant().atZone(zone).toLocalDate(), to.toInstant().atZone(zone).toLocalDate());
	}

	static String format(String pattern, Date d) {
		return new SimpleDateFormat(pattern).format(d);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	static double toDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// =====================================================================================
	// HTTP 小工具
	// =====================================================================================

	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** 请求的查询串（raw，未解码）拆成键值，键和值都解码 */
	public static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		for (String pair : String.valueOf(raw).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				q.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
			}
		}
		return q;
	}

	public static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "utf-8");
		} catch (Exception e) {
			return s;
		}
	}

	public static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		// 不保持连接：客户端复用保持着的连接时偶有 Connection reset，请求随之失败
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		OutputStream os = ex.getResponseBody();
		os.write(data);
		os.close();
	}

	private static String soapFault(String msg) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body><S:Fault>"
				+ "<faultcode>S:Server</faultcode><faultstring>" + xmlEscape(msg) + "</faultstring>"
				+ "</S:Fault></S:Body></S:Envelope>";
	}

	private static String xmlUnescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
				.replace("&amp;", "&");
	}

	static String xmlEscape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
