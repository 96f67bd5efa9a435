/*
 * Parses one attention-list page by handing the XML to the shared PagedBrowseToPack reader.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的关注列表一页的应答
 */
public class MyAttentionBrowseToPack extends PagedBrowseToPack {

    public static MyAttentionBrowseToPack parse(String xml) {
        MyAttentionBrowseToPack pack = new MyAttentionBrowseToPack();
        pack.read(xml);
        return pack;
    }
}
