/*
 * A plain bean for one comment on a post: a boxed id and strings only, with one getter and setter
 * per field and no checks, so any value, null included, is stored as is. Its fields match
 * PraiseData one for one. The defaults come from field initializers and are set on every
 * construction.
 */
package com.raldenia.qiangua.bean;

import com.raldenia.qiangua.common.MessageState;

/**
 * 动态的评论
 */
public class DiscussData {
	/**
	 * id is boxed so an unsaved row can hold null and is the auto-increment key. state starts as
	 * the USERSDZP code ("2", received and unread); createTime and updateTime default to the
	 * construction time in milliseconds as a decimal string.
	 */
	private Integer id;

	//所属动态标识
	private String busiActionId;

	/**
	 * Stored as given; nothing here relates it to busiActionId.
	 */
	private String parentActionId;

	/**
	 * actionType and subType are free strings; no values are checked here.
	 */
	private String actionType;

	private String subType;

	//发送时间，毫秒数
	private String sendTime;

	//正文
	private String content;

	/**
	 * Kept as a string; nothing here resolves it.
	 */
	private String userId;

	//本地文件路径
	private String fileId;

	//评论标识
	private String actionId;

	//"1" 文字, "2" 语音
	private String contentType;

	private String createTime = System.currentTimeMillis()+"";

	/**
	 * A second clock read, so it can be a millisecond later than createTime.
	 */
	private String updateTime = System.currentTimeMillis()+"";

	private String state = MessageState.USERSDZP.getCode();

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the busiActionId
	 */
	public String getBusiActionId() {
		return busiActionId;
	}

	/**
	 * @return the parentActionId
	 */
	public String getParentActionId() {
		return parentActionId;
	}

	/**
	 * @return the actionType
	 */
	public String getActionType() {
		return actionType;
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
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * @return the actionId
	 */
	public String getActionId() {
		return actionId;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @return the createTime
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param busiActionId the busiActionId to set
	 */
	public void setBusiActionId(String busiActionId) {
		this.busiActionId = busiActionId;
	}

	/**
	 * @param parentActionId the parentActionId to set
	 */
	public void setParentActionId(String parentActionId) {
		this.parentActionId = parentActionId;
	}

	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		// Stored without parsing; a value that is not a number is not caught here.
		this.sendTime = sendTime;
	}

	/**
	 * @param content the content to set
	 */
	public void setContent(String content) {
		// Holds the text whatever contentType says; nothing ties the two together.
		this.content = content;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(String fileId) {
		// Only the path string is kept; the file itself is not touched here.
		this.fileId = fileId;
	}

	/**
	 * @param actionId the actionId to set
	 */
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		// Nothing rejects values other than "1" and "2".
		this.contentType = contentType;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		// Replaces the construction-time default; nothing checks that it comes before updateTime.
		this.createTime = createTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		// Not refreshed by the other setters; whoever edits the object must set it.
		this.updateTime = updateTime;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		// Replaces the default code; the value is not checked against MessageState.
		this.state = state;
	}
}
