/*
 * Lists the message fields the app uses, each with a Chinese label and the key its value is stored
 * under; only the key is exposed.
 */
package com.raldenia.qiangua.common;

/**
 * Description: 用户消息可用字段枚举
 */
public enum MessageField {
    TITLE("标题","title"),
    CONTENT("内容","content"),
    SENDTIME("发送时间","sendTime"),
    VISIBLE("时间线可见","isVisible"),
    SUBTYPE("子类型","subType"),
    USERID("用户","userId"),
    TARGETUSERID("目标用户","targetUserId"),
    IMGPATH("图片路径","images");

    private String description;
    private String key;
    MessageField(String description , String key){
        this.description = description;
        this.key = key;
    }
    public String getKey(){
        return this.key;
    }
}
