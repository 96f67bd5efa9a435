/*
 * Maps one set of reply fields to an invitee row; the caller names the field that fills
 * countOrHeadPhoto, so the same type serves both the summary row and the list rows.
 */
package com.ixdarix.knowchat.entity;

import java.math.BigDecimal;
import java.util.Map;

/**
 * 邀请页的一条数据：汇总时 countOrHeadPhoto 为邀请人数，列表中为被邀请人的头像；各项奖励为元
 */
public class Invitee {

    public String memberId = "";
    public String countOrHeadPhoto = "";
    public String registerReward = "";
    public String callReward = "";
    public String chargeReward = "";
    public String honorReward = "";
    public String incomeReward = "";

    public static Invitee from(Map<String, String> fields, String countOrHeadPhoto) {
        Invitee invitee = new Invitee();
        invitee.memberId = fields.getOrDefault("MemberID", "");
        invitee.countOrHeadPhoto = fields.getOrDefault(countOrHeadPhoto, "");
        // Missing reward fields default to "0" rather than "", so they still format as a number.
        invitee.registerReward = fields.getOrDefault("RegisterReward", "0");
        invitee.callReward = fields.getOrDefault("CallReward", "0");
        invitee.chargeReward = fields.getOrDefault("ChargeReward", "0");
        invitee.honorReward = fields.getOrDefault("HonorReward", "0");
        invitee.incomeReward = fields.getOrDefault("IncomeReward", "0");
        return invitee;
    }

    /** 金额去掉多余的 0（"12.50" 显示 "12.5"），非数字原样显示 */
    public static String format(String amount) {
        try {
            // stripTrailingZeros alone would turn "100" into "1E+2"; toPlainString keeps it as
            // "100". A null amount throws NullPointerException, which is caught here and gives "".
            return new BigDecimal(amount).stripTrailingZeros().toPlainString();
        } catch (RuntimeException e) {
            return amount == null ? "" : amount;
        }
    }
}
