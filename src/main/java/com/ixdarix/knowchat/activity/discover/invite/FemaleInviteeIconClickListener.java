/*
 * Opens the tapped invitee's profile by starting PersonHomeInfoActivity with the invitee's
 * memberId under MEMBER_ID_EXTRA. The holder is kept alongside but onClick reads only the invitee.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.person.PersonHomeInfoActivity;
import com.ixdarix.knowchat.entity.Invitee;

/**
 * 点被邀请人的头像：打开其个人主页
 */
class FemaleInviteeIconClickListener implements View.OnClickListener {

    private final FemaleInviteesActivity.InviteesAdapter.InviteeViewHolder holder;
    private final Invitee invitee;

    FemaleInviteeIconClickListener(FemaleInviteesActivity.InviteesAdapter.InviteeViewHolder holder, Invitee invitee) {
        this.holder = holder;
        this.invitee = invitee;
    }

    @Override
    public void onClick(View v) {
        // Uses the clicked view's context, so no activity reference is needed to start the page.
        v.getContext().startActivity(new Intent(v.getContext(), PersonHomeInfoActivity.class)
                .putExtra(PersonHomeInfoActivity.MEMBER_ID_EXTRA, invitee.memberId));
    }
}
