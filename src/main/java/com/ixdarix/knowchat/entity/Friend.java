/*
 * Holds one friend's display data.
 */
package com.ixdarix.knowchat.entity;

/**
 * 好友列表中的一位好友
 */
public class Friend {

    public String memberID = "";
    public String nickName = "";
    public String iconImage = "";
    public String gender = "";
    public String age = "";

    /**
     * Copies the five shared fields from a NearbyPeopleInfo; it is package-private because
     * FriendBrowseToPack builds friends this way from a parsed page.
     */
    static Friend from(NearbyPeopleInfo people) {
        Friend friend = new Friend();
        friend.memberID = people.memberID;
        friend.nickName = people.nickName;
        friend.iconImage = people.iconImage;
        friend.gender = people.gender;
        friend.age = people.age;
        return friend;
    }
}
