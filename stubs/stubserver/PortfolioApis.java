package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import stubserver.StubServer.Req;

/**
 * 替身：服务器的“我的投资”一块——投资记录（UM034、UM036）、计划（UM068、UM069、IM029）、投资券（UM052）、
 * 债权转让（IM005）、投资日历（UM015）与借款（BM001、BM002、BM005、BM007、BM008、BM009）。
 * <p>
 * 数据都在用户对象上：investments（投资区追加的投标、加入计划、承接转让，kind 为 loan / plan / transfer）、coupons、
 * transfers（本人发起的债权转让）、loans（本人的借款与借款申请）；项目名称、利率、期限、还款方式按 LN_NO 取自
 * StubServer 的 projects。回款与还款计划由金额、利率、期限与还款方式算出（{@link #schedule}），投资从项目满标日
 * （endDays）起计，借款从放款日 startTime 起计。计划退出的本息与借款还款经 moveBalance 进出余额并记资金流水。
 * 借款还款的罚息、违约金与费用按 seed 的 repayRates 算。初始数据见 stubs/stubserver/seed-portfolio.json。
 */
final class PortfolioApis {

	static final String SEED_FILE = "stubs/stubserver/seed-portfolio.json";
	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	private static final Map<String, String> PLAN_STS = map("1", "持有中", "2", "退出中", "3", "已退出");
	private static final Map<String, String> TRANSFER_STS = map("1", "转让中", "2", "已成功", "3", "已结束", "4", "系统终止",
			"5", "手工终止");
	/** BM007 的各项费用 */
	private static final String[] FEES = {"INTEROFFICEFEE", "PROJECTCHARGE", "SCHEMEDESIGN", "LENDINGFEES", "GUARANTEEFEE",
			"LATEFEES"};
	private static final Map<String, String> LOAN_STS = map("01", "申请中", "06", "还款中", "08", "逾期", "10", "已结清",
			"99", "已撤销");

	/** 需要登录的接口：有会话时以会话用户调用 */
	private interface UserApi {
		JSONObject call(Req r, JSONObject user) throws JSONException;
	}

	/** 一期回款（还款）：应收（应还）日、本金、利息 */
	static final class Period {
		final Date due;
		final double principal;
		final double interest;

		Period(Date due, double principal, double interest) {
			this.due = due;
			this.principal = principal;
			this.interest = interest;
		}
	}

	private final StubServer s;
	/** 借款还款的费率（seed-portfolio.json 的 repayRates） */
	private JSONObject repayRates;
	/** 未登录时提交的借款意向 */
	private final List<JSONObject> intentions = new ArrayList<JSONObject>();

	PortfolioApis(StubServer s) throws IOException, JSONException {
		this.s = s;
		loadSeed();
		put("UM034", this::investList);
		put("UM036", this::investDetail);
		put("UM068", this::planList);
		put("UM069", this::planLoans);
		put("IM029", this::planExit);
		put("UM052", this::coupons);
		put("IM005", this::transfers);
		put("UM015", this::calendar);
		s.apis.put("BM002", this::loanApply);
		put("BM001", this::loanList);
		put("BM008", this::loanDetail);
		put("BM009", this::loanEnd);
		put("BM007", this::repayQuote);
		put("BM005", this::repay);
	}

	private void put(String code, UserApi api) {
		s.apis.put(code, r -> r.session == null ? StubServer.notLoggedIn() : api.call(r, r.session.user));
	}

	// =====================================================================================
	// 投资记录
	// =====================================================================================

