/*
 * Reads the withdrawal broadcast reply: a flag plus one WithdrawalsRecordBean per
 * WithdrawalsRecord element, each built through WithdrawalsRecordBean.from.
 */
package com.ixdarix.knowchat.network.topack.invite;

import com.ixdarix.knowchat.bean.WithdrawalsRecordBean;
import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 邀请提现播报的应答：最近的提现记录（WithdrawalsRecord 元素）
 */
public class InviteCashInTheLanternBrowseToPack {

    public String returnFlag = "";
    private final List<WithdrawalsRecordBean> withdrawalsRecordList = new ArrayList<>();

    public static InviteCashInTheLanternBrowseToPack parse(String xml) {
        InviteCashInTheLanternBrowseToPack pack = new InviteCashInTheLanternBrowseToPack();
        // The flag is read from a copy with the records cut out, so tags inside records cannot be
        // taken as top-level fields. The greedy (?s) pattern removes everything from the first
        // opening tag to the last closing tag, across newlines.
        pack.returnFlag = PackXml.fields(xml.replaceAll("(?s)<WithdrawalsRecord>.*</WithdrawalsRecord>", "")).getOrDefault("ReturnFlag", "");
        for (Map<String, String> item : PackXml.items(xml, "WithdrawalsRecord")) {
            pack.withdrawalsRecordList.add(WithdrawalsRecordBean.from(item));
        }
        return pack;
    }

    public List<WithdrawalsRecordBean> getWithdrawalsRecordList() {
        return withdrawalsRecordList;
    }
}
