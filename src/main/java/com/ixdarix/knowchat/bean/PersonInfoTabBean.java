/*
 * Tab entry that pairs a title with a position number; both are fixed at construction.
 */
package com.ixdarix.knowchat.bean;

/**
 * 个人主页资料页签：标题与内容编号
 */
public class PersonInfoTabBean {

    private final String title;
    private final int position;

    public PersonInfoTabBean(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }
}
