/*
 * Bottom menu handler that switches the main activity to the notice tab through selectTab.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

/**
 * 底部菜单“信息”
 */
class NoticeClickListener implements View.OnClickListener {

    private final MainFrameActivity host;

    NoticeClickListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.selectTab(MainFrameActivity.TAB_NOTICE);
    }
}
