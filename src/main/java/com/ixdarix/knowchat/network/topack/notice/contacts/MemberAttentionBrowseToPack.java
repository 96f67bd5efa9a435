/*
 * Parses one page of the follow list through the shared read of ContactsBrowseToPack.
 */
package com.ixdarix.knowchat.network.topack.notice.contacts;

/**
 * 关注列表一页的应答
 */
public class MemberAttentionBrowseToPack extends ContactsBrowseToPack {

    public static MemberAttentionBrowseToPack parse(String xml) {
        MemberAttentionBrowseToPack pack = new MemberAttentionBrowseToPack();
        pack.read(xml);
        return pack;
    }
}
