/*
 * One picture of a post. It is Serializable so a whole instance can travel in an Intent extra, and
 * it links to its post through a xUtils @Foreign field rather than a plain id string. Every other
 * field is plain, with a getter and setter and no checks.
 */
package com.raldenia.qiangua.bean;

import com.lidroid.xutils.db.annotation.Foreign;
import com.raldenia.qiangua.common.MessageState;

import java.io.Serializable;

/**
 * 动态中的图片
 */
public class ImagesData implements Serializable {
	/**
	 * Fixed at 1, so serialized copies stay readable for as long as field changes remain
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * id is boxed so an unsaved row can hold null and is the auto-increment key. state starts as
	 * the USERSDZP code ("2", received and unread); updateTime defaults to the construction time
	 * in milliseconds as a decimal string.
	 */
	private Integer id;

	//图片地址
	private String url;

	private String fileId;

	private String state = MessageState.USERSDZP.getCode();

	/**
	 * Unlike updateTime, it has no default and stays null until set.
	 */
	private String createTime;

	private String updateTime = System.currentTimeMillis()+"";

	//所属动态，列 actionId 存其 id
	@Foreign(column = "actionId", foreign = "id")
	private Data data;

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the fileId
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * @return the state
	 */
	public String getState() {
		return state;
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
	 * @return the data
	 */
	public Data getData() {
		// Returns whatever Data was set or loaded, possibly null.
		return data;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param fileId the fileId to set
	 */
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * @param state the state to set
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * @param createTime the createTime to set
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * @param updateTime the updateTime to set
	 */
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(Data data) {
		// Serializing this object while data is set also serializes that Data, which must then be
		// Serializable itself.
		this.data = data;
	}
}
