/*
 * Holds one report reason and whether the user has ticked it.
 */
package com.ixdarix.knowchat.entity;

/**
 * 举报原因：编号、文字与是否选中
 */
public class ReportItem {
    public String id = "";
    public String title = "";
    public boolean selected;

    public ReportItem() {
    }

    public ReportItem(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
