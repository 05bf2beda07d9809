/*
 * A plain data holder for one user, the account owner or a relative, with paired getters and
 * setters that do no checks or conversion. Codes such as userSex, roleId and identity are held as
 * text, so compare them with equals, not ==.
 */
package com.raldenia.qiangua.bean;

/**
 * 用户（本人与亲友）
 */
public class User {
	/**
	 * One row per userId (see DbManager.saveUser). id is boxed so an unsaved row can hold null and
	 * is the auto-increment key. Every other field is text, filled from the server's JSON through
	 * its String setter.
	 */
	private Integer id;

	//用户标识
	private String userId;

	//本地通讯录中的名字
	private String name;

	/**
	 * Stored exactly as set; no format is enforced here.
	 */
	private String phoneNumber;

	//头像地址
	private String photoPath;

	//生日，毫秒数
	private String birthDay;

	//"1" 男, "0" 女
	private String userSex;

	//"1" 父母, "2" 子女
	private String roleId;

	//"0" 本人, "1" 亲友, "-1" 陌生人
	private String identity;

	/**
	 * Like every field but id, this is kept as text, and any parsing is left to whoever reads it.
	 */
	private String createTime;

	/**
	 * @return the id
	 */
	public Integer getId() {
		// Boxed, so a caller that unboxes this into an int gets a NullPointerException while it is
		// still null.
		return id;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @return the photoPath
	 */
	public String getPhotoPath() {
		return photoPath;
	}

	/**
	 * @return the birthDay
	 */
	public String getBirthDay() {
		// Millisecond text like this can go to DateFormatUtil.formatDate or formatMonthDay, which
		// call Long.parseLong and throw NumberFormatException on non-numeric text, null included.
		return birthDay;
	}

	/**
	 * @return the userSex
	 */
	public String getUserSex() {
		return userSex;
	}

	/**
	 * @return the roleId
	 */
	public String getRoleId() {
		// Values outside the listed codes are kept as given; nothing here rejects them.
		return roleId;
	}

	/**
	 * @return the identity
	 */
	public String getIdentity() {
		return identity;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @param photoPath the photoPath to set
	 */
	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	/**
	 * @param birthDay the birthDay to set
	 */
	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	/**
	 * @param userSex the userSex to set
	 */
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * @param identity the identity to set
	 */
	public void setIdentity(String identity) {
		this.identity = identity;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
