/*
 * Opens the home page of the tapped blacklist member through openPersonHome.
 */
package com.ixdarix.knowchat.activity.mine.setup;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.entity.BlacklistMember;

/**
 * 点击黑名单：打开对方个人主页
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final MineBlacklistActivity activity;

    ItemClickListener(MineBlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The instanceof check also rejects null, so any position whose item is not a
        // BlacklistMember is ignored.
        if (item instanceof BlacklistMember) {
            activity.openPersonHome((BlacklistMember) item);
        }
    }
}
