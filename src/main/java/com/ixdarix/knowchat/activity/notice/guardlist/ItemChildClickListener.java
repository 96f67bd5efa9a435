/*
 * Handles taps on the buttons inside a guard row, chosen by view ID. The avatar opens the member's
 * home page, the chat button opens the private-message page labelled as coming from the guard
 * list, and the video button starts server call verification.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.notice.NoticePersonActivity;
import com.ixdarix.knowchat.entity.notice.guard.GuardInfo;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 一行中的按钮：头像打开主页，“私信”打开私信，“视频”先向服务器校验再通话
 */
class ItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {

    private final GuardListBaseFragment host;

    ItemChildClickListener(GuardListBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // getItem returns null for a position outside the data, and such a tap is ignored.
        GuardInfo guardInfo = (GuardInfo) adapter.getItem(position);
        if (guardInfo == null) {
            return;
        }
        // Views with any other ID fall through and do nothing.
        int id = view.getId();
        if (id == R.id.ivItemIconImage) {
            PersonHomeActivity.start(host.mContext, guardInfo.memberID);
        } else if (id == R.id.tvNoticeChat) {
            NoticePersonActivity.start(host.mContext, "守护列表", guardInfo.memberID, guardInfo.nickName, guardInfo.iconImage);
        } else if (id == R.id.tvVideoChat) {
            host.chatCallVerify(guardInfo);
        }
    }
}
