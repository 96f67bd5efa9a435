/*
 * Plain holder whose three text fields all default to empty strings.
 */
package com.ixdarix.knowchat.entity;

/**
 * 邀请奖励明细的一条：说明、时间（yyyy-MM-dd HH:mm:ss）、金额（元，支出为负）
 */
public class TradeRecord {

    public String remark = "";
    public String time = "";
    public String amount = "";
}
