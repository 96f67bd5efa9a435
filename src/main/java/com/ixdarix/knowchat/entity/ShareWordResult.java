/*
 * Turns a share-wording reply into plain fields. parse reads the XML into a name-to-value map
 * once, then copies five entries into a new object.
 */
package com.ixdarix.knowchat.entity;

import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 分享文案查询（ShareWordQueryPack）的应答：result 为返回标记，其余为分享的标题、文字、地址与图片
 */
public class ShareWordResult {

    public String result = "";
    public String shareTitle = "";
    public String shareText = "";
    public String shareUrl = "";
    public String shareImageUrl = "";

    /**
     * Each tag absent from the map yields an empty string, so the fields never start out null. For
     * example, a reply with only ReturnFlag leaves the title, text, url and image empty.
     */
    public static ShareWordResult parse(String xml) {
        Map<String, String> f = PackXml.fields(xml);
        ShareWordResult words = new ShareWordResult();
        words.result = f.getOrDefault("ReturnFlag", "");
        words.shareTitle = f.getOrDefault("ShareTitle", "");
        words.shareText = f.getOrDefault("ShareText", "");
        words.shareUrl = f.getOrDefault("ShareUrl", "");
        words.shareImageUrl = f.getOrDefault("ShareImageUrl", "");
        return words;
    }
}
