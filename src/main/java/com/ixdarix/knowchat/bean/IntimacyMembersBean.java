/*
 * Turns response XML into member records. parseList visits each Item element and copies six named
 * fields, and fields missing from an item become empty strings.
 */
package com.ixdarix.knowchat.bean;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 亲密关系成员：对方编号、昵称、头像、城市、亲密等级（1-7）、是否有对方的优惠券（"1" 有）
 */
public class IntimacyMembersBean {

    /**
     * Each field starts as an empty string and keeps it when the item lacks that field.
     */
    private String beMemberID = "";
    private String nickname = "";
    private String iconImage2 = "";
    private String city = "";
    private String grade = "";
    private String isThereCoupon = "";

    /** 应答中的每个 Item 元素 */
    public static List<IntimacyMembersBean> parseList(String xml) {
        List<IntimacyMembersBean> list = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "Item")) {
            IntimacyMembersBean bean = new IntimacyMembersBean();
            // Map keys must match these names exactly, including case. Any other spelling falls
            // back to the empty string.
            bean.beMemberID = item.getOrDefault("BeMemberID", "");
            bean.nickname = item.getOrDefault("Nickname", "");
            bean.iconImage2 = item.getOrDefault("IconImage2", "");
            bean.city = item.getOrDefault("City", "");
            // Grade is kept as the raw string and is not parsed to a number.
            bean.grade = item.getOrDefault("Grade", "");
            bean.isThereCoupon = item.getOrDefault("IsThereCoupon", "");
            list.add(bean);
        }
        return list;
    }

    public String getBeMemberID() {
        return beMemberID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIconImage2() {
        return iconImage2;
    }

    public String getCity() {
        return city;
    }

    public String getGrade() {
        return grade;
    }

    public String getIsThereCoupon() {
        return isThereCoupon;
    }
}
