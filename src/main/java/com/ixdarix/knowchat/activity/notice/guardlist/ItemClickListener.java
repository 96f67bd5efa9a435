/*
 * A tap on a whole guard row opens that member's home page, the same target as the avatar button.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.entity.notice.guard.GuardInfo;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点一行：打开对方主页
 */
class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final GuardListBaseFragment host;

    ItemClickListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        GuardInfo guardInfo = (GuardInfo) adapter.getItem(position);
        // A null item, as for a position outside the data, is ignored.
        if (guardInfo != null) {
            PersonHomeActivity.start(host.mContext, guardInfo.memberID);
        }
    }
}
