/*
 * Turns an emoticon cover reply into a list of covers, one per EmoticonCover element, each holding
 * the group ID and name; no return flag is read.
 */
package com.ixdarix.knowchat.network.topack.emoticon;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表情封面应答：每组表情的编号与名称
 */
public class EmoticonCoverBrowseToPack {

    private final List<EmoticonCover> emoticonCovers = new ArrayList<>();

    public List<EmoticonCover> getEmoticonCovers() {
        return emoticonCovers;
    }

    public static EmoticonCoverBrowseToPack parse(String xml) {
        EmoticonCoverBrowseToPack pack = new EmoticonCoverBrowseToPack();
        for (Map<String, String> item : PackXml.items(xml, "EmoticonCover")) {
            EmoticonCover cover = new EmoticonCover();
            cover.emoticonID = item.getOrDefault("EmoticonID", "");
            cover.emoticonName = item.getOrDefault("EmoticonName", "");
            pack.emoticonCovers.add(cover);
        }
        return pack;
    }

    /**
     * The fields are package-private so parse can set them directly. Outside the package they can
     * only be read, through the getters, and a missing tag leaves an empty string.
     */
    public static class EmoticonCover {
        String emoticonID = "";
        String emoticonName = "";

        public String getEmoticonID() {
            return emoticonID;
        }

        public String getEmoticonName() {
            return emoticonName;
        }
    }
}
