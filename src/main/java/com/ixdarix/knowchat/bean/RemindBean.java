/*
 * Holds one line of scrolling tip text, fixed at construction.
 */
package com.ixdarix.knowchat.bean;

/**
 * 个人主页滚动提示的一条文字
 */
public class RemindBean {

    private final String remindName;

    public RemindBean(String remindName) {
        this.remindName = remindName;
    }

    public String getRemindName() {
        return remindName;
    }
}
