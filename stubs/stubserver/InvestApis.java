package stubserver;

import static stubserver.StubServer.canBid;
import static stubserver.StubServer.fail;
import static stubserver.StubServer.format;
import static stubserver.StubServer.money;
import static stubserver.StubServer.notLoggedIn;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.toDouble;
import static stubserver.StubServer.toInt;

import com.jalsalor.hponline.common.util.ThreeDes;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 替身（服务器的“浏览与投资”接口）：项目分类列表、借款标 / 计划 / 债权转让详情、项目详情各页、投标记录、可用合拍券、
 * 投资（借款标 IM004、债权转让 IM012、计划 IM026）、红包、计划合同；协议页（files/mobile/agreement/ 下的页面填入链接所带的值）。
 * <p>
 * 项目和用户的状态在 StubServer 的 projects / users 上：投资扣余额（moveBalance）、加项目的投标记录 bids（已投金额即其总和）、
 * 加用户投资记录 investments、用掉所选合拍券；红包领取记在项目的 packetGrabs。只有本领域用到的数据（借款人、担保机构、
 * 借款标的附加信息、计划介绍与合同）来自 stubs/stubserver/seed-invest.json。
 * 计划是 type 为 "10"（稳利赢）或 "12"（活期）的项目，LN_NO 即 plan_id。
 */
class InvestApis {

	static final String SEED_FILE = "stubs/stubserver/seed-invest.json";

	private final StubServer s;
	/** 借款人 CI_NO → {CI_NM, overdueCount, overdueAmt, LN_MAN_QUAL} */
	private final JSONObject borrowers;
	/** 担保机构 ORG_NO → {ORG_NM, CREDIT_QUOTA, REG_FUNDS, …, files} */
	private final JSONObject orgs;
	/** 借款标 LN_NO → {CI_NO, ORG_NO, RISK_ORG_NM, LN_USE, PAY_COME, files, redPacket, award, SRC_LN_NO} */
	private final JSONObject loans;
	/** 计划 LN_NO → {plan_desc, exitRul, …}（计划投向的借款标在 seed.json 项目的 loans 里，“我的投资”一块也读它） */
	private final JSONObject plans;
	/** 计划合同模板 [{cN_TPL_NO, cN_TPL_NM, path}] */
	private final JSONArray contracts;

	InvestApis(StubServer s) throws IOException, JSONException {
		this.s = s;
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
		borrowers = seed.getJSONObject("borrowers");
		orgs = seed.getJSONObject("orgs");
		loans = seed.getJSONObject("loans");
		plans = seed.getJSONObject("plans");
		contracts = seed.getJSONArray("contracts");

		s.apis.put("IM001", this::investList);
		s.apis.put("IM020", this::planList);
		s.apis.put("IM028", this::currentPlanList);
		s.apis.put("IM017", this::proDetails);
		s.apis.put("IM021", this::planDetails);
		s.apis.put("IM002", this::proDetailsOld);
		s.apis.put("IM013", this::projectDetails);
		s.apis.put("IM014", this::guaranteeInfo);
		s.apis.put("IM015", this::guaranteeDetails);
		s.apis.put("IM016", this::repaymentPlan);
		s.apis.put("IM003", r -> bidRecords(r, r.get("pagesize"), "BID_AMT"));
		s.apis.put("BM006", r -> bidRecords(r, r.get("recnum"), "BID_TOT_AMT"));
		s.apis.put("IM008", this::assignment);
		s.apis.put("IM022", this::planIntro);
		s.apis.put("IM023", this::planProjects);
		s.apis.put("IM024", this::planInvested);
		s.apis.put("IM025", this::planRecords);
		s.apis.put("IM027", this::planContracts);
		s.apis.put("UM053", this::usableCoupons);
		s.apis.put("IM004", r -> invest(r, "loan", r.get("lnno"), r.get("bid_amt"), r.get("lnpwd"), r.get("cihpbno")));
		s.apis.put("IM012", r -> invest(r, "transfer", r.get("lnno"), r.get("bid_amt"), r.get("pwd"), r.get("cihpbno")));
		s.apis.put("IM026", r -> invest(r, "plan", r.get("plan_id"), r.get("ln_amt"), r.get("pwd"), r.get("cihpb_no")));
		s.apis.put("RM001", this::openPacket);
		s.mount("/mobile/agreement/", this::agreement);
	}

	// =====================================================================================
	// 列表
	// =====================================================================================

	/** IM001 某类别的项目列表（type 为类别代码），按 pageno / pagesize 分页 */
	private JSONObject investList(StubServer.Req r) throws JSONException {
		JSONArray page = new JSONArray();
		for (JSONObject p : page(ofType(r.get("type")), r.get("pageno"), r.get("pagesize"))) {
			page.put(listRow(p));
		}
		return page.length() == 0 ? fail("0", "暂无项目") : ok("成功", page);
	}

