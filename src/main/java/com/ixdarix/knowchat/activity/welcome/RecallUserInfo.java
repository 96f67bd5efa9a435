/*
 * Process-wide static holder for the recall sender; IntentHelper fills it from the launch link.
 */
package com.ixdarix.knowchat.activity.welcome;

/**
 * 召回人：经召回链接进入时记下，登录后上报一次
 */
public class RecallUserInfo {

    public static String userId = "";
    public static String userName = "";
}
