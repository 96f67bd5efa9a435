/*
 * Invite-record tab that requests the Invited list type.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

/**
 * 我的邀请：被邀请人与注册日期
 */
public class MineInvitedFragment extends InviteRecordFragment {

    @Override
    String listType() {
        return "Invited";
    }
}
