package com.raldenia.qiangua.bean;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 用户数据统计表
 */
public class UserStat {
	private Integer id;
	
	//用户ID
	@Id
	private String userId;
	
	//天数
	private String days;
	
	//图片数量
	private String pics;
	
	//好友数量
	private String friends;
	
	//数据的创建时间
	private String creatTime = System.currentTimeMillis()+"";
	
	/**
	 * @return the creatTime
	 */
	public String getCreatTime() {
		// creatTime defaults to the construction time in milliseconds as a string. days, pics and
		// friends are also strings, so parse them before comparing as numbers.
		return creatTime;
	}

	/**
	 * @return the days
	 */
	public String getDays() {
		return days;
	}

	/**
	 * @return the friends
	 */
	public String getFriends() {
		return friends;
	}

	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}

	/**
	 * @return the pics
	 */
	public String getPics() {
		return pics;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param creatTime the creatTime to set
	 */
	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	/**
	 * @param days the days to set
	 */
	public void setDays(String days) {
		this.days = days;
	}

	/**
	 * @param friends the friends to set
	 */
	public void setFriends(String friends) {
		this.friends = friends;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * @param pics the pics to set
	 */
	public void setPics(String pics) {
		this.pics = pics;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "UserStat [id=" + id + ", userId=" + userId + ", days=" + days
				+ ", pics=" + pics + ", friends=" + friends + ", creatTime="
				+ creatTime + "]";
	}
	
}
