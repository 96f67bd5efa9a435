/*
 * Parses one blacklist page through the shared PagedBrowseToPack reader, adding no fields.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的黑名单列表一页的应答
 */
public class MyBlacklistBrowseToPack extends PagedBrowseToPack {

    public static MyBlacklistBrowseToPack parse(String xml) {
        MyBlacklistBrowseToPack pack = new MyBlacklistBrowseToPack();
        pack.read(xml);
        return pack;
    }
}
