/*
 * Binds the paged browse request to the MemberFriendBrowse port for the given member.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的好友（互相关注）列表一页的请求
 */
public class FriendBrowseOnPack extends PagedBrowseOnPack {

    public FriendBrowseOnPack(String memberID) {
        super("MemberFriendBrowse", memberID);
    }
}
