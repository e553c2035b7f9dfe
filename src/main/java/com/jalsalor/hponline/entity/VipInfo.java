package com.jalsalor.hponline.entity;

/**
 * Plain holder for one VIP level: its id, its display name, the points that level requires and the
 * beans already spent in it. Every value is kept as a string and never parsed, so callers must
 * convert any number themselves.
 */
public class VipInfo {
	/**
	 * VIP等级Id
	 */
	private String vipLev;
	/**
	 * VIP等级名称（UI显示的）
	 */
	private String vipLevName;
	/**
	 * 当前等级需要积分
	 */
	private String vipLevIntegral;
	/**
	 * 当前等级已花花豆
	 */
	private String vipLevPayIntegral;
	public String getVipLev() {
		return vipLev;
	}
	public void setVipLev(String vipLev) {
		this.vipLev = vipLev;
	}
	
	public String getVipLevName() {
		return vipLevName;
	}
	public void setVipLevName(String vipLevName) {
		this.vipLevName = vipLevName;
	}
	public String getVipLevIntegral() {
		return vipLevIntegral;
	}
	public void setVipLevIntegral(String vipLevIntegral) {
		this.vipLevIntegral = vipLevIntegral;
	}
	public String getVipLevPayIntegral() {
		return vipLevPayIntegral;
	}
	public void setVipLevPayIntegral(String vipLevPayIntegral) {
		this.vipLevPayIntegral = vipLevPayIntegral;
	}
	
	
}
