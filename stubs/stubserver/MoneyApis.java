package stubserver;

import static stubserver.StubServer.fail;
import static stubserver.StubServer.format;
import static stubserver.StubServer.money;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.realNamed;
import static stubserver.StubServer.toDouble;
import static stubserver.StubServer.toInt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * 替身服务器的资金与银行卡接口：资产总览 NUM031、资产统计 FM001、资金流水 UM027、充值提现记录 UM048、
 * 充值下单 FM002、提现手续费参数 UM050、免费提现次数 UM056、可用余额 UM031、提现 UM026、
 * 银行卡列表 UM024、绑卡 UM023、解绑 UM028、小额打款验证 UM047、人工验证 UM039。
 * <p>
 * 状态在用户 JSON 上：availBal（只经 StubServer.moveBalance 改动，它同时记 flows 资金流水）、frzAmt 冻结金额、cards 银行卡、
 * rechargeOrders 充值订单、cashRecords 充值提现记录 {no, time, amount（支出为负）, type, desc, free}。
 * 待收本金与利息由 PortfolioApis 按 investments 的回款计划算出（{@link PortfolioApis#pending}），与“我的投资”一致。
 * 手续费参数与各等级每月免费提现次数在 stubs/stubserver/seed-money.json。
 * <p>
 * 支付网关是替身页面 files/pay/gateway.html，它不收款：订单只由测试调用 {@link #payRechargeOrder} 标为已付，
 * 这相当于网关的到账通知，此时入账并记流水与充值记录；未付的订单不入账，其支付页只有“取消支付”。
 */
public class MoneyApis {

	static final String SEED_FILE = "stubs/stubserver/seed-money.json";
	/** 支付网关替身页面（files/ 下） */
	static final String PAY_PAGE = "/pay/gateway.html";
	/** 金额：整数或至多两位小数 */
	private static final String AMOUNT = "\\d+(\\.\\d{1,2})?";
	/** verSts 的说明：0 人工审核中、1 待小额验证、2 验证失败、3 已认证 */
	private static final String[] VER_STS = {"审核中", "未认证", "认证失败", "已认证"};
	/** 小额验证金额输错这么多次后该卡验证失败 */
	private static final int VERIFY_TRIES = 3;
	/** 积分兑换提现手续费：每元所需积分（WithdrawJFActivity） */
	private static final int INTEGRAL_PER_YUAN = 250;

	private final StubServer s;
	private final JSONObject config;

	MoneyApis(StubServer s) throws IOException, JSONException {
		this.s = s;
		config = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
		s.apis.put("NUM031", this::assetSum);
		s.apis.put("FM001", this::assetStatistics);
		s.apis.put("UM027", this::fundFlow);
		s.apis.put("UM048", this::cashRecords);
		s.apis.put("FM002", this::rechargeOrder);
		s.apis.put("UM050", this::feeParams);
		s.apis.put("UM056", this::freeWithdrawals);
		s.apis.put("UM031", this::balance);
		s.apis.put("UM026", this::withdraw);
		s.apis.put("UM024", this::cardList);
		s.apis.put("UM023", this::bindCard);
		s.apis.put("UM028", this::unbindCard);
		s.apis.put("UM047", this::verifyDeposit);
		s.apis.put("UM039", this::verifyManually);
		s.mount(PAY_PAGE, this::payPage);
	}

	// =====================================================================================
	// 资产
	// =====================================================================================

	/** NUM031 资产总览：待收、总资产（可用 + 冻结 + 待收）、可用、冻结 */
	private JSONObject assetSum(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		double avail = toDouble(u.optString("availBal"));
		double frozen = toDouble(u.optString("frzAmt"));
		double[] pending = s.portfolio.pending(u);
		double principal = pending[0] + pending[2];
		JSONObject row = new JSONObject();
		row.put("SRP_PRN_AMT", money(principal));
		row.put("HP_AC_BAL", money(avail + frozen + principal));
		row.put("VAL_BAL", money(avail));
		row.put("FRZ_AMT", money(frozen));
		return ok("成功", row);
	}

	/** FM001 资产统计：主账户（可用、冻结、待收本金）与计划账户（未退出的计划），待收本息与收益按 PortfolioApis */
	private JSONObject assetStatistics(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		double avail = toDouble(u.optString("availBal"));
		double frozen = toDouble(u.optString("frzAmt"));
		double[] pending = s.portfolio.pending(u);
		double masterInvest = pending[0];
		double subInvest = pending[2];
		double masterTotal = avail + frozen + masterInvest;
		JSONObject row = new JSONObject();
		row.put("totAmt", money(masterTotal + subInvest));
		row.put("masterTotAmt", money(masterTotal));
		row.put("remainAmt", money(avail));
		row.put("frzAmt", money(frozen));
		row.put("masterInvestAmt", money(masterInvest));
		row.put("subTotAmt", money(subInvest));
		JSONObject earnings = s.portfolio.earnings(u);
		row.put("subFrzAmt", earnings.getString("subFrzAmt"));
		row.put("subInvestAmt", money(subInvest));
		row.put("interest", earnings.getString("accumulateRevenue"));
		row.put("srpIntAmt", money(pending[1] + pending[3]));
		row.put("transferIntAmt", earnings.getString("transferIntAmt"));
		return ok("成功", row);
	}

	/** UM031 可用余额 */
	private JSONObject balance(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		return ok("成功", new JSONObject().put("keyye", r.session.user.getString("availBal")));
	}

	// =====================================================================================
	// 流水与记录
	// =====================================================================================

	/** UM027 资金流水（flows），新的在前 */
	private JSONObject fundFlow(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		return listing(r, r.session.user.optJSONArray("flows"), "CTX_AMT", "DTX_AMT");
	}

	/** UM048 充值提现记录（cashRecords），收入 I 为充值、支出 P 为提现 */
	private JSONObject cashRecords(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		return listing(r, r.session.user.optJSONArray("cashRecords"), "CZAMT", "TXAMT");
	}

	/**
	 * 按时间段（datetype、timestart、timeend）筛出的条目，新的在前；收入、支出合计记在 inKey、outKey，
	 * List 为按 ip_flg（"" 全部、I 收入、P 支出）筛出的第 pagno 页，每页 recnum 条
	 */
	private JSONObject listing(StubServer.Req r, JSONArray items, String inKey, String outKey) throws JSONException {
		double in = 0;
		double out = 0;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = items == null ? -1 : items.length() - 1; i >= 0; i--) {
			JSONObject item = items.getJSONObject(i);
			String time = item.optString("time");
			if (!inPeriod(r, time)) {
				continue;
			}
			double amount = toDouble(item.optString("amount"));
			String flg = amount < 0 ? "P" : "I";
			if (amount < 0) {
				out -= amount;
			} else {
				in += amount;
			}
			if (!r.get("ip_flg").isEmpty() && !r.get("ip_flg").equals(flg)) {
				continue;
			}
			JSONObject row = new JSONObject();
			row.put("FN_TX_NO", item.optString("no", String.valueOf(i + 1)));
			row.put("TX_DT", time.length() >= 10 ? time.substring(0, 10) : time);
			row.put("TX_TM", time);
			row.put("TX_AMT", money(Math.abs(amount)));
			row.put("DC_FLG", flg);
			row.put("TX_TYP", flg);
			row.put("TX_TYPD", item.optString("type", item.optString("desc")));
			row.put("RMK", item.has("type") ? item.optString("desc") : "");
			row.put("TX_STS", "1");
			row.put("AC_BAL", item.optString("balance"));
			rows.add(row);
		}
		JSONArray page = new JSONArray(StubServer.page(rows, toInt(r.get("pagno"), 1), Math.max(1, toInt(r.get("recnum"), 10))));
		return ok("成功", new JSONObject().put(inKey, money(in)).put(outKey, money(out)).put("List", page));
	}

	/** 时间 time（yyyy-MM-dd HH:mm:ss）在筛选的时间段内：1 最近一周、2 最近一月、3 最近三个月、4 timestart 至 timeend（yyyyMMdd） */
	private static boolean inPeriod(StubServer.Req r, String time) {
		String day = time.length() >= 10 ? time.substring(0, 10).replace("-", "") : time;
		String type = r.get("datetype");
		if ("4".equals(type)) {
			return day.compareTo(r.get("timestart")) >= 0 && day.compareTo(r.get("timeend")) <= 0;
		}
		Calendar from = Calendar.getInstance();
		if ("1".equals(type)) {
			from.add(Calendar.DATE, -7);
		} else if ("2".equals(type)) {
			from.add(Calendar.MONTH, -1);
		} else if ("3".equals(type)) {
			from.add(Calendar.MONTH, -3);
		} else {
			return true;
		}
		return day.compareTo(format("yyyyMMdd", from.getTime())) >= 0;
	}

	/** 记一条充值提现记录 */
	private static void addRecord(JSONObject u, String no, double amount, String type, String desc, boolean free)
			throws JSONException {
		StubServer.list(u, "cashRecords").put(new JSONObject().put("no", no).put("time", format("yyyy-MM-dd HH:mm:ss", new Date()))
				.put("amount", money(amount)).put("type", type).put("desc", desc).put("free", free));
	}

	// =====================================================================================
	// 充值
	// =====================================================================================

	/** FM002 充值下单：记一笔未付订单，回复订单号与支付页地址 url */
	private JSONObject rechargeOrder(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		if (!realNamed(u)) {
			return fail("-1", "请先完成实名认证");
		}
		String amount = r.get("payMoney");
		if (!amount.matches(AMOUNT) || toDouble(amount) <= 0) {
			return fail("-1", "请输入正确的充值金额");
		}
		String orderNo = "R" + format("yyyyMMddHHmmss", new Date()) + s.randomHex(2);
		StubServer.list(u, "rechargeOrders").put(new JSONObject().put("orderNo", orderNo).put("amount", money(toDouble(amount)))
				.put("uses", r.get("payUses")).put("paid", false));
		String url = s.baseUrl() + PAY_PAGE + "?orderNo=" + orderNo + "&amount=" + money(toDouble(amount));
		return ok("下单成功", new JSONObject().put("orderNo", orderNo).put("url", url));
	}

	/**
	 * 支付网关替身的到账通知：把未付订单 orderNo 标为已付，入账并记资金流水与充值记录。
	 * 只由测试调用（替身页面不收款）；订单不存在或已付时返回 false。
	 */
	public static boolean payRechargeOrder(StubServer s, String orderNo) throws JSONException {
		synchronized (s) {
			JSONObject[] found = findOrder(s, orderNo);
			if (found == null || found[1].optBoolean("paid")) {
				return false;
			}
			found[1].put("paid", true);
			double amount = toDouble(found[1].getString("amount"));
			String desc = "网银充值，订单号" + orderNo;
			s.moveBalance(found[0], amount, desc, "充值");
			addRecord(found[0], orderNo, amount, "充值", desc, false);
			return true;
		}
	}

	/** 充值订单 orderNo 与其用户 {用户, 订单}，没有时为 null */
	private static JSONObject[] findOrder(StubServer s, String orderNo) {
		for (JSONObject u : s.users) {
			JSONArray orders = u.optJSONArray("rechargeOrders");
			for (int i = 0; orders != null && i < orders.length(); i++) {
				JSONObject order = orders.optJSONObject(i);
				if (order != null && orderNo.equals(order.optString("orderNo"))) {
					return new JSONObject[] {u, order};
				}
			}
		}
		return null;
	}

	/** 支付页 PAY_PAGE?orderNo=：填入订单号与金额；订单未付时去掉“返回商户”（FYRechargeActicity 把它当作已付） */
	private void payPage(HttpExchange ex) throws IOException {
		String orderNo = StubServer.query(ex.getRequestURI().getRawQuery()).getOrDefault("orderNo", "");
		String html = null;
		synchronized (s) {
			JSONObject[] found = findOrder(s, orderNo);
			if (found != null) {
				html = new String(Files.readAllBytes(Paths.get(StubServer.FILES_DIR + PAY_PAGE)), StandardCharsets.UTF_8)
						.replace("{orderNo}", orderNo).replace("{amount}", found[1].optString("amount"));
				if (!found[1].optBoolean("paid")) {
					html = html.replaceAll("<p><a id=\"return\".*</p>", "");
				}
			}
		}
		if (html == null) {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "no such order".getBytes(StandardCharsets.UTF_8));
		} else {
			StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	// =====================================================================================
	// 提现
	// =====================================================================================

	/** UM050 提现手续费参数 */
	private JSONObject feeParams(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		return ok("成功", new JSONObject(config.getJSONObject("fee").toString()));
	}

	/** UM056 本月剩余免费提现次数 WdrNum */
	private JSONObject freeWithdrawals(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		return ok("成功", new JSONObject().put("WdrNum", String.valueOf(freeLeft(r.session.user))));
	}

	/** 用户等级每月的免费次数减去本月已用的 */
	private int freeLeft(JSONObject u) throws JSONException {
		int left = config.getJSONObject("freeWithdrawals").optInt(s.profile.level(u).getString("levelNo"), 0);
		String month = format("yyyy-MM", new Date());
		JSONArray records = u.optJSONArray("cashRecords");
		for (int i = 0; records != null && i < records.length(); i++) {
			JSONObject rec = records.getJSONObject(i);
			if (rec.optBoolean("free") && rec.optString("time").startsWith(month)) {
				left--;
			}
		}
		return Math.max(0, left);
	}

	/** 手续费：达到限额用 FEE_TAKE_2000 的费率，否则用 FEE_TAKE，限定在 [FEE_TAKE_MIN, FEE_TAKE_MAX]；SRP_PAY_AMT > 1 时为 0 */
	private double fee(double amount) throws JSONException {
		JSONObject f = config.getJSONObject("fee");
		if (toDouble(f.getString("SRP_PAY_AMT")) > 1) {
			return 0;
		}
		String rate = amount >= toDouble(f.getString("FEE_TAKE_QUOTA")) ? "FEE_TAKE_2000" : "FEE_TAKE";
		double fee = amount * toDouble(f.getString(rate));
		fee = Math.min(toDouble(f.getString("FEE_TAKE_MAX")), Math.max(toDouble(f.getString("FEE_TAKE_MIN")), fee));
		return Math.round(fee * 100) / 100.0;
	}

	/**
	 * UM026 提现：金额不小于 100 且不超过可用余额，卡是用户的有效卡，交易密码与短信验证码（104 smstype 4，
	 * 卡号后四位与金额相符）正确。金额从可用转入冻结（处理中），记流水与提现记录；
	 * 手续费由本服务计算（isFree 为 1 且有免费次数时为 0），积分 payIntegral 按每元 250 分抵扣，至多抵到手续费的整元数。
	 */
	private JSONObject withdraw(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		String amountText = r.get("withdrawalamount");
		double amount = toDouble(amountText);
		if (!amountText.matches(AMOUNT) || amount < 100) {
			return fail("-1", "每次提现不能小于100元");
		}
		JSONObject card = findCard(u, r.get("acno"));
		if (card == null || "2".equals(card.optString("acSts"))) {
			return fail("-1", "请选择已绑定的银行卡");
		}
		if (!u.optString("tradePwd").equalsIgnoreCase(r.get("trspwd"))) {
			return fail("-1", "交易密码错误");
		}
		if (amount > toDouble(u.optString("availBal"))) {
			return fail("-1", "可用余额不足");
		}
		int points = toInt(r.get("payIntegral"), 0);
		if (points > toInt(u.optString("payIntegral"), 0)) {
			return fail("-1", "积分不足");
		}
		JSONObject sms = takeSms(u.optString("mbPhn"), "4", r.get("crdno"));
		if (sms == null || !sms.optString("ac_no").equals(lastFour(card)) || toDouble(sms.optString("get_amt")) != amount) {
			return fail("-1", "验证码错误或已过期");
		}
		boolean free = "1".equals(r.get("isFree")) && freeLeft(u) > 0;
		double fee = free ? 0 : fee(amount);
		// 积分抵扣与兑换页（WithdrawJFActivity）一致：整元，不超过手续费，只扣所抵金额所需的积分
		int credit = Math.min(Math.max(0, points) / INTEGRAL_PER_YUAN, (int) Math.floor(fee));
		double real = Math.max(0, amount - fee) + credit;
		String to = "提现至" + card.optString("bcnNm") + "(尾号" + lastFour(card) + ")，手续费" + money(fee) + "元";
		s.moveBalance(u, -amount, to, "提现");
		u.put("frzAmt", money(toDouble(u.optString("frzAmt")) + amount));
		if (credit > 0) {
			u.put("payIntegral", String.valueOf(toInt(u.optString("payIntegral"), 0) - credit * INTEGRAL_PER_YUAN));
		}
		String no = "W" + format("yyyyMMddHHmmss", new Date()) + s.randomHex(2);
		addRecord(u, no, -amount, "提现", to + "，实到" + money(real) + "元，处理中", free);
		return ok("提现申请已提交", new JSONObject().put("TX_NO", no).put("feeamt", money(fee)).put("realamt", money(real)));
	}

	/**
	 * 发到 mobile 的 smstype 类验证码中与 code 相符的一条（用过即删），没有时为 null；
	 * 绑卡、提现的请求不带 TXN_CD，只能这样对。
	 */
	private JSONObject takeSms(String mobile, String smstype, String code) {
		Iterator<JSONObject> it = s.smsSent.values().iterator();
		while (it.hasNext()) {
			JSONObject sms = it.next();
			if (sms.optString("mobile").equals(mobile) && sms.optString("smstype").equals(smstype)
					&& sms.optString("code").equals(code)) {
				it.remove();
				return sms;
			}
		}
		return null;
	}

	// =====================================================================================
	// 银行卡
	// =====================================================================================

	/** UM024 银行卡列表 */
	private JSONObject cardList(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		JSONArray cards = StubServer.list(u, "cards");
		JSONArray body = new JSONArray();
		for (int i = 0; i < cards.length(); i++) {
			JSONObject c = cards.getJSONObject(i);
			JSONObject row = new JSONObject();
			for (String k : new String[] {"acNo", "acNm", "acSts", "bcnNm", "bchCd", "bchNo", "subBchNm", "prvCd", "ctyCd",
					"verSts", "STSB"}) {
				row.put(k, c.optString(k));
			}
			row.put("CBCHNM", c.optString("subBchNm"));
			int sts = toInt(c.optString("verSts"), 1);
			row.put("CVerSts", VER_STS[sts >= 0 && sts < VER_STS.length ? sts : 1]);
			row.put("ciNo", u.optString("ciNm"));
			row.put("BCH_IMG", s.baseUrl() + "/upload/hp.png");
			body.put(row);
		}
		return ok(body.length() == 0 ? "暂无银行卡" : "成功", body);
	}

	/**
	 * UM023 绑卡：卡号 12 至 19 位数字，开户名与实名相符，银行为基础数据 DATA_KHYH 中的一家，
	 * 用户还没有有效卡，短信验证码（104 smstype 5，卡号后四位相符）正确。新卡待小额验证（verSts 1），
	 * 平台向卡里打一笔 0.01 至 0.99 元的验证金额。
	 */
	private JSONObject bindCard(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		String acNo = r.get("acno");
		if (!acNo.matches("\\d{12,19}")) {
			return fail("-1", "请输入正确的银行卡号");
		}
		if (!realNamed(u) || !u.optString("ciRelNm").equals(r.get("acnm"))) {
			return fail("-1", "开户名须与实名认证的姓名一致");
		}
		String bankCode = bankCode(r.get("bcnnm"));
		if (bankCode == null || r.get("bch_no").isEmpty() || r.get("prvcd").isEmpty() || r.get("ctycd").isEmpty()) {
			return fail("-1", "请选择开户银行、地区与网点");
		}
		JSONArray cards = StubServer.list(u, "cards");
		for (int i = 0; i < cards.length(); i++) {
			if (!"2".equals(cards.getJSONObject(i).optString("acSts"))) {
				return fail("-1", "每位用户只能绑定一张有效的银行卡");
			}
		}
		JSONObject sms = takeSms(u.optString("mbPhn"), "5", r.get("crd_no"));
		if (sms == null || !acNo.endsWith(sms.optString("ac_no"))) {
			return fail("-1", "验证码错误或已过期");
		}
		JSONObject card = new JSONObject().put("acNo", acNo).put("acNm", r.get("acnm")).put("acSts", "1")
				.put("bcnNm", r.get("bcnnm")).put("bchCd", bankCode).put("bchNo", r.get("bch_no"))
				.put("subBchNm", r.get("subbchnm")).put("prvCd", r.get("prvcd")).put("ctyCd", r.get("ctycd"))
				.put("STSB", r.get("stsb")).put("verSts", "1")
				.put("verAmt", money((1 + s.random.nextInt(99)) / 100.0)).put("verTries", 0);
		cards.put(card);
		u.put("bbind", "true");
		return ok("绑定成功", new JSONObject().put("acNo", acNo));
	}

	/** 基础数据 DATA_KHYH 中名为 name 的银行代码，没有时为 null */
	private String bankCode(String name) throws JSONException {
		for (JSONObject row : s.baseRows("DATA_KHYH")) {
			if (row.getString("DATANAME").equals(name)) {
				return row.getString("DATACODE");
			}
		}
		return null;
	}

	/** UM028 解绑：卡从列表中去掉；已认证的卡解绑后用户不再有已认证的银行卡 */
	private JSONObject unbindCard(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		JSONArray cards = StubServer.list(u, "cards");
		for (int i = 0; i < cards.length(); i++) {
			JSONObject c = cards.getJSONObject(i);
			if (c.optString("acNo").equals(r.get("acno"))) {
				cards.remove(i);
				if ("3".equals(c.optString("verSts"))) {
					setCardVerified(u, false);
				}
				if (cards.length() == 0) {
					u.put("bbind", "false");
				}
				return ok("解绑成功", new JSONArray());
			}
		}
		return fail("-1", "银行卡不存在");
	}

	/** UM047 小额打款验证：money 与打入卡里的验证金额相符则卡认证成功，输错 3 次验证失败 */
	private JSONObject verifyDeposit(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		JSONObject card = findCard(u, r.get("acno"));
		if (card == null || !"1".equals(card.optString("verSts"))) {
			return fail("-1", "此卡当前不能验证");
		}
		if (r.get("money").matches(AMOUNT) && money(toDouble(r.get("money"))).equals(card.optString("verAmt"))) {
			card.put("verSts", "3");
			setCardVerified(u, true);
			return ok("银行卡认证成功", new JSONArray());
		}
		int tries = card.optInt("verTries") + 1;
		card.put("verTries", tries);
		if (tries >= VERIFY_TRIES) {
			card.put("verSts", "2");
			return fail("-1", "验证金额不符，此卡验证失败");
		}
		return fail("-1", "验证金额不符，还可输入" + (VERIFY_TRIES - tries) + "次");
	}

	/** UM039 人工验证：待验证的卡转人工审核（verSts 0） */
	private JSONObject verifyManually(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject card = findCard(r.session.user, r.get("acno"));
		if (card == null || !"1".equals(card.optString("verSts"))) {
			return fail("-1", "此卡当前不能验证");
		}
		card.put("verSts", "0");
		return ok("已提交人工验证，请耐心等待", new JSONArray());
	}

	/** 平台打入卡 acNo 的小额验证金额（测试读它，代替查看银行账户），没有时为 null */
	public static String verifyDepositOf(StubServer s, String acNo) {
		synchronized (s) {
			for (JSONObject u : s.users) {
				JSONObject card = findCard(u, acNo);
				if (card != null) {
					return card.optString("verAmt", null);
				}
			}
			return null;
		}
	}

	/** 用户名下卡号为 acNo 的卡，没有时为 null */
	private static JSONObject findCard(JSONObject u, String acNo) {
		JSONArray cards = u.optJSONArray("cards");
		for (int i = 0; cards != null && i < cards.length(); i++) {
			JSONObject c = cards.optJSONObject(i);
			if (c != null && c.optString("acNo").equals(acNo)) {
				return c;
			}
		}
		return null;
	}

	private static String lastFour(JSONObject card) {
		String no = card.optString("acNo");
		return no.substring(Math.max(0, no.length() - 4));
	}

	/** auhStsBit 第 3 位：银行卡已认证 */
	private static void setCardVerified(JSONObject u, boolean verified) throws JSONException {
		StringBuilder bits = new StringBuilder(u.optString("auhStsBit"));
		while (bits.length() < 3) {
			bits.append('0');
		}
		bits.setCharAt(2, verified ? '1' : '0');
		u.put("auhStsBit", bits.toString());
	}
}
