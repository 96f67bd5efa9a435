/*
 * Parses one fans-list page with the shared PagedBrowseToPack reader and nothing more.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的粉丝列表一页的应答
 */
public class MyFansBrowseToPack extends PagedBrowseToPack {

    public static MyFansBrowseToPack parse(String xml) {
        MyFansBrowseToPack pack = new MyFansBrowseToPack();
        pack.read(xml);
        return pack;
    }
}
