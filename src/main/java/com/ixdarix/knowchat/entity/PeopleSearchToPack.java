/*
 * Parses one search-result page with the shared PagedBrowseToPack reader, adding nothing.
 */
package com.ixdarix.knowchat.entity;

/**
 * 人物搜索一页的应答
 */
public class PeopleSearchToPack extends PagedBrowseToPack {

    public static PeopleSearchToPack parse(String xml) {
        PeopleSearchToPack pack = new PeopleSearchToPack();
        pack.read(xml);
        return pack;
    }
}
