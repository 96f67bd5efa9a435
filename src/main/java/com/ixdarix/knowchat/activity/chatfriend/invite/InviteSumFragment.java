/*
 * Invite-record tab that requests the Sum list type.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

/**
 * 邀请总值：各类奖励的合计
 */
public class InviteSumFragment extends InviteRecordFragment {

    @Override
    String listType() {
        return "Sum";
    }
}
