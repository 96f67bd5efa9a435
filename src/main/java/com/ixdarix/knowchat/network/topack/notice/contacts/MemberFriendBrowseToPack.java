/*
 * Parses one page of the friend list through the shared read of ContactsBrowseToPack.
 */
package com.ixdarix.knowchat.network.topack.notice.contacts;

/**
 * 好友列表一页的应答
 */
public class MemberFriendBrowseToPack extends ContactsBrowseToPack {

    public static MemberFriendBrowseToPack parse(String xml) {
        MemberFriendBrowseToPack pack = new MemberFriendBrowseToPack();
        pack.read(xml);
        return pack;
    }
}
