/*
 * Bottom menu handler that switches the main activity to the "mine" tab through selectTab.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

/**
 * 底部菜单“我的”
 */
class MineClickListener implements View.OnClickListener {

    private final MainFrameActivity host;

    MineClickListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.selectTab(MainFrameActivity.TAB_MINE);
    }
}
