/*
 * Opens a member's personal home page when a row of the friend list is tapped.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.entity.BlacklistMember;

/**
 * 点击好友：打开对方个人主页
 */
class FriendItemClickListener implements AdapterView.OnItemClickListener {

    private final MineFriendListActivity activity;

    FriendItemClickListener(MineFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The instanceof test also rejects null and rows that are not members, so such taps do
        // nothing.
        if (item instanceof BlacklistMember) {
            activity.openPersonHome((BlacklistMember) item);
        }
    }
}
