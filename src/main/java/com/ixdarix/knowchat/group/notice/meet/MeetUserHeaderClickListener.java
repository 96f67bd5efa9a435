/*
 * Opens the tapped meet user's home page, taking the launch context from the clicked view rather
 * than from a fragment.
 */
package com.ixdarix.knowchat.group.notice.meet;

import android.view.View;

import com.ixdarix.knowchat.bean.MeetMemberBean;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点见面用户的头像：打开其个人主页
 */
class MeetUserHeaderClickListener implements View.OnClickListener {

    private final MeetUserFragment.MeetUserAdapter adapter;
    private final MeetMemberBean bean;

    MeetUserHeaderClickListener(MeetUserFragment.MeetUserAdapter adapter, MeetMemberBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(v.getContext(), bean.getMemberID());
    }
}
