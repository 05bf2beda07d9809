/*
 * Maps message states to their string codes; the description is kept for reference, and getCode is
 * the only reader.
 */
package com.raldenia.qiangua.common;

/**
 * Description:消息状态枚举
 */
public enum MessageState {
    DATATEMP("数据初始化状态","-1"),
    USERSZSP("用户设置的锁屏","1"),
    USERSDZP("用户收到未读","2"),
    USERYDZP("用户收到已读","3");

    private String description;
    private String code;
    MessageState(String description , String code){
        this.description = description;
        this.code = code;
    }

    public String getCode(){
        return this.code;
    }

}
