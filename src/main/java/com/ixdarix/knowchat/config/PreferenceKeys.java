package com.ixdarix.knowchat.config;

/**
 * 偏好设置的键
 */
public class PreferenceKeys {

    /** 当前用户性别（Male/Female） */
    public static final String GENDER = "Gender";
}
