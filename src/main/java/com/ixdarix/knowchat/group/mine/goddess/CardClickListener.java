/*
 * Click handler bound to one list member that opens that member's home page, taking the context
 * from the adapter rather than from the clicked view.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import android.view.View;

import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 点女神封面：打开其个人主页
 */
class CardClickListener implements View.OnClickListener {

    private final FreeGoddessAdapter adapter;
    private final FreeGoddessMembers member;

    CardClickListener(FreeGoddessAdapter adapter, FreeGoddessMembers member) {
        this.adapter = adapter;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(adapter.context, member.getMemberID());
    }
}
