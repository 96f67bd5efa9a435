/*
 * Maps the three invite tab buttons to list positions 0, 1 and 2. It shows the matching list and
 * makes only the matching tab line visible. Choosing the third tab also sets the new-invite count
 * to zero and refreshes the unread flag. Any other ID changes nothing.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import android.view.View;
import android.widget.RadioGroup;

import com.ixdarix.knowchat.R;

/**
 * 三个标签：邀请奖励、邀请总值、我的邀请；选中的显示其列表与下划线，选“我的邀请”即清除新邀请红点
 */
class InviteTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    private final InviteModuleActivity activity;

    InviteTabCheckListener(InviteModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.invite_rewards_rb) {
            activity.showList(0);
            activity.showTabLine(View.VISIBLE, View.INVISIBLE, View.INVISIBLE);
        } else if (checkedId == R.id.invite_sum_rb) {
            activity.showList(1);
            activity.showTabLine(View.INVISIBLE, View.VISIBLE, View.INVISIBLE);
        } else if (checkedId == R.id.mine_invited_rb) {
            activity.showList(2);
            activity.showTabLine(View.INVISIBLE, View.INVISIBLE, View.VISIBLE);
            activity.numOfMineNewInvited = 0;
            activity.setUnreadFlag();
        }
    }
}
