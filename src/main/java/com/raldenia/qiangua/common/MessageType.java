/*
 * Lists message types, each with a Chinese label and a code made of a category prefix, a dash and
 * a short suffix, such as "USER-HYYQ". Only the code is exposed, so that string is what gets
 * compared or sent.
 */
package com.raldenia.qiangua.common;

/**
 * Description:消息类型枚举
 */
public enum MessageType {
    USERHHYYQ("好友邀请","USER-HYYQ"),
    USERHYJS("好友接受","USER-HYJS"),
    USERHYJJ("好友拒绝","USER-HYJJ"),
    USERHUJC("好友解除","USER-HUJC"),
    INFOXXGX("信息变更","INFO-XXGX"),
    INFOJSQH("角色切换","INFO-JSQH"),
    SRVCTPSC("图片上传","SRVC-TPSC"),
    SRVCTPXZ("下载图片","SRVC-TPXZ"),
    SYSINFO("系统消息","SYST-INFO"),
    SRVCJSFK("接受反馈","SRVC-JSFK"),
    CMTSDJPL("顶级评论","CMTS-DJPL"),
    CMTSZJPL("子集评论","CMTS-ZJPL"),
    PIEYHDZ("用户点赞","PIE-YHDZ"),
    PIETPDZ("图片点赞","PIE-TPDZ"),
    BUSIZJSC("子集删除","BUSI-ZJSC"),
    SYSYXXX("营销消息","SYS-CAMP"),
    SYSTZZX("通知中心","SYS-TZZX");

    private String description;
    private String code;
    MessageType(String description , String code){
        this.description = description;
        this.code = code;
    }

    public String getCode(){
        return this.code;
    }
}
