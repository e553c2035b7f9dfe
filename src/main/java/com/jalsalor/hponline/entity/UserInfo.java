/*
 * Holds a user's identity, contact, account and authentication status fields, all as strings. The
 * values are copied from a result map by setUserInfo, whose camelCase keys differ from the
 * snake_case field names. Several fields, such as sex, balance and vlv, can be set but not all of
 * them have getters, so only part of what is copied can be read back.
 */
package com.jalsalor.hponline.entity;

import android.text.TextUtils;

import java.util.HashMap;

public class UserInfo {
	
	
	private String ci_type;
	private String idno;
	private String ci_nm;
	private String rg_nm;
	private String pet_nm;
	private String ci_rel_nm;
	private String auh_sts_bit;
	private String bus_lmt;
	private String sex;
	private String ci_sts;
	private String mb_phn;
	private String email;
	private String prs_cd;
	private String rcm_cd;//客户经理号码
	private String balance;//帐户金额
	private String taccountid;
	private String taccounttype;
	private String bbind;
	private String ucomplete;
	private String vlv;
	private String is_trs;
	private String isApplyCert;
	private String isSignCertAuth;
	

	public String getIsApplyCert() {
		return isApplyCert;
	}

	public void setIsApplyCert(String isApplyCert) {
		this.isApplyCert = isApplyCert;
	}

	public String getIsSignCertAuth() {
		return isSignCertAuth;
	}

	public void setIsSignCertAuth(String isSignCertAuth) {
		this.isSignCertAuth = isSignCertAuth;
	}

	public void setCi_type(String ci_type) {
		this.ci_type = ci_type;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getCi_nm() {
		return ci_nm;
	}

	public void setCi_nm(String ci_nm) {
		this.ci_nm = ci_nm;
	}

	public void setRg_nm(String rg_nm) {
		this.rg_nm = rg_nm;
	}

	public String getPet_nm() {
		return pet_nm;
	}

	public void setPet_nm(String pet_nm) {
		this.pet_nm = pet_nm;
	}

	public String getCi_rel_nm() {
		return ci_rel_nm;
	}

	public void setCi_rel_nm(String ci_rel_nm) {
		this.ci_rel_nm = ci_rel_nm;
	}

	public String getAuh_sts_bit() {
		return auh_sts_bit;
	}

	public void setAuh_sts_bit(String auh_sts_bit) {
		this.auh_sts_bit = auh_sts_bit;
	}

	public void setBus_lmt(String bus_lmt) {
		this.bus_lmt = bus_lmt;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setCi_sts(String ci_sts) {
		this.ci_sts = ci_sts;
	}

	public String getMb_phn() {
		return mb_phn;
	}

	public void setMb_phn(String mb_phn) {
		this.mb_phn = mb_phn;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPrs_cd() {
		return prs_cd;
	}

	public void setPrs_cd(String prs_cd) {
		this.prs_cd = prs_cd;
	}

	public void setRcm_cd(String rcm_cd) {
		this.rcm_cd = rcm_cd;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setTaccountid(String taccountid) {
		this.taccountid = taccountid;
	}

	public void setTaccounttype(String taccounttype) {
		this.taccounttype = taccounttype;
	}

	public String getBbind() {
		return bbind;
	}

	public void setBbind(String bbind) {
		this.bbind = bbind;
	}

	public String getUcomplete() {
		return ucomplete;
	}

	public void setUcomplete(String ucomplete) {
		this.ucomplete = ucomplete;
	}

	public void setVlv(String vlv) {
		this.vlv = vlv;
	}

	public String getIs_trs() {
		return is_trs;
	}

	public void setIs_trs(String is_trs) {
		this.is_trs = is_trs;
	}

	/**
	 * Builds and returns a new UserInfo and leaves the receiver unchanged. Keys that are missing
	 * from the map leave their fields null, and a null map throws a NullPointerException. The
	 * mapping is renamed, not one-to-one: "valBal" fills balance and "isSetTradePwd" fills is_trs.
	 */
	public UserInfo setUserInfo(HashMap<String, String> mapResult ){
		
		UserInfo userinfo = new UserInfo();
		userinfo.setCi_type(mapResult.get("ciType"));
		userinfo.setIdno(mapResult.get("idNo"));
		userinfo.setCi_nm(mapResult.get("ciNm"));
		userinfo.setRg_nm(mapResult.get("ciRelNm"));
		userinfo.setPet_nm(mapResult.get("petNm"));
		userinfo.setCi_rel_nm(mapResult.get("ciRelNm"));
		userinfo.setAuh_sts_bit(mapResult.get("auhStsBit"));
		userinfo.setBus_lmt(mapResult.get("busLmt"));
		userinfo.setSex(mapResult.get("sex"));
		userinfo.setCi_sts(mapResult.get("ciSts"));
		// pet_nm, set above, is replaced by ciNm when petNm is null or empty. For example, petNm
		// "" with ciNm "X" gives pet_nm "X". If both are empty, pet_nm keeps the empty or null
		// value of ciNm.
		if (TextUtils.isEmpty(mapResult.get("petNm"))) {
			userinfo.setPet_nm(mapResult.get("ciNm"));
		}
		userinfo.setMb_phn(mapResult.get("mbPhn"));
		userinfo.setEmail(mapResult.get("email"));
		userinfo.setPrs_cd(mapResult.get("prsCd"));
		userinfo.setRcm_cd(mapResult.get("rcmCd"));
		userinfo.setBalance(mapResult.get("valBal"));
		userinfo.setTaccountid(mapResult.get("taccountid"));
		userinfo.setTaccounttype(mapResult.get("taccounttype"));
		userinfo.setBbind(mapResult.get("bbind"));
		userinfo.setUcomplete(mapResult.get("ucomplete"));
		userinfo.setVlv(mapResult.get("vlv"));
		userinfo.setIs_trs(mapResult.get("isSetTradePwd"));
		userinfo.setIsApplyCert(mapResult.get("isApplyCert"));
		userinfo.setIsSignCertAuth(mapResult.get("isSignCertAuth"));
		return userinfo;
	}
	
	
	
}
