/*
 * Collects numeric status values from several areas in one enum, grouped by the comments above
 * each block. A value is unique only within its group: 1L is used by CAREAPPLYREC_STATUS_WAIT,
 * FEED_SENDSTATUS_SUCCESS_ONLINE, USER_CLIENT_STATUS_CUSRRENT and USER_REAL_STATUS_COMMIT.
 */
package com.raldenia.qiangua.common;

/**
 * Description: 所有状态 , 枚举状态集合
 */
public enum StatusCode {
    //朋友圈可见状态
    ACTION_VISABLE("时间线可见",100L),
    ACTION_UNVISABLE("时间线不可见",101L),

    //申请关注记录状态
    CAREAPPLYREC_STATUS_NOUSER("非平台用户",-1L),
    CAREAPPLYREC_STATUS_WAIT("等待响应",1L),
    CAREAPPLYREC_STATUS_FAIL("拒绝请求",2L),
    CAREAPPLYREC_STATUS_SUCCESS("同意请求",3L),

    //订阅状态
    FEED_SENDSTATUS_PRO("发送中",4L),
    FEED_SENDSTATUS_SUCCESS_ONLINE("成功状态（在线）",1L),
    FEED_SENDSTATUS_FAIL("发送失败",5L),
    FEED_SENDSTATUS_WAIT("待发送",3L),
    FEED_SENDSTATUS_SUCCESS_OFFLINE("成功状态（离线）",2L),

    //操作状态
    USER_CLIENT_STATUS_CUSRRENT("客户端code状态当前可用",1L),
    USER_CLIENT_STATUS_HIS("客户端code状态历史状态",0L),
    /**
     * These entries and the two roles below all carry 0L; only their description strings differ,
     * and no getter returns the description.
     */
    USER_CONFIG_NOTIC("noticbar",0L),
    USER_CONFIG_RING("sound",0L),
    USER_CONFIG_VIBRATE("shock",0L),
    USER_CONFIG_LOCK("lock",0L),

    //系统用户
    USER_ROLE_PARENT("PA",0L),
    USER_ROLE_CHILD("CH",0L),

    //实名认证状态
    USER_REAL_STATUS_WAIT("待确认",0L),
    USER_REAL_STATUS_COMMIT("已确认",1L),
    USER_REAL_STATUS_CANCEL("已拒绝",2L),;

    private String description;
    private Long value;

    StatusCode(String description, Long value) {
        this.description = description;
        this.value = value;
    }

    public Long getValue(){
        return this.value;
    }
}
