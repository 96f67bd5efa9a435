/*
 * Parses one page of a module's detail reply into header flags and the page's members. isSuccess
 * checks only that ReturnFlag begins with "#SUCCESS#", and the empty default fails it.
 */
package com.ixdarix.knowchat.activity.dynamic.topack;

import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.network.PackXml;

import java.util.List;
import java.util.Map;

/**
 * 私人订制模块详情应答：一页会员、下一页页码、是否到底与是否可点
 */
public class LayerDetailDataBrowseToPack {

    public String returnFlag = "";
    public String isHandle = "";
    public String nextPageNo = "";
    public String isListEnd = "";
    public List<MemberAlbum> memberAlbums;

    public boolean isSuccess() {
        return returnFlag.startsWith("#SUCCESS#");
    }

    public static LayerDetailDataBrowseToPack parse(String xml) {
        LayerDetailDataBrowseToPack pack = new LayerDetailDataBrowseToPack();
        // Member blocks are cut out first, so the header is read only from the reply's own
        // top-level tags. A null reply is read as empty here.
        Map<String, String> f = PackXml.fields(xml == null ? "" : xml.replaceAll("(?s)<MemberAlbum>.*?</MemberAlbum>", ""));
        pack.returnFlag = f.getOrDefault("ReturnFlag", "");
        pack.isHandle = f.getOrDefault("IsHandle", "");
        pack.nextPageNo = f.getOrDefault("NextPageNo", "");
        pack.isListEnd = f.getOrDefault("IsListEnd", "");
        pack.memberAlbums = MemberAlbum.listFrom(xml);
        return pack;
    }
}
