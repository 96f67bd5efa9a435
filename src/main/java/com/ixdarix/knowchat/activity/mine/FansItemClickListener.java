/*
 * Opens a member's personal home page when a row of the fans list is tapped.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.entity.BlacklistMember;

/**
 * 点击粉丝：打开对方个人主页
 */
class FansItemClickListener implements AdapterView.OnItemClickListener {

    private final MineFansListActivity activity;

    FansItemClickListener(MineFansListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Null and rows that are not members fail the instanceof test, so those taps do nothing.
        if (item instanceof BlacklistMember) {
            activity.openPersonHome((BlacklistMember) item);
        }
    }
}
