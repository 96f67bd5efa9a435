/*
 * Binds the paged-browse request to the MemberBlacklistBrowse port for one member.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的黑名单列表一页的请求
 */
public class MyBlacklistBrowseOnPack extends PagedBrowseOnPack {

    public MyBlacklistBrowseOnPack(String memberID) {
        super("MemberBlacklistBrowse", memberID);
    }
}
