/*
 * A plain bean with one getter and setter per field and no logic, so anything a setter receives,
 * null included, is stored as is. Times are strings, not numbers, and the defaults come from field
 * initializers, so every new instance starts with them.
 */
package com.raldenia.qiangua.bean;

/**
 * 运营活动与通知消息
 */
public class CampaignData {
	/**
	 * id is boxed so an unsaved row can hold null and is the auto-increment key. msgContentStatus
	 * is "0" (unread) until read, since a pushed campaign does not carry it. updateTime defaults to
	 * the construction time in milliseconds as a decimal string.
	 */
	private Integer id;

	private String title;

	//正文
	private String content;

	//消息类型
	private String subType;

	/**
	 * Kept as given; nothing here fills or parses it.
	 */
	private String sendTime;

	//"0" 未读, "1" 已读
	private String msgContentStatus = "0";

	/**
	 * A clock reading of 1234 ms gives the string "1234".
	 */
	private String updateTime = System.currentTimeMillis()+"";

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * @return the msgContentStatus
	 */
	public String getMsgContentStatus() {
		return msgContentStatus;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType(String subType) {
		// A free string; no values are checked here.
		this.subType = subType;
	}

	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * @param msgContentStatus the msgContentStatus to set
	 */
	public void setMsgContentStatus(String msgContentStatus) {
		// Any string is stored; nothing checks for "0" or "1".
		this.msgContentStatus = msgContentStatus;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		// Not refreshed by the other setters; whoever edits the object must set it.
		this.updateTime = updateTime;
	}
}
