package com.raldenia.qiangua.bean;

/**
 * 消息通知记录接收端表
 */
public class ReceiverData {
	/**
	 * Receiver-side record of a pushed notification. id is boxed so an unsaved row can hold null.
	 * praise starts as an empty string, and the other strings stay null until set. actionId links
	 * to the related entry, while busiActionId identifies the entry within the push.
	 */
	private Integer id;
	
	//用户标识
	private String userId;
	
	//关联动态标识
	private String actionId;
	
	//推送消息类别
	private String actionType;
	
	//推送消息时间
	private String sendTime;
	
	//图片地址
	private String imgpath;
	
	//点赞标识
	private String praise = "";
	
	//消息去向
	private String phoneNumber;
	
	//推送中唯一标示的动态信息
	private String busiActionId;

	/**
	 * @return the actionId
	 */
	public String getActionId() {
		return actionId;
	}

	/**
	 * @return the actionType
	 */
	public String getActionType() {
		return actionType;
	}

	/**
	 * @return the busiActionId
	 */
	public String getBusiActionId() {
		return busiActionId;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the imgpath
	 */
	public String getImgpath() {
		return imgpath;
	}


	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * @return the praise
	 */
	public String getPraise() {
		return praise;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param actionId the actionId to set
	 */
	public void setActionId(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * @param actionType the actionType to set
	 */
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	/**
	 * @param busiActionId the busiActionId to set
	 */
	public void setBusiActionId(String busiActionId) {
		this.busiActionId = busiActionId;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param imgpath the imgpath to set
	 */
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	/**
	 * @param praise the praise to set
	 */
	public void setPraise(String praise) {
		this.praise = praise;
	}

	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
