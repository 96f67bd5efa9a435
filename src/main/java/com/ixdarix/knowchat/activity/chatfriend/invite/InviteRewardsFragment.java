/*
 * Invite-record tab that requests the Rewards list type.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

/**
 * 邀请奖励：每位被邀请人带来的奖励
 */
public class InviteRewardsFragment extends InviteRecordFragment {

    @Override
    String listType() {
        return "Rewards";
    }
}
