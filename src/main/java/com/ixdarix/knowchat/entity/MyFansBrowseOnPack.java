/*
 * Binds paged browsing to the MemberFansBrowse port for one member.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的粉丝列表一页的请求
 */
public class MyFansBrowseOnPack extends PagedBrowseOnPack {

    public MyFansBrowseOnPack(String memberID) {
        super("MemberFansBrowse", memberID);
    }
}
