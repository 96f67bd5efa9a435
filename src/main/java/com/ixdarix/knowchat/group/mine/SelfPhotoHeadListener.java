/*
 * Click handler behaving like SelfPhotoEndListener: it starts PersonHomeActivity for the member id
 * UserManager returns, with the clicked view's context.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 我的相册（列表头部入口）：打开自己的主页
 */
class SelfPhotoHeadListener implements View.OnClickListener {

    private final MineFragment host;

    SelfPhotoHeadListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        PersonHomeActivity.start(v.getContext(), UserManager.getMemberId());
    }
}
