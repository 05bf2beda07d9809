/*
 * Gives numeric values for user roles and genders. 1L stands for both ROLE_FUMU and GENDER_NAN, so
 * the field being read decides its meaning.
 */
package com.raldenia.qiangua.common;

/**
 * Description: 用户属性枚举
 */
public enum UserAttribute {
    ROLE_FUMU("父母",1L),
    ROLE_ZINV("子女",2L),
    GENDER_NAN("男",1L),
    GENDER_NV("女",0L);

    private String description;
    private Long value;

    UserAttribute(String description, Long value) {
        this.description = description;
        this.value = value;
    }
    public Long getValue(){
        return value;
    }
}
