/*
 * Parses one page of the fans list through the shared read of ContactsBrowseToPack.
 */
package com.ixdarix.knowchat.network.topack.notice.contacts;

/**
 * 粉丝列表一页的应答
 */
public class MemberFansBrowseToPack extends ContactsBrowseToPack {

    public static MemberFansBrowseToPack parse(String xml) {
        MemberFansBrowseToPack pack = new MemberFansBrowseToPack();
        pack.read(xml);
        return pack;
    }
}
