/*
 * Holds one member shown in a customize module or its detail page, and builds members from reply
 * XML. listFrom takes the field map PackXml.items yields for each MemberAlbum element and turns it
 * into a MemberAlbum through from.
 */
package com.ixdarix.knowchat.activity.dynamic.entity;

/**
 * 私人订制模块中的一位会员
 */
public class MemberAlbum {

    private String memberID = "";
    private String nickname = "";
    private String coverImage1 = "";
    private String city = "";
    /**
     * The price is kept as the reply's text, not as a number.
     */
    private String videoPrice = "";

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCoverImage1() {
        return coverImage1;
    }

    public void setCoverImage1(String coverImage1) {
        this.coverImage1 = coverImage1;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getVideoPrice() {
        return videoPrice;
    }

    public void setVideoPrice(String videoPrice) {
        this.videoPrice = videoPrice;
    }

    /**
     * Any of the five tags absent from the map leaves that field as an empty string, so a partial
     * element still yields a member.
     */
    static MemberAlbum from(java.util.Map<String, String> f) {
        MemberAlbum album = new MemberAlbum();
        album.memberID = f.getOrDefault("MemberID", "");
        album.nickname = f.getOrDefault("Nickname", "");
        album.coverImage1 = f.getOrDefault("CoverImage1", "");
        album.city = f.getOrDefault("City", "");
        album.videoPrice = f.getOrDefault("VideoPrice", "");
        return album;
    }

    /** 应答片段中的每个 MemberAlbum 元素 */
    public static java.util.List<MemberAlbum> listFrom(String xml) {
        java.util.List<MemberAlbum> list = new java.util.ArrayList<>();
        // Members are added in the order PackXml.items returns them.
        for (java.util.Map<String, String> item : com.ixdarix.knowchat.network.PackXml.items(xml, "MemberAlbum")) {
            list.add(from(item));
        }
        return list;
    }
}