	/** UM034 我的投资：投标与承接的转让，按项目状态 ln_sts、时间段 bid_dt（4 为 ct_tm_s～ct_tm_e）筛选，新的在前 */
	private JSONObject investList(Req r, JSONObject user) throws JSONException {
		JSONArray investments = StubServer.list(user, "investments");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < investments.length(); i++) {
			JSONObject inv = investments.getJSONObject(i);
			JSONObject p = s.project(inv.optString("LN_NO"));
			if (p == null || "plan".equals(inv.optString("kind"))) {
				continue;
			}
			String sts = s.status(p);
			if (!r.get("ln_sts").isEmpty() && !r.get("ln_sts").equals(sts)
					|| !inPeriod(inv.optString("time"), r.get("bid_dt"), r.get("ct_tm_s"), r.get("ct_tm_e"))) {
				continue;
			}
			JSONObject trf = p.optJSONObject("transfer");
			JSONObject row = new JSONObject();
			row.put("LN_NO", p.getString("LN_NO"));
			row.put("LN_NM", p.getString("LN_NM"));
			row.put("TX_NO", txNo(i));
			row.put("BID_DT", inv.optString("time"));
			row.put("LN_RATE", p.optString("LN_RATE"));
			row.put("PRD_TYP", p.optString("PRD_TYP"));
			row.put("LN_STS", sts);
			row.put("LN_STS_DESC", s.baseName("LN_STS", sts));
			row.put("z_LN_STS_DESC", s.baseName("LN_STS", sts));
			row.put("LNAMT", StubServer.money(StubServer.toDouble(p.optString("LN_AMT")) * 10000));
			row.put("TRF_AMT", trf == null ? "" : trf.optString("TRF_AMT"));
			row.put("z_LN_TERM", trf == null ? p.optString("LN_TERM") : trf.optString("Z_LN_TERM"));
			row.put("z_LN_TERM_UNIT", trf == null ? s.baseName("DATA_QXDW", p.optString("LN_TERM_UNIT"))
					: trf.optString("Z_LN_TERM_UNIT"));
			row.put("z_LN_NO", trf == null ? p.getString("LN_NO") : trf.optString("Z_LN_NO", p.getString("LN_NO")));
			rows.add(row);
		}
		return page(newestFirst(rows, "BID_DT"), r.get("pageno"), r.get("pagesize"), 10);
	}

	/** UM036 投资详情：按还款计划分已收、待收本息与下一收款日 */
	private JSONObject investDetail(Req r, JSONObject user) throws JSONException {
		JSONObject inv = investment(user, r.get("tx_no"));
		JSONObject p = inv == null ? null : s.project(inv.optString("LN_NO"));
		if (p == null || !p.getString("LN_NO").equals(r.get("ln_no"))) {
			return StubServer.fail("-1", "投资记录不存在");
		}
		double[] sums = new double[4];
		String next = "";
		for (Period period : investSchedule(inv, p)) {
			boolean received = received(p, period);
			sums[received ? 0 : 2] += period.principal;
			sums[received ? 1 : 3] += period.interest;
			if (repaying(p) && !received && next.isEmpty()) {
				next = StubServer.format("yyyyMMdd", period.due);
			}
		}
		JSONObject row = new JSONObject();
		row.put("LN_TERM", p.optString("LN_TERM"));
		row.put("LN_TERM_UNIT", p.optString("LN_TERM_UNIT"));
		row.put("LN_TERM_UNIT_DESC", s.baseName("DATA_QXDW", p.optString("LN_TERM_UNIT")));
		row.put("LN_RATE", p.optString("LN_RATE"));
		row.put("PAY_METH_DESC", s.baseName("DATA_HKFS", p.optString("PAY_METH")));
		row.put("MY_AMT", StubServer.money(StubServer.toDouble(inv.optString("amount"))));
		row.put("YISBJ", StubServer.money(sums[0]));
		row.put("YISLX", StubServer.money(sums[1]));
		row.put("DAISBJ", StubServer.money(sums[2]));
		row.put("DAISLX", StubServer.money(sums[3]));
		row.put("XIAQSKR", next);
		return StubServer.ok("成功", row);
	}

	/** 一期回款已收到：项目在还款中且已到应收日 */
	private boolean received(JSONObject p, Period period) {
		return repaying(p) && !period.due.after(new Date());
	}

	/**
	 * 资金区（NUM031、FM001）的待收本息 {投资待收本金, 投资待收利息, 计划待收本金, 计划待收利息}：投资为回款计划中未收到的各期
	 * （同 UM036），计划为未退出的加入金额与其利息（同 UM068），已退出的不计。
	 */
	double[] pending(JSONObject user) throws JSONException {
		double[] sums = new double[4];
		JSONArray investments = StubServer.list(user, "investments");
		for (int i = 0; i < investments.length(); i++) {
			JSONObject inv = investments.getJSONObject(i);
			JSONObject p = s.project(inv.optString("LN_NO"));
			if (p != null && "plan".equals(inv.optString("kind"))) {
				JSONObject row = planRow(i, inv, p);
				sums[2] += StubServer.toDouble(row.getString("remainAmt"));
				sums[3] += StubServer.toDouble(row.getString("waitBackAmt")) - StubServer.toDouble(row.getString("remainAmt"));
			} else if (p != null) {
				for (Period period : investSchedule(inv, p)) {
					if (!received(p, period)) {
						sums[0] += period.principal;
						sums[1] += period.interest;
					}
				}
			}
		}
		return sums;
	}

	/**
	 * 我的合拍（UM067）与资产统计（FM001）的收益：accumulateRevenue 已收的利息（投资已收各期、已退出计划）与奖励（投资用的券、
	 * 抢到的红包），dailyRevenue 在收息的本金一天的利息（还款中项目未收的本金、持有中的计划，一年 360 天），latestMstRtnDt
	 * 还款中项目未收各期最早的应收日（同 UM036、UM015），subFrzAmt 退出中计划的待回本息，transferIntAmt 承接转让付的利息
	 * （转让利息 TRF_INT_AMT 按承接金额占转让金额 TRF_AMT 的比例）。
	 */
	JSONObject earnings(JSONObject user) throws JSONException {
		double revenue = 0;
		double daily = 0;
		double frozen = 0;
		double transferInt = 0;
		Date next = null;
		JSONArray investments = StubServer.list(user, "investments");
		for (int i = 0; i < investments.length(); i++) {
			JSONObject inv = investments.getJSONObject(i);
			JSONObject p = s.project(inv.optString("LN_NO"));
			JSONObject coupon = byKey(StubServer.list(user, "coupons"), "id", inv.optString("coupon"));
			revenue += coupon == null ? 0 : StubServer.toDouble(coupon.optString("amt"));
			double amount = StubServer.toDouble(inv.optString("amount"));
			double dayRate = p == null ? 0 : StubServer.toDouble(p.optString("LN_RATE")) / 100 / 360;
			if (p != null && "plan".equals(inv.optString("kind"))) {
				JSONObject row = planRow(i, inv, p);
				String status = row.getString("status");
				revenue += "3".equals(status) ? StubServer.toDouble(row.getString("expireAmt")) : 0;
				daily += "1".equals(status) ? amount * dayRate : 0;
				frozen += "2".equals(status) ? StubServer.toDouble(row.getString("waitBackAmt")) : 0;
			} else if (p != null) {
				JSONObject trf = p.optJSONObject("transfer");
				transferInt += trf == null ? 0
						: amount * StubServer.toDouble(trf.optString("TRF_INT_AMT")) / StubServer.toDouble(trf.optString("TRF_AMT"));
				for (Period period : investSchedule(inv, p)) {
					if (received(p, period)) {
						revenue += period.interest;
					} else if (repaying(p)) {
						daily += period.principal * dayRate;
						next = next == null || period.due.before(next) ? period.due : next;
					}
				}
			}
		}
		for (JSONObject p : s.projects) {
			JSONArray grabs = p.optJSONArray("packetGrabs");
			JSONObject mine = grabs == null ? null : byKey(grabs, "ciNm", user.getString("ciNm"));
			revenue += mine == null ? 0 : StubServer.toDouble(mine.optString("amount"));
		}
		return new JSONObject().put("accumulateRevenue", StubServer.money(revenue)).put("dailyRevenue", StubServer.money(daily))
				.put("latestMstRtnDt", next == null ? "" : StubServer.format("yyyy-MM-dd", next))
				.put("subFrzAmt", StubServer.money(frozen)).put("transferIntAmt", StubServer.money(transferInt));
	}

	// =====================================================================================
	// 计划
	// =====================================================================================

	/** UM068 我的计划：按状态 planStatus、加入日期 beginTm～endTm 筛选 */
	private JSONObject planList(Req r, JSONObject user) throws JSONException {
		JSONArray investments = StubServer.list(user, "investments");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = investments.length() - 1; i >= 0; i--) {
			JSONObject inv = investments.getJSONObject(i);
			JSONObject p = s.project(inv.optString("LN_NO"));
			if (p == null || !"plan".equals(inv.optString("kind"))) {
				continue;
			}
			JSONObject row = planRow(i, inv, p);
			boolean custom = !r.get("beginTm").isEmpty() || !r.get("endTm").isEmpty();
			if ((r.get("planStatus").isEmpty() || r.get("planStatus").equals(row.getString("status")))
					&& inPeriod(inv.optString("time"), custom ? "4" : "", r.get("beginTm"), r.get("endTm"))) {
				rows.add(row);
			}
		}
		return page(newestFirst(rows, "joinDate"), r.get("pageNo"), r.get("pageSize"), 15);
	}

	/**
	 * 一笔加入计划的行。定期计划（planTyp 1）到期日与利息按计划期限算，到期后为退出中；活期（类别 12，planTyp 2）
	 * 按加入天数计息，可随时退出（IM029），退出后为已退出。
	 */
	private JSONObject planRow(int index, JSONObject inv, JSONObject p) throws JSONException {
		boolean current = "12".equals(p.optString("type"));
		boolean exited = "3".equals(inv.optString("status"));
		Date join = parse(inv.optString("time"));
		Date until = exited ? parse(inv.optString("exitTime")) : new Date();
		int joinDays = StubServer.daysBetween(join, until);
		double amount = StubServer.toDouble(inv.optString("amount"));
		Period end = schedule(amount, StubServer.toDouble(p.optString("LN_RATE")),
				current ? joinDays : StubServer.toInt(p.optString("LN_TERM"), 0),
				current ? "0" : p.optString("LN_TERM_UNIT"), "30", join).get(0);
		String status = exited ? "3" : !current && !end.due.after(new Date()) ? "2" : "1";
		JSONObject row = new JSONObject();
		row.put("txNo", txNo(index));
		row.put("planId", p.getString("LN_NO"));
		row.put("planName", p.getString("LN_NM"));
		row.put("planTyp", current ? "2" : "1");
		row.put("rate", p.optString("LN_RATE"));
		row.put("ivsAmt", StubServer.money(amount));
		row.put("joinDate", inv.optString("time").substring(0, 10));
		row.put("joinDays", String.valueOf(joinDays));
		row.put("exitDate", exited ? inv.optString("exitTime").substring(0, 10)
				: current ? "" : StubServer.format("yyyy-MM-dd", end.due));
		row.put("status", status);
		row.put("statusDesc", PLAN_STS.get(status));
		row.put("remainAmt", StubServer.money(exited ? 0 : amount));
		row.put("expireAmt", StubServer.money(end.interest));
		row.put("waitBackAmt", StubServer.money(exited ? 0 : amount + end.interest));
		row.put("ivsNum", String.valueOf(p.optJSONArray("loans") == null ? 0 : p.getJSONArray("loans").length()));
		return row;
	}

	/** UM069 一笔加入计划投到的借款项目：加入金额在计划的借款之间均分 */
	private JSONObject planLoans(Req r, JSONObject user) throws JSONException {
		JSONObject inv = investment(user, r.get("txNo"));
		JSONObject p = inv == null ? null : s.project(inv.optString("LN_NO"));
		if (p == null || !"plan".equals(inv.optString("kind"))) {
			return StubServer.fail("-1", "计划记录不存在");
		}
		JSONArray loans = p.optJSONArray("loans");
		int n = loans == null ? 0 : loans.length();
		long cents = Math.round(StubServer.toDouble(inv.optString("amount")) * 100);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < n; i++) {
			JSONObject loan = s.project(loans.getString(i));
			long share = i < n - 1 ? cents / n : cents - cents / n * (n - 1);
			rows.add(new JSONObject().put("lnNo", loans.getString(i)).put("lnNm", loan == null ? "" : loan.getString("LN_NM"))
					.put("bidAmt", StubServer.money(share / 100.0)));
		}
		return page(rows, r.get("pageNo"), r.get("pageSize"), 15);
	}

	/** IM029 退出活期计划：验交易密码，本金与已计利息转回余额 */
	private JSONObject planExit(Req r, JSONObject user) throws JSONException {
		JSONObject inv = investment(user, r.get("txNo"));
		JSONObject p = inv == null ? null : s.project(inv.optString("LN_NO"));
		if (p == null || !"plan".equals(inv.optString("kind")) || !p.getString("LN_NO").equals(r.get("lnNo"))) {
			return StubServer.fail("-1", "计划记录不存在");
		}
		if (!user.optString("tradePwd").equalsIgnoreCase(r.get("trsPwd"))) {
			return StubServer.fail("-1", "交易密码错误");
		}
		JSONObject row = planRow(txIndex(r.get("txNo")), inv, p);
		if (!"2".equals(row.getString("planTyp")) || !"1".equals(row.getString("status"))
				|| StubServer.toInt(row.getString("joinDays"), 0) < 1) {
			return StubServer.fail("-1", "该计划当前不能退出");
		}
		double back = StubServer.toDouble(row.getString("waitBackAmt"));
		s.moveBalance(user, back, "退出计划：" + p.getString("LN_NM"));
		inv.put("status", "3").put("exitTime", StubServer.format(TIME, new Date()));
		return StubServer.ok("退出成功", new JSONObject().put("msg", "退出成功，" + StubServer.money(back) + "元已转入账户余额"));
	}

	// =====================================================================================
	// 投资券、债权转让、投资日历
	// =====================================================================================

	/** UM052 我的投资券：status 0 未使用 / 1 已使用 / 2 已过期；已使用的带所投项目与金额 */
	private JSONObject coupons(Req r, JSONObject user) throws JSONException {
		JSONArray coupons = StubServer.list(user, "coupons");
		JSONArray investments = StubServer.list(user, "investments");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < coupons.length(); i++) {
			JSONObject c = coupons.getJSONObject(i);
			if (!r.get("status").equals(c.optString("status"))) {
				continue;
			}
			JSONObject used = null;
			for (int k = 0; k < investments.length() && used == null; k++) {
				if (c.optString("id").equals(investments.getJSONObject(k).optString("coupon"))) {
					used = investments.getJSONObject(k);
				}
			}
			JSONObject p = used == null ? null : s.project(used.optString("LN_NO"));
			String beg = date(c.optString("begTime"));
			String end = date(c.optString("endTime"));
			JSONObject row = new JSONObject();
			row.put("ciHpbNo", c.optString("id"));
			row.put("valBal", c.optString("amt"));
			row.put("useRuleDec", "单笔投资满" + c.optString("minInvest") + "元可用");
			row.put("limitBegin", c.optString("limitBegin"));
			row.put("limitEnd", c.optString("limitEnd"));
			row.put("source", c.optString("source"));
			row.put("begTs", beg);
			row.put("useTs", end);
			row.put("hpbValidays", beg.isEmpty() ? "" : beg + "至" + end);
			row.put("useAmt", used == null ? "" : used.optString("amount"));
			row.put("lnNm", p == null ? "" : p.getString("LN_NM"));
			row.put("useSts", c.optString("status"));
			row.put("hpbSts", c.optString("status"));
			rows.add(row);
		}
		return page(rows, r.get("pageno"), r.get("pagesize"), 10);
	}

	/** 发给用户的一张新券（未使用）：起投金额、期限 limitBegin～limitEnd（月）、来源 source 与有效天数 validDays 取自所发的券 from */
	static JSONObject newCoupon(StubServer s, String amt, JSONObject from) throws JSONException {
		Calendar end = Calendar.getInstance();
		end.add(Calendar.DATE, from.getInt("validDays"));
		return new JSONObject().put("id", "CP" + s.randomHex(4)).put("amt", amt).put("minInvest", from.getString("minInvest"))
				.put("limitBegin", from.optString("limitBegin")).put("limitEnd", from.optString("limitEnd"))
				.put("source", from.getString("source")).put("begTime", StubServer.format(TIME, new Date()))
				.put("endTime", StubServer.format(TIME, end.getTime())).put("status", "0");
	}

	/**
	 * IM005 我的债权转让：挂在转让项目上的，金额、进度与状态取自该项目（投标中为转让中，满标后为已成功）；
	 * 其它的按记录本身。按时间段 bid_dt、状态 cred_ln_sts 筛选；body 的第一个元素是记录数组。
	 */
	private JSONObject transfers(Req r, JSONObject user) throws JSONException {
		JSONArray transfers = StubServer.list(user, "transfers");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = transfers.length() - 1; i >= 0; i--) {
			JSONObject t = transfers.getJSONObject(i);
			JSONObject p = s.project(t.optString("LN_NO"));
			if (p == null || !inPeriod(t.optString("time"), r.get("bid_dt"), "", "")) {
				continue;
			}
			JSONObject trf = p.optJSONObject("transfer");
			String sts = trf != null && !t.has("status") ? ("03".equals(s.status(p)) || "04".equals(s.status(p)) ? "1" : "2")
					: t.optString("status");
			if (!r.get("cred_ln_sts").isEmpty() && !r.get("cred_ln_sts").equals(sts)) {
				continue;
			}
			// a transfer still on its project: amounts as its listing serves them, worked out from what is left
			JSONObject source = trf != null ? s.projectRow(p) : t;
			double amount = StubServer.toDouble(source.optString("TRF_AMT"));
			double out = StubServer.toDouble(source.optString("OUT_TRF_AMT"));
			JSONObject row = new JSONObject();
			row.put("LN_NO", p.getString("LN_NO"));
			row.put("LN_NM", p.getString("LN_NM"));
			row.put("LN_RATE", p.optString("LN_RATE"));
			row.put("LN_TERM", p.optString("LN_TERM"));
			row.put("PAY_METH_DESC", s.baseName("DATA_HKFS", p.optString("PAY_METH")));
			row.put("CRED_CRE_DT", date(t.optString("time")));
			row.put("CRED_LN_STS", sts);
			row.put("CRED_LN_STS_DESC", TRANSFER_STS.get(sts));
			row.put("TRF_AMT", StubServer.money(amount));
			row.put("OUT_TRF_AMT", StubServer.money(out));
			row.put("BID_SCHD", trf != null ? source.getString("BID_SCHD")
					: StubServer.money(amount <= 0 ? 0 : out * 100 / amount));
			rows.add(row);
		}
		return StubServer.ok("成功", new JSONArray().put(new JSONArray(newestFirst(rows, "CRED_CRE_DT"))));
	}

	/** UM015 投资日历：starttime～endtime 内的回款（UTYPE 1）与本人借款未还的各期（UTYPE 2，过期为逾期） */
	private JSONObject calendar(Req r, JSONObject user) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray investments = StubServer.list(user, "investments");
		for (int i = 0; i < investments.length(); i++) {
			JSONObject inv = investments.getJSONObject(i);
			JSONObject p = s.project(inv.optString("LN_NO"));
			if (p != null && !"plan".equals(inv.optString("kind")) && repaying(p)) {
				List<Period> periods = investSchedule(inv, p);
				addDays(rows, r, periods, 0, "1", p.getString("LN_NO"), p.getString("LN_NM"), p.optString("LN_RATE"));
			}
		}
		JSONArray loans = StubServer.list(user, "loans");
		for (int i = 0; i < loans.length(); i++) {
			JSONObject loan = loans.getJSONObject(i);
			if (loanRepaying(loan)) {
				addDays(rows, r, loanSchedule(loan), loan.optInt("paidCnt"), "2", loan.getString("lnNo"),
						loan.getString("lnNm"), loan.optString("rate"));
			}
		}
		return StubServer.ok("成功", rows);
	}

	private void addDays(JSONArray rows, Req r, List<Period> periods, int from, String type, String lnNo, String lnNm,
			String rate) throws JSONException {
		Date now = new Date();
		for (int k = from; k < periods.size(); k++) {
			Period period = periods.get(k);
			String day = StubServer.format("yyyy-MM-dd", period.due);
			if (day.compareTo(r.get("starttime")) >= 0 && day.compareTo(r.get("endtime")) <= 0) {
				rows.put(new JSONObject().put("BMST_RTN_DT", day).put("UTYPE", type)
						.put("OVD_STS", "2".equals(type) && period.due.before(now) ? "1" : "0").put("LN_RATE", rate)
						.put("LN_NO", lnNo).put("LN_AMT", StubServer.money(period.principal + period.interest))
						.put("LN_NM", lnNm));
			}
		}
	}

	// =====================================================================================
	// 借款
	// =====================================================================================

	/** BM002 借款申请（成功为 "0"）：登录时记入本人的借款，状态申请中；未登录时记为借款意向 */
	private JSONObject loanApply(Req r) throws JSONException {
		double amount = StubServer.toDouble(r.get("apl_ln_amt"));
		if (amount <= 0 || StubServer.toInt(r.get("ln_term"), 0) <= 0 || StubServer.toDouble(r.get("ln_rate")) <= 0) {
			return StubServer.fail("-1", "借款信息不完整");
		}
		int count = intentions.size();
		for (JSONObject u : s.users) {
			count += StubServer.list(u, "loans").length();
		}
		JSONObject loan = new JSONObject();
		loan.put("lnNo", "JK" + StubServer.format("yyyyMMdd", new Date()) + String.format("%04d", count + 1));
		loan.put("lnNm", "2".equals(r.get("prd_typ")) ? "会员借款" : "借款意向");
		loan.put("prdTyp", r.get("prd_typ"));
		loan.put("amount", StubServer.money(amount));
		loan.put("rate", r.get("ln_rate"));
		loan.put("term", r.get("ln_term"));
		loan.put("unit", r.get("ln_term_unit"));
		loan.put("payMeth", r.get("pay_meth"));
		loan.put("cfmFlg", r.get("cfm_flg"));
		loan.put("ciNm", r.get("ci_nm"));
		loan.put("phone", r.get("mch_phn"));
		loan.put("prvCd", r.get("prv_cd"));
		loan.put("ctyCd", r.get("cty_cd"));
		loan.put("lnSts", "01");
		loan.put("aplTime", StubServer.format(TIME, new Date()));
		loan.put("paidCnt", 0);
		if (r.session != null) {
			StubServer.list(r.session.user, "loans").put(loan);
		} else {
			intentions.add(loan);
		}
		return StubServer.fail("0", "借款申请已提交，我们会尽快与您联系");
	}

	/** BM001 我的借款，新的在前 */
	private JSONObject loanList(Req r, JSONObject user) throws JSONException {
		JSONArray loans = StubServer.list(user, "loans");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = loans.length() - 1; i >= 0; i--) {
			JSONObject loan = loans.getJSONObject(i);
			String sts = loan.getString("lnSts");
			int total = loanSchedule(loan).size();
			int paid = loan.optInt("paidCnt");
			JSONObject row = new JSONObject();
			row.put("lnNo", loan.getString("lnNo"));
			row.put("lnNm", loan.getString("lnNm"));
			row.put("aplDt", date(loan.optString("aplTime")));
			row.put("aplLnAmt", loan.optString("amount"));
			row.put("aplLnRrate", loan.optString("rate"));
			row.put("aplLnTerm", loan.optString("term"));
			row.put("LNTERMUNIT", loan.optString("unit"));
			row.put("CLNTERMUNIT", s.baseName("DATA_QXDW", loan.optString("unit")));
			row.put("payMeth", loan.optString("payMeth"));
			row.put("CPayMeth", s.baseName("DATA_HKFS", loan.optString("payMeth")));
			row.put("lnSts", sts);
			row.put("lnPrcSTs", sts);
			row.put("CLnSts", LOAN_STS.containsKey(sts) ? LOAN_STS.get(sts) : s.baseName("LN_STS", sts));
			row.put("cfmFlg", loan.optString("cfmFlg"));
			row.put("ttlCnt", String.valueOf(total));
			row.put("currCnt", String.valueOf(Math.min(paid + 1, total)));
			row.put("lnBal", StubServer.money(loanRepaying(loan)
					? StubServer.toDouble(loan.optString("amount")) - StubServer.toDouble(loan.optString("paidPrn")) : 0));
			rows.add(row);
		}
		return page(newestFirst(rows, "aplDt"), r.get("pageno"), r.get("pagesize"), 10);
	}

	/** BM008 借款详情：已还、待还的本息、罚息与费用，展期信息 */
	private JSONObject loanDetail(Req r, JSONObject user) throws JSONException {
		JSONObject loan = loan(user, r.get("lnno"));
		if (loan == null) {
			return StubServer.fail("-1", "借款不存在");
		}
		double prn = 0;
		double interest = 0;
		double overdue = 0;
		double fees = 0;
		List<Period> periods = loanSchedule(loan);
		for (int k = loan.optInt("paidCnt"); loanRepaying(loan) && k < periods.size(); k++) {
			prn += periods.get(k).principal;
			interest += periods.get(k).interest;
			overdue += overdueInterest(periods.get(k));
			fees += fees(loan);
		}
		JSONObject ext = loan.optJSONObject("extension");
		JSONObject row = new JSONObject();
		row.put("SRP_PRN_AMT", StubServer.money(prn));
		row.put("SRP_INT_AMT", StubServer.money(interest));
		row.put("SRP_OVD_INT_AMT", StubServer.money(overdue));
		row.put("RST_PAY_AMT", StubServer.money(fees));
		row.put("MST_PRN_AMT", StubServer.money(StubServer.toDouble(loan.optString("paidPrn"))));
		row.put("MST_INT_AMT", StubServer.money(StubServer.toDouble(loan.optString("paidInt"))));
		row.put("MST_OVD_INT_AMT", StubServer.money(StubServer.toDouble(loan.optString("paidOvdInt"))));
		row.put("PAY_AMT", StubServer.money(StubServer.toDouble(loan.optString("paidFee"))));
		row.put("zhanqje", ext == null ? "0.00" : ext.optString("amount"));
		row.put("zhanqqx", ext == null ? "" : ext.optString("term"));
		row.put("zhanqcs", ext == null ? "0" : ext.optString("count"));
		row.put("zhanqdw", ext == null ? "" : ext.optString("unit"));
		return StubServer.ok("成功", row);
	}

	/** BM009 终止借款申请：只有审核前（0、01、02）的可终止，所报金额须与申请相符 */
	private JSONObject loanEnd(Req r, JSONObject user) throws JSONException {
		JSONObject loan = loan(user, r.get("lnno"));
		if (loan == null) {
			return StubServer.fail("-1", "借款不存在");
		}
		String sts = loan.getString("lnSts");
		if (!"0".equals(sts) && !"01".equals(sts) && !"02".equals(sts)) {
			return StubServer.fail("-1", "该借款已进入审核流程，不能终止");
		}
		if (Math.abs(StubServer.toDouble(r.get("jiekje")) - StubServer.toDouble(loan.optString("amount"))) > 0.005) {
			return StubServer.fail("-1", "借款信息不符");
		}
		loan.put("lnSts", "99");
		return StubServer.ok("借款申请已终止", new JSONArray());
	}

	/**
	 * BM007 还款试算：rtnsts 1 还当期本息，0 提前结清（剩余本金、当期利息与违约金）；当期逾期的罚息计入 INT_AMT，
	 * 另收当期的各项费用。费率在 repayRates。
	 */
	private JSONObject repayQuote(Req r, JSONObject user) throws JSONException {
		JSONObject loan = loan(user, r.get("lnno"));
		if (loan == null || !loanRepaying(loan)) {
			return StubServer.fail("-1", "该借款当前不能还款");
		}
		return StubServer.ok("成功", quote(loan, r.get("rtnsts")));
	}

	private JSONObject quote(JSONObject loan, String rtnsts) throws JSONException {
		List<Period> periods = loanSchedule(loan);
		int k = loan.optInt("paidCnt");
		double principal = periods.get(k).principal;
		for (int j = k + 1; "0".equals(rtnsts) && j < periods.size(); j++) {
			principal += periods.get(j).principal;
		}
		double interest = periods.get(k).interest;
		double overdue = overdueInterest(periods.get(k));
		double breach = "0".equals(rtnsts) ? round(principal * StubServer.toDouble(repayRates.optString("breach")) / 100) : 0;
		JSONObject row = new JSONObject();
		for (String fee : FEES) {
			row.put(fee, StubServer.money(fee(loan, fee)));
		}
		row.put("MUSTPRINCIPAL", StubServer.money(principal));
		row.put("MUSTINTEREST", StubServer.money(interest));
		row.put("INT_AMT", StubServer.money(interest + overdue));
		row.put("BREACHOFCONTRACT", StubServer.money(breach));
		row.put("PAYAMT", StubServer.money(principal + interest + overdue + fees(loan) + breach));
		return row;
	}

	/** BM005 还款：期数 trm 与金额 payamt 须与试算相符，余额支付；还清后为已结清 */
	private JSONObject repay(Req r, JSONObject user) throws JSONException {
		JSONObject loan = loan(user, r.get("lnno"));
		if (loan == null || !loanRepaying(loan)) {
			return StubServer.fail("-1", "该借款当前不能还款");
		}
		JSONObject q = quote(loan, r.get("rtnsts"));
		int total = loanSchedule(loan).size();
		if (StubServer.toInt(r.get("trm"), 0) != loan.optInt("paidCnt") + 1
				|| Math.abs(StubServer.toDouble(r.get("payamt")) - StubServer.toDouble(q.getString("PAYAMT"))) > 0.005) {
			return StubServer.fail("-1", "还款信息已变化，请重新试算");
		}
		if (!s.moveBalance(user, -StubServer.toDouble(q.getString("PAYAMT")), "借款还款：" + loan.getString("lnNm"))) {
			return StubServer.fail("-1", "账户余额不足，请先充值");
		}
		add(loan, "paidPrn", q.getString("MUSTPRINCIPAL"));
		add(loan, "paidInt", q.getString("MUSTINTEREST"));
		double interest = StubServer.toDouble(q.getString("INT_AMT"));
		add(loan, "paidOvdInt", StubServer.money(interest - StubServer.toDouble(q.getString("MUSTINTEREST"))));
		add(loan, "paidFee", StubServer.money(StubServer.toDouble(q.getString("PAYAMT"))
				- StubServer.toDouble(q.getString("MUSTPRINCIPAL")) - interest));
		loan.put("paidCnt", "0".equals(r.get("rtnsts")) ? total : loan.optInt("paidCnt") + 1);
		if (loan.getInt("paidCnt") >= total) {
			loan.put("lnSts", "10");
		}
		return StubServer.ok("还款成功", new JSONArray());
	}

	/** 一期的罚息：过了应还日的，本息 × repayRates 的 overdue（每天，%）× 逾期天数 */
	private double overdueInterest(Period period) {
		int days = StubServer.daysBetween(period.due, new Date());
		return days > 0
				? round((period.principal + period.interest) * StubServer.toDouble(repayRates.optString("overdue")) / 100 * days) : 0;
	}

	/** 每期的一项费用：借款金额 × repayRates 的 fees 里该项的费率（%） */
	private double fee(JSONObject loan, String name) throws JSONException {
		return round(StubServer.toDouble(loan.optString("amount"))
				* StubServer.toDouble(repayRates.getJSONObject("fees").optString(name)) / 100);
	}

	/** 每期各项费用的合计 */
	private double fees(JSONObject loan) throws JSONException {
		double sum = 0;
		for (String name : FEES) {
			sum += fee(loan, name);
		}
		return sum;
	}

	private static void add(JSONObject o, String key, String amount) throws JSONException {
		o.put(key, StubServer.money(StubServer.toDouble(o.optString(key)) + StubServer.toDouble(amount)));
	}

	// =====================================================================================
	// 还款计划
	// =====================================================================================

	/**
	 * 从 start 起的还款计划，本金合计为 amount。期限单位 2 月、3 季、4 年按月分期：10 等额本息，20 按月付息到期还本，
	 * 其它到期一次还本付息；0 天、1 周到期一次还本付息，按年 360 天计息。
	 */
	static List<Period> schedule(double amount, double ratePct, int term, String unit, String payMeth, Date start) {
		int months = "2".equals(unit) ? term : "3".equals(unit) ? term * 3 : "4".equals(unit) ? term * 12 : 0;
		List<Period> periods = new ArrayList<Period>();
		Calendar c = Calendar.getInstance();
		c.setTime(start);
		if (months == 0) {
			int days = "1".equals(unit) ? term * 7 : term;
			c.add(Calendar.DATE, days);
			periods.add(new Period(c.getTime(), amount, round(amount * ratePct / 100 * days / 360)));
			return periods;
		}
		double r = ratePct / 1200;
		double payment = r == 0 ? amount / months : amount * r * Math.pow(1 + r, months) / (Math.pow(1 + r, months) - 1);
		double left = amount;
		for (int k = 1; k <= months; k++) {
			c.setTime(start);
			c.add(Calendar.MONTH, k);
			if ("10".equals(payMeth) || "20".equals(payMeth)) {
				double interest = round(left * r);
				double principal = k == months ? left : "10".equals(payMeth) ? round(payment - interest) : 0;
				left = round(left - principal);
				periods.add(new Period(c.getTime(), principal, interest));
			} else if (k == months) {
				periods.add(new Period(c.getTime(), amount, round(amount * r * months)));
			}
		}
		return periods;
	}

	/** 一笔投资的回款计划 */
	private List<Period> investSchedule(JSONObject inv, JSONObject p) {
		return projectSchedule(p, StubServer.toDouble(inv.optString("amount")));
	}

	/** 项目上 amount 元的回款计划：按项目的利率、期限与还款方式，从满标日 endDays 起（投资区的还款计划与到期日也用它） */
	List<Period> projectSchedule(JSONObject p, double amount) {
		return schedule(amount, StubServer.toDouble(p.optString("LN_RATE")), StubServer.toInt(p.optString("LN_TERM"), 0),
				p.optString("LN_TERM_UNIT"), p.optString("PAY_METH"), s.days(p.optInt("endDays")));
	}

	/** 借款的还款计划，从放款日 startTime 起（未放款的按申请日） */
	private static List<Period> loanSchedule(JSONObject loan) {
		Date start = parse(loan.optString("startTime", loan.optString("aplTime")));
		return schedule(StubServer.toDouble(loan.optString("amount")), StubServer.toDouble(loan.optString("rate")),
				StubServer.toInt(loan.optString("term"), 0), loan.optString("unit"), loan.optString("payMeth"), start);
	}

	/** 项目在还款中或已结清，已有回款 */
	private boolean repaying(JSONObject p) {
		String sts = s.status(p);
		return "06".equals(sts) || "07".equals(sts);
	}

	/** 借款在还款中（06、07）或逾期（08、09） */
	private static boolean loanRepaying(JSONObject loan) {
		String sts = loan.optString("lnSts");
		return "06".equals(sts) || "07".equals(sts) || "08".equals(sts) || "09".equals(sts);
	}

	// =====================================================================================
	// 状态与小工具
	// =====================================================================================

	/** 载入 seed-portfolio.json：相对天数换成时间，投资追加并记入项目的投标，投资券按 id 补全或追加，借款补上已还本息与费用 */
	private void loadSeed() throws IOException, JSONException {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
		repayRates = seed.getJSONObject("repayRates");
		Iterator<String> names = seed.keys();
		while (names.hasNext()) {
			JSONObject user = s.findUser(names.next());
			if (user == null) {
				continue;
			}
			JSONObject data = seed.getJSONObject(user.getString("ciNm"));
			for (String key : new String[] {"investments", "coupons", "transfers", "loans"}) {
				JSONArray rows = data.optJSONArray(key);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					JSONObject row = withTimes(rows.getJSONObject(i));
					JSONObject same = "coupons".equals(key) ? byKey(StubServer.list(user, key), "id", row.optString("id")) : null;
					JSONObject p = "investments".equals(key) ? s.project(row.optString("LN_NO")) : null;
					if (p != null) {
						InvestApis.recordBid(p, user, StubServer.toDouble(row.optString("amount")), row.getString("time"));
					}
					if (same == null) {
						StubServer.list(user, key).put(row);
					} else {
						Iterator<String> it = row.keys();
						while (it.hasNext()) {
							String k = it.next();
							if (!same.has(k)) {
								same.put(k, row.get(k));
							}
						}
					}
					if ("loans".equals(key) && !row.has("paidPrn")) {
						List<Period> periods = loanSchedule(row);
						for (int k = 0; k < row.optInt("paidCnt"); k++) {
							add(row, "paidPrn", StubServer.money(periods.get(k).principal));
							add(row, "paidInt", StubServer.money(periods.get(k).interest));
							add(row, "paidFee", StubServer.money(fees(row)));
						}
					}
				}
			}
		}
	}

	/** 键 days 换成 time，xxxDays 换成 xxxTime */
	private JSONObject withTimes(JSONObject row) throws JSONException {
		JSONObject out = new JSONObject();
		Iterator<String> it = row.keys();
		while (it.hasNext()) {
			String k = it.next();
			if (k.equals("days") || k.endsWith("Days")) {
				out.put(k.equals("days") ? "time" : k.substring(0, k.length() - 4) + "Time",
						StubServer.format(TIME, s.days(row.getInt(k))));
			} else {
				out.put(k, row.get(k));
			}
		}
		return out;
	}

	/** bid_dt：空为全部，1 一周内，2 一个月内，3 三个月内，4 自定义（from～to，yyyyMMdd 或 yyyy-MM-dd，含两端） */
	private static boolean inPeriod(String time, String code, String from, String to) {
		if ("4".equals(code)) {
			String day = time.replaceAll("[^0-9]", "");
			day = day.length() >= 8 ? day.substring(0, 8) : day;
			String f = from.replaceAll("[^0-9]", "");
			String t = to.replaceAll("[^0-9]", "");
			return (f.isEmpty() || day.compareTo(f) >= 0) && (t.isEmpty() || day.compareTo(t) <= 0);
		}
		Calendar c = Calendar.getInstance();
		if ("1".equals(code)) {
			c.add(Calendar.DATE, -7);
		} else if ("2".equals(code) || "3".equals(code)) {
			c.add(Calendar.MONTH, "2".equals(code) ? -1 : -3);
		} else {
			return true;
		}
		Date t = parse(time);
		return t != null && !t.before(c.getTime());
	}

	/** 按时间键 key 从新到旧排（同时间的保持原序） */
	private static List<JSONObject> newestFirst(List<JSONObject> rows, String key) {
		Collections.sort(rows, (a, b) -> b.optString(key).compareTo(a.optString(key)));
		return rows;
	}

	/** 一页：pageno 从 1 起，pagesize 缺省为 def */
	private static JSONObject page(List<JSONObject> rows, String pageNo, String pageSize, int def) throws JSONException {
		return StubServer.ok("成功", new JSONArray(StubServer.page(rows, StubServer.toInt(pageNo, 1), StubServer.toInt(pageSize, def))));
	}

	/** 投资记录的交易号：在用户 investments 里的序号 */
	private static String txNo(int index) {
		return String.format("TX%06d", index + 1);
	}

	private static int txIndex(String txNo) {
		return txNo.matches("TX\\d{6}") ? Integer.parseInt(txNo.substring(2)) - 1 : -1;
	}

	private static JSONObject investment(JSONObject user, String txNo) throws JSONException {
		JSONArray investments = StubServer.list(user, "investments");
		int index = txIndex(txNo);
		return index < 0 || index >= investments.length() ? null : investments.getJSONObject(index);
	}

	private static JSONObject loan(JSONObject user, String lnNo) throws JSONException {
		return byKey(StubServer.list(user, "loans"), "lnNo", lnNo);
	}

	private static JSONObject byKey(JSONArray rows, String key, String value) throws JSONException {
		for (int i = 0; i < rows.length(); i++) {
			if (rows.getJSONObject(i).optString(key).equals(value)) {
				return rows.getJSONObject(i);
			}
		}
		return null;
	}

	private static Date parse(String time) {
		try {
			return new SimpleDateFormat(TIME).parse(time);
		} catch (ParseException e) {
			return null;
		}
	}

	/** yyyy-MM-dd HH:mm:ss 的日期部分 */
	private static String date(String time) {
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}

	private static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static Map<String, String> map(String... pairs) {
		Map<String, String> m = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			m.put(pairs[i], pairs[i + 1]);
		}
		return m;
	}
}
