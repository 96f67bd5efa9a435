/*
 * Queries the price grades offered for one chat type: getParams gives the form fields, and parse
 * turns the reply into a list of ChargeGrade.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收费档次查询：某类聊天（如 "CAChat" 求聊）可选的价格档次
 */
public class ChargeGradeBrowse {

    private final String memberId;
    private final String chargeType;

    public ChargeGradeBrowse(String memberId, String chargeType) {
        this.memberId = memberId;
        this.chargeType = chargeType;
    }

    public String getUrl() {
        return PackXml.portUrl("ChargeGradeBrowse");
    }

    public Map<String, String> getParams() {
        // Builds a new map on every call, so callers may change it freely.
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("ChargeType", chargeType);
        return params;
    }

    /** 应答中的档次，失败时为空 */
    public static List<ChargeGrade> parse(String xml) {
        List<ChargeGrade> grades = new ArrayList<>();
        // Any ReturnFlag other than exactly "#SUCCESS#", including a missing flag, returns the
        // empty list, whereas CreditGradeQueryParams accepts any flag that starts with that text.
        if (!"#SUCCESS#".equals(PackXml.fields(xml).get("ReturnFlag"))) {
            return grades;
        }
        // Adds one ChargeGrade per element that PackXml.items returns, and turns missing tags into
        // "".
        for (Map<String, String> item : PackXml.items(xml, "ChargeGrade")) {
            ChargeGrade grade = new ChargeGrade();
            grade.gradeName = item.getOrDefault("GradeName", "");
            grade.gradeDescription = item.getOrDefault("GradeDescription", "");
            grade.gradePrice = item.getOrDefault("GradePrice", "");
            grades.add(grade);
        }
        return grades;
    }
}
