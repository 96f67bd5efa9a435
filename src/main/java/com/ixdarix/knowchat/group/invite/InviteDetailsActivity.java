/*
 * Title-bar activity for the invite reward details: it sets the title text and supplies an
 * InviteRewardDetailsFragment as the content.
 */
package com.ixdarix.knowchat.group.invite;

import androidx.fragment.app.Fragment;

import com.ixdarix.knowchat.activity.invite.InviteRewardDetailsFragment;
import com.ixdarix.knowchat.base.KcTitleActivity;
import com.ixdarix.knowchat.view.title.AppTitleView;

/**
 * 邀请奖励明细：标题栏下放 InviteRewardDetailsFragment
 */
public class InviteDetailsActivity extends KcTitleActivity {

    @Override
    protected void initTitleView(AppTitleView titleView) {
        super.initTitleView(titleView);
        titleView.setTitle("奖励明细");
    }

    @Override
    protected Fragment createFragment() {
        // A new fragment instance is created on each call.
        return new InviteRewardDetailsFragment();
    }
}
