/*
 * Builds the request for the contents of one emoticon set; the URL getter names the
 * EmoticonContentBrowse port, and getXml sends the set's ID, which the constructor always sets.
 */
package com.ixdarix.knowchat.network.onpack.emoticon;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 一组表情的内容查询
 */
public class EmoticonContentBrowseOnPack {

    public String emoticonID = "";

    public EmoticonContentBrowseOnPack(String emoticonID) {
        this.emoticonID = emoticonID;
    }

    public String getEmoticonContentBrowseUrl() {
        return PackXml.portUrl("EmoticonContentBrowse");
    }

    public String getXml() {
        return PackXml.xml("EmoticonContentBrowseOnPack", "EmoticonID", emoticonID);
    }
}