	/** IM020 稳利赢计划列表 */
	private JSONObject planList(StubServer.Req r) throws JSONException {
		JSONArray page = new JSONArray();
		for (JSONObject p : page(ofType("10"), r.get("pageNo"), r.get("pageSize"))) {
			page.put(planRow(p));
		}
		return page.length() == 0 ? fail("0", "暂无计划") : ok("成功", page);
	}

	/** IM028 活期计划列表：body[0].list，每行的 lnNo 为计划编号 */
	private JSONObject currentPlanList(StubServer.Req r) throws JSONException {
		JSONArray list = new JSONArray();
		for (JSONObject p : page(ofType(r.get("prdTyp")), r.get("curPage"), r.get("pageSize"))) {
			list.put(planRow(p).put("lnNo", p.getString("LN_NO")));
		}
		return ok("成功", new JSONObject().put("list", list));
	}

	private List<JSONObject> ofType(String type) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject p : s.projects) {
			if (p.optString("type").equals(type)) {
				list.add(p);
			}
		}
		return list;
	}

	private static <T> List<T> page(List<T> all, String pageNo, String pageSize) {
		return StubServer.page(all, toInt(pageNo, 1), Math.max(1, toInt(pageSize, 10)));
	}

	/** IM001 的行：projectRow 加逾期奖励倍数，债权转让的剩余份额与剩余期限（天）按当前状态算 */
	private JSONObject listRow(JSONObject p) throws JSONException {
		JSONObject row = s.projectRow(p);
		row.put("OVD_RATE", p.optString("OVD_RATE", ""));
		row.put("has_red_packet", p.optString("HAS_RED_PACKET"));
		if (p.has("transfer")) {
			row.put("Z_LN_TERM", String.valueOf(remainDays(p)));
			row.put("Z_LN_TERM_UNIT", "天");
		}
		return row;
	}

	/** 计划的行（IM020 / IM021 / IM028） */
	private JSONObject planRow(JSONObject p) throws JSONException {
		String sts = s.status(p);
		double left = canBid(p);
		double total = toDouble(p.optString("LN_AMT")) * 10000;
		JSONObject row = new JSONObject();
		row.put("plan_id", p.getString("LN_NO"));
		row.put("plan_name", p.getString("LN_NM"));
		String planStatus = "04".equals(sts) ? "0" : "03".equals(sts) ? "1" : "05".equals(sts) ? "2" : "3";
		row.put("plan_status", planStatus);
		row.put("plan_status_desc", new String[] {"立即加入", "即将发布", "已满额", "已结束"}[toInt(planStatus, 3)]);
		row.put("rate", p.getString("LN_RATE"));
		row.put("term", p.getString("LN_TERM"));
		row.put("term_unit", p.getString("LN_TERM_UNIT"));
		row.put("term_unit_desc", s.baseName("DATA_QXDW", p.getString("LN_TERM_UNIT")));
		row.put("total_amt", p.getString("LN_AMT"));
		row.put("can_bid_bal", money(left));
		row.put("min_amt", p.getString("QITJE"));
		row.put("bid_schd", money(total <= 0 ? 0 : (total - left) * 100 / total));
		row.put("release_date", p.getString("MEM_BEG_TM"));
		row.put("deadline", p.getString("MEM_END_TM"));
		row.put("exit_date", format("yyyy-MM-dd", afterTerm(p)));
		// 活期：1 立即加入，3 未开始（显示开抢时间），2 不显示按钮
		String ivs = "0".equals(planStatus) ? "1" : "1".equals(planStatus) ? "3" : "2";
		row.put("ivsStatus", ivs);
		row.put("ivsStatusDesc", "3".equals(ivs) ? format("MM-dd HH:mm", s.days(p.getInt("begDays"))) : "");
		return row;
	}

	// =====================================================================================
	// 详情
	// =====================================================================================

	private JSONObject loanInfo(JSONObject p) {
		JSONObject info = loans.optJSONObject(p.optString("LN_NO"));
		return info == null ? new JSONObject() : info;
	}

	/** IM017 借款标详情；HAS_RED_PACKET 为当前用户的红包状态 */
	private JSONObject proDetails(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("lnno"));
		if (p == null) {
			return fail("-1", "项目不存在");
		}
		JSONObject info = loanInfo(p);
		JSONObject row = s.projectRow(p);
		row.put("PAY_METH_DESC", s.baseName("DATA_HKFS", p.optString("PAY_METH")));
		row.put("ORG_NM", orgs.optJSONObject(info.optString("ORG_NO")) == null ? ""
				: orgs.getJSONObject(info.getString("ORG_NO")).getString("ORG_NM"));
		if (info.has("RISK_ORG_NM")) {
			row.put("RISK_ORG_NM", info.getString("RISK_ORG_NM"));
		}
		row.put("CI_NO", info.optString("CI_NO"));
		row.put("HAS_RED_PACKET", packetState(p, r.session == null ? null : r.session.user));
		return ok("成功", row);
	}

	/** IM021 计划详情 */
	private JSONObject planDetails(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("plan_id"));
		return p == null ? fail("-1", "计划不存在") : ok("成功", planRow(p));
	}

	/** IM002 投资详情（一页）：BORROWINFO、INFOBYPAYER、LNTPAYPLAN */
	private JSONObject proDetailsOld(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("lnno"));
		if (p == null) {
			return fail("-1", "项目不存在");
		}
		JSONObject info = loanInfo(p);
		JSONObject org = orgs.optJSONObject(info.optString("ORG_NO"));
		JSONObject borrow = s.projectRow(p);
		borrow.put("CI_NO", info.optString("CI_NO"));
		borrow.put("PAYER_CI_NO", info.optString("CI_NO"));
		borrow.put("CI_NM", borrower(info).optString("CI_NM"));
		borrow.put("IVS_TYP", "1");
		borrow.put("IVS_TYP_DESC", "手动投标");
		borrow.put("FLL_CM_TM", p.getString("MEM_END_TM"));
		borrow.put("ORG_NM", org == null ? "" : org.getString("ORG_NM"));
		borrow.put("RSK_METH", org == null ? "0" : "1");
		borrow.put("RSK_METH_DESC", org == null ? "无担保" : "本息担保");
		borrow.put("PAY_METH_DESC", s.baseName("DATA_HKFS", p.optString("PAY_METH")));
		borrow.put("SECTION", "1");
		return ok("成功", new JSONObject().put("BORROWINFO", borrow).put("INFOBYPAYER", payerInfo(info))
				.put("LNTPAYPLAN", schedule(p)));
	}

	/** IM013 项目详情第一页：项目信息、借款人信息、证明文件 */
	private JSONObject projectDetails(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("lnno"));
		if (p == null) {
			return fail("-1", "项目不存在");
		}
		JSONObject info = loanInfo(p);
		JSONObject dtl = new JSONObject();
		dtl.put("LN_NM", p.getString("LN_NM"));
		dtl.put("LN_AMT", money(toDouble(p.getString("LN_AMT")) * 10000));
		dtl.put("LN_RATE", p.getString("LN_RATE"));
		dtl.put("LN_TERM", p.getString("LN_TERM"));
		dtl.put("LN_TERM_UNIT_DESC", s.baseName("DATA_QXDW", p.getString("LN_TERM_UNIT")));
		dtl.put("PAY_METH_DESC", s.baseName("DATA_HKFS", p.optString("PAY_METH")));
		dtl.put("LN_USE", info.optString("LN_USE"));
		return ok("成功", new JSONObject().put("projectDtl", dtl).put("payerTxnDtl", payerInfo(info))
				.put("qualList", files(info)));
	}

	private JSONObject borrower(JSONObject info) {
		JSONObject b = borrowers.optJSONObject(info.optString("CI_NO"));
		return b == null ? new JSONObject() : b;
	}

	/** 借款人的借款统计：按其名下全部借款标（同一 CI_NO）计算 */
	private JSONObject payerInfo(JSONObject info) throws JSONException {
		String ciNo = info.optString("CI_NO");
		JSONObject b = borrower(info);
		int count = 0;
		double total = 0, owing = 0, owingWithInterest = 0;
		for (JSONObject p : s.projects) {
			if (ciNo.isEmpty() || !ciNo.equals(loanInfo(p).optString("CI_NO"))) {
				continue;
			}
			count++;
			String sts = s.status(p);
			if ("05".equals(sts) || "06".equals(sts) || "07".equals(sts)) {
				total += toDouble(p.getString("LN_AMT")) * 10000;
			}
			if ("06".equals(sts)) {
				owing += toDouble(p.getString("LN_AMT")) * 10000;
				JSONArray plan = schedule(p);
				for (int i = 0; i < plan.length(); i++) {
					owingWithInterest += toDouble(plan.getJSONObject(i).getString("MSTPRNAMT"))
							+ toDouble(plan.getJSONObject(i).getString("MSTINTAMT"));
				}
			}
		}
		JSONObject row = new JSONObject();
		row.put("CI_NM", b.optString("CI_NM"));
		row.put("LN_COUNT", String.valueOf(count));
		row.put("MS_JIR_TOTAL", money(total));
		row.put("MS_JIR_AMT", money(owing));
		row.put("YUQI_TOTAL", b.optString("overdueCount", "0"));
		row.put("YUQI_AMT", money(toDouble(b.optString("overdueAmt"))));
		row.put("IS_YUQI", toInt(b.optString("overdueCount"), 0) > 0 ? "1" : "0");
		row.put("PAYERCAPITALCALL", money(owing));
		row.put("PAYERCAPITAINTERESTL", money(owingWithInterest));
		for (String k : new String[] {"LN_MAN_QUAL", "LN_USE", "PAY_COME"}) {
			if (b.has(k) || info.has(k)) {
				row.put(k, info.optString(k, b.optString(k)));
			}
		}
		return row;
	}

	/** 证明文件 [{ATT_PATH, ATT_NAME}]（ATT_PATH 相对 upload/） */
	private static JSONArray files(JSONObject owner) {
		JSONArray files = owner.optJSONArray("files");
		return files == null ? new JSONArray() : files;
	}

	/** IM014 担保机构概况：按该机构担保的全部借款标统计 */
	private JSONObject guaranteeInfo(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("lnno"));
		String orgNo = p == null ? "" : loanInfo(p).optString("ORG_NO");
		JSONObject org = orgs.optJSONObject(orgNo);
		if (org == null) {
			return fail("-1", "该项目无担保机构");
		}
		int num = 0, payoff = 0, repaying = 0;
		double total = 0;
		for (JSONObject q : s.projects) {
			if (orgNo.equals(loanInfo(q).optString("ORG_NO"))) {
				num++;
				total += toDouble(q.getString("LN_AMT")) * 10000;
				String sts = s.status(q);
				payoff += "07".equals(sts) ? 1 : 0;
				repaying += "06".equals(sts) ? 1 : 0;
			}
		}
		double quota = toDouble(org.optString("CREDIT_QUOTA")) * 10000;
		JSONObject row = new JSONObject();
		row.put("ORG_NO", orgNo);
		row.put("ORG_NM", org.getString("ORG_NM"));
		row.put("ORG_NUM", String.valueOf(num));
		row.put("ORG_TOTAL_AMT", money(total));
		row.put("ORG_STS_A", String.valueOf(payoff));
		row.put("ORG_STS_B", String.valueOf(repaying));
		row.put("ORG_STS_C", org.optString("overdueCount", "0"));
		row.put("ORG_STS_D", org.optString("compensateCount", "0"));
		row.put("ORG_STS_E", String.valueOf(num - payoff - repaying));
		row.put("CREDIT_QUOTA", org.optString("CREDIT_QUOTA"));
		row.put("SCHD", money(quota <= 0 ? 0 : total * 100 / quota));
		return ok("成功", row);
	}

	/** IM015 担保机构详情与资质文件 */
	private JSONObject guaranteeDetails(StubServer.Req r) throws JSONException {
		JSONObject org = orgs.optJSONObject(r.get("orgno"));
		if (org == null) {
			return fail("-1", "担保机构不存在");
		}
		JSONObject dtl = new JSONObject();
		for (String k : new String[] {"ORG_NM", "REG_FUNDS", "WEBSITE", "REG_TIME", "CPA_TIME", "Address", "Tel",
				"COMPANY_INFO"}) {
			dtl.put(k, org.optString(k));
		}
		JSONArray files = files(org);
		return ok("成功", new JSONObject().put("assuDtl", dtl).put("assuQualList", files.length() == 0 ? null : files));
	}

	/** IM016 还款计划 */
	private JSONObject repaymentPlan(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("lnno"));
		return p == null ? fail("-1", "项目不存在") : ok("成功", schedule(p));
	}

	/**
	 * 整笔借款的还款计划，按“我的投资”一块的回款计划（PortfolioApis.projectSchedule）算，起息日为募集结束日。
	 * 每期 {TRM, MSTRTNDT, MSTPRNAMT, MSTINTAMT, MSTOVRINTAMT}。
	 */
	private JSONArray schedule(JSONObject p) throws JSONException {
		JSONArray plan = new JSONArray();
		List<PortfolioApis.Period> periods = s.portfolio.projectSchedule(p, toDouble(p.getString("LN_AMT")) * 10000);
		for (int i = 0; i < periods.size(); i++) {
			PortfolioApis.Period period = periods.get(i);
			plan.put(new JSONObject().put("TRM", String.valueOf(i + 1)).put("MSTRTNDT", format("yyyy-MM-dd", period.due))
					.put("MSTPRNAMT", money(period.principal)).put("MSTINTAMT", money(period.interest))
					.put("MSTOVRINTAMT", "0.00"));
		}
		return plan;
	}

	/** 到期日：还款计划的最后一期 */
	private Date afterTerm(JSONObject p) {
		List<PortfolioApis.Period> periods = s.portfolio.projectSchedule(p, 0);
		return periods.get(periods.size() - 1).due;
	}

	/** 债权转让的剩余期限（天）：到原借款标到期日 */
	private int remainDays(JSONObject p) throws JSONException {
		JSONObject src = s.project(loanInfo(p).optString("SRC_LN_NO"));
		return Math.max(0, StubServer.daysBetween(new Date(), afterTerm(src == null ? p : src)));
	}

	/** IM003 / BM006 投标记录，新的在前（没有或翻过最后一页时为空数组，列表页据此停止加载） */
	private JSONObject bidRecords(StubServer.Req r, String pageSize, String amountKey) throws JSONException {
		JSONObject p = s.project(r.get("lnno"));
		if (p == null) {
			return fail("-1", "项目不存在");
		}
		List<JSONObject> bids = new ArrayList<JSONObject>();
		JSONArray all = StubServer.list(p, "bids");
		for (int i = all.length() - 1; i >= 0; i--) {
			bids.add(all.getJSONObject(i));
		}
		JSONArray list = new JSONArray();
		for (JSONObject b : page(bids, r.get("pageno"), pageSize)) {
			JSONObject u = s.findUser(b.getString("ciNm"));
			list.put(new JSONObject().put("PET_NM", u == null ? b.getString("ciNm") : u.optString("petNm", b.getString("ciNm")))
					.put("BID_STS", "1").put("BID_TYP", b.optString("channel", "手机")).put("BID_DT", b.getString("time"))
					.put("EFF_BID_AMT", b.getString("amount")).put(amountKey, b.getString("amount")));
		}
		return ok("成功", list);
	}

	/** IM008 债权转让详情 */
	private JSONObject assignment(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("ln_no"));
		if (p == null || !p.has("transfer")) {
			return fail("-1", "转让标不存在");
		}
		JSONObject info = loanInfo(p);
		JSONObject src = s.project(info.optString("SRC_LN_NO"));
		JSONObject row = s.projectRow(p);
		String sts = s.status(p);
		String cred = "04".equals(sts) ? "1" : "05".equals(sts) ? "2" : "3";
		int days = remainDays(p);
		row.put("SYS_TM", format("yyyy-MM-dd HH:mm:ss", new Date()));
		row.put("CRED_LN_STS", cred);
		row.put("CRED_LN_STS_DESC", new String[] {"转让中", "转让成功", "转让结束"}[toInt(cred, 3) - 1]);
		row.put("IVS_NO", info.optString("IVS_NO"));
		row.put("SRC_LN_NO", info.optString("SRC_LN_NO"));
		row.put("SRC_LN_NM", src == null ? "" : src.getString("LN_NM"));
		row.put("PAY_METH_DESC", s.baseName("DATA_HKFS", p.optString("PAY_METH")));
		row.put("LN_END_DT", format("yyyy-MM-dd", s.days(days)));
		row.put("REMAIN_MI", String.valueOf(Math.max(0,
				(s.days(p.getInt("endDays")).getTime() - System.currentTimeMillis()) / 60000)));
		row.put("EXTS_LN_RATE", "0");
		row.put("EXTS_END_DT", "");
		row.put("LN_RATE_UP", "0");
		row.put("EXTS_DAY", String.valueOf(days));
		row.put("MEM_MIN_AMT", p.getString("QITJE"));
		row.put("OVER_LN_RATE", money(toDouble(p.optString("LN_RATE")) * toDouble(p.optString("OVD_RATE"))));
		return ok("成功", row);
	}

	// =====================================================================================
	// 计划详情各页
	// =====================================================================================

	private JSONObject plan(StubServer.Req r) {
		JSONObject p = s.project(r.get("plan_id"));
		return p != null && ("10".equals(p.optString("type")) || "12".equals(p.optString("type"))) ? p : null;
	}

	/** IM022 计划介绍、退出规则、费用 */
	private JSONObject planIntro(StubServer.Req r) throws JSONException {
		JSONObject p = plan(r);
		if (p == null) {
			return fail("-1", "计划不存在");
		}
		JSONObject info = plans.optJSONObject(p.getString("LN_NO"));
		info = info == null ? new JSONObject() : info;
		JSONObject row = new JSONObject();
		for (String k : new String[] {"plan_desc", "exitRul", "limit_ivsamt", "securit_pattern", "ahead_exit_way",
				"expire_exit_way"}) {
			row.put(k, info.optString(k));
		}
		row.put("fee_arr", info.optJSONArray("fee_arr") == null ? "" : info.getJSONArray("fee_arr").toString());
		row.put("plan_name", p.getString("LN_NM"));
		row.put("rate", p.getString("LN_RATE"));
		row.put("term", p.getString("LN_TERM"));
		row.put("term_unit", s.baseName("DATA_QXDW", p.getString("LN_TERM_UNIT")));
		row.put("exit_date", format("yyyy-MM-dd", afterTerm(p)));
		return ok("成功", row);
	}

	/** 计划投向的借款标（项目的 loans） */
	private List<JSONObject> planLoans(JSONObject p) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray nos = p.optJSONArray("loans");
		for (int i = 0; nos != null && i < nos.length(); i++) {
			JSONObject q = s.project(nos.getString(i));
			if (q != null) {
				list.add(q);
			}
		}
		return list;
	}

	/** IM023 计划可投的借款标 {ln_nm, ln_amt（元）} */
	private JSONObject planProjects(StubServer.Req r) throws JSONException {
		JSONObject p = plan(r);
		if (p == null) {
			return fail("-1", "计划不存在");
		}
		JSONArray list = new JSONArray();
		for (JSONObject q : page(planLoans(p), r.get("pageNo"), r.get("pageSize"))) {
			list.put(new JSONObject().put("ln_nm", q.getString("LN_NM"))
					.put("ln_amt", money(toDouble(q.getString("LN_AMT")) * 10000)));
		}
		return list.length() == 0 ? fail("0", "暂无项目") : ok("成功", list);
	}

	/** IM024 已投项目：计划已募集的资金依次投入各借款标（每标至多其借款金额） */
	private JSONObject planInvested(StubServer.Req r) throws JSONException {
		JSONObject p = plan(r);
		if (p == null) {
			return fail("-1", "计划不存在");
		}
		double raised = StubServer.raised(p, null);
		List<JSONObject> invested = new ArrayList<JSONObject>();
		for (JSONObject q : planLoans(p)) {
			double add = Math.min(raised, toDouble(q.getString("LN_AMT")) * 10000);
			if (add > 0) {
				invested.add(new JSONObject().put("ln_nm", q.getString("LN_NM")).put("add_amt", money(add)));
				raised -= add;
			}
		}
		JSONArray list = new JSONArray();
		for (JSONObject row : page(invested, r.get("pageNo"), r.get("pageSize"))) {
			list.put(row);
		}
		return ok("成功", new JSONObject().put("p_num", String.valueOf(invested.size())).put("p_list", list));
	}

	/** IM025 计划的加入记录，新的在前（同 IM003） */
	private JSONObject planRecords(StubServer.Req r) throws JSONException {
		JSONObject p = plan(r);
		if (p == null) {
			return fail("-1", "计划不存在");
		}
		List<JSONObject> records = new ArrayList<JSONObject>();
		JSONArray all = StubServer.list(p, "bids");
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject b = all.getJSONObject(i);
			records.add(new JSONObject().put("ci_nm", b.getString("ciNm")).put("ivs_time", b.getString("time"))
					.put("ivs_amt", b.getString("amount")).put("ivs_source", b.optString("channel", "手机")));
		}
		JSONArray list = new JSONArray();
		for (JSONObject row : page(records, r.get("pageNo"), r.get("pageSize"))) {
			list.put(row);
		}
		return ok("成功", list);
	}

	/**
	 * IM027 计划合同：该类计划的模板（cnt_tpl_no 为空时全部）；用户已加入该计划时带上其合同编号 cN_FL_NO，页面地址在替身的 files 下
	 */
	private JSONObject planContracts(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		String planId = r.get("plan_id");
		JSONObject p = s.project(planId);
		String fileNo = "";
		JSONArray investments = r.session.user.optJSONArray("investments");
		for (int i = 0; investments != null && i < investments.length(); i++) {
			if (planId.equals(investments.getJSONObject(i).optString("LN_NO"))) {
				fileNo = investments.getJSONObject(i).optString("contractNo");
			}
		}
		JSONArray list = new JSONArray();
		for (int i = 0; i < contracts.length(); i++) {
			JSONObject c = contracts.getJSONObject(i);
			if (p != null && p.optString("type").equals(c.getString("type"))
					&& (r.get("cnt_tpl_no").isEmpty() || r.get("cnt_tpl_no").equals(c.getString("cN_TPL_NO")))) {
				list.put(new JSONObject().put("cN_TPL_NO", c.getString("cN_TPL_NO")).put("cN_TPL_NM", c.getString("cN_TPL_NM"))
						.put("cN_FL_NO", fileNo).put("vIEW_CN_FL_PATH", s.withBase(c.getString("path"))));
			}
		}
		return list.length() == 0 ? fail("0", "暂无合同") : ok("成功", list);
	}

	// =====================================================================================
	// 投资
	// =====================================================================================

	/** UM053 可用的合拍券（未使用的） */
	private JSONObject usableCoupons(StubServer.Req r) throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONArray list = new JSONArray();
		JSONArray coupons = r.session.user.optJSONArray("coupons");
		for (int i = 0; coupons != null && i < coupons.length(); i++) {
			JSONObject c = coupons.getJSONObject(i);
			if ("0".equals(c.optString("status"))) {
				list.put(new JSONObject().put("ciHpbNo", c.getString("id")).put("valBal", c.getString("amt"))
						.put("hpbQuota", c.getString("minInvest")).put("useRuleDec", useRule(c.getString("minInvest"))));
			}
		}
		return list.length() == 0 ? fail("0", "暂无可用合拍券") : ok("成功", list);
	}

	private static String useRule(String minInvest) {
		return "单笔投资满" + minInvest + "元可用";
	}

	/**
	 * IM004 / IM012 / IM026 投资：检查证书（1001）、首次签署（1002）、交易密码、项目状态、金额（起投、剩余、单笔上限、
	 * 活期须为 100 的整数倍）、合拍券门槛；然后扣款（金额减券面值）、记投标与投资记录、用掉券，达到奖励条件时发一张新券。
	 */
	private JSONObject invest(StubServer.Req r, String kind, String lnno, String amountText, String pwd, String couponId)
			throws JSONException {
		if (r.session == null) {
			return notLoggedIn();
		}
		JSONObject u = r.session.user;
		JSONObject p = s.project(lnno);
		if (p == null) {
			return fail("-1", "项目不存在");
		}
		if (!"1".equals(u.optString("isApplyCert"))) {
			return fail("1001", "投资需要数字证书进行合同签署，请先申请数字证书");
		}
		if ("02".equals(p.optString("SIGN_VENDOR")) && !"1".equals(u.optString("isSignCertAuth"))) {
			return fail("1002", "请先首次签署数字证书授权");
		}
		if (!"1".equals(u.optString("isSetTradePwd"))) {
			return fail("-1", "您尚未设置交易密码");
		}
		if (!u.optString("tradePwd").equalsIgnoreCase(pwd)) {
			return fail("-1", "交易密码错误");
		}
		if (!"04".equals(s.status(p))) {
			return fail("-1", "该项目当前不可投资");
		}
		double amount = toDouble(amountText);
		double left = canBid(p);
		double min = Math.min(toDouble(p.optString("QITJE")), left);
		double max = toDouble(p.optString("MEM_MAX_AMT"));
		if (amount <= 0 || amount < min) {
			return fail("-1", "投资金额不能低于起投金额" + money(min) + "元");
		}
		if (amount > left + 0.005) {
			return fail("-1", "投资金额不能超过剩余可投金额" + money(left) + "元");
		}
		if (max > 0 && amount > max) {
			return fail("-1", "单笔投资不能超过" + money(max) + "元");
		}
		if ("12".equals(p.optString("type")) && amount != min && amount % 100 != 0) {
			return fail("-1", "投资金额须为100元的整数倍");
		}
		JSONObject coupon = null;
		if (!couponId.isEmpty()) {
			JSONArray coupons = u.optJSONArray("coupons");
			for (int i = 0; coupons != null && i < coupons.length(); i++) {
				if (couponId.equals(coupons.getJSONObject(i).optString("id"))
						&& "0".equals(coupons.getJSONObject(i).optString("status"))) {
					coupon = coupons.getJSONObject(i);
				}
			}
			if (coupon == null) {
				return fail("-1", "合拍券不可用");
			}
			if (amount < toDouble(coupon.getString("minInvest"))) {
				return fail("-1", "投资金额满" + coupon.getString("minInvest") + "元才可以使用该合拍券");
			}
		}
		double couponAmt = coupon == null ? 0 : toDouble(coupon.getString("amt"));
		if (!s.moveBalance(u, -(amount - couponAmt), "投资 " + p.getString("LN_NM"))) {
			return fail("-1", "账户余额不足");
		}
		String time = format("yyyy-MM-dd HH:mm:ss", new Date());
		recordBid(p, u, amount, time);
		StubServer.list(u, "investments").put(new JSONObject().put("LN_NO", p.getString("LN_NO")).put("LN_NM", p.getString("LN_NM"))
				.put("amount", money(amount)).put("time", time).put("coupon", coupon == null ? "" : coupon.getString("id"))
				.put("couponAmt", money(couponAmt)).put("kind", kind).put("contractNo", "HT" + s.randomHex(6)));
		if (coupon != null) {
			coupon.put("status", "1");
		}
		JSONObject row = new JSONObject().put("has_red_packet", packetState(p, u)).put("isact", "0");
		JSONObject award = loanInfo(p).optJSONObject("award");
		if (award != null && amount >= toDouble(award.getString("minBid"))) {
			StubServer.list(u, "coupons").put(PortfolioApis.newCoupon(s, award.getString("amt"), award));
			row.put("isact", "1").put("hpbMoney", award.getString("amt")).put("useRuleDec", useRule(award.getString("minInvest")));
		}
		return ok("投资成功", row);
	}

	/** 记一笔投资到项目：投标记录 bids（项目的已投金额即其总和）追加一条（“我的投资”载入初始投资时也用） */
	static void recordBid(JSONObject p, JSONObject u, double amount, String time) throws JSONException {
		StubServer.list(p, "bids").put(new JSONObject().put("ciNm", u.getString("ciNm")).put("amount", money(amount)).put("time", time));
	}

	// =====================================================================================
	// 红包
	// =====================================================================================

	private static JSONArray grabs(JSONObject p) throws JSONException {
		if (!p.has("packetGrabs")) {
			p.put("packetGrabs", new JSONArray());
		}
		return p.getJSONArray("packetGrabs");
	}

	private static JSONObject grabOf(JSONObject p, JSONObject user) throws JSONException {
		JSONArray grabs = grabs(p);
		for (int i = 0; user != null && i < grabs.length(); i++) {
			if (user.getString("ciNm").equals(grabs.getJSONObject(i).getString("ciNm"))) {
				return grabs.getJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * 用户看到的红包状态：项目没有红包时为项目的值；4 已领取，2 已抢完，3 投资已满 RED_PACKET_CD 待拆，1 可参与
	 */
	private String packetState(JSONObject p, JSONObject user) throws JSONException {
		JSONObject packet = loanInfo(p).optJSONObject("redPacket");
		if (packet == null || !"1".equals(p.optString("HAS_RED_PACKET"))) {
			return p.optString("HAS_RED_PACKET", "0");
		}
		if (grabOf(p, user) != null) {
			return "4";
		}
		if (grabs(p).length() >= toInt(packet.getString("TCOUNT"), 0)) {
			return "2";
		}
		return user != null && StubServer.raised(p, user.getString("ciNm")) >= toDouble(p.optString("RED_PACKET_CD")) ? "3" : "1";
	}

	/**
	 * RM001 红包：待拆（3）时现在拆开，得到剩余金额按剩余个数的平分（最后一个得全部剩余），记入余额；
	 * 返回状态、所得金额、领取明细与红包概况。
	 */
	private JSONObject openPacket(StubServer.Req r) throws JSONException {
		JSONObject p = s.project(r.get("lnno"));
		if (p == null) {
			return fail("-1", "项目不存在");
		}
		JSONObject user = r.session == null ? null : r.session.user;
		JSONObject packet = loanInfo(p).optJSONObject("redPacket");
		String state = packetState(p, user);
		JSONObject row = new JSONObject().put("HAS_RED_PACKET", state);
		if (packet == null) {
			return ok("成功", row.put("PACKETDTL", new JSONArray()).put("PACKETINFO", new JSONObject()));
		}
		JSONArray grabs = grabs(p);
		double total = toDouble(packet.getString("TAMT"));
		int count = toInt(packet.getString("TCOUNT"), 0);
		double taken = 0;
		for (int i = 0; i < grabs.length(); i++) {
			taken += toDouble(grabs.getJSONObject(i).getString("amount"));
		}
		if ("3".equals(state)) {
			int leftCount = count - grabs.length();
			double amount = leftCount == 1 ? total - taken : Math.floor((total - taken) / leftCount * 100) / 100;
			grabs.put(new JSONObject().put("ciNm", user.getString("ciNm")).put("amount", money(amount))
					.put("time", format("yyyy-MM-dd HH:mm:ss", new Date())));
			s.moveBalance(user, amount, "红包 " + p.getString("LN_NM"));
			taken += amount;
			row.put("HAS_RED_PACKET", "4");
		}
		JSONObject mine = grabOf(p, user);
		if (mine != null) {
			row.put("OPEN_PACKET_AMT", mine.getString("amount"));
		}
		JSONArray detail = new JSONArray();
		for (int i = grabs.length() - 1; i >= 0; i--) {
			JSONObject g = grabs.getJSONObject(i);
			detail.put(new JSONObject().put("CI_NAME", g.getString("ciNm")).put("CDATE", g.getString("time"))
					.put("AMT", g.getString("amount")));
		}
		row.put("PACKETDTL", detail);
		row.put("PACKETINFO", new JSONObject().put("CD", p.optString("RED_PACKET_CD")).put("TAMT", money(total))
				.put("TCOUNT", String.valueOf(count)).put("LCOUNT", String.valueOf(count - grabs.length()))
				.put("LAMT", money(total - taken)));
		return ok("成功", row);
	}

	// =====================================================================================
	// 协议页
	// =====================================================================================

	/**
	 * files/mobile/agreement/ 下的协议页，填入链接所带的项目（ln_no）、出借金额（ln_amt）与出借人（会话 user_id 的用户，
	 * 会话不在时为 user_name）；计划合同的这些值在 3DES 加密的 p 里（planId、lnAmt、ciNo）
	 */
	private void agreement(HttpExchange ex) throws IOException {
		Map<String, String> q = StubServer.query(ex.getRequestURI().getRawQuery());
		Path file = Paths.get(StubServer.FILES_DIR, "mobile", "agreement", Paths.get(ex.getRequestURI().getPath()).getFileName().toString());
		if (!Files.isRegularFile(file)) {
			StubServer.send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String page = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		synchronized (s) {
			try {
				JSONObject p = q.containsKey("p") ? new JSONObject(ThreeDes.decode(q.get("p"))) : new JSONObject();
				String lnNo = p.optString("planId", q.getOrDefault("ln_no", ""));
				StubServer.Session session = s.sessions.get(p.optString("ciNo", q.getOrDefault("user_id", "")));
				JSONObject project = s.project(lnNo);
				page = page.replace("{ln_no}", StubServer.xmlEscape(lnNo))
						.replace("{project}", project == null ? "" : project.getString("LN_NM"))
						.replace("{amount}", StubServer.xmlEscape(p.optString("lnAmt", q.getOrDefault("ln_amt", ""))))
						.replace("{investor}", StubServer.xmlEscape(session == null ? q.getOrDefault("user_name", "")
								: session.user.optString("ciRelNm") + "（" + session.user.getString("ciNm") + "）"));
			} catch (Exception e) {
				throw new IOException(e);
			}
		}
		StubServer.send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}
}
