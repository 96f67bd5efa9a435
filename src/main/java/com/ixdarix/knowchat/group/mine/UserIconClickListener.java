/*
 * Click handler for the avatar that starts PersonHomeActivity for UserManager's current member id,
 * the same call the two self photo listeners make.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 头像：打开自己的主页
 */
class UserIconClickListener implements View.OnClickListener {

    private final MineFragment host;

    UserIconClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(v.getContext(), UserManager.getMemberId());
    }
}
