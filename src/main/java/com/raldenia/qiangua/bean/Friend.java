/*
 * A two-field holder with plain accessors; num keeps whatever formatting it is given, and either
 * field may be null.
 */
package com.raldenia.qiangua.bean;

/**
 * 通讯录联系人
 */
public class Friend {
	private String name;

	//电话号码
	private String num;

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the num
	 */
	public String getNum() {
		return num;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param num the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}
}
