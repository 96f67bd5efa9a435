/*
 * Opens PersonHomeActivity for the logged-in member id from UserManager, so editing starts from
 * the user's own home page.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 编辑资料：打开自己的主页
 */
class EditProfileClickListener implements View.OnClickListener {

    private final MineFragment host;

    EditProfileClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(v.getContext(), UserManager.getMemberId());
    }
}
