package com.raldenia.qiangua.bean;

import com.lidroid.xutils.db.annotation.Transient;
import com.raldenia.qiangua.common.MessageState;
import com.raldenia.qiangua.common.MessageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Data implements Serializable {

	/**
	 * Fixed serialVersionUID: changing it makes instances serialized under the old value
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
	@Transient
	public static final String STATE_SUCCESS="success";
	
	@Transient
	public static final String STATE_FAILURE="failure";
	
	@Transient
	public static final String STATE_UPLOADING="uploading";
	
	/**
	 * id is boxed so an unsaved entry can hold null. recevier, localpath, praise and fileId start
	 * as empty strings, not null. updateTime defaults to the construction time in milliseconds as
	 * a decimal string.
	 */
	private Integer id;
	private String title;
	
	//记录发送时间
	private String sendTime;
	
	//动态产生者
	private String userId;
	
	//动态关联人员
	private String targetUserId;
	
	//动态通知接收者
	private String recevier = "";
	
	//动态类型
	private String subType;
	
	//图案地址
	private String imgpath;
	
	//本地文件路径
	private String localpath = "";
	
	//动态标识
	private String actionId;
	
	//用户动态类型
	private String actionType;
	
	//正文
	private String content;
	
	//该动态被点赞的情况
	private String praise = "";
	
	//群发文件标识
	private String fileId = "";
	
	private String contentType;
	
	//判断消息是否由当前用户产生
	private String isCurrent = MessageState.DATATEMP.getCode();
	
	//动态更新的具体时间
	private String updateTime = System.currentTimeMillis()+"";
	
	//临时数据，不入库
	@Transient
	private List imageDatas = new ArrayList();
	
	//找动态的真正产生者
	public static String getOwner(Data data) {
		// For subType equal to the MessageType.SRVCTPXZ code the owner is targetUserId. For any
		// other subType it is userId.
		String dataUserId;

		// equals is called on subType, so data and its subType must be non-null or this throws
		// NullPointerException.
		if (data.getSubType().equals(MessageType.SRVCTPXZ.getCode())) {
			dataUserId = data.getTargetUserId();
		} else {
			dataUserId = data.getUserId();
		}

		return dataUserId;
	}
	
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
	 * @return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the contentType
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the imageDatas
	 */
	public List getImageDatas() {
		// Returns the held list itself, so caller changes show up in this entry. It is @Transient
		// and is never stored.
		return imageDatas;
	}

	/**
	 * @return the imgpath
	 */
	public String getImgpath() {
		return imgpath;
	}

	/**
	 * @return the isCurrent
	 */
	public String getIsCurrent() {
		return isCurrent;
	}

	/**
	 * @return the localpath
	 */
	public String getLocalpath() {
		return localpath;
	}

	/**
	 * @return the praise
	 */
	public String getPraise() {
		return praise;
	}

	/**
	 * @return the recevier
	 */
	public String getRecevier() {
		return recevier;
	}

	/**
	 * @return the sendTime
	 */
	public String getSendTime() {
		return sendTime;
	}

	/**
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * @return the targetUserId
	 */
	public String getTargetUserId() {
		return targetUserId;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the updateTime
	 */
	public String getUpdateTime() {
		return updateTime;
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
	 * @param content the content to set
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param contentType the contentType to set
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param imageDatas the imageDatas to set
	 */
	public void setImageDatas(List imageDatas) {
		// Keeps the reference given. Passing null makes getImageDatas return null.
		this.imageDatas = imageDatas;
	}

	/**
	 * @param imgpath the imgpath to set
	 */
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	/**
	 * @param isCurrent the isCurrent to set
	 */
	public void setIsCurrent(String isCurrent) {
		this.isCurrent = isCurrent;
	}

	/**
	 * @param localpath the localpath to set
	 */
	public void setLocalpath(String localpath) {
		this.localpath = localpath;
	}

	/**
	 * @param praise the praise to set
	 */
	public void setPraise(String praise) {
		this.praise = praise;
	}

	/**
	 * @param recevier the recevier to set
	 */
	public void setRecevier(String recevier) {
		this.recevier = recevier;
	}

	/**
	 * @param sendTime the sendTime to set
	 */
	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	/**
	 * @param subType the subType to set
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * @param targetUserId the targetUserId to set
	 */
	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		// Lists every field, including the transient imageDatas, which prints through each
		// element's own toString.
		return "Data [id=" + id + ", title=" + title + ", sendTime="
				+ sendTime + ", userId=" + userId + ", targetUserId="
				+ targetUserId + ", subType=" + subType + ", imgpath="
				+ imgpath + ", actionId=" + actionId + ", actionType="
				+ actionType + ", content=" + content + ", recevier="
				+ recevier + ", localpath=" + localpath + ", praise=" + praise
				+ ", fileId=" + fileId + ", contentType=" + contentType
				+ ", isCurrent=" + isCurrent + ", updateTime=" + updateTime
				+ ", imageDatas=" + imageDatas + "]";
	}
	
}
