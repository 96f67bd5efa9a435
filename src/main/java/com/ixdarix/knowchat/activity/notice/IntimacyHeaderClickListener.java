/*
 * Click handler for an avatar in the intimacy list: it opens the home page of the member in that
 * row.
 */
package com.ixdarix.knowchat.activity.notice;

import android.view.View;

import com.ixdarix.knowchat.bean.IntimacyMembersBean;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 亲密列表头像：打开对方主页
 */
class IntimacyHeaderClickListener implements View.OnClickListener {

    private final NoticeIntimacyFragment host;
    private final IntimacyMembersBean membersBean;

    IntimacyHeaderClickListener(NoticeIntimacyFragment host, IntimacyMembersBean membersBean) {
        this.host = host;
        this.membersBean = membersBean;
    }

    @Override
    public void onClick(View v) {
        // Only the member ID is passed on. The host's context is read when the click happens, not
        // when the listener is built.
        PersonHomeActivity.start(host.mContext, membersBean.getBeMemberID());
    }
}
