/*
 * Search request built by setters. Member, keyword, cursor, init time and search type are written
 * in that order, and String.valueOf converts the two int fields.
 */
package com.ixdarix.knowchat.network.onpack;

import com.ixdarix.knowchat.network.PackXml;

/**
 * 搜索歌曲/歌手：SearchType 2 为歌曲与歌手一起搜
 */
public class SoundResourceSearchOnPack {

    private String memberID = "";
    /**
     * The keyword is escaped when the body is built, so an & or < in it is sent as &amp; or &lt;
     * inside the element.
     */
    private String keyword = "";
    /**
     * The cursor position and search type are int fields that default to 0, so an unset cursor
     * sends "0" rather than an empty element.
     */
    private int cursorLocation;
    private String initTime = "";
    private int searchType;

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCursorLocation(int cursorLocation) {
        this.cursorLocation = cursorLocation;
    }

    public void setInitTime(String initTime) {
        this.initTime = initTime;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public String getUrl() {
        return PackXml.portUrl("SoundResourceSearch");
    }

    public String getXml() {
        return PackXml.xml("SoundResourceSearchOnPack", "MemberID", memberID, "Keyword", keyword,
                "CursorLocation", String.valueOf(cursorLocation), "InitTime", initTime, "SearchType", String.valueOf(searchType));
    }
}
