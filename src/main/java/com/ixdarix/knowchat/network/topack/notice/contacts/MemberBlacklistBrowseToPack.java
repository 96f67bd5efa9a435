/*
 * Parses one page of the blacklist through the shared read of ContactsBrowseToPack.
 */
package com.ixdarix.knowchat.network.topack.notice.contacts;

/**
 * 黑名单列表一页的应答
 */
public class MemberBlacklistBrowseToPack extends ContactsBrowseToPack {

    public static MemberBlacklistBrowseToPack parse(String xml) {
        MemberBlacklistBrowseToPack pack = new MemberBlacklistBrowseToPack();
        pack.read(xml);
        return pack;
    }
}
