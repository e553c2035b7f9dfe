/*
 * Serializable holder for an identity card's name, sex, address, issue, card number, birthday,
 * validity period and head image bytes. It offers only getters and no setters or constructor, so
 * its fields are filled through deserialization or reflection.
 */
package com.jalsalor.hponline.entity;

import java.io.Serializable;

@SuppressWarnings("serial")
public class MyCardInfo implements Serializable{
	
	private String name;
	private String sex;
	private String Address;
	private String issue;
	private String CardNum;
	private String BirthDay;
	private String period;
	private byte[] HeadImgbyte;
	
	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	
	public String getBirthDay() {
		return BirthDay;
	}

	public String getAddress() {
		return Address;
	}

	

	public String getCardNum() {
		return CardNum;
	}

	public String getIssue() {
		return issue;
	}
	public String getPeriod() {
		return period;
	}
	
	/**
	 * Returns the array itself rather than a copy, so changes made by the caller show up in this
	 * object.
	 */
	public byte[] getHeadImgbyte() {
		return HeadImgbyte;
	}

}
