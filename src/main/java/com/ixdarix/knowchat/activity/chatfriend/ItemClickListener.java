/*
 * Maps a tapped row to a person and opens that person's home page through startPersonHome. Which
 * list is read depends on chatFriendType: FRIEND_LIST uses friendList of Friend entries, and every
 * other type uses peopleList of NearbyPeopleInfo.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.Friend;
import com.ixdarix.knowchat.entity.NearbyPeopleInfo;

/**
 * 点交友列表的一行：打开其主页（列表第一行是下拉头，条目从 1 数起）
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final ChatFriendListActivity activity;

    ItemClickListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int row, long id) {
        // Row 1 becomes index 0, while the header row 0 becomes -1 and is dropped by the range
        // checks below.
        int position = row - 1;
        if (activity.chatFriendType == AttentionRelation.FRIEND_LIST) {
            if (position >= 0 && position < activity.friendList.size()) {
                Friend f = activity.friendList.get(position);
                activity.startPersonHome(f.memberID, f.nickName, f.gender, f.age);
            }
        } else if (position >= 0 && position < activity.peopleList.size()) {
            NearbyPeopleInfo p = activity.peopleList.get(position);
            activity.startPersonHome(p.memberID, p.nickName, p.gender, p.age);
        }
    }
}
