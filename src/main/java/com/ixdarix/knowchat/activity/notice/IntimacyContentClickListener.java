/*
 * Click handler for one row of the intimacy list: it opens the private-message page with that
 * row's member and labels the source as the intimacy list.
 */
package com.ixdarix.knowchat.activity.notice;

import android.view.View;

import com.ixdarix.knowchat.bean.IntimacyMembersBean;

/**
 * 亲密列表一行：打开与对方的私信
 */
class IntimacyContentClickListener implements View.OnClickListener {

    private final NoticeIntimacyFragment host;
    private final IntimacyMembersBean membersBean;

    IntimacyContentClickListener(NoticeIntimacyFragment host, IntimacyMembersBean membersBean) {
        this.host = host;
        this.membersBean = membersBean;
    }

    @Override
    public void onClick(View v) {
        // Uses getIconImage2 as the avatar URL, which the message page loads with Glide.
        NoticePersonActivity.start(host.mContext, "亲密列表", membersBean.getBeMemberID(),
                membersBean.getNickname(), membersBean.getIconImage2());
    }
}
