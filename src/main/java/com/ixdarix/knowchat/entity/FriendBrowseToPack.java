/*
 * Parses one friend page with the inherited reader and turns each NearbyPeopleInfo it produced
 * into a Friend.
 */
package com.ixdarix.knowchat.entity;

/**
 * 我的好友（互相关注）列表一页的应答
 */
public class FriendBrowseToPack extends PagedBrowseToPack {

    /** 这一页的好友 */
    public final java.util.List<Friend> friendList = new java.util.ArrayList<>();

    public static FriendBrowseToPack parse(String xml) {
        FriendBrowseToPack pack = new FriendBrowseToPack();
        pack.read(xml);
        // friendList keeps the order of peopleList.
        for (NearbyPeopleInfo people : pack.peopleList) {
            pack.friendList.add(Friend.from(people));
        }
        return pack;
    }
}
