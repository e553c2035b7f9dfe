/*
 * Holds a store's profile, its share text and its status as plain strings filled from a result map
 * by setStoreInfo. Flags such as isNrdUser and isNrdOwner are kept as strings and not parsed.
 * isNrdUser can be set but has no getter.
 */
package com.jalsalor.hponline.entity;

import java.util.HashMap;

public class StoreInfo {
	
	private String status;//状态
	private String statusDesc;//状态描述
	private String imgUrl;//商户头像
	private String level;//商户等级
	private String storeName;//商户名称
	private String isNrdUser;//是否商户掌柜
	private String selfInfo;//商户自我简介
	private String storeId;//商户ID
	private String qrCodePic;//商户二维码大图
	private String qrCodeLink;//商户二维码短链
	private String isNrdOwner;//是否是登录用户商户
	private String wxContext;//商户分享内容
	private String wxTitle;//商户分享标题
	
	
	
	public String getImgUrl() {
		return imgUrl;
	}



	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}



	public String getLevel() {
		return level;
	}



	public void setLevel(String level) {
		this.level = level;
	}



	public String getStoreName() {
		return storeName;
	}



	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}



	public void setIsNrdUser(String isNrdUser) {
		this.isNrdUser = isNrdUser;
	}





	public String getSelfInfo() {
		return selfInfo;
	}


	public void setSelfInfo(String selfInfo) {
		this.selfInfo = selfInfo;
	}


	public String getStoreId() {
		return storeId;
	}


	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}


	public String getQrCodePic() {
		return qrCodePic;
	}


	public void setQrCodePic(String qrCodePic) {
		this.qrCodePic = qrCodePic;
	}


	public String getQrCodeLink() {
		return qrCodeLink;
	}


	public void setQrCodeLink(String qrCodeLink) {
		this.qrCodeLink = qrCodeLink;
	}


	public String getIsNrdOwner() {
		return isNrdOwner;
	}


	public void setIsNrdOwner(String isNrdOwner) {
		this.isNrdOwner = isNrdOwner;
	}



public String getWxContext() {
	return wxContext;
}



public void setWxContext(String wxContext) {
	this.wxContext = wxContext;
}



public String getWxTitle() {
	return wxTitle;
}



public void setWxTitle(String wxTitle) {
	this.wxTitle = wxTitle;
}



public String getStatus() {
	return status;
}



public void setStatus(String status) {
	this.status = status;
}



public String getStatusDesc() {
	return statusDesc;
}



public void setStatusDesc(String statusDesc) {
	this.statusDesc = statusDesc;
}


/**
 * Builds and returns a new StoreInfo and leaves the receiver unchanged, so callers must use the
 * return value. Each field is copied from the map key of the same name. A missing key leaves that
 * field null: for {"storeName":"A"}, only storeName is "A" and all other fields are null. A null
 * map throws a NullPointerException on the first get.
 */
public StoreInfo setStoreInfo(HashMap<String, String> mapResult ){
	StoreInfo storeInfo = new StoreInfo();
	storeInfo.setImgUrl(mapResult.get("imgUrl"));
	storeInfo.setLevel(mapResult.get("level"));
	storeInfo.setStoreName(mapResult.get("storeName"));
	storeInfo.setIsNrdUser(mapResult.get("isNrdUser"));

	storeInfo.setSelfInfo(mapResult.get("selfInfo"));
	storeInfo.setStoreId(mapResult.get("storeId"));
	storeInfo.setIsNrdOwner(mapResult.get("isNrdOwner"));
	storeInfo.setQrCodeLink(mapResult.get("qrCodeLink"));
	storeInfo.setQrCodePic(mapResult.get("qrCodePic"));

	storeInfo.setWxContext(mapResult.get("wxContext"));
	storeInfo.setWxTitle(mapResult.get("wxTitle"));

	storeInfo.setStatus(mapResult.get("status"));
	storeInfo.setStatusDesc(mapResult.get("statusDesc"));	
	return storeInfo;
}
}
