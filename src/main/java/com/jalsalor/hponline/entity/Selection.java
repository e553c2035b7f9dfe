package com.jalsalor.hponline.entity;

import java.io.Serializable;

/**
 * 列表选项：name 为代码，value 为显示文字。
 */
public class Selection implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
