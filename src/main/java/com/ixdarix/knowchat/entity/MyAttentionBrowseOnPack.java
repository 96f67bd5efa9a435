/*
 * Binds the paged-browse request to the MemberAttentionBrowse port for one member.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的关注列表一页的请求
 */
public class MyAttentionBrowseOnPack extends PagedBrowseOnPack {

    public MyAttentionBrowseOnPack(String memberID) {
        super("MemberAttentionBrowse", memberID);
    }
}
