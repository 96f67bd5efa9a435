/*
 * Title-bar right-icon handler that opens the guard rules dialog with the activity as its context.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import android.view.View;

/**
 * 守护列表标题栏右侧图标：守护说明
 */
class GuardListRightClickListener implements View.OnClickListener {

    private final GuardListActivity host;

    GuardListRightClickListener(GuardListActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        GuardRulesDialog.show(host);
    }
}
