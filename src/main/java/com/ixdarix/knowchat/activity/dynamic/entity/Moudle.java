/*
 * Holds one customize module as read from the module-list reply: its text fields are kept as raw
 * strings, along with a list of preview members.
 */
package com.ixdarix.knowchat.activity.dynamic.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 私人订制的一个模块：名称、详情编号、筛选字段、人数与前几位会员
 */
public class Moudle {

    private String subMoudleName = "";
    private String detailID = "";
    /**
     * Filled from the reply's Filed1 tag.
     */
    private String filed1 = "";
    private String peopleNum = "";
    /**
     * Starts as an empty list, so getMemberAlbums returns null only if the setter is given null.
     */
    private List<MemberAlbum> memberAlbums = new ArrayList<>();

    public String getSubMoudleName() {
        return subMoudleName;
    }

    public void setSubMoudleName(String subMoudleName) {
        this.subMoudleName = subMoudleName;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public String getFiled1() {
        return filed1;
    }

    public void setFiled1(String filed1) {
        this.filed1 = filed1;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public List<MemberAlbum> getMemberAlbums() {
        return memberAlbums;
    }

    /**
     * Stores the given list itself, not a copy, so later changes the caller makes show up here.
     */
    public void setMemberAlbums(List<MemberAlbum> memberAlbums) {
        this.memberAlbums = memberAlbums;
    }
}
