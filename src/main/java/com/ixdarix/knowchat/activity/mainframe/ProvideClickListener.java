/*
 * Bottom menu handler that switches the main activity to the home tab through selectTab.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.view.View;

/**
 * 底部菜单“首页”
 */
class ProvideClickListener implements View.OnClickListener {

    private final MainFrameActivity host;

    ProvideClickListener(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.selectTab(MainFrameActivity.TAB_HOME);
    }
}
