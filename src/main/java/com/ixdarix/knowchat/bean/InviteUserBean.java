/*
 * One cell of the invite grid. getItemType tells a multi-type list adapter which layout to use,
 * and from builds a cell from one parsed field map.
 */
package com.ixdarix.knowchat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Map;

/**
 * 邀请页上的一位用户：1 为自己，2 为被邀请的用户，0 为空位（等待邀请）
 */
public class InviteUserBean implements MultiItemEntity {

    private int itemType;
    private String memberID = "";
    private String iconImage3 = "";
    /** "1" 为活跃 */
    private String isActive = "";

    public InviteUserBean(int itemType) {
        this.itemType = itemType;
    }

    public static InviteUserBean from(Map<String, String> f) {
        // ItemType goes through NumberParser.toInt; the other fields fall back to empty strings
        // when their keys are absent.
        InviteUserBean bean = new InviteUserBean(com.ixdarix.knowchat.utils.NumberParser.toInt(f.get("ItemType")));
        bean.memberID = f.getOrDefault("MemberID", "");
        bean.iconImage3 = f.getOrDefault("IconImage3", "");
        bean.isActive = f.getOrDefault("IsActive", "");
        return bean;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMemberID() {
        return memberID;
    }

    public String getIconImage3() {
        return iconImage3;
    }

    public String getIsActive() {
        return isActive;
    }
}
